// Minecraft stand-in.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /**
     * A ResourceLocation here; the game's is a ResourceKey.
     */
    public static final ResourceLocation COMBAT = ResourceLocation.withDefaultNamespace("combat");

    private CreativeModeTabs() {}
}
