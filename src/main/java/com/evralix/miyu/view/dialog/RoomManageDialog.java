/*
 * A dialog that uses the bottom dialog style when built with a context only, or any given theme
 * otherwise. onCreate sets no layout.
 */
package com.evralix.miyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evralix.miyu.R;

public class RoomManageDialog extends Dialog{

    public RoomManageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public RoomManageDialog(Context context) {
        super(context, R.style.dialog_style_bottom);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
