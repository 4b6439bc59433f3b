// Stand-in for Bukkit's Player: an online player whose messages and sidebar print on the console.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends OfflinePlayer implements CommandSender {
	private final World world;
	private final Set<String> permissions;
	private final Inventory inventory = new Inventory(36);
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

	// The permission "op" makes the player an operator, who has every permission.
	public Player(String name, World world, Collection<String> permissions) {
		super(name);
		this.world = world;
		this.permissions = new HashSet<String>(permissions);
	}

	public World getWorld() {
		return world;
	}

	public boolean isOp() {
		return permissions.contains("op");
	}

	public boolean hasPermission(String permission) {
		// Names match exactly, and an operator passes every check. In Bukkit, declared child
		// permissions also count, and an operator lacks permissions that default to false.
		return isOp() || permissions.contains(permission);
	}

	public boolean isOnline() {
		return true;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void sendMessage(String message) {
		for (String line : message.split("\n"))
			System.out.println("[" + getName() + "] " + ChatColor.stripColor(line));
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
		List<String> sidebar = scoreboard.getSidebar();
		System.out.println("[" + getName() + "] " + (sidebar.isEmpty() ? "no sidebar is shown" : "sidebar: " + String.join(" | ", sidebar)));
	}
}
