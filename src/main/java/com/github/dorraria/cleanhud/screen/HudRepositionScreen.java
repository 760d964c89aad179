/*
 * Lets the player drag a preview of the armor HUD to a new place and writes that position into the
 * settings object it was given. Each frame draws a dim overlay, instructions and the preview from
 * ArmorHudRenderer, plus an accent outline around the preview's bounds while it is hovered or
 * dragged. A left press on those bounds starts a drag and records where the HUD was grabbed, and
 * each drag event turns the clamped top-left back into a stored anchor. A left release ends the
 * drag. Done and close both run the onApply callback and then show the parent screen.
 */
package com.github.dorraria.cleanhud.screen;

import com.github.dorraria.cleanhud.config.ArmorHudConfig;
import com.github.dorraria.cleanhud.config.ConfigManager;
import com.github.dorraria.cleanhud.hud.ArmorHudRenderer;
import com.github.dorraria.cleanhud.screen.widget.ModernButton;
import com.github.dorraria.cleanhud.screen.widget.ModernUiColors;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class HudRepositionScreen extends Screen {
    /**
     * parent is shown again on leaving, config is edited in place on each drag, and onApply runs
     * on leaving.
     */
    private final Screen parent;
    private final ArmorHudConfig config;
    private final Runnable onApply;
    /**
     * The drag offset is the pointer's position inside the HUD at the press, so the HUD keeps its
     * grab point instead of jumping its corner to the pointer.
     */
    private boolean dragging;
    private int dragOffsetX;
    private int dragOffsetY;

    public HudRepositionScreen(Screen parent, ArmorHudConfig config) {
        // Without a callback, leaving just calls ConfigManager.save.
        this(parent, config, ConfigManager::save);
    }

    public HudRepositionScreen(Screen parent, ArmorHudConfig config, Runnable onApply) {
        super(Component.literal("Move Armor HUD"));
        this.parent = parent;
        this.config = config;
        this.onApply = onApply;
    }

    @Override
    protected void init() {
        // A centered 120 px button placed 36 px above the bottom.
        addRenderableWidget(new ModernButton(this.width / 2 - 60, this.height - 36, 120, 22,
                Component.literal("Done"), button -> {
                    applyAndReturn();
                    minecraft.setScreenAndShow(parent);
                }));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0x88000000);
        graphics.centeredText(this.font, Component.literal("Drag the armor HUD anywhere on screen").getString(), this.width / 2, 16, ModernUiColors.TEXT);
        graphics.centeredText(this.font, Component.literal("Click and drag to reposition").getString(), this.width / 2, 30, ModernUiColors.TEXT_DIM);

        List<ItemStack> preview = ArmorHudRenderer.previewStacks();
        // Bounds are recomputed each frame from the current config, so the outline follows the
        // preview as it moves.
        ArmorHudRenderer.renderEditor(graphics, config, preview, width, height);

        ArmorHudRenderer.HudBounds hudBounds = ArmorHudRenderer.visualBounds(config, preview, width, height);
        int hudX = hudBounds.x();
        int hudY = hudBounds.y();
        int hudWidth = hudBounds.width();
        int hudHeight = hudBounds.height();
        if (dragging || isHoveringHud(mouseX, mouseY, hudX, hudY, hudWidth, hudHeight)) {
            // The outline is four 1 px lines placed 2 px outside the bounds.
            int left = hudX - 2;
            int top = hudY - 2;
            int right = hudX + hudWidth + 2;
            int bottom = hudY + hudHeight + 2;
            graphics.fill(left, top, right, top + 1, ModernUiColors.ACCENT);
            graphics.fill(left, bottom - 1, right, bottom, ModernUiColors.ACCENT);
            graphics.fill(left, top, left + 1, bottom, ModernUiColors.ACCENT);
            graphics.fill(right - 1, top, right, bottom, ModernUiColors.ACCENT);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private boolean isHoveringHud(int mouseX, int mouseY, int hudX, int hudY, int hudWidth, int hudHeight) {
        // Edges are inclusive, so a point on the right or bottom edge counts.
        return mouseX >= hudX && mouseX <= hudX + hudWidth
                && mouseY >= hudY && mouseY <= hudY + hudHeight;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (event.button() == 0) {
            List<ItemStack> preview = ArmorHudRenderer.previewStacks();
            ArmorHudRenderer.HudBounds hudBounds = ArmorHudRenderer.visualBounds(config, preview, width, height);
            int hudX = hudBounds.x();
            int hudY = hudBounds.y();
            int hudWidth = hudBounds.width();
            int hudHeight = hudBounds.height();
            // Event coordinates are truncated to ints before the test.
            if (isHoveringHud((int) event.x(), (int) event.y(), hudX, hudY, hudWidth, hudHeight)) {
                dragging = true;
                dragOffsetX = (int) event.x() - hudX;
                dragOffsetY = (int) event.y() - hudY;
                return true;
            }
        }
        return super.mouseClicked(event, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging) {
            List<ItemStack> preview = ArmorHudRenderer.previewStacks();
            ArmorHudRenderer.HudBounds hudBounds = ArmorHudRenderer.visualBounds(config, preview, width, height);
            // The visual top-left is clamped so the whole HUD stays on screen. Example: on a 400
            // px wide screen with a 60 px HUD, a pointer at 200 with a grab offset of 10 gives
            // 190, within 0..340. A HUD wider than the screen pins to 0, because clamp returns the
            // minimum.
            int desiredX = clamp((int) event.x() - dragOffsetX, 0, width - hudBounds.width());
            int desiredY = clamp((int) event.y() - dragOffsetY, 0, height - hudBounds.height());
            // The bounds' offsets are taken back off so that the stored anchor, not the visual
            // edge, is saved; Y goes through the renderer's own conversion.
            int anchorX = desiredX - hudBounds.offsetX();
            int anchorY = ArmorHudRenderer.storedYFromVisualY(config, preview, desiredY - hudBounds.offsetY());
            // setRelativePosition gets the screen size along with the anchor.
            config.setRelativePosition(anchorX, anchorY, width, height);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any left release ends the drag, wherever the pointer is.
        if (event.button() == 0) {
            dragging = false;
        }
        return super.mouseReleased(event);
    }

    private static int clamp(int value, int min, int max) {
        // Returns min when max is below min, which is what pins an oversized HUD to 0.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Empty bodies: when the base screen calls any of these, nothing is drawn behind the overlay.
     */
    protected void extractBlurredBackground(GuiGraphicsExtractor graphics) {
    }

    protected void renderBlurredBackground() {
    }

    protected void renderBlurredBackground(float partialTick) {
    }

    protected void renderBlurredBackground(GuiGraphicsExtractor graphics) {
    }

    public void renderBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void renderBackground(GuiGraphicsExtractor graphics) {
    }

    public void renderMenuBackground(GuiGraphicsExtractor graphics) {
    }

    public void renderMenuBackground(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2) {
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Escape also applies the changes and returns to the parent, instead of closing to the
        // game.
        applyAndReturn();
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    private void applyAndReturn() {
        // A null callback is skipped, so leaving then writes nothing beyond the in-place edits.
        if (onApply != null) {
            onApply.run();
        }
    }
}
