/*
 * Handles the verification-code screen of registration. getVerificationCode asks the account
 * manager to send a code to a phone number, and verifyVerificationCode checks the code the user
 * typed. Each request runs on the IO scheduler with its results on the main thread, and the
 * response's errCode picks a toast. When the code is correct, the server token is handed to the
 * view. Network failures in either request show the same generic error toast.
 */
package com.evralix.miyu.presenter;

import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.BaseResp;
import com.evralix.data.entity.VerifyAccountResp;
import com.evralix.miyu.contract.RegisterMsgContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterMsgPresenter implements RegisterMsgContract.Presenter
{
    private final RegisterMsgContract.View mView;
    private AccountManagerImpl mManager;


    /**
     * Hooks itself into the view and takes the shared account manager singleton.
     */
    public RegisterMsgPresenter( RegisterMsgContract.View view )
    {
        mView = view;
        mView.setPresenter( this );
        mManager = AccountManagerImpl.getInstance();
    }

    @Override
    public void verifyVerificationCode( String phoneNum, String code )
    {
        mManager.verify( phoneNum, code )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Subscriber<VerifyAccountResp>()
                {
                    @Override
                    public void onCompleted()
                    {
                        Log.e( "Presenter", "onCompleted" );
                    }

                    @Override
                    public void onError( Throwable e )
                    {
                        Log.e( "Presenter", "Network Error" );
                        mView.showToast( "网络错误" );
                    }

                    @Override
                    public void onNext( VerifyAccountResp s )
                    {
                        Log.e( "Presenter", "" + s.errCode );
                        // Only code 0 moves forward. Codes 1 to 3 show a toast, and any other
                        // value is ignored.
                        switch ( s.errCode )
                        {
                            case 0 :
                                // The token is handed to the view unchanged. This presenter keeps
                                // no copy of it.
                                mView.sendToken( s.token );

                                break;
                            case 1:
                                mView.showToast( "用户名或者密码不能为空" );
                                break;

                            case 2 :
                                mView.showToast( "用户名已存在" );
                                break;
                            case 3 :
                                mView.showToast( "验证码错误" );
                                break;
                            default:
                                break;
                        }
                    }
                } );
    }

    @Override
    public void getVerificationCode( String phoneNum )
    {
        // Requests a code for the number. A repeat request comes back as errCode 2 in onNext, not
        // as an error.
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

                        mView.showToast( "网络错误" );

                    }

                    @Override
                    public void onNext( BaseResp s )
                    {
                        Log.e( "Presenter", "" + s.errCode );

                        // Code 0 has no case here and falls to default, so a successful request
                        // shows nothing on this screen.
                        switch ( s.errCode )
                        {
                            case 1:
                                mView.showToast( "号码不能为空" );
                                break;
                            case 2:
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
