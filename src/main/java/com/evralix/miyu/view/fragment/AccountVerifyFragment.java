/*
 * Fragment screen for entering a verification code. onCreateView inflates the layout and binds the
 * views. A click on the verify button reads the typed code and asks the presenter to validate it;
 * only a zero result goes on to ask the presenter to verify the account. setPresenter must have
 * been called before the button is clicked.
 */
package com.evralix.miyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.miyu.R;
import com.evralix.miyu.contract.AccountVerifyContract;

public class AccountVerifyFragment extends BaseFragment implements AccountVerifyContract.View {
        @Bind(R.id.et_verify_code)
    EditText etVerifyCode;

    /**
     * Set only by setPresenter; registerAccountMobile dereferences it without a null check.
     */
    private AccountVerifyContract.Presenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.btn_verify)
    void registerAccountMobile() {
        String code = etVerifyCode.getEditableText().toString();
        int error = mPresenter.validateVerifyCode(code);
        if (error == 0) {
            mPresenter.verifyAccount("","");
        }
    }

    @Override
    public void setPresenter(AccountVerifyContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
