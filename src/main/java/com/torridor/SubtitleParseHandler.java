/*
 * Reads a JSON array from the message string and takes the text field of its first two entries as
 * the current and next program. It hands both to the live screen's EPG panel, then shows that
 * panel for the current channel. Gson's JsonReader parses the input, and the code checks that the
 * whole document was consumed.
 */
package com.torridor;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;

class SubtitleParseHandler extends Handler {
    final LiveActivity activity;

    SubtitleParseHandler(LiveActivity liveActivity) {
        activity = liveActivity;
    }

    // Shows the "text" of the first two entries of the JSON array in the message
    public void handleMessage(Message message) {
        String nowText = "";
        String nextText = "";
        JsonArray items;
        String first;
        try {
            StringReader reader = new StringReader((String) message.obj);
            JsonElement root;
            try {
                JsonReader jsonReader = new JsonReader(reader);
                root = JsonParser.parseReader(jsonReader);
                // Extra content after the first value, as in [] x, is rejected unless that value
                // is JSON null.
                if (!(root instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonSyntaxException("Did not consume the entire document.");
                }
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonIOException(e);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
            // getAsJsonArray throws for a non-array root and get(0) throws for an empty array, so
            // both land in the catch below. A null message object fails earlier in StringReader
            // and lands there too.
            items = root.getAsJsonArray();
            first = items.get(0).getAsJsonObject().get("text").getAsString();
        } catch (Exception e) {
            // When the first entry cannot be read, the panel still updates and shows, with empty
            // current and next text.
            this.activity.epgPanel.setCurrentProgram(nowText, nextText);
            this.activity.epgPanel.showProgram(this.activity.currentChannel);
            return;
        }
        // A missing or malformed second entry only leaves the next text empty. For a one-element
        // array, just the current text appears.
        try {
            nextText = items.get(1).getAsJsonObject().get("text").getAsString();
        } catch (Exception e) {
        }
        nowText = first;
        this.activity.epgPanel.setCurrentProgram(nowText, nextText);
        this.activity.epgPanel.showProgram(this.activity.currentChannel);
    }
}
