/*
 * Drives the StackableEffects plugin end to end: each test may write a config.yml into a fresh
 * temporary root, starts a CraftServer that loads the plugin through the test's own class loader,
 * feeds it console lines and checks the captured output or the static Settings fields. The output
 * buffer is cleared at each run call, so an assertion sees only that batch's lines. Calling start
 * twice in one test replaces the server, its world and its players, while the root and its config
 * file stay.
 */
package de.raltarex.StackableEffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin from the class path as the stand-in server loads a jar, and drives it with the
 * server's console lines.
 */
class StackableEffectsTest {

	/**
	 * JUnit gives each test a new empty folder, so the data folder and its config.yml start absent
	 * in every test.
	 */
	@TempDir
	File root;

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private CraftServer server;

	private File configFile() {
		return new File(root, "plugins/StackableEffects/config.yml");
	}

	/**
	 * Builds config.yml as one line of YAML; config(false, true, true, 2, 600) turns amplifier
	 * stacking off, keeps duration stacking, enables mobs and caps the amplifier at 2 and the
	 * duration at 600 ticks.
	 */
	private static String config(boolean amplifierStacking, boolean durationStacking, boolean mobs, int maxAmplifier, int maxDuration) {
		return String.format("settings: {use-amplifier-stacking: %b, use-duration-stacking: %b, enable-mobs: %b, amplifier: {max-amplifier: %d}, duration: {max-duration: %d}}",
				amplifierStacking, durationStacking, mobs, maxAmplifier, maxDuration);
	}

	/** Starts with this config.yml in the data folder, or with none. */
	private void start(String config) throws Exception {
		// With null nothing is written, so the test sees whatever the plugin creates when it is
		// enabled, such as the default file checked in enablingWritesTheDefaultConfigIntoSettings.
		if (config != null) {
			configFile().getParentFile().mkdirs();
			Files.write(configFile().toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		// UTF-8 here and in run keeps the § colour codes in messages intact for the string checks.
		server = new CraftServer(root, new PrintStream(output, true, "UTF-8"));
		// The test class loader supplies plugin.yml and the plugin's main class, so no jar has to
		// be built.
		server.enable(getClass().getClassLoader());
	}

	private String run(String... lines) throws Exception {
		output.reset();
		// An exception from the plugin's command executor reaches here as IllegalStateException,
		// which console does not catch, so it fails the test instead of printing the usage line.
		for (String line : lines)
			server.console(line);
		return output.toString("UTF-8");
	}

	private void assertContains(String expected, String actual) {
		assertTrue(actual.contains(expected), "expected '" + expected + "' in:\n" + actual);
	}

	/** Steve drinks the two potions and Alex is splashed with them by Steve; both end with the expected effect. */
	private void assertStacked(String config, String first, String second, String expected) throws Exception {
		start(config);
		// Steve holds one potion at a time, because give replaces the held slot, so each give
		// comes just before its drink; both players hold se.use.
		String out = run("join Steve se.use", "join Alex se.use",
				"give Steve 1 custom " + first, "drink Steve", "give Steve 1 custom " + second, "drink Steve",
				"splash Steve " + first + " Alex", "splash Steve " + second + " Alex", "effects Steve", "effects Alex");
		// The trailing newline keeps an expected duration=200 from matching duration=2000.
		assertContains("Steve: " + expected + "\n", out);
		assertContains("Alex: " + expected + "\n", out);
	}

	@Test
	void enablingWritesTheDefaultConfigIntoSettings() throws Exception {
		start(null);
		assertTrue(configFile().isFile());
		// The expected defaults: both kinds of stacking on, mobs off.
		assertTrue(Settings.enableAmplifierStacking && Settings.enableDurationStacking && !Settings.enableMobs);
		assertEquals(4, Settings.maxAmplifier);
		assertEquals(12000, Settings.maxDuration);
	}

	@Test
	void drinkingACustomPotionStacksAddsTakesOnePotionAndCancelsTheVanillaDrink() throws Exception {
		start(null);
		String out = run("join Steve se.use", "give Steve 3 custom SPEED:1200:0", "drink Steve", "drink Steve", "effects Steve", "held Steve");
		// Of three potions two are drunk: amplifier 0 becomes 1, 1200 ticks become 2400, and one
		// potion remains.
		assertContains("Steve: SPEED amplifier=1 duration=2400\nSteve: POTION x1", out);
		// The last potion of a slot leaves a like potion in another slot, and one drunk from the off hand goes from there.
		assertEquals("Steve: POTION x1\nSteve: empty\nSteve: empty\n", run("slot Steve 1", "give Steve 1 custom SPEED:1200:0", "drink Steve",
				"slot Steve 0", "held Steve", "swap Steve", "drink Steve", "held Steve", "swap Steve", "held Steve"));
	}

	@Test
	void drinkingABrewedPotionReadsItsEffectsThroughAThrownPotion() throws Exception {
		start(null);
		String out = run("join Steve se.use", "give Steve 2 brewed SPEED:1200:0", "drink Steve", "drink Steve", "effects Steve", "held Steve");
		// A brewed potion carries its effects as base effects; both of the two are drunk, so the
		// slot ends empty.
		assertContains("Steve: SPEED amplifier=1 duration=2400\nSteve: empty", out);
	}

	@Test
	void aPlayersSplashStacksIntoEachAffectedPlayer() throws Exception {
		start(null);
		String out = run("join Steve se.use", "join Alex se.use", "splash Steve POISON:100:0 Steve Alex", "splash Steve POISON:100:0 Steve Alex",
				"effects Steve", "effects Alex");
		// Each splash hits both players: the second raises amplifier 0 to 1 and adds 100 to 100
		// ticks.
		assertContains("Steve: POISON amplifier=1 duration=200\nAlex: POISON amplifier=1 duration=200", out);
	}

	@Test
	void seAndSeHelpShowTheHelp() throws Exception {
		start(null);
		run("join Steve se.help");
		// A player holding only se.help gets the help list for both se and se help.
		assertContains("[Steve] §6 • §e/se clear <Name>", run("as Steve se"));
		assertContains("[Steve] §6 • §e/se clear <Name>", run("as Steve se help"));
	}

	@Test
	void reloadTakesAChangedConfigIntoSettings() throws Exception {
		start(null);
		// The file changes after enabling, so only the reload can bring these values into
		// Settings.
		Files.write(configFile().toPath(), config(false, true, true, 2, 600).getBytes(StandardCharsets.UTF_8));
		assertContains("Configuration has been reloaded.", run("se reload"));
		assertTrue(!Settings.enableAmplifierStacking && Settings.enableMobs);
		assertEquals(2, Settings.maxAmplifier);
		assertEquals(600, Settings.maxDuration);
	}

	@Test
	void clearRemovesAllOfThatPlayersEffects() throws Exception {
		start(null);
		// A splash with no thrower gives Alex, who holds no permissions, the two effects for clear
		// to remove.
		run("join Alex", "splash - SPEED:100:0,POISON:100:0 Alex");
		assertContains("Cleared all effects from §6Alex", run("se clear Alex"));
		assertEquals("Alex: no effects\n", run("effects Alex"));
	}

	@Test
	void anUnknownSubcommandAnswersOnlyAPlayer() throws Exception {
		start(null);
		run("join Steve");
		assertContains("[Steve] §6§lS§r§eE §7» §eThis command doesn't seem to exist", run("as Steve se foo"));
		assertContains("doesn't seem to exist", run("as Steve se foo bar"));
		// From the console an unknown subcommand prints nothing at all.
		assertEquals("", run("se foo"));
	}

	@Test
	void amplifierStackingStopsAtTheCapAndCapsTheDuration() throws Exception {
		// Amplifiers 0 and 0 give 1; 1200 plus 1200 is 2400, cut to the cap of 2000.
		assertStacked(config(true, true, false, 1, 2000), "SPEED:1200:0", "SPEED:1200:0", "SPEED amplifier=1 duration=2000");
		// 0 plus 3 plus 1 reaches the cap of 4; without duration stacking the second potion's 600
		// ticks remain.
		assertStacked(config(true, false, false, 4, 12000), "SPEED:1200:0", "SPEED:600:3", "SPEED amplifier=4 duration=600");
		// Amplifier 2, already above the cap of 1, stays 2, while the durations still add up to
		// 2400.
		assertStacked(config(true, true, false, 1, 12000), "SPEED:1200:2", "SPEED:1200:0", "SPEED amplifier=2 duration=2400");
		assertStacked(config(true, true, false, 4, 2000), "SPEED:1200:0", "SPEED:1200:1", "SPEED amplifier=2 duration=2000");
		assertStacked(config(true, false, false, 4, 12000), "SPEED:1200:0", "SPEED:600:0", "SPEED amplifier=1 duration=600");
	}

	@Test
	void withoutAmplifierStackingTheSameLevelLengthensAndAnotherReplaces() throws Exception {
		// Same level: the durations add, 2400 is cut to 2000, and the amplifier stays 0.
		assertStacked(config(false, true, false, 4, 2000), "SPEED:1200:0", "SPEED:1200:0", "SPEED amplifier=0 duration=2000");
		// Another level replaces the effect, keeping level 1 and its 600 ticks.
		assertStacked(config(false, true, false, 4, 12000), "SPEED:1200:0", "SPEED:600:1", "SPEED amplifier=1 duration=600");
		// Without either kind of stacking the same level keeps the longer 1200 ticks, in either
		// order, as the next line checks.
		assertStacked(config(false, false, false, 4, 12000), "SPEED:1200:0", "SPEED:600:0", "SPEED amplifier=0 duration=1200");
		assertStacked(config(false, false, false, 4, 12000), "SPEED:600:0", "SPEED:1200:0", "SPEED amplifier=0 duration=1200");
		assertStacked(config(false, false, false, 4, 12000), "SPEED:1200:0", "SPEED:600:1", "SPEED amplifier=1 duration=600");
	}

	@Test
	void aCreativePlayerKeepsThePotion() throws Exception {
		start(null);
		String out = run("join Steve se.use", "gamemode Steve CREATIVE", "give Steve 1 custom SPEED:1200:0", "drink Steve", "effects Steve", "held Steve");
		// In creative one drink gives amplifier 0 for 1200 ticks and the potion stays in hand.
		assertContains("Steve: SPEED amplifier=0 duration=1200\nSteve: POTION x1", out);
	}

	@Test
	void mobsGetTheVanillaSplashUnlessEnabled() throws Exception {
		start(null);
		// The default config leaves mobs out, so the zombie keeps the vanilla result of the last
		// splash: amplifier 0 for 100 ticks.
		assertContains("Zombie: POISON amplifier=0 duration=100", run("join Steve", "mob Zombie", "splash Steve POISON:100:0 Zombie", "splash Steve POISON:100:0 Zombie", "effects Zombie"));
		// A second start builds a new server and world, so Steve and the zombie must join again.
		start(config(true, true, true, 4, 12000));
		assertContains("Zombie: POISON amplifier=1 duration=200", run("join Steve", "mob Zombie", "splash Steve POISON:100:0 Zombie", "splash Steve POISON:100:0 Zombie", "effects Zombie"));
	}

	@Test
	void vanillaResultsWithoutSeUseOrWithoutAThrowingPlayer() throws Exception {
		start(null);
		String out = run("join Steve", "join Alex se.use", "give Steve 2 custom SPEED:1200:0", "drink Steve", "drink Steve",
				"splash Alex POISON:100:0 Steve", "splash Alex POISON:100:0 Steve", "splash - POISON:100:0 Alex", "splash - POISON:100:0 Alex",
				"effects Steve", "held Steve", "effects Alex");
		// Steve lacks se.use, so his drinks and Alex's splashes on him end vanilla and both
		// potions are gone; Alex holds se.use, yet a splash with no thrower stays vanilla too.
		assertContains("Steve: SPEED amplifier=0 duration=1200\nSteve: POISON amplifier=0 duration=100\nSteve: empty\nAlex: POISON amplifier=0 duration=100", out);
	}

	@Test
	void commandsWithoutPermissionOrTargetAndHelpFromTheConsole() throws Exception {
		start(null);
		run("join Steve");
		String denied = "§cYou don't have permission to use this command.";
		// A player with no permissions is refused each of these four commands.
		for (String command : new String[] { "se", "se help", "se reload", "se clear Steve" })
			assertContains("[Steve] §6§lS§r§eE §7» " + denied, run("as Steve " + command));
		// The console gets no help text for se or se help.
		assertEquals("", run("se", "se help"));
		assertContains("Couldn't find Player §6Nobody§e.", run("se clear Nobody"));
	}
}
