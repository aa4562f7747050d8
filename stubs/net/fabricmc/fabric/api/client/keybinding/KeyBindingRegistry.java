// Stand-in for Fabric API's KeyBindingRegistry: hands a binding to the client, so key presses
// reach it.
package net.fabricmc.fabric.api.client.keybinding;

import net.minecraft.class_310;

public final class KeyBindingRegistry {
    public static final KeyBindingRegistry INSTANCE = new KeyBindingRegistry();

    public boolean register(FabricKeyBinding binding) {
        return class_310.method_1551().keyBindings.add(binding);
    }
}
