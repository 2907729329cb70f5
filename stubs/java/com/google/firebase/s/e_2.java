// Stand-in for Firebase's GlobalLibraryVersionRegistrar (shrunk to s.e_2): the process-wide
// registrar a(); b() gives an unmodifiable copy of its library versions (nothing here registers
// any, so it stays empty).
package com.google.firebase.s;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class e_2 {

    private static final e_2 INSTANCE = new e_2();

    private final Set<g_2> versions = new HashSet<>();

    private e_2() {
    }

    public static e_2 a() {
        return INSTANCE;
    }

    public Set<g_2> b() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
