/*
 * Enables the plugin by wiring its shared objects in order. It publishes the instance for getMain,
 * writes the default config.yml and messages.yml to the data folder, then loads the messages.
 * Last, it builds the spawn manager and hooks up the /spawn executor and the player listener.
 */
package me.solvino.sm;

import java.io.File;

import me.solvino.sm.commands.SpawnCommand;
import me.solvino.sm.listeners.PlayerListener;
import me.solvino.sm.spawn.SpawnManager;
import me.solvino.sm.utility.Util;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class; the other classes reach the plugin through getMain().
 */
public class Main extends JavaPlugin {

	static Main main;

	Util util;
	SpawnManager spawnManager;
	FileConfiguration messages;

	@Override
	public void onEnable() {
		// This must come before new Util(), because Util reads Main.getMain() in a field
		// initializer; moved later, that field would hold null.
		main = this;
		util = new Util();
		saveDefaultConfig();
		// The resource is copied before it is loaded, so the file exists. The false keeps a copy
		// that is already on disk.
		saveResource("messages.yml", false);
		messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
		spawnManager = new SpawnManager();
		getCommand("spawn").setExecutor(new SpawnCommand());
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
	}

	public static Main getMain() {
		return main;
	}

	public Util getUtil() {
		return util;
	}

	public SpawnManager getSpawnManager() {
		return spawnManager;
	}

	/**
	 * The texts in messages.yml of the plugin's data folder.
	 */
	public FileConfiguration getMessages() {
		return messages;
	}

}
