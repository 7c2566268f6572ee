/*
 * Singleton recipe type for alloy recipes; the private constructor keeps ALLOYING the only
 * instance.
 */
package beltanix.customsmelters.recipe;

import net.minecraft.world.item.crafting.RecipeType;

public class AlloyRecipeType implements RecipeType<AlloyRecipe> {
    public static final AlloyRecipeType ALLOYING = new AlloyRecipeType();

    private AlloyRecipeType() {}
}
