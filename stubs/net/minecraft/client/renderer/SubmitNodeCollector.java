// Stand-in for Minecraft's SubmitNodeCollector: records what a renderer submits for drawing, with
// the transform it was submitted under.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class SubmitNodeCollector {
    /** One submitted item or text line. */
    public record Submission(String what, Matrix4f pose) {
    }

    private final List<Submission> submitted = new ArrayList<>();

    public void submitItem(PoseStack pose, ItemStack stack) {
        submitted.add(new Submission("item " + stack, pose.last()));
    }

    /**
     * Only the text and its offset pose are recorded, and shadow, mode, light and colours are
     * dropped.
     */
    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode mode, int light, int color, int backgroundColor, int outlineColor) {
        submitted.add(new Submission("text " + text.text(), pose.last().translate(x, y, 0)));
    }

    public List<Submission> submitted() {
        return submitted;
    }
}
