// Minecraft stand-in: literal text, or a key looked up in the en_us lang files.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;

public final class Component {
    private static Map<String, String> language;
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public String getString() {
        return translatable ? language().getOrDefault(text, text) : text;
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            // Only en_us files are read, whatever the language setting; the game uses the selected
            // language, with en_us as fallback.
            ResourceManager.listJson("assets", "lang").forEach((id, json) -> {
                if (id.getPath().equals("en_us")) {
                    json.getAsJsonObject().entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                }
            });
        }
        return language;
    }

    @Override
    public String toString() {
        return getString();
    }
}
