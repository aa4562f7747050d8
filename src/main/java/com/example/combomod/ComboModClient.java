/*
 * Client entry point that restores the saved history and then the config, registers a remappable
 * key for the history screen, and hooks a per-tick callback. That callback first advances
 * ComboManager and then opens a ComboHistoryScreen for the key, but only when client.field_1755 is
 * null.
 */
package com.example.combomod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.FabricKeyBinding;
import net.fabricmc.fabric.api.client.keybinding.KeyBindingRegistry;
import net.fabricmc.fabric.api.event.client.ClientTickCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class ComboModClient implements ClientModInitializer {

    public static class_304 openHistoryKey;

    @Override
    public void onInitializeClient() {
        // Restore persisted combo history before anything else.
        ComboHistoryManager.load();
        ComboConfig.load();

        // Default keybind: C (GLFW key code 67). Remappable in Options > Controls.
        FabricKeyBinding historyKeyBinding = FabricKeyBinding.Builder.create(
            new class_2960("combo-mod", "open_history"),
            class_3675.class_307.field_1668,
            67,
            "key.category.combo-mod"
        ).build();
        KeyBindingRegistry.INSTANCE.register(historyKeyBinding);
        // Published in a static field so that ComboHistoryScreen.keyPressed can close the screen
        // with the same key; that method null-checks it because the field stays null until this
        // point.
        openHistoryKey = historyKeyBinding;

        ClientTickCallback.EVENT.register(client -> {
            ComboManager.tick(client);

            while (openHistoryKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new ComboHistoryScreen());
                }
            }
        });
    }
}
