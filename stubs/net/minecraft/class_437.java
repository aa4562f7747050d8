// Stand-in for Minecraft's Screen (class_437): a titled screen with buttons; Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 extends class_332 {
    private final class_2561 title;
    private final List<class_4185> buttons = new ArrayList<>();
    public int width;
    public int height;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    public final void init(class_310 client, int width, int height) {
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends class_4185> T addButton(T button) {
        buttons.add(button);
        return button;
    }

    public void render(int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) {
            button.render(mouseX, mouseY);
        }
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here, whereas the real screen first asks shouldCloseOnEsc and also
        // moves focus on Tab.
        if (keyCode == 256) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (class_4185 widget : buttons) {
            if (button == 0 && widget.isMouseOver(mouseX, mouseY)) {
                widget.press();
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        return false;
    }

    public void onClose() {
        class_310.method_1551().method_1507(null);
    }

    /**
     * Unlike Minecraft's tooltip, this box is flat and is never shifted to stay inside the screen.
     */
    public void renderTooltip(List<String> lines, int x, int y) {
        class_327 font = class_310.method_1551().field_1772;
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, font.method_1727(line));
        }
        fill(x + 10, y - 14, x + 16 + width, y - 2 + 10 * lines.size(), 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            font.method_1720(lines.get(i), x + 13, y - 12 + 10 * i, 0xFFFFFFFF);
        }
    }
}
