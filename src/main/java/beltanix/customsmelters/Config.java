/*
 * Declares one list of accepted fuel item ids per machine and builds all three into a single spec,
 * with every entry going through one shared builder.
 */
package beltanix.customsmelters;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config, customsmelters-common.toml. Each list names the item ids ("namespace:path") a
 * machine's fuel slot accepts; an empty list accepts every item with a burn time.
 */
public class Config {
    /**
     * Static fields initialize in textual order, so every define below runs on this builder before
     * SPEC calls build.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<List<? extends String>> PRIMITIVE_SMELTER_FUEL_WHITELIST = BUILDER
            .comment("Fuel item ids the primitive smelter accepts. Empty accepts every item with a burn time.")
            .defineListAllowEmpty("primitiveSmelterFuelWhitelist", List.of(), () -> "", Config::isString);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> IRON_FORGE_FUEL_WHITELIST = BUILDER
            .comment("Fuel item ids the iron forge accepts. Empty accepts every item with a burn time.")
            .defineListAllowEmpty("ironForgeFuelWhitelist", List.of(), () -> "", Config::isString);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLOY_SMELTER_FUEL_WHITELIST = BUILDER
            .comment("Fuel item ids the alloy smelter accepts. Empty accepts every item with a burn time.")
            .defineListAllowEmpty("alloySmelterFuelWhitelist", List.of(), () -> "", Config::isString);

    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Checks only the type, so any string passes, including text that is not a valid item id.
     */
    private static boolean isString(Object element) {
        return element instanceof String;
    }
}
