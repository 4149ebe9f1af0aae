/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.event;

/**
 * A class whose @EventHandler methods the plugin manager calls.
 */
public interface Listener {
}
