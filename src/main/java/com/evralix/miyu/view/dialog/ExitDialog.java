/*
 * Asks the user to confirm leaving. ensure posts message 10020 to the owner's handler and then
 * closes the dialog, while quit only closes it. The layout is set before ButterKnife.bind so that
 * the buttons exist when the clicks are wired.
 */
package com.evralix.miyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.miyu.R;

public class ExitDialog extends Dialog {


    private Handler parentHandler;
    /**
     * Message code the owner's handler receives when the user confirms.
     */
    private final int ENSURE = 10020;

    public ExitDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

    public ExitDialog(Context context,Handler handler) {
        super(context, R.style.style_dialog_general);
        parentHandler = handler;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_exit);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_quit)
    void quit(){
        dismiss();
    }

    @OnClick(R.id.btn_ensure)
    void ensure(){
        // Relies on the handler passed to the (Context, Handler) constructor.
        parentHandler.sendEmptyMessage(ENSURE);
        dismiss();
    }
}
