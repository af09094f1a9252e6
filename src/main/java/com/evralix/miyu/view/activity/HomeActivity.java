package com.evralix.miyu.view.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evralix.data.AccountManagerImpl;
import com.evralix.miyu.R;
import com.evralix.miyu.presenter.HomeFollowPresenter;
import com.evralix.miyu.presenter.HomeHallPresenter;
import com.evralix.miyu.presenter.HomeSearchPresenter;
import com.evralix.miyu.view.fragment.HomeAccountFragment;
import com.evralix.miyu.view.fragment.HomeFollowFragment;
import com.evralix.miyu.view.fragment.HomeHallFragment;
import com.evralix.miyu.view.fragment.HomeSearchFragment;

/**
 * 主界面：大厅、关注、我的三个标签，搜索页由大厅打开
 */
public class HomeActivity extends BaseActivity implements HomeHallFragment.HomeHallListener,
        HomeAccountFragment.AccountListener, View.OnClickListener {
    private HomeHallFragment hallFragment;
    private HomeFollowFragment followFragment;
    private HomeSearchFragment searchFragment;
    private HomeAccountFragment accountFragment;
    /**
     * The fragment now in the container. Only showFragment changes it.
     */
    private Fragment currentFragment;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        hallFragment = new HomeHallFragment();
        // Each presenter registers itself with its view, so the presenter objects need not be
        // kept.
        new HomeHallPresenter(hallFragment);
        followFragment = new HomeFollowFragment();
        new HomeFollowPresenter(followFragment);
        searchFragment = new HomeSearchFragment();
        new HomeSearchPresenter(searchFragment);
        accountFragment = new HomeAccountFragment();
        addFragment(R.id.fragmentContainer, hallFragment);
        currentFragment = hallFragment;
        findViewById(R.id.tv_tab_hall).setOnClickListener(this);
        findViewById(R.id.tv_tab_follow).setOnClickListener(this);
        findViewById(R.id.tv_tab_account).setOnClickListener(this);
        // Starts welcome on top when no account is cached. Home itself is not finished.
        checkAccount(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the launch intent after this, because setIntent is not called.
        checkAccount(intent);
    }

    /**
     * 没有登录账号或刚退出登录时打开欢迎界面
     */
    private boolean checkAccount(Intent intent) {
        if (AccountManagerImpl.getInstance().getCachedAccount() == null
                || "user_logout".equals(intent.getStringExtra("start_type"))) {
            // Clearing start_type stops one logout intent from opening welcome again on later
            // checks.
            intent.removeExtra("start_type");
            startActivity(new Intent(this, WelcomeActivity.class));
            return false;
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the hall on return, so a topic picked in another activity takes effect.
        hallFragment.upData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_hall:
                showFragment(hallFragment);
                break;
            case R.id.tv_tab_follow:
                // Follow and account need an account. Without one the tab stays put and welcome
                // opens.
                if (checkAccount(getIntent())) {
                    showFragment(followFragment);
                }
                break;
            case R.id.tv_tab_account:
                if (checkAccount(getIntent())) {
                    showFragment(accountFragment);
                }
                break;
        }
    }

    private void showFragment(Fragment to) {
        if (to != currentFragment) {
            switchFragment(currentFragment, to, R.id.fragmentContainer);
            currentFragment = to;
            // Search opens from the hall, so the hall tab stays highlighted while search shows.
            tabColor(R.id.tv_tab_hall, to == hallFragment || to == searchFragment);
            tabColor(R.id.tv_tab_follow, to == followFragment);
            tabColor(R.id.tv_tab_account, to == accountFragment);
        }
    }

    /** The shown tab's text is pink, the others black. */
    private void tabColor(int id, boolean shown) {
        ((TextView) findViewById(id)).setTextColor(getResources().getColor(shown ? R.color.textPink : R.color.textBlack));
    }

    @Override
    public void toTopicSelect() {
        navigator.navigateToTopicSelectActivity(this);
    }

    @Override
    public void toSearch() {
        showFragment(searchFragment);
    }

    @Override
    public void navigateToModify() {
        navigator.navigateToAccountModify(this, AccountManagerImpl.getInstance().getCachedAccount());
    }

    @Override
    public void onBackPressed() {
        // On search, the first back clears the results and the second returns to the hall. Back
        // never leaves the activity from search.
        if (currentFragment == searchFragment) {
            if (!searchFragment.clearData()) {
                showFragment(hallFragment);
            }
        } else {
            super.onBackPressed();
        }
    }
}
