/*
 * Singleton recipe type for single-input smelting recipes; the private constructor keeps SMELTING
 * the only instance.
 */
package beltanix.customsmelters.recipe;

import net.minecraft.world.item.crafting.RecipeType;

public class CustomSmelterRecipeType implements RecipeType<CustomSmelterRecipe> {
    public static final CustomSmelterRecipeType SMELTING = new CustomSmelterRecipeType();

    private CustomSmelterRecipeType() {}
}
