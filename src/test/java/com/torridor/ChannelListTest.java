/*
 * Checks channel-list parsing against a fixed JSON of two groups. Saved favourite keys become a
 * leading group, and a malformed group empties the whole list. Group and channel indexes wrap at
 * both ends, lookups match by name or by first URL, and the favourite store keeps each key once
 * across reopening. Favourites live in the shared application state, so each test seeds them
 * through parse before parsing.
 */
package com.torridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.torridor.db.FavoriteStore;
import com.torridor.model.ChannelList;
import com.torridor.model2.Category;
import com.torridor.model2.NoticeText;
import com.torridor.model2.VodDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    /**
     * Group A holds One 臺, with two URLs, and Two; group B is locked and holds Three. The
     * favourite keys in the tests name these as group-channel-0.
     */
    static final String GROUPS = "[{Name:'A',NeedPassword:false,Channels:["
            + "{Name:'One 臺',EPG:'',Items:[{Url:'u1'},{Url:'u2'}]},{Name:'Two',EPG:'',Items:[{Url:'u3'}]}]},"
            + "{Name:'B',NeedPassword:true,Channels:[{Name:'Three',EPG:'',Items:[{Url:'u4'}]}]}]";

    /**
     * Parsing reads favourites from the shared application state, so they must be replaced before
     * the call, not after.
     */
    static ChannelList parse(String json, String... favourites) {
        MyApplication.instance.vodState.favorites = new ArrayList<>(Arrays.asList(favourites));
        return ChannelList.parse(JsonParser.parseString(json).getAsJsonArray());
    }

    /**
     * Renders one group as title, a star if the channel is a favourite, then a semicolon, for each
     * channel in order.
     */
    static String titles(ChannelList list, int group) {
        StringBuilder text = new StringBuilder();
        for (Object channel : ((Category) list.groups.get(group)).items) {
            text.append(((VodDetail) channel).title).append(((VodDetail) channel).favorite ? "*" : "").append(";");
        }
        return text.toString();
    }

    @Test
    public void parsePutsTheSavedFavouritesFirstInTheirOrder() {
        // The key naming a channel that no group has is skipped. The other two keep their saved
        // order in the leading group and are also starred in their own group.
        ChannelList list = parse(GROUPS, "B-Three-0", "gone-x-0", "A-One 臺-0");
        assertEquals(3, list.groups.size());
        assertEquals(MyApplication.instance.getString(cn.hellovpn.tvbox.shell.R.id.action_bar_activity_content),
                ((Category) list.groups.get(0)).name);
        assertEquals("Three*;One 臺*;", titles(list, 0));
        assertEquals("One 臺*;Two;", titles(list, 1));
        assertTrue(((Category) list.groups.get(2)).needsPassword);
        VodDetail three = (VodDetail) ((Category) list.groups.get(2)).items.get(0);
        assertEquals("2", three.number);
        // A channel's items become its episodes in order, each holding its URL as text, so index 1
        // of One 臺 is u2.
        assertEquals("u2", ((NoticeText) ((VodDetail) ((Category) list.groups.get(1)).items.get(0)).episodes.get(1)).text);
    }

    @Test
    public void parseErrorGivesAListWithNoGroups() {
        // Dropping the NeedPassword field from group B makes parsing fail, and the result has no
        // groups at all, not just group A.
        ChannelList list = parse(GROUPS.replace("NeedPassword:true,", ""), "A-Two-0");
        assertEquals(0, list.groups.size());
        assertNull(list.findByName("Two"));
    }

    @Test
    public void wrapChannelIndexWrapsGroupAndChannelAtBothEnds() {
        // Groups here are 0, the favourites (Two, One 臺); 1, group A with two channels; and 2,
        // group B with one channel.
        ChannelList list = parse(GROUPS, "A-Two-0", "A-One 臺-0");
        // In group 1, channel -1 wraps to the last index 1 and channel 2 wraps to 0.
        assertEquals(1, list.wrapChannelIndex(1, -1));
        assertEquals(0, list.wrapChannelIndex(1, 2));
        assertEquals(1, list.wrapChannelIndex(1, 1));
        // Group -1 wraps to group 2, whose single channel puts channel 5 on 0. Group 3 wraps to
        // group 0, where -1 becomes index 1.
        assertEquals(0, list.wrapChannelIndex(-1, 5));
        assertEquals(1, list.wrapChannelIndex(3, -1));
    }

    @Test
    public void findByNameMatchesEitherSpellingAndFirstUrlOnlyTheFirstItem() {
        ChannelList list = parse(GROUPS);
        // The simplified and traditional forms of the last character match each other, and a
        // fragment such as hre matches inside Three.
        assertEquals("One 臺", list.findByName("One 台").title);
        assertEquals("Three", list.findByName("hre").title);
        assertNull(list.findByName("Four"));
        // Only each channel's first URL is compared, so u2, the second URL of One 臺, finds
        // nothing.
        assertEquals("One 臺", list.findByFirstUrl("u1").title);
        assertNull(list.findByFirstUrl("u2"));
    }

    @Test
    public void favouriteStoreKeepsEachKeyOnceAcrossReopening() {
        FavoriteStore store = MyApplication.instance.storageManager;
        // Adding a key twice stores it once, and removing an absent key leaves the store
        // unchanged.
        store.addFavorite("A-Two-0");
        store.addFavorite("A-Two-0");
        store.addFavorite("B-Three-0");
        store.removeFavorite("B-Three-0");
        store.removeFavorite("absent");
        store.close();
        // A fresh store over the same application reads back only the key left after the removals.
        assertEquals(Arrays.asList("A-Two-0"), new FavoriteStore(MyApplication.instance).getFavorites());
    }
}
