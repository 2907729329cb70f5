// Stand-in for Firebase's HeartBeatInfo (shrunk to p.f_2): a(tag) says which heartbeats are due.
package com.google.firebase.p;

public interface f_2 {

    enum a {
        NONE,
        SDK,
        GLOBAL,
        COMBINED
    }

    a a(String heartBeatTag);
}
