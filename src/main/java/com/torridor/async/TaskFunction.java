/*
 * Work run off the main thread; its return value goes to the success callback.
 */
package com.torridor.async;

public interface TaskFunction {
    Object runInBackground(Object... params);
}
