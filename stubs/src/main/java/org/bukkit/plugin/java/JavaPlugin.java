/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A plugin's main class: the server gives it its data folder and then enables it.
 */
public abstract class JavaPlugin {

	Server server;
	File dataFolder;
	FileConfiguration config;

	/**
	 * Called by the server that loads the plugin, before onEnable.
	 */
	public void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public abstract void onEnable();

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(dataFolder.getName());
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/**
	 * The settings in config.yml of the data folder, read on the first call.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			// Reads only the file; Bukkit also adds the jar's config.yml as defaults.
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			getLogger().severe("Cannot save config.yml: " + e);
		}
	}

	/**
	 * Copies config.yml from the jar to the data folder unless it is there already.
	 */
	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/**
	 * Copies a file from the jar to the data folder; an existing one is kept unless replace.
	 */
	public void saveResource(String name, boolean replace) {
		File file = new File(dataFolder, name);
		if (replace || !file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot save " + name, e);
			}
		}
	}

}
