// Stand-in for Minecraft's TextRenderer (class_327): 6 px a character, painted with a monospaced
// system font and a shadow.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class class_327 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 10);

    public int method_1727(String text) {
        return text.length() * 6;
    }

    public void method_1720(String text, float x, float y, int color) {
        class_310 client = class_310.method_1551();
        client.drawnText.add(text);
        Graphics2D g = client.graphics();
        g.setFont(FONT);
        g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
        g.drawString(text, x + 1, y + 9);
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 8);
        g.dispose();
    }
}
