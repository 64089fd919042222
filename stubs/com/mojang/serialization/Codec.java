// Stand-in for DataFixerUpper's Codec: parses a value from JSON and encodes it back. JSON (through
// JsonOps or RegistryOps over it) is the only format here.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Long> LONG = of(JsonElement::getAsLong, JsonPrimitive::new);

    DataResult<A> decode(JsonElement json);

    JsonElement encode(A value);

    /**
     * Ignores ops and casts the input to JsonElement; DataFixerUpper decodes through the given
     * ops.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode((JsonElement) input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        // Never an error result, unlike DataFixerUpper's.
        return DataResult.success((T) encode(value));
    }

    /** A codec whose decoder's exceptions become errors. */
    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> decode(JsonElement json) {
                try {
                    return DataResult.success(decoder.apply(json));
                } catch (RuntimeException e) {
                    return DataResult.error(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }
        };
    }
}
