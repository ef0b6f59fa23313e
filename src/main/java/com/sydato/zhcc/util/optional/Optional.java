package com.sydato.zhcc.util.optional;

import java.util.NoSuchElementException;

/**
 * A value that may be absent. Unlike java.util.Optional, {@link #of(Object)} accepts null and gives
 * an empty Optional; {@link #get()} then throws.
 */
public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    /** An Optional holding value, or {@link #empty()} when value is null. */
    public static <T> Optional<T> of(T value) {
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    /**
     * @throws NoSuchElementException when empty
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
