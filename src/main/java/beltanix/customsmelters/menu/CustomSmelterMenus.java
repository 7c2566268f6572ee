/*
 * Registers the mod's three menu types under the customsmelters namespace through one deferred
 * register. Each type is built with NeoForge's IMenuTypeExtension.create, so the menu constructor
 * also receives a buffer of extra data sent when the menu opens. The holders resolve only after
 * MENUS has been registered to an event bus.
 */
package beltanix.customsmelters.menu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CustomSmelterMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "customsmelters");

    public static final DeferredHolder<MenuType<?>, MenuType<PrimitiveSmelterMenu>> PRIMITIVE_SMELTER =
            MENUS.register("primitive_smelter", () -> IMenuTypeExtension.create(PrimitiveSmelterMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<IronForgeMenu>> IRON_FORGE =
            MENUS.register("iron_forge", () -> IMenuTypeExtension.create(IronForgeMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<AlloySmelterMenu>> ALLOY_SMELTER =
            MENUS.register("alloy_smelter", () -> IMenuTypeExtension.create(AlloySmelterMenu::new));
}
