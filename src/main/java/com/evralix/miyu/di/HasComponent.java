package com.evralix.miyu.di;

/**
 * Exposes a component for injections.
 *
 * @param <C> type of component
 */
public interface HasComponent<C> {
    /**
     * Returns the component that callers use for injection.
     */
    C getComponent();
}
