// Stand-in for Firebase's Provider: supplies a value on demand.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
