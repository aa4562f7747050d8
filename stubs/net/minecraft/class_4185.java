// Stand-in for Minecraft's ButtonWidget (class_4185): a grey box with a label that runs its action
// when pressed.
package net.minecraft;

public class class_4185 {
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final String message;
    private final class_4241 onPress;

    public class_4185(int x, int y, int width, int height, String message, class_4241 onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    /**
     * Unlike Minecraft's button, which also needs to be active and visible, any point inside the
     * box counts as over it here.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void press() {
        onPress.onPress(this);
    }

    public void render(int mouseX, int mouseY) {
        class_332.fill(x, y, x + width, y + height, isMouseOver(mouseX, mouseY) ? 0xFF7080A0 : 0xFF606060);
        class_327 font = class_310.method_1551().field_1772;
        font.method_1720(message, x + (width - font.method_1727(message)) / 2.0F, y + (height - 8) / 2.0F, 0xFFFFFFFF);
    }
}
