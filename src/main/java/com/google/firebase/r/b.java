package com.google.firebase.r;

import com.google.android.gms.common.internal.r;

public class b {
    private String a;

    public b(String str) {
        this.a = str;
    }

    /**
     * Equality and hash depend only on the token field a, so instances holding the same token are
     * interchangeable as keys.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof b)) {
            return false;
        }
        return r.a(this.a, ((b) obj).a);
    }

    public int hashCode() {
        return r.b(this.a);
    }

    public String toString() {
        r.a helper = r.c(this);
        helper.a("token", this.a);
        return helper.toString();
    }
}
