/*
 * A settings row that draws its label on the left and a right-aligned value box, and cycles the
 * value when clicked. The box text is read from the value supplier on every render, so the widget
 * keeps no copy of the value. A click runs the cycle action first and then reads the supplier
 * again, so the optional change callback receives the value that results from the cycle.
 */
package com.github.dorraria.cleanhud.screen.widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ModernCycleButton extends AbstractWidget {
    private final Supplier<String> valueSupplier;
    private final Runnable onCycle;
    private final Consumer<String> onChange;

    public ModernCycleButton(
            int x,
            int y,
            int width,
            int height,
            Component label,
            Supplier<String> valueSupplier,
            Runnable onCycle,
            Consumer<String> onChange
    ) {
        super(x, y, width, height, label);
        this.valueSupplier = valueSupplier;
        this.onCycle = onCycle;
        this.onChange = onChange;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        String value = this.valueSupplier.get();
        graphics.text(font, this.getMessage(), this.getX(), this.getY() + 4, ModernUiColors.TEXT, false);

        // The box is half the widget width, held between 76 and 110 pixels: a width of 300 gives
        // 110, and a width of 120 gives 76.
        int boxWidth = Math.min(110, Math.max(76, this.getWidth() / 2));
        int boxX = this.getX() + this.getWidth() - boxWidth;
        int boxY = this.getY();
        // Hovering swaps the fixed dark fill for the shared border colour.
        int background = this.isHovered() ? ModernUiColors.PANEL_BORDER : 0xFF222230;
        graphics.fill(boxX, boxY, boxX + boxWidth, boxY + this.getHeight(), background);
        // A one-pixel translucent strip along the box's top edge.
        graphics.fill(boxX, boxY, boxX + boxWidth, boxY + 1, 0x33FFFFFF);
        graphics.text(font, value, boxX + 6, boxY + 5, ModernUiColors.TEXT_DIM, false);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // The cycle must run before the supplier is read, or the callback would get the old value.
        this.onCycle.run();
        if (this.onChange != null) {
            this.onChange.accept(this.valueSupplier.get());
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
