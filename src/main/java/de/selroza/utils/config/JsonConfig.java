/*
 * Keeps flat key/value settings in memory and mirrors them to a pretty-printed UTF-8 JSON file in
 * the plugin's data folder. reload replaces the whole map with the file's contents. add only fills
 * in missing keys and writes the map back at once, so reload must run before the add calls for
 * edited values to survive as the defaults are added. Read and write errors are printed and
 * otherwise ignored, and the map stays as it was.
 */
package de.selroza.utils.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A JSON file in the plugin's data folder, holding flat keys such as "command.permission". A JSON
 * boolean is read back as a Boolean.
 */
public class JsonConfig {
    /**
     * HTML escaping is off, so a value such as "&aServer" is written with a literal '&' and not as
     * an escape sequence.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final File file;
    private Map<String, Object> values = new LinkedHashMap<>();

    public JsonConfig(JavaPlugin plugin, String fileName) {
        this.file = new File(plugin.getDataFolder(), fileName);
    }

    /**
     * Reads the file where it exists, so values that the server owner edited are kept.
     */
    @SuppressWarnings("unchecked")
    public void reload() {
        if (!file.exists())
            return;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Gson reads JSON numbers into this untyped map as Double, so 20 comes back as 20.0.
            values = gson.fromJson(reader, LinkedHashMap.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the value only where the key is absent, and then saves the file.
     */
    public void add(String key, Object value) {
        if (values.containsKey(key))
            return;
        values.put(key, value);
        save();
    }

    public String getString(String key) {
        // A missing key gives null, and a value that is not a String makes the cast throw
        // ClassCastException.
        return (String) values.get(key);
    }

    public Object get(String key) {
        return values.get(key);
    }

    private void save() {
        // Creates the data folder on the first save.
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            gson.toJson(values, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
