/*
 * Bukkit plugin that hands each joining player a configured named item and, when a player clicks
 * while holding an item that matches that configuration, runs a configured command as that player.
 * Startup registers the class as its own event listener and writes default settings to the config
 * file. Both event handlers read every setting from the live configuration on each event, so the
 * reload command takes effect without a restart. The join handler builds the item from material,
 * data value, name and lore, and the interact handler recognises it by comparing the same keys.
 */
package me.valdevan.ItemOnJoin;

import java.util.ArrayList;
import java.util.List;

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
	
	@Override
    public void onEnable() {
		System.out.println("[ItemOnJoin] ItemOnJoin by sampledev enabled!");
        // Registering this instance lets the two @EventHandler methods below receive join and
        // interact events.
        this.getServer().getPluginManager().registerEvents(this, this);
		loadConfiguration();
    }
	
	@Override
	public void onDisable() {
		System.out.println("[ItemOnJoin] disabled! Thanks for using!");
	}
    
    public void loadConfiguration() {
    	// Defaults fill only keys absent from the file; copyDefaults(true) followed by saveConfig
    	// writes them out, so an existing edited config keeps its own values.
    	getConfig().addDefault("GiveOnlyOnFirstJoin", "false");
    	getConfig().addDefault("ItemMaterial", "Compass");
    	getConfig().addDefault("ItemData", "0");
    	getConfig().addDefault("ItemName", "§1Game Selector");
    	List<String> lore = new ArrayList<String>();
    	lore.add("§3Use to pick a minigame!");
        lore.add("§3Plugin by sampledev");
        getConfig().addDefault("ItemLore", lore);
        getConfig().addDefault("ItemCommand", "effect @s speed 10 10");
    	getConfig().options().copyDefaults(true);
        saveConfig();
    }
    
    /**
     * ALL COMMANDS
     **/
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
    	// Matching on the alias means any of these three names runs the same handler; the method
    	// returns true in every case, so Bukkit never prints the command's usage text.
    	if (alias.equalsIgnoreCase("itemonjoin") || alias.equalsIgnoreCase("ioj") || alias.equalsIgnoreCase("iojoin")) {
    		// Non-player senders such as the console skip the permission check; players need
    		// itemonjoin.admin and get no reply at all without it.
    		if (sender instanceof Player == false) {
    			if (args.length == 0) {
        			sender.sendMessage("[ItemOnJoin] This command requires an argument. Arguments: reload.");
        		} else if (args.length == 1) {
        			if (args[0].equalsIgnoreCase("reload")) {
        				// reloadConfig rereads the file, and because both handlers query getConfig
        				// on every event, new values apply from the next join or click.
        				reloadConfig();
        				sender.sendMessage("[ItemOnJoin] Config reloaded!");
        			} else {
        				sender.sendMessage("[ItemOnJoin] Unknown argument!");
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
	        				reloadConfig();
	        				sender.sendMessage("[ItemOnJoin] Config reloaded!");
	        			} else {
	        				sender.sendMessage("[ItemOnJoin] Unknown argument!");
	        			}
	        		} else {
	        			sender.sendMessage("[ItemOnJoin] Unknown argument!");
	        		}
    			}
    		}
    	}
    	return true;
    }
    
    @SuppressWarnings("deprecation")//Because of the short magic number
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
    	Player player = e.getPlayer();
    	// With the flag on, only players whose hasPlayedBefore is false get the item; with it off,
    	// every join adds one more copy.
    	if (getConfig().getBoolean("GiveOnlyOnFirstJoin")) {
    		if (player.hasPlayedBefore() == false) {
    			// matchMaterial resolves the configured name, such as Compass, to a Material;
    			// ItemData is cast to the short damage value taken by the deprecated constructor.
    			ItemStack item = new ItemStack(Material.matchMaterial(getConfig().getString("ItemMaterial")), 1, (short) getConfig().getInt("ItemData"));
        		ItemMeta itemmeta = item.getItemMeta();
        		ArrayList<String> itemlore = new ArrayList<String>();
        		// Copying the config list into a fresh ArrayList gives setLore its own list.
        		itemlore.addAll(getConfig().getStringList("ItemLore"));
        		itemmeta.setDisplayName(getConfig().getString("ItemName"));
        		itemmeta.setLore(itemlore);
        		item.setItemMeta(itemmeta);
        		
        		// addItem places the stack in the first free or stackable slot.
        		player.getInventory().addItem(item);
    		} else {
    			System.out.println("[ItemOnJoin] Player joined but they have joined before and the config setting says to give only on first join so the player was not given the item!");
    		}
    	} else {
    		ItemStack item = new ItemStack(Material.matchMaterial(getConfig().getString("ItemMaterial")), 1, (short) getConfig().getInt("ItemData"));
    		ItemMeta itemmeta = item.getItemMeta();
    		ArrayList<String> itemlore = new ArrayList<String>();
    		itemlore.addAll(getConfig().getStringList("ItemLore"));
    		itemmeta.setDisplayName(getConfig().getString("ItemName"));
    		itemmeta.setLore(itemlore);
    		item.setItemMeta(itemmeta);
    		
    		player.getInventory().addItem(item);
    	}
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
    	Player player = event.getPlayer();
    	// The held item's type is read once here; later checks call getItemInHand again.
    	Material mat = player.getItemInHand().getType();
    	// AIR is excluded first, since an empty hand has no meaningful meta.
    	if (mat != Material.AIR) {
    		if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
    			if (player.getItemInHand().getItemMeta().hasDisplayName()) {
    				if (mat == Material.matchMaterial(getConfig().getString("ItemMaterial"))) {
    					// Each replaceAll removes a colour code only when a space follows it, so
    					// the default name §1Game Selector passes through unchanged and must equal
    					// the held name exactly; the second comparison applies the same stripping
    					// with another set of code spellings.
    					if (player.getItemInHand().getItemMeta().getDisplayName().equals(getConfig().getString("ItemName").replaceAll("§a ", "").replaceAll("§b ", "").replaceAll("§c ", "").replaceAll("§e ", "").replaceAll("§f ", "").replaceAll("§0 ", "").replaceAll("§1 ", "").replaceAll("§2 ", "").replaceAll("§3 ", "").replaceAll("§4 ", "").replaceAll("§5 ", "").replaceAll("§6 ", "").replaceAll("§7 ", "").replaceAll("§8 ", "").replaceAll("§9 ", "")) || player.getItemInHand().getItemMeta().getDisplayName().equals(getConfig().getString("ItemName").replaceAll("ยงa ", "").replaceAll("ยงb ", "").replaceAll("ยงc ", "").replaceAll("ยงd ", "").replaceAll("ยงe ", "").replaceAll("ยงf ", "").replaceAll("ยง0 ", "").replaceAll("ยง1 ", "").replaceAll("ยง2 ", "").replaceAll("ยง3 ", "").replaceAll("ยง4 ", "").replaceAll("ยง5 ", "").replaceAll("ยง6 ", "").replaceAll("ยง7 ", "").replaceAll("ยง8 ", "").replaceAll("ยง9 ", ""))) {
    						if (player.getItemInHand().getItemMeta().hasLore()) {
    							// Only the first lore line is checked, and by contains rather than
    							// equals; with defaults, the held first line must contain §3Use to
    							// pick a minigame!.
    							if (player.getItemInHand().getItemMeta().getLore().get(0).contains(getConfig().getStringList("ItemLore").get(0).replaceAll("§a ", "").replaceAll("§b ", "").replaceAll("§c ", "").replaceAll("§d ", "").replaceAll("§e ", "").replaceAll("§f ", "").replaceAll("§0 ", "").replaceAll("§1 ", "").replaceAll("§2 ", "").replaceAll("§3 ", "").replaceAll("§4 ", "").replaceAll("§5 ", "").replaceAll("§6 ", "").replaceAll("§7 ", "").replaceAll("§8 ", "").replaceAll("§9 ", "")) || player.getItemInHand().getItemMeta().getLore().get(0).contains(getConfig().getStringList("ItemLore").get(0).replaceAll("ยงa ", "").replaceAll("ยงb ", "").replaceAll("ยงc ", "").replaceAll("ยงd ", "").replaceAll("ยงe ", "").replaceAll("ยงf ", "").replaceAll("ยง0 ", "").replaceAll("ยง1 ", "").replaceAll("ยง2 ", "").replaceAll("ยง3 ", "").replaceAll("ยง4 ", "").replaceAll("ยง5 ", "").replaceAll("ยง6 ", "").replaceAll("ยง7 ", "").replaceAll("ยง8 ", "").replaceAll("ยง9 ", ""))) {
    								if (getConfig().getString("ItemCommand").contains("<customgui>")) {
    									// The <customgui> marker and its following space are
    									// removed before the command is sent; player.chat with a
    									// leading slash runs it under the player's own
    									// permissions.
    									player.chat("/" + getConfig().getString("ItemCommand").replaceAll("<customgui> ", ""));
    		    						// Cancelling stops the click's normal effect, such as
    		    						// placing or using the item.
    		    						event.setCancelled(true);
    								} else {
	    								player.chat("/" + getConfig().getString("ItemCommand"));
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
