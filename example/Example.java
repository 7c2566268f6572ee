/*
 * Runs the mod end to end in one process: it starts a server, prints every registry id in the
 * mod's namespace and the creative tab, then builds machines in a row along x at y 0, z 0 and
 * prints what they hold. The helper machine() places each block at the static counter x and then
 * advances it, so x - 1 is always the newest machine and older ones sit further back. tick()
 * advances the whole level, so every machine placed so far keeps running through later sections.
 * The sections run in order: smelting by tier, alloy slot order, screens, sided item access, JEI
 * categories, and finally light and drops.
 */
import beltanix.customsmelters.CustomSmelters;
import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.entity.AlloySmelterBlockEntity;
import beltanix.customsmelters.block.entity.IronForgeBlockEntity;
import beltanix.customsmelters.block.entity.PrimitiveSmelterBlockEntity;
import beltanix.customsmelters.jei.AlloySmelterCategory;
import beltanix.customsmelters.jei.IronForgeCategory;
import beltanix.customsmelters.jei.PrimitiveSmelterCategory;

import java.util.List;
import java.util.stream.IntStream;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.JeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Plays the game's part: loads the mod through the stand-in game in stubs/ and runs each machine. */
public class Example {
    /**
     * Set once by main before any helper runs; machine() and tick() both act on this level.
     */
    private static ServerLevel level;
    /**
     * Next free column for a machine. machine() post-increments it, so after a block is placed at
     * 5 it holds 6, and x - 1 names the block at 5.
     */
    private static int x;

    public static void main(String[] args) {
        MinecraftServer server = MinecraftServer.start();
        System.out.println("== Registered");
        // Walks each registry in load order and keeps only ids whose namespace equals the mod id,
        // so vanilla entries are not printed.
        BuiltInRegistries.LOAD_ORDER.forEach(registry -> registry.keySet().stream()
                .filter(id -> id.getNamespace().equals(CustomSmelters.MOD_ID)).forEach(id -> System.out.println(registry + " " + id)));
        CreativeModeTab tab = CustomSmelters.CUSTOM_SMELTERS_TAB.get();
        System.out.println("tab \"" + tab.getDisplayName().getString() + "\": " + tab.getDisplayItems());
        level = server.createLevel();
        Block primitive = CustomSmelterBlocks.PRIMITIVE_SMELTER.get();
        Block forge = CustomSmelterBlocks.IRON_FORGE.get();
        Block alloy = CustomSmelterBlocks.ALLOY_SMELTER.get();

        System.out.println("== Smelting by tier: input, fuel, output after 400 ticks, lit");
        for (Block block : new Block[] {primitive, forge}) {
            for (ItemStack input : new ItemStack[] {new ItemStack(Items.RAW_COPPER, 2), new ItemStack(Items.RAW_IRON, 2)}) {
                // machine() inserts by slot index, so the input goes to slot 0 and the coal to
                // slot 1; the argument order has to follow the entity's slot layout.
                ItemStackHandler items = machine(block, input, new ItemStack(Items.COAL, 2));
                tick(400);
                // x - 1 is the machine just placed. Earlier machines in this loop also kept
                // ticking, but only the newest one is read here.
                System.out.println(block + ": " + contents(items) + ", lit " + (level.getBlockState(new BlockPos(x - 1, 0, 0)).getLightEmission() > 0));
            }
        }

        System.out.println("== Alloying in either order: A, B, fuel, output after 400 ticks");
        ItemStack scrap = new ItemStack(Items.NETHERITE_SCRAP, 5);
        ItemStack gold = new ItemStack(Items.GOLD_INGOT, 3);
        // The copies give the first machine its own stacks, because the original stacks go to the
        // second machine on the next line.
        ItemStackHandler aThenB = machine(alloy, scrap.copy(), gold.copy(), new ItemStack(Items.COAL));
        // Same items with A and B swapped; both machines tick together, so their printed contents
        // can be compared.
        ItemStackHandler bThenA = machine(alloy, gold, scrap, new ItemStack(Items.COAL));
        tick(400);
        System.out.println("A/B: " + contents(aThenB) + "\nB/A: " + contents(bThenA));

        System.out.println("== Screens mid-cook");
        // The player stands near x + 1, among the three machines placed next at x, x + 1 and x +
        // 2, because the menus' stillValid requires the player to be within reach of each block.
        Player player = new Player(level, new Vec3(x + 1, 1, 1));
        level.addFreshEntity(player);
        machine(primitive, new ItemStack(Items.RAW_COPPER), new ItemStack(Items.COAL));
        machine(forge, new ItemStack(Items.RAW_IRON), new ItemStack(Items.COAL));
        machine(alloy, new ItemStack(Items.NETHERITE_SCRAP, 4), new ItemStack(Items.GOLD_INGOT, 2), new ItemStack(Items.COAL));
        // i runs 3, 2, 1, so x - i visits the primitive smelter, the forge and the alloy smelter
        // in the order they were placed. Each pass ticks the level 100 more times, so at render
        // the primitive has run 100 ticks, the forge 200 and the alloy smelter 300.
        for (int i = 3; i > 0; i--) {
            BlockPos pos = new BlockPos(x - i, 0, 0);
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos));
            tick(100);
            GuiGraphics graphics = new GuiGraphics();
            // With a cook total of 200 ticks, a progress of 100 gives an arrow 100 * 24 / 200 = 12
            // pixels wide; the flame height comes from getScaledBurnTime in the same way.
            Minecraft.getInstance().screen.render(graphics, 0, 0, 0);
            System.out.println("\"" + Minecraft.getInstance().screen.getTitle().getString() + "\": arrow width "
                    + graphics.find("minecraft:container/furnace/burn_progress").width()
                    + ", flame height " + graphics.find("minecraft:container/furnace/lit_progress").height());
        }

        System.out.println("== A hopper's part");
        // No stacks are given, so every slot starts empty and items arrive only through the sided
        // handlers below.
        machine(primitive);
        BlockPos pos = new BlockPos(x - 1, 0, 0);
        // The input goes in from above and the fuel from the north face, the faces a hopper would
        // feed.
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP).insertItem(0, new ItemStack(Items.RAW_COPPER), false);
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.NORTH).insertItem(0, new ItemStack(Items.COAL), false);
        tick(200);
        // After 200 ticks, asks the bottom face for up to 64 items of whatever it lets out.
        System.out.println("from the bottom: " + level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN).extractItem(0, 64, false));

        System.out.println("== JEI");
        JeiRuntime jei = JeiRuntime.start();
        // One pass per category; printCategory lists the slots and drawn texts of each recipe JEI
        // holds for that type.
        for (RecipeType<?> type : new RecipeType<?>[] {PrimitiveSmelterCategory.TYPE, IronForgeCategory.TYPE, AlloySmelterCategory.TYPE}) {
            printCategory(jei, type);
        }

        System.out.println("== Light, then drops with a pickaxe and by hand");
        for (ItemStack tool : new ItemStack[] {new ItemStack(Items.IRON_PICKAXE), ItemStack.EMPTY}) {
            machine(forge, new ItemStack(Items.RAW_IRON), new ItemStack(Items.COAL));
            // One tick lets the forge start burning, so the light read next reflects its lit
            // state.
            tick(1);
            pos = new BlockPos(x - 1, 0, 0);
            player.getInventory().setItem(0, tool);
            int light = level.getBlockState(pos).getLightEmission();
            // Clearing first leaves only what destroyBlock drops, which the ItemEntity cast two
            // lines down depends on.
            level.entities.clear();
            // The player is passed as the breaker, so the drops can depend on the tool placed in
            // its inventory just above.
            level.destroyBlock(pos, true, player);
            System.out.println(tool + ": light " + light + ", drops " + level.entities.stream().map(drop -> ((ItemEntity) drop).getItem()).toList());
        }
    }

    /**
     * T ties the category, its recipes and the layout and draw calls to one recipe class.
     */
    private static <T> void printCategory(JeiRuntime jei, RecipeType<T> type) {
        var category = jei.category(type);
        System.out.println(category.getTitle().getString() + ", catalyst " + jei.catalysts.get(type));
        for (T recipe : jei.recipes(type)) {
            jei.layout(category, recipe).slots.forEach(slot -> System.out.println("  " + slot.role() + " at " + slot.x() + "," + slot.y() + ": " + slot.stacks()));
            jei.draw(category, recipe).drawn.stream().filter(drawn -> drawn.color() != -1)
                    .forEach(text -> System.out.println("  text \"" + text.what() + "\" at " + text.x() + "," + text.y()));
        }
    }

    /** Places the block at the next x and fills its slots in order through its item handler. */
    private static ItemStackHandler machine(Block block, ItemStack... stacks) {
        // Post-increment: the block goes at the old x, and the next call uses the following
        // column.
        BlockPos pos = new BlockPos(x++, 0, 0);
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        BlockEntity entity = level.getBlockEntity(pos);
        // Any entity that is neither a primitive smelter nor an iron forge entity is cast to
        // AlloySmelterBlockEntity, so a block that is not one of the three machines throws
        // ClassCastException.
        ItemStackHandler items = entity instanceof PrimitiveSmelterBlockEntity smelter ? smelter.getItemHandler()
                : entity instanceof IronForgeBlockEntity ironForge ? ironForge.getItemHandler() : ((AlloySmelterBlockEntity) entity).getItemHandler();
        // stacks[i] goes to slot i; with fewer stacks than slots, the remaining slots stay empty.
        for (int slot = 0; slot < stacks.length; slot++) {
            items.insertItem(slot, stacks[slot], false);
        }
        return items;
    }

    private static List<ItemStack> contents(ItemStackHandler items) {
        // Lists every slot in index order, empty ones included, so list positions line up with
        // slot numbers.
        return IntStream.range(0, items.getSlots()).mapToObj(items::getStackInSlot).toList();
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Ticks the whole level, which advances every machine placed so far, not only the
            // newest.
            level.tick();
        }
    }
}
