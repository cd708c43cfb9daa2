/*
 * Collects device identifiers and serializes them as a JSON object.
 */
package com.torridor.model2;

import com.google.gson.JsonObject;

public class DeviceInfo {
    public String lan = "";
    public String wifi = "";
    public String androidId = "";
    public String cpuId = "";
    public String userAgent = "";
    public String version = "";

    /**
     * Keys are fixed names such as CPUId. Every field defaults to an empty string, so values never
     * set are written as empty strings.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("Lan", lan);
        json.addProperty("Wifi", wifi);
        json.addProperty("AndroidId", androidId);
        json.addProperty("CPUId", cpuId);
        json.addProperty("UserAgent", userAgent);
        json.addProperty("Version", version);
        return json;
    }
}
