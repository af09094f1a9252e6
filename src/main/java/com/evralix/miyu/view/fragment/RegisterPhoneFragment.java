/*
 * Shows the first step of a phone-number flow. It serves registration and, when the arguments
 * carry Tag "Login", password recovery. That tag switches the title, hides both instruction lines,
 * and picks the callback jumpToMsg uses. A TextWatcher validates the number on every edit,
 * toggling the delete icon and the shared clickable flag. next asks the presenter for a
 * verification code only when that flag is set, then stores the number in shared preferences.
 */
package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.RegisterPhoneContract;
import com.evralix.miyu.utils.TextUtil;

public class RegisterPhoneFragment extends BaseFragment implements RegisterPhoneContract.View {

    /**
     * Only mWatcher sets this, after each edit. It stays false until the first valid number, so
     * next does nothing on an empty field.
     */
    private boolean clickable =false;
    private RegisterPhoneListener registerPhoneListener;
    private RegisterPhoneContract.Presenter mPresenter;
    @Bind(R.id.et_phone_num) EditText phoneNum;
    @Bind(R.id.iv_back) ImageView back;
    @Bind(R.id.tv_title) TextView title;
    @Bind(R.id.tv_next) TextView next;
    @Bind(R.id.tv_instruction1) TextView instruction1;
    @Bind(R.id.tv_instruction2) TextView instruction2;
    @Bind(R.id.iv_delete) ImageView delete;

    final private String SP = "WelcomeSP";

    @Override
    public void setPresenter(RegisterPhoneContract.Presenter presenter) {
        mPresenter = presenter;
    }
    public void showToast(String errorMsg) {
        showToastMessage(errorMsg);
    }
    /**
     * Picks the recovery or registration message step with the same Tag test as onCreateView;
     * missing arguments count as registration.
     */
    public void jumpToMsg() {
        if(getArguments()!=null && "Login".equals(getArguments().getString("Tag"))){
            registerPhoneListener.jumpToRegisterMsgFragmentLogin();
        }else{
            registerPhoneListener.jumpToRegisterMsgFragment();
        }
    }
    public interface RegisterPhoneListener {
        void jumpToWelcomeFragment();
        void jumpToRegisterMsgFragment();
        void jumpToRegisterMsgFragmentLogin();
    }
    /**
     * Retaining the instance keeps the fragment object, with its presenter and clickable flag,
     * across activity recreation.
     */
    public RegisterPhoneFragment(){
        setRetainInstance(true);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements RegisterPhoneListener;
        // every navigation call goes through this reference.
        registerPhoneListener= (RegisterPhoneListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_register_phone,container,false);
        ButterKnife.bind(this, view);
        if(getArguments()!=null && "Login".equals(getArguments().getString("Tag"))){
            title.setText("找回密码(1/3)");
            instruction1.setVisibility(View.GONE);
            instruction2.setVisibility(View.GONE);
        }else{
            title.setText("注册(1/3)");
            instruction1.setVisibility(View.VISIBLE);
            instruction2.setVisibility(View.VISIBLE);
        }
         initText();
        return view;
    }
    private void initText(){
        SpannableStringBuilder styledText = new SpannableStringBuilder(getResources().getString(R.string.str_register_explain));
        // Colors from character 9 to the end, so the resource must be at least nine characters
        // long or setSpan throws. For a 20-character string, characters 9 through 19 become
        // themePink.
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themePink)), 9, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        instruction2.setText(styledText);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // With no arguments the views keep their last state, whereas onCreateView falls back
            // to registration mode.
            if(getArguments()!=null){
                if("Login".equals(getArguments().getString("Tag"))){
                    title.setText("找回密码(1/3)");
                    instruction1.setVisibility(View.GONE);
                    instruction2.setVisibility(View.GONE);
                }else{
                    title.setText("注册(1/3)");
                    instruction1.setVisibility(View.VISIBLE);
                    instruction2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added after ButterKnife has bound phoneNum, next and delete, all of which the watcher
        // touches.
        phoneNum.addTextChangedListener(mWatcher);
    }

    @OnClick(R.id.iv_back)
    void back(){
        registerPhoneListener.jumpToWelcomeFragment();
    }
    @OnClick(R.id.tv_next)
    void next(){
        // The event is logged before the clickable check, so taps on the greyed button are counted
        // too.
        MobclickAgent.onEvent(getActivity(),"my001_03");
        // Greyed out while the number fails validation.
        if (!clickable) {
            return;
        }
        mPresenter.getVerificationCode(String.valueOf(phoneNum.getText()));
        // Stores the same text sent to the presenter under PhoneNum in WelcomeSP, written
        // synchronously by commit.
        getActivity().getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putString("PhoneNum",String.valueOf(phoneNum.getText())).commit();
    }
    @OnClick(R.id.iv_delete)
    void delete(){
        // Clearing the text fires mWatcher, which hides this icon and greys out next.
        phoneNum.setText("");
    }
    TextWatcher mWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.length() > 0) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // Validity is recomputed from the whole field after each edit, so pasted or deleted
            // text is judged the same as typed digits.
            if(TextUtil.checkPhoneNum(String.valueOf(phoneNum.getText()))){
                next.setTextColor(getResources().getColor(R.color.textPink));
                clickable=true;
            }else{
                next.setTextColor(getResources().getColor(R.color.textGray));
                clickable=false;
            }

        }
    };
}
