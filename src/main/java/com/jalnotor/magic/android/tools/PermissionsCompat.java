/*
 * Wraps runtime permission checks and requests for MagicActivity. askForMPermissions requests the
 * permissions only when MagicActivity.isMarshmallow() is true, returning false then because the
 * answer arrives later in onRequestPermissionsResult, and true otherwise without asking.
 * hasPermission reports whether every listed permission is currently granted.
 */
package com.jalnotor.magic.android.tools;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalnotor.magic.android.activities.MagicActivity;

public final class PermissionsCompat {
    private PermissionsCompat() {
    }

    public static boolean askForMPermissions(MagicActivity context, int code, int errorMsgId,
            String... permissions) {
        boolean hasPermission = true;
        if (MagicActivity.isMarshmallow()) {
            // Only the first permission is checked for a rationale; when it applies, the error
            // message is shown as a toast before the system dialog.
            if (context.shouldShowRequestPermissionRationale(permissions[0])) {
                UIHelper.toast(context,
                        context.getString(errorMsgId));
            }
            ActivityCompat.requestPermissions(context, permissions, code);
            hasPermission = false;
        }
        return hasPermission;
    }

    public static boolean hasPermission(MagicActivity context, String... permissions) {
        boolean hasPermission = true;
        for (String permission : permissions) {
            // Any denied permission turns the result false for good; with no permissions passed
            // the result stays true.
            hasPermission = hasPermission && ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }
}
