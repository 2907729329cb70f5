// Stand-in for Firebase's Dependency: required(Class) needs one instance, setOf(Class) the set of
// all contributions. Equal by value, so dependencies can be kept in a Set.
package com.google.firebase.components;

import java.util.Objects;

public final class Dependency {

    private final Class<?> anInterface;
    private final boolean set;

    private Dependency(Class<?> anInterface, boolean set) {
        this.anInterface = Objects.requireNonNull(anInterface, "anInterface");
        this.set = set;
    }

    /** A required dependency on one instance. */
    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, false);
    }

    /** A dependency on the set of all contributions. */
    public static Dependency setOf(Class<?> anInterface) {
        return new Dependency(anInterface, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Dependency)) {
            return false;
        }
        Dependency other = (Dependency) obj;
        return anInterface.equals(other.anInterface) && set == other.set;
    }

    @Override
    public int hashCode() {
        return Objects.hash(anInterface, set);
    }
}
