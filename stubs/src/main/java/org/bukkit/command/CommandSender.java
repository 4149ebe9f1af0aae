/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.command;

/**
 * Whoever types a command: a player or the console.
 */
public interface CommandSender {

	void sendMessage(String text);

	boolean hasPermission(String permission);

}
