/*
 * Holds process-wide values as public fields with non-null defaults, so readers can compare or
 * append without null checks. One instance lives in MyApplication.vodState. MyApplication.onCreate
 * fills historyIds from the settings and also fills deviceInfo; addHistory keeps historyIds newest
 * first.
 */
package com.torridor;

import com.torridor.model2.DeviceInfo;
import com.torridor.model2.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of one run: the device, the login reply and what the screens hand to each other.
 */
public class VodState {
    public String userKey = "";
    public String searchInfo = "";
    public String detail = "";
    public String deviceCode = "";
    public String searchVodName = "";
    public String pendingSearch = "";
    public String pinCode = "";
    public String activeCode = "";
    public String ip = "";
    public String country = "";
    public String region = "";
    public String city = "";
    public String dtag = "";
    public int rate = 0;
    public boolean ready = false;
    public DeviceInfo deviceInfo = new DeviceInfo();
    public LoginResult login = new LoginResult();
    public Channel currentChannel = new Channel();
    public List favorites = new ArrayList();
    public ArrayList historyIds = new ArrayList();

    /**
     * The channel the voice search found, tuned once the live list has loaded.
     */
    public static class Channel {
        public String channelName = "";
    }
}
