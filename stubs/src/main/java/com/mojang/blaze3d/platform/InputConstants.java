// Stand-in for the game's input constants (Minecraft is served by no registry here).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        /**
         * Only KEYSYM here; the game's Type also has SCANCODE and MOUSE.
         */
        KEYSYM
    }
}
