/*
 * Handles /ckit by dispatching on the first argument. Players get help, create, cancel, cooldown,
 * delete, reload, give and redemption by kit name, while the console can only give, reload and
 * delete. Each player branch checks its permission and argument count before calling the static
 * helpers in ChestKits, and kit names are looked up case-sensitively in chestsLoaded. Creation
 * only records a pending name here, and EventListener captures the chest later. Every path returns
 * true, so the server never prints the command's usage text.
 */
package me.alvarez;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChestKitsCmd implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Players and the console take separate branches. Console replies go to standard output
		// rather than chat.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// With no arguments, the help list shows only the commands this player may use, plus
			// the redeem line, which is always shown.
			if (args.length == 0) {
				p.sendMessage(ChatColor.GOLD + "===" + ChatColor.YELLOW + " " + ChatColor.BOLD + "Chest Kits by Jordan" + ChatColor.RESET + " " + ChatColor.GOLD + "===");
				if (ChestKits.hasPermission(p, "create"))
					p.sendMessage(ChatColor.RED + "/ckit create KitName" + ChatColor.GOLD + "......Create a kit");
				if (ChestKits.hasPermission(p, "create"))
					p.sendMessage(ChatColor.RED + "/ckit cancel" + ChatColor.GOLD + "......Cancel the creation of a kit");
				if (ChestKits.hasPermission(p, "cooldown"))
					p.sendMessage(ChatColor.RED + "/ckit cooldown KitName 60000" + ChatColor.GOLD + "......Add a cooldown on KitName for 1 minute(milliseconds)");
				if (ChestKits.hasPermission(p, "delete"))
					p.sendMessage(ChatColor.RED + "/ckit delete" + ChatColor.GOLD + "......Delete an existing kit");
				if (ChestKits.hasPermission(p, "give"))
					p.sendMessage(ChatColor.RED + "/ckit give Player KitName" + ChatColor.GOLD + "......Give a player a kit");
				p.sendMessage(ChatColor.RED + "/ckit KitName" + ChatColor.GOLD + "......Attempt to redeem a kit");
			}
			else {				
				// Subcommand words are compared ignoring case and tested before redemption. A kit
				// named like a subcommand, such as "reload", is therefore never reached through
				// /ckit KitName.
				if (args[0].equalsIgnoreCase("create")) {
					if (ChestKits.hasPermission(p, "create")) {
						if (args.length == 2) {
							// A name that is already loaded is refused. The check happens now, not
							// when the chest is punched.
							if (ChestKits.chestsLoaded.containsKey(args[1])) {
								ChestKits.sendPlayerMessage(p, "There is already a kit named " + ChatColor.RED + args[1]);
								return true;
							}
							// Replaces any earlier pending name for this player, and the next
							// chest they left-click is saved under this name.
							ChestKits.isCreating.put(p, args[1]);
							ChestKits.sendPlayerMessage(p, "The next chest you punch will hold the contents of kit: " + ChatColor.RED + args[1]);
							ChestKits.sendPlayerMessage(p, "To cancel this action type /ckit cancel");
						}
						else {
							ChestKits.sendPlayerMessage(p, "Please include a name for the chest you want to create. Example:");
							ChestKits.sendPlayerMessage(p, "/ckit create Starter");
						}
					}
					else {
						ChestKits.sendPlayerMessage(p, "You do not have permission to create kits.");
					}
				}
				else if (args[0].equalsIgnoreCase("cancel")) {
					if (ChestKits.hasPermission(p, "create")) {
						// A creation is pending only if the entry exists and is non-empty.
						// Cancelling stores "" rather than removing the entry, which is the same
						// marker the listener sets after saving.
						if (ChestKits.isCreating.containsKey(p) && !(ChestKits.isCreating.get(p).equalsIgnoreCase(""))) {
							ChestKits.sendPlayerMessage(p, "Canceled the creation of " + ChatColor.RED + ChestKits.isCreating.get(p));
							ChestKits.isCreating.put(p, "");							
						}
						else {
							ChestKits.sendPlayerMessage(p, "Kit creation was never started");
						}
					}
					else {
						ChestKits.sendPlayerMessage(p, "You do not have permission to cancel kit creation.");
					}
				}
				else if (args[0].equalsIgnoreCase("cooldown")) {
					if (ChestKits.hasPermission(p, "cooldown")) {
						if (args.length == 3) {
							if (!ChestKits.chestsLoaded.containsKey(args[1])) {
								ChestKits.sendPlayerMessage(p, ChatColor.RED + args[1] + ChatColor.RESET + " is not a loaded kit");
								return true;
							}
							int cooldown;
							try {
								// The value is milliseconds in an int, so the longest cooldown is
								// Integer.MAX_VALUE, about 24.8 days. Negative numbers parse and
								// are stored as given.
								cooldown = Integer.parseInt(args[2]);
							} catch (NumberFormatException e) {
								ChestKits.sendPlayerMessage(p, "The cooldown must be a whole number of milliseconds. Example:");
								ChestKits.sendPlayerMessage(p, "/ckit cooldown Starter 60000");
								return true;
							}
							// editCooldown writes the kit file and reloads every kit, so the new
							// value applies to the next redemption. Expiry times already stored in
							// cooldowns.yml are not changed.
							if (ChestKits.editCooldown(args[1], cooldown)) 
								ChestKits.sendPlayerMessage(p, "Cooldown successfully edited!");
							else
								ChestKits.sendPlayerMessage(p, "An error has occured! Check console for more information");
						}
						else {
							ChestKits.sendPlayerMessage(p, "Incomplete command. Example:");
							ChestKits.sendPlayerMessage(p, "/ckit cooldown Starter 60000");
							ChestKits.sendPlayerMessage(p, "Puts a 1 minute cooldown on the Starter kit");
						}
					}
					else {
						ChestKits.sendPlayerMessage(p, "You do not have permission to set cooldowns.");
					}
				}
				else if (args[0].equalsIgnoreCase("delete")) {
					if (ChestKits.hasPermission(p, "delete")) {
						if (args.length == 2) {
							if (!ChestKits.chestsLoaded.containsKey(args[1])) {
								ChestKits.sendPlayerMessage(p, ChatColor.RED + args[1] + ChatColor.RESET + " is not a loaded kit");
								return true;
							}
							// deleteKit removes the file and reloads. Expiry times for this kit in
							// cooldowns.yml are left as they are.
							if (ChestKits.deleteKit(args[1])) 
								ChestKits.sendPlayerMessage(p, "Kit successfully deleted!");
							else
								ChestKits.sendPlayerMessage(p, "An error has occured! Check console for more information");
						}
						else {
							ChestKits.sendPlayerMessage(p, "Incomplete command. Example:");
							ChestKits.sendPlayerMessage(p, "/ckit delete Starter");
							ChestKits.sendPlayerMessage(p, "Deletes the starter kit");
						}
					}
					else {
						ChestKits.sendPlayerMessage(p, "You do not have permission to delete kits.");
					}
				}
				else if (args[0].equalsIgnoreCase("reload")) {
					if (ChestKits.hasPermission(p, "reload")) {
						ChestKits.sendPlayerMessage(p, "Attempting to reload all kits...");
						if (ChestKits.loadChests())
							ChestKits.sendPlayerMessage(p, "Successfully reloaded kits!");
						else
							ChestKits.sendPlayerMessage(p, "An error has occured! Check console for more information");
					}
					else {
						ChestKits.sendPlayerMessage(p, "You do not have permission to reload kits.");
					}
				}
				else if (args[0].equalsIgnoreCase("give")) {
					if (ChestKits.hasPermission(p, "give")) {
						if (args.length == 3) {
							// The recipient is checked before the kit, so for an offline name with
							// an unknown kit, only the offline message is shown.
							if (ChestKits.plugin.getServer().getPlayer(args[1]) != null && ChestKits.plugin.getServer().getPlayer(args[1]).isOnline()) {
								Player rec = ChestKits.plugin.getServer().getPlayer(args[1]);
								if (!ChestKits.chestsLoaded.containsKey(args[2])) {
									ChestKits.sendPlayerMessage(p, ChatColor.RED + args[2] + ChatColor.RESET + " is not a loaded kit");
									return true;
								}
								// Only the named chest item is given, and the kit's items appear
								// when the recipient places it. The sender gets no confirmation,
								// and no cooldown is set.
								ChestKits.giveKit(rec, args[2]);
							}
							else {
								ChestKits.sendPlayerMessage(p, "Player: " + ChatColor.RED + args[1] + ChatColor.RESET + " is not online");
							}
						}
						else {
							ChestKits.sendPlayerMessage(p, "Incomplete command. Example:");
							ChestKits.sendPlayerMessage(p, "/ckit give Notch Starter");
							ChestKits.sendPlayerMessage(p, "Gives the player Notch the kit Starter");
						}
					}
					else {
						ChestKits.sendPlayerMessage(p, "You do not have permission to give kits.");
					}
				}
				else if (args.length == 1) { //If player wants to redeem
					// Any other single argument is taken as a kit name to redeem. Two or more
					// unrecognised arguments fall through to the final help hint.
					String kitName = args[0];
					// Redemption accepts ckit.*, ckit.use.* or ckit.use.<kit>, a different node
					// set from the one hasPermission checks.
					if ((p.hasPermission("ckit.*")) || (p.hasPermission("ckit.use.*")) || (p.hasPermission("ckit.use." + kitName))) {
						if (!ChestKits.chestsLoaded.containsKey(kitName)) {
							ChestKits.sendPlayerMessage(p, ChatColor.RED + kitName + ChatColor.RESET + " is not a loaded kit");
							return true;
						}
						// cooldownTime is the stored expiry instant. It is 0 if the player never
						// redeemed this kit and -1 when reading the cooldown file failed.
						long cooldownTime = ChestKits.getCooldown(p, kitName);
						if (cooldownTime == -1) {
							ChestKits.sendPlayerMessage(p, "An error has occured. Contact an Administrator");
							return true;
						}
						if (cooldownTime >= 0) {
							// A current time at or past the expiry means the kit can be redeemed.
							// With expiry 1000 and now 1500, the difference 500 passes, the chest
							// item is given, and a new expiry of now plus the kit's cooldown is
							// stored. An unset expiry of 0 always passes, and a 0 cooldown stores
							// an expiry equal to now, so the next attempt passes again.
							if ((System.currentTimeMillis() - cooldownTime) >= 0) {
								ChestKits.giveKit(p, kitName);
								ChestKits.setCooldown(p, kitName);
							}							
							else {
								// Remaining time is the expiry minus now in milliseconds,
								// formatted by getTimeLeft.
								ChestKits.sendPlayerMessage(p, ChatColor.AQUA + "Cooldown time left: " + ChatColor.RESET + ChestKits.getTimeLeft(cooldownTime - System.currentTimeMillis()));
							}
						}
					}
					else {
						ChestKits.sendPlayerMessage(p, "You do not have the permission to use this kit!");
					}
				}
				else {
					ChestKits.sendPlayerMessage(p, "For a list of commands type /ckit");
				}
			}
		}
		//Non player command
		else {
			// The console gets no help list. With no arguments, it is only told the command is for
			// in-game use.
			if (args.length == 0) {
				System.out.println("[ChestKits] Sorry, this command can only be used in game.");
				return true;
			}
			if (args[0].equalsIgnoreCase("give")) {
				// Console give with the wrong number of arguments prints nothing.
				if (args.length == 3) {
					if (ChestKits.plugin.getServer().getPlayer(args[1]) != null && ChestKits.plugin.getServer().getPlayer(args[1]).isOnline()) {
						Player rec = ChestKits.plugin.getServer().getPlayer(args[1]);
						if (!ChestKits.chestsLoaded.containsKey(args[2])) {
							System.out.println("[ChestKits] " + args[2] + " is not a loaded kit");
							return true;
						}
						ChestKits.giveKit(rec, args[2]);
					}
					else {
						System.out.println("[ChestKits] " + args[1] + " is not online");
					}
				}
			}
			else if (args[0].equalsIgnoreCase("reload")) {
				System.out.println("[ChestKits] Attempting to reload kits...");
				if (ChestKits.loadChests())
					System.out.println("[ChestKits] Successfully reloaded kits!");
				else
					System.out.println("[ChestKits] An error has occured!");
			}
			else if (args[0].equalsIgnoreCase("delete")) {
				if (args.length == 2) {
					if (!ChestKits.chestsLoaded.containsKey(args[1])) {
						System.out.println("[ChestKits] " + args[1] + " is not a loaded kit");
						return true;
					}
					if (ChestKits.deleteKit(args[1])) 
						System.out.println("[ChestKits] Kit successfully deleted!");
					else
						System.out.println("[ChestKits] An error has occured!");
				}
			}
			else
				System.out.println("[ChestKits] Sorry, this command can only be used in game.");
		}
		return true;
	}
}
