// Stand-in for the game's math helpers (Minecraft is served by no registry here).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
