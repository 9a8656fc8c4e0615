// Stand-in for Mojang's DataFixerUpper's com.mojang.serialization.MapCodec: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Decodes from and encodes into the fields of a plain map (see Codec). */
public abstract class MapCodec<A> {
    /**
     * Reads fields from a plain map rather than, as in DataFixerUpper, from a MapLike read through
     * DynamicOps.
     */
    public abstract DataResult<A> decode(Map<?, ?> input);

    public abstract void encode(A value, Map<String, Object> output);

    public static <A> MapCodec<A> of(Function<Map<?, ?>, DataResult<A>> decoder, BiConsumer<A, Map<String, Object>> encoder) {
        return new MapCodec<>() {
            public DataResult<A> decode(Map<?, ?> input) {
                return decoder.apply(input);
            }

            public void encode(A value, Map<String, Object> output) {
                encoder.accept(value, output);
            }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return of(map -> DataResult.success(value.get()), (a, map) -> { });
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(map -> decode(map).map(to), (b, map) -> encode(from.apply(b), map));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        return Codec.of(in -> in instanceof Map<?, ?> map ? decode(map) : DataResult.error(() -> "Not a map: " + in), a -> {
            Map<String, Object> out = new LinkedHashMap<>();
            encode(a, out);
            return out;
        });
    }
}
