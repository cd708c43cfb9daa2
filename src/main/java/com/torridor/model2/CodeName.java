/*
 * Pairs an integer code with a name, which defaults to null.
 */
package com.torridor.model2;

public class CodeName {
    public int code;
    public String name;
}
