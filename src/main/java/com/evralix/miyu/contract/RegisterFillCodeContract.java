/*
 * Pairs a registration step: the presenter sets a password for a mobile number with a token, or
 * logs in by user id and token; the view may go home, go to login, store a user id or toast.
 */
package com.evralix.miyu.contract;

import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface RegisterFillCodeContract {
    interface View extends BaseView<Presenter> {
        void  navigateToHome(LoginAccount account);
        void showToast(String msg);
        void toLoginFragment();
        void saveUser_id(int user_id);
    }
    interface  Presenter extends BasePresenter{
        void login(String user_id,String token);
        void setPassWord(String mobile,String password1,String password2,String token);
    }
}
