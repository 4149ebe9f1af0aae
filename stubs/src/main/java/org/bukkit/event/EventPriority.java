/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.event;

/**
 * The order in which handlers of one event are called, first to last.
 */
public enum EventPriority {

	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR;

}
