/*
 * Hooks into the vanilla Gui so that its armor-drawing method is skipped whenever the loaded
 * config asks to hide the vanilla armor bar.
 */
package com.github.dorraria.cleanhud.mixin;

import com.github.dorraria.cleanhud.config.ConfigManager;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class GuiMixin {
    /**
     * Injecting at the head and cancelling there skips the entire vanilla armor block for that
     * call.
     */
    @Inject(
        method = "extractArmor",  // отрисовка брони — целиком весь блок
        at = @At("HEAD"),
        cancellable = true
    )
    private static void cleanhud$hideVanillaArmor(GuiGraphicsExtractor guiGraphics, Player player, int x, int y, int width, int height, CallbackInfo ci) {
        // While no config is available, get() returns null and the vanilla armor bar is still
        // drawn.
        if (ConfigManager.get() != null && ConfigManager.get().hideVanillaArmorBar) {
            ci.cancel();
        }
    }
}
