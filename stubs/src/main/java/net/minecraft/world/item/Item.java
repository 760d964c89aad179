// Stand-in for the game's item (Minecraft is served by no registry here): its id, the damage it
// takes before it breaks (0 for one that takes none) and the armor it gives when worn.
package net.minecraft.world.item;

public record Item(String id, int maxDamage, int defense) {
    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }
}
