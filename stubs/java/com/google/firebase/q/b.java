// Stand-in for Firebase's Provider (shrunk to q.b): supplies a value on demand.
package com.google.firebase.q;

public interface b<T> {
    T get();
}
