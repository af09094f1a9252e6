/*
 * Shows the phone-and-password login screen and sends the entered text to a presenter. On success,
 * it starts the signaling service and asks the host activity to go home. The host activity has to
 * implement LoginListener, and setPresenter must be called before the login button is pressed.
 * Watchers on both inputs show each clear icon only while its field has text. The other taps are
 * passed on to the host as navigation requests.
 */
package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.MiyuVoiceConfig;
import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.LoginContract;
import com.evralix.miyu.service.WNSignalingService;

public class LoginFragment extends BaseFragment implements LoginContract.View {
    @Bind(R.id.et_phone_num)
    EditText phoneNum;

    @Bind(R.id.et_code)
    EditText code;

    @Bind(R.id.iv_delete_num)
    ImageView deletNum;

    @Bind(R.id.iv_delete_code)
    ImageView deletCode;

    private SharedPreferences mSharePre;
    private LoginContract.Presenter mPresenter;
    private LoginListener loginListener;

    private AccountManager accountManager = AccountManagerImpl.getInstance();

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Navigation callbacks that the host activity implements, so this fragment never switches
     * screens itself.
     */
    public interface LoginListener {
        void backToWelcomeFragment();

        void toRegisterPhoneFromLogin();

        void toFindCode();

        void goToHomeAct();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // LoginListener.
        loginListener = (LoginListener) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills the bound view fields, and onViewCreated needs them when it attaches the watchers.
        ButterKnife.bind(this, view);
        // Opened under the shared config name in private mode, and stored for the life of the
        // fragment.
        mSharePre = MiyuApplication.getInstance().getSharedPreferences(MiyuVoiceConfig.SP_CONFIG, Context.MODE_PRIVATE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The icon is visible only when the field is not empty; typing "1" shows it, and deleting
        // back to "" hides it.
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deletNum.setVisibility(View.VISIBLE);
                } else {
                    deletNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deletCode.setVisibility(View.VISIBLE);
                } else {
                    deletCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.iv_back)
    void back() {
        loginListener.backToWelcomeFragment();
    }

    @OnClick(R.id.tv_register)
    void register() {
        loginListener.toRegisterPhoneFromLogin();
    }

    @OnClick(R.id.tv_forget_code)
    void findCode() {
        loginListener.toFindCode();
    }

    @OnClick(R.id.btn_login)
    void login() {
        // Both fields are read as plain strings, and validation is left to the presenter; a null
        // presenter here would throw.
        mPresenter.login(String.valueOf(phoneNum.getText()), String.valueOf(code.getText()));
    }

    @OnClick(R.id.iv_delete_num)
    void deleteNum() {
        // Setting empty text fires the watcher with length 0, which hides the clear icon as well.
        phoneNum.setText("");
    }

    @OnClick(R.id.iv_delete_code)
    void deleteCode() {
        code.setText("");
    }

    @OnClick(R.id.rl_phone_num)
    void setPhoneNum() {
        // Focus is moved first so that the keyboard request targets the field that now holds
        // focus.
        phoneNum.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) phoneNum.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(phoneNum, 0);
    }

    @OnClick(R.id.rl_code)
    void setCode() {
        code.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(code, 0);
    }

    @Override
    public void navigateToHome(LoginAccount account) {
        // The service is started before the host navigates, so it is already running when the home
        // screen opens.
        Intent intent = WNSignalingService.getCallingIntent(getActivity());
        getActivity().startService(intent);
        loginListener.goToHomeAct();
    }

    @Override
    public void showToast(String content) {
        showToastMessage(content);
    }
}
