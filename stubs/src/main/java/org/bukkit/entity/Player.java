// Stand-in for the Bukkit API; not the real thing.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	String getName();

	boolean hasPlayedBefore();

	PlayerInventory getInventory();

	ItemStack getItemInHand();

	/** A message that starts with "/" runs the rest as the player's command. */
	void chat(String message);
}
