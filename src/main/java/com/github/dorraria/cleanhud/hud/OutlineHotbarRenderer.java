/*
 * Draws the armor HUD in an outline style: four armor slots in a row or column, with optional
 * offhand and main-hand slots, over hotbar sprite frames. layout places each slot in unscaled
 * pixels relative to the armor block. The measure, bounds and render methods all rebuild that
 * layout from the same config and stack list, which must hold at least six entries: offhand, main
 * hand, then four armor pieces. render positions the block with renderX and renderY, scales and
 * turns the pose about the armor block's centre, then draws frames, items or empty-slot icons,
 * labels and warnings, and finally durability bars. visualBounds applies the same turn to report
 * the screen box.
 */
package com.github.dorraria.cleanhud.hud;

import com.github.dorraria.cleanhud.config.ArmorHudConfig;
import com.github.dorraria.cleanhud.config.DurabilityMode;
import com.github.dorraria.cleanhud.config.DurabilityTextPosition;
import com.github.dorraria.cleanhud.config.HudAlignment;
import com.github.dorraria.cleanhud.config.MainHandPosition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

final class OutlineHotbarRenderer {

    /**
     * Side of one slot frame in pixels; STEP is the spacing between slots, so neighbouring
     * 22-pixel frames overlap by two pixels.
     */
    private static final int SLOT = 22;
    private static final int STEP = 20;
    /**
     * Offset of the 16-by-16 item inside its 22-pixel frame.
     */
    private static final int ITEM_INSET_X = 2;
    private static final int ITEM_INSET_Y = 2;

    /**
     * Read as a 182-by-22 texture in drawHotbarStrip; the single-slot sprite below frames each
     * slot in the vertical alignment.
     */
    private static final Identifier HOTBAR_SPRITE = Identifier.fromNamespaceAndPath("minecraft", "hud/hotbar");
    private static final Identifier HOTBAR_SLOT_SPRITE = Identifier.fromNamespaceAndPath("minecraft", "hud/hotbar_offhand_left");

    private OutlineHotbarRenderer() {
    }

    /**
     * index is the position in the stacks list (0 offhand, 1 main hand, 2 to 5 armor); x and y are
     * the unscaled top-left corner relative to the armor block's origin.
     */
    private record Slot(int index, ItemStack stack, int x, int y) {
    }

    /**
     * Bounding box of all slots in the same unscaled space; minX and minY go negative when hand
     * slots sit before the armor.
     */
    private record Layout(List<Slot> slots, int minX, int minY, int width, int height) {
    }

    /**
     * Unscaled, unturned layout size; the visual variants below apply scale and rotation to it.
     */
    static int measureWidth(ArmorHudConfig config, List<ItemStack> stacks) {
        return layout(config, stacks).width;
    }

    static int measureHeight(ArmorHudConfig config, List<ItemStack> stacks) {
        return layout(config, stacks).height;
    }

    static int measureVisualWidth(ArmorHudConfig config, List<ItemStack> stacks) {
        return rotatedWidth(config, measureWidth(config, stacks), measureHeight(config, stacks));
    }

    static int measureVisualHeight(ArmorHudConfig config, List<ItemStack> stacks) {
        return rotatedHeight(config, measureWidth(config, stacks), measureHeight(config, stacks));
    }

    /**
     * The layout box starts at minX/minY, which can be negative, and turns about the centre of the
     * armor block as in render; the bounds are the box around it, placed by its turned centre.
     */
    static ArmorHudRenderer.HudBounds visualBounds(ArmorHudConfig config, List<ItemStack> stacks, int screenWidth, int screenHeight) {
        Layout layout = layout(config, stacks);
        int width = rotatedWidth(config, layout.width, layout.height);
        int height = rotatedHeight(config, layout.width, layout.height);
        double radians = Math.toRadians(config.rotation);
        // Centre of the layout box measured from the centre of the armor block, the point render
        // turns about. Example, vertical at rotation 0 and scale 1 with both hands above: minY
        // -40, height 122, armor height 82, so centreY = -40 + 61 - 41 = -20.
        double centreX = layout.minX + layout.width / 2.0 - fixedArmorWidth(config) / 2.0;
        double centreY = layout.minY + layout.height / 2.0 - fixedArmorHeight(config) / 2.0;
        // Turns that centre, scales it, shifts back to the block's top-left and subtracts half the
        // turned box; continuing the example, offsetY = (41 - 20) * 1 - 61 = -40, the layout's
        // minY, and offsetX = (11 + 0) - 11 = 0.
        int offsetX = (int) Math.round((fixedArmorWidth(config) / 2.0 + centreX * Math.cos(radians) - centreY * Math.sin(radians)) * config.scale - width / 2.0);
        int offsetY = (int) Math.round((fixedArmorHeight(config) / 2.0 + centreX * Math.sin(radians) + centreY * Math.cos(radians)) * config.scale - height / 2.0);
        return new ArmorHudRenderer.HudBounds(
                renderX(config, stacks, screenWidth) + offsetX,
                renderY(config, stacks, screenHeight) + offsetY,
                width,
                height,
                offsetX,
                offsetY
        );
    }

    /**
     * Clamps the configured position so the scaled, turned four-slot armor block fits on screen;
     * hand slots outside that block are not counted, and the stacks list is not read.
     */
    static int renderX(ArmorHudConfig config, List<ItemStack> stacks, int screenWidth) {
        return clamp(config.resolveX(screenWidth), 0, Math.max(0, screenWidth - fixedArmorVisualWidth(config)));
    }

    static int renderY(ArmorHudConfig config, List<ItemStack> stacks, int screenHeight) {
        return clamp(config.resolveY(screenHeight), 0, Math.max(0, screenHeight - fixedArmorVisualHeight(config)));
    }

    /**
     * Draws even when disabled if editor is set; returns without drawing when the list has fewer
     * than six stacks, which layout indexes directly.
     */
    static void render(GuiGraphicsExtractor graphics, ArmorHudConfig config, List<ItemStack> stacks, int screenWidth, int screenHeight, boolean editor) {
        if ((!editor && !config.enabled) || stacks.size() < 6) {
            return;
        }

        Layout layout = layout(config, stacks);
        int originX = renderX(config, stacks, screenWidth);
        int originY = renderY(config, stacks, screenHeight);

        Matrix3x2fStack pose = graphics.pose();
        // Every transform below is undone by popMatrix at the end, so the caller's pose is left as
        // it was.
        pose.pushMatrix();
        pose.translate(originX, originY);
        pose.scale(config.scale, config.scale);

        // Turns about the centre of the armor block alone, so showing or moving hand slots never
        // shifts the pivot; visualBounds uses the same pivot.
        if (config.rotation != 0.0F) {
            pose.translate(fixedArmorWidth(config) / 2.0F, fixedArmorHeight(config) / 2.0F);
            pose.rotate((float) Math.toRadians(config.rotation));
            pose.translate(-fixedArmorWidth(config) / 2.0F, -fixedArmorHeight(config) / 2.0F);
        }

        if (config.alignment == HudAlignment.HORIZONTAL) {
            // One strip spans every slot from the leftmost, so hand slots left of the armor extend
            // it.
            drawHotbarStrip(graphics, layout.minX, 0, layout.width);
        } else {
            List<Slot> sorted = new ArrayList<>(layout.slots);
            // Sorted top to bottom so only the topmost slot gets the full 22-pixel frame; the rest
            // are drawn 20 tall from sprite row 2, two pixels down, so each continues the frame
            // above it.
            sorted.sort((a, b) -> Integer.compare(a.y, b.y));
            for (int i = 0; i < sorted.size(); i++) {
                Slot slot = sorted.get(i);
                drawSquareSlot(graphics, slot.x, slot.y, i == 0);
            }
        }

        for (Slot slot : layout.slots) {
            int x = slot.x;
            int y = slot.y;

            if (!slot.stack.isEmpty()) {
                graphics.item(slot.stack, x + ITEM_INSET_X, y + ITEM_INSET_Y);
            } else if (slot.index >= 2) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, emptyArmorSprite(slot.index), x + ITEM_INSET_X, y + ITEM_INSET_Y, 16, 16);
            }

            if (!slot.stack.isEmpty()) {
                drawTextAndWarning(graphics, config, slot.stack, x, y);
            }
        }

        // Bars go in a second pass, so they come after every item and label in draw order.
        for (Slot slot : layout.slots) {
            drawDurabilityBar(graphics, slot.stack, slot.x + ITEM_INSET_X, slot.y + ITEM_INSET_Y);
        }

        pose.popMatrix();
    }

    /**
     * Armor slots 2 to 5 take positions 0, 20, 40 and 60 along the alignment axis; offhand takes
     * -20; main hand takes 80 when BELOW, else -40 if the offhand is shown and -20 if not.
     * Example, horizontal with both hands above: x runs from -40 to 60, so minX is -40 and width
     * is 60 + 22 + 40 = 122.
     */
    private static Layout layout(ArmorHudConfig config, List<ItemStack> stacks) {
        boolean hasOffhand = handVisible(config, stacks.get(0), 0);
        boolean hasMainhand = handVisible(config, stacks.get(1), 1);
        int hands = (hasOffhand ? 1 : 0) + (hasMainhand ? 1 : 0);

        List<Slot> result = new ArrayList<>(4 + hands);

        for (int armor = 0; armor < 4; armor++) {
            result.add(new Slot(
                    armor + 2,
                    stacks.get(armor + 2),
                    config.alignment == HudAlignment.HORIZONTAL ? armor * STEP : 0,
                    config.alignment == HudAlignment.VERTICAL ? armor * STEP : 0
            ));
        }

        // End of the four armor slots.
        int armorEnd = 4 * STEP;

        if (hasOffhand) {
            result.add(new Slot(0, stacks.get(0), config.alignment == HudAlignment.HORIZONTAL ? -STEP : 0, config.alignment == HudAlignment.VERTICAL ? -STEP : 0));
        }

        if (hasMainhand) {
            int mainPosition = config.mainHandPosition == MainHandPosition.BELOW ? armorEnd : (hasOffhand ? -STEP * 2 : -STEP);
            result.add(new Slot(1, stacks.get(1), config.alignment == HudAlignment.HORIZONTAL ? mainPosition : 0, config.alignment == HudAlignment.VERTICAL ? mainPosition : 0));
        }

        // Bounds use each slot's far edge, position plus 22, so the four armor slots alone span
        // 82.
        int minX = result.stream().mapToInt(slot -> slot.x).min().orElse(0);
        int minY = result.stream().mapToInt(slot -> slot.y).min().orElse(0);
        int maxX = result.stream().mapToInt(slot -> slot.x + SLOT).max().orElse(SLOT);
        int maxY = result.stream().mapToInt(slot -> slot.y + SLOT).max().orElse(SLOT);

        return new Layout(result, minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Empty hands are never shown; the main hand must also be a tool or weapon when
     * mainHandToolsOnly is set.
     */
    private static boolean handVisible(ArmorHudConfig config, ItemStack stack, int index) {
        if (stack.isEmpty()) return false;

        if (index == 0) return config.showOffhandItem;

        return config.showMainHandItem && (!config.mainHandToolsOnly || ArmorHudRenderer.isToolOrWeapon(stack));
    }

    private static void drawSquareSlot(GuiGraphicsExtractor graphics, int x, int y, boolean isTop) {
        if (isTop) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SLOT_SPRITE, x, y, SLOT, SLOT);
        } else {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SLOT_SPRITE, SLOT, SLOT, 0, 2, x, y + 2, SLOT, STEP);
        }
    }

    private static void drawHotbarStrip(GuiGraphicsExtractor graphics, int x, int y, int width) {
        // Draws the left width - 3 pixels from the start of the 182-wide sprite and its last three
        // columns (from u 179) as the right cap, so any width gets a closed end; armor alone,
        // width 82, gives body 79 and a cap at x + 79.
        int bodyWidth = Math.max(1, width - 3);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, 182, 22, 0, 0, x, y, bodyWidth, 22);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, 182, 22, 179, 0, x + bodyWidth, y, 3, 22);
    }

    /**
     * Indices 2, 3 and 4 get helmet, chestplate and leggings icons; 5 and any other value get
     * boots.
     */
    private static Identifier emptyArmorSprite(int index) {
        return switch (index) {
            case 2 -> Identifier.fromNamespaceAndPath("minecraft", "container/slot/helmet");
            case 3 -> Identifier.fromNamespaceAndPath("minecraft", "container/slot/chestplate");
            case 4 -> Identifier.fromNamespaceAndPath("minecraft", "container/slot/leggings");
            default -> Identifier.fromNamespaceAndPath("minecraft", "container/slot/boots");
        };
    }

    private static void drawDurabilityBar(GuiGraphicsExtractor graphics, ItemStack stack, int itemX, int itemY) {
        if (stack.isEmpty() || !stack.isDamageableItem()) return;

        float fraction = durability(stack);
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        // Black 12-by-2 backing at the item's lower edge, then a one-pixel line of length round(12
        // * fraction), at least 1, so half durability gives 6 pixels and a fully worn item still
        // shows 1.
        graphics.fill(itemX + 2, itemY + 14, itemX + 14, itemY + 16, 0xFF000000);
        graphics.fill(itemX + 2, itemY + 14, itemX + 2 + Math.max(1, Math.round(12 * fraction)), itemY + 15, barColor(fraction));
        pose.popMatrix();
    }

    private static void drawTextAndWarning(GuiGraphicsExtractor graphics, ArmorHudConfig config, ItemStack stack, int x, int y) {
        Font font = Minecraft.getInstance().font;
        // Label only for damageable items when a durability mode is set; an empty string skips
        // drawing.
        String text = config.durabilityMode != DurabilityMode.NONE && stack.isDamageableItem() ? durabilityText(stack, config.durabilityMode) : "";

        if (!text.isEmpty()) {
            int color = config.matchTextColorToBar ? barColor(durability(stack)) : 0xFFFFFFFF;
            // Horizontal layouts cap the label scale at 0.75; vertical layouts use the configured
            // scale as is.
            float textScale = config.alignment == HudAlignment.HORIZONTAL ? Math.min(config.durabilityTextScale, 0.75F) : config.durabilityTextScale;
            // Width is measured after scaling and rounded up. Example: a 20-pixel string at 0.75
            // gives 15, which centres at x + (22 - 15) / 2 = x + 3 by integer division.
            int textWidth = Math.max(1, (int) Math.ceil(font.width(text) * textScale));

            // LEFT ends 4 pixels before the slot, RIGHT starts 4 pixels past its right edge, and
            // any other position centres over the slot.
            int textX = config.durabilityTextPosition == DurabilityTextPosition.LEFT ? x - 4 - textWidth : config.durabilityTextPosition == DurabilityTextPosition.RIGHT ? x + SLOT + 4 : x + (SLOT - textWidth) / 2;

            // BELOW puts the label 3 pixels under the frame; other positions put it 7 pixels down
            // inside the slot.
            int textY = config.durabilityTextPosition == DurabilityTextPosition.BELOW ? y + SLOT + 3 : y + 7;

            drawScaledString(graphics, font, text, textX, textY, textScale, color);
        }

        if (warning(config, stack)) {
            // The 9-by-9 warning mark goes above the slot in a row layout and to its right in a
            // column layout.
            drawWarning(graphics, config.alignment == HudAlignment.HORIZONTAL ? x + 7 : x + SLOT + 2, config.alignment == HudAlignment.HORIZONTAL ? y - 10 : y + 6);
        }
    }

    /**
     * Scales about the label's own top-left, so x and y stay in unscaled layout units.
     */
    private static void drawScaledString(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, float scale, int color) {
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(scale, scale);
        graphics.text(font, text, 0, 0, color, true);
        pose.popMatrix();
    }

    private static boolean warning(ArmorHudConfig config, ItemStack stack) {
        // Rounds the remaining percent up before comparing: 958 damage out of 1000 leaves about
        // 4.2 percent, which counts as 5 here while the percentage label rounds it to 4.
        return config.durabilityWarning && stack.isDamageableItem() && Math.ceil(durability(stack) * 100.0F) <= config.durabilityWarningThreshold;
    }

    private static void drawWarning(GuiGraphicsExtractor graphics, int x, int y) {
        // Builds a 9-by-9 rounded badge from stacked fills, then a white stroke and dot in its
        // middle column.
        int red = 0xFFE51F2F;
        graphics.fill(x + 3, y, x + 6, y + 1, red);
        graphics.fill(x + 1, y + 1, x + 8, y + 2, red);
        graphics.fill(x, y + 2, x + 9, y + 7, red);
        graphics.fill(x + 1, y + 7, x + 8, y + 8, red);
        graphics.fill(x + 3, y + 8, x + 6, y + 9, red);
        graphics.fill(x + 4, y + 2, x + 5, y + 6, 0xFFFFFFFF);
        graphics.fill(x + 4, y + 7, x + 5, y + 8, 0xFFFFFFFF);
    }

    private static String durabilityText(ItemStack stack, DurabilityMode mode) {
        // Percentage mode shows the rounded percent remaining; any other mode shows remaining
        // points, max damage minus damage taken.
        return mode == DurabilityMode.PERCENTAGE ? Math.round(durability(stack) * 100.0F) + "%" : String.valueOf(stack.getMaxDamage() - stack.getDamageValue());
    }

    private static float durability(ItemStack stack) {
        // Items with no maximum damage count as full, which also avoids dividing by zero.
        return stack.getMaxDamage() <= 0 ? 1.0F : 1.0F - (float) stack.getDamageValue() / stack.getMaxDamage();
    }

    private static int barColor(float fraction) {
        // Five bands 0.2 wide; a fraction exactly on a boundary such as 0.8 takes the higher band.
        return fraction >= 0.8F ? 0xFF35FF5A : fraction >= 0.6F ? 0xFFB7FF3A : fraction >= 0.4F ? 0xFFFFE24A : fraction >= 0.2F ? 0xFFFFA033 : 0xFFFF3B3B;
    }

    /**
     * Size of the four armor slots alone: 22 + 3 * 20 = 82 along the alignment axis, 22 across it.
     */
    private static int fixedArmorWidth(ArmorHudConfig config) {
        return config.alignment == HudAlignment.HORIZONTAL ? SLOT + STEP * 3 : SLOT;
    }

    private static int fixedArmorHeight(ArmorHudConfig config) {
        return config.alignment == HudAlignment.VERTICAL ? SLOT + STEP * 3 : SLOT;
    }

    private static int fixedArmorVisualWidth(ArmorHudConfig config) {
        return rotatedWidth(config, fixedArmorWidth(config), fixedArmorHeight(config));
    }

    private static int fixedArmorVisualHeight(ArmorHudConfig config) {
        return rotatedHeight(config, fixedArmorWidth(config), fixedArmorHeight(config));
    }

    /**
     * Axis-aligned box of a w-by-h rectangle after scaling and turning, rounded up and at least 1.
     * Example at rotation 0 and scale 1.5: 82 by 22 gives 123 by 33.
     */
    private static int rotatedWidth(ArmorHudConfig config, int w, int h) {
        double radians = Math.toRadians(config.rotation);
        return Math.max(1, (int) Math.ceil(Math.abs(w * config.scale * Math.cos(radians)) + Math.abs(h * config.scale * Math.sin(radians))));
    }

    private static int rotatedHeight(ArmorHudConfig config, int w, int h) {
        double radians = Math.toRadians(config.rotation);
        return Math.max(1, (int) Math.ceil(Math.abs(w * config.scale * Math.sin(radians)) + Math.abs(h * config.scale * Math.cos(radians))));
    }

    /**
     * min wins if max is below it; the callers here pass a max of at least 0.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
