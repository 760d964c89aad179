// Stand-in for the game's sound list (Minecraft is served by no registry here).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ITEM_BREAK = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "item.break"));

    private SoundEvents() {
    }
}
