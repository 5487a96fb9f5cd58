package com.jalnotor.magic.android.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class TaskHelper {
    private TaskHelper() {
    }

    /**
     * Opens the URL in a browser.
     */
    public static void browserTask(Context pContext, String pUrl) {
        pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl)));
    }

    /**
     * Opens the store listing of the given package.
     */
    public static void marketplaceTask(Context pContext, String pPackageName) {
        browserTask(pContext, "market://details?id=" + pPackageName);
    }

    /**
     * Opens the store listing of this app.
     */
    public static void marketplaceTask(Context pContext) {
        marketplaceTask(pContext, pContext.getPackageName());
    }
}
