// Stand-in for Minecraft's InGameHud (class_329): the vanilla HUD draws nothing here, and render
// ends by running the injections that the stand-in loader joined to this class.
package net.minecraft;

import net.fabricmc.loader.ModLoader;

public class class_329 {
    private final class_310 client;
    private int field_2011;
    private int field_2029;

    public class_329(class_310 client) {
        this.client = client;
    }

    public void render(float tickDelta) {
        field_2011 = client.scaledWidth;
        field_2029 = client.scaledHeight;
        ModLoader.runTail(this, "render", tickDelta);
    }
}
