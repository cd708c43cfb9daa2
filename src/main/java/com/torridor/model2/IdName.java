/*
 * Pairs an integer id with a name, which defaults to null.
 */
package com.torridor.model2;

public class IdName {
    public int id;
    public String name;
}
