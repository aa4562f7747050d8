// Stand-in for Minecraft's DrawableHelper (class_332): fill paints an alpha blended rectangle.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;

public class class_332 {
    public static void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = class_310.method_1551().graphics();
        g.setColor(new Color(color, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
        g.dispose();
    }
}
