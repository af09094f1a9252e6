/*
 * Pairs a registration view, which adds nothing to BaseView, with a presenter that registers a
 * mobile number and validates a code as an int.
 */
package com.evralix.miyu.contract;

import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface AccountRegisterContract {

    interface View extends BaseView<Presenter> {


    }
    interface Presenter extends BasePresenter{
        void registerAccount(String mobile);
        int validateAccountMobile(String code);
    }
}
