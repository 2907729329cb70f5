// Stand-in for Firebase's HeartBeatConsumer marker.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
