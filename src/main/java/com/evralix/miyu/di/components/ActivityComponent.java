/*
 * Dagger component in the per-activity scope that depends on the application component and uses
 * the activity module, with no injection methods or getters of its own.
 */
package com.evralix.miyu.di.components;

import com.evralix.miyu.di.PerActivity;
import com.evralix.miyu.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {


}
