package me.solvino.sm.utility;

import me.solvino.sm.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Messages, number checks and debug lines.
 */
public class Util {

	Main main = Main.getMain();

	/**
	 * Sends the text with its &-colour codes turned into chat colours.
	 */
	public void message(CommandSender sender, String text) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
	}

	/**
	 * True only for what Integer.parseInt accepts: an optional sign and digits within int range;
	 * "1.5", "" and null give false.
	 */
	public boolean isInteger(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Logs the line only when debug is true in config.yml.
	 */
	public void debug(String text) {
		if (main.getConfig().getBoolean("debug")) {
			main.getLogger().info(text);
		}
	}

}
