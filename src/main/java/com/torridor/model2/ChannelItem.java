/*
 * One content item, holding the session token in force when it was created.
 */
package com.torridor.model2;

import com.torridor.MyApplication;

public class ChannelItem {
    public String token;
    public int adId;
    public String contentId;
    public String title;
    public int contentType;
    public String adType;

    public static ChannelItem create(int adId, String contentId, String title, String adType, int contentType) {
        ChannelItem item = new ChannelItem();
        // The token is read from the stored login at creation time, so a later login does not
        // change items that already exist.
        item.token = MyApplication.instance.vodState.login.token;
        item.adId = adId;
        item.title = title;
        item.adType = adType;
        item.contentType = contentType;
        item.contentId = contentId;
        return item;
    }
}
