// Minecraft stand-in: here each registry key is the registry itself, so the fields are those of BuiltInRegistries.
package net.minecraft.core.registries;

public final class Registries extends BuiltInRegistries {
    private Registries() {}
}
