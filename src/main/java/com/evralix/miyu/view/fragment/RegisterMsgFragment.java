/*
 * Handles the SMS verification step of registration or password recovery. It shows the saved phone
 * number and limits resends with a 60-second countdown driven by Handler messages. Next is enabled
 * only when the code has exactly 4 characters. Next asks the presenter to verify the code, and the
 * presenter answers through sendToken. That call forwards the token to the host, for either
 * registration or recovery depending on whether the "Tag" argument equals "Login". The countdown
 * state reclen is shared by the button handlers, onHiddenChanged and the tick handler.
 */
package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.RegisterMsgContract;

public class RegisterMsgFragment extends BaseFragment implements RegisterMsgContract.View {

    private RegisterMsgContract.Presenter mPresenter;
    private RegisterMsgListener registerMsgListener;

    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_num)
    TextView phoneNum;
    @Bind(R.id.iv_delete)
    ImageView delete;
    @Bind(R.id.et_msg)
    EditText msgCode;
    @Bind(R.id.btn_send)
    Button send;
    @Bind(R.id.tv_next)
    TextView next;

    private String strNum;// 从Welcome界面获取到的手机号
    private String token;

    /**
     * Shows the clear icon whenever there is text, and enables next only at exactly 4 characters:
     * "123" and "12345" leave it gray, while "1234" turns it pink.
     */
    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (msgCode.getText().length() == 4) {
                next.setTextColor(getResources().getColor(R.color.textPink));
                clickable = true;
            } else {
                next.setTextColor(getResources().getColor(R.color.textGray));
                clickable = false;
            }
        }
    };

    /**
     * Set only by the watcher, and it gates next(), so a gray button does nothing when tapped.
     */
    private boolean clickable = false;
    /**
     * Mirrors the last onHiddenChanged value, so the final tick does not restyle a hidden button.
     */
    private boolean mHidden = false;
    /**
     * Seconds left before a resend is allowed; 0 or less unlocks send().
     */
    private int reclen = 0;
    /**
     * Message code that marks countdown ticks in the handler's queue.
     */
    private final int COUNTDOWN = 10086;

    @Override
    public void setPresenter(RegisterMsgContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public interface RegisterMsgListener {
        void jumpToRegisterPhoneFragment();

        void jumpToRegisterFillCodeFragment(String token);

        void jumpToRegisterFillCodeFragmentLogin(String token);
    }

    public RegisterMsgFragment() {
        // Retaining the instance keeps reclen, the token and the phone number when the host
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerMsgListener = (RegisterMsgListener) activity;
        // Defaults to "" when no number was saved, and that empty string is then shown and sent.
        strNum = getActivity().getSharedPreferences("WelcomeSP", Context.MODE_PRIVATE).getString("PhoneNum", "");// 获取手机号码
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_msg, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null && "Login".equals(getArguments().getString("Tag"))) {
            title.setText("找回密码(2/3)");
        } else {
            title.setText("注册(2/3)");
        }

        initPhoneNum();

        // The lockout starts on every view creation, even though no code request is sent from
        // here.
        beginCountDown();

        return view;
    }

    private void initPhoneNum() {
        String str = getResources().getString(R.string.str_register_msgexplain) + strNum;
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Colors from index 9 to the end, so the prefix text must have at least 9 characters or
        // setSpan throws; with exactly 9, only the appended number is colored.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themePink)), 9, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneNum.setText(style);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        msgCode.addTextChangedListener(mWatcher);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (!hidden) {
            initPhoneNum();
            if (getArguments() != null) {
                if ("Login".equals(getArguments().getString("Tag"))) {
                    title.setText("找回密码(2/3)");
                } else {
                    title.setText("注册(2/3)");
                }
            }
            // Restores the active send style only if the countdown has already finished while the
            // fragment was hidden.
            if (reclen == 0) {
                send.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                send.setTextColor(getResources().getColor(R.color.textWhite));
            }
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        registerMsgListener.jumpToRegisterPhoneFragment();
    }

    @OnClick(R.id.tv_next)
    void next() {
        Log.e("registerMsg", strNum);
        MobclickAgent.onEvent(getActivity(), "my001_04");
        // Taps made before the code reaches 4 characters are logged for analytics but not
        // verified.
        if (clickable) {
            mPresenter.verifyVerificationCode(strNum, String.valueOf(msgCode.getText()));
        }
    }

    @OnClick(R.id.iv_delete)
    void delete() {
        msgCode.setText("");
    }

    @OnClick(R.id.btn_send)
    void send() {
        // Ignored while a countdown is still running, so there is at most one code request per
        // lockout.
        if (reclen <= 0) {
            mPresenter.getVerificationCode(strNum);
            send.setTextColor(getResources().getColor(R.color.textGray));
            beginCountDown();
        }
    }

    /**
     * The first tick is queued without delay, so the button shows 59 almost at once and reaches 0
     * about 59 seconds later.
     */
    private void beginCountDown() {
        // Reset before the first tick is queued, so that tick counts down from 60.
        reclen = 60;
        Message message = Message.obtain();
        message.what = COUNTDOWN;
        // A chain still running from an earlier view would make the countdown faster.
        mHandler.removeMessages(COUNTDOWN);
        mHandler.sendMessage(message);

        // Switches to the locked look; the final tick or onHiddenChanged restores the active one.
        send.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_register_msg_normal));
    }

    @Override
    public void sendToken(String token) {
        // The token is kept on the fragment, and the same value is passed on at once.
        this.token = token;
        // Reads the tag with get rather than getString, but the equals comparison behaves the
        // same.
        if (null != getArguments() && "Login".equals(getArguments().get("Tag"))) {
            registerMsgListener.jumpToRegisterFillCodeFragmentLogin(token);
        } else {
            registerMsgListener.jumpToRegisterFillCodeFragment(token);
        }
    }

    @Override
    public void showToast(String content) {
        showToastMessage(content);
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN:
                    // Ticks reschedule themselves every 1000 ms while reclen > 0; beginCountDown
                    // drops a pending tick before starting a new chain.
                    reclen--;
                    // Shows the count after it has been decremented, so a tick that takes reclen
                    // from 60 to 59 displays 59.
                    send.setText("重新发送(" + reclen + ")");
                    if (reclen > 0) {
                        Message message = Message.obtain();
                        message.what = COUNTDOWN;
                        mHandler.sendMessageDelayed(message, 1000);
                    } else {
                        send.setText("重新发送");
                        // Fetching resources needs the fragment to be attached, and a hidden
                        // fragment keeps the locked look until it is shown again.
                        if (isAdded() && !mHidden) {
                            send.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                            send.setTextColor(getResources().getColor(R.color.textWhite));
                        }
                    }
            }
        }
    };
}
