package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/*
 * Replacement of the pull-to-refresh library's classic frame (the library is not served); the
 * classic header's drawing is left out.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
