/*
 * One device entry with wifi and model strings, which DeviceListResponse.parse fills.
 */
package com.torridor.model2;

public class DeviceItem {
    public String wifi = "";
    public String model = "";

    public DeviceItem(DeviceListResponse response) {
    }
}
