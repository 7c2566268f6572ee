/*
 * Mod entry point that builds the deferred registers and config, then attaches each register and
 * listener to the mod event bus in its constructor. The register, item and tab fields are static,
 * so they exist before the constructor runs; calling register on a deferred register is what puts
 * its entries into the game registries. The creative tab lists the three smelter block items, and
 * the two log handlers only report common setup and server start.
 */
package beltanix.customsmelters;

import com.mojang.logging.LogUtils;

import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.entity.CustomSmelterBlockEntities;
import beltanix.customsmelters.capability.CustomSmelterCapabilities;
import beltanix.customsmelters.menu.CustomSmelterMenus;
import beltanix.customsmelters.recipe.CustomSmelterRecipes;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(CustomSmelters.MOD_ID)
public class CustomSmelters {
    public static final String MOD_ID = "customsmelters";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * Each block item wraps a deferred block from CustomSmelterBlocks under the same path, so item
     * and block share an id such as customsmelters:primitive_smelter.
     */
    public static final DeferredItem<BlockItem> PRIMITIVE_SMELTER_ITEM = ITEMS.registerSimpleBlockItem("primitive_smelter", CustomSmelterBlocks.PRIMITIVE_SMELTER);
    public static final DeferredItem<BlockItem> IRON_FORGE_ITEM = ITEMS.registerSimpleBlockItem("iron_forge", CustomSmelterBlocks.IRON_FORGE);
    public static final DeferredItem<BlockItem> ALLOY_SMELTER_ITEM = ITEMS.registerSimpleBlockItem("alloy_smelter", CustomSmelterBlocks.ALLOY_SMELTER);

    /**
     * The tab sits after the vanilla combat tab, and its icon and contents are lambdas, so the
     * item holders are only resolved when the tab is built or filled, after registration has run.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CUSTOM_SMELTERS_TAB = CREATIVE_MODE_TABS.register("custom_smelters_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup." + MOD_ID))
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> IRON_FORGE_ITEM.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                output.accept(PRIMITIVE_SMELTER_ITEM.get());
                output.accept(IRON_FORGE_ITEM.get());
                output.accept(ALLOY_SMELTER_ITEM.get());
            }).build());

    public CustomSmelters(IEventBus modEventBus, ModContainer modContainer)
    {
        CustomSmelterBlocks.BLOCKS.register(modEventBus);
        CustomSmelterBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        CustomSmelterRecipes.SERIALIZERS.register(modEventBus);
        CustomSmelterRecipes.TYPES.register(modEventBus);
        // Capabilities have no deferred register here, so CustomSmelterCapabilities::register is
        // hooked in as a mod-bus listener instead.
        modEventBus.addListener(CustomSmelterCapabilities::register);
        CustomSmelterMenus.MENUS.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        modEventBus.addListener(this::commonSetup);

        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        // Registering this instance on the game bus rather than the mod bus is what lets
        // onServerStarting receive ServerStartingEvent.
        NeoForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Custom Smelters common setup complete");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Custom Smelters server starting");
    }
}
