/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Settings loaded from a YAML file.
 */
public class YamlConfiguration extends FileConfiguration {

	/**
	 * Loads the file; a missing or empty file gives empty settings.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> root = new Yaml().load(reader);
				if (root != null) {
					config.root = root;
				}
			} catch (IOException e) {
				// Throws, where Bukkit logs the failure and returns empty settings.
				throw new IllegalStateException("cannot read " + file, e);
			}
		}
		return config;
	}

}
