package com.xsj.crasheye;

import android.content.Context;

/*
 * Stand-in for the crash-report service (not served here): initialising it does nothing.
 */
public class Crasheye {
    public static void initWithNativeHandle(Context context, String appKey) {
    }
}
