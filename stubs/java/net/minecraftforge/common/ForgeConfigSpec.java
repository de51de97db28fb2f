// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig data;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() { return data != null; }

    // Host: read the file (if any), keep valid entries, reset missing/invalid/out-of-range ones, write it back.
    public void load(Path file) {
        CommentedConfig old = TomlFormat.newConfig();
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) { old = new TomlParser().parse(r); }
            catch (Exception e) { System.err.println("[config] " + file + " unreadable, using defaults: " + e.getMessage()); }
        }
        CommentedConfig c = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            Object o = old.get(v.path);
            c.set(v.path, o != null && v.ok.test(o) ? o : v.def);
            if (v.comment != null) c.setComment(v.path, v.comment);
        }
        sectionComments.forEach(c::setComment);
        this.file = file;
        data = c;
        save();
    }

    private void save() {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            new TomlWriter().write(data, file, WritingMode.REPLACE);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T def;
        final Predicate<Object> ok;
        final String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T def, Predicate<Object> ok, String comment) {
            this.path = path; this.def = def; this.ok = ok; this.comment = comment;
        }

        Object raw() { return spec.data == null ? def : spec.data.get(path); }

        @SuppressWarnings("unchecked")
        public T get() { return (T) raw(); }

        public void set(T value) {
            if (spec.data == null) throw new IllegalStateException("config not loaded: " + path);
            spec.data.set(path, value);
            // Each set writes the whole file at once in this stub. In Forge, set only changes the
            // held config, and the file is written when save is called.
            spec.save();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> p, int d, Predicate<Object> ok, String c) { super(p, d, ok, c); }
        @Override public Integer get() { return ((Number) raw()).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> p, double d, Predicate<Object> ok, String c) { super(p, d, ok, c); }
        @Override public Double get() { return ((Number) raw()).doubleValue(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> p, boolean d, String c) { super(p, d, o -> o instanceof Boolean, c); }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sections.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        private List<String> at(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); comment = null; return v; }

        private String range(Object min, Object max) {
            String r = "Range: " + min + " ~ " + max;
            return comment == null ? r : comment + "\n" + r;
        }

        public <T> ConfigValue<T> define(String name, T def, Predicate<Object> validator) {
            return add(new ConfigValue<>(at(name), def, validator, comment));
        }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(at(name), def, comment)); }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(at(name), def, o -> (o instanceof Integer || o instanceof Long)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max, range(min, max)));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(at(name), def, o -> o instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max, range(min, max)));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            // A single failing element resets the whole list to its default here. Forge's list
            // correction drops only the failing elements and keeps the rest.
            return add(new ConfigValue<>(at(name), def, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), comment));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values, sections); }
    }
}
