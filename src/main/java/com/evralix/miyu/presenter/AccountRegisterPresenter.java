/*
 * Registration presenter that keeps its view and registers itself with it through setPresenter
 * during construction, so the view can call back into it.
 */
package com.evralix.miyu.presenter;

import com.evralix.miyu.contract.AccountRegisterContract;

public class AccountRegisterPresenter implements AccountRegisterContract.Presenter {

    private final AccountRegisterContract.View mView;


    public AccountRegisterPresenter(AccountRegisterContract.View accountRegisterView) {
        this.mView = accountRegisterView;
        mView.setPresenter(this);

    }

    @Override
    public void registerAccount(String mobile) {

    }


    @Override
    public int validateAccountMobile(String code) {

        return 0;
    }
}
