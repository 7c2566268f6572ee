/*
 * Shows primitive smelter recipes in JEI as a 100 by 60 panel with input, fuel and output slots.
 * The constructor builds the blank background, the item icon, the slot frame and, once, the fuel
 * list from the config whitelist. JEI calls setRecipe to place the stacks and calls draw every
 * frame to paint the slot frames, an animated flame and arrow, the cook time and any experience.
 * Each slot frame is drawn one pixel up and left of its item slot so the item sits inside it.
 */
package beltanix.customsmelters.jei;

import beltanix.customsmelters.Config;
import beltanix.customsmelters.CustomSmelters;
import beltanix.customsmelters.recipe.CustomSmelterRecipe;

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

public class PrimitiveSmelterCategory implements IRecipeCategory<RecipeHolder<CustomSmelterRecipe>> {
    public static final RecipeType<RecipeHolder<CustomSmelterRecipe>> TYPE =
            RecipeType.create("customsmelters", "primitive_smelter", RecipeHolder.class);
    private static final ResourceLocation BURN_PROGRESS_SPRITE = ResourceLocation.withDefaultNamespace("container/furnace/burn_progress");
    private static final ResourceLocation LIT_PROGRESS_SPRITE = ResourceLocation.withDefaultNamespace("container/furnace/lit_progress");

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;
    private final List<ItemStack> fuelItems;

    public PrimitiveSmelterCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(100, 60);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(CustomSmelters.PRIMITIVE_SMELTER_ITEM.get()));
        this.slot = guiHelper.getSlotDrawable();
        // Resolved once, so later whitelist changes do not reach this instance.
        this.fuelItems = getFuelItems(Config.PRIMITIVE_SMELTER_FUEL_WHITELIST.get());
    }

    /**
     * A non-empty whitelist is parsed as item ids, and ids missing from the item registry are
     * dropped; an empty whitelist selects every registered item with a burn time above zero.
     */
    private static List<ItemStack> getFuelItems(List<? extends String> whitelist) {
        if (!whitelist.isEmpty()) {
            return whitelist.stream()
                    .map(ResourceLocation::parse)
                    .filter(BuiltInRegistries.ITEM::containsKey)
                    .map(id -> new ItemStack(BuiltInRegistries.ITEM.get(id)))
                    .toList();
        }

        return BuiltInRegistries.ITEM.stream()
                .map(ItemStack::new)
                .filter(stack -> stack.getBurnTime(null) > 0)
                .toList();
    }

    @Override
    public RecipeType<RecipeHolder<CustomSmelterRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("block.customsmelters.primitive_smelter");
    }

    @Override
    public int getWidth() {
        return 100;
    }

    @Override
    public int getHeight() {
        return 60;
    }

    @Override
    public void draw(RecipeHolder<CustomSmelterRecipe> holder, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        CustomSmelterRecipe recipe = holder.value();
        this.background.draw(guiGraphics);

        this.slot.draw(guiGraphics, 2, 6);
        this.slot.draw(guiGraphics, 2, 41);
        this.slot.draw(guiGraphics, 76, 23);

        // Uses the client world's game time, or 0 with no world loaded, which holds both
        // animations at their first frame.
        long time = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L;
        int cycle = 40;
        float progress = (float)(time % cycle) / cycle;
        // At progress 0.5 (time % 40 = 20) the flame is ceil(6.5) + 1 = 8 pixels, drawn from
        // sprite row 6 at y 32, so its bottom stays at y 40 and it grows upward over 1 to 14
        // pixels.
        int flameHeight = Mth.ceil(progress * 13.0F) + 1;
        guiGraphics.blitSprite(LIT_PROGRESS_SPRITE, 14, 14, 0, 14 - flameHeight, 4, 40 - flameHeight, 14, flameHeight);

        // Width runs from 0 to 24 pixels, revealed from the left; it is 12 at progress 0.5.
        int arrowWidth = Mth.ceil(progress * 24.0F);
        guiGraphics.blitSprite(BURN_PROGRESS_SPRITE, 24, 16, 0, 0, 36, 23, arrowWidth, 16);

        Font font = Minecraft.getInstance().font;
        // Integer division: 200 ticks shows 10s, and anything under 20 ticks shows 0s.
        int seconds = recipe.getTicks() / 20;
        Component secondsText = Component.literal(seconds + "s");
        int secondsWidth = font.width(secondsText);
        // Centres the label under the 24-pixel arrow at x 36; a 12-pixel label starts at x 42.
        guiGraphics.drawString(font, secondsText, 36 + (24 - secondsWidth) / 2, 52, 0x808080, false);

        if (recipe.getExperience() > 0) {
            Component xpText = Component.literal(recipe.getExperience() + " XP");
            int xpWidth = font.width(xpText);
            guiGraphics.drawString(font, xpText, this.getWidth() - xpWidth - 2, 2, 0xFFFFFF, false);
        }
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<CustomSmelterRecipe> holder, IFocusGroup focuses) {
        CustomSmelterRecipe recipe = holder.value();
        // Only the ingredient's first matching stack is shown, resized to the required count; an
        // ingredient with no items leaves the slot empty.
        ItemStack inputDisplay = recipe.getIngredient().getItems().length > 0
                ? recipe.getIngredient().getItems()[0].copyWithCount(recipe.getIngredientCount())
                : ItemStack.EMPTY;
        builder.addSlot(RecipeIngredientRole.INPUT, 3, 7).addItemStack(inputDisplay);
        // JEI cycles this slot through the whole fuel list.
        builder.addSlot(RecipeIngredientRole.INPUT, 3, 42).addItemStacks(this.fuelItems);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 77, 24).addItemStack(recipe.getResult());
    }
}
