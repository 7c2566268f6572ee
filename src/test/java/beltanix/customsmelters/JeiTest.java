/*
 * Starts a JEI runtime and checks, for each machine, the recipes it shows, their order and the
 * catalyst item. For the alloy category it also checks each slot's role, position and listed
 * stacks, and what is drawn. A second test sends each recipe type through its stream codec on a
 * single buffer and compares every field read back.
 */
package beltanix.customsmelters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import beltanix.customsmelters.jei.AlloySmelterCategory;
import beltanix.customsmelters.jei.IronForgeCategory;
import beltanix.customsmelters.jei.PrimitiveSmelterCategory;
import beltanix.customsmelters.recipe.AlloyRecipe;
import beltanix.customsmelters.recipe.AlloyRecipeSerializer;
import beltanix.customsmelters.recipe.CustomSmelterRecipe;
import beltanix.customsmelters.recipe.CustomSmelterRecipeSerializer;

import io.netty.buffer.Unpooled;

import java.util.List;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.JeiRuntime;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

class JeiTest {
    @Test
    void thePluginShowsEachMachinesSyncedRecipes() {
        // The returned level is unused; the call runs for its setup before JEI starts.
        TestWorld.level();
        JeiRuntime jei = JeiRuntime.start();
        // The primitive list holds the mod's copper recipe followed by the test data's cobblestone
        // recipe, in that order.
        assertEquals(List.of("customsmelters:copper_ingot_from_raw_copper", "customsmelterstest:two_cobblestone_to_stone"),
                jei.recipes(PrimitiveSmelterCategory.TYPE).stream().map(holder -> holder.id().toString()).toList());
        assertEquals("customsmelters:iron_ingots_from_raw_iron", jei.recipes(IronForgeCategory.TYPE).get(0).id().toString());
        assertEquals(1, jei.recipes(IronForgeCategory.TYPE).size());
        assertEquals(1, jei.recipes(AlloySmelterCategory.TYPE).size());
        assertEquals("[1 customsmelters:primitive_smelter]", jei.catalysts.get(PrimitiveSmelterCategory.TYPE).toString());
        assertEquals("[1 customsmelters:iron_forge]", jei.catalysts.get(IronForgeCategory.TYPE).toString());
        assertEquals("[1 customsmelters:alloy_smelter]", jei.catalysts.get(AlloySmelterCategory.TYPE).toString());

        IRecipeCategory<RecipeHolder<AlloyRecipe>> category = jei.category(AlloySmelterCategory.TYPE);
        RecipeHolder<AlloyRecipe> alloy = jei.recipes(AlloySmelterCategory.TYPE).get(0);
        // Each entry is formatted as role, x,y and stacks. The inputs carry their recipe counts, 4
        // and 2, and the fuel slot lists coal, charcoal and a lava bucket.
        assertEquals(List.of("INPUT 3,7 [4 minecraft:netherite_scrap]", "INPUT 23,7 [2 minecraft:gold_ingot]",
                "INPUT 13,42 [1 minecraft:coal, 1 minecraft:charcoal, 1 minecraft:lava_bucket]", "OUTPUT 105,24 [1 minecraft:netherite_ingot]"),
                jei.layout(category, alloy).slots.stream().map(s -> s.role() + " " + s.x() + "," + s.y() + " " + s.stacks()).toList());
        GuiGraphics drawn = jei.draw(category, alloy);
        // The 400-tick cook is drawn as 400 / 20 = 20 seconds, shown with the recipe's experience.
        assertNotNull(drawn.find("20s"));
        assertNotNull(drawn.find("2.0 XP"));
        // The flame and arrow sprites must both be drawn in the recipe view.
        assertNotNull(drawn.find("minecraft:container/furnace/lit_progress"));
        assertNotNull(drawn.find("minecraft:container/furnace/burn_progress"));
    }

    @Test
    void bothRecipeTypesKeepEveryFieldOverTheWire() {
        // Both encode and decode pairs share one buffer; each decode reads back exactly what the
        // encode before it wrote.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Every field has a distinct value: count 3, result 2 ingots, tier 2, 250 ticks and 0.5
        // experience. A field dropped or swapped over the wire therefore changes the string.
        CustomSmelterRecipe smelting = new CustomSmelterRecipe(Ingredient.of(Items.RAW_IRON), 3, new ItemStack(Items.IRON_INGOT, 2), 2, 250, 0.5F);
        CustomSmelterRecipeSerializer.STREAM_CODEC.encode(buffer, smelting);
        CustomSmelterRecipe sent = CustomSmelterRecipeSerializer.STREAM_CODEC.decode(buffer);
        assertEquals("[1 minecraft:raw_iron] 3 2 minecraft:iron_ingot 2 250 0.5", List.of(sent.getIngredient().getItems()) + " "
                + sent.getIngredientCount() + " " + sent.getResult() + " " + sent.getTier() + " " + sent.getTicks() + " " + sent.getExperience());

        // Counts 3 and 1, a result of 4 stone, 120 ticks and 0.25 experience are arbitrary,
        // distinct values that need not form a shipped recipe.
        AlloyRecipe alloying = new AlloyRecipe(Ingredient.of(Items.COPPER_INGOT), 3, Ingredient.of(Items.GOLD_INGOT), 1, new ItemStack(Items.STONE, 4), 120, 0.25F);
        AlloyRecipeSerializer.STREAM_CODEC.encode(buffer, alloying);
        AlloyRecipe sentAlloy = AlloyRecipeSerializer.STREAM_CODEC.decode(buffer);
        assertEquals("[1 minecraft:copper_ingot] 3 [1 minecraft:gold_ingot] 1 4 minecraft:stone 120 0.25",
                List.of(sentAlloy.getIngredientA().getItems()) + " " + sentAlloy.getCountA() + " " + List.of(sentAlloy.getIngredientB().getItems()) + " "
                        + sentAlloy.getCountB() + " " + sentAlloy.getResult() + " " + sentAlloy.getTicks() + " " + sentAlloy.getExperience());
    }
}
