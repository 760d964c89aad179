// Stand-in for the game's sound event (Minecraft is served by no registry here).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
