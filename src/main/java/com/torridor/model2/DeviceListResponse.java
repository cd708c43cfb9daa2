/*
 * Holds a parsed device list reply: the Result flag, the Message text and, when Result is true,
 * one DeviceItem per Data element.
 */
package com.torridor.model2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class DeviceListResponse {
    public String message = "";
    public boolean result;
    public ArrayList<DeviceItem> devices = new ArrayList<>();

    /**
     * Result and Message must be present, and Data is read only when Result is true. Items are
     * appended, so parsing twice into one object doubles the list.
     */
    public void parse(JsonObject json) {
        result = json.get("Result").getAsBoolean();
        message = json.get("Message").getAsString();
        if (result) {
            JsonArray arr = json.get("Data").getAsJsonArray();
            for (int i = 0; i < arr.size(); i++) {
                DeviceItem item = new DeviceItem(this);
                // Each element must carry Lan, Wifi and Model, but only Wifi and Model are kept.
                arr.get(i).getAsJsonObject().get("Lan").getAsString();
                item.wifi = arr.get(i).getAsJsonObject().get("Wifi").getAsString();
                item.model = arr.get(i).getAsJsonObject().get("Model").getAsString();
                devices.add(item);
            }
        }
    }
}
