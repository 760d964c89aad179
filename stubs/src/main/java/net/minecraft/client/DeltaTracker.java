// Stand-in for the game's frame timing (Minecraft is served by no registry here); the stand-in host
// draws still frames, so it carries nothing.
package net.minecraft.client;

/**
 * A class here; the game's DeltaTracker is an interface.
 */
public final class DeltaTracker {
}
