package com.torridor.model2;

import b.b.a.o;
import b.b.a.s;

import com.torridor.MyApplication;

/**
 * status starts at -9999, so a default instance never equals 1, the success value LoginCallback
 * checks.
 */
public class LoginResult {
    public String message = "";
    public String token = "";
    public boolean vod = false;
    public int status = -9999;
    public boolean resetKey = true;
    public boolean mobile = false;
    public String tvSearch = "";

    public LoginResult() {}

    /**
     * Besides its own fields, this constructor writes the shared rate and timeout settings. It
     * also appends to the static AdEntry pools rather than replacing them.
     */
    public LoginResult(s root) {
        status = root.j("Status").b();
        // Every field except status depends on the Token key. Without that key, the defaults above
        // stay in place.
        if (root.l("Token")) {
            message = root.j("Message").e();
            root.j("Password").e();
            token = root.j("Token").e();
            mobile = root.j("Mobile").a();
            if (root.l("Vod")) vod = root.j("Vod").a();
            if (root.l("ResetKey")) resetKey = root.j("ResetKey").a();
            if (root.l("Rate")) MyApplication.instance.vodState.rate = root.j("Rate").b();
            if (root.l("TVSearch")) tvSearch = root.j("TVSearch").e();
            s ad = root.j("Advertisement").d();
            o fullAds = ad.j("Full").c();
            for (int i = 0; i < fullAds.size(); i++) {
                AdEntry.fullAds.add(AdEntry.parseAd(fullAds.h(i).d()));
            }
            o smallAds = ad.j("Small").c();
            for (int i = 0; i < smallAds.size(); i++) {
                AdEntry.smallAds.add(AdEntry.parseAd(smallAds.h(i).d()));
            }
            // Options may be absent. In that case the timeout settings on MyApplication keep their
            // earlier values.
            if (ad.l("Options")) {
                s options = ad.j("Options").d();
                MyApplication.instance.shortTimeout = options.j("Live_Full_Ad_First_Time").b();
                MyApplication.instance.mediumTimeout = options.j("Live_Full_Ad_Time").b();
                MyApplication.instance.longTimeout = options.j("Live_Small_Ad_Time").b();
                MyApplication.instance.extraLongTimeout = options.j("Live_Small_Ad_First_Interval").b();
                MyApplication.instance.minuteTimeout = options.j("Live_Small_Ad_Interval").b();
                options.j("Vod_Full_Ad_First_Time").b();
                MyApplication.instance.connectTimeout = options.j("Vod_Full_Ad_Time").b();
                MyApplication.instance.requestTimeout = options.j("Vod_Small_Ad_Time").b();
                MyApplication.instance.socketTimeout = options.j("Vod_Small_Ad_First_Interval").b();
                MyApplication.instance.idleTimeout = options.j("Vod_Small_Ad_Interval").b();
            }
        }
    }
}
