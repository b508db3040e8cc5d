// Stand-in for Google Play services (availability): always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * a always gives 0, success; the real check inspects the device.
 */
public final class GooglePlayServicesUtil {
    public static int a(Context context) { return 0; }

    public static Dialog getErrorDialog(int code, Activity activity, int requestCode) {
        if (code == 0) {
            return null;
        }
        return new AlertDialog.Builder(activity).setMessage("Services error " + code)
                .setNeutralButton(android.R.string.ok, null).create();
    }
}
