/*
 * Lets the user choose how to get an icon. takePhoto posts message 1889 and getPicture posts 1990
 * to the owner's handler. close sends nothing. Every choice closes the dialog afterwards. Only the
 * (Context, Handler) constructor sets a handler, so with the other constructors the options just
 * close the dialog.
 */
package com.evralix.miyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.miyu.R;

public class SelectGetIconDialog extends Dialog{

    private Handler mHandler;

    public SelectGetIconDialog(Context context) {
        super(context,R.style.style_dialog_general);
    }
    public SelectGetIconDialog(Context context,Handler handler){
        super(context,R.style.style_dialog_general);
        mHandler = handler;
    }
    /**
     * The cancelable flag and cancel listener are not used, and no handler is set, so a click on
     * either option only closes the dialog.
     */
    public SelectGetIconDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.style_dialog_general);

    }

    public SelectGetIconDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_icon);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_photo)
    void takePhoto(){
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        // Code the owner's handler matches to start taking a photo. It differs from getPicture's
        // 1990.
        msg.what = 1889;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }

        // The dialog closes whether or not a message was sent.
        dismiss();

    }

    @OnClick(R.id.tv_picture)
    void getPicture() {
        Message msg = Message.obtain();
        // Code the owner's handler matches to pick an existing picture.
        msg.what = 1990;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
        dismiss();

    }

    @OnClick(R.id.iv_close)
    void close() {
        // Closes without notifying the handler.
        dismiss();
    }
}
