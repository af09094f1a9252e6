/*
 * Shows the cached logged-in account as a profile page and handles edit, voice playback and logout
 * from it. Views are bound first, then initView fills them from the account cached in
 * AccountManagerImpl, and it runs again whenever the fragment is shown after being hidden. Tapping
 * the play icon creates a MediaPlayer for the account's voice message, and later taps pause or
 * resume it, with isEnd recording whether a player is live. Edit taps are forwarded to the host
 * activity through AccountListener. Logout opens an ExitDialog that is given mHandler, which
 * clears the cached account and restarts HomeActivity when it receives an ENSURE message.
 */
package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.utils.AgeUtil;
import com.evralix.miyu.utils.DensityUtil;
import com.evralix.miyu.view.activity.HomeActivity;
import com.evralix.miyu.view.dialog.ExitDialog;

import java.util.Calendar;
import java.util.Date;

public class HomeAccountFragment extends BaseFragment {
    private AccountManager accMgr = AccountManagerImpl.getInstance();
    private AccountListener accountListener;
    /**
     * Re-read from the account cache on every initView and every show, so it reflects edits made
     * on other screens.
     */
    private LoginAccount accountInfo;

    @Bind(R.id.tv_name)
    TextView nickname;
    @Bind(R.id.iv_gender)
    ImageView gender;
    @Bind(R.id.tv_age)
    TextView age;
    @Bind(R.id.tv_constellation)
    TextView conste;

    @Bind(R.id.tv_location)
    TextView location;
    @Bind(R.id.tv_id)
    TextView id;
    @Bind(R.id.tv_signature)
    TextView signature;
    @Bind(R.id.iv_round_icon)
    ImageView icon;
    @Bind(R.id.iv_back)
    ImageView back;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_next)
    TextView edit;
    @Bind(R.id.iv_play)
    ImageView play;
    @Bind(R.id.tv_level)
    TextView level;
    @Bind(R.id.tv_room_like)
    TextView tvRoomLike;
    @Bind(R.id.rl_age)
    RelativeLayout rlAge;
    @Bind(R.id.rl_constellation)
    RelativeLayout rlconste;

    private int mWidth;
    private int iconWidth, iconHeight;
    private Calendar birthday;
    /**
     * Holds the current calendar year, not the birth year; age is derived from it.
     */
    private int year;

    private SharedPreferences mSharePre;

    private MediaPlayer myMediaPlayer;
    /**
     * True while no player exists or the last one has been released, so the next tap must build a
     * new MediaPlayer.
     */
    private boolean isEnd = true;
    /**
     * Message code that mHandler treats as a confirmed logout.
     */
    private final int ENSURE = 10020;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AccountListener, otherwise this cast throws
        // ClassCastException when the fragment is attached.
        accountListener = (AccountListener) activity;
    }

    public HomeAccountFragment() {
        super();
        // A retained instance keeps its fields, including the player state, across host activity
        // recreation.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Binding must come before initView, which writes straight into these view fields.
        ButterKnife.bind(this, view);
        accountInfo = AccountManagerImpl.getInstance().getCachedAccount();

        mSharePre = MiyuApplication.getInstance().getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        if (accountInfo != null) {
            if (accountInfo.birthday!=0) {
                birthday = Calendar.getInstance();
                year = birthday.get(Calendar.YEAR);
                birthday.setTime(new Date(accountInfo.birthday));
            }
            initView();
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("LoginResp", "isHidden**" + hidden);
        // The account is reloaded on every visibility change, and the views are refilled only when
        // the fragment becomes visible and an account is cached.
        accountInfo = accMgr.getCachedAccount();
        if (!hidden && accountInfo!=null) {
          initView();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A player still playing or paused is let go with the screen.
        if (!isEnd) {
            myMediaPlayer.release();
        }
    }

    @OnClick(R.id.tv_next)
    void edit() {
        // Editing itself is left to the host activity.
        accountListener.navigateToModify();
    }


    public interface AccountListener {
        void navigateToModify();
    }


    public void initView() {
        // Always takes a fresh copy from the cache, so callers need not refresh accountInfo first.
        accountInfo = AccountManagerImpl.getInstance().getCachedAccount();
        nickname.setTextColor(getResources().getColor(R.color.textBlack));
        location.setTextColor(getResources().getColor(R.color.textBlack));
        id.setTextColor(getResources().getColor(R.color.textBlack));
        if(accountInfo.voiceMsg == null || "".equals(accountInfo.voiceMsg)){
            play.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_no_voicemsg));
        }
        title.setText("我的资料");
        edit.setText("编辑");
        edit.setTextColor(getResources().getColor(R.color.textPink));
        back.setVisibility(View.GONE);

        Log.e("testkkk", mSharePre.getString("city", ""));
        location.setText(mSharePre.getString("city", ""));
        signature.setTextColor(getResources().getColor(R.color.textGray));

        if (accountInfo != null) {
            if (accountInfo.nick != null && !"".equals(accountInfo.nick)) {
                nickname.setText(accountInfo.nick);
            } else {
                // An account without a nickname is shown as the fixed prefix followed by its
                // numeric id.
                nickname.setText("密友" + accountInfo.id + "");
            }

            id.setText("蜜语ID:" + accountInfo.id + "");

            if (accountInfo.signature != null && !"".equals(accountInfo.signature)) {
                signature.setText(accountInfo.signature);
            } else {
                signature.setText("去设置签名");
            }
            signature.setTextColor(getResources().getColor(R.color.textLightblack));
            level.setText("Lv." + accountInfo.level);
            if (accountInfo.birthday != 0) {
                // YEAR is read while the calendar still holds the current time, before setTime
                // moves it to the birthday, so year ends up as the current year.
                birthday = Calendar.getInstance();
                year = birthday.get(Calendar.YEAR);
                birthday.setTime(new Date(accountInfo.birthday));
            } else {
                birthday = null;
            }
            if (birthday != null) {
                // Age is the difference of calendar years only, so someone born 30 years before
                // the current year shows 30 even if this year's birthday has not come yet.
                age.setText(year - birthday.get(Calendar.YEAR) + "");
                // Calendar.MONTH is zero-based, so a birthday on 21 March gives MONTH 2, and the
                // call receives month 3, day 21.
                conste.setText(AgeUtil.getConstellation(birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH)));
                rlAge.setVisibility(View.VISIBLE);
                rlconste.setVisibility(View.VISIBLE);
            } else {
                rlAge.setVisibility(View.GONE);
                rlconste.setVisibility(View.GONE);
            }
            if (accountInfo.headImg != null && !accountInfo.headImg.equals("")) {
                // The icon size must be computed before resize, because iconWidth and iconHeight
                // are zero until initIconSize runs.
                initIconSize();
                Picasso.with(MiyuApplication.getInstance())
                        .load(accountInfo.headImg)
                        .resize(iconWidth, iconHeight)
                        .centerCrop()
                        .into(icon);
            }
            // Gender code 1 shows the male icon, 2 the female icon, and any other value hides the
            // icon.
            if (accountInfo.gender == 1) {
                gender.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_male));
                gender.setVisibility(View.VISIBLE);
            } else if (accountInfo.gender == 2) {
                gender.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_female));
                gender.setVisibility(View.VISIBLE);
            }else{
                gender.setVisibility(View.GONE);
            }
            tvRoomLike.setText("点赞："+accountInfo.maxLike);
        }
    }

    private void initIconSize() {
        Context context = MiyuApplication.getInstance();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        // A 70 dp square is converted to pixels for the current density so the avatar is decoded
        // at display size.
        iconWidth = DensityUtil.dip2px(context, 70);
        iconHeight = DensityUtil.dip2px(context, 70);
        Log.e("size++", "mWidth=" + mWidth + "***bigIconHeight=***iconWidth=" + iconWidth + "***iconHeight=" + iconHeight + "***");
    }


    @OnClick(R.id.iv_play)
    void play() {
        // With no live player a tap starts a new recording. Otherwise it toggles between pause and
        // play and swaps the icon to match the new state.
        if (isEnd) {
            playRecord();
        } else {
            if (myMediaPlayer.isPlaying()) {
                myMediaPlayer.pause();
                play.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_accountplay_pink));
            } else {
                myMediaPlayer.start();
                play.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_pause));
            }
        }

    }

    private void playRecord() {
        try {
            // isEnd is cleared before prepare and set back when setDataSource or prepare throws, so
            // the next tap makes a new player.
            isEnd = false;
            myMediaPlayer = new MediaPlayer();
            myMediaPlayer.setDataSource(accountInfo.voiceMsg);
            // On completion the player is released and isEnd is reset, so the next tap builds a
            // new player instead of calling the released one.
            myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_accountplay_pink));
                    myMediaPlayer.release();
                    isEnd = true;
                }
            });
            myMediaPlayer.prepare();
            myMediaPlayer.start();
            play.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_pause));
            Toast.makeText(MiyuApplication.getInstance(), "播放录音", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            e.printStackTrace();
            myMediaPlayer.release();
            isEnd = true;
        }
    }

    @OnClick(R.id.rl_account)
    void toEdit() {
        // Tapping the account row does the same as the edit button.
        edit();
    }

    @OnClick(R.id.btn_account_logout)
    void logout() {
        // The dialog is given mHandler so that a confirmation can reach handleMessage as an ENSURE
        // message.
        ExitDialog dialog = new ExitDialog(getActivity(),mHandler);
        dialog.show();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ENSURE:
                    // Caching null drops the logged-in account, then HomeActivity is started with
                    // start_type set to user_logout so it can tell this start came from a logout.
                    accMgr.cacheLoginAccount(null);
                    Intent intent = HomeActivity.getCallingIntent(getActivity());
                    intent.putExtra("start_type", "user_logout");
                    startActivity(intent);
                    break;
            }
        }
    };
}
