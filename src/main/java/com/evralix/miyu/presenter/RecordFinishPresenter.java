/*
 * Uploads a finished recording for the given user and token and reports back to the record-finish
 * view. The upload runs on io and replies on the main thread: errCode 0 caches the returned
 * account and calls commitFinish with a success message, an error shows a network-error toast, and
 * other codes produce nothing.
 */
package com.evralix.miyu.presenter;

import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginResp;
import com.evralix.miyu.contract.RecordFinishContract;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordFinishPresenter implements RecordFinishContract.Presenter {

    private RecordFinishContract.View mView;
    private AccountManagerImpl mManager;

    public RecordFinishPresenter(RecordFinishContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
        mManager = AccountManagerImpl.getInstance();

    }

    @Override
    public void uploadRecord(int user_id, String token, File file, String type) {
        // Same manager call as the profile-image upload, told apart only by the type argument.
        mManager.uploadFile(user_id, token, file, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("upLoad",e.toString());
                        mView.showToast("网络错误");
                    }

                    @Override
                    public void onNext(LoginResp loginResp) {
                        Log.e("upLoadRecord",loginResp.errCode+"");
                        Log.e("upLoadRecord",String.valueOf(loginResp.account));
                        switch (loginResp.errCode) {
                            case 0: {
                                // The reply carries an account, cached before the view is told the
                                // commit finished.
                                mManager.cacheLoginAccount(loginResp.account);
                                mView.commitFinish("提交成功");
                            }
                            break;

                        }

                    }
                });
    }
}
