/*
 * Resolves objects by a (class, qualifier) key. addDependencyContainer registers one provider per
 * Provides method of a container, and get looks a key up. For an unbound unqualified class, get
 * creates and stores a constructor provider. Providers resolve their own parameters through get,
 * so dependencies are built on demand at the first request. Registration and lookup hold the
 * Assembly's lock, while singleton caching locks the singletons map.
 */
package com.elberex.screens.assembly;

import com.elberex.feather.Provides;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * Dependency injection in the manner of JSR-330. A key is a class with an optional qualifier
 * annotation. Keys come from the Provides methods of the added containers (a later container wins
 * over an earlier one); an unbound unqualified class is built through its Inject constructor, or
 * else its no-argument one. Singleton on a provider method, on the class it returns or on a built
 * class keeps one instance. Parameters of provider methods and constructors are injected, with
 * their qualifiers; a javax.inject.Provider parameter gets a provider of its type argument.
 */
public class Assembly {

    private final Map<Key, Provider<?>> providers = new HashMap<>();
    private final Map<Key, Object> singletons = new HashMap<>();

    public synchronized void addDependencyContainer(DependencyContainer container) {
        // Walks the container's class and each superclass below Object, so Provides methods
        // declared in a base container register too.
        for (Class<?> type = container.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // Bridge methods made for covariant overrides are skipped, so only the declared
                // method registers.
                if (!method.isAnnotationPresent(Provides.class) || method.isBridge()) {
                    continue;
                }
                method.setAccessible(true);
                Key key = new Key(method.getReturnType(), qualifier(method.getAnnotations()));
                boolean singleton = method.isAnnotationPresent(Singleton.class)
                        || method.getReturnType().isAnnotationPresent(Singleton.class);
                // Dropping any cached instance means a container added later replaces both the
                // binding and a singleton already built from the earlier binding.
                singletons.remove(key);
                providers.put(key, singletonIf(singleton, key, () -> {
                    try {
                        // Arguments are resolved on every invocation, so a non-singleton provider
                        // method gets fresh dependencies each call.
                        return method.invoke(container, arguments(method.getParameters()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw rethrow(e);
                    }
                }));
            }
        }
    }

    public <T> T getInstance(Class<T> type) {
        return get(new Key(type, null));
    }

    public <T> T getNamedInstance(Class<T> type, Class<? extends Annotation> qualifier) {
        return get(new Key(type, qualifier));
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Key key) {
        Provider<?> provider;
        synchronized (this) {
            provider = providers.get(key);
            // A qualified key can only be met by a Provides method. An unqualified class gets a
            // constructor provider, which is stored so the constructor search runs once per key.
            if (provider == null) {
                if (key.qualifier != null) {
                    throw new IllegalStateException("Nothing provides " + key);
                }
                provider = constructorProvider(key);
                providers.put(key, provider);
            }
        }
        // Runs after the lock is released, so constructors and provider methods do not execute
        // while holding the assembly's lock.
        return (T) provider.get();
    }

    private Provider<?> constructorProvider(Key key) {
        Class<?> type = key.type;
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type.isPrimitive()) {
            throw new IllegalStateException("Nothing provides " + key);
        }
        // An Inject constructor wins as soon as it is seen; otherwise a no-argument one is used.
        // Example: constructors () and @Inject (Foo) pick (Foo) in either order, since () is
        // overwritten or never reached.
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class)) {
                chosen = constructor;
                break;
            }
            if (constructor.getParameterCount() == 0) {
                chosen = constructor;
            }
        }
        if (chosen == null) {
            throw new IllegalStateException("No Inject or no-argument constructor in " + type.getName());
        }
        Constructor<?> constructor = chosen;
        constructor.setAccessible(true);
        // Only the class's own Singleton annotation counts here.
        return singletonIf(type.isAnnotationPresent(Singleton.class), key, () -> {
            try {
                return constructor.newInstance(arguments(constructor.getParameters()));
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw rethrow(e);
            }
        });
    }

    private Provider<?> singletonIf(boolean singleton, Key key, Provider<?> provider) {
        if (!singleton) {
            return provider;
        }
        return () -> {
            // Holding this lock while the provider runs gives concurrent callers one instance, but
            // singletons of different keys are then built one at a time.
            synchronized (singletons) {
                Object instance = singletons.get(key);
                // containsKey lets a null result be cached too, so the provider is not called
                // again.
                if (instance == null && !singletons.containsKey(key)) {
                    instance = provider.get();
                    singletons.put(key, instance);
                }
                return instance;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private Object[] arguments(Parameter[] parameters) {
        Object[] arguments = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            Class<? extends Annotation> qualifier = qualifier(parameter.getAnnotations());
            // A Provider parameter defers resolution: its key is fixed now, but get runs on each
            // call, and the parameter's qualifier applies to the provided type.
            if (parameter.getType() == Provider.class && parameter.getParameterizedType() instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) parameter.getParameterizedType()).getActualTypeArguments()[0];
                Key key = new Key(raw(argument), qualifier);
                arguments[i] = (Provider<Object>) () -> get(key);
            } else {
                arguments[i] = get(new Key(parameter.getType(), qualifier));
            }
        }
        return arguments;
    }

    private static Class<?> raw(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return (Class<?>) type;
    }

    /**
     * Takes the first annotation whose type carries Qualifier and ignores any others; null means
     * unqualified.
     */
    private static Class<? extends Annotation> qualifier(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                return annotation.annotationType();
            }
        }
        return null;
    }

    /**
     * Unwraps the reflective wrapper: a RuntimeException is returned for the caller to throw, an
     * Error is thrown here, and a checked cause is wrapped in IllegalStateException.
     */
    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }

    private static final class Key {
        final Class<?> type;
        final Class<? extends Annotation> qualifier;

        Key(Class<?> type, Class<? extends Annotation> qualifier) {
            this.type = type;
            this.qualifier = qualifier;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key key = (Key) o;
            // Class objects are compared by identity; a null qualifier matches only null.
            return type == key.type && qualifier == key.qualifier;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, qualifier);
        }

        @Override
        public String toString() {
            return qualifier == null ? type.getName() : "@" + qualifier.getSimpleName() + " " + type.getName();
        }
    }
}
