/*
 * Outcome of a simple API call, defaulting to false with an empty message.
 */
package com.torridor.model2;

public class ApiResult {
    public boolean result = false;
    public String message = "";
}
