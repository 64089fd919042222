// Stand-in for Minecraft's CameraRenderState: the camera of a frame; nothing here reads it.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
