// Stand-in for Google Play services (availability): the error dialog, short name.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public final class e {
    public static Dialog a(int code, Activity activity) {
        return GooglePlayServicesUtil.getErrorDialog(code, activity, 0);
    }
}
