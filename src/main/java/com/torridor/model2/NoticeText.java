/*
 * Holds one notice text, defaulting to an empty string.
 */
package com.torridor.model2;

public class NoticeText {
    public String text = "";
}
