// Stand-in for Minecraft's ValueOutput: writes named values through their codecs.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import org.jetbrains.annotations.Nullable;

public class ValueOutput {
    private final JsonObject data;

    public ValueOutput(JsonObject data) {
        this.data = data;
    }

    /** Writes nothing for a null value. */
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) {
            codec.encodeStart(JsonOps.INSTANCE, value).result().ifPresent(json -> data.add(key, json));
        }
    }
}
