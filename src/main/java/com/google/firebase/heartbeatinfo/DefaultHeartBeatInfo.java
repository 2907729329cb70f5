/*
 * Decides which heartbeat kinds are due for a tag by asking a HeartBeatInfoStorage, reached
 * through a provider, about an SDK-specific and a global heartbeat. The component registration
 * asks the container for a Context and the set of HeartBeatConsumer instances, then builds the
 * object through the private constructor.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultHeartBeatInfo implements HeartBeatInfo {
    private static final ThreadFactory THREAD_FACTORY = runnable -> new Thread(runnable, "heartbeat-information-executor");

    private Provider<HeartBeatInfoStorage> storageProvider;

    private DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> consumers) {
        // The storage lookup is wrapped in a Lazy provider, and the executor has no core threads,
        // at most one thread named by THREAD_FACTORY, and a 30-second keep-alive.
        this(new Lazy(() -> HeartBeatInfoStorage.getInstance(context)), consumers, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY));
    }

    DefaultHeartBeatInfo(Provider<HeartBeatInfoStorage> provider, Set<HeartBeatConsumer> consumers, Executor executor) {
        this.storageProvider = provider;
    }

    public static Component<HeartBeatInfo> component() {
        Component.Builder builder = Component.builder(HeartBeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartBeatConsumer.class));
        builder.factory(container -> new DefaultHeartBeatInfo(container.get(Context.class), container.setOf(HeartBeatConsumer.class)));
        return builder.build();
    }

    @Override
    public HeartBeatInfo.HeartBeat getHeartBeatCode(String heartBeatTag) {
        // One timestamp serves both checks so they judge the same moment, and both checks always
        // run as separate statements. The ternary then maps them: both true gives COMBINED, only
        // global gives GLOBAL, only SDK gives SDK, and neither gives NONE.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkBeat = this.storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTimeMillis);
        boolean globalBeat = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
        return (sdkBeat && globalBeat) ? HeartBeatInfo.HeartBeat.COMBINED : globalBeat ? HeartBeatInfo.HeartBeat.GLOBAL : sdkBeat ? HeartBeatInfo.HeartBeat.SDK : HeartBeatInfo.HeartBeat.NONE;
    }
}
