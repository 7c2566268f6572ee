// Minecraft stand-in.
package net.minecraft.world.level.block;

/**
 * Holds no sounds, volume or pitch, unlike the game's sound types.
 */
public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType METAL = new SoundType();

    private SoundType() {}
}
