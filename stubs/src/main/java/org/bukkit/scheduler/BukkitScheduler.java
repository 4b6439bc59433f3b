// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	// Each task and the time in milliseconds when it is due.
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();

	// The delay is in ticks, 20 to the second.
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(task, System.currentTimeMillis() + delay * 50);
		return tasks.size();
	}

	public void runDueTasks() {
		long now = System.currentTimeMillis();
		for (Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
			if (tasks.get(task) <= now) {
				tasks.remove(task);
				task.run();
			}
		}
	}
}
