// DataFixerUpper stand-in: decodes each field, then builds the record.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /**
     * Only six- and seven-field groups exist here; DataFixerUpper's Instance groups one to sixteen
     * fields.
     */
    public static final class Instance<O> {
        public <A, B, C, D, E, F> Group6<O, A, B, C, D, E, F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
            return new Group6<>(a, b, c, d, e, f);
        }

        public <A, B, C, D, E, F, G> Group7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g) {
            return new Group7<>(a, b, c, d, e, f, g);
        }
    }

    public record Group6<O, A, B, C, D, E, F>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
            RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
        /**
         * The instance argument is ignored, and fields decode in order with the first failure
         * thrown, where DataFixerUpper returns a failed DataResult.
         */
        public MapCodec<O> apply(Instance<O> instance, Function6<A, B, C, D, E, F, O> factory) {
            return json -> factory.apply(a.field.decode(json), b.field.decode(json), c.field.decode(json),
                    d.field.decode(json), e.field.decode(json), f.field.decode(json));
        }
    }

    public record Group7<O, A, B, C, D, E, F, G>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
            RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
        public MapCodec<O> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, O> factory) {
            return json -> factory.apply(a.field.decode(json), b.field.decode(json), c.field.decode(json),
                    d.field.decode(json), e.field.decode(json), f.field.decode(json), g.field.decode(json));
        }
    }
}
