package com.torridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartWithoutServerShowsNetworkFailure() throws Exception {
        AppServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.enterButton);
        assertNotNull(activity.codeInput);
        waitFor(() -> "-9999".contentEquals(activity.versionView.getText()));
        assertEquals("-9999", activity.versionView.getText().toString());
        assertEquals(activity.getString(cn.hellovpn.tvbox.shell.R.id.actionDownUp), activity.messageView.getText().toString());
    }

    @Test
    public void firstStartIsRefusedAndShowsCodeEntry() throws Exception {
        AppServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.debugPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.debugPanel.getVisibility());
        assertEquals(View.GONE, activity.contentPanel.getVisibility());
    }
}
