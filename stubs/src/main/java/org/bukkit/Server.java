// Stand-in (stubs/) for a Minecraft server and the Bukkit API's Server: loads plug-in jars, then players and the
// console act through lines typed on standard input (see the README). Not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	private final File folder;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(ChatColor.stripColor(message));
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File folder) {
		this.folder = folder;
		// Each new server replaces the one held in Bukkit, whereas Bukkit's setServer throws once
		// a server is set.
		Bukkit.server = this;
	}

	// java -jar server.jar PLUGIN.jar ...: run in the server's folder, until standard input ends.
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (String jar : args)
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		server.enable();
		BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<Optional<String>>();
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> lines.add(Optional.of(line)));
			lines.add(Optional.empty());
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			Optional<String> line = lines.poll(50, TimeUnit.MILLISECONDS);
			// Tasks run only from this loop, after each line arrives or a wait of up to 50 ms
			// ends, not on Bukkit's server ticks.
			server.getScheduler().runDueTasks();
			if (line != null && line.isEmpty())
				break;
			if (line != null)
				server.handle(line.get());
		}
		server.disable();
	}

	public JavaPlugin load(ClassLoader loader) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(this, loader);
		plugins.add(plugin);
		return plugin;
	}

	public void enable() {
		for (JavaPlugin plugin : plugins)
			plugin.onEnable();
	}

	public void disable() {
		for (JavaPlugin plugin : plugins)
			pluginManager.disablePlugin(plugin);
	}

	// Runs one console line; returns what it printed, which also goes to standard output.
	public String handle(String line) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				printed.write(b);
			}
		}, true));
		try {
			run(line.trim());
		} catch (Exception e) {
			System.out.println("Error: " + e);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	private void run(String line) {
		if (line.isEmpty())
			return;
		// Not part of Bukkit's Server. A line is join NAME WORLD PERMISSION..., or a player name
		// followed by a /command, punch MATERIAL[:COUNT]... or place. Anything else runs as a
		// console command.
		String[] words = line.split(" +");
		Player player = words.length > 1 ? players.get(words[0]) : null;
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], new World(words[2]), Arrays.asList(words).subList(3, words.length)));
			System.out.println(words[1] + " joined " + words[2]);
		} else if (player != null && words[1].startsWith("/")) {
			dispatchCommand(player, line.substring(line.indexOf('/') + 1));
		} else if (player != null && words[1].equals("punch")) {
			Block chest = new Block(Material.CHEST);
			for (int i = 2; i < words.length; i++) {
				String[] item = words[i].split(":");
				chest.getState().getBlockInventory().addItem(new ItemStack(Material.valueOf(item[0].toUpperCase()), item.length > 1 ? Integer.parseInt(item[1]) : 1));
			}
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, chest));
		} else if (player != null && words[1].equals("place")) {
			place(player);
		} else {
			dispatchCommand(console, line);
		}
	}

	// Places the first chest in the player's inventory and prints what the placed chest holds.
	private void place(Player player) {
		Inventory inventory = player.getInventory();
		ItemStack[] items = inventory.getContents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].getType() == Material.CHEST) {
				Block block = new Block(Material.CHEST);
				BlockPlaceEvent event = new BlockPlaceEvent(block, items[i], player);
				pluginManager.callEvent(event);
				if (event.isCancelled()) {
					System.out.println(player.getName() + " could not place the chest: placing was cancelled");
					return;
				}
				items[i] = null;
				inventory.setContents(items);
				List<String> held = new ArrayList<String>();
				for (ItemStack item : block.getState().getBlockInventory().getContents())
					if (item != null)
						held.add(item.toString());
				System.out.println(player.getName() + " placed a chest holding: " + (held.isEmpty() ? "nothing" : String.join(", ", held)));
				return;
			}
		}
		System.out.println(player.getName() + " has no chest to place");
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0].toLowerCase());
			if (command != null) {
				try {
					command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (Exception e) {
					sender.sendMessage("An internal error occurred while attempting to perform this command");
					e.printStackTrace();
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	public File getWorldContainer() {
		return folder;
	}

	public Player getPlayer(String name) {
		// Exact, case-sensitive names only, while Bukkit's getPlayer also accepts a
		// case-insensitive name prefix.
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}
}
