// Stand-in for the game's client start (Minecraft is served by no registry here). It boots the
// stand-in Fabric Loader with the mods on the classpath, then plays commands, one a line, from
// standard input and prints what each did (the README lists them).
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixins;

public final class Main {
    private final Minecraft minecraft;
    private double mouseX = -1;
    private double mouseY = -1;

    /**
     * Starts a fresh game: a new client, empty registries, and every mod loaded again.
     */
    public Main() {
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        HudElementRegistry.elements().clear();
        KeyMappingHelper.registered().clear();
        Mixins.mixinClasses().clear();
        minecraft = new Minecraft();
        FabricLoader.getInstance().boot();
    }

    /**
     * The arguments are ignored, where the game's Main parses them as launch options. Input is
     * read until it ends or a line that trims to quit.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                String output = game.run(line);
                if (!output.isEmpty()) {
                    System.out.println(output);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /**
     * Plays one command; returns what happened (screen changes and sounds), then what it did.
     */
    public String run(String line) {
        String[] words = line.trim().split("\\s+");
        String done = switch (words[0]) {
            case "" -> "";
            case "size" -> {
                minecraft.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                yield "size " + minecraft.guiWidth + " " + minecraft.guiHeight;
            }
            case "join" -> {
                minecraft.player = new Player();
                yield "joined a world";
            }
            case "leave" -> {
                minecraft.player = null;
                if (minecraft.screen != null) {
                    minecraft.setScreenAndShow(null);
                }
                yield "at the title screen";
            }
            case "equip" -> equip(words);
            case "key" -> key(words[1]);
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                        listener.onEndTick(minecraft);
                    }
                }
                yield "ticked " + ticks;
            }
            case "click", "drag", "release", "scroll" -> mouse(words);
            case "modmenu" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    minecraft.setScreenAndShow(api.getModConfigScreenFactory().create(minecraft.screen));
                }
                yield "";
            }
            case "frame" -> frame(Path.of(words[1]));
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        };
        List<String> output = new ArrayList<>(minecraft.events);
        minecraft.events.clear();
        if (!done.isEmpty()) {
            output.add(done);
        }
        return String.join("\n", output);
    }

    private String equip(String[] words) {
        if (minecraft.player == null) {
            throw new IllegalStateException("no player: join first");
        }
        EquipmentSlot slot = EquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT));
        ItemStack stack = words[2].equals("empty") ? ItemStack.EMPTY : Items.byId(words[2]).getDefaultInstance();
        if (words.length > 3) {
            stack.setDamageValue(Integer.parseInt(words[3]));
        }
        minecraft.player.setItemSlot(slot, stack);
        return "equipped " + words[1] + " " + words[2]
                + (stack.isDamageableItem() ? " at " + stack.getDamageValue() + " damage of " + stack.getMaxDamage() : "");
    }

    private String key(String name) {
        int keyCode;
        if (name.equals("escape")) {
            keyCode = GLFW.GLFW_KEY_ESCAPE;
        } else if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) {
            // GLFW numbers letter and digit keys by their upper-case character.
            keyCode = Character.toUpperCase(name.charAt(0));
        } else {
            throw new IllegalArgumentException("unknown key " + name);
        }
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(keyCode);
        } else {
            for (KeyMapping mapping : KeyMappingHelper.registered()) {
                if (mapping.matches(keyCode)) {
                    mapping.click();
                }
            }
        }
        return "key " + name;
    }

    private String mouse(String[] words) {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen open");
        }
        double x = Double.parseDouble(words[1]);
        double y = Double.parseDouble(words[2]);
        MouseButtonEvent event = new MouseButtonEvent(x, y, 0);
        boolean handled = switch (words[0]) {
            case "click" -> minecraft.screen.mouseClicked(event, false);
            case "drag" -> minecraft.screen.mouseDragged(event, x - mouseX, y - mouseY);
            case "release" -> minecraft.screen.mouseReleased(event);
            default -> minecraft.screen.mouseScrolled(x, y, 0.0, Double.parseDouble(words[3]));
        };
        mouseX = x;
        mouseY = y;
        return String.join(" ", words) + (handled ? "" : " (nothing there)");
    }

    private String frame(Path file) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft.guiWidth, minecraft.guiHeight);
        DeltaTracker deltaTracker = new DeltaTracker();
        minecraft.gui.extractRenderState(graphics, deltaTracker);
        if (minecraft.screen != null) {
            minecraft.screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0.0F);
        }
        try {
            graphics.writePng(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String> lines = new ArrayList<>(graphics.lines());
        lines.add("frame written to " + file);
        return String.join("\n", lines);
    }
}
