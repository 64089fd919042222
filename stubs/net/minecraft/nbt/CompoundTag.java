// Stand-in for Minecraft's CompoundTag: saved block entity data, kept as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonObject;

public record CompoundTag(JsonObject data) {
}
