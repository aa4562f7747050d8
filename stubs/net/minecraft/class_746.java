// Stand-in for Minecraft's ClientPlayerEntity (class_746): the attack charge builds from 0 after a
// swing to full after 12.5 ticks.
package net.minecraft;

public class class_746 extends class_1309 {
    private int ticksSinceSwing;

    public float method_7261(float baseTime) {
        return Math.max(0.0F, Math.min(1.0F, (ticksSinceSwing + baseTime) / 12.5F));
    }

    public void swing() {
        ticksSinceSwing = 0;
    }

    @Override
    public void tick() {
        super.tick();
        ticksSinceSwing++;
    }
}
