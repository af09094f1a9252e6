/*
 * Marker interface tying a welcome view to LoginPresenter via BaseView.
 */
package com.evralix.miyu.view.fragment;

import com.evralix.miyu.presenter.LoginPresenter;
import com.evralix.miyu.view.BaseView;

public interface WelcomeView extends BaseView<LoginPresenter>{

}
