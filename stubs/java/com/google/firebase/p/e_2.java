// Stand-in for Firebase's heartbeat consumer marker (shrunk to p.e_2).
package com.google.firebase.p;

public interface e_2 {
}
