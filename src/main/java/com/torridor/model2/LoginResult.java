/*
 * Parses the login reply into session fields and also loads the shared ad lists and the timing
 * values held by the application. Status is always read. The other fields are read only when a
 * Token is present, so a reply without Token keeps every other default. The no-argument form gives
 * status -9999, which LoginCallback reports as failure because only status 1 counts.
 */
package com.torridor.model2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.torridor.MyApplication;

public class LoginResult {
    public String message = "";
    public String token = "";
    public boolean vod = false;
    public int status = -9999;
    public boolean resetKey = true;
    public boolean mobile = false;
    public String tvSearch = "";

    public LoginResult() {}

    public LoginResult(JsonObject root) {
        status = root.get("Status").getAsInt();
        if (root.has("Token")) {
            // Once Token exists, Message, Password, Mobile and Advertisement are required. Vod,
            // ResetKey, Rate and TVSearch are optional and keep their defaults when absent.
            message = root.get("Message").getAsString();
            root.get("Password").getAsString();
            token = root.get("Token").getAsString();
            mobile = root.get("Mobile").getAsBoolean();
            if (root.has("Vod")) vod = root.get("Vod").getAsBoolean();
            if (root.has("ResetKey")) resetKey = root.get("ResetKey").getAsBoolean();
            // Rate is written into the shared vodState rather than into this object.
            if (root.has("Rate")) MyApplication.instance.vodState.rate = root.get("Rate").getAsInt();
            if (root.has("TVSearch")) tvSearch = root.get("TVSearch").getAsString();
            JsonObject ad = root.get("Advertisement").getAsJsonObject();
            JsonArray fullAds = ad.get("Full").getAsJsonArray();
            for (int i = 0; i < fullAds.size(); i++) {
                // Entries are appended to the static lists without clearing them, so each
                // successful login adds its ads to those already loaded.
                AdEntry.fullAds.add(AdEntry.parseAd(fullAds.get(i).getAsJsonObject()));
            }
            JsonArray smallAds = ad.get("Small").getAsJsonArray();
            for (int i = 0; i < smallAds.size(); i++) {
                AdEntry.smallAds.add(AdEntry.parseAd(smallAds.get(i).getAsJsonObject()));
            }
            if (ad.has("Options")) {
                JsonObject options = ad.get("Options").getAsJsonObject();
                // Options is optional, but when present all ten keys must exist. The five Live
                // keys go to the short through minute timeout fields, and four of the Vod keys go
                // to the connect through idle fields.
                MyApplication.instance.shortTimeout = options.get("Live_Full_Ad_First_Time").getAsInt();
                MyApplication.instance.mediumTimeout = options.get("Live_Full_Ad_Time").getAsInt();
                MyApplication.instance.longTimeout = options.get("Live_Small_Ad_Time").getAsInt();
                MyApplication.instance.extraLongTimeout = options.get("Live_Small_Ad_First_Interval").getAsInt();
                MyApplication.instance.minuteTimeout = options.get("Live_Small_Ad_Interval").getAsInt();
                options.get("Vod_Full_Ad_First_Time").getAsInt();
                MyApplication.instance.connectTimeout = options.get("Vod_Full_Ad_Time").getAsInt();
                MyApplication.instance.requestTimeout = options.get("Vod_Small_Ad_Time").getAsInt();
                MyApplication.instance.socketTimeout = options.get("Vod_Small_Ad_First_Interval").getAsInt();
                MyApplication.instance.idleTimeout = options.get("Vod_Small_Ad_Interval").getAsInt();
            }
        }
    }
}
