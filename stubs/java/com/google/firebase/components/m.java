// Stand-in for Firebase's Component (shrunk to m): the interface it provides, its dependencies,
// whether it is contributed into a set, and the factory that makes its instance. a(Class) and
// h(Class) (set contribution) start a builder m.b; g(value, Class) is a set contribution of a fixed
// value.
package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class m<T> {

    private final Set<Class<? super T>> providedInterfaces;
    private final Set<t> dependencies;
    private final boolean setContribution;
    private final ComponentFactory<T> factory;

    private m(Set<Class<? super T>> providedInterfaces, Set<t> dependencies, boolean setContribution,
            ComponentFactory<T> factory) {
        this.providedInterfaces = Collections.unmodifiableSet(new LinkedHashSet<>(providedInterfaces));
        this.dependencies = Collections.unmodifiableSet(new LinkedHashSet<>(dependencies));
        this.setContribution = setContribution;
        this.factory = factory;
    }

    public static <T> b<T> a(Class<T> anInterface) {
        return new b<>(anInterface, false);
    }

    /** A builder for a component contributed into the set of anInterface. */
    public static <T> b<T> h(Class<T> anInterface) {
        return new b<>(anInterface, true);
    }

    /** A set contribution whose instance is the given value. */
    public static <T> m<T> g(T value, Class<T> anInterface) {
        return h(anInterface).f(container -> value).d();
    }

    /** Makes this component's instance, taking dependencies from the container. */
    public T create(ComponentContainer container) {
        return factory.create(container);
    }

    public static final class b<T> {

        private final Set<Class<? super T>> providedInterfaces = new LinkedHashSet<>();
        private final Set<t> dependencies = new LinkedHashSet<>();
        private final boolean setContribution;
        private ComponentFactory<T> factory;

        private b(Class<T> anInterface, boolean setContribution) {
            providedInterfaces.add(Objects.requireNonNull(anInterface, "anInterface"));
            this.setContribution = setContribution;
        }

        /** Adds a dependency. */
        public b<T> b(t dependency) {
            dependencies.add(Objects.requireNonNull(dependency, "dependency"));
            return this;
        }

        /** Sets the factory. */
        public b<T> f(ComponentFactory<T> factory) {
            this.factory = Objects.requireNonNull(factory, "factory");
            return this;
        }

        /** Builds the component; the factory must be set. */
        public m<T> d() {
            if (factory == null) {
                throw new IllegalStateException("Missing component factory");
            }
            return new m<>(providedInterfaces, dependencies, setContribution, factory);
        }
    }
}
