/*
 * Keeps the spawn settings from the plugin config, picks spawn locations and runs delayed spawn
 * teleports with a per-player cooldown. The constructor reads every setting once. Each setter
 * changes its field, writes the value back to the config and saves it, so the next load reads the
 * same value. attemptSpawnTeleport adds the player's name to teleporting and schedules a task
 * after the chargeup. That task teleports only if the name is still there, so cancelTeleport can
 * stop a pending teleport. The end of each player's cooldown is kept in tpcd, keyed by player
 * name.
 */
package me.solvino.sm.spawn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import me.solvino.sm.Main;
import me.solvino.sm.utility.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class SpawnManager {

	Main main;
	Util util;

	Location center;
	int radius;
	int teleportChargeup;
	long teleportCooldown;
	SpawnType type;
	boolean teleportOnJoin = false;
	boolean cancelOnMove = false;
	boolean overrideBedLocation = false;
	boolean teleportFromVoid = false;

	public SpawnManager() {
		main = Main.getMain();
		util = main.getUtil();
		loadSpawnData();
		util.debug("Loaded Spawn Data");
	}

	/**
	 * Load Spawn Data.
	 */
	void loadSpawnData() {
		// The value is "world x y z" with an optional "yaw pitch", for example "world 10 64 -5
		// 90.0 0.0". Coordinates are parsed as ints, and yaw and pitch are read only when there
		// are more than four parts.
		String location = main.getConfig().getString("spawn.location");
		if (location != null) {
			float yaw = 0, pitch = 0;
			int size = location.split(" ").length;
			World world = Bukkit.getWorld(location.split(" ")[0]);
			int x = Integer.parseInt(location.split(" ")[1]);
			int y = Integer.parseInt(location.split(" ")[2]);
			int z = Integer.parseInt(location.split(" ")[3]);
			if (size > 4) {
				yaw = Float.parseFloat(location.split(" ")[4]);
				pitch = Float.parseFloat(location.split(" ")[5]);
				center = new Location(world, x, y, z, yaw, pitch);
			} else {
				center = new Location(world, x, y, z);
			}
		} else {
			util.debug("No spawn center location set. Using default world spawn location.");
			// With no stored location, the spawn of the first world in the server's list becomes
			// the center.
			center = main.getServer().getWorlds().get(0).getSpawnLocation();
		}

		util.debug("Spawn Center: " + center.toString());

		radius = main.getConfig().getInt("spawn.radius");
		// valueOf needs the exact constant name STATIC or RANDOM and throws on any other text or
		// on a missing key.
		type = SpawnType.valueOf(main.getConfig().getString("spawn.type"));
		teleportOnJoin = main.getConfig().getBoolean("spawn.teleport-on-join");
		teleportCooldown = main.getConfig().getLong("spawn.teleport-cooldown");
		teleportChargeup = main.getConfig().getInt("spawn.teleport-chargeup");
		cancelOnMove = main.getConfig().getBoolean("spawn.cancel-on-move");
		overrideBedLocation = main.getConfig().getBoolean("spawn.override-bed-location");
		teleportFromVoid = main.getConfig().getBoolean("spawn.teleport-from-void");

	}

	public SpawnType getSpawnType() {
		return type;
	}

	/**
	 * Returns the center of the spawn
	 */
	public Location getSpawnCenter() {
		return center;
	}

	/**
	 * Returns the location of where to spawn.
	 */
	public Location getSpawnLocation() {
		Location loc;
		if (getSpawnType() == SpawnType.STATIC) {
			loc = getSpawnCenter();
		} else {
			// The clone is moved instead of center, so the shared center stays where it is between
			// calls.
			Location output = center.clone();
			Random random = new Random();
			// Each axis gets an offset from -(radius-1) to radius-1, so the result lies in a
			// square, not a circle. A radius below one gives no offset.
			output.add(((random.nextBoolean()) ? 1 : -1) * random.nextInt(Math.max(getRadius(), 1)), 0,
					((random.nextBoolean()) ? 1 : -1) * random.nextInt(Math.max(getRadius(), 1)));
			// The height is replaced by the highest block in the chosen column, so the stored y of
			// the center is ignored for random spawns.
			int y = output.getWorld().getHighestBlockYAt(output);
			output.setY(y);
			loc = output;
		}
		return loc;
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Returns the cooldown in SECONDS
	 */
	public long getTeleportCooldown() {
		return teleportCooldown;
	}

	/**
	 * Returns a chargeup time in SECONDS
	 */
	public int getTeleportChargeup() {
		return teleportChargeup;
	}

	public boolean getTeleportOnJoin() {
		return teleportOnJoin;
	}

	/**
	 * Whether the chargeup should cancel if the player moves or not
	 */
	public boolean getCancelOnMove() {
		return cancelOnMove;
	}

	public boolean getOverrideBedLocation() {
		return overrideBedLocation;
	}

	public boolean getTeleportFromVoid() {
		return teleportFromVoid;
	}

	public boolean isTeleporting(Player player) {
		// Membership is checked by player name, not by the Player object.
		return teleporting.contains(player.getName());
	}

	public void setRadius(int radius) {
		this.radius = radius;
		main.getConfig().set("spawn.radius", radius);
		main.saveConfig();
	}

	public void setSpawnType(SpawnType type) {
		this.type = type;
		main.getConfig().set("spawn.type", type.toString());
		main.saveConfig();
	}

	public void setSpawnCenter(Location loc) {
		this.center = loc;
		String world = loc.getWorld().getName();
		int x = loc.getBlockX();
		int y = loc.getBlockY();
		int z = loc.getBlockZ();
		float yaw = loc.getYaw();
		float pitch = loc.getPitch();
		// Block coordinates drop any fraction, so the saved string parses back through the int
		// parsing in loadSpawnData.
		String location = world + " " + x + " " + y + " " + z + " " + yaw + " " + pitch;
		main.getConfig().set("spawn.location", location);
		main.saveConfig();
	}

	public void setTeleportOnJoin(boolean enabled) {
		this.teleportOnJoin = enabled;
		main.getConfig().set("spawn.teleport-on-join", enabled);
		main.saveConfig();
	}

	/**
	 * Sets the Teleport Cooldown in SECONDS
	 */
	public void setTeleportCooldown(long cooldown) {
		this.teleportCooldown = cooldown;
		main.getConfig().set("spawn.teleport-cooldown", cooldown);
		main.saveConfig();
	}

	/**
	 * Set the chargeup time in SECONDS
	 */
	public void setTeleportChargeup(int chargeup) {
		this.teleportChargeup = chargeup;
		main.getConfig().set("spawn.teleport-chargeup", chargeup);
		main.saveConfig();
	}

	public void setCancelOnMove(boolean enabled) {
		this.cancelOnMove = enabled;
		main.getConfig().set("spawn.cancel-on-move", enabled);
		main.saveConfig();
	}

	public void setOverrideBedLocation(boolean enabled) {
		this.overrideBedLocation = enabled;
		main.getConfig().set("spawn.override-bed-location", enabled);
		main.saveConfig();
	}

	public void setTeleportFromVoid(boolean enabled) {
		this.teleportFromVoid = enabled;
		main.getConfig().set("spawn.teleport-from-void", enabled);
		main.saveConfig();
	}

	/**
	 * tpcd maps a player name to the time in epoch milliseconds when that player's cooldown ends.
	 */
	HashMap<String, Long> tpcd = new HashMap<String, Long>();
	public ArrayList<String> teleporting = new ArrayList<String>();

	public void attemptSpawnTeleport(final Player player) {
		if (player.hasPermission("xlsm.spawn")) {
			boolean canTeleport = false;
			// now is taken when the request is made, and the cooldown end is later computed from
			// it. With a 30 second cooldown and a 5 second chargeup, the player can request again
			// 25 seconds after arriving.
			long now = Calendar.getInstance().getTimeInMillis();
			if (!teleporting.contains(player.getName())) {
				if (tpcd.containsKey(player.getName())) {
					long time = tpcd.get(player.getName());
					// An expired entry is removed so the map does not keep stale times.
					if (now >= time) {
						canTeleport = true;
						tpcd.remove(player.getName());
					} else {
						// The time left is shown in seconds as a decimal, so 2500 ms left is shown
						// as 2.5.
						double remaining = ((double) time - now) / 1000;
						util.debug(player.getName() + " is still on cooldown for spawn command.");
						util.message(player, main.getMessages().getString("teleport-on-cooldown").replaceAll("%cooldown%",
								remaining + ""));
					}
				} else {
					canTeleport = true;
				}

				// The bypass permission lets a player on cooldown go through; their entry is
				// replaced when the task runs.
				if (canTeleport || player.hasPermission("xlsm.spawn.bypass")) {
					teleporting.add(player.getName());
					// The destination is fixed at request time, so a random spawn does not change
					// during the chargeup.
					final Location loc = getSpawnLocation();
					int chargeup = getTeleportChargeup();
					util.message(player,
							main.getMessages().getString("teleporting-in").replaceAll("%time%", chargeup + ""));
					// The delay is in ticks at 20 per second, so a chargeup of 3 seconds waits 60
					// ticks.
					Bukkit.getScheduler().runTaskLater(main, new Runnable() {
						@Override
						public void run() {
							// Does nothing if cancelTeleport removed the name during the chargeup.
							if (teleporting.contains(player.getName())) {
								// Turns the cooldown from seconds into milliseconds before adding
								// it to the request time.
								long cooldownEnd = getTeleportCooldown() * 1000;
								cooldownEnd += now;
								tpcd.put(player.getName(), cooldownEnd);
								teleporting.remove(player.getName());
								util.message(player, "&6You've been teleported to spawn!");
								// The teleport itself runs as a further task on the main thread.
								Bukkit.getScheduler().runTask(main, new Runnable() {
									@Override
									public void run() {
										player.teleport(loc);

									}
								});
							}

						}
					}, chargeup * 20);
				}
			} else {
				util.message(player, main.getMessages().getString("already-teleporting"));
			}

		} else {
			util.message(player, main.getMessages().getString("no-permission"));
		}
	}

	/**
	 * Teleports without any permission, cooldown or chargeup check.
	 */
	public void teleportToSpawn(final Player player) {
		final Location loc = getSpawnLocation();
		Bukkit.getScheduler().runTask(main, new Runnable() {
			@Override
			public void run() {
				player.teleport(loc);

			}
		});
	}

	public void cancelTeleport(Player player) {
		// Removing the name makes the pending chargeup task skip the teleport. It has no effect
		// when no teleport is pending.
		teleporting.remove(player.getName());
	}

}
