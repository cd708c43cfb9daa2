/*
 * Pairs an episode id with a saved playback position, both defaulting to 0.
 */
package com.torridor.model;

public class HistoryEntry {

    public int id = 0;

    public int position = 0;
}
