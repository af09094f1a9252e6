/*
 * Shows a centred dialog with the progressing layout, built on the general dialog style, and
 * handles no clicks of its own. The handler given to the two-argument constructor is only stored.
 */
package com.evralix.miyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.evralix.miyu.R;

/**
 *正在加入房间dialog
 */
public class DialogProgressJoining extends Dialog {



    private Handler parentHandler;

    public DialogProgressJoining(Context context, int themeResId) {
        super(context, themeResId);
    }


    public DialogProgressJoining(Context context,Handler handler) {
        super(context, R.style.style_dialog_general);
        parentHandler = handler;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_progressing);
        ButterKnife.bind(this);


        //设置dialog居中
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Copies the window's current attributes first so that only the gravity changes and the
        // theme's size and flags stay as they were.
        lp.copyFrom(getWindow().getAttributes());

        lp.gravity = Gravity.CENTER;
        // The new attributes take effect only once they are set back on the window.
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
