/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * An event about one player.
 */
public abstract class PlayerEvent {

	final Player player;

	PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

}
