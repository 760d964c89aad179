// Stand-in for Mixin's config registry, which no registry serves here. It weaves no bytecode: the
// stand-in game calls injectAtHead at the head of a method that mixins may target, and that runs
// the static @Inject handlers the registered configs declare for it.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private static final List<Class<?>> MIXINS = new ArrayList<>();

    private Mixins() {
    }

    /**
     * Reads a mixin config from the classpath and registers its common and client mixins.
     */
    public static void addConfiguration(String resource) {
        try (InputStream in = Mixins.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("No mixin config " + resource);
            }
            JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = config.get("package").getAsString();
            for (String list : new String[] {"mixins", "client"}) {
                if (config.has(list)) {
                    for (JsonElement name : config.getAsJsonArray(list)) {
                        // Loads each mixin as a plain class, while the real Mixin applies it to
                        // its targets and never lets it load directly.
                        MIXINS.add(Class.forName(pkg + "." + name.getAsString()));
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not load mixin config " + resource, e);
        }
    }

    public static List<Class<?>> mixinClasses() {
        return MIXINS;
    }

    /**
     * Runs the HEAD injectors for target.method with its arguments; true when one cancelled.
     */
    public static boolean injectAtHead(Class<?> target, String method, Object... args) {
        CallbackInfo ci = new CallbackInfo();
        Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
        handlerArgs[args.length] = ci;
        for (Class<?> mixin : MIXINS) {
            Mixin annotation = mixin.getAnnotation(Mixin.class);
            if (annotation == null || !Arrays.asList(annotation.value()).contains(target)) {
                continue;
            }
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only static HEAD injectors run, with no cancellable check, while the real Mixin
                // supports other injection points.
                if (inject == null || !Arrays.asList(inject.method()).contains(method)
                        || Arrays.stream(inject.at()).map(At::value).noneMatch("HEAD"::equals)) {
                    continue;
                }
                try {
                    handler.setAccessible(true);
                    handler.invoke(null, handlerArgs);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        return ci.isCancelled();
    }
}
