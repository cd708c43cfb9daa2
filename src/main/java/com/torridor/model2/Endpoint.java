/*
 * Host, path and name of one catalog endpoint, all defaulting to empty strings.
 */
package com.torridor.model2;

public class Endpoint {
    public String host = "";
    public String path = "";
    public String name = "";
}
