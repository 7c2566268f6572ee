// Minecraft stand-in: the registries handed to codecs; this stand-in's registries are global.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
