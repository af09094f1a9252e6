/*
 * Stand-in for the crash-report service (not served here): initialising it does nothing.
 */
package com.xsj.crasheye;

import android.content.Context;

public class Crasheye {
    public static void initWithNativeHandle(Context context, String appKey) {
    }
}
