// Stand-in for the game's font (Minecraft is served by no registry here): every character is 6 wide
// and a line 8 high.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Every character is the same width here; the game's font measures each glyph.
        return text.length() * 6;
    }
}
