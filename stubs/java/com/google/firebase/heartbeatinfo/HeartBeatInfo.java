// Stand-in for Firebase's HeartBeatInfo: getHeartBeatCode(tag) says which heartbeats are due.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {

    enum HeartBeat {
        NONE,
        SDK,
        GLOBAL,
        COMBINED
    }

    HeartBeat getHeartBeatCode(String heartBeatTag);
}
