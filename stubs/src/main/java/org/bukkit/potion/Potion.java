// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.potion;

import org.bukkit.inventory.ItemStack;

/** The 1.8 potion data of an item. */
public class Potion {

	private final ItemStack item;
	private boolean splash;

	private Potion(ItemStack item) {
		this.item = item;
	}

	public static Potion fromItemStack(ItemStack item) {
		return new Potion(item);
	}

	public void setSplash(boolean splash) {
		this.splash = splash;
	}
}
