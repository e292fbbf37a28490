/*
 * Sets up the launch screen. It wires three buttons to open the app's store listing, share a store
 * link and start RecycleNativeAdvance. It then copies ad unit ids from string resources into
 * static DirFactory fields and starts a NativeTaskLoader with a MainLayoutBuilder holding the
 * screen's views. The progressDialog field is shared: readMetaData creates and shows it, and
 * onDestroy dismisses it.
 */
package com.ralvitix.questions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormefen.mylibrary.NativeTaskLoader;
import com.dormefen.mylibrary.RecycleNativeAdvance;
import com.dormefen.mylibrary.topics.DirFactory;
import com.dormefen.mylibrary.topics.FirebaseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Any exception from view lookup, listener setup or starting the loader is printed and
        // swallowed, so the activity stays open instead of crashing, though the loading step may
        // never run.
        try {
            String packageName = "com.ralvitix.questions";
            // All four widgets go into one list so MainLayoutBuilder.show can make them visible
            // together. The TextView is also passed on its own so its text can be replaced.
            List<View> views = new ArrayList<>();
            Button startButton = findViewById(R.id.start_app);
            views.add(startButton);
            Button rateButton = findViewById(R.id.rate_app);
            views.add(rateButton);
            Button shareButton = findViewById(R.id.share);
            views.add(shareButton);
            TextView textView = findViewById(R.id.textView_msg);
            views.add(textView);
            actionButtons(startButton, rateButton, shareButton, textView, packageName);
            readMetaData(packageName, views, textView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void actionButtons(Button startButton, Button rateButton, Button shareButton, TextView textView, final String packageName) {
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: scheme targets the store app. If no activity handles it,
                    // startActivity throws ActivityNotFoundException and the same listing is
                    // opened through the https URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (Exception anfa) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String storeLink = "https://play.google.com/store/apps/details?id=" + packageName;
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Please download");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
                    // The chooser makes the user pick a target app each time, rather than reusing
                    // a default handler.
                    startActivity(Intent.createChooser(shareIntent, "Share Using"));
                } catch (Exception ignored) {
                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(MainActivity.this, RecycleNativeAdvance.class);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void uploadData(String packageName, boolean sync) throws IOException {
        try {
            FirebaseHandler.quizRootDir = "root/Quiz-MCQ's";
            FirebaseHandler.uploadData(this, packageName, "root", false, "Data Science Quiz is available");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadMetadataData(String packageName) throws IOException {
        try {
            FirebaseHandler.uploadData(this, packageName, "root", false, "Data Science Quiz is available");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readMetaData(String packageName, List<View> views, TextView textView) {
        // These static ids are assigned before the loader is created and executed, so they are
        // already set when it starts.
        DirFactory.APP_ID = getString(R.string.admob_app_id);
        DirFactory.BANNER_ID = getString(R.string.banner_bottom_id);
        DirFactory.INTERSTITIAL_ID = getString(R.string.interstitial_video);
        DirFactory.INTERSTITIAL_ID_IMG = getString(R.string.interstitial_img);
        DirFactory.REWARDED_ID = getString(R.string.rewarded_ad);
        DirFactory.NATIVE_ID = getString(R.string.native_id);

        // The dialog stays up until MainLayoutBuilder.show dismisses it, or this screen goes.
        progressDialog = FirebaseHandler.getProgressBar(this);
        progressDialog.show();
        MainLayoutBuilder mainLayoutBuilder = new MainLayoutBuilder(progressDialog, this, packageName);
        // views and textView are public fields, not constructor arguments, so they must be
        // assigned before execute; show iterates views and would throw NullPointerException if the
        // list were null.
        mainLayoutBuilder.views = views;
        mainLayoutBuilder.textView = textView;
        new NativeTaskLoader(mainLayoutBuilder).execute();
    }

    @Override
    protected void onDestroy() {
        // progressDialog is still null if onCreate failed before readMetaData ran. Dismissing here
        // keeps the dialog from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
