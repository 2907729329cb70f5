// Stand-in for the push SDK's received notification (shrunk to e1): its payload is field a.
package com.onesignal;

public class e1 {
    public d1 a;
}
