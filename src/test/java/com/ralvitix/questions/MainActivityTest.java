/*
 * Drives MainActivity under Robolectric and checks four things: the main screen's message and
 * buttons, what happens when the device is offline, and the intents sent by Rate and Share. Each
 * test builds its own activity. start() returns only once the message view is visible, so the
 * checks after it see the loaded screen. The offline test removes the active network before
 * building the activity. The Rate test registers fake handlers with the package manager so that
 * Robolectric can decide which view intent resolves.
 */
package com.ralvitix.questions;

import static com.dormefen.mylibrary.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dormefen.mylibrary.RecycleNativeAdvance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, Rate and Share, on the sample content in stubs/storage. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The web store page for this package; Rate falls back to it, and Share sends it as text.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.ralvitix.questions";

    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.textView_msg);
        // Waits until the message view becomes visible, so that tests do not read the screen
        // before its content has loaded.
        idleUntil(() -> message.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void mainScreenComesUpWithTheMetadataMessage() throws InterruptedException {
        MainActivity activity = start();
        // Taken right after start(), this is the progress dialog that the screen opened, and it
        // must already be dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();

        TextView message = activity.findViewById(R.id.textView_msg);
        System.out.println("Main screen up, message: " + message.getText());
        assertEquals("Data Science Quiz is available", message.getText().toString());
        assertFalse(progress.isShowing());
        for (int id : new int[] {R.id.start_app, R.id.rate_app, R.id.share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // getNextStartedActivity only reads the intent that the click queued; no second activity
        // is launched.
        activity.findViewById(R.id.start_app).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecycleNativeAdvance.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineStartShowsTheOfflineMessage() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the activity sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Here a toast, not the message view, signals that the screen has settled, so start() is
        // not used.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your device is not connected to the internet"));
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.start_app).getVisibility());
        // leaving, as on a rotation, takes the progress dialog down with the screen
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Registers a handler for ACTION_VIEW on uri, so the intent resolves while activity checking
     * is on. Deriving the package from the scheme keeps the https and market handlers apart.
     */
    private static void handles(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler.of." + Uri.parse(uri).getScheme();
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebStorePage() throws InterruptedException {
        MainActivity activity = start();
        // With checking on, starting an intent that no activity resolves throws instead of being
        // recorded, so at first only the web page can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handles(STORE_PAGE);

        activity.findViewById(R.id.rate_app).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(STORE_PAGE, web.getDataString());

        handles("market://details?id=com.ralvitix.questions");
        activity.findViewById(R.id.rate_app).performClick();
        assertEquals("market://details?id=com.ralvitix.questions", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheStoreLinkAsPlainText() throws InterruptedException {
        MainActivity activity = start();

        activity.findViewById(R.id.share).performClick();
        // Share wraps its send intent in a chooser, so the send intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
