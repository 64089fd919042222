// Stand-in for Minecraft's ValueInput: reads named values through their codecs.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

public class ValueInput {
    private final JsonObject data;

    public ValueInput(JsonObject data) {
        this.data = data;
    }

    /** Empty when the value is absent or does not decode. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return data.has(key) ? codec.parse(JsonOps.INSTANCE, data.get(key)).result() : Optional.empty();
    }
}
