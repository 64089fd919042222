// Stand-in for Minecraft's ModelFeatureRenderer: only its break-progress overlay is named here.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    /** How far a block is broken, drawn over it. */
    public record CrumblingOverlay(int progress) {
    }
}
