// Stand-in for Firebase's UserAgentPublisher (shrunk to s.i): the user-agent string.
package com.google.firebase.s;

public interface i {
    String a();
}
