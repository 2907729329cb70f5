// Stand-in for Firebase's component container: what a component factory asks for its dependencies;
// a(Class) gives one instance, b(Class) the set of everything contributed for that type.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T a(Class<T> anInterface);

    <T> Set<T> b(Class<T> anInterface);
}
