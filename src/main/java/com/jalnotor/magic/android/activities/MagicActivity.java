package com.jalnotor.magic.android.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.jalnotor.magic.android.tools.FontManager;

/**
 * Base of every screen: loads the font the first time, sets the layout given by getLayoutId (none when it is 0)
 * and binds its views, so subclasses can use their bound fields right after super.onCreate.
 */
public abstract class MagicActivity extends AppCompatActivity {
    abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font is loaded once for the process.
        if (FontManager.Planewalker == null) {
            FontManager.init(this);
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
    }

    /**
     * Shows the action bar with the up arrow, which closes this screen and so returns to the
     * main one.
     */
    void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void setActionbarTitle(int titleId) {
        getSupportActionBar().setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Sticky immersive full screen: the status and navigation bars stay hidden until a swipe from
     * an edge shows them for a moment.
     */
    void startImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
