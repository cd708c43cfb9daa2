/*
 * Receives a request's outcome: an error, which is null on success, and a response.
 */
package com.torridor.async;

public interface ResultCallback {
    void onResult(Exception error, Object response);
}
