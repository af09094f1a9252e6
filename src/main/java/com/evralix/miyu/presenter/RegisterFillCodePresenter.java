/*
 * Drives the last registration step. It sends the phone number, both password entries and a token
 * to the account manager, and turns the returned errCode into a toast. On success it logs straight
 * in with the new account, because setPassWord chains into login on errCode 0. login then sends
 * the view home with the account, or back to the login screen. Both requests run on the IO
 * scheduler and deliver their results on the Android main thread, so every view call happens on
 * the UI thread.
 */
package com.evralix.miyu.presenter;

import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginResp;
import com.evralix.miyu.contract.RegisterFillCodeContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterFillCodePresenter implements RegisterFillCodeContract.Presenter
{

    private final RegisterFillCodeContract.View mView;
    private AccountManagerImpl mManager;

    /**
     * Registers itself with the view first so the view can call back. The manager is the shared
     * singleton instance.
     */
    public RegisterFillCodePresenter( RegisterFillCodeContract.View view )
    {
        mView = view;
        mView.setPresenter( this );
        mManager = AccountManagerImpl.getInstance();
    }

    @Override
    public void setPassWord( String phoneNum, String pwd1, String pwd2, String token )
    {
        mManager.setPassword( phoneNum, pwd1, pwd2, token )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Subscriber<LoginResp>()
                {
                    @Override
                    public void onCompleted()
                    {

                        Log.e( "Presentercode", "onCompleted" );
                    }

                    @Override
                    public void onError( Throwable e )
                    {
                        // Failures here are only logged, so the user sees no toast, unlike the
                        // other register presenters.
                        Log.e( "Presentercode", "Network Error" );
                        if ( e != null )
                        {
                            Log.e( "Presentercode", e.toString() );
                        }
                    }

                    @Override
                    public void onNext( LoginResp s )
                    {
                        Log.e( "Presentercode", "" + s.errCode );
                        Log.e( "Presentercode", "" + s.account );
                        // Codes 1 to 6 each show one toast. Any other code matches no case and
                        // leaves the screen unchanged.
                        switch ( s.errCode )
                        {
                            case 0:
                                mView.showToast( "密码设置成功" );
                                // Code 0 must carry an account, since its id and token are read
                                // here. The id is saved before login starts, so it is stored even
                                // if that login fails.
                                mView.saveUser_id( s.account.id );
                                // The numeric id is passed as its decimal string, so 42 becomes
                                // "42".
                                login( String.valueOf( s.account.id ), s.account.token );
                                break;
                            case 1:
                                mView.showToast( "用户名或密码不能为空" );
                                break;
                            case 2:
                                mView.showToast( "两次密码输入不一致" );
                                break;
                            case 3:
                                mView.showToast( "此手机尚未通过验证" );
                                break;
                            case 4:
                                mView.showToast( "创建用户错误" );
                                break;
                            case 5:
                                mView.showToast( "用户名已存在" );
                                break;
                            case 6:
                                mView.showToast( "token过期请重新获取验证码" );
                                break;
                        }
                    }

                } );
    }

    @Override
    public void login( String user_id, String token )
    {
        mManager.loginToken( user_id, token )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Subscriber<LoginResp>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError( Throwable e )
                    {
                        Log.e( "registerFillCodeLogin", e.toString() );
                        // Any error from the token login falls back to the login screen rather
                        // than leaving the user on this page.
                        mView.toLoginFragment();
                    }

                    @Override
                    public void onNext( LoginResp loginResp )
                    {


                        Log.e( "registerFillCodeLogin", loginResp.errCode + "" );
                        // Only code 0 counts as a successful login. Every other code also ends on
                        // the login screen.
                        if ( loginResp.errCode == 0 )
                        {
                            mView.navigateToHome( loginResp.account );
                        }
                        else
                        {
                            mView.toLoginFragment();
                        }

                    }
                } );

    }
}
