/* Stand-in for the Minecraft server, not the real one: one flat world, the players typed at its
 * console, and the loading of one plugin jar. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: loads the plugin named on its command line, then reads lines from standard input
 * until stop or the end of input; see handle for what a line may say.
 */
public class Server {

	final File folder;
	final PrintStream out;
	final World world = new World("world");
	final BukkitScheduler scheduler = new BukkitScheduler();
	final PluginManager pluginManager = new PluginManager();
	final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	final Set<String> defaultPermissions = new HashSet<String>();
	final Map<String, Player> players = new HashMap<String, Player>();
	final Set<String> joinedBefore = new HashSet<String>();
	final Set<String> ops = new HashSet<String>();
	final CommandSender console = new CommandSender() {
		public void sendMessage(String text) {
			message("console", text);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/**
	 * A server whose plugins keep their data under folder/plugins and whose output goes to out.
	 */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Replaces any earlier server; Bukkit.setServer refuses a second one.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.handle(line.trim());
		}
		server.shutdown();
	}

	/**
	 * Loads a plugin jar (or folder) as a host does: reads its plugin.yml, creates its main class,
	 * registers its commands and default permissions, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		final JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
				.getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		Map<String, Map<String, Object>> entries = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : entries.entrySet()) {
			commands.put(entry.getKey(), new PluginCommand((String) entry.getValue().get("usage")));
		}
		entries = (Map<String, Map<String, Object>>) description.get("permissions");
		for (Map.Entry<String, Map<String, Object>> entry : entries.entrySet()) {
			// Only default true counts; Bukkit also gives a not op default to non-ops.
			if (Boolean.TRUE.equals(entry.getValue().get("default"))) {
				defaultPermissions.add(entry.getKey());
			}
		}
		scheduler.runAndWait(new Runnable() {
			public void run() {
				plugin.onEnable();
			}
		});
	}

	/**
	 * Handles one console line on the server thread: join NAME, op NAME, perm NAME PERMISSION
	 * true|false, [NAME] /COMMAND ARGS, move NAME X Y Z [YAW PITCH], bed NAME X Y Z, respawn NAME.
	 */
	public void handle(final String line) throws Exception {
		scheduler.runAndWait(new Runnable() {
			public void run() {
				try {
					handleNow(line.split("\\s+"));
				} catch (RuntimeException e) {
					out.println("cannot do '" + line + "': " + e);
				}
			}
		});
	}

	void handleNow(String[] words) {
		if (words[0].startsWith("/")) {
			command(console, words);
		} else if (words.length > 1 && words[1].startsWith("/")) {
			command(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
		} else if (words[0].equals("join")) {
			Player player = new Player(this, words[1], world.getSpawnLocation(), !joinedBefore.add(words[1]));
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("op")) {
			ops.add(words[1]);
		} else if (words[0].equals("perm")) {
			player(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
		} else if (words[0].equals("move")) {
			Player player = player(words[1]);
			Location to = location(words);
			pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
			player.setLocation(to);
		} else if (words[0].equals("bed")) {
			player(words[1]).setBedSpawnLocation(location(words));
		} else if (words[0].equals("respawn")) {
			Player player = player(words[1]);
			Location bed = player.getBedSpawnLocation();
			PlayerRespawnEvent event = new PlayerRespawnEvent(player, bed != null ? bed : world.getSpawnLocation());
			pluginManager.callEvent(event);
			player.teleport(event.getRespawnLocation());
		} else {
			throw new IllegalArgumentException("unknown input");
		}
	}

	void command(CommandSender sender, String[] words) {
		String name = words[0].substring(1);
		PluginCommand command = commands.get(name);
		if (command == null) {
			throw new IllegalArgumentException("unknown command");
		}
		command.execute(sender, name, Arrays.copyOfRange(words, 1, words.length));
	}

	Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name);
		}
		return player;
	}

	Location location(String[] words) {
		boolean turned = words.length > 6;
		return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]), turned ? Float.parseFloat(words[5]) : 0,
				turned ? Float.parseFloat(words[6]) : 0);
	}

	/**
	 * Waits until no task is left, then stops the server's threads.
	 */
	public void shutdown() throws InterruptedException {
		scheduler.shutdown();
	}

	/**
	 * Prints a message that a sender gets, without its colour codes.
	 */
	public void message(String name, String text) {
		out.println("[" + name + "] " + text.replaceAll("\u00a7.", ""));
	}

	public void print(String line) {
		out.println(line);
	}

	/**
	 * An op has every permission, anyone else those that plugin.yml gives to everyone.
	 */
	public boolean grants(String name, String permission) {
		// Ops pass every check here; Bukkit denies ops a permission whose default is false.
		return ops.contains(name) || defaultPermissions.contains(permission);
	}

	public List<World> getWorlds() {
		return Arrays.asList(world);
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

}
