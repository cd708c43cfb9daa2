/*
 * Pairs a label with an index; the empty constructor leaves them as null and 0.
 */
package com.torridor.model;

public class IndexedLabel {

    public String label;
    public int index;

    public IndexedLabel() {

    }

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
