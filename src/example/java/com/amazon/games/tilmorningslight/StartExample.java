package com.amazon.games.tilmorningslight;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app's launcher activity under Robolectric, its host, as the device would,
 * and prints what the app did. It asserts nothing and is no test; `mvn -q -Pstart test` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .putExtra("com.amazon.games.tilmorningslight.data", "widget-entry-1");
        Robolectric.buildActivity(UnityPlayerOverride.class, launch).setup();

        System.out.println("== what the app logged (engine messages under the tag Unity)");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!item.tag.equals("LifecycleMonitor") && !item.tag.equals("OverlayConfig")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("== intentData: " + UnityPlayerOverride.intentData);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            System.out.println("== licence prompt shown: " + Shadows.shadowOf(prompt).getTitle() + ": "
                    + Shadows.shadowOf(prompt).getMessage() + " ["
                    + prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
    }
}
