// Stand-in for Firebase's Component: the interface it provides, its dependencies, whether it is
// contributed into a set, and the factory that makes its instance. builder(Class) and
// intoSetBuilder(Class) (set contribution) start a Component.Builder; intoSet(value, Class) is a set
// contribution of a fixed value.
package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class Component<T> {

    private final Set<Class<? super T>> providedInterfaces;
    private final Set<Dependency> dependencies;
    private final boolean setContribution;
    private final ComponentFactory<T> factory;

    private Component(Set<Class<? super T>> providedInterfaces, Set<Dependency> dependencies,
            boolean setContribution, ComponentFactory<T> factory) {
        this.providedInterfaces = Collections.unmodifiableSet(new LinkedHashSet<>(providedInterfaces));
        this.dependencies = Collections.unmodifiableSet(new LinkedHashSet<>(dependencies));
        this.setContribution = setContribution;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<>(anInterface, false);
    }

    /** A builder for a component contributed into the set of anInterface. */
    public static <T> Builder<T> intoSetBuilder(Class<T> anInterface) {
        return new Builder<>(anInterface, true);
    }

    /** A set contribution whose instance is the given value. */
    public static <T> Component<T> intoSet(T value, Class<T> anInterface) {
        return intoSetBuilder(anInterface).factory(container -> value).build();
    }

    /** Makes this component's instance, taking dependencies from the container. */
    public T create(ComponentContainer container) {
        return factory.create(container);
    }

    public static final class Builder<T> {

        private final Set<Class<? super T>> providedInterfaces = new LinkedHashSet<>();
        private final Set<Dependency> dependencies = new LinkedHashSet<>();
        private final boolean setContribution;
        private ComponentFactory<T> factory;

        private Builder(Class<T> anInterface, boolean setContribution) {
            providedInterfaces.add(Objects.requireNonNull(anInterface, "anInterface"));
            this.setContribution = setContribution;
        }

        /** Adds a dependency. */
        public Builder<T> add(Dependency dependency) {
            dependencies.add(Objects.requireNonNull(dependency, "dependency"));
            return this;
        }

        /** Sets the factory. */
        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = Objects.requireNonNull(factory, "factory");
            return this;
        }

        /** Builds the component; the factory must be set. */
        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing component factory");
            }
            return new Component<>(providedInterfaces, dependencies, setContribution, factory);
        }
    }
}
