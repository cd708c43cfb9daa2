package com.torridor.model2;

import java.util.ArrayList;

/**
 * One VOD title. locked is a boxed Boolean and can hold null, unlike the primitive fields.
 */
public class StreamConfig {
    public String posterUrl;
    public Boolean locked = false;
    public int id;
    public int categoryId;
    public int year;
    public String name;
    public String rating;
    public ArrayList tags = new ArrayList<>();
}
