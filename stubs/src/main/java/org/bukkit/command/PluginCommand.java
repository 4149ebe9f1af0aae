/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.command;

/**
 * A plugin's command, run by the executor that the plugin sets.
 */
public class PluginCommand extends Command {

	CommandExecutor executor;

	public PluginCommand(String usage) {
		super(usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the command and sends the usage line, with <command> as typed, when the executor
	 * returns false.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		// Skips the permission check that Bukkit makes before running.
		if (!executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(getUsage().replace("<command>", label));
		}
	}

}
