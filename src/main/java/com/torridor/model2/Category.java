package com.torridor.model2;

import java.util.ArrayList;

/**
 * Named group with a count and a password flag. items is a raw list, so readers must cast its
 * elements.
 */
public class Category {
    public String name = "";
    public int count = 0;
    public boolean needsPassword = false;
    public ArrayList items = new ArrayList<>();
}
