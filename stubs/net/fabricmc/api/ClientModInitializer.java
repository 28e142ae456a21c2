// Stand-in for Fabric Loader's ClientModInitializer (the "client" entrypoint), so the mod runs without the loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
