// Stand-in for the Bukkit API; not the real thing.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
	/** Puts each item in the first empty slot; answers the items that did not fit, by argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
