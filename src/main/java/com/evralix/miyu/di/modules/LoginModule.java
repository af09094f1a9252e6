/*
 * Dagger module that binds AccountManager to AccountManagerImpl.getInstance(); the binding is
 * unscoped, so getInstance is called on each injection.
 */
package com.evralix.miyu.di.modules;

import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginModule {
    @Provides
    AccountManager provideLoginMgr(){
        return AccountManagerImpl.getInstance();
    }
}
