// Stand-in for NeoForge's KeyConflictContext: when a key is active.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
