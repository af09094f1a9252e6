package com.evralix.miyu.view.activity;

import com.evralix.miyu.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a WelcomeActivity's injected members: first everything BaseActivity declares, through the
 * supertype injector, then loginPresenter from its provider. create is the factory, and both
 * dependencies are expected to be non-null.
 */
public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LoginPresenter> loginPresenterProvider;

  public WelcomeActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenter> loginPresenterProvider) {
    // Java asserts run only when enabled, so with them off a null argument passes through
    // unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert loginPresenterProvider != null;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    // Calls get() once per injection; whether that yields a new presenter depends on the provider.
    instance.loginPresenter = loginPresenterProvider.get();
  }

  public static MembersInjector<WelcomeActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenter> loginPresenterProvider) {
    return new WelcomeActivity_MembersInjector(supertypeInjector, loginPresenterProvider);
  }
}
