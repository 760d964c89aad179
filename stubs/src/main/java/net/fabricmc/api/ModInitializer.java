// Stand-in for Fabric Loader's common entrypoint, which no registry serves here.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
