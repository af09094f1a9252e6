package com.evralix.miyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.RecordFinishContract;
import com.evralix.miyu.presenter.RecordFinishPresenter;

import java.io.File;

/**
 * 录音完成：重新录制，或提交录音
 */
public class RecordFinishActivity extends BaseActivity implements RecordFinishContract.View, View.OnClickListener {
    private RecordFinishContract.Presenter mPresenter;
    private long time;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, RecordFinishActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_finish);
        new RecordFinishPresenter(this);
        // Recording length in seconds from the caller, or 0 when absent.
        time = getIntent().getLongExtra("time", 0);
        ((TextView) findViewById(R.id.tv_record_time)).setText(time + "秒");
        findViewById(R.id.btn_rerecord).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rerecord) {
            // Opens a fresh recording screen and closes this one.
            navigator.navigateToRecordActivity(this);
            finish();
        } else {
            LoginAccount account = AccountManagerImpl.getInstance().getCachedAccount();
            // Same name as FileUtil's RECORD_FILE_NAME, in external storage.
            File file = new File(Environment.getExternalStorageDirectory(), "myrecording.mpeg");
            // Any button other than re-record submits, using the cached account's id and token.
            mPresenter.uploadRecord(account.id, account.token, file, "sound");
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(RecordFinishContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void commitFinish(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Saves the length only after the commit reports back. The long is narrowed to int.
        MiyuApplication.getInstance().getSharedPreferences("RecordTime", Context.MODE_PRIVATE)
                .edit().putInt("time", (int) time).commit();
        finish();
    }
}
