package com.evralix.miyu.presenter;

import com.evralix.miyu.contract.WelcomeContract;

/**
 * 欢迎界面的 presenter，创建时交给它的 view
 */
public class WelcomePresenter implements WelcomeContract.Presenter {
    private final WelcomeContract.View mView;

    public WelcomePresenter(WelcomeContract.View view) {
        mView = view;
        // The view keeps the presenter, so callers may drop the returned object.
        mView.setPresenter(this);
    }
}
