/*
 * Test screen that walks through account calls one step at a time: register a mobile number,
 * verify a code, set a password, log in with user and password, then log in again with a token.
 * Each button runs one AccountManager call on the io scheduler and handles the result on the main
 * thread. errCode 0 writes "OK" into that step's label, any other code toasts errMsg, and onError
 * toasts "Network Error". The token field links the steps: setting a password, logging in or a
 * token login stores the returned token, and btnLoginToken refuses to run until one is stored.
 */
package com.evralix.miyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.BaseResp;
import com.evralix.data.entity.LoginResp;
import com.evralix.miyu.view.activity.BaseActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Demo for login
 */
public class TestLoginActivity extends BaseActivity {
    // Define
    @Bind(R.id.et_test_mobile)
    EditText etMobile;
    /**
     * The fields stay package-private because TestLoginActivity$$ViewBinder assigns them directly;
     * they are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.et_test_code)
    EditText etCode;
    @Bind(R.id.et_test_pwd1)
    EditText etPwd1;
    @Bind(R.id.et_test_pwd2)
    EditText etPwd2;
    @Bind(R.id.et_test_user)
    EditText etUser;
    @Bind(R.id.et_test_pwd)
    EditText etPwd;
    /**
     * logStep1 to logStep5 show "OK" for register, verify, set password, login and token login, in
     * that order.
     */
    @Bind(R.id.tv_test_logstep1)
    TextView logStep1;
    @Bind(R.id.tv_test_logstep2)
    TextView logStep2;
    @Bind(R.id.tv_test_logstep3)
    TextView logStep3;
    @Bind(R.id.tv_test_logstep4)
    TextView logStep4;
    @Bind(R.id.tv_test_logstep5)
    TextView logStep5;
    // Variables
    private AccountManager accMgr = null;
    /**
     * Last token received from setPassword, login or loginToken; null until one of them succeeds,
     * and not saved anywhere, so a recreated activity starts without it.
     */
    private String token = null;

    /**
     * 获得意图
     * @param context
     * @return
     */
    public static Intent getCallingIntent(Context context) {
        // Plain explicit intent with no extras; the screen reads all of its input from its own
        // fields.
        return new Intent(context, TestLoginActivity.class);
    }

    /**
     * 创建
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init.
        accMgr = AccountManagerImpl.getInstance();

        // UI.
        setContentView(R.layout.test_act_login);
        // bind must follow setContentView so the ids in test_act_login can be found; the button
        // listeners are attached here, so clicks before this point cannot happen.
        ButterKnife.bind(this);
    }

    /**
     * 注册用户
     */
    @OnClick(R.id.btn_test_register)
    void btnRegister() {
        // Reads the mobile field at click time; subscribeOn moves the request off the main thread,
        // and observeOn brings the callbacks back to it, which the TextView and Toast calls need.
        accMgr.register(etMobile.getEditableText().toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<BaseResp>() {
                @Override
                public void onCompleted() {
                    Log.i("Presenter", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(TestLoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(BaseResp resp) {
                    // A reply with a nonzero errCode still arrives through onNext, so a
                    // server-reported failure is shown from errMsg; only failures the observable
                    // signals as errors reach onError.
                    if (resp.errCode == 0) {
                        logStep1.setText("OK");
                    } else {
                        Toast.makeText(TestLoginActivity.this, resp.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    /**
     * 确认
     */
    @OnClick(R.id.btn_test_verify)
    void btnVerify() {
        // Reuses the mobile field from btnRegister together with the code typed into etCode.
        accMgr.verify(etMobile.getEditableText().toString(), etCode.getEditableText().toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<BaseResp>() {
                @Override
                public void onCompleted() {
                    Log.i("Presenter", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(TestLoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(BaseResp resp) {
                    if (resp.errCode == 0) {
                        logStep2.setText("OK");
                    } else {
                        Toast.makeText(TestLoginActivity.this, resp.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    /**
     * 设置密码
     */
    @OnClick(R.id.btn_test_setpwd)
    void btnSetPwd() {
        // Sends the mobile number and both password fields as typed, with null as the fourth
        // argument; etPwd1 and etPwd2 are not compared here.
        accMgr.setPassword(etMobile.getEditableText().toString(),
                etPwd1.getEditableText().toString(),
                etPwd2.getEditableText().toString(),
                null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<LoginResp>() {
                @Override
                public void onCompleted() {
                    Log.i("Presenter", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(TestLoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(LoginResp resp) {
                    if (resp.errCode == 0) {
                        logStep3.setText("OK");
                        // A successful set-password reply carries an account whose token is kept
                        // for btnLoginToken.
                        token = resp.account.token;
                        Log.i("UI", resp.toString());
                    } else {
                        Toast.makeText(TestLoginActivity.this, resp.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    /**
     * 登录
     */
    @OnClick(R.id.btn_test_login)
    void btnLogin() {
        // Logs in with the separate etUser and etPwd fields, not the mobile and password fields
        // used by the earlier steps.
        accMgr.login(etUser.getEditableText().toString(), etPwd.getEditableText().toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<LoginResp>() {
                @Override
                public void onCompleted() {
                    Log.i("Presenter", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(TestLoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(LoginResp resp) {
                    if (resp.errCode == 0) {
                        logStep4.setText("OK");
                        token = resp.account.token;
                        Log.i("UI", resp.toString());

                        // Only this path hands the account to cacheLoginAccount; the set-password
                        // and token-login successes just keep the token.
                        accMgr.cacheLoginAccount(resp.account);
                    } else {
                        Toast.makeText(TestLoginActivity.this, resp.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    /**
     * 令牌登录
     */
    @OnClick(R.id.btn_test_logintoken)
    void btnLoginToken() {
        // Pressing token login before any earlier step has stored a token only shows a toast and
        // sends nothing.
        if(token == null) {
            Toast.makeText(TestLoginActivity.this, "Token is not ready!", Toast.LENGTH_SHORT).show();
        } else {
            // Sends etUser together with the stored token.
            accMgr.loginToken(etUser.getEditableText().toString(), token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LoginResp>() {
                        @Override
                        public void onCompleted() {
                            Log.i("Presenter", "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(TestLoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(LoginResp resp) {
                            if (resp.errCode == 0) {
                                logStep5.setText("OK");
                                // The token in the reply replaces the stored one, so the next
                                // token login uses the newest value.
                                token = resp.account.token;
                                Log.i("UI", resp.toString());
                            } else {
                                Toast.makeText(TestLoginActivity.this, resp.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
