// Stand-in for Bukkit's Objective.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {
	final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	DisplaySlot displaySlot;
	String displayName;

	public void setDisplaySlot(DisplaySlot displaySlot) {
		this.displaySlot = displaySlot;
	}

	/**
	 * Null is accepted, unlike Bukkit, which throws.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Score getScore(OfflinePlayer player) {
		return new Score(this, player.getName());
	}
}
