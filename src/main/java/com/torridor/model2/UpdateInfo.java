/*
 * Update url and version, defaulting to empty and -1 until UpdateCallback fills them.
 */
package com.torridor.model2;

public class UpdateInfo {
    public String url = "";
    public int version = -1;
}
