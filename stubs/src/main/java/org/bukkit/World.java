/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit;

/**
 * A flat world: its spawn is at 0 64 0 and its highest block is at y 64 everywhere. Like the real
 * server, it refuses a block read off the server thread.
 */
public class World {

	final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public int getHighestBlockYAt(Location location) {
		if (!Bukkit.getScheduler().isServerThread()) {
			throw new IllegalStateException("Asynchronous block read");
		}
		return 64;
	}

}
