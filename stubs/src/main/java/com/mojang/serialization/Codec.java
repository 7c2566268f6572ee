// DataFixerUpper stand-in: decodes a value from JSON, and throws when it cannot.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * Unlike DataFixerUpper, decode returns the value itself, not a DataResult.
 */
public interface Codec<A> {
    Codec<Integer> INT = JsonElement::getAsInt;
    Codec<Float> FLOAT = JsonElement::getAsFloat;

    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return object -> {
            if (!object.has(name)) {
                throw new IllegalArgumentException("No key " + name + " in " + object);
            }
            return decode(object.get(name));
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return object -> object.has(name) ? decode(object.get(name)) : defaultValue;
    }
}
