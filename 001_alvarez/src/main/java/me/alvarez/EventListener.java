/*
 * Connects chest blocks to kits in two directions. Left-clicking a chest while a kit creation is
 * pending saves that chest's contents as the kit. Placing a kit chest item fills the new chest
 * with the kit's saved items. Both handlers read the shared static maps in ChestKits, and the kit
 * name travels in the display name that giveKit puts on the chest item.
 */
package me.alvarez;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class EventListener implements Listener {
	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent e) {		
		//Saves the punched chest as the kit being created
		if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			if (e.getClickedBlock().getType().equals(Material.CHEST)) {			
				Player p = e.getPlayer();
				// The create permission is checked again at punch time, together with a non-empty
				// pending name.
				if (ChestKits.hasPermission(p, "create") && ChestKits.isCreating.containsKey(p) && !ChestKits.isCreating.get(p).equalsIgnoreCase("")) {
					// getBlockInventory gives only this block's 27 slots, even when the chest is
					// half of a double chest.
					Chest chest = (Chest) e.getClickedBlock().getState(); 
					if (ChestKits.saveChest(ChestKits.isCreating.get(p), chest.getBlockInventory().getContents()))
						ChestKits.sendPlayerMessage(p, "Success on creating kit " + ChatColor.RED + ChestKits.isCreating.get(p));
					else
						ChestKits.sendPlayerMessage(p, "Error on creating kit " + ChatColor.RED + ChestKits.isCreating.get(p));
					// The pending name is cleared whether or not saving succeeded, so a failed
					// save needs a new /ckit create.
					ChestKits.isCreating.put(p, "");
				}
			}
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		if (e.getBlock().getType().equals(Material.CHEST)) {
			Player p = e.getPlayer();
			// The red bold "Chest Kit: " prefix is matched anywhere in the display name and
			// removed to get the kit name. For example, the prefix followed by Starter yields
			// Starter.
			if (e.getItemInHand().hasItemMeta() && e.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.RED + "" + ChatColor.BOLD + "Chest Kit: ")) {
				String name = e.getItemInHand().getItemMeta().getDisplayName().replace(ChatColor.RED + "" + ChatColor.BOLD + "Chest Kit: ", "");
				if (!(ChestKits.chestsLoaded.containsKey(name))) {
					// An unknown kit name cancels the placement.
					e.setCancelled(true);
					ChestKits.sendPlayerMessage(p, ChatColor.RED + name + ChatColor.RESET + " is not a loaded kit");
					return;
				}
				// Without ckit.use.* or ckit.use.<kit>, the chest is still placed but left empty.
				// ckit.* is not checked here.
				if ((p.hasPermission("ckit.use.*")) || (p.hasPermission("ckit.use." + name))) {
					Chest chest = (Chest) e.getBlock().getState(); 
					chest.getBlockInventory().setContents(ChestKits.chestsLoaded.get(name));	
					ChestKits.sendPlayerMessage(p, ChatColor.RED + name + ChatColor.RESET + " kit activated!");
				}
			}
		}
	}
}
