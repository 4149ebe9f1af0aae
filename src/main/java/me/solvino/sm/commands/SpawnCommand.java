/*
 * Handles the /spawn command: with no arguments a player asks the spawn manager for a teleport,
 * and with arguments an admin changes one spawn setting. Each setting branch checks the argument
 * count and format, passes the value to the spawn manager, and replies with a configured message
 * whose placeholder is filled with the new value. Wrong input gets the matching "-argument"
 * message, and a wrong argument count gets a one-line usage hint. Plugin state comes from the
 * shared Main instance.
 */
package me.solvino.sm.commands;

import me.solvino.sm.Main;
import me.solvino.sm.spawn.SpawnType;
import me.solvino.sm.utility.Util;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnCommand implements CommandExecutor {

	/**
	 * Read once when the executor is built, so Main.getMain() and its Util must already be
	 * available when this class is constructed.
	 */
	Main main = Main.getMain();
	Util util = main.getUtil();

	/*
	 * spawn commands
	 * 
	 * /spawn
	 * /spawn set
	 * /spawn type <static/random>
	 * /spawn radius <radius>
	 * /spawn tpcd <seconds>
	 * /spawn tpcu <seconds>
	 * 
	 */

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The whole command body runs as a task on the main server thread, so every branch below
		// executes after onCommand has already returned.
		Bukkit.getScheduler().runTask(main, new Runnable() {
			public void run() {
				// A bare /spawn needs no permission check here; a console sender matches neither
				// branch and gets no reply.
				if (args.length < 1) {
					if (sender instanceof Player) {
						Player player = (Player) sender;
						main.getSpawnManager().attemptSpawnTeleport(player);
					}
				} else {
					// Every subcommand, help included, needs xlsm.admin, so a non-admin who adds
					// any argument gets only the no-permission message.
					if (sender.hasPermission("xlsm.admin")) {
						// The help text lists tpoj, tpfv, obl and com, which have their own
						// branches below. A first argument that no branch matches falls through
						// and sends nothing.
						if (args[0].equalsIgnoreCase("help")) {
							util.message(sender, "&7####&e Spawn Commands &7####");
							util.message(sender, "&e/spawn &7-&f Teleport to spawn location.");
							util.message(sender, "&e/spawn set &7-&f Set spawn center location to your position.");

							util.message(sender,
									"&e/spawn type <static/random> &7-&f Set the spawn type.");
							util.message(sender,
									"&e/spawn radius <radius> &7-&f Set the random spawn radius around center.");

							util.message(sender,
									"&e/spawn tpcd <seconds> &7-&f Set the spawn teleport cooldown.");
							util.message(sender,
									"&e/spawn tpcu <seconds> &7-&f Set the spawn teleport chargeup time.");

							util.message(sender,
									"&e/spawn tpoj <true/false> &7-&f Set whether players should be teleported to spawn when joining the server.");
							util.message(sender,
									"&e/spawn tpfv <true/false> &7-&f Set whether players should be teleported to spawn if they fall in the void.");
							util.message(sender,
									"&e/spawn obl <true/false> &7-&f Set whether to teleport to spawn on respawn even if player has a bed spawn location.");
							util.message(sender,
									"&e/spawn com <true/false> &7-&f Set whether to cancel teleport request if player moves.");
						} else if (args[0].equalsIgnoreCase("set")) {
							if (sender instanceof Player) {
								Player player = (Player) sender;
								// The player's current location, including rotation, becomes the
								// spawn center used by static and random spawns.
								main.getSpawnManager().setSpawnCenter(player.getLocation());
								util.message(sender, main.getMessages().getString("set-center"));
							} else {
								util.message(sender, main.getMessages().getString("only-player"));
							}
						} else if (args[0].equalsIgnoreCase("radius")) {
							if (args.length == 2) {
								// Checked with isInteger first so that parseInt only sees text the
								// utility accepted, and bad input gets a message instead of an
								// exception.
								if (util.isInteger(args[1])) {
									int radius = Integer.parseInt(args[1]);
									main.getSpawnManager().setRadius(radius);
									// replaceAll treats %radius% as a regex, which is harmless
									// here because it has no special characters; for example
									// "/spawn radius 50" fills it with "50".
									util.message(sender,
											main.getMessages().getString("set-radius").replaceAll("%radius%",
													radius + ""));
								} else {
									util.message(sender, main.getMessages().getString("set-radius-argument"));
								}
							} else {
								util.message(sender, "&e/spawn radius <radius> &7-&f Set the spawn random radius around center.");
							}
						} else if (args[0].equalsIgnoreCase("type")) {
							if (args.length == 2) {
								// Uppercased because SpawnType.valueOf matches constant names
								// exactly: "random" becomes "RANDOM". The check below lets through
								// only the two listed words, so valueOf never sees other text.
								String type = args[1].toUpperCase();
								if (type.equalsIgnoreCase("static") || type.equalsIgnoreCase("random")) {
									main.getSpawnManager().setSpawnType(SpawnType.valueOf(type));
									// The reply shows the uppercased form, for example "STATIC"
									// even if the admin typed "static".
									util.message(sender,
											main.getMessages().getString("set-type").replaceAll("%type%", type));
								} else {
									util.message(sender, main.getMessages().getString("set-type-argument"));
								}
							} else {
								util.message(sender, "&e/spawn type <static/random> &7-&f Set the spawn type.");
							}
						} else if (args[0].equalsIgnoreCase("tpoj") || args[0].equalsIgnoreCase("teleportonjoin")) {
							if (args.length == 2) {
								// Boolean.parseBoolean turns any text other than "true" into
								// false, so without this check "yes" would silently turn the
								// setting off.
								if (args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false")) {
									boolean b = Boolean.parseBoolean(args[1]);
									main.getSpawnManager().setTeleportOnJoin(b);
									util.message(sender, main.getMessages().getString("set-teleport-on-join")
											.replaceAll("%boolean%", b + ""));
								} else {
									util.message(sender, main.getMessages().getString("set-teleport-on-join-argument"));
								}
							} else {
								util.message(sender,
										"&e/spawn tpoj <true/false> &7-&f Set whether players should be teleported to spawn when joining the server.");
							}
						} else if (args[0].equalsIgnoreCase("tpcd") || args[0].equalsIgnoreCase("teleportcooldown")) {
							if (args.length == 2) {
								if (util.isInteger(args[1])) {
									// Parsed as a long, while the chargeup below is parsed as an
									// int; both first pass the same isInteger check.
									long cd = Long.parseLong(args[1]);
									main.getSpawnManager().setTeleportCooldown(cd);
									util.message(sender, main.getMessages().getString("set-teleport-cooldown")
											.replaceAll("%cooldown%", cd + ""));
								} else {
									util.message(sender, main.getMessages().getString("set-teleport-cooldown-argument"));
								}
							} else {
								util.message(sender, "&e/spawn tpcd <seconds> &7-&f Set the spawn teleport cooldown.");
							}
						} else if (args[0].equalsIgnoreCase("tpcu") || args[0].equalsIgnoreCase("teleportchargeup")) {
							if (args.length == 2) {
								if (util.isInteger(args[1])) {
									int time = Integer.parseInt(args[1]);
									main.getSpawnManager().setTeleportChargeup(time);
									util.message(sender, main.getMessages().getString("set-teleport-chargeup")
											.replaceAll("%time%", time + ""));
								} else {
									util.message(sender, main.getMessages().getString("set-teleport-chargeup-argument"));
								}
							} else {
								util.message(sender, "&e/spawn tpcu <seconds> &7-&f Set the spawn teleport chargeup time.");
							}
						} else if (args[0].equalsIgnoreCase("tpfv")) {
							if (args.length == 2) {
								if (args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false")) {
									boolean b = Boolean.parseBoolean(args[1]);
									main.getSpawnManager().setTeleportFromVoid(b);
									util.message(sender, main.getMessages().getString("set-teleport-from-void")
											.replaceAll("%boolean%", b + ""));
								} else {
									util.message(sender,
											main.getMessages().getString("set-teleport-from-void-argument"));
								}
							} else {
								util.message(sender,
										"&e/spawn tpfv <true/false> &7-&f Set whether players should be teleported to spawn if they fall in the void.");
							}
						} else if (args[0].equalsIgnoreCase("obl")) {
							if (args.length == 2) {
								if (args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false")) {
									boolean b = Boolean.parseBoolean(args[1]);
									main.getSpawnManager().setOverrideBedLocation(b);
									util.message(sender, main.getMessages().getString("set-override-bed-location")
											.replaceAll("%boolean%", b + ""));
								} else {
									util.message(sender,
											main.getMessages().getString("set-override-bed-location-argument"));
								}
							} else {
								util.message(sender,
										"&e/spawn obl <true/false> &7-&f Set whether to teleport to spawn on respawn even if player has a bed spawn location.");
							}
						} else if (args[0].equalsIgnoreCase("com")) {
							if (args.length == 2) {
								if (args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false")) {
									boolean b = Boolean.parseBoolean(args[1]);
									main.getSpawnManager().setCancelOnMove(b);
									util.message(sender, main.getMessages().getString("set-cancel-on-move")
											.replaceAll("%boolean%", b + ""));
								} else {
									util.message(sender,
											main.getMessages().getString("set-cancel-on-move-argument"));
								}
							} else {
								util.message(sender,
										"&e/spawn com <true/false> &7-&f Set whether to cancel teleport request if player moves.");
							}
						}
					} else {
						util.message(sender, main.getMessages().getString("no-permission"));
					}
				}
			}
		});

		// Returning true stops Bukkit from printing the command's usage text, even for bad input,
		// because the replies above handle every outcome.
		return true;
	}

}
