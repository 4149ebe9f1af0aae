/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.command;

/**
 * A command as plugin.yml describes it.
 */
public class Command {

	final String usage;

	public Command(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

}
