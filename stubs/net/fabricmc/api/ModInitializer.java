// Stand-in for Fabric Loader's ModInitializer (the "main" entrypoint), so the mod runs without the loader.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
