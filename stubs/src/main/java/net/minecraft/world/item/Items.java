// Stand-in for the game's item list (Minecraft is served by no registry here), with the game's
// durabilities and armor values for the items the mod names.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();

    public static final Item SHIELD = register("shield", 336, 0);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1561, 0);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", 363, 3);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 528, 8);
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", 495, 6);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", 429, 3);

    private Items() {
    }

    private static Item register(String id, int maxDamage, int defense) {
        Item item = new Item(id, maxDamage, defense);
        BY_ID.put(id, item);
        return item;
    }

    /**
     * The item with this id; any other id is an item that takes no damage.
     */
    public static Item byId(String id) {
        return BY_ID.getOrDefault(id, new Item(id, 0, 0));
    }
}
