/*
 * Converts AlloyRecipe to and from recipe JSON through CODEC, and to and from network packets
 * through STREAM_CODEC. The JSON form keeps seven named fields, while the packet form pairs each
 * ingredient with its count in IngredientCount and rebuilds the recipe in createRecipe. Both
 * codecs read values through AlloyRecipe's getters, so a new recipe field needs adding to both.
 */
package beltanix.customsmelters.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class AlloyRecipeSerializer implements RecipeSerializer<AlloyRecipe> {

    /**
     * Only ingredientA, ingredientB and result are required; countA and countB default to 1, ticks
     * to 200 and experience to 0.0. The field order must match the AlloyRecipe constructor.
     */
    public static final MapCodec<AlloyRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Ingredient.CODEC.fieldOf("ingredientA").forGetter(AlloyRecipe::getIngredientA),
                    Codec.INT.optionalFieldOf("countA", 1).forGetter(AlloyRecipe::getCountA),
                    Ingredient.CODEC.fieldOf("ingredientB").forGetter(AlloyRecipe::getIngredientB),
                    Codec.INT.optionalFieldOf("countB", 1).forGetter(AlloyRecipe::getCountB),
                    ItemStack.CODEC.fieldOf("result").forGetter(AlloyRecipe::getResult),
                    Codec.INT.optionalFieldOf("ticks", 200).forGetter(AlloyRecipe::getTicks),
                    Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(AlloyRecipe::getExperience)
            ).apply(instance, AlloyRecipe::new)
    );

    /**
     * Has five components: two ingredient-count pairs, then result, ticks and experience. Encode
     * and decode use this same order, so server and client must agree on it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AlloyRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    IngredientCount.STREAM_CODEC, recipe -> new IngredientCount(recipe.getIngredientA(), recipe.getCountA()),
                    IngredientCount.STREAM_CODEC, recipe -> new IngredientCount(recipe.getIngredientB(), recipe.getCountB()),
                    ItemStack.STREAM_CODEC, AlloyRecipe::getResult,
                    ByteBufCodecs.VAR_INT, AlloyRecipe::getTicks,
                    ByteBufCodecs.FLOAT, AlloyRecipe::getExperience,
                    (a, b, result, ticks, experience) -> createRecipe(a, b, result, ticks, experience)
            );

    @Override
    public MapCodec<AlloyRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, AlloyRecipe> streamCodec() {
        return STREAM_CODEC;
    }

    /**
     * Unboxes ticks and experience from the composite's boxed values and spreads each pair back
     * into the constructor's ingredient and count arguments.
     */
    private static AlloyRecipe createRecipe(IngredientCount ingredientA, IngredientCount ingredientB,
                                             ItemStack result, Integer ticks, Float experience) {
        return new AlloyRecipe(ingredientA.ingredient(), ingredientA.count(),
                ingredientB.ingredient(), ingredientB.count(),
                result, ticks, experience);
    }

    /**
     * Pairs one ingredient with its count on the wire, encoded as the ingredient contents followed
     * by a VarInt count.
     */
    private record IngredientCount(Ingredient ingredient, int count) {
        static final StreamCodec<RegistryFriendlyByteBuf, IngredientCount> STREAM_CODEC =
                StreamCodec.composite(
                        Ingredient.CONTENTS_STREAM_CODEC, IngredientCount::ingredient,
                        ByteBufCodecs.VAR_INT, IngredientCount::count,
                        IngredientCount::new
                );
    }
}
