/*
 * Builds Firebase's heartbeat, user-agent and library-version components through their component
 * factories, hands each one a hand-made ComponentContainer, and checks what they report. It also
 * checks InternalTokenResult's value equality and string form, and that KotlinDetector finds the
 * Kotlin runtime on the classpath.
 */
package com.google.firebase;

import android.app.Application;
import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The analytics SDK's plumbing, called as the SDK calls it. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePlumbingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A container holding the app's Context and the given set of library versions. */
    private ComponentContainer container(Set<LibraryVersion> versions) {
        // get returns the Application whatever type is asked for, so this container suits only
        // factories that need a Context; any other request fails with a ClassCastException where
        // the result is used.
        return new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(Class<T> type) {
                return (T) app;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> setOf(Class<T> type) {
                // Only LibraryVersion has contributions here; every other set type comes back
                // empty.
                return type == LibraryVersion.class ? (Set<T>) versions : Collections.emptySet();
            }
        };
    }

    @Test
    public void theHeartbeatIsCombinedThenSdkOnlyThenNoneOnTheSameDay() {
        HeartBeatInfo heartbeat = com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo.component().create(container(Collections.emptySet()));
        // On one day, the first heartbeat for a library is COMBINED, a second library then gets
        // SDK only, and asking again for the first library gets NONE.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-core"));
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-analytics"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-core"));
    }

    @Test
    public void theUserAgentJoinsTheInjectedVersions() {
        // LinkedHashSet keeps insertion order, so the expected user agent lists the pairs as
        // name/version in that order, joined by spaces.
        Set<LibraryVersion> versions = new LinkedHashSet<>(List.of(LibraryVersion.create("x", "1"), LibraryVersion.create("y", "2")));
        UserAgentPublisher userAgent = com.google.firebase.platforminfo.DefaultUserAgentPublisher.component().create(container(versions));
        assertEquals("x/1 y/2", userAgent.getUserAgent());
        // An empty set of versions gives an empty user agent.
        assertEquals("", com.google.firebase.platforminfo.DefaultUserAgentPublisher.component().create(container(Collections.emptySet())).getUserAgent());
    }

    @Test
    public void libraryVersionComponentsCarryAFixedOrAContextComputedVersion() {
        LibraryVersion fixed = (LibraryVersion) LibraryVersionComponent.create("fire-x", "1.2").create(container(Collections.emptySet()));
        assertEquals("fire-x/1.2", fixed.getLibraryName() + "/" + fixed.getVersion());
        LibraryVersionComponent.VersionExtractor<Context> packageName = Context::getPackageName;
        // fromContext computes the version from the container's Context; with the package name as
        // extractor, the version is the app's package, com.calleza.quotespro.
        LibraryVersion computed = (LibraryVersion) LibraryVersionComponent.fromContext("android-app", packageName).create(container(Collections.emptySet()));
        assertEquals("com.calleza.quotespro", computed.getVersion());
    }

    @Test
    public void tokenValuesAreEqualByTokenAndPrintIt() {
        com.google.firebase.internal.InternalTokenResult token = new com.google.firebase.internal.InternalTokenResult("abc");
        // Equality and hash code follow the token alone.
        assertEquals(new com.google.firebase.internal.InternalTokenResult("abc"), token);
        assertEquals(new com.google.firebase.internal.InternalTokenResult("abc").hashCode(), token.hashCode());
        assertNotEquals(new com.google.firebase.internal.InternalTokenResult("abd"), token);
        assertEquals("InternalTokenResult{token=abc}", token.toString());
    }

    @Test
    public void theKotlinVersionIsTheOneOnTheClassPath() {
        // The detected version must match the Kotlin standard library actually loaded.
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), com.google.firebase.platforminfo.KotlinDetector.detectVersion());
    }
}
