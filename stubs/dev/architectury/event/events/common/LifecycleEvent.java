// Stand-in of the Architectury API's lifecycle events.
package dev.architectury.event.events.common;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public final class LifecycleEvent extends ArrayList<Consumer<MinecraftServer>> {
    public static final LifecycleEvent SERVER_STARTED = new LifecycleEvent();
    public static final LifecycleEvent SERVER_STOPPING = new LifecycleEvent();

    public void register(Consumer<MinecraftServer> listener) {
        add(listener);
    }
}
