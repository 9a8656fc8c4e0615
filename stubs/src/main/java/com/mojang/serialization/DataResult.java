// Stand-in for Mojang's DataFixerUpper's com.mojang.serialization.DataResult: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The message is built at once here; DataFixerUpper keeps the supplier and builds the
        // message only when it is asked for.
        return new DataResult<>(null, message.get());
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    public Optional<String> error() {
        return Optional.ofNullable(message);
    }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(message);
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return isSuccess() ? success(f.apply(value)) : new DataResult<>(null, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return isSuccess() ? f.apply(value) : new DataResult<>(null, message);
    }
}
