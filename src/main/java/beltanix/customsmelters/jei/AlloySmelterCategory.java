/*
 * Shows an alloy recipe in JEI on a blank 130 by 60 panel with two input slots, a fuel slot and an
 * output slot. The panel also has an animated flame and arrow and prints the recipe's time and
 * experience. The constructor builds the drawables and the fuel list once. setRecipe fills the
 * slots from the recipe's ingredients, counts and result, and draw paints the slot frames,
 * animations and text. TYPE is the key ModJeiPlugin uses to attach alloy recipes and the alloy
 * smelter catalyst to this category.
 */
package beltanix.customsmelters.jei;

import beltanix.customsmelters.Config;
import beltanix.customsmelters.CustomSmelters;
import beltanix.customsmelters.recipe.AlloyRecipe;

import java.util.Arrays;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public class AlloySmelterCategory implements IRecipeCategory<RecipeHolder<AlloyRecipe>> {
    /**
     * Built from the raw RecipeHolder class, so only the generic parameter ties this type to alloy
     * recipes.
     */
    public static final RecipeType<RecipeHolder<AlloyRecipe>> TYPE =
            RecipeType.create("customsmelters", "alloy_smelter", RecipeHolder.class);
    private static final ResourceLocation BURN_PROGRESS_SPRITE = ResourceLocation.withDefaultNamespace("container/furnace/burn_progress");
    private static final ResourceLocation LIT_PROGRESS_SPRITE = ResourceLocation.withDefaultNamespace("container/furnace/lit_progress");
    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;
    /**
     * Computed once in the constructor, so whitelist changes in config only appear after the
     * category is built again.
     */
    private final List<ItemStack> fuelItems;

    public AlloySmelterCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(130, 60);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(CustomSmelters.ALLOY_SMELTER_ITEM.get()));
        this.slot = guiHelper.getSlotDrawable();
        // Get fuel whitelist from config
        this.fuelItems = getFuelItems(Config.ALLOY_SMELTER_FUEL_WHITELIST.get());
    }

    // Construct fuel ItemStacks from whitelist or use vanilla fuels
    private static List<ItemStack> getFuelItems(List<? extends String> whitelist) {
        // Whitelist ids that name no registered item are silently dropped by the containsKey
        // filter, so a typo only shortens the list. An empty whitelist instead lists every
        // registered item whose burn time, queried with no recipe type, is above zero.
        if (!whitelist.isEmpty()) {
            return whitelist.stream()
                    .map(ResourceLocation::parse)
                    .filter(BuiltInRegistries.ITEM::containsKey)
                    .map(id -> new ItemStack(BuiltInRegistries.ITEM.get(id)))
                    .toList();
        } else {
            // Fallback to every item with a burn time
            return BuiltInRegistries.ITEM.stream()
                    .map(ItemStack::new)
                    .filter(stack -> stack.getBurnTime(null) > 0)
                    .toList();
        }
    }

    @Override
    public RecipeType<RecipeHolder<AlloyRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("block.customsmelters.alloy_smelter");
    }

    @Override
    public int getWidth() {
        return 130;
    }

    @Override
    public int getHeight() {
        return 60;
    }

    @Override
    public void draw(RecipeHolder<AlloyRecipe> recipeHolder, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        AlloyRecipe recipe = recipeHolder.value();
        background.draw(guiGraphics);

        // Draw slot backgrounds
        slot.draw(guiGraphics, 2, 6);   // Input A
        slot.draw(guiGraphics, 22, 6);  // Input B
        slot.draw(guiGraphics, 12, 41); // Fuel
        // Each frame sits one pixel up and left of its setRecipe slot, for example 2,6 here
        // against 3,7 there, so the frame's border surrounds the item.
        slot.draw(guiGraphics, 104, 23); // Output

        // Animate fuel progress based on game time (0 to 40 ticks)
        long gameTime = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0;
        int cyclePeriod = 40; // Animation cycle length in ticks
        // The ratio runs from 0 to 39/40 and restarts every 40 ticks. With no client level,
        // gameTime is 0, so both animations stay on their first frame.
        float timeRatio = (gameTime % cyclePeriod) / (float) cyclePeriod;
        // The height runs from 1 to 14. At gameTime 20 the ratio is 0.5, ceil(6.5) is 7, and
        // adding 1 gives 8 pixels.
        int fuelProgressHeight = Mth.ceil(timeRatio * 13) + 1;
        // Only the bottom rows of the 14 by 14 flame are copied, since v starts at 14 minus the
        // height. They are placed so their lower edge stays at y 40, which makes the flame grow
        // upward through the cycle.
        guiGraphics.blitSprite(LIT_PROGRESS_SPRITE, 14, 14, 0, 14 - fuelProgressHeight, 14,
                40 - fuelProgressHeight, 14, fuelProgressHeight);

        // Animate arrow progress based on game time (0 to 40 ticks)
        int arrowProgressWidth = Mth.ceil(timeRatio * 24);
        // The arrow fills from the left, 0 to 24 pixels wide. For example, gameTime 10 gives
        // ceil(0.25 * 24) = 6 pixels of the 24 by 16 sprite, drawn at x 64, y 23.
        guiGraphics.blitSprite(BURN_PROGRESS_SPRITE, 24, 16, 0, 0, 64, 23, arrowProgressWidth, 16);

        Font font = Minecraft.getInstance().font;
        // Draw processing time below arrow
        int time = recipe.getTicks() / 20; // Convert ticks to seconds
        // Integer division drops the remainder, so 30 ticks prints 1s and anything under 20 ticks
        // prints 0s.
        Component timeText = Component.literal(time + "s");
        int timeWidth = font.width(timeText);
        // Text wider than 24 pixels gives a negative offset, so it overhangs both ends of the
        // arrow by equal amounts.
        int timeX = 64 + (24 - timeWidth) / 2; // Center in arrow area (x=64, width=24)
        guiGraphics.drawString(font, timeText, timeX, 52, 0x808080, false);

        // Draw experience in top-right
        if (recipe.getExperience() > 0) {
            Component expText = Component.literal(recipe.getExperience() + " XP");
            int expWidth = font.width(expText);
            // Measured from getWidth(), so the text always ends 2 pixels inside the panel's right
            // edge whatever its length.
            int expX = getWidth() - expWidth - 2; // 2px padding from right
            guiGraphics.drawString(font, expText, expX, 2, 0xFFFFFF, false);
        }
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<AlloyRecipe> recipeHolder, IFocusGroup focuses) {
        AlloyRecipe recipe = recipeHolder.value();

        // Input A
        List<ItemStack> inputA = Arrays.stream(recipe.getIngredientA().getItems())
                .map(stack -> stack.copyWithCount(recipe.getCountA()))
                .toList();
        // Every stack the ingredient matches is copied with the recipe's count. JEI then cycles
        // through all accepted items and shows how many are consumed.
        builder.addSlot(RecipeIngredientRole.INPUT, 3, 7)
                .addItemStacks(inputA);

        // Input B
        List<ItemStack> inputB = Arrays.stream(recipe.getIngredientB().getItems())
                .map(stack -> stack.copyWithCount(recipe.getCountB()))
                .toList();
        builder.addSlot(RecipeIngredientRole.INPUT, 23, 7)
                .addItemStacks(inputB);

        // Fuel
        builder.addSlot(RecipeIngredientRole.INPUT, 13, 42)
                .addItemStacks(fuelItems);

        // Output
        builder.addSlot(RecipeIngredientRole.OUTPUT, 105, 24)
                .addItemStack(recipe.getResult());
    }
}
