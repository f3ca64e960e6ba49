// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {

	private final Set<String> permissions;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;

	public Player(World world, Location location, String name, Set<String> permissions, PrintStream out) {
		super(world, location, name);
		this.permissions = permissions;
		this.out = out;
	}

	@Override
	public void sendMessage(String message) {
		// Prints to the shared stream with the name in brackets, where Bukkit sends the message to
		// the player's client.
		out.println("[" + getName() + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains("*") || permissions.contains(permission);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
