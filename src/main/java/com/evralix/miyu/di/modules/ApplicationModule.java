package com.evralix.miyu.di.modules;

import com.evralix.miyu.navigator.Navigator;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * 应用级依赖
 */
@Module
public class ApplicationModule {
    /**
     * The component caches the result, so every injection shares one Navigator.
     */
    @Provides
    @Singleton
    Navigator provideNavigator() {
        return Navigator.getInstance();
    }
}
