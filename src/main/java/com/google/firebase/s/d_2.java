package com.google.firebase.s;

import com.google.firebase.components.m;
import com.google.firebase.components.t;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i {

    private final String a;

    private final e_2 b;

    d_2(Set<g_2> set, e_2 provider) {
        this.a = d(set);
        this.b = provider;
    }

    public static m<i> b() {
        m.b builder = m.a(i.class);
        builder.b(t.i(g_2.class));
        builder.f(container -> new d_2(container.b(g_2.class), e_2.a()));
        return builder.d();
    }

    /**
     * Joins each entry's b() and c() with '/' and separates entries with one space, with no
     * trailing space. For example, "x","1" and "y","2" give "x/1 y/2"; an empty set gives "".
     */
    private static String d(Set<g_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<g_2> it = set.iterator();
        while (it.hasNext()) {
            g_2 next = it.next();
            sb.append(next.b());
            sb.append('/');
            sb.append(next.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * The part built from the injected set is fixed at construction. The provider's set is re-read
     * on each call and is appended after one space only when it is non-empty.
     */
    @Override
    public String a() {
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + d(this.b.b());
    }
}
