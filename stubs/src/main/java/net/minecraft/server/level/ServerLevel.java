// Minecraft stand-in: the world the integrated server ticks.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel(RecipeManager recipeManager) {
        super(false, recipeManager);
    }

    /** One game tick: each block entity's ticker, then each open menu is checked and synced to its client copy. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (Map.Entry<BlockPos, BlockEntity> entry : List.copyOf(blockEntities.entrySet())) {
            BlockState state = getBlockState(entry.getKey());
            BlockEntityTicker ticker = ((EntityBlock) state.getBlock()).getTicker(this, state, entry.getValue().getType());
            if (ticker != null) {
                ticker.tick(this, entry.getKey(), state, entry.getValue());
            }
        }
        // Other entities are not ticked here, unlike in the game; only players' open menus are
        // checked.
        for (Entity entity : entities) {
            if (entity instanceof Player player && player.containerMenu != null) {
                if (player.containerMenu.stillValid(player)) {
                    player.containerMenu.broadcastChanges();
                } else {
                    player.closeContainer();
                }
            }
        }
    }
}
