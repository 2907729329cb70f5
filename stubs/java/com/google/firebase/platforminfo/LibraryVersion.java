// Stand-in for Firebase's LibraryVersion: a library name getLibraryName() and version
// getVersion(), equal by value so they can be kept in Sets.
package com.google.firebase.platforminfo;

import java.util.Objects;

public final class LibraryVersion {

    private final String name;
    private final String version;

    private LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Null name or version is accepted here, unlike Firebase's AutoValue-generated class, which
     * throws NullPointerException for either.
     */
    public static LibraryVersion create(String name, String version) {
        return new LibraryVersion(name, version);
    }

    public String getLibraryName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) obj;
        return Objects.equals(name, other.name) && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        return name + "/" + version;
    }
}
