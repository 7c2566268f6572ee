/*
 * Defines a single-input smelting recipe with an ingredient, the minimum stack count it needs, a
 * result stack, a tier, a cook time in ticks and an experience reward. matches checks the one
 * input stack, and assemble hands out a copy of the result. Serializer and type come from the
 * CustomSmelterRecipes holders, and the getters are read by CustomSmelterRecipeSerializer and the
 * JEI category.
 */
package beltanix.customsmelters.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

public class CustomSmelterRecipe implements Recipe<SingleRecipeInput> {
    private final Ingredient ingredient;
    private final int ingredientCount;
    private final ItemStack result;
    private final int tier;
    private final int ticks;
    private final float experience;

    public CustomSmelterRecipe(Ingredient ingredient, int ingredientCount, ItemStack result, int tier, int ticks, float experience) {
        this.ingredient = ingredient;
        this.ingredientCount = ingredientCount;
        this.result = result;
        this.tier = tier;
        this.ticks = ticks;
        this.experience = experience;
    }

    public float getExperience() { return experience; }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        ItemStack stack = input.item();
        // Needs both a matching item and enough of it; for example, a count of 4 rejects a stack
        // of 3. Tier is not consulted here.
        return ingredient.test(stack) && stack.getCount() >= ingredientCount;
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        // Returns a copy, so changing the returned stack leaves the stored result unchanged;
        // getResultItem and getResult return that stored result directly.
        return result.copy();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    public ItemStack getResult() {
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return CustomSmelterRecipes.SMELTING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return CustomSmelterRecipes.SMELTING_TYPE.get();
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public int getIngredientCount() {
        return ingredientCount;
    }

    public int getTier() {
        return tier;
    }

    public int getTicks() {
        return ticks;
    }
}
