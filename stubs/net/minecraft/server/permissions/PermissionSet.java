// Stand-in for Minecraft's PermissionSet: a source's permission level (4 for ops, 0 otherwise).
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(int needed) {
        return level >= needed;
    }
}
