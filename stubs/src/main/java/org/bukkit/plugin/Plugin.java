// Stand-in for the Bukkit API; not the real thing.
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}
