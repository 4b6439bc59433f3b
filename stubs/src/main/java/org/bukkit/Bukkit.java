// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	public static ScoreboardManager getScoreboardManager() {
		return server.getScoreboardManager();
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = server.getPlayer(name);
		return player != null ? player : new OfflinePlayer(name);
	}
}
