// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ThrownPotion;

public class World {

	private final List<Entity> entities = new ArrayList<>();

	public List<Entity> getEntities() {
		return entities;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = new ThrownPotion(this, location);
		entities.add(entity);
		return entity;
	}
}
