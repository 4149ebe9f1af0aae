/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A player respawns; the handlers may change where.
 */
public class PlayerRespawnEvent extends PlayerEvent {

	Location respawnLocation;

	public PlayerRespawnEvent(Player player, Location respawnLocation) {
		super(player);
		this.respawnLocation = respawnLocation;
	}

	public Location getRespawnLocation() {
		return respawnLocation;
	}

	public void setRespawnLocation(Location respawnLocation) {
		// Accepts null, which Bukkit rejects.
		this.respawnLocation = respawnLocation;
	}

}
