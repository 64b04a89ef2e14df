/*
 * Fabric entry point whose onInitialize only calls the shared init to register the server
 * lifecycle hooks.
 */
package dev.dramenex.aevumvotereward.fabric;

import dev.dramenex.aevumvotereward.Aevumvotereward;

import net.fabricmc.api.ModInitializer;

public final class AevumvoterewardFabric implements ModInitializer {
    
    @Override
    public void onInitialize() {
        Aevumvotereward.init();
    }
}
