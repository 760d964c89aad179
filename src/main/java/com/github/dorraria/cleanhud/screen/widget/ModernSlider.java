/*
 * A labelled horizontal slider that keeps a double clamped to [min, max]. It draws the formatted
 * value plus suffix at the top right and, below it, a track with a fill and a knob. A click sets
 * the dragging flag and moves the value to the pointer, drags keep moving it while the flag is
 * set, and release clears the flag. Each pointer update passes the new value to the optional
 * callback, while setValue only clamps and stays silent.
 */
package com.github.dorraria.cleanhud.screen.widget;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class ModernSlider extends AbstractWidget {
    private final double min;
    private final double max;
    private double value;
    private final Consumer<Double> onChange;
    private final String suffix;
    /**
     * Set only between a click and a release, so drags that did not start with a click on this
     * widget are ignored.
     */
    private boolean dragging;

    public ModernSlider(
            int x,
            int y,
            int width,
            int height,
            Component label,
            double min,
            double max,
            double value,
            String suffix,
            Consumer<Double> onChange
    ) {
        super(x, y, width, height, label);
        this.min = min;
        this.max = max;
        // The initial value is clamped so the fill ratio starts in [0, 1].
        this.value = Mth.clamp(value, min, max);
        this.suffix = suffix;
        this.onChange = onChange;
    }

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        this.value = Mth.clamp(value, this.min, this.max);
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        String valueText = this.formatValue() + this.suffix;
        graphics.text(font, this.getMessage(), this.getX(), this.getY(), ModernUiColors.TEXT, false);
        graphics.text(font, valueText, this.getX() + this.getWidth() - font.width(valueText), this.getY(), ModernUiColors.TEXT_DIM, false);

        int trackY = this.getY() + 14;
        graphics.fill(this.getX(), trackY, this.getX() + this.getWidth(), trackY + 6, ModernUiColors.SLIDER_TRACK);
        // With min 0, max 200, value 50 and width 100, the ratio is 0.25 and the fill is 25
        // pixels.
        double ratio = (this.value - this.min) / (this.max - this.min);
        int fillWidth = (int) Math.round(this.getWidth() * ratio);
        graphics.fill(this.getX(), trackY, this.getX() + fillWidth, trackY + 6, ModernUiColors.SLIDER_FILL);
        // The 6-pixel knob is centred on the fill's end and reaches 2 pixels above and below the
        // track.
        int knobX = this.getX() + fillWidth - 3;
        graphics.fill(knobX, trackY - 2, knobX + 6, trackY + 8, ModernUiColors.TEXT);
    }

    private String formatValue() {
        // Ranges of 10 or less show one decimal, such as 1.3; wider ranges show a rounded whole
        // number.
        if (Math.abs(this.max - this.min) <= 10.0D) {
            return String.format("%.1f", this.value);
        }
        return String.valueOf(Math.round(this.value));
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        this.dragging = true;
        this.updateValue(event.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dx, double dy) {
        if (this.dragging) {
            this.updateValue(event.x());
        }
    }

    @Override
    public void onRelease(MouseButtonEvent event) {
        this.dragging = false;
    }

    private void updateValue(double mouseX) {
        // The pointer's offset is clamped, so positions past either edge give min or max. For x
        // 10, width 100 and pointer 60, the ratio is 0.5. The result is not snapped to any step.
        double ratio = Mth.clamp((mouseX - this.getX()) / this.getWidth(), 0.0D, 1.0D);
        this.value = this.min + ratio * (this.max - this.min);
        if (this.onChange != null) {
            this.onChange.accept(this.value);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
