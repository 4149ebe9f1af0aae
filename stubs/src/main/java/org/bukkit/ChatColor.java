/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Chat colours: a colour code is the section sign followed by one of 0-9, a-f or k-o and r.
 */
public final class ChatColor {

	/**
	 * Turns each code written with alt instead of the section sign into a real colour code.
	 */
	public static String translateAlternateColorCodes(char alt, String text) {
		// Keeps the code letter's case; Bukkit lowercases it.
		return text.replaceAll(Pattern.quote(String.valueOf(alt)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

}
