// Stand-in for Minecraft's ItemStack: an item, a count and data components (kept as JSON).
// Stacks match on item and components; CODEC reads {"id", "count", "components"} and
// STREAM_CODEC writes the same over the wire.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new JsonObject());
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::fromJson, ItemStack::toJson);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = ByteBufCodecs.VAR_INT.decode(buf);
            if (count <= 0) {
                return EMPTY;
            }
            Item item = BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(ByteBufCodecs.STRING_UTF8.decode(buf)))
                    .orElseThrow();
            return new ItemStack(item, count, JsonParser.parseString(ByteBufCodecs.STRING_UTF8.decode(buf)).getAsJsonObject());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            ByteBufCodecs.VAR_INT.encode(buf, stack.isEmpty() ? 0 : stack.count);
            if (!stack.isEmpty()) {
                // The game sends the item as its registry number and the components as a binary
                // patch; here both go as UTF-8 strings.
                ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.ITEM.getKey(stack.item).toString());
                ByteBufCodecs.STRING_UTF8.encode(buf, stack.components.toString());
            }
        }
    };

    private final Item item;
    private int count;
    private final JsonObject components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new JsonObject());
    }

    private ItemStack(Item item, int count, JsonObject components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public Component getHoverName() {
        return getItem().getName();
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        return isEmpty() ? EMPTY : new ItemStack(item, newCount, components.deepCopy());
    }

    /** Takes up to {@code amount} off this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // In the game two empty stacks always match; here an emptied stack keeps its components,
        // so it can fail to match EMPTY.
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }

    private static ItemStack fromJson(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        Identifier id = Identifier.tryParse(o.get("id").getAsString());
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("Unknown or air item: " + o.get("id"));
        }
        int count = o.has("count") ? o.get("count").getAsInt() : 1;
        if (count < 1 || count > 99) {
            throw new IllegalArgumentException("Count out of range [1;99]: " + count);
        }
        return new ItemStack(item, count, o.has("components") ? o.getAsJsonObject("components").deepCopy() : new JsonObject());
    }

    private static JsonElement toJson(ItemStack stack) {
        JsonObject o = new JsonObject();
        o.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        o.addProperty("count", stack.getCount());
        if (stack.components.size() > 0) {
            o.add("components", stack.components.deepCopy());
        }
        return o;
    }
}
