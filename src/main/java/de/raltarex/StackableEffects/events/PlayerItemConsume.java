/*
 * Takes over drinking a potion for players with se.use: the potion's effects are merged with the
 * player's active ones by the Settings rules, the potion is taken from the hand, and the consume
 * event is cancelled. Effects come from the item's custom effects, or, when it has none, from a
 * short-lived thrown potion entity built from the same item. For each effect the player already
 * has, the amplifier and duration stacking switches decide the new level and time. Each change is
 * applied by removing the old effect and adding a new one.
 */
package de.raltarex.StackableEffects.events;

import de.raltarex.StackableEffects.Main;
import de.raltarex.StackableEffects.Settings;
import de.raltarex.StackableEffects.Utils;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;

public class PlayerItemConsume implements Listener {

    static Main main;

    public PlayerItemConsume(Main m) {
        main = m;
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlayerItemConsumeEvent(PlayerItemConsumeEvent e) {
        Player p = e.getPlayer();

        // Without the permission the event is left alone and the game applies the potion normally.
        if (!p.hasPermission("se.use")) return;

        if (e.getItem().getType() == Material.POTION) {
            PotionMeta pm = (PotionMeta) e.getItem().getItemMeta();

            // This returns only the effects set on the item on top of its base potion type.
            Collection<PotionEffect> cpe = pm.getCustomEffects();

            // Without custom effects, read the effects from a temporary thrown splash potion
            if (cpe.size() == 0)
                cpe = dirtyWayToGetEffects(p, e.getItem());

            for (PotionEffect effect : cpe) {
                // Only effects the player already has are merged; the others reach the plain add
                // at the end of the loop.
                if (p.hasPotionEffect(effect.getType())) {

                    // Amplifier is stackable including (if enabled) the duration
                    if (Settings.enableAmplifierStacking) {
                        // Amplifiers count from zero, so the potion's amplifier plus one is the
                        // number of added levels: a current 0 (I) and a potion 1 (II) make 0 + 2 =
                        // 2, which is level III.
                        int potion_amplifier = effect.getAmplifier();
                        potion_amplifier++;

                        int current_amplifier = Utils.getLivingEntityPotionEffect(p, effect.getType()).getAmplifier();
                        int amplifier = current_amplifier + potion_amplifier;

                        // With max-amplifier 3, a current 2 and a potion 0 give 3, which reaches
                        // the cap, so the new level is the higher of the current amplifier and the
                        // cap.
                        if (amplifier >= Settings.maxAmplifier) {
                            PotionEffect current_effect = Utils.getLivingEntityPotionEffect(p, effect.getType());
                            if (Settings.enableDurationStacking) {
                                int remaining_duration = Utils.getLivingEntityPotionEffect(p, effect.getType()).getDuration();
                                int full_duration = effect.getDuration() + remaining_duration;
                                // Durations are in ticks: 1200 left plus 3600 from the potion is
                                // 4800, cut to 3000 when max-duration is 3000.
                                if (full_duration > Settings.maxDuration) full_duration = Settings.maxDuration;

                                PotionEffect new_effect = new PotionEffect(current_effect.getType(), full_duration, Math.max(current_effect.getAmplifier(), Settings.maxAmplifier));
                                p.removePotionEffect(current_effect.getType());
                                p.addPotionEffect(new_effect);
                            } else {
                                // Without duration stacking, the potion's own duration replaces
                                // the time left.
                                PotionEffect new_effect = new PotionEffect(current_effect.getType(), effect.getDuration(), Math.max(current_effect.getAmplifier(), Settings.maxAmplifier));
                                p.removePotionEffect(current_effect.getType());
                                p.addPotionEffect(new_effect);
                            }
                        } else {
                            if (Settings.enableDurationStacking) {
                                int remaining_duration = Utils.getLivingEntityPotionEffect(p, effect.getType()).getDuration();
                                int full_duration = effect.getDuration() + remaining_duration;
                                if (full_duration > Settings.maxDuration) full_duration = Settings.maxDuration;

                                // The old effect is removed first so that the new one, with its
                                // changed level and time, takes its place.
                                PotionEffect eff = new PotionEffect(effect.getType(), full_duration, amplifier);
                                p.removePotionEffect(effect.getType());
                                p.addPotionEffect(eff);
                            } else {
                                PotionEffect eff = new PotionEffect(effect.getType(), effect.getDuration(), amplifier);
                                p.removePotionEffect(effect.getType());
                                p.addPotionEffect(eff);
                            }
                        }
                    } else {
                        // Amplifier isn't stackable but duration is (if enabled)
                        if (Settings.enableDurationStacking) {

                            PotionEffect current_effect = Utils.getLivingEntityPotionEffect(p, effect.getType());

                            // At the same level the times add up; at a different level the
                            // potion's effect simply replaces the current one.
                            if (current_effect.getAmplifier() == effect.getAmplifier()) {

                                int remaining_duration = Utils.getLivingEntityPotionEffect(p, effect.getType()).getDuration();
                                int full_duration = effect.getDuration() + remaining_duration;
                                if (full_duration > Settings.maxDuration) full_duration = Settings.maxDuration;

                                PotionEffect eff = new PotionEffect(effect.getType(), full_duration, effect.getAmplifier());
                                p.removePotionEffect(effect.getType());
                                p.addPotionEffect(eff);

                            } else {
                                p.removePotionEffect(effect.getType());
                                p.addPotionEffect(effect);
                            }

                        } else {

                            PotionEffect current_effect = Utils.getLivingEntityPotionEffect(p, effect.getType());

                            if (current_effect.getAmplifier() == effect.getAmplifier()) {

                                // Without any stacking, an effect at the same level is only
                                // renewed when the potion lasts longer than the time left;
                                // otherwise nothing changes.
                                if (current_effect.getDuration() < effect.getDuration()) {
                                    PotionEffect new_effect = new PotionEffect(current_effect.getType(), effect.getDuration(), current_effect.getAmplifier());
                                    p.removePotionEffect(current_effect.getType());
                                    p.addPotionEffect(new_effect);
                                }
                            } else {
                                p.removePotionEffect(effect.getType());
                                p.addPotionEffect(effect);
                            }
                        }
                    }
                }
                // Runs for every effect, including after the branches above; for an effect type
                // the player did not have, this is the only step that applies it.
                p.addPotionEffect(effect);
            }
            // The event is cancelled, so the potion is taken here from the held slot, or else (1.9
            // and above) from the off hand. No empty bottle is given back here.
            if (p.getGameMode() != GameMode.CREATIVE) {
                // The consumed item is compared with the item in the held slot to tell the main
                // hand from the off hand.
                boolean mainHand = e.getItem().equals(p.getInventory().getItem(p.getInventory().getHeldItemSlot()));
                ItemStack is = mainHand ? p.getInventory().getItem(p.getInventory().getHeldItemSlot()) : p.getInventory().getItemInOffHand();
                // A stack of several potions loses one; a single potion leaves the slot empty.
                if (is.getAmount() > 1) {
                    is.setAmount(is.getAmount() - 1);
                } else if (mainHand)
                    p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null);
                else
                    p.getInventory().setItemInOffHand(null);
            }
            // Cancelling stops the game from applying the potion's effects a second time.
            e.setCancelled(true);
        }
    }

    /**
     * Changes the passed item into a splash potion, sets it on a thrown potion entity and returns
     * that entity's effects, so base potion effects can be read even when the item has no custom
     * effects.
     */
    private Collection<PotionEffect> dirtyWayToGetEffects(Player p, ItemStack potion) {

        // Above 1.8, and on a version not known here (0), a splash potion is its own material. At
        // 1.8 and below, splash is a flag on the Potion data.
        if (Utils.getServerVersion() > 18 || Utils.getServerVersion() == 0) potion.setType(Material.SPLASH_POTION);
        else {
            potion.setType(Material.POTION);
            Potion pot = Potion.fromItemStack(potion);
            pot.setSplash(true);
        }

        // The entity is spawned far above the player and removed right after its effects are read,
        // so it never lands on anyone.
        ThrownPotion tempThrownPotion = (ThrownPotion) p.getWorld().spawnEntity(p.getLocation().add(0, 999999, 0), EntityType.SPLASH_POTION);

        tempThrownPotion.setItem(potion);
        Collection<PotionEffect> cpe = tempThrownPotion.getEffects();
        tempThrownPotion.remove();

        return cpe;
    }
}
