/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

/**
 * Reaches the running server from anywhere.
 */
public final class Bukkit {

	static Server server;

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

}
