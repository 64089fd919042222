// Stand-in for Minecraft's UUIDUtil: the UUID codec, as a string.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.UUID;

public final class UUIDUtil {
    /**
     * Writes the UUID as a string; Minecraft's CODEC writes it as four ints.
     */
    public static final Codec<UUID> CODEC = Codec.of(j -> UUID.fromString(j.getAsString()),
            u -> new JsonPrimitive(u.toString()));

    private UUIDUtil() {
    }
}
