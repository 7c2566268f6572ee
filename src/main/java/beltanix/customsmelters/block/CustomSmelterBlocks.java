/*
 * Declares the three smelter blocks in a deferred register that CustomSmelters attaches to the mod
 * bus. Each has stone or metal sound, needs the right tool to drop, and emits light level 13 while
 * its LIT state is true and 0 otherwise.
 */
package beltanix.customsmelters.block;

import beltanix.customsmelters.CustomSmelters;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CustomSmelterBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(CustomSmelters.MOD_ID);

    /**
     * The light function reads LIT from the block state, so each block class must define that
     * property in its state definition or getValue fails.
     */
    public static final DeferredBlock<PrimitiveSmelterBlock> PRIMITIVE_SMELTER = BLOCKS.registerBlock("primitive_smelter", PrimitiveSmelterBlock::new, BlockBehaviour.Properties.of()
            .destroyTime(3.5F).explosionResistance(6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops()
            .lightLevel(state -> state.getValue(PrimitiveSmelterBlock.LIT) ? 13 : 0));

    public static final DeferredBlock<IronForgeBlock> IRON_FORGE = BLOCKS.registerBlock("iron_forge", IronForgeBlock::new, BlockBehaviour.Properties.of()
            .destroyTime(4.0F).explosionResistance(6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops()
            .lightLevel(state -> state.getValue(IronForgeBlock.LIT) ? 13 : 0));

    public static final DeferredBlock<AlloySmelterBlock> ALLOY_SMELTER = BLOCKS.registerBlock("alloy_smelter", AlloySmelterBlock::new, BlockBehaviour.Properties.of()
            .destroyTime(4.0F).explosionResistance(6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops()
            .lightLevel(state -> state.getValue(AlloySmelterBlock.LIT) ? 13 : 0));
}
