package com.torridor.model2;

import b.b.a.o;
import b.b.a.s;

import java.util.ArrayList;

public class DeviceListResponse {
    public String message = "";
    public boolean result;
    public ArrayList<DeviceItem> devices = new ArrayList<>();

    /**
     * Rows are read only when Result is true. devices is appended to, so calling parse twice on
     * one instance doubles the list.
     */
    public void parse(s json) {
        result = json.j("Result").a();
        message = json.j("Message").e();
        if (result) {
            o arr = json.j("Data").c();
            for (int i = 0; i < arr.size(); i++) {
                DeviceItem item = new DeviceItem(this);
                arr.h(i).d().j("Lan").e();
                item.wifi = arr.h(i).d().j("Wifi").e();
                item.model = arr.h(i).d().j("Model").e();
                devices.add(item);
            }
        }
    }
}
