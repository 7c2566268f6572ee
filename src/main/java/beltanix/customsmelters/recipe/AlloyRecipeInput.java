/*
 * Carries the two stacks an alloy recipe is tested against; index 0 maps to itemA and index 1 to
 * itemB, and any other index throws IllegalArgumentException.
 */
package beltanix.customsmelters.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record AlloyRecipeInput(ItemStack itemA, ItemStack itemB) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        return switch (index) {
            case 0 -> this.itemA;
            case 1 -> this.itemB;
            default -> throw new IllegalArgumentException("No item slot " + index);
        };
    }

    @Override
    public int size() {
        return 2;
    }
}
