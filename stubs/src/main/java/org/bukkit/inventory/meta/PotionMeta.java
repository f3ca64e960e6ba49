// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.potion.PotionEffect;

public class PotionMeta extends ItemMeta {

	private final List<PotionEffect> baseEffects;
	private final List<PotionEffect> customEffects;

	public PotionMeta(List<PotionEffect> baseEffects, List<PotionEffect> customEffects) {
		this.baseEffects = baseEffects;
		this.customEffects = customEffects;
	}

	/** A brewed potion's base effects, then the custom ones; the vanilla drink and a thrown potion read them. */
	public List<PotionEffect> getEffects() {
		List<PotionEffect> effects = new ArrayList<>(baseEffects);
		effects.addAll(customEffects);
		return effects;
	}

	public List<PotionEffect> getCustomEffects() {
		return customEffects;
	}

	/** Potions with the same effects are alike, as Bukkit compares items by their meta's content. */
	@Override
	public boolean equals(Object o) {
		return o instanceof PotionMeta && baseEffects.equals(((PotionMeta) o).baseEffects) && customEffects.equals(((PotionMeta) o).customEffects);
	}

	@Override
	public int hashCode() {
		return Objects.hash(baseEffects, customEffects);
	}
}
