/*
 * Root Dagger component in the singleton scope, built from the application module; it offers
 * member injection into BasePresenter and BaseActivity instances and exposes a Navigator.
 */
package com.evralix.miyu.di.components;

import com.evralix.miyu.di.modules.ApplicationModule;
import com.evralix.miyu.navigator.Navigator;
import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.activity.BaseActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    /**
     * Dagger injects only the members declared on the parameter's static type, so a subclass
     * passed here gets BasePresenter's injections only.
     */
    void inject(BasePresenter presenter);
    void inject(BaseActivity activity);

    Navigator getGlobalNavigator();
}
