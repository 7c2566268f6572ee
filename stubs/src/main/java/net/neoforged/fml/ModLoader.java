// NeoForge stand-in: finds the mods by their META-INF/neoforge.mods.toml on the class path, builds them as the
// physical client does and fires the loading events in the game's order.
package net.neoforged.fml;

import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<Class<?>> CLASSES = new ArrayList<>();
    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    private static boolean loaded;

    private ModLoader() {}

    /** Once: constructs each mod, fills the registries, fires the setup events and reads the configs in ./config. */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Items.bootStrap();
        try {
            ClassLoader loader = ModLoader.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('\\', '.').replace('/', '.');
                        CLASSES.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
            }
            for (Class<?> modClass : annotated(Mod.class)) {
                String modId = modClass.getAnnotation(Mod.class).value();
                if (List.of(modClass.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)) {
                    ModContainer container = CONTAINERS.computeIfAbsent(modId, ModContainer::new);
                    Constructor<?> constructor = modClass.getDeclaredConstructors()[0];
                    // Any parameter that is neither a bus nor a container is given Dist.CLIENT, so
                    // a constructor asking for another type fails here.
                    constructor.newInstance(Stream.of(constructor.getParameterTypes())
                            .map(type -> type == IEventBus.class ? bus(modId) : type == ModContainer.class ? container : Dist.CLIENT).toArray());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load the mods", e);
        }
        for (Class<?> subscriber : annotated(EventBusSubscriber.class)) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (List.of(annotation.value()).contains(Dist.CLIENT)) {
                bus(annotation.modid()).register(subscriber);
            }
        }
        BuiltInRegistries.LOAD_ORDER.forEach(registry -> post(new RegisterEvent(registry)));
        post(new RegisterCapabilitiesEvent());
        post(new FMLCommonSetupEvent());
        post(new RegisterMenuScreensEvent());
        post(new FMLClientSetupEvent());
        loadConfigs(Path.of("config"));
    }

    public static List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        return CLASSES.stream().filter(type -> type.isAnnotationPresent(annotation)).toList();
    }

    /** Reads each registered config from dir/<modid>-<type>.toml; without the file, the defaults stand. */
    public static void loadConfigs(Path dir) {
        CONTAINERS.values().forEach(container -> container.configs.forEach((type, spec) -> {
            // Every config type, server ones included, is read from this one folder; the game
            // loads server configs per world.
            Path file = dir.resolve(container.getModId() + "-" + type.name().toLowerCase() + ".toml");
            if (!Files.exists(file)) {
                // A missing file is not written here, unlike NeoForge, which creates it with the
                // defaults.
                spec.acceptConfig(null);
                return;
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                spec.acceptConfig(new TomlParser().parse(reader));
                LogUtils.getLogger().info("Loaded config {}", file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }));
    }

    private static IEventBus bus(String modId) {
        return BUSES.computeIfAbsent(modId, id -> BusBuilder.builder().build());
    }

    private static void post(Event event) {
        BUSES.values().forEach(bus -> bus.post(event));
    }
}
