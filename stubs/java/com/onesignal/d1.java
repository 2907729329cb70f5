// Stand-in for the push SDK's notification payload (shrunk to d1): title d, body e, additional
// data f, big picture URL g, launch URL h.
package com.onesignal;

import org.json.JSONObject;

public class d1 {
    public String d;
    public String e;
    public JSONObject f;
    public String g;
    public String h;
}
