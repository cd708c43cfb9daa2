package com.torridor.model2;

import com.torridor.MyApplication;

public class ChannelItem {
    public String token;
    public int type;
    public String url;
    public String title;
    public int channelId;
    public String name;

    /**
     * Copies the token from the shared VOD state at creation time, so a later token change does
     * not reach this item.
     */
    public static ChannelItem create(int type, String url, String title, String name, int channelId) {
        ChannelItem item = new ChannelItem();
        item.token = MyApplication.instance.vodState.login.token;
        item.type = type;
        item.title = title;
        item.name = name;
        item.channelId = channelId;
        item.url = url;
        return item;
    }
}
