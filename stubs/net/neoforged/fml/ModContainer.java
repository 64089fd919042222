// Stand-in for NeoForge's ModContainer: the loader's handle on a loaded mod; nothing here reads it.
package net.neoforged.fml;

public class ModContainer {
}
