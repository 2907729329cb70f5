// Stand-in for Firebase's component container: what a component factory asks for its dependencies;
// get(Class) gives one instance, setOf(Class) the set of everything contributed for that type.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);
}
