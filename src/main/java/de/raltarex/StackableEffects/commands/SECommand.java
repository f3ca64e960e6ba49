/*
 * Handles the se command by its argument count: no arguments or help show the help list, reload
 * reads the config again into Settings, and clear with a name strips all effects from an online
 * player. Each action checks its own permission first. Every path returns true, so Bukkit never
 * prints the command's usage text.
 */
package de.raltarex.StackableEffects.commands;

import de.raltarex.StackableEffects.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class SECommand implements CommandExecutor {

    static Main main;

    public SECommand(Main m) {
        main = m;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdName, String[] args) {
        switch (args.length) {

            case 0:
                // Console senders get no reply here.
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    if (!sender.hasPermission("se.help")) {
                        p.sendMessage("§6§lS§r§eE §7» §cYou don't have permission to use this command.");
                        return true;
                    }
                    displayHelp(p);
                }
                return true;

            case 1:
                if (args[0].equalsIgnoreCase("reload")) {
                    if (!sender.hasPermission("se.reload")) {
                        sender.sendMessage("§6§lS§r§eE §7» §cYou don't have permission to use this command.");
                        return true;
                    }
                    // reloadConfig reads the file from disk again, and loadConfig must follow so
                    // the new values reach the static Settings fields that the listeners read.
                    main.reloadConfig();
                    main.loadConfig();
                    sender.sendMessage("§6§lS§r§eE §7» §eConfiguration has been reloaded.");
                    return true;
                }
                if (args[0].equalsIgnoreCase("help")) {
                    // Help is only sent to players, so the console gets nothing.
                    if (!(sender instanceof Player)) return true;
                    Player p = (Player) sender;
                    if (!sender.hasPermission("se.help")) {
                        p.sendMessage("§6§lS§r§eE §7» §cYou don't have permission to use this command.");
                        return true;
                    }
                    displayHelp(p);
                    return true;
                }
                // Any other single word falls through to the unknown-command message below.
                break;
            // There is no break, so a two-word command other than clear falls into default and
            // then reaches the unknown-command message.
            case 2:
                if (args[0].equalsIgnoreCase("clear")) {
                    if (!sender.hasPermission("se.clear")) {
                        sender.sendMessage("§6§lS§r§eE §7» §cYou don't have permission to use this command.");
                        return true;
                    }
                    Player target = main.getServer().getPlayer(args[1]);
                    if (target != null) {
                        // Removes each active effect by its type, so every effect is gone whatever
                        // its level or time left.
                        for (PotionEffect effect : target.getActivePotionEffects())
                            target.removePotionEffect(effect.getType());
                        sender.sendMessage("§6§lS§r§eE §7» §eCleared all effects from §6" + target.getName() + "§e.");
                    } else sender.sendMessage("§6§lS§r§eE §7» §eCouldn't find Player §6" + args[1] + "§e.");
                    return true;
                }
            default:
                break;
        }
        // Only players are told the command is unknown; the console gets no reply.
        if (sender instanceof Player) sender.sendMessage("§6§lS§r§eE §7» §eThis command doesn't seem to exist, please use '/se' to get a list of all commands.");
        return true;
    }

    /**
     * Lists the three subcommands, sent to the player line by line.
     */
    private void displayHelp(Player p) {
        p.sendMessage("§7§m--------§r §6§lSTACKABLE §r§eEFFECTS§r §7§m--------");
        p.sendMessage("§6 • §e/se help");
        p.sendMessage("§7§o  Displays this list of commands.");
        p.sendMessage("§6 • §e/se reload");
        p.sendMessage("§7§o  Reloads the configuration.");
        p.sendMessage("§6 • §e/se clear <Name>");
        p.sendMessage("§7§o  Clears all effects from the Player.");
        p.sendMessage("§7§m------------------------------------");
    }
}
