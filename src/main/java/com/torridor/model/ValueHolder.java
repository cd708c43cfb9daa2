/*
 * Holds an int and a string, defaulting to 0 and empty.
 */
package com.torridor.model;

public class ValueHolder {

	public int value = 0;

	public String text = "";

}
