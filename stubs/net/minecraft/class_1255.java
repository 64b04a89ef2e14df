// Stand-in of Minecraft's task executor.
package net.minecraft;

public class class_1255 {
    public void execute(Runnable task) {
        task.run();
    }
}
