/*
 * Applies the spawn manager's settings to player events. Respawns go to the spawn location when
 * the player has no bed spawn or the bed is overridden. Joining players are teleported there if
 * they are new or teleport-on-join is on. After a move, a pending spawn teleport is cancelled when
 * the player changes block, or a player below Y 0 is sent to spawn.
 */
package me.solvino.sm.listeners;

import me.solvino.sm.Main;
import me.solvino.sm.utility.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerListener implements Listener {

	Main main = Main.getMain();
	Util util = main.getUtil();

	/**
	 * LOWEST priority runs first, so listeners at higher priorities can still replace the respawn
	 * location set here.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		if (event.getPlayer().getBedSpawnLocation() == null || main.getSpawnManager().getOverrideBedLocation()) {
			util.debug("Player does not have a bed spawn set.");
			Location loc = main.getSpawnManager().getSpawnLocation();
			if (loc != null) {
				event.setRespawnLocation(loc);
			} else {
				util.debug("No valid spawn location found.");
			}
		}
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// New players are always sent to spawn, whatever the teleport-on-join setting is.
		if (player.hasPlayedBefore()) {
			util.debug("has played before.");
			// player has played before
			if (main.getSpawnManager().getTeleportOnJoin()) {
				teleportToSpawn(player);
			}
		} else {
			util.debug("has not played before.");
			teleportToSpawn(player);
		}
	}

	/**
	 * MONITOR priority runs last, so isCancelled reflects what every other listener decided.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerMove(PlayerMoveEvent event) {
		if (!event.isCancelled()) {
			// The check runs in a later task on the main thread, after the event is finished, so it
			// can only react to the move, never cancel it.
			Bukkit.getScheduler().runTask(main, new Runnable() {
				public void run() {
					Player player = event.getPlayer();
					if (main.getSpawnManager().isTeleporting(player)) {
						Location to = event.getTo();
						Location from = event.getFrom();

						// Only the block X and Z are compared, so turning the head, jumping or
						// moving from x 10.2 to 10.8 (block 10 both times) does not cancel a
						// pending teleport.
						boolean moved = to.getBlockX() != from.getBlockX();
						if (!moved) {
							moved = to.getBlockZ() != from.getBlockZ();
						}
						if (moved && main.getSpawnManager().getCancelOnMove()) {
							main.getSpawnManager().cancelTeleport(player);
							util.message(player, main.getMessages().getString("cancel-teleport"));
						}
					} else {
						// The void check runs only when no spawn teleport is pending.
						if (event.getTo().getBlockY() < 0) {
							if (main.getSpawnManager().getTeleportFromVoid()) {
								main.getSpawnManager().teleportToSpawn(player);
							}
						}
					}
				}
			});
		}

	}

	/**
	 * Shared by the join handler; a null spawn location leaves the player where they are and logs
	 * a debug line.
	 */
	void teleportToSpawn(Player player) {
		Location loc = main.getSpawnManager().getSpawnLocation();
		if (loc != null) {
			player.teleport(loc);
		} else {
			util.debug("No valid spawn location found.");
		}
	}

}
