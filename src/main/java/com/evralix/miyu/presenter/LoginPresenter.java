/*
 * Handles login and a one-off file download for the login screen. login sends credentials through
 * AccountManagerImpl on io and, on the main thread, caches the account and opens home on errCode 0
 * or shows a toast for errCode 1 or 2; downloadRecorder fetches a URL and writes the returned
 * stream into external storage, staying on io throughout.
 */
package com.evralix.miyu.presenter;

import android.os.Environment;
import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginResp;
import com.evralix.miyu.contract.LoginContract;
import com.evralix.miyu.di.PerActivity;
import com.evralix.miyu.utils.FileUtil;

import java.io.InputStream;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@PerActivity
public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View mView;
    private AccountManagerImpl mManager;


    public LoginPresenter(LoginContract.View loginView) {
        this.mView = loginView;
        this.mView.setPresenter(this);

        mManager = AccountManagerImpl.getInstance();
    }

    @Override
    public void login(String userName, String passWord) {
        // Credentials are sent as given with no local emptiness check; an errCode of 1 in the
        // reply is shown as the empty-fields message.
        mManager.login(userName, passWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("presenter", e.toString());
                        // Any error from the request ends as a network-error toast.
                        mView.showToast("网络错误");
                    }

                    @Override
                    public void onNext(LoginResp loginResp) {
                        Log.e("presenter", loginResp.errCode+"");

                        // errCode 0 is success, 1 is shown as empty user name or password, 2 as
                        // unknown user or wrong password; other codes show nothing.
                        switch (loginResp.errCode) {
                            case 0: {
                                // Caching comes before navigation so the stored account is already
                                // current when home opens.
                                mManager.cacheLoginAccount(loginResp.account);
                                mView.navigateToHome(loginResp.account);
                            }
                            break;
                            case 1: {
                                mView.showToast("用户名密码不能为空");
                            }
                            break;
                            case 2: {
                                mView.showToast("用户名不存在或密码错误");

                            }
                            break;

                        }
                    }
                });
    }

    /**
     * Nothing reports back to the view on success or failure of the download.
     */
    @Override
    public void downloadRecorder(String url) {

        // Downloads on io, and the stream is saved there too, off the main thread.
        mManager.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<InputStream>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Download failures are only logged.
                        Log.e("SaveRecorder", e.toString());
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        Log.e("SaveRecorder",(inputStream != null)+"");
                        // A null stream is skipped; otherwise FileUtil.saveFile writes it under
                        // the external storage root, choosing the file name itself since only a
                        // directory and the stream are passed.
                        if (inputStream !=null){
                            FileUtil.saveFile(Environment.getExternalStorageDirectory().getAbsolutePath(),inputStream);
                        }
                    }
                });
    }

}
