// Stand-in for the Bukkit API, not the real one: only what the plugin and the stand-in server call.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();

	Player getPlayer(String name);
}
