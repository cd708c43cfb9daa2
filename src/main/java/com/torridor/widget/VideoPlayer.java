/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.torridor.widget;

public interface VideoPlayer {
}
