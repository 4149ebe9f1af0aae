/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * A player: has the permissions given to it, or else those that the server grants.
 */
public class Player implements CommandSender {

	final Server server;
	final String name;
	final boolean playedBefore;
	final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	Location location;
	Location bedSpawnLocation;

	public Player(Server server, String name, Location location, boolean playedBefore) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.playedBefore = playedBefore;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String text) {
		server.message(name, text);
	}

	public boolean hasPermission(String permission) {
		Boolean given = permissions.get(permission);
		return given != null ? given : server.grants(name, permission);
	}

	public void setPermission(String permission, boolean value) {
		permissions.put(permission, value);
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Where the player stands after walking, without a teleport.
	 */
	public void setLocation(Location location) {
		this.location = location.clone();
	}

	/**
	 * Fires no teleport event and returns nothing; Bukkit's returns whether the teleport happened.
	 */
	public void teleport(Location location) {
		setLocation(location);
		server.print(name + " teleported to " + location.getWorld().getName() + " " + location.getBlockX() + " "
				+ location.getBlockY() + " " + location.getBlockZ());
	}

	public Location getBedSpawnLocation() {
		return bedSpawnLocation;
	}

	public void setBedSpawnLocation(Location location) {
		this.bedSpawnLocation = location;
	}

}
