/*
 * Static helpers shared by the listeners: server version detection, finding the player behind a
 * projectile, and looking up one active effect by its type.
 */
package de.raltarex.StackableEffects;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Utils {

	static Main main;

	/**
	 * Must run before getServerVersion is called, because that method reaches the server through
	 * the stored plugin.
	 */
	public Utils(Main m) {
		main = m;
	}

	// Returns current minecraft server running version
	// 17 = 1.7.x
	// 18 = 1.8.x
	// 19 = 1.9.x
	// 110 = 1.10.x
	// 111 = 1.11.x
	// 0 = unknown
	public static Integer getServerVersion() {
		// Takes the fourth dot-separated part of the server class's package name, the
		// version-tagged segment whose prefix is matched below.
		String versionStr = main.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		if (versionStr == null)
			return 0;
		if (versionStr.startsWith("v1_7"))
			return 17;
		if (versionStr.startsWith("v1_8"))
			return 18;
		if (versionStr.startsWith("v1_9"))
			return 19;
		if (versionStr.startsWith("v1_10"))
			return 110;
		if (versionStr.startsWith("v1_11"))
			return 111;
		return 0;
	}

	/**
	 * A projectile gives its shooter when that shooter is a player, a player gives itself, and
	 * anything else gives null.
	 */
	public static Player getRootDamager(Entity e) {
		if (e instanceof Projectile) {
			if (!(((Projectile) e).getShooter() instanceof Player)) return null;
			return getRootDamager((Player) ((Projectile) e).getShooter());
		} else if (e instanceof Player) return (Player) e;
		return null;
	}

	/**
	 * Returns the first active effect of the given type, or null when the entity has none of that
	 * type.
	 */
	public static PotionEffect getLivingEntityPotionEffect(LivingEntity entity, PotionEffectType type) {
		for (PotionEffect pe : entity.getActivePotionEffects())
			if (!pe.getType().equals(type)) continue;
			else return pe;
		return null;
	}

}
