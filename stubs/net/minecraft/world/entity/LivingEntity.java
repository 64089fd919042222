// Stand-in for Minecraft's LivingEntity (and Entity). Nothing here moves entities, so every one
// stands at the origin.
package net.minecraft.world.entity;

public class LivingEntity {
    public double distanceToSqr(double x, double y, double z) {
        return x * x + y * y + z * z;
    }
}
