/*
 * Adds entries to the container's LibraryVersion set. create adds a fixed name and version, while
 * fromContext requires a Context and computes the version from it with the extractor only when the
 * container runs the factory.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

    public interface VersionExtractor<T> {
        String extract(T context);
    }

    public static Component<?> create(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    public static Component<?> fromContext(final String name, final VersionExtractor<Context> extractor) {
        Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(container -> LibraryVersion.create(name, extractor.extract(container.get(Context.class))));
        return builder.build();
    }
}
