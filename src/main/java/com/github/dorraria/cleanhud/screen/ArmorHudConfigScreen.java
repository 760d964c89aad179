/*
 * Edits a copy of the HUD settings on a two-page panel and copies them into the live settings only
 * on Done or when the move screen opens. init sizes and centers the panel, then builds either the
 * scrolling single column or two columns. Both layouts call the same column builders, which add
 * toggles, sliders and cycle buttons bound by lambdas to the copy. Scrolling, page switching and
 * resizing rebuild every widget from the stored page and scrollOffset. Done applies and saves,
 * Cancel or Escape closes to the game, and the move screen edits the same copy and saves through a
 * callback.
 */
package com.github.dorraria.cleanhud.screen;

import com.github.dorraria.cleanhud.config.ArmorHudConfig;
import com.github.dorraria.cleanhud.config.ConfigManager;
import com.github.dorraria.cleanhud.screen.widget.ModernButton;
import com.github.dorraria.cleanhud.screen.widget.ModernCycleButton;
import com.github.dorraria.cleanhud.screen.widget.ModernSlider;
import com.github.dorraria.cleanhud.screen.widget.ModernToggle;
import com.github.dorraria.cleanhud.screen.widget.ModernUiColors;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Settings screen with two pages, Layout and Advanced. On narrow or short windows it shows one
 * scrolling column; on wider and taller ones it shows two columns.
 */
public class ArmorHudConfigScreen extends Screen {

    /**
     * Panel size is clamped between these bounds and then to the window less 8 px, so a very small
     * window can give a panel below the minimums. Example: a 150 px wide window gives max(180,
     * 126) = 180, then min(180, 142) = 142.
     */
    private static final int MAX_PANEL_WIDTH = 420;
    private static final int MAX_PANEL_HEIGHT = 312;
    private static final int MIN_PANEL_WIDTH = 180;
    private static final int MIN_PANEL_HEIGHT = 210;

    /**
     * config is the live object, written only by applyWorkingCopy; workingCopy is what every
     * widget reads and writes.
     */
    private final ArmorHudConfig config;
    private final ArmorHudConfig workingCopy;

    /**
     * Recomputed on each init. listTop and listBottom bound the visible list in compact mode, and
     * the move button fields mirror that button's rectangle for mouseClicked.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private boolean compact;
    /**
     * scrollOffset and page survive rebuilds, because init reads them rather than resetting them;
     * scrollOffset is used only in compact mode.
     */
    private int scrollOffset;
    private int maxScroll;
    private int listTop;
    private int listBottom;
    private int page;
    private int moveButtonX;
    private int moveButtonY;
    private int moveButtonWidth;
    private int moveButtonHeight;

    /**
     * Uses the shared settings object from ConfigManager.
     */
    public ArmorHudConfigScreen() {
        this(ConfigManager.get());
    }

    public ArmorHudConfigScreen(ArmorHudConfig config) {
        super(Component.translatable("screen.cleanhud.config"));
        this.config = config;
        // Widgets bind to this copy, so edits leave the live settings untouched until they are
        // applied.
        this.workingCopy = config.copy();
    }

    @Override
    protected void init() {
        // Example: a 500 by 400 window gives min(420, 476) = 420 wide and min(312, 382) = 312
        // tall, so the wide layout; a 300 px wide window gives 276 and the compact one.
        this.panelWidth = Math.min(MAX_PANEL_WIDTH, Math.max(MIN_PANEL_WIDTH, this.width - 24));
        this.panelHeight = Math.min(MAX_PANEL_HEIGHT, Math.max(MIN_PANEL_HEIGHT, this.height - 18));
        this.panelWidth = Math.min(this.panelWidth, this.width - 8);
        this.panelHeight = Math.min(this.panelHeight, this.height - 8);
        // The two columns need a panel 300 px tall: 58 above the rows, seven rows of 22 and the 88
        // of the buttons below them. A shorter panel also takes the scrolling column.
        this.compact = this.panelWidth < 340 || this.panelHeight < 300;
        this.panelX = (this.width - panelWidth) / 2;
        this.panelY = (this.height - panelHeight) / 2;
        // Cleared before each layout; addActionButtons sets the move button rectangle again, and
        // the compact path fills maxScroll.
        this.maxScroll = 0;
        this.moveButtonHeight = 0;
        this.moveButtonWidth = 0;
        this.moveButtonY = 0;
        this.moveButtonX = 0;

        if (this.compact) {
            initCompact();
        } else {
            initWide();
        }
    }

    private void initCompact() {
        // Rows span the panel less 14 px on each side. The list runs from 42 px below the panel
        // top to 104 px above its bottom, leaving room for the page and action buttons.
        int innerX = panelX + 14;
        int innerWidth = panelWidth - 28;
        int row = 22;
        this.listTop = panelY + 42;
        this.listBottom = panelY + panelHeight - 104;
        // Rows are laid out from listTop shifted up by the scroll offset, and addListWidget drops
        // any row that falls outside the list.
        int y = listTop - scrollOffset;
        y = addPageControls(innerX, y, innerWidth, row);
        // Content height is the laid-out rows plus 16 px of slack. Example: the Layout page stacks
        // 7 + 5 rows of 22, so 264 + 16 = 280; with a 250 px panel the list is 104 px tall and
        // maxScroll is 176.
        int contentHeight = y + 16 - (listTop - scrollOffset);
        this.maxScroll = Math.max(0, contentHeight - (listBottom - listTop));
        // A resize can shrink maxScroll, so the old offset is pulled back into range and the list
        // is built again from there.
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
            rebuildWidgets();
            return;
        }
        // The page and action buttons sit at fixed offsets from the panel bottom and do not
        // scroll.
        addPageButtons(innerX, panelY + panelHeight - 88, innerWidth);
        addActionButtons(innerX, innerWidth, panelY + panelHeight - 56);
    }

    private void initWide() {
        // Example with a 420 px panel: each column is (420 - 54) / 2 = 183 wide. The left one
        // starts 18 px in and the right one 218 px in, just past the divider at 210.
        int leftX = panelX + 18;
        int rightX = panelX + panelWidth / 2 + 8;
        int columnWidth = (panelWidth - 54) / 2;
        int row = 22;
        // Rows start 58 px down, below the header rule and the section titles drawn at 46.
        int y = panelY + 58;

        if (page == 0) {
            addLayoutPage(leftX, rightX, y, columnWidth, row);
        } else {
            addAdvancedPage(leftX, rightX, y, columnWidth, row);
        }

        addPageButtons(leftX, panelY + panelHeight - 88, panelWidth - 36);
        addActionButtons(leftX, panelWidth - 36, panelY + panelHeight - 56);
    }

    /**
     * Compact mode puts the second column of each page under the first, in the one scrolling list.
     */
    private int addPageControls(int x, int y, int width, int row) {
        if (page == 0) {
            // The durability column starts where the layout column ended, so both share one
            // running y.
            return addDurabilityColumn(x, addLayoutColumn(x, y, width, row), width, row);
        }
        // The advanced column's returned y is where the final toggle goes, directly below its last
        // row.
        return addRenderableToggle(x, addAdvancedColumn(x, y, width, row), width, row, "option.cleanhud.hide_vanilla",
                workingCopy.hideVanillaArmorBar, value -> workingCopy.hideVanillaArmorBar = value);
    }

    private void addLayoutPage(int leftX, int rightX, int y, int columnWidth, int row) {
        addLayoutColumn(leftX, y, columnWidth, row);
        addDurabilityColumn(rightX, y, columnWidth, row);
    }

    private void addAdvancedPage(int leftX, int rightX, int y, int columnWidth, int row) {
        addAdvancedColumn(leftX, y, columnWidth, row);
        addRenderableToggle(rightX, y, columnWidth, row, "option.cleanhud.hide_vanilla",
                workingCopy.hideVanillaArmorBar, value -> workingCopy.hideVanillaArmorBar = value);
    }

    /**
     * Adds one control per 22 px row and returns the y of the next free row. Each lambda writes
     * into workingCopy, and integer fields take the slider value truncated by intValue.
     */
    private int addLayoutColumn(int x, int y, int width, int row) {
        y = addRenderableToggle(x, y, width, row, "option.cleanhud.enabled",
                workingCopy.enabled, value -> workingCopy.enabled = value);
        // Slider ranges: scale 0.5 to 2.5, rotation 0 to 360, spacing 0 to 12, padding 0 to 8 and
        // opacity 0 to 1.
        y = addRenderableSlider(x, y, width, row, "option.cleanhud.scale", 0.5, 2.5,
                workingCopy.scale, "x", value -> workingCopy.scale = value.floatValue());
        y = addRenderableSlider(x, y, width, row, "option.cleanhud.rotation", 0.0, 360.0,
                workingCopy.rotation, " deg", value -> workingCopy.rotation = value.floatValue());
        y = addRenderableSlider(x, y, width, row, "option.cleanhud.spacing", 0.0, 12.0,
                workingCopy.spacing, "px", value -> workingCopy.spacing = value.intValue());
        y = addRenderableSlider(x, y, width, row, "option.cleanhud.padding", 0.0, 8.0,
                workingCopy.padding, "px", value -> workingCopy.padding = value.intValue());
        y = addRenderableToggle(x, y, width, row, "option.cleanhud.background",
                workingCopy.showBackground, value -> workingCopy.showBackground = value);
        y = addRenderableSlider(x, y, width, row, "option.cleanhud.background_opacity", 0.0, 1.0,
                workingCopy.backgroundOpacity, "", value -> workingCopy.backgroundOpacity = value.floatValue());
        return y;
    }

    private int addDurabilityColumn(int x, int y, int width, int row) {
        // A cycle button reads its label on each call from the enum's id, turned into a
        // translation key, and on press steps the enum with next(); its last callback does
        // nothing.
        addListWidget(new ModernCycleButton(x, y, width, 18,
                Component.translatable("option.cleanhud.durability_mode"),
                () -> Component.translatable("durability_mode.cleanhud." + workingCopy.durabilityMode.getId()).getString(),
                () -> workingCopy.durabilityMode = workingCopy.durabilityMode.next(), value -> {}));
        y += row;
        addListWidget(new ModernCycleButton(x, y, width, 18,
                Component.translatable("option.cleanhud.text_position"),
                () -> Component.translatable("text_position.cleanhud." + workingCopy.durabilityTextPosition.getId()).getString(),
                () -> workingCopy.durabilityTextPosition = workingCopy.durabilityTextPosition.next(), value -> {}));
        y += row;
        y = addRenderableToggle(x, y, width, row, "option.cleanhud.match_text_color",
                workingCopy.matchTextColorToBar, value -> workingCopy.matchTextColorToBar = value);
        y = addRenderableToggle(x, y, width, row, "option.cleanhud.durability_bar",
                workingCopy.showDurabilityBar, value -> workingCopy.showDurabilityBar = value);
        // The alignment button takes the row at y, so y + row is the row below it.
        addListWidget(new ModernCycleButton(x, y, width, 18,
                Component.translatable("option.cleanhud.alignment"),
                () -> Component.translatable("alignment.cleanhud." + workingCopy.alignment.getId()).getString(),
                () -> workingCopy.alignment = workingCopy.alignment.next(), value -> {}));
        return y + row;
    }

    private int addAdvancedColumn(int x, int y, int width, int row) {
        y = addRenderableToggle(x, y, width, row, "option.cleanhud.mainhand",
                workingCopy.showMainHandItem, value -> workingCopy.showMainHandItem = value);
        y = addRenderableToggle(x, y, width, row, "option.cleanhud.offhand",
                workingCopy.showOffhandItem, value -> workingCopy.showOffhandItem = value);
        y = addRenderableToggle(x, y, width, row, "option.cleanhud.durability_warning",
                workingCopy.durabilityWarning, value -> workingCopy.durabilityWarning = value);
        // The threshold runs from 1 to 100 and is stored as a truncated whole percent.
        y = addRenderableSlider(x, y, width, row, "option.cleanhud.warning_threshold", 1.0, 100.0,
                workingCopy.durabilityWarningThreshold, "%", value -> workingCopy.durabilityWarningThreshold = value.intValue());
        return y;
    }

    private int addRenderableToggle(int x, int y, int width, int row, String key, boolean value, Consumer<Boolean> changed) {
        // Compact rows use shorter controls (16 px toggles and 20 px sliders, against 18 and 22)
        // inside the same 22 px row.
        addListWidget(new ModernToggle(x, y, width, compact ? 16 : 18, Component.translatable(key), value, changed));
        return y + row;
    }

    private int addRenderableSlider(int x, int y, int width, int row, String key, double min, double max, double value, String suffix, Consumer<Double> changed) {
        addListWidget(new ModernSlider(x, y, width, compact ? 20 : 22, Component.translatable(key), min, max, value, suffix, changed));
        return y + row;
    }

    /**
     * In compact mode a row is built only when it lies wholly inside the list area, so a row
     * scrolled out of it neither draws over the header and the buttons nor takes their clicks.
     */
    private void addListWidget(AbstractWidget widget) {
        // In wide mode every widget is added. Example: with listTop 100 and listBottom 204, a 20
        // px slider at y 190 ends at 210 and is skipped until scrolling moves it up.
        if (!compact || widget.getY() >= listTop && widget.getY() + widget.getHeight() <= listBottom) {
            addRenderableWidget(widget);
        }
    }

    private void addPageButtons(int x, int y, int width) {
        // Two equal halves with an 8 px gap, and the current page's button gets the accent color.
        // Example: a width of 384 gives halves of 188, the second starting 196 px in.
        int buttonWidth = (width - 8) / 2;
        addRenderableWidget(new ModernButton(x, y, buttonWidth, 20, Component.translatable("gui.cleanhud.page_layout"),
                button -> switchPage(0), page == 0 ? ModernUiColors.ACCENT : ModernUiColors.BUTTON_MUTED));
        addRenderableWidget(new ModernButton(x + buttonWidth + 8, y, buttonWidth, 20, Component.translatable("gui.cleanhud.page_advanced"),
                button -> switchPage(1), page == 1 ? ModernUiColors.ACCENT : ModernUiColors.BUTTON_MUTED));
    }

    private void switchPage(int nextPage) {
        // Clicking the current page does nothing. Otherwise the scroll resets, because the other
        // page's content has a different height, and every widget is rebuilt for the new page.
        if (page == nextPage) {
            return;
        }
        page = nextPage;
        scrollOffset = 0;
        rebuildWidgets();
    }

    private void addActionButtons(int x, int width, int actionY) {
        // The move button's rectangle is kept so mouseClicked can match it. Done and Cancel sit 30
        // px below it and split the width as the page buttons do.
        moveButtonX = x;
        moveButtonY = actionY;
        moveButtonWidth = width;
        moveButtonHeight = 22;
        addRenderableWidget(new ModernButton(x, actionY, width, 22, Component.translatable("gui.cleanhud.move_hud"),
                button -> openMoveHudScreen()));
        int buttonWidth = (width - 8) / 2;
        addRenderableWidget(new ModernButton(x, actionY + 30, buttonWidth, 22,
                Component.translatable("gui.done"), button -> saveAndClose()));
        addRenderableWidget(new ModernButton(x + buttonWidth + 8, actionY + 30, buttonWidth, 22,
                Component.translatable("gui.cancel"), button -> onClose(), ModernUiColors.BUTTON_MUTED));
    }

    private void openMoveHudScreen() {
        // The current edits go into the live settings before the move screen opens, and they stay
        // there even if Cancel is pressed afterwards. The move screen edits workingCopy, and its
        // callback copies that into the live settings and saves.
        applyWorkingCopy();
        minecraft.setScreenAndShow(new HudRepositionScreen(this, workingCopy, () -> {
            applyWorkingCopy();
            ConfigManager.save();
        }));
    }

    private boolean isInsideMoveButton(double mouseX, double mouseY) {
        // All four edges are inclusive.
        return mouseX >= moveButtonX && mouseX <= moveButtonX + moveButtonWidth
                && mouseY >= moveButtonY && mouseY <= moveButtonY + moveButtonHeight;
    }

    private void applyWorkingCopy() {
        // Copies every field, including position and text scale, which no widget here edits, since
        // the move screen changes the position in workingCopy.
        config.enabled = workingCopy.enabled;
        config.posX = workingCopy.posX;
        config.posY = workingCopy.posY;
        config.useRelativePosition = workingCopy.useRelativePosition;
        config.scale = workingCopy.scale;
        config.rotation = workingCopy.rotation;
        config.durabilityMode = workingCopy.durabilityMode;
        config.durabilityTextPosition = workingCopy.durabilityTextPosition;
        config.durabilityTextScale = workingCopy.durabilityTextScale;
        config.matchTextColorToBar = workingCopy.matchTextColorToBar;
        config.showDurabilityBar = workingCopy.showDurabilityBar;
        config.showOffhandItem = workingCopy.showOffhandItem;
        config.showMainHandItem = workingCopy.showMainHandItem;
        config.showBackground = workingCopy.showBackground;
        config.backgroundOpacity = workingCopy.backgroundOpacity;
        config.spacing = workingCopy.spacing;
        config.padding = workingCopy.padding;
        config.alignment = workingCopy.alignment;
        config.hideVanillaArmorBar = workingCopy.hideVanillaArmorBar;
        config.durabilityWarning = workingCopy.durabilityWarning;
        config.durabilityWarningThreshold = workingCopy.durabilityWarningThreshold;
    }

    private void saveAndClose() {
        // Applying comes first so the edits are in the live settings when ConfigManager.save runs;
        // onClose then leaves to the game.
        applyWorkingCopy();
        ConfigManager.save();
        onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn back to front: the full-screen backdrop, a 1 px border, the panel, a 4 px accent
        // strip on the left and the header rule at 38 px.
        graphics.fill(0, 0, this.width, this.height, ModernUiColors.BACKGROUND);
        graphics.fill(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY + panelHeight + 1, ModernUiColors.PANEL_BORDER);
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, ModernUiColors.PANEL);
        graphics.fill(panelX, panelY, panelX + 4, panelY + panelHeight, ModernUiColors.ACCENT);
        graphics.fill(panelX + 14, panelY + 38, panelX + panelWidth - 14, panelY + 39, ModernUiColors.PANEL_BORDER);
        if (!compact) {
            int dividerX = panelX + panelWidth / 2;
            // The divider runs from the section titles down to 94 px above the bottom, stopping
            // above the page buttons.
            graphics.fill(dividerX, panelY + 56, dividerX + 1, panelY + panelHeight - 94, ModernUiColors.PANEL_BORDER);
            graphics.text(this.font, Component.translatable(page == 0 ? "screen.cleanhud.section.layout" : "screen.cleanhud.section.hands"),
                    panelX + 18, panelY + 46, ModernUiColors.ACCENT_SOFT, false);
            graphics.text(this.font, Component.translatable(page == 0 ? "screen.cleanhud.section.durability" : "screen.cleanhud.section.warning"),
                    panelX + panelWidth / 2 + 8, panelY + 46, ModernUiColors.ACCENT_SOFT, false);
        }
        if (compact && maxScroll > 0) {
            int trackX = panelX + panelWidth - 8;
            // Thumb length is the visible share of the content, at least 18 px, and the maxScroll
            // > 0 test above keeps the offset division from dividing by zero. Example: a 104 px
            // list with maxScroll 176 gives 104 * 104 / 280 = 38 px, which travels 66 px from top
            // to bottom.
            int thumbHeight = Math.max(18, (listBottom - listTop) * (listBottom - listTop) / ((listBottom - listTop) + maxScroll));
            int thumbY = listTop + (listBottom - listTop - thumbHeight) * scrollOffset / maxScroll;
            graphics.fill(trackX, listTop, trackX + 2, listBottom, 0x552A2A3A);
            graphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, ModernUiColors.ACCENT);
        }
        // Widgets draw after the panel, and the header text after the widgets so it stays on top.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        drawSharpHeader(graphics);
    }

    private void drawSharpHeader(GuiGraphicsExtractor graphics) {
        graphics.text(this.font, Component.translatable("screen.cleanhud.config"), panelX + 14, panelY + 12, ModernUiColors.TEXT, false);
        graphics.text(this.font, Component.translatable(page == 0 ? "screen.cleanhud.page.layout" : "screen.cleanhud.page.advanced"),
                panelX + 14, panelY + 25, ModernUiColors.TEXT_DIM, false);
    }

    /**
     * Empty bodies: when the base screen calls any of these, nothing is drawn beneath the panel's
     * own backdrop.
     */
    protected void renderBlurredBackground(float partialTick) {
    }

    protected void renderBlurredBackground(GuiGraphicsExtractor graphics) {
    }

    protected void renderBlurredBackground() {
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
        // Returning false keeps a single-player game running while the screen is open.
        return false;
    }

    @Override
    public void onClose() {
        // Closes straight to the game without applying, so Cancel and Escape drop any edits not
        // yet applied.
        if (minecraft != null) {
            minecraft.setScreenAndShow(null);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // A left press inside the recorded move button rectangle opens the move screen before the
        // widgets see the event.
        if (event.button() == 0 && isInsideMoveButton(event.x(), event.y())) {
            openMoveHudScreen();
            return true;
        }
        return super.mouseClicked(event, doubled);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolls only in compact mode, only with content to scroll, and only with the pointer
        // between 40 px below the panel top and 100 px above its bottom. Each notch moves 18 px,
        // scrolling up lowers the offset, and the result is clamped to 0..maxScroll before the
        // rebuild.
        if (compact && mouseX >= panelX && mouseX <= panelX + panelWidth && mouseY >= panelY + 40 && mouseY <= panelY + panelHeight - 100 && maxScroll > 0) {
            this.scrollOffset = clamp(this.scrollOffset - (int) Math.round(scrollY * 18.0), 0, maxScroll);
            rebuildWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected void rebuildWidgets() {
        // The base call clears the widgets and runs init again, which lays them out from the
        // current page and scrollOffset.
        super.rebuildWidgets();
    }

    private static int clamp(int value, int min, int max) {
        // Returns min when max is below min.
        return Math.max(min, Math.min(max, value));
    }

}
