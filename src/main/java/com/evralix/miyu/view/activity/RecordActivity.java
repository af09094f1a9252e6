/*
 * Records microphone audio while the user holds down the record image, then passes the held
 * duration to the next screen. A press checks runtime permissions on API 23+ and starts the
 * MediaRecorder. A once-a-second TIMESTART message loop counts elapsedSeconds into the label, and
 * a 300 ms RUNCHANGE loop cycles the glow image behind the button. Release or cancel stops the
 * recorder and ends both loops through isEnd and runChange; onTouch and both loops share one
 * main-thread Handler. Holds that are too short are rejected; longer ones open the finish screen
 * with the count and close this one.
 */
package com.evralix.miyu.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.miyu.R;
import com.evralix.miyu.navigator.Navigator;
import com.evralix.miyu.utils.PermissionsCheckerUtil;

import java.io.IOException;

public class RecordActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Passed to requestPermissions; the result callback does not compare it.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Created anew on each press in start(), then released and set to null in stop().
     */
    private MediaRecorder myMediaRecorder;

    @Bind(R.id.iv_record)
    ImageView record;
    @Bind(R.id.iv_record_bg)
    ImageView recordBg;
    @Bind(R.id.tv_record_time)
    TextView recordTime;
    private Navigator navigator;

    private String saveFile = null;

    private long startTime = 0;
    private long endTime = 0;

    /**
     * Message id for the counter tick; RUNCHANGE is the id for an animation frame.
     */
    private final int TIMESTART = 10089;

    private int time = 0;
    /**
     * Reset to zero by start() and read on release to decide between rejecting the take and moving
     * on.
     */
    private int elapsedSeconds = 0;

    /**
     * When true, the next tick updates nothing and schedules no further tick, which ends the
     * counter loop; set by stop() and by a failed start().
     */
    private boolean isEnd = false;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, RecordActivity.class);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RUNCHANGE) {
                // obj 0 marks the frame after bg3: the glow is hidden for 300 ms, then a plain
                // RUNCHANGE resumes the cycle through changeBg(). Example: changeNum 1, 2 and 3
                // show bg1, bg2 and bg3, then comes a gap, then changeNum 4 shows bg1 again.
                if (msg.obj != null && (int) msg.obj == 0) {
                    recordBg.setVisibility(View.GONE);
                    RecordActivity.this.handler.sendEmptyMessageDelayed(RUNCHANGE, 300);
                } else {
                    changeBg();
                }
            } else if (msg.what == TIMESTART) {
                Log.e("recycle", "" + isEnd);
                if (!isEnd) {
                    Log.e("recycle", "" + elapsedSeconds);
                    elapsedSeconds++;
                    recordTime.setText(elapsedSeconds + "秒");
                    // Re-posting itself every 1000 ms keeps the count going until isEnd is set.
                    handler.sendEmptyMessageDelayed(TIMESTART, 1000);
                }

            }
        }
    };

    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);

        navigator = Navigator.getInstance();
        // Every recording writes to this same path under external storage.
        saveFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myrecording.mpeg";
        Log.e("savePath", saveFile);
        // A touch listener rather than a click listener, so both press and release reach onTouch.
        record.setOnTouchListener(this);
    }

    private void start() {
        try {

            // MediaRecorder needs this call order: source, output format, encoder, output file,
            // then prepare() before start(); calls out of order throw IllegalStateException.
            myMediaRecorder = new MediaRecorder();
            myMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            myMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            myMediaRecorder.setOutputFile(saveFile);
            myMediaRecorder.prepare();

            startTime = System.currentTimeMillis();
            elapsedSeconds = 0;
            Log.e("recycle", "coming1");
            Message msg = Message.obtain();
            msg.what = TIMESTART;
            // A tick still queued from the last press would start a second counter loop.
            handler.removeMessages(TIMESTART);
            // The tick is only queued here and runs after onTouch returns on the main thread, by
            // which time isEnd below is already false.
            handler.sendMessage(msg);
            Log.e("recycle", "coming2");
            isEnd = false;
            myMediaRecorder.start();
            Toast.makeText(this, "录音开始", Toast.LENGTH_SHORT).show();

        } catch (RuntimeException | IOException e) {
            // A failed setup or start sets isEnd, so the queued tick does nothing and no counter
            // loop begins.
            e.printStackTrace();
            isEnd = true;
        }
    }

    private void stop() {
        if (myMediaRecorder != null) {
            try {
                myMediaRecorder.setOnErrorListener(null);
                myMediaRecorder.setOnInfoListener(null);
                myMediaRecorder.setPreviewDisplay(null);
                endTime = System.currentTimeMillis();
                // isEnd is set before stop() so the counter ends even if stop() throws.
                isEnd = true;
                // MediaRecorder.stop() throws a plain RuntimeException when no valid audio was
                // captured, which the second handler reports as too short; IllegalStateException,
                // its subclass, is caught first and only logged.
                myMediaRecorder.stop();
            } catch (IllegalStateException e) {
                Log.i("Exception", Log.getStackTraceString(e));
            } catch (RuntimeException e) {
                Toast.makeText(this, "录音时间过短未保存", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.i("Exception", Log.getStackTraceString(e));
            }
            // Release runs whatever stop() did, and nulling the field means a later stop() only
            // shows the toast.
            myMediaRecorder.release();
            myMediaRecorder = null;
        }
        Toast.makeText(this, "录音停止", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("VERSION6.0", Build.VERSION.SDK_INT + "");
                // Runtime permissions exist from API 23; below that, install-time grants let
                // recording start at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    Log.e("VERSION6.0", "coming");
                    if (PermissionsCheckerUtil.lacksPermissions(PERMISSIONS, this)) {
                        // Recording does not start here; the glow animation below starts
                        // regardless.
                        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE);
                    } else {
                        Log.e("VERSION6.0", "start");
                        start();
                    }
                } else {
                    start();
                }
                Log.e("BUILD_VERSION", Build.VERSION.SDK_INT + "");

                record.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_record_big_pressed));
                runChange = true;
                // Dropping queued frames first keeps a single animation loop; changeNum is not
                // reset, so the cycle resumes from the frame it last reached.
                handler.removeMessages(RUNCHANGE);
                changeBg();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A cancelled gesture is handled the same as a release.
                stop();

                record.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_record_big));
                // With runChange false, the next queued frame reaches the else branch of changeBg,
                // hides the glow and schedules nothing, ending the loop.
                runChange = false;
                Log.e("time", elapsedSeconds + "");
                // elapsedSeconds counts ticks, and the first tick fires immediately, so a value of 2
                // means only about one second held; recordings of that length are discarded.
                if (elapsedSeconds <= 2) {
                    Toast.makeText(this, "录音时间过短请重新录制", Toast.LENGTH_SHORT).show();
                } else {
                    navigator.navigateToRecordFinishActivity(this, elapsedSeconds);
                    finish();
                }
                break;
            default:
                break;
        }
        // Consuming ACTION_DOWN is what makes the later ACTION_UP or ACTION_CANCEL reach this
        // listener.
        return true;
    }

    /**
     * Set on press and cleared on release; gates each animation frame.
     */
    private boolean runChange = true;
    private final int RUNCHANGE = 10086;
    /**
     * Grows by one per frame shown; only its value mod 3 matters.
     */
    private int changeNum = 1;

    /**
     * Shows the frame for changeNum mod 3 (1 gives bg1, 2 gives bg2, 0 gives bg3) and schedules
     * the next frame 300 ms later; the bg3 message carries obj 0 so the handler inserts a hidden
     * gap.
     */
    private void changeBg() {
        if (runChange) {
            recordBg.setVisibility(View.VISIBLE);
            if (changeNum % 3 == 1) {
                recordBg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_recorder_bg1));
                Message msg = Message.obtain();
                msg.what = RUNCHANGE;
                handler.sendMessageDelayed(msg, 300);
            } else if (changeNum % 3 == 2) {
                recordBg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_recorder_bg2));
                Message msg = Message.obtain();
                msg.what = RUNCHANGE;
                handler.sendMessageDelayed(msg, 300);
            } else if (changeNum % 3 == 0) {
                recordBg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_recorder_bg3));
                Message msg = Message.obtain();
                msg.what = RUNCHANGE;
                msg.obj = 0;
                handler.sendMessageDelayed(msg, 300);
            }
            changeNum++;
        } else {
            recordBg.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_close)
    void close() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; the other requested permissions are not. Recording
        // starts only while the button is still held (runChange is cleared on release).
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("VERSION6.0", "getGrant");
            if (runChange) {
                start();
            }
        } else {
            Log.e("VERSION6.0", "notGrant");
            Toast.makeText(this, "未获得权限无法录音", Toast.LENGTH_SHORT).show();
        }
    }
}
