// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growing heap buffer for payloads. Items are
// looked up in BuiltInRegistries, so it carries no registry access of its own.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {
    public RegistryFriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }
}
