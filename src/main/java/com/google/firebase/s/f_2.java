package com.google.firebase.s;

public final class f_2 {
    public static String a() {
        // Returns null rather than throwing when that class is absent at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
