/*
 * Finds the device's Wi-Fi MAC address by trying three sources in turn. It first asks WifiInfo,
 * then the wlan0 NetworkInterface, then the sysfs address file, and a later source is tried only
 * when the earlier one gives nothing usable. Only getMacAddress2 is public, and it returns an
 * empty string rather than throwing when every source fails.
 */
package com.torridor.api;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressReader {

    /**
     * Turns Wi-Fi on so the file is readable, reads the whole file into a string, then sets Wi-Fi
     * on again only if the saved state was exactly WIFI_STATE_ENABLED; a saved transitional state
     * leaves it switched off.
     */
    private static String readSysMacAddress(WifiManager wifi) throws IOException {
        int wifiState = wifi.getWifiState();
        wifi.setWifiEnabled(true);
        File fl = new File("/sys/class/net/wlan0/address");
        FileInputStream fin = new FileInputStream(fl);

        Writer writer = new StringWriter();
        char[] buffer = new char[2048];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(fin, "UTF-8"));
            int n;
            // Reads in 2048-char chunks until read returns -1, so files of any length are read in
            // full.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            fin.close();
        }
        String ret = writer.toString();
        fin.close();

        // Retablir l'etat du wifi
        wifi.setWifiEnabled(WifiManager.WIFI_STATE_ENABLED == wifiState);

        return ret;

    }

    /**
     * Returns "" when wlan0 has no hardware address, null when no wlan0 exists or enumeration
     * throws, and otherwise colon-separated uppercase hex, e.g. bytes {0x0A, 0xAB} give "0A:AB".
     */
    private static String getInterfaceMac() {
        String mac = null;
        try {
            for (NetworkInterface interf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (interf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] hardwareAddress = interf.getHardwareAddress();
                    if (hardwareAddress == null) {
                        return "";
                    }
                    StringBuilder builder = new StringBuilder();
                    byte[] bytes = hardwareAddress;
                    int length = bytes.length;
                    for (int i = 0; i < length; ++i) {
                        builder.append(String.format("%02X:", new Object[]{Byte.valueOf(bytes[i])}));
                    }

                    if (builder.length() > 0) {
                        // Removes the colon left after the last byte; an empty address stays
                        // empty.
                        builder.deleteCharAt(builder.length() - 1);
                    }

                    mac = builder.toString();
                    return mac;
                }
            }
            return mac;
        } catch (Exception e) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            return null;
        }
    }

    /**
     * Only a null from getInterfaceMac reaches the sysfs read; an empty string from a wlan0
     * without a hardware address is returned as is.
     */
    public static String getMacAddress2(WifiManager wifi) {
        String macAddress = "";
        WifiInfo winfo = wifi.getConnectionInfo();
        macAddress = winfo.getMacAddress();
        // This fixed address string is treated the same as null, so the lookup falls through to
        // the interface and file sources.
        if (macAddress != null && !macAddress.equals("02:00:00:00:00:00")) {
            return macAddress;
        } else {
            try {
                macAddress = getInterfaceMac();
                if (macAddress == null) {
                    macAddress = readSysMacAddress(wifi);
                    if (macAddress == null) {
                        macAddress = "";
                    }
                }
                return macAddress;
            } catch (IOException e1) {
                Log.e("WiFI", "Erreur lecture propriete Adresse MAC");
            } catch (Exception e) {
                Log.e("WiFI", "Erreur lecture propriete Adresse MAC ");
            }

            return "";
        }

    }

}
