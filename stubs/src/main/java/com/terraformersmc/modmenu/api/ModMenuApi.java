// Stand-in for Mod Menu's entrypoint, which no registry serves here.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Abstract here; Mod Menu's is a default method giving no screen.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
