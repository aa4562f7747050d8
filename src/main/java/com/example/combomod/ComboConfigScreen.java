/*
 * Steps the HUD offset and scale held in ComboConfig: init lays out six step buttons and Done, and
 * render draws the title and each row's current value beside them. A click changes ComboConfig at
 * once; the file is written only in onClose, which saves and then shows the parent again.
 */
package com.example.combomod;

import java.util.Locale;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Moves and scales the combo HUD. Done or Escape saves the settings and opens the screen that
 * opened this one again.
 */
public class ComboConfigScreen extends class_437 {

    private static final String TITLE_TEXT = "Combo Settings";
    /** Pixels the HUD moves per click. */
    private static final int OFFSET_STEP = 5;
    private static final float SCALE_STEP = 0.1f;
    private static final float MIN_SCALE = 0.5f;

    private final class_437 parent;

    public ComboConfigScreen(class_437 parent) {
        super(new class_2585(TITLE_TEXT));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // A "-" and a "+" button right of each value's row.
        int buttonX = this.width / 2 + 40;
        // Rows sit 24 px apart at y 40, 64 and 88; with a center of 320, "-" covers x 360 to 380
        // and "+" 384 to 404.
        addButton(new class_4185(buttonX, 40, 20, 20, "-", button ->
            ComboConfig.setOffsetX(ComboConfig.getOffsetX() - OFFSET_STEP)));
        addButton(new class_4185(buttonX + 24, 40, 20, 20, "+", button ->
            ComboConfig.setOffsetX(ComboConfig.getOffsetX() + OFFSET_STEP)));
        addButton(new class_4185(buttonX, 64, 20, 20, "-", button ->
            ComboConfig.setOffsetY(ComboConfig.getOffsetY() - OFFSET_STEP)));
        addButton(new class_4185(buttonX + 24, 64, 20, 20, "+", button ->
            ComboConfig.setOffsetY(ComboConfig.getOffsetY() + OFFSET_STEP)));
        // From 1.0, five clicks reach about 0.5 (float steps drift slightly) and the sixth is held
        // at 0.5 by the floor; "+" has no ceiling.
        addButton(new class_4185(buttonX, 88, 20, 20, "-", button ->
            ComboConfig.setScale(Math.max(MIN_SCALE, ComboConfig.getScale() - SCALE_STEP))));
        addButton(new class_4185(buttonX + 24, 88, 20, 20, "+", button ->
            ComboConfig.setScale(ComboConfig.getScale() + SCALE_STEP)));
        addButton(new class_4185(this.width / 2 - 50, 124, 100, 20, "Done", button -> onClose()));
    }

    @Override
    public void onClose() {
        ComboConfig.save();
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void render(int mouseX, int mouseY, float delta) {
        super.render(mouseX, mouseY, delta);
        class_327 font = class_310.method_1551().field_1772;
        int centerX = this.width / 2;
        // An 80-px-wide title at centerX 320 starts at x 280, so it is centered.
        font.method_1720(TITLE_TEXT, centerX - font.method_1727(TITLE_TEXT) / 2.0F, 12.0F, 0xFFFFFFFF);
        String[] rows = {
            "Offset X: " + ComboConfig.getOffsetX(),
            "Offset Y: " + ComboConfig.getOffsetY(),
            String.format(Locale.ROOT, "Scale: %.1f", ComboConfig.getScale())
        };
        for (int i = 0; i < rows.length; i++) {
            // The text rows at y 46, 70 and 94 sit 6 px below their buttons' tops, inside the
            // 20-px button height.
            font.method_1720(rows[i], centerX - 100, 46 + 24 * i, 0xFFFFFFFF);
        }
    }
}
