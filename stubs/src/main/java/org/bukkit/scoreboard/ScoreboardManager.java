// Stand-in (stubs/) for the Bukkit API's ScoreboardManager: the main scoreboard every player sees, and new ones.
package org.bukkit.scoreboard;

public class ScoreboardManager {
	private final Scoreboard mainScoreboard = new Scoreboard();

	public Scoreboard getMainScoreboard() {
		return mainScoreboard;
	}

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
