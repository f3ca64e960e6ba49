// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

public class ThrownPotion extends Projectile {

	private ItemStack item;

	public ThrownPotion(World world, Location location) {
		super(world, location);
	}

	/** Takes only a splash potion, as a 1.9 to 1.11 server does. */
	public void setItem(ItemStack item) {
		if (item.getType() != Material.SPLASH_POTION) throw new IllegalArgumentException("ThrownPotion.setItem takes only a splash potion");
		this.item = item;
	}

	/** The item's base effects, then its custom ones. */
	public Collection<PotionEffect> getEffects() {
		return ((PotionMeta) item.getItemMeta()).getEffects();
	}
}
