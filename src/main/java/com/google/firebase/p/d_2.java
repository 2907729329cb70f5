package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.t;
import com.google.firebase.components.y;
import com.google.firebase.q.b;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
    private static final ThreadFactory b = runnable -> new Thread(runnable, "heartbeat-information-executor");

    private b<g_2> a_4;

    private d_2(Context context, Set<e_2> set) {
        // Core size 0 and max 1 allow at most one worker thread, and that thread ends after 30 s
        // idle. Extra tasks wait in the unbounded queue instead of starting more threads.
        this(new y(() -> g_2.a(context)), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), b));
    }

    d_2(b<g_2> provider, Set<e_2> set, Executor executor) {
        this.a_4 = provider;
    }

    public static m<f_2> b() {
        m.b builder = m.a(f_2.class);
        builder.b(t.h(Context.class));
        builder.b(t.i(e_2.class));
        builder.f(container -> new d_2(container.a(Context.class), container.b(e_2.class)));
        return builder.d();
    }

    @Override
    public f_2.a a(String str) {
        // One timestamp feeds both checks, so they judge the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkBeat = this.a_4.get().d(str, currentTimeMillis);
        boolean globalBeat = this.a_4.get().c(currentTimeMillis);
        // COMBINED needs both checks true. GLOBAL wins over SDK when only one is true. NONE means
        // neither.
        return (sdkBeat && globalBeat) ? f_2.a.COMBINED : globalBeat ? f_2.a.GLOBAL : sdkBeat ? f_2.a.SDK : f_2.a.NONE;
    }
}
