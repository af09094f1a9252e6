/*
 * Empty marker type that every contract's Presenter extends; ApplicationComponent accepts it for
 * injection.
 */
package com.evralix.miyu.presenter;

public  interface BasePresenter {
}
