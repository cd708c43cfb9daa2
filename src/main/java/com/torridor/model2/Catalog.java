/*
 * Named catalog whose item keys map to lists of Endpoints; both collections start empty.
 */
package com.torridor.model2;

import java.util.ArrayList;
import java.util.HashMap;

public class Catalog {
    public ArrayList<String> items = new ArrayList<>();
    public HashMap<String, ArrayList<Endpoint>> itemsByKey = new HashMap<>();
    public String name = "";
}
