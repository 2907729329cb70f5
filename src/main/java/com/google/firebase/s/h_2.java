package com.google.firebase.s;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.t;

public class h_2 {

    public interface a<T> {
        String a(T t);
    }

    /**
     * The value is fixed when the component is registered.
     */
    public static m<?> a(String name, String version) {
        return m.g(g_2.a(name, version), g_2.class);
    }

    /**
     * The value is computed from the container's Context only when the component is built.
     */
    public static m<?> b(final String name, final a<Context> transformer) {
        m.b builder = m.h(g_2.class);
        builder.b(t.h(Context.class));
        builder.f(container -> g_2.a(name, transformer.a(container.a(Context.class))));
        return builder.d();
    }
}
