/*
 * Draws the combo HUD near screen center, shifted by the configured offsets: a "Combo xN" line
 * tinted by hit quality, a "Best" line, a quality bar and a thin timeout line just above it.
 * render reads all of its state from ComboManager and ComboConfig on each call and draws nothing
 * while the combo count is zero or below. Everything is drawn inside one pushed matrix that is
 * translated to the anchor and scaled, so all coordinates are relative to the anchor and the push
 * must stay matched by the pop at the end.
 */
package com.example.combomod;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.class_310;
import net.minecraft.class_332;

public final class ComboHud {
    private ComboHud() {
    }

    /** Combo counts where colors 1-6 are interpolated for "Best combo" text. */
    private static final int[] BEST_THRESHOLDS = {1, 10, 15, 20, 25, 35};
    private static final int BAR_WIDTH = 53;
    private static final int BAR_HEIGHT = 4;

    public static void render(class_310 client, int screenWidth, int screenHeight) {
        int combo = ComboManager.getComboCount();
        if (combo <= 0) {
            return;
        }

        int anchorX = screenWidth / 2 + ComboConfig.getOffsetX();
        int anchorY = screenHeight / 2 + ComboConfig.getOffsetY();

        float quality = ComboManager.getQuality();
        // good (1.0), bad (0.0) colors from config
        int qualityColor = lerpColor(ComboConfig.getBadColor(), ComboConfig.getGoodColor(), quality);

        // pulse slightly when a hit refreshes the combo
        long sinceHit = ComboManager.ticksSinceHitAnim();
        // Worked values: sinceHit 0 gives 1.2, sinceHit 3 gives 1.05, and 4 or more keeps 1.0.
        float flashScale = 1.0f;
        if (sinceHit < 4) {
            flashScale = 1.0f + (4 - sinceHit) * 0.05f;
        }

        float totalScale = ComboConfig.getScale() * flashScale;

        GlStateManager.pushMatrix();
        GlStateManager.translatef(anchorX, anchorY, 0.0f);
        GlStateManager.scalef(totalScale, totalScale, 1.0f);

        // Combo x99
        String comboText = "Combo x" + combo;
        int textWidth = client.field_1772.method_1727(comboText);
        client.field_1772.method_1720(comboText, -textWidth / 2.0f, 0.0f, qualityColor);

        // Best combo below
        int maxCombo = ComboManager.getMaxCombo();
        int bestTextY = 10;
        if (maxCombo > 0) {
            String bestText = "Best: " + maxCombo;
            int bestColor = colorForBestCombo(maxCombo);
            int bestWidth = client.field_1772.method_1727(bestText);
            client.field_1772.method_1720(bestText, -bestWidth / 2.0f, bestTextY, bestColor);
        }

        // Timer bar
        int barLeft = -BAR_WIDTH / 2;
        // Bar top lands at y 22, so the timeout line at barTop - 4 (y 18) sits between the best
        // text and the bar.
        int barTop = bestTextY + 12;
        int barRight = barLeft + BAR_WIDTH;
        int barBottom = barTop + BAR_HEIGHT;

        // background
        class_332.fill(barLeft, barTop, barRight, barBottom, 0x88000000);

        // fill represents quality (0 -> empty, 1 -> full)
        int fillWidth = (int) (BAR_WIDTH * quality);
        if (fillWidth > 0) {
            class_332.fill(barLeft, barTop, barLeft + fillWidth, barBottom, qualityColor);
        }

        // separate thin line showing remaining combo time
        long remaining = ComboManager.getComboTimeoutTicks() - ComboManager.ticksSinceLastHit();
        // Remaining goes negative once the timeout has passed, so the fraction is clamped to 0..1
        // and the line simply vanishes.
        float timeoutFrac = Math.max(0.0f, Math.min(1.0f, remaining / (float) ComboManager.getComboTimeoutTicks()));
        int timeoutWidth = (int) (BAR_WIDTH * timeoutFrac);
        class_332.fill(barLeft, barTop - 4, barLeft + timeoutWidth, barTop - 3, 0xAAFFFFFF);

        GlStateManager.popMatrix();
    }

    /**
     * Finds the threshold pair around the value and blends their colors; for example, 12 lies
     * between 10 and 15, so t = 0.4 and the result is 40% of the way from color 1 to color 2. The
     * config array needs at least as many entries as BEST_THRESHOLDS.
     */
    private static int colorForBestCombo(int value) {
        int[] bestColors = ComboConfig.getBestColors();
        if (value <= BEST_THRESHOLDS[0]) return bestColors[0];
        int last = BEST_THRESHOLDS.length - 1;
        if (value >= BEST_THRESHOLDS[last]) return bestColors[last];
        for (int i = 0; i < last; i++) {
            int tStart = BEST_THRESHOLDS[i];
            int tEnd = BEST_THRESHOLDS[i + 1];
            if (value >= tStart && value <= tEnd) {
                float t = (value - tStart) / (float) (tEnd - tStart);
                return lerpColor(bestColors[i], bestColors[i + 1], t);
            }
        }
        return bestColors[last];
    }

    /**
     * Blends each ARGB channel separately after clamping t; the masks drop sign bits from the
     * arithmetic shift. Example: alpha 0x00 to 0xFF at t = 0.5 gives 127, since each channel is
     * truncated.
     */
    private static int lerpColor(int colorA, int colorB, float t) {
        t = Math.max(0.0f, Math.min(1.0f, t));
        int aA = (colorA >> 24) & 0xFF;
        int rA = (colorA >> 16) & 0xFF;
        int gA = (colorA >> 8) & 0xFF;
        int bA = colorA & 0xFF;

        int aB = (colorB >> 24) & 0xFF;
        int rB = (colorB >> 16) & 0xFF;
        int gB = (colorB >> 8) & 0xFF;
        int bB = colorB & 0xFF;

        int a = (int) (aA + (aB - aA) * t);
        int r = (int) (rA + (rB - rA) * t);
        int g = (int) (gA + (gB - gA) * t);
        int b = (int) (bA + (bB - bA) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
