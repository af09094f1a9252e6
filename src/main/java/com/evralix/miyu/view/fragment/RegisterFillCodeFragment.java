/*
 * Shows the last step of registration or password recovery, where the user enters a new password
 * twice. It reads the phone number saved by the welcome screen, and it takes the mode flag and the
 * verification token from its arguments. Finish passes all of these to the presenter. The
 * presenter then either saves the user id and caches the account before the host goes home, or
 * asks the host to show login. The title depends on whether the "Tag" argument equals "Login".
 */
package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.RegisterFillCodeContract;

public class RegisterFillCodeFragment extends BaseFragment implements RegisterFillCodeContract.View {

    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_next)
    TextView next;
    @Bind(R.id.ed_password1)
    EditText password1;
    @Bind(R.id.ed_password2)
    EditText password2;

    private String strNum;
    private RegisterFillCodeContract.Presenter mPresenter;
    private RegisterFillCodeListener registerFillCodeListener;

    private AccountManager accountManager = AccountManagerImpl.getInstance();

    @Override
    public void showToast(String content) {
        showToastMessage(content);
    }

    /**
     * Implemented by the host activity, which owns all screen switches from this step.
     */
    public interface RegisterFillCodeListener {
        void jumpToRegisterMsgFragmentFromFc();

        void toLoginFragment();

        void goToHome();
    }

    @Override
    public void toLoginFragment() {
        registerFillCodeListener.toLoginFragment();
    }

    @Override
    public void saveUser_id(int user_id) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        MiyuApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putInt("user_id", user_id).commit();
    }

    @Override
    public void setPresenter(RegisterFillCodeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public RegisterFillCodeFragment() {
        // A retained instance survives host activity recreation, so strNum and the presenter are
        // kept across it.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerFillCodeListener = (RegisterFillCodeListener) activity;
        // Falls back to "" when the welcome screen saved no number, and that empty string is what
        // the presenter then receives.
        strNum = getActivity().getSharedPreferences("WelcomeSP", Context.MODE_PRIVATE).getString("PhoneNum", "");// 获取手机号码
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_fill_code, container, false);
        ButterKnife.bind(this, view);

        // 注册、找回密码区分在title的显示
        if (getArguments() != null && "Login".equals(getArguments().getString("Tag"))) {
            title.setText("找回密码(3/3)");
        } else {
            title.setText("注册(3/3)");
        }

        next.setText("完成");
        next.setTextColor(getResources().getColor(R.color.textPink));

        return view;
    }

    /**
     * Reapplies the title when the fragment is shown again. If there are no arguments, the title
     * is left as it was instead of falling back to the registration title.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && null != getArguments()) {
            if ("Login".equals(getArguments().getString("Tag"))) {
                title.setText("找回密码(3/3)");
            } else {
                title.setText("注册(3/3)");
            }
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        registerFillCodeListener.jumpToRegisterMsgFragmentFromFc();
    }

    @OnClick(R.id.tv_next)
    void next() {
        MobclickAgent.onEvent(getActivity(), "my001_05");
        // The token only comes from arguments, so without them a tap only logs the analytics
        // event.
        if (null != getArguments()) {
            mPresenter.setPassWord(strNum, String.valueOf(password1.getText()), String.valueOf(password2.getText()), getArguments().getString("Token"));
        }
    }

    @Override
    public void navigateToHome(LoginAccount account) {
        // The account is cached before navigation, so the home screen can read it.
        accountManager.cacheLoginAccount(account);
        registerFillCodeListener.goToHome();
    }
}
