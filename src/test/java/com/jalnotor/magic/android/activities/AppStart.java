package com.jalnotor.magic.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnotor.magic.android.tools.DataContainer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does: a new process (DataContainer as it is at a process start) and
 * the activity that the manifest's launcher intent resolves to.
 */
final class AppStart {
    private AppStart() {
    }

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        DataContainer.INSTANCE.getListPlayers().clear();
        DataContainer.INSTANCE.setCurrentPlayersCount(2);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }
}
