/*
 * Client setup and per-tick logic for the armor HUD. Initialization loads the config first, then
 * registers the H key mapping, an end-of-tick handler and a HUD element added last, so the
 * handlers can rely on the config being loaded. Each client tick drains key presses to open the
 * config screen, then runs a low-durability sound check throttled by a shared static cooldown.
 * Each HUD render collects the player's stacks and passes them, with the current config, to the
 * renderer.
 */
package com.github.dorraria.cleanhud;

import com.github.dorraria.cleanhud.config.ArmorHudConfig;
import com.github.dorraria.cleanhud.config.ConfigManager;
import com.github.dorraria.cleanhud.hud.ArmorHudRenderer;
import com.github.dorraria.cleanhud.screen.ArmorHudConfigScreen;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class CleanHudClient implements ClientModInitializer {
    public static final Identifier ARMOR_HUD_ID = Identifier.fromNamespaceAndPath(CleanHud.MOD_ID, "armor_hud");

    /**
     * Null until onInitializeClient registers it; the tick handler checks for null before polling
     * it.
     */
    public static KeyMapping OPEN_CONFIG_KEY;

    /**
     * Ticks left before another warning sound may play; set to 80 after a warning and lowered by
     * one per tick, never below zero.
     */
    private static int warningCooldownTicks;

    @Override
    public void onInitializeClient() {
        // Loaded before any handler is registered, since both the tick check and the HUD render
        // read ConfigManager.get().
        ConfigManager.load();

        OPEN_CONFIG_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.cleanhud.open_config",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            new KeyMapping.Category(Identifier.fromNamespaceAndPath(CleanHud.MOD_ID, "cleanhud"))
        ));
        ClientTickEvents.END_CLIENT_TICK.register(CleanHudClient::handleClientTick);
        HudElementRegistry.addLast(ARMOR_HUD_ID, CleanHudClient::renderArmorHud);

        CleanHud.LOGGER.info("CleanHud client initialized");
    }

    public static void handleClientTick(Minecraft client) {
        // consumeClick returns true once per queued press, so the loop drains every press this
        // tick; presses made with no player present are consumed and dropped.
        while (OPEN_CONFIG_KEY != null && OPEN_CONFIG_KEY.consumeClick()) {
            if (client.player != null) {
                client.setScreenAndShow(new ArmorHudConfigScreen());
            }
        }

        checkDurabilityWarning(client);
    }

    /**
     * Plays the item-break sound once when any checked damageable stack is at or below the
     * threshold percent, then waits 80 ticks before checking again.
     */
    private static void checkDurabilityWarning(Minecraft client) {
        ArmorHudConfig config = ConfigManager.get();
        if (!config.enabled || !config.durabilityWarning || client.player == null) {
            // The cooldown still runs down while warnings are off or no player exists, so turning
            // warnings back on does not wait on a stale count.
            warningCooldownTicks = Math.max(0, warningCooldownTicks - 1);
            return;
        }

        if (warningCooldownTicks > 0) {
            warningCooldownTicks--;
            return;
        }

        List<ItemStack> stacks = ArmorHudRenderer.collectArmorStacks(client.player);
        // Indices 0 and 1 are gated by the offhand and main-hand toggles; every other index is
        // always checked.
        for (int i = 0; i < stacks.size(); i++) {
            if (i == 0 && !config.showOffhandItem) {
                continue;
            }
            if (i == 1 && !config.showMainHandItem) {
                continue;
            }

            ItemStack stack = stacks.get(i);
            if (stack.isEmpty() || !stack.isDamageableItem()) {
                continue;
            }

            int maxDamage = stack.getMaxDamage();
            // Skips a non-positive max damage, which would divide by zero below.
            if (maxDamage <= 0) {
                continue;
            }

            int remaining = Math.max(0, maxDamage - stack.getDamageValue());
            // Rounded up, so only a fully worn item reads 0; e.g. max 250 with 201 damage leaves
            // 49, 19.6 rounds up to 20, which meets the default threshold of 20.
            int percent = (int) Math.ceil(remaining * 100.0 / maxDamage);
            if (percent <= config.durabilityWarningThreshold) {
                client.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.ITEM_BREAK,
                    1.0F
                ));
                warningCooldownTicks = 80;
                // One sound per warning even when several stacks are low.
                break;
            }
        }
    }

    /**
     * HUD element callback; does nothing without a player, otherwise passes the GUI width and
     * height so the renderer can resolve the configured position.
     */
    public static void renderArmorHud(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }

        List<ItemStack> armor = ArmorHudRenderer.collectArmorStacks(client.player);
        ArmorHudRenderer.render(graphics, ConfigManager.get(), armor, graphics.guiWidth(), graphics.guiHeight());
    }
}
