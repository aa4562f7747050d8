// Stand-in for Minecraft's GlStateManager: a stack of 2D transforms that the stand-in's painting
// goes through.
package com.mojang.blaze3d.platform;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class GlStateManager {
    private static final Deque<AffineTransform> STACK = new ArrayDeque<>();

    static {
        STACK.push(new AffineTransform());
    }

    public static void pushMatrix() {
        STACK.push(new AffineTransform(STACK.peek()));
    }

    public static void popMatrix() {
        STACK.pop();
    }

    /**
     * z is ignored here; Minecraft's GlStateManager passes it on to OpenGL as well.
     */
    public static void translatef(float x, float y, float z) {
        STACK.peek().translate(x, y);
    }

    public static void scalef(float x, float y, float z) {
        STACK.peek().scale(x, y);
    }

    public static AffineTransform matrix() {
        return STACK.peek();
    }
}
