/*
 * Pairs the login screen: the presenter logs in with a user name and password or downloads from a
 * URL, and the view either moves home with the account or shows a toast.
 */
package com.evralix.miyu.contract;

import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface LoginContract {
    interface View extends BaseView<Presenter> {
        void  navigateToHome(LoginAccount account );
        void showToast(String msg);
    }
    interface  Presenter extends BasePresenter{
        void login(String userName,String passWord);
        void downloadRecorder(String url);
    }
}
