// Stand-in for Firebase's component factory: makes a component's instance from the container.
package com.google.firebase.components;

@FunctionalInterface
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
