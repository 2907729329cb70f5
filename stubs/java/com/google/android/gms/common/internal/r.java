// Stand-in for the Play services Objects helper (shrunk to r): equality and hashing hand on to
// java.util.Objects; c(obj) starts a toString helper giving e.g. "b{token=abc}".
package com.google.android.gms.common.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class r {

    private r() {
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static int b(Object... values) {
        return Objects.hash(values);
    }

    public static a c(Object instance) {
        return new a(instance.getClass().getSimpleName());
    }

    /** Collects name=value pairs after the simple class name. */
    public static final class a {

        private final String className;
        private final List<String> fields = new ArrayList<>();

        private a(String className) {
            this.className = className;
        }

        public a a(String name, Object value) {
            fields.add(name + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            return className + "{" + String.join(", ", fields) + "}";
        }
    }
}
