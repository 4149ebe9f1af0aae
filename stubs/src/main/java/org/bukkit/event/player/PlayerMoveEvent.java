/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A player moves from one place to another.
 */
public class PlayerMoveEvent extends PlayerEvent {

	final Location from;
	final Location to;

	public PlayerMoveEvent(Player player, Location from, Location to) {
		super(player);
		this.from = from;
		this.to = to;
	}

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}

	/**
	 * Always false: the stand-in has nothing that cancels a move.
	 */
	public boolean isCancelled() {
		return false;
	}

}
