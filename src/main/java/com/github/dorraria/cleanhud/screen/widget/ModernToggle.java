package com.github.dorraria.cleanhud.screen.widget;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Row widget with the label on the left and an on/off switch on the right; a click flips the value
 * and hands the new one to onChange.
 */
public class ModernToggle extends AbstractWidget {
    /**
     * The switch keeps this width whatever the row width; the label takes the rest on the left.
     */
    private static final int SWITCH_WIDTH = 26;

    private final Consumer<Boolean> onChange;
    /**
     * Held here and only changed by clicks, so a config change made elsewhere doesn't show until
     * the widget is built again.
     */
    private boolean value;

    public ModernToggle(int x, int y, int width, int height, Component label, boolean value, Consumer<Boolean> onChange) {
        super(x, y, width, height, label);
        this.value = value;
        this.onChange = onChange;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The label's top is 4 below the row's, which centres the 8-high line in a 16-high row.
        graphics.text(Minecraft.getInstance().font, this.getMessage(), this.getX(), this.getY() + 4, ModernUiColors.TEXT, false);

        int switchX = this.getX() + this.getWidth() - SWITCH_WIDTH;
        int switchY = this.getY() + 2;
        // The switch leaves 2 pixels above and below. In a 16-high row it is 12 high, with an
        // 8-pixel knob that starts at switchX + 16 when on.
        int switchHeight = this.getHeight() - 4;
        graphics.fill(switchX, switchY, switchX + SWITCH_WIDTH, switchY + switchHeight, this.value ? ModernUiColors.TOGGLE_ON : ModernUiColors.TOGGLE_OFF);
        // The square knob sits at the right end when on and at the left end when off, inset 2 pixels.
        int knobSize = switchHeight - 4;
        int knobX = this.value ? switchX + SWITCH_WIDTH - 2 - knobSize : switchX + 2;
        graphics.fill(knobX, switchY + 2, knobX + knobSize, switchY + 2 + knobSize, ModernUiColors.TEXT);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Flipped before the callback, so onChange always gets the new value.
        this.value = !this.value;
        this.onChange.accept(this.value);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
