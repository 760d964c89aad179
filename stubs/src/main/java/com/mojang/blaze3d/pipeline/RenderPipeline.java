// Stand-in for the game's render pipeline (Minecraft is served by no registry here): only a name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
