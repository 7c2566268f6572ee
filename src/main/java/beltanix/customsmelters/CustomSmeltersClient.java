/*
 * Client-only hooks, kept off dedicated servers by the dist = CLIENT annotations, whose static
 * handlers log client setup and tie each smelter menu type to the screen class that draws it.
 */
package beltanix.customsmelters;

import beltanix.customsmelters.menu.AlloySmelterScreen;
import beltanix.customsmelters.menu.CustomSmelterMenus;
import beltanix.customsmelters.menu.IronForgeScreen;
import beltanix.customsmelters.menu.PrimitiveSmelterScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@Mod(value = CustomSmelters.MOD_ID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = CustomSmelters.MOD_ID, value = Dist.CLIENT)
public class CustomSmeltersClient {
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        CustomSmelters.LOGGER.info("Custom Smelters client setup complete");
    }

    /**
     * Without these bindings a menu opened by the server would have no screen on the client; the
     * menu holders can be read with get() because registration is over when this event fires.
     */
    @SubscribeEvent
    static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(CustomSmelterMenus.PRIMITIVE_SMELTER.get(), PrimitiveSmelterScreen::new);
        event.register(CustomSmelterMenus.IRON_FORGE.get(), IronForgeScreen::new);
        event.register(CustomSmelterMenus.ALLOY_SMELTER.get(), AlloySmelterScreen::new);
    }
}
