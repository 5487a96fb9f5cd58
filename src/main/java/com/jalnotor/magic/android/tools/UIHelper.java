/*
 * Wraps Toast.makeText with the short duration, so callers pass only a context and a text.
 */
package com.jalnotor.magic.android.tools;

import android.content.Context;
import android.widget.Toast;

public final class UIHelper {
    private UIHelper() {
    }

    public static void toast(Context pContext, String pText) {
        Toast.makeText(pContext, pText, Toast.LENGTH_SHORT).show();
    }
}
