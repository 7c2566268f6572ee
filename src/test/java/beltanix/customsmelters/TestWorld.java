/*
 * Starts a server and creates a level from it, places a block's default state at the origin and
 * returns its block entity cast to the caller's type, and advances a level tick by tick.
 */
package beltanix.customsmelters;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A fresh world of the stand-in game, with the mod loaded. */
final class TestWorld {
    static final BlockPos POS = new BlockPos(0, 0, 0);

    private TestWorld() {}

    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T place(ServerLevel level, Block block) {
        level.setBlock(POS, block.defaultBlockState(), Block.UPDATE_ALL);
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
        // the result, not here.
        return (T) level.getBlockEntity(POS);
    }

    static ServerLevel level() {
        return MinecraftServer.start().createLevel();
    }

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
