/* Stand-in for the Bukkit API (not the real one, which no registry serves here): runs tasks when the server ticks; asynchronous ones run on the tick too. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable run;
		final long period;
		long due;

		Task(Runnable run, long due, long period) {
			this.run = run;
			this.due = due;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long now;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { return add(task, delay, 0); }
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) { return add(task, delay, period); }
	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) { return add(task, delay, period); }

	private int add(Runnable run, long delay, long period) {
		tasks.add(new Task(run, now + delay, period));
		return ++lastId;
	}

	/** One server tick: runs the tasks that are due; a task's failure is printed. */
	public void tick() {
		now++;
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.due > now) continue;
			if (t.period > 0) t.due += t.period;
			else tasks.remove(t);
			try {
				t.run.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
