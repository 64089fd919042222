// Stand-in for Minecraft's HolderLookup: the Provider a server hands out as its registry access.
// Items are looked up in BuiltInRegistries, so a provider carries nothing else here.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
