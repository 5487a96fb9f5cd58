/*
 * Shows the About screen by loading a bundled HTML page into the bound WebView, below an action
 * bar titled with the about string.
 */
package com.jalnotor.magic.android.activities;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.jalnotor.magic.android.R;

public class AboutActivity extends MagicActivity {
    @BindView(R.id.aboutWebview) WebView aboutWebview;

    @Override
    int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        setActionbarTitle(R.string.about);

        aboutWebview.loadUrl("file:///android_asset/about/about.html");
    }
}
