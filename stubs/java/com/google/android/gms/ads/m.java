// Stand-in for the ads SDK's LoadAdError (shrunk to m): an ad error reported when a load fails.
package com.google.android.gms.ads;

public class m extends a {

    public m(int code, String message) {
        super(code, message);
    }
}
