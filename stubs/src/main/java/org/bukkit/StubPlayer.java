// Stand-in for a player and the player's inventory; not the real thing.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StubPlayer implements Player, PlayerInventory {
	private final Server server;
	private final String name;
	private final ItemStack[] slots = new ItemStack[36];
	boolean playedBefore;
	boolean op;

	StubPlayer(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public PlayerInventory getInventory() {
		return this;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			// Never merges into like stacks, unlike Bukkit.
			int slot = Arrays.asList(slots).indexOf(null);
			if (slot < 0) {
				left.put(i, items[i]);
			} else {
				slots[slot] = items[i];
			}
		}
		return left;
	}

	/** The item in slot 0, or an AIR stack when it is empty. */
	public ItemStack getItemInHand() {
		// Always slot 0 here; Bukkit answers the selected hotbar slot.
		return slots[0] != null ? slots[0] : new ItemStack(Material.AIR, 0, (short) 0);
	}

	void printInventory() {
		for (int slot = 0; slot < slots.length; slot++) {
			if (slots[slot] != null) {
				System.out.println(name + " slot " + slot + ": " + slots[slot]);
			}
		}
	}

	public void chat(String message) {
		if (!message.startsWith("/")) {
			System.out.println("<" + name + "> " + message);
		} else if (!server.dispatchCommand(this, message.substring(1))) {
			sendMessage("Unknown command.");
		}
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	/** With no permission plugin, ops have every permission and others none. */
	public boolean hasPermission(String permission) {
		return op;
	}
}
