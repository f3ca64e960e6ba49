/*
 * Starts the plugin: it writes the default config if none exists, copies its settings into the
 * static Settings fields, registers the drink and splash listeners and the se command, and hands
 * the plugin to Utils for its version lookup.
 */
package de.raltarex.StackableEffects;

import de.raltarex.StackableEffects.commands.SECommand;
import de.raltarex.StackableEffects.events.PlayerItemConsume;
import de.raltarex.StackableEffects.events.PotionSplash;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	@Override
	public void onEnable() {
		loadConfig();
		registerEvents();
		registerCommands();
		new Utils(this);
	}

	private void registerEvents() {
		getServer().getPluginManager().registerEvents(new PlayerItemConsume(this), this);
		getServer().getPluginManager().registerEvents(new PotionSplash(this), this);
	}

	/**
	 * Public so the reload command can run it again after reloadConfig; saveDefaultConfig leaves
	 * an existing config file as it is.
	 */
	public void loadConfig() {
		saveDefaultConfig();
		Settings.enableAmplifierStacking = getConfig().getBoolean("settings.use-amplifier-stacking");
		Settings.enableDurationStacking = getConfig().getBoolean("settings.use-duration-stacking");
		Settings.enableMobs = getConfig().getBoolean("settings.enable-mobs");

		Settings.maxAmplifier = getConfig().getInt("settings.amplifier.max-amplifier");
		Settings.maxDuration = getConfig().getInt("settings.duration.max-duration");
	}

	private void registerCommands() {
		getCommand("se").setExecutor(new SECommand(this));
	}

}
