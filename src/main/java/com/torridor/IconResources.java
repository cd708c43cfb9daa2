/*
 * Holds a fixed array of int values, named icons, for other code to read by index.
 */
package com.torridor;

public final class IconResources {
    public static final int[] icons = {2130837562, 2130837563, 2130837564, 2130837581, 2130837605, 2130837606, 2130837612, 2130837749, 2130837754, 2130837755, 2130837776, 2130837802, 2130837812, 2130837815};
}
