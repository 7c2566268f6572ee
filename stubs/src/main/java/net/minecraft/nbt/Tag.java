// Minecraft stand-in.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;
}
