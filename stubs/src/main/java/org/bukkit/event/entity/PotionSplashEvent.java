// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit.event.entity;

import java.util.Collection;
import java.util.Map;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;

public class PotionSplashEvent extends Event {

	private final ThrownPotion potion;
	private final Map<LivingEntity, Double> intensities;

	public PotionSplashEvent(ThrownPotion potion, Map<LivingEntity, Double> intensities) {
		this.potion = potion;
		this.intensities = intensities;
	}

	public ThrownPotion getPotion() {
		return potion;
	}

	public Collection<LivingEntity> getAffectedEntities() {
		return intensities.keySet();
	}

	public double getIntensity(LivingEntity entity) {
		return intensities.get(entity);
	}

	public void setIntensity(LivingEntity entity, double intensity) {
		intensities.put(entity, intensity);
	}
}
