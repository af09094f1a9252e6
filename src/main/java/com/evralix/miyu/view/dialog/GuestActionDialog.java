/*
 * Offers a host or a guest actions on one room member: view the profile, toggle a forced mute, or
 * remove the member. The constructors record the handler, user id, avatar URL, opener type and
 * mute state. onCreate uses these to hide the actions the opener may not use and to label the mute
 * button. Each button posts a message to the handler carrying the user id, then closes the dialog.
 */
package com.evralix.miyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.evralix.data.entity.TheRoom;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;

public class GuestActionDialog extends Dialog {

    /**
     * Opener types. A guest sees only the profile action, while a host also sees mute and kick.
     */
    public static final int OPEN_BY_HOST = 0;
    public static final int OPEN_BY_GUEST = 1;

    /**
     * Values of Message.what that tell the handler which action was chosen. arg1 always carries
     * the user id.
     */
    public static final int MSG_ACTION_USER_PROFILE = 0;
    public static final int MSG_ACTION_FORCE_MUTE = 1;
    public static final int MSG_ACTION_FORCE_QUIT = 2;

    @Bind(R.id.img_dialog_head)RoundedImageView imgGuestHead;
    @Bind(R.id.tv_dialog_mute)TextView tvGuestMute;
    @Bind(R.id.ll_dialog_user_profile)ViewGroup vpUserProfile;
    @Bind(R.id.ll_dialog_mute_user)ViewGroup vpMuteUser;
    @Bind(R.id.ll_dialog_kick_out)ViewGroup vpKickOut;
    private Handler parentHandler;
    /**
     * Defaults used when the theme-only constructor is called: no user, no avatar, opened by a
     * host, not muted.
     */
    private int userId = -1;
    private String headUrl = "";
    private int type = OPEN_BY_HOST;
    private boolean muted = false;

    public GuestActionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Leaves type as OPEN_BY_HOST and muted as false.
     */
    public GuestActionDialog(Context context, Handler handler, int userId,String headUrl) {
        super(context, R.style.style_dialog_general);
        parentHandler = handler;
        this.userId = userId;
        this.headUrl = headUrl;
    }

    public GuestActionDialog(Context context, Handler handler, int userId,String headUrl,int type) {
        super(context, R.style.style_dialog_general);
        parentHandler = handler;
        this.userId = userId;
        this.headUrl = headUrl;
        this.type = type;

    }

    public GuestActionDialog(Context context, Handler handler, int userId,String headUrl,int type, int micStatus) {
        super(context, R.style.style_dialog_general);
        parentHandler = handler;
        this.userId = userId;
        this.headUrl = headUrl;
        this.type = type;

        // The force-mute bit of the mic status marks the guest as muted; for example, a status of
        // 3 gives muted and a status of 1 does not.
        if((micStatus & TheRoom.GUEST_MIC_FORCE_MUTE_MASK) ==  TheRoom.GUEST_MIC_FORCE_MUTE){
            muted = true;
        }else{
            muted = false;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guest_action);
        ButterKnife.bind(this);

        // Hiding with GONE also removes the rows' space from the layout.
        if(type == OPEN_BY_GUEST){
            vpMuteUser.setVisibility(View.GONE);
            vpKickOut.setVisibility(View.GONE);
        }else{//OPEN_BY_HOST
        }


        // The label shows the action a tap will take, so a muted guest is offered the unmute.
        if(muted){
            tvGuestMute.setText("解除禁言");
        }else{
            tvGuestMute.setText("让TA禁言");
        }


        //设置dialog大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(getWindow().getAttributes());

        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();


        // The dialog takes 90% of the screen width, cut to an int. For example, 1080 pixels gives
        // 972.
        lp.width = (int)(metric.widthPixels * 0.9);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);



        // A null or empty URL skips loading, so the avatar keeps whatever the layout sets.
        if(headUrl != null && !headUrl.equals("")) {
            Picasso.with(MiyuApplication.getInstance()).load(headUrl).into(imgGuestHead);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @OnClick(R.id.btn_dialog_user_profile)
    public void btnUserProfile(){

        // Without a handler the tap does nothing and the dialog stays open.
        if(parentHandler != null) {
            Message msg = parentHandler.obtainMessage();
            msg.what = MSG_ACTION_USER_PROFILE;
            msg.arg1 = userId;
            msg.sendToTarget();
            dismiss();
        }
    }

    @OnClick(R.id.btn_dialog_mute_user)
    public void btnMuteUser(){
        if(parentHandler != null) {
            Message msg = parentHandler.obtainMessage();
            msg.what = MSG_ACTION_FORCE_MUTE;
            msg.arg1 = userId;
            // arg2 sends the mute state at the time the dialog opened, 1 for muted and 0 for not,
            // so the receiver can decide which way to toggle.
            if(muted){
                msg.arg2 = 1;
            }else{
                msg.arg2 = 0;
            }
            msg.sendToTarget();
            dismiss();
        }
    }

    @OnClick(R.id.btn_dialog_kick_out)
    public void btnKickOut(){
        // Asks the handler to remove this user from the room.
        if(parentHandler != null) {
            Message msg = parentHandler.obtainMessage();
            msg.what = MSG_ACTION_FORCE_QUIT;
            msg.arg1 = userId;
            msg.sendToTarget();
            dismiss();
        }
    }
}
