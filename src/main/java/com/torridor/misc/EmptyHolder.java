/*
 * Declares a class with no fields or methods.
 */
package com.torridor.misc;

public class EmptyHolder {
}
