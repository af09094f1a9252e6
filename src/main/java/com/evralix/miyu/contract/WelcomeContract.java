/*
 * Pairs the welcome screen's view and presenter, neither declaring anything beyond their base
 * types.
 */
package com.evralix.miyu.contract;

import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface WelcomeContract {

    interface View extends BaseView<Presenter> {


    }
    interface Presenter extends BasePresenter{

    }
}
