/*
 * Launches MainActivity against a running AppServer and runs the main looper for about three
 * seconds so the first replies arrive. It then prints the visible view tree and renders the window
 * at 1280×720 into a PNG. print recurses only through VISIBLE views, labels TextViews as text or
 * button, and lists named ViewGroups as panels whose children get a deeper indent. Native graphics
 * mode lets draw produce real pixels in the bitmap.
 */
package com.torridor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.AppServer;

/**
 * The start command (README): starts the stand-in server, launches the app as a user does, waits
 * for the first replies, prints what the main screen shows and writes it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed run of 150 rounds of idle plus a 20 ms sleep is used, because no single
        // condition marks the whole screen as loaded.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== main screen ==");
        print(root, "");
        // The decor view is measured and laid out at exactly 1280×720 before drawing; otherwise it
        // would draw at its unlaid-out size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so target/ has to exist; PNG
        // is lossless, so the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== written: target/main-screen.png ==");
    }

    static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id get an empty name; other ids are printed as their resource
        // entry name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            // Button extends TextView, so buttons are told apart inside the TextView branch.
            String kind = view instanceof Button ? "button" : "text";
            System.out.println(indent + kind + " " + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            if (name.length() > 0) {
                System.out.println(indent + "panel " + name);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Unnamed groups pass the same indent on to their children, so only named panels
                // add a level.
                print(((ViewGroup) view).getChildAt(i), name.length() > 0 ? indent + "  " : indent);
            }
        }
    }
}
