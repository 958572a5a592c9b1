/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Driven by tick(): a task first runs on the tick after its delay (a delay of 0 counts as 1).
 * Asynchronous tasks run on the same thread, in the same order, so runs repeat exactly.
 */
public class CraftScheduler implements BukkitScheduler {
    private final List<Task> tasks = Lists.newArrayList();
    private long currentTick;
    private int nextId = 1;

    public void tick() {
        currentTick++;
        for (Task task : Lists.newArrayList(tasks)) {
            if (task.cancelled || task.nextRun > currentTick) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable ex) {
                System.out.println("[WARNING] Task #" + task.id + " for " + task.plugin.getName() + " threw " + ex);
                ex.printStackTrace(System.out);
            }
            // A period of 0 runs once and is cancelled here, whereas the server treats 0 as 1 and
            // repeats every tick; any period below 0 also ends after one run.
            if (task.period > 0 && !task.cancelled) {
                task.nextRun = currentTick + task.period;
            } else {
                task.cancel();
            }
        }
    }

    /** Tasks still waiting to run, for one plugin. */
    public int getPendingTasks(Plugin plugin) {
        int count = 0;
        for (Task task : tasks) {
            count += task.plugin == plugin ? 1 : 0;
        }
        return count;
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : Lists.newArrayList(tasks)) {
            if (task.plugin == plugin) {
                task.cancel();
            }
        }
    }

    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }
}
