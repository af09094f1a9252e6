package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evralix.miyu.R;
import com.evralix.miyu.contract.WelcomeContract;

/**
 * 欢迎界面：登录、注册两个入口
 */
public class WelcomeFragment extends BaseFragment implements WelcomeContract.View {
    private WelcomeContract.Presenter mPresenter;
    private WelcomeListener welcomeListener;

    public interface WelcomeListener {
        void jumpToLoginFragment();
        void jumpToRegisterFragment();
    }

    public WelcomeFragment() {
        // Kept across configuration changes. onAttach then rebinds the listener to the new
        // activity.
        setRetainInstance(true);
    }

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement WelcomeListener, or this cast throws
        // ClassCastException.
        welcomeListener = (WelcomeListener) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        // The buttons only forward to the host activity. mPresenter is not used here.
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                welcomeListener.jumpToLoginFragment();
            }
        });
        view.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                welcomeListener.jumpToRegisterFragment();
            }
        });
        return view;
    }
}
