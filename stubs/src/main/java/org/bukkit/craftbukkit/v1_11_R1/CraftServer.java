// Stand-in for a Bukkit server, not the real one: it loads plugin jars and lets the console act as
// players. Its package names the server version that the plugin reads (v1_11_R1).
package org.bukkit.craftbukkit.v1_11_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

/** The server is also the console, which has every permission. */
public class CraftServer implements Server, CommandSender {

	static final String USAGE = "Lines: join <player> [permission ...] | mob <name> | gamemode <player> <SURVIVAL|CREATIVE>"
			+ " | give <player> <amount> <custom|brewed> <TYPE:ticks:amplifier>[,...] | drink <player>"
			+ " | slot <player> <0-8> | swap <player> | splash <player|-> <TYPE:ticks:amplifier>[,...] <target> [target ...]"
			+ " | effects <target> | held <player>"
			+ " | as <player> <command> | <command> | stop";

	private final File root;
	private final PrintStream out;
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Plugins get their data folders under root/plugins; all output goes to out. */
	public CraftServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		CraftServer server = new CraftServer(new File("."), out);
		for (String jar : args)
			server.enable(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, CraftServer.class.getClassLoader()));
		out.println("Done. " + USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!server.console(line)) break;
			} catch (RuntimeException e) {
				e.printStackTrace(out);
			}
		}
	}

	/** Loads the plugin that the loader's plugin.yml names and enables it. */
	public JavaPlugin enable(ClassLoader loader) throws Exception {
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, PluginCommand> own = new HashMap<>();
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		for (Object command : declared == null ? Collections.emptySet() : declared.keySet())
			own.put(command.toString(), new PluginCommand());
		commands.putAll(own);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		plugin.init(this, new File(root, "plugins/" + name), own);
		out.println("[" + name + "] Enabling " + name + " v" + description.get("version"));
		plugin.onEnable();
		out.println("[" + name + "] Enabled");
		return plugin;
	}

	/** Runs one console line; false once it is stop. */
	public boolean console(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "join":
				world.getEntities().add(new Player(world, spawn(), w[1], new HashSet<>(Arrays.asList(w).subList(2, w.length)), out));
				break;
			case "mob":
				world.getEntities().add(new LivingEntity(world, spawn(), w[1]));
				break;
			case "gamemode":
				player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase()));
				break;
			case "give":
				give(player(w[1]), Integer.parseInt(w[2]), w[3], effects(w[4]));
				break;
			case "slot":
				player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
				break;
			case "swap":
				PlayerInventory inventory = player(w[1]).getInventory();
				ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
				inventory.setItem(inventory.getHeldItemSlot(), inventory.getItemInOffHand());
				inventory.setItemInOffHand(held);
				break;
			case "drink":
				drink(player(w[1]));
				break;
			case "splash":
				splash(w[1].equals("-") ? null : player(w[1]), effects(w[2]), Arrays.copyOfRange(w, 3, w.length));
				break;
			case "effects":
				LivingEntity target = living(w[1]);
				Collection<PotionEffect> active = target.getActivePotionEffects();
				if (active.isEmpty()) out.println(target.getName() + ": no effects");
				for (PotionEffect effect : active)
					out.println(target.getName() + ": " + effect.getType().getName() + " amplifier=" + effect.getAmplifier() + " duration=" + effect.getDuration());
				break;
			case "held":
				inventory = player(w[1]).getInventory();
				ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
				out.println(w[1] + ": " + (item == null ? "empty" : item.getType() + " x" + item.getAmount()));
				break;
			case "as":
				command(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
				break;
			default:
				command(this, w);
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			out.println("Can't read '" + line + "' (" + e.getMessage() + "). " + USAGE);
		}
		return true;
	}

	private Location spawn() {
		return new Location(world, 0, 64, 0);
	}

	private LivingEntity living(String name) {
		for (Entity entity : world.getEntities())
			if (entity instanceof LivingEntity && ((LivingEntity) entity).getName().equalsIgnoreCase(name)) return (LivingEntity) entity;
		throw new IllegalArgumentException("no one is named " + name);
	}

	private Player player(String name) {
		Player player = getPlayer(name);
		if (player == null) throw new IllegalArgumentException("no player is named " + name);
		return player;
	}

	private static List<PotionEffect> effects(String list) {
		List<PotionEffect> effects = new ArrayList<>();
		for (String effect : list.split(",")) {
			String[] part = effect.split(":");
			effects.add(new PotionEffect(PotionEffectType.getByName(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2])));
		}
		return effects;
	}

	private void give(Player player, int amount, String kind, List<PotionEffect> effects) {
		if (!kind.equals("custom") && !kind.equals("brewed")) throw new IllegalArgumentException("custom or brewed");
		List<PotionEffect> none = Collections.emptyList();
		PotionMeta meta = kind.equals("brewed") ? new PotionMeta(effects, none) : new PotionMeta(none, effects);
		player.getInventory().setItem(player.getInventory().getHeldItemSlot(), new ItemStack(Material.POTION, amount, meta));
	}

	/**
	 * The vanilla drink from the main hand, or else from the off hand, unless a listener cancels it:
	 * the potion's effects replace those of their types.
	 */
	private void drink(Player player) {
		PlayerInventory inventory = player.getInventory();
		boolean mainHand = isPotion(inventory.getItem(inventory.getHeldItemSlot()));
		ItemStack item = mainHand ? inventory.getItem(inventory.getHeldItemSlot()) : inventory.getItemInOffHand();
		if (!isPotion(item)) throw new IllegalArgumentException(player.getName() + " holds no potion");
		PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, item);
		pluginManager.callEvent(event);
		if (event.isCancelled()) return;
		// Forced adds replace any effect of the type outright, whereas vanilla keeps an existing
		// effect unless the new one has a higher amplifier, or the same amplifier and a longer
		// duration.
		for (PotionEffect effect : ((PotionMeta) item.getItemMeta()).getEffects())
			player.addPotionEffect(effect, true);
		// Takes one potion in any game mode and leaves the slot empty, whereas vanilla keeps the
		// potion in creative and leaves a glass bottle in survival.
		if (item.getAmount() > 1) item.setAmount(item.getAmount() - 1);
		else if (mainHand) inventory.setItem(inventory.getHeldItemSlot(), null);
		else inventory.setItemInOffHand(null);
	}

	private static boolean isPotion(ItemStack item) {
		return item != null && item.getType() == Material.POTION;
	}

	/** The vanilla splash after the event: each effect, its duration times the intensity. */
	private void splash(Player shooter, List<PotionEffect> effects, String[] targets) {
		ThrownPotion potion = (ThrownPotion) world.spawnEntity(spawn(), EntityType.SPLASH_POTION);
		potion.setShooter(shooter);
		potion.setItem(new ItemStack(Material.SPLASH_POTION, 1, new PotionMeta(Collections.emptyList(), effects)));
		Map<LivingEntity, Double> intensities = new LinkedHashMap<>();
		// Every named target gets intensity 1.0 regardless of distance, whereas vanilla scales the
		// intensity by each entity's distance from the impact.
		for (String target : targets)
			intensities.put(living(target), 1.0);
		PotionSplashEvent event = new PotionSplashEvent(potion, intensities);
		pluginManager.callEvent(event);
		for (LivingEntity target : event.getAffectedEntities())
			if (event.getIntensity(target) > 0)
				for (PotionEffect effect : potion.getEffects())
					target.addPotionEffect(new PotionEffect(effect.getType(), (int) (effect.getDuration() * event.getIntensity(target)), effect.getAmplifier()), true);
		potion.remove();
	}

	private void command(CommandSender sender, String[] words) {
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			// The executor's boolean result is ignored, whereas Bukkit sends the command's usage
			// text when it is false.
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			throw new IllegalStateException("Unhandled exception executing " + String.join(" ", words), e);
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Player getPlayer(String name) {
		// Matches only a full name, ignoring case, whereas Bukkit falls back to an online player
		// whose name begins with the given text.
		for (Entity entity : world.getEntities())
			if (entity instanceof Player && ((Player) entity).getName().equalsIgnoreCase(name)) return (Player) entity;
		return null;
	}

	@Override
	public void sendMessage(String message) {
		out.println(message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}
}
