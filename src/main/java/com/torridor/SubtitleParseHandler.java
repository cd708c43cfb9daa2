package com.torridor;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.StringReader;

class SubtitleParseHandler extends Handler {
    final LiveActivity activity;

    SubtitleParseHandler(LiveActivity liveActivity) {
        activity = liveActivity;
    }

    // Shows the "text" of the first two entries of the JSON array in the message
    public void handleMessage(Message message) {
        String str = "";
        String str2 = "";
        b.b.a.o items;
        String first;
        try {
            StringReader reader = new StringReader((String) message.obj);
            b.b.a.p root;
            try {
                b.b.a.h0.a_2 jsonReader = new b.b.a.h0.a_2(reader);
                root = b.b.a.u.a(jsonReader);
                // Trailing content after the root value is an error, except when the root is of
                // the one type checked here.
                if (!(root instanceof b.b.a.r) && jsonReader.G() != b.b.a.h0.b_2.END_DOCUMENT) {
                    throw new b.b.a.w("Did not consume the entire document.");
                }
            } catch (b.b.a.h0.d e) {
                throw new b.b.a.w(e);
            } catch (IOException e) {
                throw new b.b.a.q(e);
            } catch (NumberFormatException e) {
                throw new b.b.a.w(e);
            }
            items = root.c();
            first = items.h(0).d().j("text").e();
        } catch (Exception e) {
            this.activity.epgPanel.d(str, str2);
            this.activity.epgPanel.a(this.activity.currentChannel);
            return;
        }
        try {
            str2 = items.h(1).d().j("text").e();
        } catch (Exception e2) {
        }
        str = first;
        this.activity.epgPanel.d(str, str2);
        this.activity.epgPanel.a(this.activity.currentChannel);
    }
}
