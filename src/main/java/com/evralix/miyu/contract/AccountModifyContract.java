/*
 * Pairs the account-editing view and presenter: the presenter sends profile edits or an image
 * upload for a user and token, and the view saves the returned account and shows toasts.
 */
package com.evralix.miyu.contract;

import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

import java.io.File;

public interface AccountModifyContract {

    interface View extends BaseView<Presenter>{
        void saveAccountInfo(LoginAccount loginAccount);
        void showToast(String msg);
    }
    interface Presenter extends BasePresenter{
        void modifyAccountInfo(int user_id,String token,String nickname,String signature,String gender,String birthday);
        void uploadImg(int user_id,String token,File file,String type);
    }
}
