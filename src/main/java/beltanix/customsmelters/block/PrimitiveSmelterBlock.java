/*
 * Links the primitive smelter block to PrimitiveSmelterBlockEntity: placing the block creates a
 * new entity at its position, the server level receives a ticker bound to the entity's serverTick,
 * and an empty-hand use opens that entity as a menu. The block state carries only the LIT
 * property, which starts false.
 */
package beltanix.customsmelters.block;

import beltanix.customsmelters.block.entity.CustomSmelterBlockEntities;
import beltanix.customsmelters.block.entity.PrimitiveSmelterBlockEntity;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Tier-1 smelter. LIT is true while its entity burns fuel; only the server ticks the entity, and using
 * the block opens its menu.
 */
public class PrimitiveSmelterBlock extends BaseEntityBlock {
    /**
     * Rebuilds the block from its properties alone; codec() returns this.
     */
    public static final MapCodec<PrimitiveSmelterBlock> CODEC = simpleCodec(PrimitiveSmelterBlock::new);
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public PrimitiveSmelterBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected MapCodec<PrimitiveSmelterBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The Block constructor collects properties through this method before the constructor
        // above sets LIT, and setValue would throw if LIT had not been added here.
        builder.add(LIT);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default; MODEL makes the block draw its model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PrimitiveSmelterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The helper returns a ticker only when type matches the registered primitive smelter
        // entity type; on the client the block returns no ticker at all.
        return level.isClientSide() ? null
                : createTickerHelper(type, CustomSmelterBlockEntities.PRIMITIVE_SMELTER.get(), PrimitiveSmelterBlockEntity::serverTick);
    }

    /**
     * The position goes to the client with the menu, so the client menu finds the same entity.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens a menu, and only when the entity at pos is a primitive smelter
        // entity; otherwise nothing opens.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof PrimitiveSmelterBlockEntity blockEntity) {
            player.openMenu(blockEntity, pos);
        }
        // Both sides report success: SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
