// Minecraft stand-in: its states and its loot table.
package net.minecraft.world.level.block;

import com.google.gson.JsonElement;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour {
    public static final int UPDATE_ALL = 3;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> definition = new StateDefinition.Builder<>();
        createBlockStateDefinition(definition);
        defaultState = firstState(this, definition);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /** Builds the block from the properties in its data; this stand-in does not read blocks from data. */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return json -> factory.apply(Properties.of());
    }

    /** What the block's loot table, data/<namespace>/loot_table/blocks/<path>.json, gives: each item entry of each pool. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        List<ItemStack> drops = new ArrayList<>();
        // Each item entry gives one item here: the game's rolls, conditions, functions and other
        // entry types are ignored, and the table is always found from the block's id.
        for (JsonElement table : ResourceManager.readAll("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json")) {
            for (JsonElement pool : table.getAsJsonObject().getAsJsonArray("pools")) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    if (entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item")) {
                        drops.add(new ItemStack(ItemStack.item(entry.getAsJsonObject().get("name").getAsString())));
                    }
                }
            }
        }
        return drops;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
