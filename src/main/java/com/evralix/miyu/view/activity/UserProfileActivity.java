/*
 * Shows one user's profile: nickname, level, avatar, id, signature, age, the AgeUtil constellation
 * value, gender icon, location and like count. onCreate takes a User parcelable from the "user"
 * extra or, failing that, an int from the "user_id" extra. With a user it fills the screen at
 * once. With only an id it queries the account manager on an io thread and fills the screen on the
 * main thread when the response's errCode is 0. initUserProfile is the only method that writes the
 * bound views, so it must run after ButterKnife.bind.
 */
package com.evralix.miyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.User;
import com.evralix.data.entity.UserResp;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.utils.AgeUtil;
import com.evralix.miyu.utils.L;

import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资料
 */
public class UserProfileActivity extends BaseActivity {

    /**
     * Log tag, taken as the fully qualified class name.
     */
    private final static String TAG = UserProfileActivity.class.getName();

    /**
     * The profile on screen, set from the "user" extra or from a successful query response; it
     * stays null until one of them arrives.
     */
    private User user;

    @Bind(R.id.rl_age)
    RelativeLayout rlAge;
    @Bind(R.id.rl_constellation)
    RelativeLayout rlconste;
    /**
     * Id from the "user_id" extra; 0 means none was passed, and then no query is made.
     */
    private int userId;
    @Bind(R.id.tv_page_title)
    TextView tvPageTitle;
    @Bind(R.id.img_user_head)
    RoundedImageView imgUserHead;
    @Bind(R.id.tv_user_lv)
    TextView tvUserLevel;
    @Bind(R.id.tv_name)
    TextView tvUserName;
    @Bind(R.id.tv_id)
    TextView tvUserId;
    @Bind(R.id.tv_signature)
    TextView tvUserSignature;
    @Bind(R.id.iv_gender)
    ImageView gender;
    @Bind(R.id.tv_age)
    TextView age;
    @Bind(R.id.tv_constellation)
    TextView constel;
    @Bind(R.id.tv_location)
    TextView location;
    @Bind(R.id.tv_user_like)
    TextView tvRoomLike;

    /**
     * Account manager singleton that supplies the query and the cached account's token.
     */
    private AccountManager accMgr = AccountManagerImpl.getInstance();

    /**
     * Current calendar year, read in initUserProfile before the birthday date is set.
     */
    private int year;
    /**
     * Stays null when the user's birthday is 0, and in that case the age and constellation rows
     * are hidden.
     */
    private Calendar birthday;

    /**
     * Builds an intent that carries only the user id under "user_id"; this method never fills the
     * "user" parcelable path.
     */
    public static Intent getCallingIntent(Context context, int userId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read, and a passed User takes precedence over the id.
        user = getIntent().getParcelableExtra("user");
        userId = getIntent().getIntExtra("user_id",0);

        // The layout is set and bound before any view is written, because initUserProfile and the
        // async callback both use the bound fields.
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);

        if (user != null) {
            initUserProfile();
        }else
        if (userId != 0){
            // getCachedAccount() is dereferenced for its token, so this path expects an account to
            // be cached. The query runs on an io thread, and its callbacks run on the main thread,
            // which is where the views may be touched.
            accMgr.queryUser(userId,accMgr.getCachedAccount().token).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserResp>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The screen keeps its layout defaults.
                            Log.e("presenter",e.toString());
                            Toast.makeText(UserProfileActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(UserResp userResp) {
                            // Only errCode 0 updates the screen; any other code is dropped without
                            // a message, leaving the layout defaults.
                            switch (userResp.errCode) {
                                case 0:
                                    user = userResp.user;
                                    initUserProfile();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    private void initUserProfile() {
        if(user != null){
            L.i(TAG, "User:" + user.toString());
            // For example, nick "abc" and level 5 give the title "abc的资料" and the level text
            // "Lv.5".
            tvPageTitle.setText(user.nick + "的资料");
            tvUserLevel.setText("Lv." + user.level);
            // The avatar loads only for a non-null, non-empty URL; otherwise imgUserHead keeps its
            // image from the layout.
            if(user.headImg != null && !user.headImg.equals("")){
                Picasso.with(MiyuApplication.getInstance()).load(user.headImg).into(imgUserHead);
            }
            tvUserName.setText(user.nick);
            tvUserId.setText("蜜语ID：" + user.id);

            tvUserSignature.setText(user.signature);
            tvUserSignature.setTextColor(getResources().getColor(R.color.textGray));

            // user.birthday is a millisecond timestamp handed to Date. year is read while the
            // calendar still holds the current time, before setTime replaces it, so year is the
            // current year.
            if (user.birthday != 0) {
                birthday = Calendar.getInstance();
                year = birthday.get(Calendar.YEAR);
                birthday.setTime(new Date(user.birthday));
            }
            if (birthday != null) {
                // Age is the current year minus the birth year, whether or not the birthday has
                // passed yet. A birth year 20 years back shows 20 even before this year's
                // birthday.
                age.setText("" + (year - birthday.get(Calendar.YEAR)));
                // Calendar.MONTH counts from zero, so +1 passes months 1 to 12. A birthday on day
                // 21 of the third month passes (3, 21).
                constel.setText(AgeUtil.getConstellation(birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH)));
                rlAge.setVisibility(View.VISIBLE);
                rlconste.setVisibility(View.VISIBLE);
            } else {
                rlAge.setVisibility(View.GONE);
                rlconste.setVisibility(View.GONE);
            }
            // gender 1 shows the male image and 2 the female image; any other value hides the
            // icon.
            if (user.gender == 1) {
                gender.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_male));
                gender.setVisibility(View.VISIBLE);
            } else if (user.gender == 2) {
                gender.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_female));
                gender.setVisibility(View.VISIBLE);
            } else {
                gender.setVisibility(View.GONE);
            }
            Log.e("Location", String.valueOf(user.area));
            location.setText(user.area);
            // The like count comes from maxLike; for example, 12 gives "点赞：12".
            tvRoomLike.setText("点赞：" + user.maxLike);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
