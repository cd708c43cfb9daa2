/*
 * Parses ad entries from JSON and keeps them in shared static lists. Full ads and small ads are
 * each served in round-robin order by their own index.
 */
package com.torridor.model2;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class AdEntry {
    public int id;
    public String imageUrl;

    /**
     * parseAd appends every image URL here, duplicates included.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<AdEntry> fullAds = new ArrayList<>();
    public static ArrayList<AdEntry> smallAds = new ArrayList<>();

    private static int fullIndex = 0;
    private static int smallIndex = 0;

    public static AdEntry nextFullAd() {
        int size = fullAds.size();
        if (size == 0) return null;
        AdEntry next = fullAds.get(fullIndex);
        // The index wraps to 0 past the end, so with 3 ads the calls return entries 0, 1, 2, 0. An
        // empty list returns null and leaves the index unchanged.
        fullIndex = (fullIndex + 1 >= size) ? 0 : fullIndex + 1;
        return next;
    }

    public static AdEntry nextSmallAd() {
        int size = smallAds.size();
        if (size == 0) return null;
        AdEntry next = smallAds.get(smallIndex);
        smallIndex = (smallIndex + 1 >= size) ? 0 : smallIndex + 1;
        return next;
    }

    /**
     * Requires Id, ImageUrl, TargetUrl and VIP in the object, but keeps only id and image URL. The
     * caller adds the entry to the full or small list.
     */
    public static AdEntry parseAd(JsonObject ad) {
        AdEntry entry = new AdEntry();
        entry.id = ad.get("Id").getAsInt();
        entry.imageUrl = ad.get("ImageUrl").getAsString();
        ad.get("TargetUrl").getAsString();
        ad.get("VIP").getAsInt();
        imageUrls.add(entry.imageUrl);
        return entry;
    }
}
