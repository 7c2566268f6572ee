// Minecraft stand-in: block states, block entities and entities of one world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level {
    protected final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    private final RecipeManager recipeManager;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    protected long gameTime;

    public Level(boolean clientSide, RecipeManager recipeManager) {
        this.clientSide = clientSide;
        this.recipeManager = recipeManager;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public long getGameTime() {
        return gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        // An unset or destroyed position gives null here, unlike the game, which gives an air
        // state.
        return blockStates.get(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** A new block gets a new entity from the block; a new state of the same block keeps its entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored and true always comes back; the game returns false for an
        // unchanged state and sends neighbour and client updates, which do not happen here.
        BlockState old = blockStates.put(pos, state);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (old != null && old.getBlock() == state.getBlock() && blockEntity != null) {
            blockEntity.setBlockState(state);
        } else {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    /** Removes the block; with dropBlock, its loot drops when it needs no tool or the breaker holds the right one. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        // The position is left empty here, not set to air or the fluid's block as in the game.
        BlockState state = blockStates.remove(pos);
        BlockEntity blockEntity = blockEntities.remove(pos);
        if (state == null) {
            return false;
        }
        ItemStack tool = breaker instanceof Player player ? player.getMainHandItem() : ItemStack.EMPTY;
        // The game's destroyBlock passes an empty tool and makes no correct-tool check; here the
        // player's main-hand item is passed and checked.
        if (dropBlock && this instanceof ServerLevel serverLevel && (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state))) {
            for (ItemStack drop : Block.getDrops(state, serverLevel, pos, blockEntity, breaker, tool)) {
                addFreshEntity(new ItemEntity(this, pos, drop));
            }
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        BlockEntity blockEntity = getBlockEntity(pos);
        return blockEntity == null ? null : capability.getCapability(blockEntity, context);
    }
}
