package com.evralix.miyu.di.modules;

import dagger.Module;

/**
 * Activity 级依赖（ActivityComponent 尚未暴露任何对象）
 */
@Module
public class ActivityModule {
}
