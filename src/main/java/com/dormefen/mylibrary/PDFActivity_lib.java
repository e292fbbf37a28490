/*
 * Displays a PDF in a PDFView with a banner ad fixed to the bottom of the screen. On creation it
 * takes the shared PDFBuilder from ObjectFactory and builds and loads the banner with the
 * builder's ad unit id. It then hands the builder this activity's PDF view, progress bar and
 * progress text, and calls viewPDF with the intent extras. The banner is paused, resumed and
 * destroyed along with the activity, and a back press recycles the PDF view before leaving.
 */
package com.dormefen.mylibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dormefen.mylibrary.builder.PDFBuilder;
import com.dormefen.mylibrary.topics.DirFactory;

public class PDFActivity_lib extends AppCompatActivity {

    private static final String TAG = "PDFActivity";
    PDFView view;
    private AdView adView;
    private Bundle extras;
    ProgressBar progressBar = null;
    TextView progress = null;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    PDFBuilder pdfBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_lib);
        try {

            view = findViewById(R.id.pdf_lib);
            extras = getIntent().getExtras();
            pdfBuilder = (PDFBuilder) ObjectFactory.pdfBuilder.getBuilder(this);

            RelativeLayout rel = findViewById(R.id.pd_lib);
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(pdfBuilder.getBottomBannerAdUnitId());
            // A full-width banner at its own height.
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rel.addView(adView, adParams);
            adView.loadAd(new AdRequest.Builder().build());
            // For a non-null Bundle, equals(null) is false, so the block runs; null extras make
            // this call throw a NullPointerException, which the catch below reports.
            if (!extras.equals(null)) {

                progressBar = findViewById(R.id.pdfProgress);
                progressBar.setVisibility(View.VISIBLE);
                progress = findViewById(R.id.progress);

                pdfBuilder.view = this.view;
                pdfBuilder.progress = progress;
                pdfBuilder.progressBar = progressBar;
                pdfBuilder.viewPDF(extras);
            }
        } catch (Exception e) {
            // Reached on any setup failure, such as a failed cast of the builder; the banner may
            // already be attached and loading by then.
            DirFactory.showErrorMessage(this, e);
        }
    }


    @Override
    public void onPause() {
        // Acts only when adView is set, which onCreate does with the banner it builds.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

        try {
            // Errors from recycle are printed so that the back navigation still happens.
            view.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
