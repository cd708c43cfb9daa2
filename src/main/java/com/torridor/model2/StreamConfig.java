package com.torridor.model2;

import java.util.ArrayList;

/**
 * Stream properties. live is a boxed Boolean and can hold null, unlike the primitive fields.
 */
public class StreamConfig {
    public String format;
    public Boolean live = false;
    public int width;
    public int height;
    public int bitrate;
    public String codec;
    public String language;
    public ArrayList tracks = new ArrayList<>();
}
