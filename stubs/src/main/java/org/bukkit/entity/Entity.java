// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private final World world;
	private final Location location;

	public Entity(World world, Location location) {
		this.world = world;
		this.location = location;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void remove() {
		world.getEntities().remove(this);
	}
}
