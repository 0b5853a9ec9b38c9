// Stand-in for the Bukkit API; not the real thing.
package org.bukkit;

import java.util.Locale;

public enum Material {
	/**
	 * Other names, even real ones, give null.
	 */
	AIR, CLOCK, COMPASS, DIAMOND, STONE;

	/** The material of that name, in any case and with spaces for underscores, or null. */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase(Locale.ROOT).replace(' ', '_'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
