// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private Material type;
	private int amount;
	private final ItemMeta meta;

	public ItemStack(Material type, int amount, ItemMeta meta) {
		this.type = type;
		this.amount = amount;
		this.meta = meta;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Returns the shared meta, and clone shares it too, unlike Bukkit, whose getItemMeta and clone
	 * copy it.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(type, amount, meta);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) return false;
		ItemStack other = (ItemStack) o;
		return type == other.type && amount == other.amount && Objects.equals(meta, other.meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta);
	}
}
