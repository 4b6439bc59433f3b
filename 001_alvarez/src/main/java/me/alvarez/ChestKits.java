/*
 * Keeps chest kits as YAML files, one per kit, in the kits directory of the plugin data folder,
 * and mirrors them in static maps that the command executor and event listener read. onEnable
 * stores the plugin instance first because every file helper builds its paths from it. It then
 * loads the kits and registers the listener and the ckit command only if loading succeeds. Saving,
 * deleting or changing a kit's cooldown writes the kit's file and then reloads all kits, so the
 * maps follow the disk. Per-player redemption times live in a separate cooldowns.yml keyed by
 * player UUID and kit name.
 */
package me.alvarez;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ChestKits extends JavaPlugin {
	
	/**
	 * Holds each player's pending kit name between the create command and the chest punch. An
	 * empty string means nothing is pending, because cancel and the listener store "" instead of
	 * removing the entry.
	 */
	public static HashMap<Player, String> isCreating = new HashMap<Player, String>();
	public static JavaPlugin plugin;
	
	//Chest name, array of items
	public static HashMap<String, ItemStack[]> chestsLoaded = new HashMap<String, ItemStack[]>();
	
	//Chest name, cooldown in milliseconds
	public static HashMap<String, Integer> chestsCooldowns = new HashMap<String, Integer>();
	
	/**
	 * If loading fails, the plugin disables itself and returns before the listener and command are
	 * registered.
	 */
	public void onEnable() {
		plugin = this;
		System.out.println("Loading kits...");
		if (loadChests())
			System.out.println("Kits loaded!");
		else {
			System.out.println("Error on loading kits... Disabling...");
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		}
		this.getServer().getPluginManager().registerEvents(new EventListener(), this);
		this.getCommand("ckit").setExecutor(new ChestKitsCmd());
		System.out.println("[ChestKits] by Jordan is now enabled!");
	}
 
	public void onDisable() {
		System.out.println("[ChestKits] by Jordan is now disabled!");
	}
	
	public static void sendPlayerMessage(Player p, String msg) {
		p.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + "ChestKits" + ChatColor.GOLD + "] " + ChatColor.RESET + msg);
	}
	
	//Saves the chest and reloads the kit list
	public static boolean saveChest(String name, ItemStack[] isarray) {
		File folder = new File(plugin.getDataFolder() + "/kits");
		if (!folder.exists())
			folder.mkdirs();
		File customYml = new File(plugin.getDataFolder() + "/kits/" + name + ".yml");
		if (!customYml.exists()) {
			try {
				customYml.createNewFile();
			} catch (IOException e) {				
				e.printStackTrace();
				return false;
			}
		}
		FileConfiguration customConfig = YamlConfiguration.loadConfiguration(customYml);
		// Slot n of the array is written under Inventory.n, counting from 1, and empty slots get
		// the marker "blank". loadChests reads back only real item stacks, so blank slots come
		// back as null. A file that already has this name is overwritten slot by slot.
		int i = 1;
		
		
		for (ItemStack is : isarray) {
			if (is == null)
				customConfig.set("Inventory." + i, "blank");
			else
				customConfig.set("Inventory." + i, is);			
			i++;
		}
		// Every save resets the kit's cooldown to 0 milliseconds, so a re-saved kit needs /ckit
		// cooldown again.
		customConfig.set("Cooldown", 0);
		try {
			customConfig.save(customYml);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Reloads so that chestsLoaded and chestsCooldowns include this kit. The reload result is
		// not checked, so true here means only that the file was written.
		loadChests();
		return true;
	}
	
	//Loads all the chests here
	public static boolean loadChests() {
		try {
			// A fresh map drops kits whose files are gone. chestsCooldowns is only added to, so
			// its entries for deleted kits remain.
			chestsLoaded = new HashMap<String, ItemStack[]>(); 
			File folder = new File(plugin.getDataFolder() + "/kits");
			if (!folder.exists())
				folder.mkdirs();
			for (File chestFile : folder.listFiles()) {
				// The kit name is the file name with ".yml" removed, so Starter.yml becomes
				// Starter. Every file in the folder is read as a kit.
				String name = chestFile.getName().replace(".yml", "");
				System.out.println("Loading kit: " + name + "...");
				// Reads exactly 27 slots, the size of a single chest's block inventory. Slots
				// saved beyond Inventory.27 are ignored, and a missing Cooldown reads as 0.
				ItemStack[] istack = new ItemStack[27];
				FileConfiguration customConfig = YamlConfiguration.loadConfiguration(chestFile);
				for (int i = 1; i <= 27; i++) {
					if (customConfig.isItemStack("Inventory." + i))
						istack[i-1] = customConfig.getItemStack("Inventory." + i);
					else
						istack[i-1] = null;
				}
				chestsCooldowns.put(name, customConfig.getInt("Cooldown"));
				chestsLoaded.put(name, istack);
			}
			return true;
		} catch (Exception e) {
			// Any exception, including a null array from listFiles when the path is not a
			// directory, makes the whole load report false.
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean editCooldown(String name, int cooldown) {
		try {
			File folder = new File(plugin.getDataFolder() + "/kits");
			if (!folder.exists())
				folder.mkdirs();
			File kitfile = new File(plugin.getDataFolder() + "/kits/" + name + ".yml");
			if (kitfile.exists()) {
				FileConfiguration kitConfig = YamlConfiguration.loadConfiguration(kitfile);
				kitConfig.set("Cooldown", cooldown);
				kitConfig.save(kitfile);
				if (loadChests()) 
					return true;
				else {
					System.out.println("[ChestKits][Error] Loading kits failed :(");
					return false;
				}
			}
			else {
				System.out.println("[ChestKits][Error] File " + kitfile.getAbsolutePath() + " does not exist!");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean deleteKit(String name) {
		try {
			File folder = new File(plugin.getDataFolder() + "/kits");
			if (!folder.exists())
				folder.mkdirs();
			File kitfile = new File(plugin.getDataFolder() + "/kits/" + name + ".yml");
			if (kitfile.exists()) {
				kitfile.delete();
				if (loadChests())
					return true;
				else {
					System.out.println("[ChestKits][Error] Loading kits failed :(");
					return false;
				}
			}
			else {
				System.out.println("[ChestKits][Error] " + name + ".yml does not exist");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean giveKit(Player p, String name) {
		try {
			// Hands out only a named chest item, not the kit's items. EventListener matches and
			// strips this display-name prefix when the chest is placed, so a change to it here
			// must be made there too.
			ItemStack istack = new ItemStack(Material.CHEST);
			ItemMeta imeta = istack.getItemMeta();
			imeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Chest Kit: " + name);
			istack.setItemMeta(imeta);
			p.getInventory().addItem(istack);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean setCooldown(Player p, String name) {
		try {
			File coolFile = new File(plugin.getDataFolder() + "/cooldowns.yml");
			if (!coolFile.exists()) {
				coolFile.createNewFile();
			}
			FileConfiguration coolConfig = YamlConfiguration.loadConfiguration(coolFile);			
			// Stores the expiry instant, not the redemption time. With a 60000 cooldown redeemed
			// at time t, the stored value is t + 60000. If the kit is missing from
			// chestsCooldowns, the unboxed null fails into the catch.
			coolConfig.set(p.getUniqueId() + "." + name, System.currentTimeMillis() + chestsCooldowns.get(name));
			coolConfig.save(coolFile);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static long getCooldown(Player p, String name) {
		try {
			File coolFile = new File(plugin.getDataFolder() + "/cooldowns.yml");
			if (!coolFile.exists()) {
				coolFile.createNewFile();
			}
			FileConfiguration coolConfig = YamlConfiguration.loadConfiguration(coolFile);
			// Returns 0 for a player who never redeemed this kit, which the redeem check treats as
			// already expired. It returns -1 only when reading fails.
			if (!coolConfig.isSet(p.getUniqueId() + "." + name)) {
				return 0;
			} 
			else {
				return coolConfig.getLong(p.getUniqueId() + "." + name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	public static String getTimeLeft(long l) {
		String timeleft = "";		

        // For 90061000 ms: 90061 s gives 1 day, the 3661 s left give 1 hour, and the 61 s left
        // give 1 minute and 1 second, producing "1 days, 1 hours, 1 minutes and 1 seconds.". Units
        // other than seconds are left out when zero, so 5000 ms gives "5 seconds.", and leftover
        // milliseconds are dropped.
        l = l/1000;    // turn millis into seconds

        int days = (int)(l/86400);
        if (days > 0)
        	timeleft +=  days + " days, ";
        l -= days*86400;
        
        int hours = (int)(l/3600);
        if (hours > 0)
        	timeleft +=  hours + " hours, ";
        l -= hours*3600; 

        int minutes =  (int)(l/60);
        if (minutes > 0)
        	timeleft +=  minutes + " minutes and ";
        l -= minutes*60;

        int seconds = (int) l;
        timeleft += seconds + " seconds.";
        
        return timeleft;
	}
	
	public static boolean hasPermission(Player p, String s) {
		// Either the wildcard ckit.* or the specific ckit.<s> node grants the action.
		if (!(p.hasPermission("ckit.*")) && !(p.hasPermission("ckit." + s)))
			return false;
		else
			return true;
	}
}
