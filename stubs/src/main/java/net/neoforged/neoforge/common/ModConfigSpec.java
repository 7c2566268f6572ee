// NeoForge stand-in: config values with defaults, filled from a parsed TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Each value from the file, or its default when there is no file or the file lacks it. */
    public void acceptConfig(UnmodifiableConfig config) {
        values.forEach(value -> value.load(config));
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** The comment goes into a written config file; this stand-in only reads them. */
        public Builder comment(String... comment) {
            return this;
        }

        /** A list, possibly empty; elements that fail the validator are dropped when the file is read. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> value = new ConfigValue<>(path, defaultValue,
                    read -> read instanceof List<?> list ? (List<? extends T>) list.stream().filter(elementValidator).toList() : defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        void load(UnmodifiableConfig config) {
            Object read = config == null ? null : config.get(path);
            value = read == null ? defaultValue : reader.apply(read);
        }

        @Override
        public T get() {
            return value;
        }
    }
}
