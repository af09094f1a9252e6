/*
 * Dagger scope annotation, kept at runtime, marking bindings held once per activity component.
 */
package com.evralix.miyu.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME) public @interface PerActivity {
}
