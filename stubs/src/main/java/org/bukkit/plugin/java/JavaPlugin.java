// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private final File dataFolder;
	private FileConfiguration config;

	public JavaPlugin() {
		// Commands from plugin.yml are registered at construction with only their usage, not by a
		// plugin loader as in Bukkit.
		ConfigurationSection description = new ConfigurationSection(new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml")));
		dataFolder = new File("plugins", description.getString("name"));
		ConfigurationSection commands = description.getConfigurationSection("commands");
		for (String name : commands.getKeys(false)) {
			getServer().commands.put(name, new PluginCommand(commands.getString(name + ".usage")));
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return getServer().commands.get(name);
	}

	/** Read at the first call, then kept until reloadConfig. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * No bundled defaults are attached here, unlike Bukkit's reloadConfig.
	 */
	public void reloadConfig() {
		config = new YamlConfiguration();
		try {
			config.load(new File(dataFolder, "config.yml"));
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	public void saveResource(String name, boolean replace) {
		File file = new File(dataFolder, name);
		// An existing file is skipped silently, whereas Bukkit logs a warning.
		if (replace || !file.exists()) {
			file.getParentFile().mkdirs();
			try {
				Files.copy(getClass().getClassLoader().getResourceAsStream(name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
