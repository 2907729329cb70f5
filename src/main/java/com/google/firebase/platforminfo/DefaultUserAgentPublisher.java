/*
 * Builds a user-agent string that lists library names and versions. The part from the
 * LibraryVersion set supplied by the component container is formatted once in the constructor and
 * kept. The versions held by GlobalLibraryVersionRegistrar are read and formatted again on each
 * getUserAgent call, so entries registered there later still appear.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {

    private final String javaSDKVersionUserAgent;

    private final GlobalLibraryVersionRegistrar gamesSDKRegistrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar provider) {
        this.javaSDKVersionUserAgent = toUserAgent(libraryVersions);
        this.gamesSDKRegistrar = provider;
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(container -> new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
        return builder.build();
    }

    /**
     * Joins each entry's getLibraryName() and getVersion() with '/' and separates entries with one
     * space, with no trailing space. For example, "x","1" and "y","2" give "x/1 y/2"; an empty set
     * gives "".
     */
    private static String toUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = libraryVersions.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registered versions the stored string is returned unchanged, so no trailing
        // space is added.
        if (this.gamesSDKRegistrar.getRegisteredVersions().isEmpty()) {
            return this.javaSDKVersionUserAgent;
        }
        // The two parts are joined by one space; for example, a stored "x/1" and a registered
        // "g/2" give "x/1 g/2". If the stored part is empty, the result starts with that space.
        return this.javaSDKVersionUserAgent + ' ' + toUserAgent(this.gamesSDKRegistrar.getRegisteredVersions());
    }
}
