/*
 * Takes over potion splashes thrown by players: for each hit entity that Settings and permissions
 * allow, the game's own effect is switched off and the potion's effects are merged with the
 * entity's active ones by the same rules as drinking. The game handles the rest: potions not
 * traced back to a player, mobs when mobs are disabled, and players without se.use.
 */
package de.raltarex.StackableEffects.events;

import de.raltarex.StackableEffects.Main;
import de.raltarex.StackableEffects.Settings;
import de.raltarex.StackableEffects.Utils;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.potion.PotionEffect;

public class PotionSplash implements Listener {

    static Main main;

    public PotionSplash(Main m) {
        main = m;
    }

    @EventHandler
    public void onPotionSplashEvent(PotionSplashEvent e) {
        // Only a potion whose shooter is a player is handled; any other splash returns here
        // untouched.
        Player attacker = Utils.getRootDamager(e.getPotion());
        if (attacker == null) return;

        for (LivingEntity affectedEntity : e.getAffectedEntities()) {

            // Skips mobs unless enable-mobs is set, and skips players without se.use; these keep
            // the game's normal splash.
            if (!Settings.enableMobs && !(affectedEntity instanceof Player) || affectedEntity instanceof Player && !((Player) affectedEntity).hasPermission("se.use")) continue;

            // Zero intensity stops the game from adding its own effect to this entity; the effects
            // below are added at full duration, not scaled by distance.
            e.setIntensity(affectedEntity, 0.0D);

            for (PotionEffect effect : e.getPotion().getEffects()) {
                // Effects the entity lacks skip the merging and are added at the end of the loop.
                if (affectedEntity.hasPotionEffect(effect.getType())) {

                    // Amplifier is stackable including (if enabled) the duration
                    if (Settings.enableAmplifierStacking) {
                        // Levels add up: a potion amplifier 0 (I) on a current 1 (II) gives 1 + 1
                        // = 2, which is level III.
                        int potion_amplifier = effect.getAmplifier();
                        potion_amplifier++;

                        int current_amplifier = Utils.getLivingEntityPotionEffect(affectedEntity, effect.getType()).getAmplifier();
                        int amplifier = current_amplifier + potion_amplifier;

                        // At or over max-amplifier the level becomes max-amplifier (a higher
                        // current level is kept).
                        if (amplifier >= Settings.maxAmplifier) {
                            PotionEffect current_effect = Utils.getLivingEntityPotionEffect(affectedEntity, effect.getType());
                            if (Settings.enableDurationStacking) {
                                // Ticks left plus the potion's ticks, capped: 2400 + 1800 = 4200
                                // becomes 3600 when max-duration is 3600.
                                int remaining_duration = Utils.getLivingEntityPotionEffect(affectedEntity, effect.getType()).getDuration();
                                int full_duration = effect.getDuration() + remaining_duration;
                                if (full_duration > Settings.maxDuration) full_duration = Settings.maxDuration;

                                PotionEffect new_effect = new PotionEffect(current_effect.getType(), full_duration, Math.max(current_effect.getAmplifier(), Settings.maxAmplifier));
                                affectedEntity.removePotionEffect(current_effect.getType());
                                affectedEntity.addPotionEffect(new_effect);

                            } else {

                                // Without duration stacking, the level is capped but the time is
                                // reset to the potion's duration.
                                PotionEffect new_effect = new PotionEffect(current_effect.getType(), effect.getDuration(), Math.max(current_effect.getAmplifier(), Settings.maxAmplifier));
                                affectedEntity.removePotionEffect(current_effect.getType());
                                affectedEntity.addPotionEffect(new_effect);

                            }
                        } else {
                            if (Settings.enableDurationStacking) {

                                int remaining_duration = Utils.getLivingEntityPotionEffect(affectedEntity, effect.getType()).getDuration();
                                int full_duration = effect.getDuration() + remaining_duration;

                                if (full_duration > Settings.maxDuration) full_duration = Settings.maxDuration;

                                // Below the cap, the summed level is used as it is.
                                PotionEffect eff = new PotionEffect(effect.getType(), full_duration, amplifier);
                                affectedEntity.removePotionEffect(effect.getType());
                                affectedEntity.addPotionEffect(eff);

                            } else {
                                PotionEffect eff = new PotionEffect(effect.getType(), effect.getDuration(), amplifier);
                                affectedEntity.removePotionEffect(effect.getType());
                                affectedEntity.addPotionEffect(eff);
                            }
                        }
                    } else {
                        // Amplifier isn't stackable but duration is (if enabled)
                        if (Settings.enableDurationStacking) {

                            PotionEffect current_effect = Utils.getLivingEntityPotionEffect(affectedEntity, effect.getType());

                            // At the same level the times add up, capped as above; at another
                            // level the potion's effect replaces the current one, whether higher
                            // or lower.
                            if (current_effect.getAmplifier() == effect.getAmplifier()) {

                                int remaining_duration = Utils.getLivingEntityPotionEffect(affectedEntity, effect.getType()).getDuration();
                                int full_duration = effect.getDuration() + remaining_duration;
                                if (full_duration > Settings.maxDuration) full_duration = Settings.maxDuration;

                                PotionEffect eff = new PotionEffect(effect.getType(), full_duration, effect.getAmplifier());
                                affectedEntity.removePotionEffect(effect.getType());
                                affectedEntity.addPotionEffect(eff);

                            } else {
                                affectedEntity.removePotionEffect(effect.getType());
                                affectedEntity.addPotionEffect(effect);
                            }

                        } else {

                            PotionEffect current_effect = Utils.getLivingEntityPotionEffect(affectedEntity, effect.getType());

                            if (current_effect.getAmplifier() == effect.getAmplifier()) {

                                // With neither kind of stacking, an equal level is only renewed
                                // when the potion lasts longer: 600 ticks left against 1800 sets
                                // 1800.
                                if (current_effect.getDuration() < effect.getDuration()) {
                                    PotionEffect new_effect = new PotionEffect(current_effect.getType(), effect.getDuration(), current_effect.getAmplifier());
                                    affectedEntity.removePotionEffect(current_effect.getType());
                                    affectedEntity.addPotionEffect(new_effect);
                                }

                            } else {
                                affectedEntity.removePotionEffect(effect.getType());
                                affectedEntity.addPotionEffect(effect);
                            }
                        }
                    }
                }
                // For an entity that lacked this effect type, this plain add is what applies it.
                affectedEntity.addPotionEffect(effect);
            }
        }
    }
}
