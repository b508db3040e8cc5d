// Stand-in for Google Play services (+1 button): the +1 button.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    private static final int SIZE = 3;
    private static final int ANNOTATION = 0;

    /** The url to +1 and the request code. */
    public String a;
    public int b_3;


    public PlusOneButton(Context context, AttributeSet attrs) { super(context, attrs); }

    public void a(Context context) {
        removeAllViews();
        addView(com.google.android.gms.plus.a.b.a(context, SIZE, ANNOTATION, a, b_3));
    }
}
