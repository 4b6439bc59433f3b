/*
 * Shows a message to one player on a new sidebar scoreboard for a set number of seconds. The
 * constructor builds the board and splits the message into sidebar entries. It switches an online
 * player to that board and then asks the plugin to call quit after the delay.
 */
package me.alvarez;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Notice {
	private Player player;
	private String message;
	private int time;
	private Objective obj;
	private ScoreboardManager mng;
	private Scoreboard board;

	public Notice(Player p, String message, int time) {
		this.player = p;
		this.message = message;
		this.time = time;

		this.mng = Bukkit.getScoreboardManager();
		this.board = this.mng.getNewScoreboard();

		this.obj = this.board.registerNewObjective("test", "dummy");
		this.obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		this.obj.setDisplayName(ChatColor.DARK_RED
				+ ScoreNotice.plugin.getLang("ScoreboardTitle"));

		// Split the message into 16-character lines, one sidebar entry each
		ArrayList<String> messageList = new ArrayList<String>();
		int page = 0;
		messageList.add("");
		for (int i = 0; i < this.message.length(); i++) {
			// A new entry starts every 16 characters, so a 40-character message gives entries of
			// 16, 16 and 8 characters, and an empty message leaves one empty entry.
			if (i % 16 == 0 && i != 0) {
				page++;
				messageList.add(page, "");
			}
			messageList.set(page, messageList.get(page)
					+ this.message.substring(i, i + 1));
		}
		for (int i = 0; i < messageList.size(); i++) {
			System.out.println(i + ": " + messageList.get(i));
			Score s = this.obj.getScore(Bukkit
					.getOfflinePlayer(messageList.get(i)));
			// Scores count down from the entry total, so with three entries the first gets 3 and
			// the last 1, and the sidebar, highest score first, reads in message order.
			s.setScore(messageList.size() - i);
		}

		if (p.isOnline()) {
			p.setScoreboard(this.board);
		}
		// The timer holds this notice until quit runs, which is why the board is kept in a field.
		ScoreNotice.plugin.setTimer(this, this.time);
	}

	public void quit() {
		// Gives the player back the server's main scoreboard, unless a later notice has replaced this one.
		if (this.player.getScoreboard() == this.board)
			this.player.setScoreboard(this.mng.getMainScoreboard());
	}
}
