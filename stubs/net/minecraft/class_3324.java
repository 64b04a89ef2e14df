// Stand-in of Minecraft's player list: online names and UUIDs.
package net.minecraft;

import java.util.ArrayList;
import java.util.UUID;

public class class_3324 extends ArrayList<String> {
    public Object method_14602(UUID id) {
        return contains(id.toString()) ? id : null;
    }

    public Object method_14566(String name) {
        return contains(name) ? name : null;
    }
}
