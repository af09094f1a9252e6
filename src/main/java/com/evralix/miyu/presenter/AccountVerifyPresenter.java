/*
 * Verification presenter that stores its view and registers itself on it with setPresenter as soon
 * as it is constructed.
 */
package com.evralix.miyu.presenter;

import com.evralix.miyu.contract.AccountVerifyContract;

public class AccountVerifyPresenter implements AccountVerifyContract.Presenter {

  final AccountVerifyContract.View mView;

  public AccountVerifyPresenter(AccountVerifyContract.View verifyView) {
    this.mView = verifyView;
    mView.setPresenter(this);

  }

  @Override
  public void verifyAccount(String mobile, String verifyCode) {

  }

  @Override
  public int validateVerifyCode(String code) {
    return 0;
  }
}
