// Stand-in for Minecraft's LivingEntity (class_1309): field_6235 is hurtTime, 10 when hit, counting
// down each tick.
package net.minecraft;

public class class_1309 extends class_1297 {
    public int field_6235;

    public void tick() {
        if (field_6235 > 0) {
            field_6235--;
        }
    }
}
