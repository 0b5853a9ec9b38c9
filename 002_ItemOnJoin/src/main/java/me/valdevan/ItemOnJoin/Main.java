/*
 * Gives joining players a configurable item with a display name and one lore line, and runs a
 * configured command as the player when they click while holding an item that matches it. Defaults
 * are written on enable. The join and interact handlers read the config on every event, so a
 * reload through the command takes effect on the next join or click. The item is recognised only
 * by material, display name and lore matching the current config values.
 */
package me.valdevan.ItemOnJoin;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public void onEnable() {
		System.out.println("[ItemOnJoin] ItemOnJoin by exampledev enabled!");
		// Registers this same object as the listener so the @EventHandler methods below receive
		// events; without it neither handler fires.
		getServer().getPluginManager().registerEvents(this, this);
		loadConfiguration();
	}

	public void onDisable() {
		System.out.println("[ItemOnJoin] disabled! Thanks for using!");
	}

	public void loadConfiguration() {
		// addDefault only fills keys missing from config.yml, so values already set there are
		// kept.
		getConfig().addDefault("GiveOnlyOnFirstJoin", "false");
		getConfig().addDefault("ItemMaterial", "Compass");
		getConfig().addDefault("ItemData", "0");
		getConfig().addDefault("ItemName", "Game Selector");
		getConfig().addDefault("ItemLore", "Use to pick a gamemode!");
		getConfig().addDefault("ItemCommand", "effect @s speed 10 10");
		// copyDefaults(true) makes saveConfig write the defaults into the file, so a fresh install
		// gets every key.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
		// Matches on the label actually typed, so only these three labels are handled; any other
		// label falls through to the final return.
		if (alias.equalsIgnoreCase("itemonjoin") || alias.equalsIgnoreCase("ioj")
				|| alias.equalsIgnoreCase("iojoin")) {

			// Non-player senders such as the console need no permission; players need
			// itemonjoin.admin, and those without it get no reply.
			if (!(sender instanceof Player)) {
				if (args.length == 0) {
					sender.sendMessage("[ItemOnJoin] This command requires an argument. Arguments: reload.");
				} else if (args.length == 1) {
					if (args[0].equalsIgnoreCase("reload")) {
						this.reloadConfig();
						sender.sendMessage("[ItemOnJoin] Config reloaded!");
						return true;
					} else {
						sender.sendMessage("[ItemOnJoin] Unknown argument!");
						return true;
					}
				} else {
					sender.sendMessage("[ItemOnJoin] Unknown argument!");
				}
			} else {
				if (sender.hasPermission("itemonjoin.admin")) {
					if (args.length == 0) {
						sender.sendMessage("[ItemOnJoin] This command requires an argument. Arguments: reload.");
					} else if (args.length == 1) {
						if (args[0].equalsIgnoreCase("reload")) {
							this.reloadConfig();
							sender.sendMessage("[ItemOnJoin] Config reloaded!");
							return true;
						} else {
							sender.sendMessage("[ItemOnJoin] Unknown argument!");
							return true;
						}
					} else {
						sender.sendMessage("[ItemOnJoin] Unknown argument!");
					}
				}
			}
		}
		// Returning true on every path keeps Bukkit from printing the command's usage text.
		return true;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// When first-join-only is on, only players whose hasPlayedBefore is false get the item;
		// otherwise each join adds another copy.
		if (getConfig().getBoolean("GiveOnlyOnFirstJoin") == true) {
			if (player.hasPlayedBefore() == false) {
				// Builds a stack of one with ItemData cast to short as the data value; for
				// example, the default "Compass" is resolved to a material by matchMaterial.
				ItemStack item = new ItemStack(Material.matchMaterial(getConfig().getString("ItemMaterial")), 1,
						(short) getConfig().getInt("ItemData"));
				ItemMeta itemmeta = item.getItemMeta();
				ArrayList<String> itemlore = new ArrayList<String>();
				itemlore.add(getConfig().getString("ItemLore"));
				itemmeta.setDisplayName(getConfig().getString("ItemName"));
				itemmeta.setLore(itemlore);
				item.setItemMeta(itemmeta);
				player.getInventory().addItem(item);
			} else {
				System.out.println(
						"[ItemOnJoin] Player joined but they have joined before and the config setting says to give only on first join so the player was not given the item!");
			}
		} else {
			ItemStack item = new ItemStack(Material.matchMaterial(getConfig().getString("ItemMaterial")), 1,
					(short) getConfig().getInt("ItemData"));
			ItemMeta itemmeta = item.getItemMeta();
			ArrayList<String> itemlore = new ArrayList<String>();
			itemlore.add(getConfig().getString("ItemLore"));
			itemmeta.setDisplayName(getConfig().getString("ItemName"));
			itemmeta.setLore(itemlore);
			item.setItemMeta(itemmeta);
			player.getInventory().addItem(item);
		}

	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent  event) {
		final Player player = event.getPlayer();
		Material mat = player.getItemInHand().getType();
		// An empty hand reports AIR, so the meta checks below never run without an item.
		if(mat != Material.AIR) {
			// Both left and right clicks, on air or on a block, count; physical actions such as
			// stepping on pressure plates do not.
			if ((event.getAction() == Action.RIGHT_CLICK_AIR) || (event.getAction() == Action.RIGHT_CLICK_BLOCK) || (event.getAction() == Action.LEFT_CLICK_AIR) || (event.getAction() == Action.LEFT_CLICK_BLOCK)) {
				if(player.getItemInHand().getItemMeta().hasDisplayName() == true) {
					if(mat == Material.matchMaterial(getConfig().getString("ItemMaterial"))) {
						if(player.getItemInHand().getItemMeta().getDisplayName().equals(getConfig().getString("ItemName"))) {
							if(player.getItemInHand().getItemMeta().hasLore() == true) {
								if(player.getItemInHand().getItemMeta().getLore().contains(getConfig().getString("ItemLore"))) {
									// Commands tagged <customgui> are sent as player chat instead of dispatched directly
									if(getConfig().getString("ItemCommand").contains("<customgui>")) {
										// With ItemCommand "<customgui> menu", the tag and its
										// trailing space are removed and the player chats "/menu",
										// which goes through the normal player command path.
										player.chat("/" + getConfig().getString("ItemCommand").replaceAll("<customgui> ", ""));
										// Cancelling stops the click's usual effect, such as
										// placing or using the held item.
										event.setCancelled(true);
									} else {
										// Runs the configured text with the player as sender and
										// without a leading slash, for example the default "effect
										// @s speed 10 10".
										getServer().dispatchCommand(player, getConfig().getString("ItemCommand"));
										event.setCancelled(true);
									}
								}
							}
						}
					}
				}
			}
		}
	}


}
