// Stand-in for the game's mouse button event (Minecraft is served by no registry here); button 0 is
// the left one.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
