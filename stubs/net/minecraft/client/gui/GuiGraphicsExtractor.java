// Stand-in for Minecraft's GuiGraphicsExtractor: collects what a screen draws. Text is recorded in
// drawing order, so a screen's lines can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> text = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void text(String line) {
        text.add(line);
    }

    public List<String> lines() {
        return text;
    }
}
