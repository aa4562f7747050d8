// Stand-in for Minecraft's MinecraftClient (class_310): the one client with its open screen,
// player, crosshair target and game directory, plus the image that the stand-in game paints.
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_746 field_1724;
    public class_1297 field_1692;
    public final File field_1697;

    /** Scaled size of a 1920x1080 window at GUI scale 3. */
    public final int scaledWidth = 640;
    public final int scaledHeight = 360;
    /** Painted at twice the scaled size, so that text stays legible. */
    public final BufferedImage image = new BufferedImage(scaledWidth * 2, scaledHeight * 2, BufferedImage.TYPE_INT_RGB);
    public final List<class_304> keyBindings = new ArrayList<>();
    /** Every string drawn since the stand-in game last cleared it. */
    public final List<String> drawnText = new ArrayList<>();

    public class_310(File gameDir) {
        field_1697 = gameDir;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens a screen at the scaled window size; null closes the open one. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, scaledWidth, scaledHeight);
        }
    }

    /** Paints into the image through GlStateManager's current matrix. */
    public Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        g.scale(2, 2);
        g.transform(GlStateManager.matrix());
        return g;
    }
}
