// Minecraft stand-in.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    /** Each property starts at true, the first of its values, as in the game. */
    protected static BlockState firstState(Block block, StateDefinition.Builder<Block, BlockState> definition) {
        // Keys compare by identity, as this stub's BooleanProperty defines no equals, while the
        // game's properties compare by name and values.
        HashMap<BooleanProperty, Boolean> values = new HashMap<>();
        definition.properties.forEach(property -> values.put(property, true));
        return new BlockState(block, values);
    }

    public static class Properties {
        ToIntFunction<BlockState> lightLevel = state -> 0;
        boolean requiresCorrectToolForDrops;

        public static Properties of() {
            return new Properties();
        }

        /** Mining speed, which this stand-in does not model. */
        public Properties destroyTime(float destroyTime) {
            return this;
        }

        /** Explosions are not modelled in this stand-in. */
        public Properties explosionResistance(float explosionResistance) {
            return this;
        }

        /** Sounds are not played in this stand-in. */
        public Properties sound(SoundType soundType) {
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }
    }
}
