// Stand-in for Bukkit's Scoreboard.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

public class Scoreboard {
	private final List<Objective> objectives = new ArrayList<Objective>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}

	// What a player sees in the sidebar: the title, then the entries from the highest score down; empty when none is shown.
	public List<String> getSidebar() {
		List<String> lines = new ArrayList<String>();
		for (Objective objective : objectives) {
			if (objective.displaySlot == DisplaySlot.SIDEBAR) {
				lines.add(ChatColor.stripColor(objective.displayName));
				objective.scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
						.forEach(entry -> lines.add(entry.getKey()));
			}
		}
		return lines;
	}
}
