/*
 * Converts CustomSmelterRecipe to and from recipe JSON through CODEC, and to and from network
 * packets through STREAM_CODEC. Both list the six recipe values in constructor order, so the
 * constructor reference builds the recipe directly, and both read through the recipe's getters.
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

public class CustomSmelterRecipeSerializer implements RecipeSerializer<CustomSmelterRecipe> {

    /**
     * These key names are the ones recipe files must use. Ingredient, result and tier are
     * required, so a recipe file without tier fails to decode; count defaults to 1, ticks to 200
     * and experience to 0.0.
     */
    public static final MapCodec<CustomSmelterRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Ingredient.CODEC.fieldOf("ingredient").forGetter(CustomSmelterRecipe::getIngredient),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(CustomSmelterRecipe::getIngredientCount),
                    ItemStack.CODEC.fieldOf("result").forGetter(CustomSmelterRecipe::getResult),
                    Codec.INT.fieldOf("tier").forGetter(CustomSmelterRecipe::getTier),
                    Codec.INT.optionalFieldOf("ticks", 200).forGetter(CustomSmelterRecipe::getTicks),
                    Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(CustomSmelterRecipe::getExperience)
            ).apply(instance, CustomSmelterRecipe::new)
    );

    /**
     * Integers travel as VarInts and experience as a float, in the order listed. The receiving
     * side decodes in that same order, so both sides must use this exact sequence.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CustomSmelterRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Ingredient.CONTENTS_STREAM_CODEC,
                    CustomSmelterRecipe::getIngredient,
                    ByteBufCodecs.VAR_INT,
                    CustomSmelterRecipe::getIngredientCount,
                    ItemStack.STREAM_CODEC,
                    CustomSmelterRecipe::getResult,
                    ByteBufCodecs.VAR_INT,
                    CustomSmelterRecipe::getTier,
                    ByteBufCodecs.VAR_INT,
                    CustomSmelterRecipe::getTicks,
                    ByteBufCodecs.FLOAT,
                    CustomSmelterRecipe::getExperience,
                    CustomSmelterRecipe::new
            );

    @Override
    public MapCodec<CustomSmelterRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, CustomSmelterRecipe> streamCodec() {
        return STREAM_CODEC;
    }
}
