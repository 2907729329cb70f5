// Stand-in for the push SDK's OSNotificationPayload: the fields the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public String bigPicture;
    public String launchURL;
}
