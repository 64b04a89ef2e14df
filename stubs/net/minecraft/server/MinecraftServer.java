// Stand-in of the Minecraft server.
package net.minecraft.server;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.dramenex.aevumvotereward.fabric.AevumvoterewardFabric;

import java.util.List;
import java.util.Scanner;

import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 players = new class_3324();

    /**
     * This stub runs the task at once on the calling thread, whereas Minecraft's server queues
     * tasks that come from other threads for its own main thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public MinecraftServer method_3734() {
        return this;
    }

    public Object method_3739() {
        return this;
    }

    public void method_44252(Object source, String command) {
        System.out.println("[Server] " + command);
    }

    public class_3324 method_3760() {
        return players;
    }

    public static void main(String[] args) {
        new AevumvoterewardFabric().onInitialize();
        MinecraftServer server = new MinecraftServer();
        server.players.addAll(List.of(args));
        LifecycleEvent.SERVER_STARTED.forEach(listener -> listener.accept(server));
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine() && !console.nextLine().equals("stop")) {
        }
        LifecycleEvent.SERVER_STOPPING.forEach(listener -> listener.accept(server));
    }
}
