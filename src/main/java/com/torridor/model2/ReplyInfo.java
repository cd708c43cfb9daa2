/*
 * Reply code, message and detail, defaulting to 0 and empty strings.
 */
package com.torridor.model2;

public class ReplyInfo {
    public int code = 0;
    public String message = "";
    public String detail = "";
}
