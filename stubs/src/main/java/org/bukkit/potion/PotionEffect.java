// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.potion;

import java.util.Objects;

public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PotionEffect)) return false;
		PotionEffect other = (PotionEffect) o;
		return type == other.type && duration == other.duration && amplifier == other.amplifier;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, duration, amplifier);
	}
}
