/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.command;

/**
 * Runs a command; false asks the server to show the command's usage line.
 */
public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);

}
