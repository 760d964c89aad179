// Stand-in for the game's narration output (Minecraft is served by no registry here).
package net.minecraft.client.gui.narration;

/**
 * Takes no narration element type, unlike the game's output.
 */
public interface NarrationElementOutput {
    void add(String text);
}
