/*
 * Sets an ImageView to one of six built-in background drawables picked by a numeric id, falling
 * back to the default background drawable.
 */
package com.jalnotor.magic.android.tools;

import android.content.Context;
import android.widget.ImageView;

import com.jalnotor.magic.android.R;

public final class BackgroundImageHelper {
    private BackgroundImageHelper() {
    }

    public static void displayBackground(Context pContext, ImageView pBackground,
            int pIdBackground) {
        // Ids 1 through 6 select a specific artwork; any other value, such as 0, 7 or a negative
        // number, shows background_drawable.
        switch (pIdBackground) {
            case 1:
                pBackground.setImageResource(R.drawable.art_plain);
                break;
            case 2:
                pBackground.setImageResource(R.drawable.moon_innistrad);
                break;
            case 3:
                pBackground.setImageResource(R.drawable.dgm);
                break;
            case 4:
                pBackground.setImageResource(R.drawable.island);
                break;
            case 5:
                pBackground.setImageResource(R.drawable.forest);
                break;
            case 6:
                pBackground.setImageResource(R.drawable.avacyn);
                break;
            default:
                pBackground.setImageResource(R.drawable.background_drawable);
                break;
        }
    }
}
