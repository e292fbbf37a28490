/*
 * Shows text content in a WebView with a banner ad pinned to the bottom of the layout. On creation
 * it takes the shared TextBuilder from ObjectFactory and builds and loads the banner with the
 * builder's ad unit id. It then gives the builder the web view and passes the intent extras to
 * viewText. Any failure during that setup is reported through DirFactory.showErrorMessage.
 */
package com.dormefen.mylibrary;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dormefen.mylibrary.builder.TextBuilder;
import com.dormefen.mylibrary.topics.DirFactory;

public class DescriptionActivity_lib extends AppCompatActivity {



    private static final String TAG = "DescriptionActivity_lib";
    private WebView webView;
    private AdView adView;
    private Bundle extras;

    TextBuilder textBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_description_lib);
        extras = getIntent().getExtras();
         webView = findViewById(R.id.simpleWebView);

        try {
            // getBuilder returns a DataBuilder; if it is not a TextBuilder, the cast throws and
            // the catch below reports it.
            textBuilder=(TextBuilder) ObjectFactory.textBuilder.getBuilder(this);

            RelativeLayout rel = findViewById(R.id.desc_rel_lib);
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(textBuilder.getBottomBannerAdUnitId());
            // A full-width banner at its own height.
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rel.addView(adView, adParams);
            adView.loadAd(new AdRequest.Builder().build());
            textBuilder.webView=webView;
            textBuilder.viewText(extras);
        } catch (Exception e) {
            DirFactory.showErrorMessage(this, e);
        }

    }

    @Override
    public void onDestroy() {
        // adView stays null when setup fails before the banner is created, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
