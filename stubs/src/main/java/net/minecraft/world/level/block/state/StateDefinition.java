// Minecraft stand-in: collects the properties of a block's states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class StateDefinition<O, S> {
    private StateDefinition() {}

    public static class Builder<O, S> {
        final List<BooleanProperty> properties = new ArrayList<>();

        /**
         * Skips the game's checks on property names and duplicates.
         */
        public Builder<O, S> add(BooleanProperty... added) {
            properties.addAll(List.of(added));
            return this;
        }
    }
}
