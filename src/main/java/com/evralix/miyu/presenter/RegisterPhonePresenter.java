/*
 * Handles the phone-number step of registration. It asks the account manager to send a
 * verification code to the number. Depending on the returned errCode, it either moves the view to
 * the code-entry screen or shows a toast. The request runs on the IO scheduler and results arrive
 * on the main thread.
 */
package com.evralix.miyu.presenter;

import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.BaseResp;
import com.evralix.miyu.contract.RegisterPhoneContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPhonePresenter implements RegisterPhoneContract.Presenter
{
    private final RegisterPhoneContract.View mView;
    private AccountManagerImpl mManager;


    public RegisterPhonePresenter( RegisterPhoneContract.View view )
    {
        mView = view;
        mView.setPresenter( this );
        mManager = AccountManagerImpl.getInstance();
    }

    @Override
    public void getVerificationCode( String phoneNum )
    {
        mManager.register( phoneNum )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Subscriber<BaseResp>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError( Throwable e )
                    {

                        // A transport failure never advances the screen, so the user stays here to
                        // retry.
                        mView.showToast( "网络错误" );

                    }

                    @Override
                    public void onNext( BaseResp s )
                    {
                        Log.e( "Presenter", "" + s.errCode );

                        // Both 0 and 2 advance to the message screen, so a number that already has
                        // a code can still enter it, and only 2 adds a toast. Codes 1 and 3 keep
                        // the user here, and unknown codes do nothing.
                        switch ( s.errCode )
                        {
                            case 0:
                                mView.jumpToMsg();
                                break;
                            case 1:
                                mView.showToast( "号码不能为空" );
                                break;
                            case 2:
                                mView.jumpToMsg();
                                mView.showToast( "已经获取验证码" );
                                break;

                            case 3:
                                mView.showToast( "号码格式错误" );
                                break;
                            default:
                                break;
                        }
                    }

                } );
    }
}
