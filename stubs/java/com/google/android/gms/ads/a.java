// Stand-in for the ads SDK's AdError (shrunk to a): an error code and message.
package com.google.android.gms.ads;

public class a {

    private final int code;
    private final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "code=" + code + ", message=" + message;
    }
}
