/*
 * Draws a flat clickable button. Each frame it fills its rectangle with the hover accent while the
 * cursor is over it, or with its own colour otherwise, then centres its message in the text colour
 * on top. A click hands the button itself to the OnPress callback given at construction.
 */
package com.github.dorraria.cleanhud.screen.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Flat button filled with one colour, the accent unless another is given; it lightens to the hover
 * accent under the cursor.
 */
public class ModernButton extends AbstractWidget {
    private final OnPress onPress;
    private final int color;

    public ModernButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        this(x, y, width, height, message, onPress, ModernUiColors.ACCENT);
    }

    public ModernButton(int x, int y, int width, int height, Component message, OnPress onPress, int color) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.color = color;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Any hover uses the accent's hover shade, so a button given a custom colour still turns
        // that shade under the cursor.
        int background = this.isHovered() ? ModernUiColors.ACCENT_HOVER : this.color;
        graphics.fill(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), background);
        // Centred on both axes; the font line is 8 pixels high.
        graphics.centeredText(Minecraft.getInstance().font, this.getMessage().getString(),
                this.getX() + this.getWidth() / 2, this.getY() + (this.getHeight() - 8) / 2, ModernUiColors.TEXT);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Every click that reaches the widget fires the callback, and the callback receives this
        // button so it can act on the one that fired.
        this.onPress.onPress(this);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Narrates the message as a standard button does.
        this.defaultButtonNarrationText(output);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(ModernButton button);
    }
}
