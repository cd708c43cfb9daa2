package com.torridor.model2;

import b.b.a.s;

public class DeviceInfo {
    public String lan = "";
    public String wifi = "";
    public String androidId = "";
    public String cpuId = "";
    public String userAgent = "";
    public String version = "";

    /**
     * The key names here, such as CPUId, are what the request carries, so renaming one changes the
     * payload.
     */
    public s toParams() {
        s json = new s();
        json.h("Lan", lan);
        json.h("Wifi", wifi);
        json.h("AndroidId", androidId);
        json.h("CPUId", cpuId);
        json.h("UserAgent", userAgent);
        json.h("Version", version);
        return json;
    }
}
