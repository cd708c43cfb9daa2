/*
 * Receives the value a background task returned once it finishes.
 */
package com.torridor.async;

public interface SuccessCallback {
    void onSuccess(Object response);
}
