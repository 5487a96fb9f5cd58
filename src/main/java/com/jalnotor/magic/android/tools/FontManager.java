/*
 * Loads the Planewalker typeface from assets into a static field; init must run before the field
 * is read, or it stays null.
 */
package com.jalnotor.magic.android.tools;

import android.content.Context;
import android.graphics.Typeface;

public abstract class FontManager {
    public static Typeface Planewalker;

    public static void init(Context pContext) {
        Planewalker = Typeface.createFromAsset(pContext.getAssets(), "fonts/Planewalker.ttf");
    }
}
