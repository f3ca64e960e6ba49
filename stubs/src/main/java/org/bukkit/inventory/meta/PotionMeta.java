// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;

public class PotionMeta extends ItemMeta {

	private final List<PotionEffect> baseEffects;
	private final List<PotionEffect> customEffects;

	public PotionMeta(List<PotionEffect> baseEffects, List<PotionEffect> customEffects) {
		this.baseEffects = baseEffects;
		this.customEffects = customEffects;
	}

	/** A brewed potion's effects; only a thrown potion reads them. */
	public List<PotionEffect> getBaseEffects() {
		return baseEffects;
	}

	public List<PotionEffect> getCustomEffects() {
		return customEffects;
	}
}
