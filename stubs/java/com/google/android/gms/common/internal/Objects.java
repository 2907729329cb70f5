// Stand-in for the Play services Objects helper: equality and hashing hand on to java.util.Objects;
// toStringHelper(obj) starts a ToStringHelper giving e.g. "InternalTokenResult{token=abc}".
package com.google.android.gms.common.internal;

import java.util.ArrayList;
import java.util.List;

public final class Objects {

    private Objects() {
    }

    public static boolean equal(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }

    public static int hashCode(Object... values) {
        return java.util.Objects.hash(values);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance.getClass().getSimpleName());
    }

    /** Collects name=value pairs after the simple class name. */
    public static final class ToStringHelper {

        private final String className;
        private final List<String> fields = new ArrayList<>();

        private ToStringHelper(String className) {
            this.className = className;
        }

        public ToStringHelper add(String name, Object value) {
            fields.add(name + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            return className + "{" + String.join(", ", fields) + "}";
        }
    }
}
