/*
 * Detail of one VOD title. episodes is a raw list, so readers must cast its elements.
 */
package com.torridor.model2;

import java.util.ArrayList;

public class VodDetail {
    public String title = "";
    public String label = "";
    public ArrayList episodes = new ArrayList<>();
    public String number = "";
    public String key = "";
    public int sourceIndex = 0;
    public boolean favorite = false;
}
