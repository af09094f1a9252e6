/*
 * Lets the signed-in user edit nickname, birthday, signature and gender, replace the avatar, and
 * play back a recorded voice message. onCreate fills the fields from the cached account, then
 * attaches listeners whose changed() check sets isSave and turns the Save label pink or gray.
 * save() hands the four values to the presenter, and saveAccountInfo caches the account it returns
 * and closes the screen. The avatar path runs from a dialog through handler messages to the camera
 * or gallery, then to a crop step, and then to an upload of temp.jpg. Playback shares
 * myMediaPlayer, isEnd, isPause and a one-second handler countdown that starts from the recordTime
 * onResume reads from preferences.
 */
package com.evralix.miyu.view.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.AccountModifyContract;
import com.evralix.miyu.navigator.Navigator;
import com.evralix.miyu.presenter.AccountModifyPresenter;
import com.evralix.miyu.utils.DensityUtil;
import com.evralix.miyu.utils.PermissionsCheckerUtil;
import com.evralix.miyu.view.dialog.SelectGetIconDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccountModifyActivity extends BaseActivity implements AccountModifyContract.View {
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_next)
    TextView save;
    @Bind(R.id.et_nick)
    EditText etNick;
    @Bind(R.id.et_age)
    EditText etAge;
    @Bind(R.id.et_signature)
    EditText etSignature;
    @Bind(R.id.iv_icon)
    RoundedImageView icon;
    @Bind(R.id.iv_play)
    ImageView play;
    @Bind(R.id.tv_time)
    TextView time;
    @Bind(R.id.iv_remind)
    ImageView remind;
    @Bind(R.id.rg_gender)
    RadioGroup gender;
    @Bind(R.id.rb_male)
    RadioButton male;
    @Bind(R.id.rb_female)
    RadioButton female;
    private Navigator navigator;
    /**
     * Built in onCreate with this view; setPresenter can replace it later.
     */
    private AccountModifyContract.Presenter mPresenter;

    private DatePickerDialog dateDialog;

    /**
     * These request codes tell onActivityResult which of the gallery, camera or crop results it is
     * handling, so they must stay distinct.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;

    /**
     * The camera is told to write its capture under this name in the external storage root, and
     * onActivityResult reads the same path back for cropping.
     */
    private static final String IMAGE_FILE_NAME = "head_image.jpg";
    /**
     * Output width and height in pixels requested from the crop step.
     */
    private static int output_X = 300;
    private static int output_Y = 300;
    private File file;
    private String savePath;
    /**
     * Birthday text in unpadded year-month-day form, e.g. "1990-3-5", kept for changed() to
     * compare against; it is set only when the account has a non-zero birthday.
     */
    private String age;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
    private LoginAccount accountInfo;
    private AccountManager accountManager = AccountManagerImpl.getInstance();
    /**
     * Each watcher and the gender listener set this flag from changed(), so an edit undone in one
     * field keeps a change made in another.
     */
    private boolean isSave = false;
    /**
     * Gender code sent on save: 0 for none, 1 for male, 2 for female, matching the values in
     * accountInfo.gender.
     */
    private int selectGender;

    /**
     * DatePicker months are zero-based, so March arrives as 2 and is written as "1995-3-1"; this
     * setText fires the age watcher, which rechecks changed().
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            etAge.setText(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth);
        }
    };

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, AccountModifyActivity.class);
    }

    /**
     * Stores the account under "user_self"; putExtra accepts it only because LoginAccount is
     * Serializable or Parcelable.
     */
    public static Intent getCallingIntent(Context context,LoginAccount self) {
        Intent intent=new Intent(context,AccountModifyActivity.class);
        intent.putExtra("user_self",self);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // was just inflated.
        ButterKnife.bind(this);
        navigator=Navigator.getInstance();
        mPresenter = new AccountModifyPresenter(this);
        // The code below reads fields of this account directly.
        accountInfo=accountManager.getCachedAccount();
        savePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/myrecording.mpeg";
        title.setText(getResources().getString(R.string.str_account_modify_title));
        save.setText(getResources().getString(R.string.str_save));
        if (accountInfo.voiceMsg == null || "".equals(accountInfo.voiceMsg)){
            play.setImageDrawable(getResources().getDrawable(R.mipmap.img_play));
        }
        if(accountInfo!=null){
            if(accountInfo.headImg!=null&&!accountInfo.headImg.equals("")){
                Picasso.with(MiyuApplication.getInstance()).load(accountInfo.headImg).resize(DensityUtil.dip2px(this,
                        60),DensityUtil.dip2px(this,60)).centerCrop().into(icon);
            }
            etNick.setText(accountInfo.nick);
            // The birthday is treated as epoch milliseconds, and zero means unset; in that case
            // the field shows "1995-1-1" and age stays null.
            if(0 != accountInfo.birthday){
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(new Date(accountInfo.birthday));
                // Calendar.MONTH is zero-based, hence the +1, which yields the same unpadded form
                // that dateSetListener writes and pickAge parses.
                age=calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE);
                etAge.setText(age);
            }else{
                etAge.setText("1995-1-1");
            }

            etSignature.setText(accountInfo.signature);
            if(accountInfo.headImg!=null&&!accountInfo.headImg.equals("")){
                Picasso.with(this).load(accountInfo.headImg).resize(DensityUtil.dip2px(this,
                        60),DensityUtil.dip2px(this,60)).into(icon);
            }
            Log.e("Gender", "" + accountInfo.gender);
            // Codes other than 0, 1 and 2 leave both buttons unchanged and selectGender at 0.
            if(accountInfo.gender==0){
                selectGender=0;
                male.setChecked(false);
                female.setChecked(false);
            }else if(accountInfo.gender == 1){
                selectGender=1;
                male.setChecked(true);
                female.setChecked(false);
            } else if (accountInfo.gender==2) {
                selectGender=2;
                male.setChecked(false);
                female.setChecked(true);
            }
        }
        etAge.clearFocus();
        // A checked gender sets Save from changed(), as the watchers do. The
        // setChecked calls above run before this listener is attached, so the initial state does
        // not mark the form dirty.
        gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_male:
                        selectGender=1;
                        if (!changed()){
                            isSave=false;
                            save.setTextColor(getResources().getColor(R.color.textGray));
                        }else {
                            isSave=true;
                            save.setTextColor(getResources().getColor(R.color.textPink));
                        }

                        break;
                    case R.id.rb_female:
                        selectGender=2;
                        if (!changed()){
                            isSave=false;
                            save.setTextColor(getResources().getColor(R.color.textGray));
                        }else {
                            isSave=true;
                            save.setTextColor(getResources().getColor(R.color.textPink));
                        }
                        break;
                }
            }
        });
        // The watchers are attached only after the fields are filled, so the initial setText calls
        // do not run changed() or recolor Save.
        watchEtChange();
    }

    private void watchEtChange() {
        etNick.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher recomputes the state of the whole form rather than of its own
                // field, so one field returning to its original text leaves Save pink while
                // another field still differs.
                if (changed()) {
                    save.setTextColor(getResources().getColor(R.color.textPink));
                    isSave = true;
                } else {
                    save.setTextColor(getResources().getColor(R.color.textGray));
                    isSave = false;
                }

            }
        });

        etAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changed()) {
                    save.setTextColor(getResources().getColor(R.color.textPink));
                    isSave = true;
                } else {
                    save.setTextColor(getResources().getColor(R.color.textGray));
                    isSave = false;
                }

            }
        });

        etSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changed()) {
                    save.setTextColor(getResources().getColor(R.color.textPink));
                    isSave = true;
                } else {
                    save.setTextColor(getResources().getColor(R.color.textGray));
                    isSave = false;
                }

            }
        });
    }

    /** Whether any field differs from the account the screen was opened with. */
    private boolean changed() {
        // Comparisons are on exact text, so an added trailing space counts as a change; gender is
        // compared by its numeric code.
        return !String.valueOf(etNick.getText()).equals(accountInfo.nick)
                || !String.valueOf(etAge.getText()).equals(age)
                || !String.valueOf(etSignature.getText()).equals(accountInfo.signature)
                || selectGender != accountInfo.gender;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cached account on every resume, so a voice message recorded on the record
        // screen appears on return; changed() then compares against this fresh copy.
        accountInfo = accountManager.getCachedAccount();
        if (accountInfo.voiceMsg!=null&&!"".equals(accountInfo.voiceMsg)){
            play.setImageDrawable(getResources().getDrawable(R.drawable.selector_account_play));
            remind.setVisibility(View.GONE);
        }
        else {
            play.setImageDrawable(getResources().getDrawable(R.mipmap.img_play));
            remind.setVisibility(View.VISIBLE);
        }
        // The record time is kept in the "RecordTime" preferences under key "time" as whole
        // seconds; 0 hides the label, and 12 shows as twelve seconds.
        SharedPreferences share=MiyuApplication.getInstance().getSharedPreferences("RecordTime",
                Context.MODE_PRIVATE);
        recordTime=share.getInt("time",0);
        Log.e("recordTime",""+recordTime);
        if(recordTime!=0){
            time.setVisibility(View.VISIBLE);
            time.setText(recordTime+"秒");
            time.setTextColor(getResources().getColor(R.color.textGray));
        }else{
            time.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    /**
     * isSave is on while any field differs from the account, and all four values are sent
     * together. Gender is sent as its numeric code, and birthday is sent as the raw
     * "y-M-d" text.
     */
    @OnClick(R.id.tv_next)
    void save() {
        // The analytics event is logged on every tap, even when nothing has changed.
        MobclickAgent.onEvent(this,"my001_07");
        // When no field differs, the tap does nothing beyond the event.
        if (isSave) {
            Log.e("LoginRespAccount", "" + selectGender);
            mPresenter.modifyAccountInfo(accountInfo.id, accountInfo.token,
                    String.valueOf(etNick.getText()), String.valueOf(etSignature.getText()),
                    String.valueOf(selectGender),
                    String.valueOf(etAge.getText()));

        }
    }

    @OnClick(R.id.et_age)
    void pickAge() {
        // Splits the current text on "-"; for example, "1990-3-5" opens the picker at 1990, month
        // index 2, day 5. Empty text falls back to 1995-1-1, while text with fewer than three
        // parts or non-numeric parts throws here.
        String time = String.valueOf(etAge.getText());
        String[] times = {"1995", "1", "1"};//默认年份
        if (null == time || "".equals(time)) {
        } else {
            times = time.split("-");
        }
        // Each call builds a new dialog and replaces the earlier reference.
        dateDialog = new DatePickerDialog(this, dateSetListener, Integer.valueOf(times[0]), Integer.valueOf(times[1]) - 1, Integer.valueOf(times[2]));
        dateDialog.show();
    }

    @Override
    public void setPresenter(AccountModifyContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void saveAccountInfo(LoginAccount accountInfo) {
        // Caches the account the presenter returns, so later reads of the cached account on other
        // screens see the edit, and then closes this screen.
        accountManager.cacheLoginAccount(accountInfo);
        finish();
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    //<editor-fold desc="从相册和相机选择头像">
    private void choseHeadImageFromGallery() {
        Intent toGallery = new Intent();
        toGallery.setType("image/*");
        toGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(toGallery, CODE_GALLERY_REQUEST);
    }

    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT is set only when external storage is mounted; otherwise the camera result
        // is not read back and onActivityResult shows a no-storage toast instead.
        if (hasSdcard()) {

            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }
    //</editor-fold>

    //<editor-fold desc="处理截取的图像">
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled gallery, camera or crop result shows a toast and skips the switch and the
        // super call.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
        } else {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    Log.e("data",""+data.getData());
                    // The picked image's URI goes straight to the crop step, which replies with
                    // CODE_RESULT_REQUEST.
                    cropRawPhoto(data.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    if (hasSdcard()) {
                        // Reads back the same file the camera was told to write in
                        // choseHeadImageFromCameraCapture.
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        cropRawPhoto(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // The crop result's data can be null, in which case the avatar is left
                    // unchanged.
                    if (data != null) {
                        setImageToHeadView(data);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void cropRawPhoto(Uri uri) {
        // Asks for a square crop (aspectX and aspectY both 1) scaled to output_X by output_Y,
        // written to temp.jpg. With return-data true, the cropped bitmap also comes back in the
        // "data" extra that setImageToHeadView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("scale", true);  // 是否保留比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        // temp.jpg goes to external storage when mounted and to the app files directory otherwise;
        // setImageToHeadView must pick the same location with the same check.
        if (hasSdcard()) {

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "temp.jpg")));
        } else {
            // The internal temp.jpg is recreated empty and private to the app.
            File f = new File(getFilesDir().getAbsolutePath(),
                    "temp.jpg");
            f.delete();
            try {
                FileOutputStream fileOutputStream = openFileOutput("temp.jpg",
                        Context.MODE_PRIVATE);
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(getFilesDir(), "temp.jpg")));
        }
        // Requesting CODE_RESULT_REQUEST routes the cropped image back to setImageToHeadView
        // through onActivityResult.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Shows the returned bitmap at once, then uploads the temp.jpg file the crop step wrote,
     * chosen with the same hasSdcard() test used in cropRawPhoto.
     */
    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            icon.setImageBitmap(photo);
            if (hasSdcard()) {
                mPresenter.uploadImg(accountInfo.id, accountInfo.token, new File(Environment.getExternalStorageDirectory(), "temp.jpg"),"headimg");
            } else {
                File file = new File(MiyuApplication.getInstance().getFilesDir() + "/", "temp.jpg");
                Log.e("FilePath", file.toString());
                mPresenter.uploadImg(accountInfo.id, accountInfo.token, file,"headimg");
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @OnClick(R.id.rl_icon)
    void setIcon() {
        // The dialog receives mHandler, which maps message 1889 to camera capture and 1990 to the
        // gallery.
        SelectGetIconDialog dialog = new SelectGetIconDialog(this, mHandler);
        dialog.show();
    }
    //</editor-fold>

    //<editor-fold desc="开启录音">
    @OnClick(R.id.iv_record)
    void toRecord() {
        MobclickAgent.onEvent(this,"my001_08");
        // When this screen resumes after recording, onResume refreshes voiceMsg and the recorded
        // duration.
        navigator.navigateToRecordActivity(this);
    }
    //</editor-fold>

    //<editor-fold desc="播放录音">
    private MediaPlayer myMediaPlayer;

    private int recordTime = 0;

    /**
     * Created on the UI thread, so every message runs there and may touch views directly. Message
     * 10086 is the playback countdown tick.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1889) {
                choseHeadImageFromCameraCapture();
            } else if (msg.what == 1990) {
                choseHeadImageFromGallery();
            }else if(msg.what == 10086){
                Log.e("recelen",""+recelen);
                // A tick that arrives while paused does nothing and schedules nothing, so the
                // countdown stops until play() sends a new tick. With recordTime 3, the label
                // reads 3, 2 and 1 a second apart, and the next tick restores the full 3-second
                // label.
                if (!isPause){
                    if(recelen>0){
                        time.setText(recelen+"秒");
                        mHandler.sendEmptyMessageDelayed(10086,1000);
                        recelen--;
                    }else{
                        time.setText(recordTime+"秒");
                    }
                }

            }
        }
    };

    /**
     * True while no player is active; play() uses it to choose between starting a new playback and
     * pausing or resuming the current one.
     */
    private boolean isEnd = true;
    private boolean isPause = false;

    /**
     * Seconds left in the on-screen countdown; it is not reset on pause, so the countdown resumes
     * from where it stopped.
     */
    private int recelen = 0;

    /**
     * Plays voiceMsg synchronously with prepare(), so a remote source blocks the UI thread until
     * it is buffered. isEnd is false from here until completion (or a failed start), which routes
     * later clicks to pause or resume.
     */
    private void playRecord() {
        try {
            isEnd = false;

            myMediaPlayer = new MediaPlayer();

            // voiceMsg is passed as a path or URL string to the player.
            myMediaPlayer.setDataSource(accountInfo.voiceMsg);

            myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play.setImageDrawable(getResources().getDrawable(R.mipmap.img_accountplay_pink));
                    // On completion the player is released and the icon flips back to play; the
                    // countdown runs on its own timer and ends separately.
                    myMediaPlayer.release();
                    isEnd = true;
                }
            });

            myMediaPlayer.prepare();

            myMediaPlayer.start();

            Message msg=Message.obtain();

            // The countdown starts from the saved recordTime, not from the player's reported
            // duration.
            recelen=recordTime;

            msg.what=10086;

            // The first tick is sent without delay, so the label shows the full length at once.
            mHandler.sendMessage(msg);


            play.setImageDrawable(getResources().getDrawable(R.mipmap.img_accountpause_pink));

            Toast.makeText(this,"播放录音",Toast.LENGTH_SHORT).show();

        } catch (Exception e) {

            Log.e("Exception", e.toString());

            e.printStackTrace();
            // No playback started, so the next click tries a new one.
            isEnd = true;
        }
    }

    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not check it.
     */
    private final int REQUEST_CODE = 0;
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.INTERNET,
    };

    @OnClick(R.id.iv_play)
    void play() {
        // With no active player, playback starts, after a runtime permission check on API 23 and
        // later; otherwise the tap pauses or resumes the current player.
        if (isEnd) {
            if(Build.VERSION.SDK_INT>=23){
                Log.e("VERSION6.0","coming");
                if(PermissionsCheckerUtil.lacksPermissions(PERMISSIONS,this)){
                    ActivityCompat.requestPermissions(this,PERMISSIONS,REQUEST_CODE);
                    Log.e("coming","coming");
                }else{
                    playRecord();
                }
            }else{
                playRecord();

            }
        } else {
            if (myMediaPlayer.isPlaying()) {
                myMediaPlayer.pause();
                isPause=true;
                play.setImageDrawable(getResources().getDrawable(R.mipmap.img_accountplay_pink));
            } else {
                myMediaPlayer.start();
                isPause=false;
                // Pending ticks are cleared before a new one is sent, so only one countdown chain
                // runs after a resume.
                mHandler.removeMessages(10086);
                Message msg=Message.obtain();
                msg.what=10086;
                mHandler.sendMessage(msg);

                play.setImageDrawable(getResources().getDrawable(R.mipmap.img_accountpause_pink));
            }
        }
    }
    //</editor-fold>

    @OnClick(R.id.rl_nick)
    void setNick(){
        // Focusing the field and then calling showSoftInput opens the keyboard on it when its row
        // is tapped.
        etNick.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) etNick.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etNick, 0);
    }

    @OnClick(R.id.rl_age)
    void setAge(){
        // The age row opens the same picker as tapping the age field itself.
        pickAge();
    }

    @OnClick(R.id.rl_signature)
    void setSignature(){
        etSignature.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) etSignature.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etSignature, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so the handler does not update views after destroy; the player
        // is released only while isEnd marks one as active.
        mHandler.removeMessages(10086);
        if (!isEnd) {
            myMediaPlayer.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only one permission is requested, so only the first result is checked; a grant starts
        // playback directly.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission Granted
            Log.e("VERSION6.0","getGrant");
            playRecord();

        } else { // Permission Denied
            Log.e("VERSION6.0","notGrant");
            Toast.makeText(this, "未获取到权限无法播放", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
