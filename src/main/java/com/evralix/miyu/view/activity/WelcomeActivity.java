/*
 * Hosts the welcome, login and registration screens as fragments in one container, and switches
 * between them when a fragment calls one of the listener methods. onCreate first starts the home
 * screen if an account is cached. It then takes back each fragment saved in the earlier state, or
 * makes a new one, and gives each a new presenter; only the welcome fragment is added to the
 * container, and only on a fresh start. onSaveInstanceState stores the fragments that are added
 * under fixed keys, and restore reads them back by the same keys. Each jump hands switchFragment
 * the outgoing fragment, the incoming one and the container, sometimes with an extra string and a
 * token.
 */
package com.evralix.miyu.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.miyu.R;
import com.evralix.miyu.presenter.LoginPresenter;
import com.evralix.miyu.presenter.RegisterFillCodePresenter;
import com.evralix.miyu.presenter.RegisterMsgPresenter;
import com.evralix.miyu.presenter.RegisterPhonePresenter;
import com.evralix.miyu.presenter.WelcomePresenter;
import com.evralix.miyu.view.fragment.LoginFragment;
import com.evralix.miyu.view.fragment.RegisterFillCodeFragment;
import com.evralix.miyu.view.fragment.RegisterMsgFragment;
import com.evralix.miyu.view.fragment.RegisterPhoneFragment;
import com.evralix.miyu.view.fragment.WelcomeFragment;

import javax.inject.Inject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements WelcomeFragment.WelcomeListener,RegisterPhoneFragment.RegisterPhoneListener,RegisterMsgFragment.RegisterMsgListener,LoginFragment.LoginListener,RegisterFillCodeFragment.RegisterFillCodeListener{

    /**
     * All five fields are set in onCreate, then read by onSaveInstanceState and the jump methods.
     */
    private WelcomeFragment welcomeFragment;
    private LoginFragment loginFragment;
    private RegisterPhoneFragment registerPhoneFragment;
    private RegisterFillCodeFragment registerFillCodeFragment;
    private RegisterMsgFragment registerMsgFragment;

    /**
     * Filled by WelcomeActivity_MembersInjector from its provider; the presenters in onCreate are
     * separate instances built there.
     */
    @Inject
    LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a cached account the home screen is started, yet this activity carries on and still
        // sets up its layout and fragments below.
        if (AccountManagerImpl.getInstance().getCachedAccount() != null) {
            Intent intent = HomeActivity.getCallingIntent(this);
            startActivity(intent);
        }

        setContentView(R.layout.activity_welcome);
        // A recreated screen takes back the fragments saved in onSaveInstanceState; the others
        // are made anew, and each gets its presenter.
        welcomeFragment = (WelcomeFragment) restore(savedInstanceState, "welcome", new WelcomeFragment());
        // The presenter receives the fragment and is not kept in any field here.
        new WelcomePresenter(welcomeFragment);
        //假如savedInstanceState为空说明刚开始进入界面
        if (savedInstanceState == null) {
            // On recreation the fragment manager already holds the added fragment, so adding it
            // again would put a second copy in the container.
            addFragment(R.id.fragmentContainer, welcomeFragment);
        }

        registerPhoneFragment = (RegisterPhoneFragment) restore(savedInstanceState, "registerPhone", new RegisterPhoneFragment());
        new RegisterPhonePresenter(registerPhoneFragment);
        registerMsgFragment = (RegisterMsgFragment) restore(savedInstanceState, "registerMsg", new RegisterMsgFragment());
        new RegisterMsgPresenter(registerMsgFragment);
        loginFragment = (LoginFragment) restore(savedInstanceState, "login", new LoginFragment());
        new LoginPresenter(loginFragment);
        registerFillCodeFragment = (RegisterFillCodeFragment) restore(savedInstanceState, "registerFillCode", new RegisterFillCodeFragment());
        new RegisterFillCodePresenter(registerFillCodeFragment);
    }

    /**
     * Returns the fragment saved under key when state is non-null and holds one, and the freshly
     * made fragment otherwise. made is built by the caller even when a saved fragment wins, and is
     * then dropped.
     */
    private Fragment restore(Bundle state, String key, Fragment made) {
        Fragment saved = state == null ? null : getFragmentManager().getFragment(state, key);
        return saved != null ? saved : made;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys and fragments pair up by index, so both arrays must keep the same order, and the
        // keys must equal the ones onCreate passes to restore.
        String[] keys = {"welcome", "registerPhone", "registerMsg", "login", "registerFillCode"};
        Fragment[] fragments = {welcomeFragment, registerPhoneFragment, registerMsgFragment, loginFragment, registerFillCodeFragment};
        for (int i = 0; i < keys.length; i++) {
            // putFragment accepts only fragments the manager holds, so fragments never shown are
            // skipped and made fresh on recreation.
            if (fragments[i].isAdded()) {
                getFragmentManager().putFragment(outState, keys[i], fragments[i]);
            }
        }
    }

    @Override
    public void jumpToLoginFragment() {

        // Goes from welcome to login with an empty string as the extra argument.
        switchFragment(welcomeFragment, loginFragment, R.id.fragmentContainer,"");
    }

    @Override
    public void jumpToRegisterFragment() {
        Log.e("onKeyDown",(registerPhoneFragment == null) + "");
        // The "Welcome" string sets this entry to phone registration apart from the "" that
        // toRegisterPhoneFromLogin passes and the "Login" that toFindCode passes.
        switchFragment(welcomeFragment,  registerPhoneFragment, R.id.fragmentContainer,"Welcome");
    }

    @Override
    public void jumpToWelcomeFragment() {
        // Uses the three-argument form, without the extra string.
        switchFragment(registerPhoneFragment, welcomeFragment, R.id.fragmentContainer);
    }

    @Override
    public void jumpToRegisterMsgFragment() {
        switchFragment( registerPhoneFragment,  registerMsgFragment, R.id.fragmentContainer);
    }

    @Override
    public void jumpToRegisterMsgFragmentLogin() {
        // The same move as jumpToRegisterMsgFragment, but passes "Login".
        switchFragment( registerPhoneFragment, registerMsgFragment, R.id.fragmentContainer,"Login");
    }

    @Override
    public void jumpToRegisterPhoneFragment() {
        switchFragment( registerMsgFragment,  registerPhoneFragment, R.id.fragmentContainer);
    }

    @Override
    public void jumpToRegisterFillCodeFragment(String token) {
        // Passes the token on to the fill-code fragment with an empty string; the variant below
        // passes "Login" instead.
        switchFragment(registerMsgFragment,  registerFillCodeFragment, R.id.fragmentContainer,"",token);
    }

    @Override
    public void jumpToRegisterFillCodeFragmentLogin(String token) {
        switchFragment( registerMsgFragment,  registerFillCodeFragment, R.id.fragmentContainer,"Login",token);
    }

    @Override
    public void backToWelcomeFragment() {
        switchFragment( loginFragment,welcomeFragment, R.id.fragmentContainer);
    }

    @Override
    public void toRegisterPhoneFromLogin() {

        switchFragment( loginFragment,registerPhoneFragment, R.id.fragmentContainer,"");
    }

    @Override
    public void toFindCode() {
        // Moves between the same pair as toRegisterPhoneFromLogin; only the string differs,
        // "Login" instead of "".
        switchFragment( loginFragment,registerPhoneFragment, R.id.fragmentContainer,"Login");
    }

    @Override
    public void jumpToRegisterMsgFragmentFromFc() {
        switchFragment(registerFillCodeFragment,registerMsgFragment, R.id.fragmentContainer);
    }

    @Override
    public void toLoginFragment() {
        switchFragment( registerFillCodeFragment,loginFragment, R.id.fragmentContainer);
    }

    @Override
    public void goToHome() {
        // Opens home through the inherited navigator, then finishes this activity so Back does not
        // return to it.
        navigator.navigateToHome(this);
        finish();
    }

    @Override
    public void goToHomeAct() {
        // Only finishes; no home screen is started here.
        finish();
    }
}
