// Stand-in for the game's in-world HUD (Minecraft is served by no registry here): the vanilla armor
// bar, then the HUD elements registered through Fabric API, in order.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixins;

public class Gui {
    private static final Identifier ARMOR_FULL = Identifier.fromNamespaceAndPath("minecraft", "hud/armor_full");
    private static final Identifier ARMOR_HALF = Identifier.fromNamespaceAndPath("minecraft", "hud/armor_half");
    private static final Identifier ARMOR_EMPTY = Identifier.fromNamespaceAndPath("minecraft", "hud/armor_empty");

    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.player == null) {
            return;
        }
        // Ten icons of 8 from the hotbar's left edge, two rows above it.
        extractArmor(graphics, minecraft.player, graphics.guiWidth() / 2 - 91, graphics.guiHeight() - 49, 81, 9);
        for (HudElement element : HudElementRegistry.elements().values()) {
            element.extractRenderState(graphics, deltaTracker);
        }
    }

    private static void extractArmor(GuiGraphicsExtractor graphics, Player player, int x, int y, int width, int height) {
        // Here the head injection is consulted by an explicit call. In the game, Mixin weaves it
        // into the method itself, and a cancelled callback returns before the vanilla armor code
        // runs.
        if (Mixins.injectAtHead(Gui.class, "extractArmor", graphics, player, x, y, width, height)) {
            return;
        }
        int armor = player.getArmorValue();
        if (armor <= 0) {
            return;
        }
        for (int i = 0; i < 10; i++) {
            Identifier sprite = i * 2 + 1 < armor ? ARMOR_FULL : i * 2 + 1 == armor ? ARMOR_HALF : ARMOR_EMPTY;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x + i * 8, y, height, height);
        }
    }
}
