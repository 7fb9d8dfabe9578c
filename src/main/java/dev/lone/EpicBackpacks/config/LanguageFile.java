/*
 * Wraps one YAML file under plugins/EpicBackpacks as a store of messages and settings, loaded at
 * construction and loaded again on reload. The message getters turn & color codes into chat
 * colors. When a lookup throws NullPointerException, they log the key to the console and to every
 * online operator instead of throwing. The plain getters and the OrDefault variants read values
 * directly, and each default is used only when contains reports the path as absent. set and save
 * write changes back to the same file.
 */
package dev.lone.EpicBackpacks.config;

import dev.lone.EpicBackpacks.util.MiscUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class LanguageFile {
	public static String resourceId = "000000";
	private FileConfiguration config;
	private String fileName;
	private File file;

	public LanguageFile(String name) {
		this.fileName = name;
		// The path is relative to the server's working directory. For example, the name "lang"
		// gives plugins/EpicBackpacks/lang.yml.
		file = new File("plugins/EpicBackpacks/" + fileName + ".yml");
		config = YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * The whole configuration object is replaced, so values changed with set but not saved are
	 * lost.
	 */
	public void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}

	public String getMessage(String key) {
		try {
			return MiscUtils.ampersandToColor(config.getString(key));
		} catch (NullPointerException e) {
            e.printStackTrace();
			Bukkit.getServer().getConsoleSender().sendMessage("[EpicBackpacks] " + ChatColor.RED + "Error in file " + fileName + ".yml" + ", please check its integrity or delete it and reload the plugin. '" + key + "' not found.");
			for (Player player : Bukkit.getOnlinePlayers()) {
				if (player.isOp()) {
					player.sendMessage("[EpicBackpacks] " + ChatColor.RED + "Error in file " + fileName + ".yml" + ", please check its integrity or delete it and reload the plugin." + " '" + key + "' not found.");
				}
			}
			// The returned text names the file, so the problem shows up wherever the message would
			// have appeared.
			return ChatColor.RED + "ErrorInLangFile " + fileName + ".yml";
		}
	}

    public String getPlainMessage(String key) {
        // Colors are stripped after the & codes are translated, so the result has no color codes,
        // and this includes the error text.
        return ChatColor.stripColor(getMessage(key));
    }

	public List getMessageList(String key) {
		ArrayList lista = new ArrayList();
		try {
			for (String line : config.getStringList(key)) {
				lista.add(MiscUtils.ampersandToColor(line));
			}
		} catch (NullPointerException e) {
            e.printStackTrace();
			Bukkit.getServer().getConsoleSender().sendMessage("[EpicBackpacks] " + ChatColor.RED + "Error in file " + fileName + ".yml" + ", please check its integrity or delete it and reload the plugin. '" + key + "' not found.");
			for (Player player : Bukkit.getOnlinePlayers()) {
				if (player.isOp()) {
					player.sendMessage("[EpicBackpacks] " + ChatColor.RED + "Error in file " + fileName + ".yml" + ", please check its integrity or delete it and reload the plugin. '" + key + "' not found.");
				}
			}
		}
		return lista;
	}

	public List getKeys(String path) {
		// Only direct children are listed. For example, with a.b and a.b.c present, getKeys("a")
		// gives just "b".
		return new ArrayList(config.getConfigurationSection(path).getKeys(false));
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public String getFileName() {
		return fileName;
	}

	public void  set(String path, Object object) {
		config.set(path, object);
	}

	public void  save() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getString(String path) {
		return config.getString(path);
	}

	public String getStringOrDefault(String path, String defaultValue) {
		if (contains(path)) {
			return config.getString(path);
		} else {
			return defaultValue;
		}
	}

	public int getInt(String path) {
		return config.getInt(path);
	}

	/**
	 * A key that is present with a non-numeric value still gives getInt's own fallback of 0, not
	 * defaultValue.
	 */
	public int getIntOrDefault(String path, int defaultValue) {
		if (contains(path)) {
			return config.getInt(path);
		} else {
			return defaultValue;
		}
	}

	public double getDoubleOrDefault(String path, double defaultValue) {
		if (contains(path)) {
			return config.getDouble(path);
		} else {
			return defaultValue;
		}
	}

	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}

	public boolean getBooleanOrDefault(String path, boolean defaultValue) {
		if (contains(path)) {
			return config.getBoolean(path);
		} else {
			return defaultValue;
		}
	}

	public Material getMaterial(String path) {
		if (contains(path)) {
			// Material.valueOf needs the exact enum constant name, for example "DIAMOND", and any
			// other text throws IllegalArgumentException.
			return Material.valueOf(config.getString(path));
		} else {
			return null;
		}
	}

	public PotionEffectType getPotionEffectType(String path) {
		if (contains(path)) {
			return PotionEffectType.getByName(config.getString(path));
		} else {
			return null;
		}
	}

	/**
	 * All OrDefault getters, getMaterial and getPotionEffectType use this check to choose between
	 * the stored value and their fallback.
	 */
	public boolean contains(String path) {
		return config.contains(path);
	}
}
