/*
 * Defines a two-input alloying recipe: an ingredient and minimum count for each of two slots, a
 * result stack, a cook time in ticks and an experience reward. matches accepts the inputs in
 * either slot order, and assemble hands out a copy of the result. The serializer and type come
 * from the CustomSmelterRecipes holders, and the getters feed AlloyRecipeSerializer's codecs.
 */
package beltanix.customsmelters.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class AlloyRecipe implements Recipe<AlloyRecipeInput> {
    private final Ingredient ingredientA;
    private final int countA;
    private final Ingredient ingredientB;
    private final int countB;
    private final ItemStack result;
    private final int ticks;
    private final float experience;

    public AlloyRecipe(Ingredient ingredientA, int countA, Ingredient ingredientB, int countB, ItemStack result, int ticks, float experience) {
        this.ingredientA = ingredientA;
        this.countA = countA;
        this.ingredientB = ingredientB;
        this.countB = countB;
        this.result = result;
        this.ticks = ticks;
        this.experience = experience;
    }

    public float getExperience() { return experience; }

    @Override
    public boolean matches(AlloyRecipeInput input, Level level) {
        // Tries both slot orders. For example, a recipe needing 3 copper as A and 1 tin as B
        // matches slot A holding 1 tin and slot B holding 4 copper through the swapped check.
        return matchesOrder(input.itemA(), input.itemB()) || matchesOrder(input.itemB(), input.itemA());
    }

    private boolean matchesOrder(ItemStack first, ItemStack second) {
        return ingredientA.test(first) && first.getCount() >= countA
                && ingredientB.test(second) && second.getCount() >= countB;
    }

    @Override
    public ItemStack assemble(AlloyRecipeInput input, HolderLookup.Provider registries) {
        // Returns a copy so the caller can change the output without altering the stored result,
        // which getResultItem returns directly.
        return result.copy();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    public ItemStack getResult() { return result; }

    @Override
    public boolean canCraftInDimensions(int width, int height) { return true; }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return CustomSmelterRecipes.ALLOYING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return CustomSmelterRecipes.ALLOYING_TYPE.get();
    }

    public Ingredient getIngredientA() { return ingredientA; }

    public int getCountA() { return countA; }

    public Ingredient getIngredientB() { return ingredientB; }

    public int getCountB() { return countB; }

    public int getTicks() { return ticks; }
}
