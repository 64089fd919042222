// Stand-in for Minecraft's Mirror: a mirroring, and the rotation it amounts to for a direction.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation getRotation(Direction direction) {
        boolean northSouth = direction == Direction.NORTH || direction == Direction.SOUTH;
        boolean flips = this == LEFT_RIGHT ? northSouth : this == FRONT_BACK && !northSouth;
        return flips ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
