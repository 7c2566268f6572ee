// Minecraft stand-in: reads the data and assets folders on the class path.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Reads only folders found on the class path, rather than the game's ordered list of resource and
 * data packs.
 */
public final class ResourceManager {
    private ResourceManager() {}

    /** Every root/namespace/folder/name.json of every pack, keyed namespace:name, in id order. */
    public static Map<ResourceLocation, JsonElement> listJson(String root, String folder) {
        Map<ResourceLocation, JsonElement> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            for (Path rootPath : roots(root)) {
                try (Stream<Path> namespaces = Files.list(rootPath)) {
                    for (Path dir : namespaces.map(namespace -> namespace.resolve(folder)).filter(Files::isDirectory).toList()) {
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                                String name = dir.relativize(file).toString().replace('\\', '/');
                                found.put(ResourceLocation.fromNamespaceAndPath(dir.getParent().getFileName().toString(),
                                        name.substring(0, name.length() - 5)), read(file));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to read " + root + "/*/" + folder, e);
        }
        return found;
    }

    public static List<JsonElement> readAll(String path) {
        try {
            List<JsonElement> found = new ArrayList<>();
            for (Path file : roots(path)) {
                found.add(read(file));
            }
            return found;
        } catch (Exception e) {
            throw new IllegalStateException("Failed to read " + path, e);
        }
    }

    private static List<Path> roots(String path) throws Exception {
        List<Path> paths = new ArrayList<>();
        for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(path))) {
            paths.add(Path.of(url.toURI()));
        }
        return paths;
    }

    private static JsonElement read(Path file) throws Exception {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader);
        }
    }
}
