// Stand-in for the game's player (Minecraft is served by no registry here): what is worn and held.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /**
     * The armor points of what is worn; held items give none.
     */
    public int getArmorValue() {
        int armor = 0;
        for (Map.Entry<EquipmentSlot, ItemStack> entry : equipment.entrySet()) {
            if (entry.getKey() != EquipmentSlot.MAINHAND && entry.getKey() != EquipmentSlot.OFFHAND && !entry.getValue().isEmpty()) {
                armor += entry.getValue().getItem().defense();
            }
        }
        return armor;
    }
}
