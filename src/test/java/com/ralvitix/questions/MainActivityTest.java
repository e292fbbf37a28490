package com.ralvitix.questions;

import static com.dormefen.mylibrary.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormefen.mylibrary.RecycleNativeAdvance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the main screen, on the sample content in stubs/storage. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.textView_msg);
        idleUntil(() -> message.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void mainScreenComesUpWithTheMetadataMessage() throws InterruptedException {
        MainActivity activity = start();
        Dialog progress = ShadowDialog.getLatestDialog();

        TextView message = activity.findViewById(R.id.textView_msg);
        System.out.println("Main screen up, message: " + message.getText());
        assertEquals("Data Science Quiz is available", message.getText().toString());
        assertFalse(progress.isShowing());
        for (int id : new int[] {R.id.start_app, R.id.rate_app, R.id.share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        activity.findViewById(R.id.start_app).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecycleNativeAdvance.class.getName(), next.getComponent().getClassName());
    }
}
