/*
 * Lets neighbouring blocks reach each smelter's inventory through the item-handler block
 * capability, with each face limited to part of the inventory. The three registrations follow one
 * pattern: the top face gets the input slots, the bottom face the output slot, any horizontal face
 * the fuel slot, and a null side the whole handler. Each call of a provider lambda wraps the block
 * entity's own handler in a new RangedWrapper.
 */
package beltanix.customsmelters.capability;

import beltanix.customsmelters.block.entity.CustomSmelterBlockEntities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

public class CustomSmelterCapabilities {
    public static void register(RegisterCapabilitiesEvent event) {
        // RangedWrapper ranges include the start slot and exclude the end slot, so (0, 1) exposes
        // only slot 0. For the primitive smelter, slot 0 is input, 1 is fuel and 2 is output.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                CustomSmelterBlockEntities.PRIMITIVE_SMELTER.get(),
                (blockEntity, side) -> {
                    if (side == Direction.UP) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 0, 1); // Input slot (0)
                    } else if (side == Direction.DOWN) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 2, 3); // Output slot (2)
                    } else if (side != null) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 1, 2); // Fuel slot (1)
                    }
                    return blockEntity.getItemHandler(); // Full access when no side is given
                }
        );

        // The iron forge has the same three-slot layout as the primitive smelter, so its ranges
        // are identical.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                CustomSmelterBlockEntities.IRON_FORGE.get(),
                (blockEntity, side) -> {
                    if (side == Direction.UP) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 0, 1);
                    } else if (side == Direction.DOWN) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 2, 3);
                    } else if (side != null) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 1, 2);
                    }
                    return blockEntity.getItemHandler();
                }
        );

        // The second input slot pushes fuel to slot 2 and output to slot 3. The top range (0, 2)
        // covers both inputs, so insertion from above can reach either one.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                CustomSmelterBlockEntities.ALLOY_SMELTER.get(),
                (blockEntity, side) -> {
                    if (side == Direction.UP) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 0, 2); // Input slots (0, 1)
                    } else if (side == Direction.DOWN) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 3, 4); // Output slot (3)
                    } else if (side != null) {
                        return new RangedWrapper(blockEntity.getItemHandler(), 2, 3); // Fuel slot (2)
                    }
                    return blockEntity.getItemHandler();
                }
        );
    }
}
