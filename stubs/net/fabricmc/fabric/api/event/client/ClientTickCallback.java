// Stand-in for Fabric API's ClientTickCallback: handlers that the game calls once a client tick.
package net.fabricmc.fabric.api.event.client;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public interface ClientTickCallback {
    Event<ClientTickCallback> EVENT = new Event<>(handlers -> client -> {
        for (ClientTickCallback handler : handlers) {
            handler.tick(client);
        }
    });

    void tick(class_310 client);
}
