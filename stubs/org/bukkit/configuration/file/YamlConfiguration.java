// Stand-in for Bukkit's YAML configuration, handing on to SnakeYAML. Serializable objects, such as
// item stacks, are written as maps under their "==" alias and come back as objects.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        Object root = null;
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                root = fromYaml(new Yaml().load(reader));
            } catch (IOException | RuntimeException e) {
                // Bukkit logs the failure to the server log, where this prints the stack trace to
                // standard error.
                e.printStackTrace();
            }
        }
        return new YamlConfiguration(root instanceof Map ? (Map<String, Object>) root : new LinkedHashMap<>());
    }

    @Override
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toYaml(map), writer);
        }
    }

    private static Object fromYaml(Object value) {
        if (value instanceof List)
            return ((List<Object>) value).stream().map(YamlConfiguration::fromYaml).collect(Collectors.toList());
        if (!(value instanceof Map))
            return value;
        // Nested maps stay plain maps here, while Bukkit turns them into configuration sections
        // after loading.
        Map<String, Object> map = new LinkedHashMap<>();
        ((Map<Object, Object>) value).forEach((key, child) -> map.put(String.valueOf(key), fromYaml(child)));
        if (!map.containsKey("=="))
            return map;
        return ConfigurationSerialization.deserializeObject(map, ConfigurationSerialization.getClassByAlias((String) map.get("==")));
    }

    private static Object toYaml(Object value) {
        if (value instanceof List)
            return ((List<Object>) value).stream().map(YamlConfiguration::toYaml).collect(Collectors.toList());
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", ConfigurationSerialization.getAlias(value.getClass()));
            map.putAll(((ConfigurationSerializable) value).serialize());
            value = map;
        }
        if (!(value instanceof Map))
            return value;
        Map<String, Object> map = new LinkedHashMap<>();
        ((Map<String, Object>) value).forEach((key, child) -> map.put(key, toYaml(child)));
        return map;
    }
}
