// Stand-in for Mojang's DataFixerUpper's com.mojang.serialization.Codec: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Codecs over a plain tree (Map<String, Object>, List<Object>, String, Number, Boolean), such as Gson's
 * fromJson(json, Object.class) gives; there are no DynamicOps.
 */
public interface Codec<A> {
    Codec<Boolean> BOOL = of(in -> in instanceof Boolean b ? DataResult.success(b) : notA("boolean", in), b -> b);
    Codec<String> STRING = of(in -> in instanceof String s ? DataResult.success(s) : notA("string", in), s -> s);
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);

    /**
     * Takes the plain tree directly and returns only the value, unlike DataFixerUpper's decode,
     * which takes DynamicOps and gives a pair of value and remaining input.
     */
    DataResult<A> decode(Object input);

    Object encode(A value);

    static <A> Codec<A> of(Function<Object, DataResult<A>> decoder, Function<A, Object> encoder) {
        return new Codec<>() {
            public DataResult<A> decode(Object input) {
                return decoder.apply(input);
            }

            public Object encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    private static <A> DataResult<A> notA(String what, Object in) {
        return DataResult.error(() -> "Not a " + what + ": " + in);
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> f) {
        return of(in -> in instanceof Number n ? DataResult.success(f.apply(n)) : notA("number", in), n -> n);
    }

    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return of(in -> DataResult.success(value.get()), a -> new LinkedHashMap<String, Object>());
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(i -> i >= min && i <= max ? DataResult.success(i) : DataResult.error(() -> i + " outside [" + min + ", " + max + "]"));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(d -> d >= min && d <= max ? DataResult.success(d) : DataResult.error(() -> d + " outside [" + min + ", " + max + "]"));
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return of(in -> {
            if (!(in instanceof List<?> items)) return notA("list", in);
            List<A> out = new ArrayList<>();
            for (Object item : items) {
                DataResult<A> r = element.decode(item);
                if (r.isError()) return DataResult.error(() -> r.error().get());
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }, list -> list.stream().map(element::encode).toList());
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(in -> decode(in).map(to), b -> encode(from.apply(b)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return of(in -> decode(in).flatMap(check), this::encode);
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(map -> map.containsKey(name) ? decode(map.get(name)) : DataResult.error(() -> "No key " + name),
                (a, map) -> map.put(name, encode(a)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(map -> map.containsKey(name) ? decode(map.get(name)).map(Optional::of) : DataResult.success(Optional.empty()),
                (a, map) -> a.ifPresent(v -> map.put(name, encode(v))));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Encoding here always writes the field, even when it equals the default; DataFixerUpper
        // leaves a value equal to the default out.
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::of);
    }
}
