// Stand-in for Firebase's Dependency (shrunk to t): h(Class) needs one instance, i(Class) the set
// of all contributions. Equal by value, so dependencies can be kept in a Set.
package com.google.firebase.components;

import java.util.Objects;

public final class t {

    private final Class<?> anInterface;
    private final boolean set;

    private t(Class<?> anInterface, boolean set) {
        this.anInterface = Objects.requireNonNull(anInterface, "anInterface");
        this.set = set;
    }

    /** A required dependency on one instance. */
    public static t h(Class<?> anInterface) {
        return new t(anInterface, false);
    }

    /** A dependency on the set of all contributions. */
    public static t i(Class<?> anInterface) {
        return new t(anInterface, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof t)) {
            return false;
        }
        t other = (t) obj;
        return anInterface.equals(other.anInterface) && set == other.set;
    }

    @Override
    public int hashCode() {
        return Objects.hash(anInterface, set);
    }
}
