/*
 * Pairs the phone-entry step: the presenter requests a verification code for a phone, and the view
 * moves on to the message step or shows a toast.
 */
package com.evralix.miyu.contract;

import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface RegisterPhoneContract {
    interface View extends BaseView<Presenter> {
        void showToast(String msg);
        void jumpToMsg();
    }
    interface  Presenter extends BasePresenter{
        void getVerificationCode(String phone);

    }
}
