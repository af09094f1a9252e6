/*
 * Pairs the SMS-code step: the presenter requests a code for a phone and verifies a code for a
 * mobile number, and the view receives a token or a toast.
 */
package com.evralix.miyu.contract;

import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface RegisterMsgContract {
    interface View extends BaseView<Presenter> {
        void showToast(String msg);
        void sendToken(String token);
    }
    interface  Presenter extends BasePresenter{
        void getVerificationCode(String phone);
        void verifyVerificationCode(String mobile,String verifycode);
    }
}
