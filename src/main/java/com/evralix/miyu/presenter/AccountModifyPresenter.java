/*
 * Sends profile edits and file uploads for the logged-in user through AccountManagerImpl and
 * reacts to the server's reply. Each request runs on the io scheduler and its result arrives on
 * the Android main thread, where an errCode of 0 makes the returned account the cached one;
 * profile edits also show a success or network-error toast, while uploads only log.
 */
package com.evralix.miyu.presenter;

import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginResp;
import com.evralix.miyu.contract.AccountModifyContract;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountModifyPresenter implements AccountModifyContract.Presenter {

    private AccountModifyContract.View mView;
    /**
     * Obtained from AccountManagerImpl.getInstance() in the constructor; it makes the network
     * calls and caches accounts.
     */
    private AccountManagerImpl mManager;

    public AccountModifyPresenter(AccountModifyContract.View view) {
        this.mView = view;
        mManager = AccountManagerImpl.getInstance();

    }

    @Override
    public void modifyAccountInfo(int user_id, String token, String nickname, String signature, String gender, String birthday) {
        // Subscribing starts the request at once; subscribeOn moves it off the main thread and
        // observeOn brings the callbacks back so the view can be touched.
        mManager.modifyAccountInfo(user_id, token, nickname, signature, gender, birthday)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request observable ends here as a network-error
                        // toast.
                        mView.showToast("网络错误");
                    }

                    @Override
                    public void onNext(LoginResp loginResp) {
                        Log.e("LoginRespAccount",loginResp.errCode+"");
                        Log.e("LoginRespAccount",String.valueOf(loginResp.account));
                        // Only errCode 0 is handled: the success toast shows and the returned
                        // account replaces the cached one; any other code gives no feedback.
                        switch (loginResp.errCode) {
                            case 0: {
                                mView.showToast("资料修改成功");
                                mManager.cacheLoginAccount(loginResp.account);
                            }
                            break;

                        }

                    }
                });
    }

    @Override
    public void uploadImg(int user_id, String token, File file, String type) {
        // Uploads the file with the given type tag; the reply is a LoginResp, so the updated
        // account can be cached.
        mManager.uploadFile(user_id, token, file, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload failures are only logged, with no message to the user.
                        Log.e("upLoad",e.toString());
                    }

                    @Override
                    public void onNext(LoginResp loginResp) {
                        Log.e("upLoad",loginResp.errCode+"");
                        Log.e("upLoad",String.valueOf(loginResp.account));
                        // errCode 0 caches the returned account without telling the view; other
                        // codes are ignored.
                        switch (loginResp.errCode) {
                            case 0: {
                                mManager.cacheLoginAccount(loginResp.account);
                            }
                            break;

                        }

                    }
                });
    }
}
