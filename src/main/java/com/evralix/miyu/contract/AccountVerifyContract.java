/*
 * Pairs a verification view, which adds nothing to BaseView, with a presenter that checks a mobile
 * number with its code and validates a code as an int.
 */
package com.evralix.miyu.contract;

import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface AccountVerifyContract {

    interface View extends BaseView<Presenter> {


    }
    interface Presenter extends BasePresenter{
        void verifyAccount(String mobile, String verifyCode);
        int validateVerifyCode(String code);
    }
}
