// Stand-in for Firebase's UserAgentPublisher: the user-agent string.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
