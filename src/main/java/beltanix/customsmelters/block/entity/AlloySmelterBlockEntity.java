/*
 * Block entity behind the alloy smelter: four slots (two inputs, fuel, output) driven by
 * serverTick once per server tick. Each tick burns fuel, looks up an alloying recipe for the two
 * inputs through a one-entry cache, advances cooking while fuel burns, and on completion crafts
 * into the output and counts the recipe in recipesUsed. Progress and fuel values reach the menu
 * through dataAccess and are saved with the inventory; awardUsedRecipesAndPopExperience turns the
 * recipe counts into experience orbs and resets them.
 */
package beltanix.customsmelters.block.entity;

import beltanix.customsmelters.Config;
import beltanix.customsmelters.block.AlloySmelterBlock;
import beltanix.customsmelters.menu.AlloySmelterMenu;
import beltanix.customsmelters.recipe.AlloyRecipe;
import beltanix.customsmelters.recipe.AlloyRecipeInput;
import beltanix.customsmelters.recipe.CustomSmelterRecipes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class AlloySmelterBlockEntity extends BlockEntity implements MenuProvider {
    public static final int SLOT_INPUT_A = 0;
    public static final int SLOT_INPUT_B = 1;
    public static final int SLOT_FUEL = 2;
    public static final int SLOT_OUTPUT = 3;
    private static final int SLOT_COUNT = 4;
    public static final int TIER = 3;

    /**
     * Ticks left on the current fuel item; the block counts as lit while this is above 0.
     */
    private int burnTime = 0;
    /**
     * Full burn length of the last fuel item taken, exposed through dataAccess next to burnTime;
     * the tick logic never reads it.
     */
    private int burnTimeTotal = 0;
    /**
     * Ticks cooked toward the current recipe; returns to 0 after each craft and whenever no recipe
     * is available.
     */
    private int cookProgress = 0;
    // Recipe-driven; overwritten from the matched recipe's ticks while cooking.
    private int cookTimeTotal = 200;

    /**
     * Craft count per recipe id, added to in craftItem and saved with the entity; it is emptied
     * only when experience is awarded.
     */
    private final Map<ResourceLocation, Integer> recipesUsed = new HashMap<>();

    // Single-recipe cache: lookup re-runs when input items change, the cached recipe no longer
    // matches the stacks, or no recipe is cached.
    private Item lastInputItemA = null;
    private Item lastInputItemB = null;
    private RecipeHolder<AlloyRecipe> cachedRecipe = null;

    /**
     * onContentsChanged marks the entity dirty so inventory edits get saved; isItemValid gates
     * insertion through the handler, letting either input take anything and the fuel slot take
     * only stacks that pass isValidFuel with the configured whitelist.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return switch (slot) {
                case SLOT_INPUT_A, SLOT_INPUT_B -> true;
                case SLOT_FUEL -> isValidFuel(stack, Config.ALLOY_SMELTER_FUEL_WHITELIST.get());
                // Output never accepts player-inserted items.
                case SLOT_OUTPUT -> false;
                default -> false;
            };
        }
    };

    /**
     * A stack is valid fuel if it has burn time AND, when the whitelist is non-empty,
     * its item id is listed. An empty whitelist means accept all burnable items.
     */
    private static boolean isValidFuel(ItemStack stack, List<? extends String> whitelist) {
        // getBurnTime(null) asks for burn time without a recipe type; anything that doesn't burn
        // is refused before the whitelist is read. Example: with a whitelist holding only
        // minecraft:coal, coal passes while charcoal burns but is refused.
        if (stack.getBurnTime(null) <= 0) {
            return false;
        }
        if (whitelist.isEmpty()) {
            return true;
        }
        // Whitelist entries must be full ids in namespace:path form, since they are compared to
        // the string of the item's registry key.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return whitelist.contains(id.toString());
    }

    /**
     * Exposes four ints by index: 0 cook progress, 1 cook time total, 2 burn time, 3 burn time
     * total; set writes the same fields back by index, and unknown indexes read as 0 and are
     * ignored on write.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> cookProgress;
                case 1 -> cookTimeTotal;
                case 2 -> burnTime;
                case 3 -> burnTimeTotal;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0:
                    cookProgress = value;
                    break;
                case 1:
                    cookTimeTotal = value;
                    break;
                case 2:
                    burnTime = value;
                    break;
                case 3:
                    burnTimeTotal = value;
                    break;
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of indexes handled in get and set.
            return 4;
        }
    };

    public AlloySmelterBlockEntity(BlockPos pos, BlockState state) {
        super(CustomSmelterBlockEntities.ALLOY_SMELTER.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    /**
     * Gives a recipe only when both inputs hold items, one recipe matches them, and its result
     * fits the output; a matched recipe whose output doesn't fit is still cached, so later ticks
     * skip the full search.
     */
    private Optional<RecipeHolder<AlloyRecipe>> getMatchingRecipe() {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return Optional.empty();
        }
        ItemStack slotA = itemHandler.getStackInSlot(SLOT_INPUT_A);
        ItemStack slotB = itemHandler.getStackInSlot(SLOT_INPUT_B);
        // An empty input clears the cache, so refilling with the same items forces a fresh lookup.
        if (slotA.isEmpty() || slotB.isEmpty()) {
            lastInputItemA = null;
            lastInputItemB = null;
            cachedRecipe = null;
            return Optional.empty();
        }

        Item currentA = slotA.getItem();
        Item currentB = slotB.getItem();
        AlloyRecipeInput input = new AlloyRecipeInput(slotA, slotB);
        // A cache hit needs the same pair of items and a cached recipe that still matches the
        // stacks as they are now, counts included.
        if (currentA == lastInputItemA && currentB == lastInputItemB && cachedRecipe != null
                && cachedRecipe.value().matches(input, serverLevel)) {
            // Cache holds the matched recipe for this pair; only re-check output-fit.
            return canFitOutput(cachedRecipe.value()) ? Optional.of(cachedRecipe) : Optional.empty();
        }

        // Full search over every alloying recipe, keeping the first match in the recipe manager's
        // order. The item pair is cached even when nothing matches, but a null cachedRecipe fails
        // the cache check, so the next tick searches again.
        Optional<RecipeHolder<AlloyRecipe>> found = serverLevel.getRecipeManager()
                .getAllRecipesFor(CustomSmelterRecipes.ALLOYING_TYPE.get())
                .stream()
                .filter(holder -> holder.value().matches(input, serverLevel))
                .findFirst();

        lastInputItemA = currentA;
        lastInputItemB = currentB;
        cachedRecipe = found.orElse(null);
        return found.filter(holder -> canFitOutput(holder.value()));
    }

    /**
     * Example: 60 of the result already in the output, max stack 64, recipe yields 8 → 68 > 64, so
     * the recipe is held back until the output is emptied.
     */
    private boolean canFitOutput(AlloyRecipe recipe) {
        ItemStack existing = itemHandler.getStackInSlot(SLOT_OUTPUT);
        if (existing.isEmpty()) {
            return true;
        }
        ItemStack result = recipe.getResult();
        if (!ItemStack.isSameItemSameComponents(existing, result)) {
            return false;
        }
        return existing.getCount() + result.getCount() <= existing.getMaxStackSize();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AlloySmelterBlockEntity be) {
        // Read before the decrement so a change of lit state during this tick can be detected
        // below.
        boolean wasLit = be.burnTime > 0;
        boolean dirty = false;

        // Fuel is consumed even when no recipe is available.
        if (be.burnTime > 0) {
            be.burnTime--;
        }

        Optional<RecipeHolder<AlloyRecipe>> recipe = be.getMatchingRecipe();
        if (recipe.isPresent()) {
            AlloyRecipe activeRecipe = recipe.get().value();

            // A new fuel item is taken only when a recipe can run and the last fuel has burned
            // out, so an idle smelter does not start new fuel.
            if (be.burnTime <= 0) {
                ItemStack fuel = be.itemHandler.getStackInSlot(SLOT_FUEL);
                int fuelBurnTime = fuel.getBurnTime(null);
                if (fuelBurnTime > 0) {
                    be.burnTime = fuelBurnTime;
                    be.burnTimeTotal = fuelBurnTime;
                    // The remainder is read before shrinking and placed only when the stack
                    // empties, so a single lava bucket leaves an empty bucket in the fuel slot.
                    ItemStack remainder = fuel.getCraftingRemainingItem();
                    fuel.shrink(1);
                    if (fuel.isEmpty()) {
                        be.itemHandler.setStackInSlot(SLOT_FUEL, remainder);
                    }
                    dirty = true;
                }
            }

            if (be.burnTime > 0) {
                // Cook time fed from the matched recipe's ticks.
                be.cookTimeTotal = activeRecipe.getTicks();
                be.cookProgress++;
                // Example: a 200-tick recipe on 1600-tick fuel crafts every 200 ticks, eight times
                // per fuel item, while inputs and output room last.
                if (be.cookProgress >= be.cookTimeTotal) {
                    be.craftItem(recipe.get());
                    be.cookProgress = 0;
                }
                dirty = true;
            }
        } else if (be.cookProgress > 0) {
            // Losing the recipe (inputs removed or changed, or output full) throws away partial
            // progress instead of pausing it.
            be.cookProgress = 0;
            dirty = true;
        }

        boolean isLit = be.burnTime > 0;
        if (wasLit != isLit) {
            // Toggling LIT drives the light level set in CustomSmelterBlocks; UPDATE_ALL notifies
            // neighbours and sends the new state to clients.
            level.setBlock(pos, state.setValue(AlloySmelterBlock.LIT, isLit), Block.UPDATE_ALL);
            dirty = true;
        }

        if (dirty) {
            be.setChanged();
        }
    }

    /**
     * Called only from serverTick in the same tick that getMatchingRecipe returned this recipe, so
     * the output has already been checked for room.
     */
    private void craftItem(RecipeHolder<AlloyRecipe> holder) {
        AlloyRecipe recipe = holder.value();
        ItemStack slotA = itemHandler.getStackInSlot(SLOT_INPUT_A);
        ItemStack slotB = itemHandler.getStackInSlot(SLOT_INPUT_B);
        AlloyRecipeInput input = new AlloyRecipeInput(slotA, slotB);

        // The result is built from the current input stacks, and copy() keeps the output slot from
        // holding the returned stack itself.
        ItemStack result = recipe.assemble(input, level.registryAccess());
        ItemStack outputSlot = itemHandler.getStackInSlot(SLOT_OUTPUT);
        if (outputSlot.isEmpty()) {
            itemHandler.setStackInSlot(SLOT_OUTPUT, result.copy());
        } else if (ItemStack.isSameItemSameComponents(outputSlot, result)) {
            outputSlot.grow(result.getCount());
        }

        // Decrement whichever physical slot holds each ingredient by its own demand.
        if (recipe.getIngredientA().test(slotA)) {
            // Inputs may sit in either order: if slot A holds ingredient A, each slot loses its
            // own count, otherwise the counts swap. Example: countA 3, countB 1, ingredient B in
            // slot A → slot A loses 1 and slot B loses 3.
            slotA.shrink(recipe.getCountA());
            slotB.shrink(recipe.getCountB());
        } else {
            slotA.shrink(recipe.getCountB());
            slotB.shrink(recipe.getCountA());
        }

        // merge starts a new recipe id at 1 and adds 1 to an existing one.
        recipesUsed.merge(holder.id(), 1, Integer::sum);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These keys must match the ones read back in loadAdditional.
        tag.put("Inventory", itemHandler.serializeNBT(registries));
        tag.putInt("BurnTime", burnTime);
        tag.putInt("BurnTimeTotal", burnTimeTotal);
        tag.putInt("CookProgress", cookProgress);
        tag.putInt("CookTimeTotal", cookTimeTotal);
        CompoundTag recipesUsedTag = new CompoundTag();
        recipesUsed.forEach((id, count) -> recipesUsedTag.putInt(id.toString(), count));
        tag.put("RecipesUsed", recipesUsedTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Inventory")) {
            itemHandler.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
        // A missing key reads as 0, so a tag without CookTimeTotal leaves cookTimeTotal at 0 until
        // the next cooking tick sets it from the recipe.
        burnTime = tag.getInt("BurnTime");
        burnTimeTotal = tag.getInt("BurnTimeTotal");
        cookProgress = tag.getInt("CookProgress");
        cookTimeTotal = tag.getInt("CookTimeTotal");
        CompoundTag recipesUsedTag = tag.getCompound("RecipesUsed");
        // Ids are parsed back from the string keys written by saveAdditional and put into the
        // current map.
        for (String id : recipesUsedTag.getAllKeys()) {
            recipesUsed.put(ResourceLocation.parse(id), recipesUsedTag.getInt(id));
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.customsmelters.alloy_smelter");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu gets this entity's own dataAccess, so it reads these fields directly.
        return new AlloySmelterMenu(containerId, playerInventory, this, dataAccess);
    }

    // XP comes from each used recipe, scaled by how often it was crafted.
    public void awardUsedRecipesAndPopExperience(Player player) {
        // Does nothing off the server. Ids that no longer resolve, or that resolve to another
        // recipe kind, add nothing. Example: a recipe worth 0.7 crafted 3 times gives 2.1, so 2
        // experience plus a 10% chance of 1 more.
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }
        float experienceToDrop = 0;
        for (Map.Entry<ResourceLocation, Integer> entry : this.recipesUsed.entrySet()) {
            Optional<RecipeHolder<?>> recipe = serverLevel.getRecipeManager().byKey(entry.getKey());
            if (recipe.isPresent() && recipe.get().value() instanceof AlloyRecipe alloyRecipe) {
                experienceToDrop += alloyRecipe.getExperience() * entry.getValue();
            }
        }
        int xpAmount = (int) experienceToDrop;
        float remainder = experienceToDrop - xpAmount;
        if (remainder != 0 && Math.random() < remainder) {
            xpAmount++;
        }
        if (xpAmount > 0) {
            ExperienceOrb.award(serverLevel, player.position(), xpAmount);
        }
        // The counts are cleared whether or not any experience dropped, so the same crafts are
        // never paid twice.
        this.recipesUsed.clear();
    }
}
