/*
 * Each test loads the built plugin from target/classes into a fresh Server and types console lines
 * at it. It then checks the text the server prints: chat as "[name] text", teleports as "name
 * teleported to world X Y Z" with block coordinates, and failures as "cannot do ...".
 */
package me.solvino.sm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

import me.solvino.sm.spawn.SpawnManager;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plugin's commands and events, typed at the stand-in server that loads it from its plugin.yml.
 */
class SpawnPluginTest {

	/**
	 * Each test gets a new empty folder, so plugins/sm starts without config.yml or messages.yml.
	 */
	@TempDir
	File folder;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// The load reads plugin.yml, registers the commands and permissions, then runs onEnable.
		server = new Server(folder, new PrintStream(out, true));
		server.load(new File("target/classes"));
	}

	@AfterEach
	void stop() throws Exception {
		server.shutdown();
	}

	/**
	 * Forgets the output so far, then types the lines.
	 */
	void type(String... lines) throws Exception {
		// Clearing the output here means checks only see what these lines caused, not the joins
		// and setup before them.
		out.reset();
		for (String line : lines) {
			// The handle call returns only after the line has run on the server thread, so its
			// direct output is already in out; only delayed teleports need await.
			server.handle(line);
		}
	}

	/**
	 * Waits up to five seconds for the output to hold the text.
	 */
	void await(String text) throws Exception {
		// The wait is 100 tries of 50 ms each, about five seconds.
		for (int i = 0; i < 100 && !out.toString().contains(text); i++) {
			Thread.sleep(50);
		}
		assertTrue(out.toString().contains(text), out.toString());
	}

	/**
	 * Joins ann as an op who has set the spawn center at 9 70 9.
	 */
	void adminAtCenter() throws Exception {
		// Being op gives ann every permission. The move places her without a teleport line, so
		// /spawn set takes 9 70 9.
		type("join ann", "op ann", "move ann 9 70 9", "ann /spawn set");
		await("[ann] Spawn center set to your position.");
	}

	String config() throws Exception {
		return Files.readString(new File(folder, "plugins/sm/config.yml").toPath());
	}

	@Test
	void startWritesSettingsAndJoinsCommandAndListener() throws Exception {
		assertTrue(new File(folder, "plugins/sm/messages.yml").exists());
		// The location key is not written until /spawn set is used.
		assertFalse(config().contains(" location:"));
		type("join ann", "/spawn radius 5");
		// Ann is new, so she is sent to the world spawn at 0 64 0. The console has every
		// permission, so it can set the radius.
		await("ann teleported to world 0 64 0");
		await("[console] Spawn radius set to 5.");
	}

	@Test
	void spawnWaitsForChargeupAndCooldown() throws Exception {
		type("join ann", "/spawn tpcd 60", "/spawn tpcu 1");
		await("chargeup set");
		type("ann /spawn", "ann /spawn");
		await("[ann] Teleporting to spawn in 1 seconds...");
		await("[ann] You are already teleporting to spawn.");
		await("ann teleported to world 0 64 0");
		type("ann /spawn");
		// The text "in 5" matches any remaining time starting with 5, such as 59 of the 60 after a
		// one-second chargeup.
		await("[ann] You can teleport to spawn again in 5");
		assertFalse(out.toString().contains("Teleporting"));
		type("op ann", "ann /spawn");
		await("[ann] Teleporting to spawn in 1 seconds...");
		// A permission set on the player is checked before the server's grants, so false wins over
		// op.
		type("perm ann xlsm.spawn false", "ann /spawn");
		await("[ann] You do not have permission to do that.");
	}

	@Test
	void subcommandsNeedAdmin() throws Exception {
		type("join bob", "bob /spawn help", "join ann", "op ann", "ann /spawn help");
		await("[bob] You do not have permission to do that.");
		await("[ann] /spawn com <true/false> - Set whether to cancel teleport request if player moves.");
	}

	@Test
	void setCenterIsSavedAndReadAtStart() throws Exception {
		type("join ann", "op ann", "move ann 5.5 70 -3.2 90 10", "ann /spawn set", "/spawn set");
		await("[console] Only a player can do that.");
		await("[ann] Spawn center set to your position.");
		// Block coordinates are floored: 5.5 becomes 5 and -3.2 becomes -4, while yaw and pitch
		// stay as floats.
		assertTrue(config().contains("location: world 5 70 -4 90.0 10.0"), config());
		stop();
		// The same folder is kept, but the new Server has not seen bob, so he joins as new and
		// goes to the saved center.
		start();
		type("join bob");
		assertTrue(out.toString().contains("bob teleported to world 5 70 -4"), out.toString());
	}

	@Test
	void randomSpawnLiesAroundCenterOnTheGround() throws Exception {
		adminAtCenter();
		type("ann /spawn type up", "ann /spawn type", "ann /spawn type random", "ann /spawn radius 3",
				"ann /spawn tpcu 0", "ann /spawn");
		await("[ann] The type must be static or random.");
		await("[ann] /spawn type <static/random> - Set the spawn type.");
		await("[ann] Spawn type set to RANDOM.");
		await("ann teleported");
		// The check accepts x and z from 7 to 11, two blocks either side of 9 with radius 3. The y
		// is 64, the flat world's highest block, not the center's 70. The \s stops a longer number
		// such as 110 from matching by its prefix.
		assertTrue(Pattern.compile("ann teleported to world (7|8|9|10|11) 64 (7|8|9|10|11)\\s").matcher(out.toString())
				.find(), out.toString());
		type("ann /spawn radius 0", "ann /spawn");
		// With radius 0 the spawn is the center itself, lowered to ground height.
		await("ann teleported to world 9 64 9");
	}

	@Test
	void radiusAnswersWithoutUsageLine() throws Exception {
		type("join ann", "op ann", "ann /spawn radius 50", "ann /spawn radius x");
		await("[ann] The radius must be a whole number.");
		assertTrue(out.toString().contains("[ann] Spawn radius set to 50."));
		// Usage lines begin "/spawn [", so their absence shows the executor answered the bad
		// radius itself and did not return false.
		assertFalse(out.toString().contains("[ann] /spawn ["), out.toString());
	}

	@Test
	void settingsAreSavedAndReadAtStart() throws Exception {
		// Long and short names both work. Each bad value ("x", "1.5", "yes", "1", "no", "on") only
		// draws an error, so the earlier 7, 2 and booleans survive the restart.
		type("/spawn teleportcooldown 7", "/spawn tpcu 2", "/spawn teleportonjoin true", "/spawn tpfv true",
				"/spawn obl true", "/spawn com false", "/spawn tpcd x", "/spawn teleportchargeup 1.5",
				"/spawn tpoj yes", "/spawn tpfv 1", "/spawn obl no", "/spawn com on");
		for (String error : new String[] { "cooldown must be a whole", "chargeup must be a whole",
				"on join must be true", "from void must be true", "bed location must be true",
				"on move must be true" }) {
			await(error);
		}
		stop();
		start();
		// Main.getMain() sees the restarted instance because the loader in Server.load asks its
		// parent first, and Main is already on the test's class path.
		SpawnManager spawn = Main.getMain().getSpawnManager();
		assertEquals(7, spawn.getTeleportCooldown());
		assertEquals(2, spawn.getTeleportChargeup());
		assertTrue(spawn.getTeleportOnJoin() && spawn.getTeleportFromVoid() && spawn.getOverrideBedLocation());
		assertFalse(spawn.getCancelOnMove());
	}

	@Test
	void returningPlayerJoinsAtSpawnOnlyWithTeleportOnJoin() throws Exception {
		adminAtCenter();
		type("join ann");
		// Ann has joined before, so without teleport on join she is not moved.
		assertFalse(out.toString().contains("teleported"));
		type("/spawn tpoj true");
		await("[console] Teleport on join set to true.");
		type("join ann");
		assertTrue(out.toString().contains("ann teleported to world 9 70 9"));
	}

	@Test
	void respawnAtBedUnlessOverridden() throws Exception {
		adminAtCenter();
		type("respawn ann", "bed ann 20 64 20", "respawn ann", "/spawn obl true");
		await("[console] Override bed location set to true.");
		// The first respawn has no bed, so the center replaces the world spawn. The second keeps
		// the bed at 20 64 20.
		assertTrue(out.toString().startsWith("ann teleported to world 9 70 9\nann teleported to world 20 64 20\n"),
				out.toString());
		type("respawn ann");
		assertEquals("ann teleported to world 9 70 9\n", out.toString());
	}

	@Test
	void moveCancelsChargeupOnlyWithCancelOnMove() throws Exception {
		adminAtCenter();
		type("ann /spawn com false", "ann /spawn tpcu 1", "ann /spawn");
		await("[ann] Teleporting to spawn in 1");
		type("move ann 5 70 5");
		await("ann teleported to world 9 70 9");
		// A cooldown of 0 lets the second /spawn start right after the first teleport.
		type("ann /spawn tpcd 0", "ann /spawn com true", "ann /spawn");
		await("[ann] Teleporting to spawn in 1");
		// Moving away and back to the same block still cancels the teleport.
		type("move ann 9 70 10", "move ann 9 70 9");
		await("[ann] Teleport cancelled: you moved.");
		stop();
		// Stopping waits for leftover tasks, so a chargeup that was not cancelled would have
		// printed by now.
		assertFalse(out.toString().contains("teleported"), out.toString());
	}

	@Test
	void fallIntoVoidSendsToSpawnWithTeleportFromVoid() throws Exception {
		adminAtCenter();
		type("move ann 0 -1 0", "ann /spawn type random", "ann /spawn radius 1", "ann /spawn tpfv true");
		await("[ann] Teleport from void set to true.");
		// Falling before teleport from void was on caused no teleport.
		assertFalse(out.toString().contains("teleported"));
		type("move ann 0 -1 0");
		// With radius 1, the random spawn is expected to land exactly on the center, at ground
		// height 64.
		await("ann teleported to world 9 64 9");
	}

}
