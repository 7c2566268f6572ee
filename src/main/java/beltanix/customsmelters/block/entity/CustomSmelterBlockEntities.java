/*
 * Registers one block entity type per smelter, each tied to its constructor and the one block it
 * may sit in. The lambdas delay CustomSmelterBlocks lookups until the block entity registry fills,
 * after the blocks are registered, and each block entity constructor reads its holder from here.
 */
package beltanix.customsmelters.block.entity;

import beltanix.customsmelters.CustomSmelters;
import beltanix.customsmelters.block.CustomSmelterBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CustomSmelterBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, CustomSmelters.MOD_ID);

    /**
     * Only blocks passed to Builder.of may host this type, so a primitive smelter entity is valid
     * only on the primitive smelter block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PrimitiveSmelterBlockEntity>> PRIMITIVE_SMELTER =
            BLOCK_ENTITY_TYPES.register("primitive_smelter", () -> BlockEntityType.Builder.of(
                            PrimitiveSmelterBlockEntity::new, CustomSmelterBlocks.PRIMITIVE_SMELTER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<IronForgeBlockEntity>> IRON_FORGE =
            BLOCK_ENTITY_TYPES.register("iron_forge", () -> BlockEntityType.Builder.of(
                            IronForgeBlockEntity::new, CustomSmelterBlocks.IRON_FORGE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AlloySmelterBlockEntity>> ALLOY_SMELTER =
            BLOCK_ENTITY_TYPES.register("alloy_smelter", () -> BlockEntityType.Builder.of(
                            AlloySmelterBlockEntity::new, CustomSmelterBlocks.ALLOY_SMELTER.get()).build(null));
}
