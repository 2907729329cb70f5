package com.google.firebase;

import android.app.Application;
import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.p.f_2;
import com.google.firebase.s.g_2;
import com.google.firebase.s.h_2;
import com.google.firebase.s.i;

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
    private ComponentContainer container(Set<g_2> versions) {
        return new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T a(Class<T> type) {
                return (T) app;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> b(Class<T> type) {
                return type == g_2.class ? (Set<T>) versions : Collections.emptySet();
            }
        };
    }

    @Test
    public void theHeartbeatIsCombinedThenSdkOnlyThenNoneOnTheSameDay() {
        f_2 heartbeat = com.google.firebase.p.d_2.b().create(container(Collections.emptySet()));
        assertEquals(f_2.a.COMBINED, heartbeat.a("fire-core"));
        assertEquals(f_2.a.SDK, heartbeat.a("fire-analytics"));
        assertEquals(f_2.a.NONE, heartbeat.a("fire-core"));
    }

    @Test
    public void theUserAgentJoinsTheInjectedVersions() {
        Set<g_2> versions = new LinkedHashSet<>(List.of(g_2.a("x", "1"), g_2.a("y", "2")));
        i userAgent = com.google.firebase.s.d_2.b().create(container(versions));
        assertEquals("x/1 y/2", userAgent.a());
        assertEquals("", com.google.firebase.s.d_2.b().create(container(Collections.emptySet())).a());
    }

    @Test
    public void libraryVersionComponentsCarryAFixedOrAContextComputedVersion() {
        g_2 fixed = (g_2) h_2.a("fire-x", "1.2").create(container(Collections.emptySet()));
        assertEquals("fire-x/1.2", fixed.b() + "/" + fixed.c());
        h_2.a<Context> packageName = Context::getPackageName;
        g_2 computed = (g_2) h_2.b("android-app", packageName).create(container(Collections.emptySet()));
        assertEquals("com.calleza.quotespro", computed.c());
    }

    @Test
    public void tokenValuesAreEqualByTokenAndPrintIt() {
        com.google.firebase.r.b token = new com.google.firebase.r.b("abc");
        assertEquals(new com.google.firebase.r.b("abc"), token);
        assertEquals(new com.google.firebase.r.b("abc").hashCode(), token.hashCode());
        assertNotEquals(new com.google.firebase.r.b("abd"), token);
        assertEquals("b{token=abc}", token.toString());
    }

    @Test
    public void theKotlinVersionIsTheOneOnTheClassPath() {
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), com.google.firebase.s.f_2.a());
    }
}
