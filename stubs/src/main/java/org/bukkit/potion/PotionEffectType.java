// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public final class PotionEffectType {

	private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	/** One value per name. */
	public static synchronized PotionEffectType getByName(String name) {
		return BY_NAME.computeIfAbsent(name.toUpperCase(), PotionEffectType::new);
	}

	public String getName() {
		return name;
	}
}
