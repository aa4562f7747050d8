package com.example.combomod;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;

/**
 * Counts the hits the player lands on the entity under the crosshair, once per client tick. A combo
 * ends when no hit lands within the timeout, and its count goes into the history.
 */
public final class ComboManager {
    private ComboManager() {
    }

    /** 2 seconds without a hit end the combo. */
    private static final int COMBO_TIMEOUT_TICKS = 40;

    private static int comboCount = 0;
    private static int maxCombo = 0;
    /** Sum of the running combo's hit scores; divided by the count it gives the quality. */
    private static float scoreSum = 0.0f;
    private static long ticksSinceLastHit = 0;

    /** The crosshair target, its hurtTime and the player's attack charge as seen on the tick before. */
    private static class_1297 lastTarget = null;
    private static int lastHurtTime = 0;
    private static float lastCharge = 0.0f;

    public static void tick(class_310 client) {
        // No player, as on the title screen: nothing to track.
        if (client.field_1724 == null) {
            return;
        }

        class_1297 target = client.field_1692;
        int hurtTime = target instanceof class_1309 ? ((class_1309) target).field_6235 : 0;
        // A hit shows as the same entity's hurtTime rising since the tick before.
        if (target == lastTarget && hurtTime > lastHurtTime) {
            comboCount++;
            // The swing has already reset the charge, so the hit scores the charge of the tick before.
            scoreSum += lastCharge;
            ticksSinceLastHit = 0;
            if (comboCount > maxCombo) {
                maxCombo = comboCount;
            }
        } else {
            ticksSinceLastHit++;
            if (comboCount > 0 && ticksSinceLastHit >= COMBO_TIMEOUT_TICKS) {
                ComboHistoryManager.addCombo(comboCount);
                comboCount = 0;
                scoreSum = 0.0f;
            }
        }

        lastTarget = target;
        lastHurtTime = hurtTime;
        lastCharge = client.field_1724.method_7261(0.0F);
    }

    public static int getComboCount() {
        return comboCount;
    }

    /** The best combo since the game started, the running one included. */
    public static int getMaxCombo() {
        return maxCombo;
    }

    /** Mean attack charge of the running combo's hits, 0 to 1. */
    public static float getQuality() {
        return comboCount == 0 ? 0.0f : scoreSum / comboCount;
    }

    public static long ticksSinceHitAnim() {
        return ticksSinceLastHit;
    }

    public static long ticksSinceLastHit() {
        return ticksSinceLastHit;
    }

    public static int getComboTimeoutTicks() {
        return COMBO_TIMEOUT_TICKS;
    }
}
