// Stand-in for Google Play services (+1 button): the local +1 view.
package com.google.android.gms.plus;

import android.content.Context;
import android.widget.Button;

public final class a_2 extends Button {
    public a_2(Context context, int size) {
        super(context);
        setText("+1");
    }
}
