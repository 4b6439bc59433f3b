/*
 * Plugin entry point that parses the scorenotice command into a Notice for one named player or for
 * many players. onEnable stores the static instance that Notice uses for text and timers, and it
 * loads the configured world list. Player senders need the notice.admin permission or op, and
 * their broadcasts reach only online players in the listed worlds. Console broadcasts reach every
 * online player. Replies come from the config's language section.
 */
package me.alvarez;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ScoreNotice extends JavaPlugin {
	public static ScoreNotice plugin;
	public List<String> worlds = new ArrayList<String>();

	public void onEnable() {
		// This must be set before any Notice is built, because Notice reads getLang and setTimer
		// through it.
		plugin = this;
		saveDefaultConfig();
		worlds = getConfig().getStringList("worlds");
		System.out.println("<ScoreNotice> by Devon, suggested by Quill");
		System.out.println("<ScoreNotice> v" + getDescription().getVersion()
				+ " is now Enabled!");
	}

	/**
	 * The delay is in ticks at 20 per second, so seconds = 5 means 100 ticks.
	 */
	public void setTimer(final Notice notice, int seconds) {
		// The delayed task runs on the server's main thread, so quit can change the scoreboard
		// directly.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			public void run() {
				notice.quit();
			}
		}, 20L * seconds);
	}

	public void onDisable() {
		System.out.println("<ScoreNotice> v" + getDescription().getVersion()
				+ " is now Disable!");
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (cmd.getName().equalsIgnoreCase("scorenotice")) {
				if ((player.hasPermission("notice.admin")) || (player.isOp())) {
					try {
						// For args 'Hello, all', 5, Steve, the loop gives "Hello all" with end 1,
						// time comes from args[2], and args[3] names the target.
						if ((args[0].startsWith("\""))
								|| (args[0].startsWith("'"))) {
							int end = 0;
							String message = args[0].substring(1);
							if ((message.endsWith("\""))
									|| (message.endsWith("'"))) {
								// A one-word quoted message such as 'Hi' keeps end at 0, so the
								// time is args[1].
								message = message.substring(0, message.length() - 1);
							} else {
								for (int i = 1; i < args.length; i++) {
									message = message + " " + args[i];
									if ((args[i].endsWith("\""))
											|| (args[i].endsWith("'"))) {
										message = message.substring(0,
												message.length() - 1);
										end = i;
										break;
									}
								}
							}
							int time = Integer.parseInt(args[end + 1]);
							// If nothing follows the time, the notice is broadcast instead of sent
							// to one player.
							if (end + 2 >= args.length) {
								for (Player p : getServer().getOnlinePlayers())
									if (this.worlds.contains(p.getWorld().getName()))
										new Notice(p, message, time);
							} else {
								Player p = getServer().getPlayer(args[end + 2]);
								new Notice(p, message, time);
							}
							player.sendMessage(ChatColor.RED + "<<" + ChatColor.AQUA + "ScoreNotice" + ChatColor.RED + ">>"
									+ ChatColor.WHITE + getLang("NoticeSent"));
						} else {
							player.sendMessage(errorMsg());
						}
					} catch (Exception e) {
						// Missing arguments or a time that is not a number land here and show the
						// usage text.
						player.sendMessage(errorMsg());
					}
				} else {
					player.sendMessage(ChatColor.RED + "<<" + ChatColor.AQUA + "ScoreNotice" + ChatColor.RED + ">>"
							+ ChatColor.WHITE + getLang("NoPermission"));
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("scorenotice")) {
			// The console path uses the same parsing but has no permission check and no world
			// filter.
			try {
				if ((args[0].startsWith("\"")) || (args[0].startsWith("'"))) {
					int end = 0;
					String message = args[0].substring(1);
					if ((message.endsWith("\""))
							|| (message.endsWith("'"))) {
						message = message.substring(0, message.length() - 1);
					} else {
						for (int i = 1; i < args.length; i++) {
							message = message + " " + args[i];
							if ((args[i].endsWith("\""))
									|| (args[i].endsWith("'"))) {
								message = message.substring(0, message.length() - 1);
								end = i;
								break;
							}
						}
					}
					int time = Integer.parseInt(args[end + 1]);
					if (end + 2 >= args.length) {
						for (Player p : getServer().getOnlinePlayers())
							new Notice(p, message, time);
					} else {
						Player p = getServer().getPlayer(args[end + 2]);
						new Notice(p, message, time);
					}
					System.out.println(ChatColor.RED + "<<" + ChatColor.AQUA + "ScoreNotice" + ChatColor.RED + ">>"
							+ ChatColor.WHITE + getLang("NoticeSent"));
					return true;
				}
				// Reached when the first argument does not start with a quote.
				System.out.println(errorMsg());
			}
			catch (Exception e) {
				System.out.println(errorMsg());
			}
		}
		return true;
	}

	/**
	 * Looks up language.<key> in the config and turns & codes into colour codes.
	 */
	public String getLang(String s) {
		return ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("language." + s));
	}

	public String errorMsg() {
		String s = ChatColor.RED + "<<" + ChatColor.AQUA + "ScoreNotice"
				+ ChatColor.RED + ">>" + ChatColor.WHITE
				+ getLang("ErrorNotice");
		// The error line and the format hint are joined by a newline into one message.
		s = s + "\n" + getLang("FormatMsg");

		return s;
	}
}
