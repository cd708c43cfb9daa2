package com.torridor.model2;

import java.util.ArrayList;

/**
 * Fields start at empty or zero values. episodes is a raw list, so readers must cast its elements.
 */
public class VodDetail {
    public String title = "";
    public String cover = "";
    public ArrayList episodes = new ArrayList<>();
    public String director = "";
    public String summary = "";
    public int year = 0;
    public boolean favorite = false;
}
