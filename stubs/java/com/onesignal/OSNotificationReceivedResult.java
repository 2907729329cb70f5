// Stand-in for the push SDK's OSNotificationReceivedResult: a received notification and its
// payload.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
