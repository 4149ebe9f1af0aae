/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks in order on the one server thread, which also handles each console line; a timer
 * hands on the later ones when they are due, at 50 ms a tick.
 */
public class BukkitScheduler {

	volatile Thread server;
	final ExecutorService serverThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable task) {
			return server = new Thread(task, "Server thread");
		}
	});
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	final AtomicInteger pending = new AtomicInteger();

	public void runTask(JavaPlugin plugin, Runnable task) {
		// The plugin argument is ignored in this stub, unlike Bukkit, which throws for a null or
		// disabled plugin.
		serverThread.execute(counted(task));
	}

	public void runTaskLater(final JavaPlugin plugin, final Runnable task, long delay) {
		timer.schedule(counted(new Runnable() {
			public void run() {
				runTask(plugin, task);
			}
		}), delay * 50, TimeUnit.MILLISECONDS);
	}

	public boolean isServerThread() {
		return Thread.currentThread() == server;
	}

	/**
	 * Runs the task on the server thread and waits for it.
	 */
	public void runAndWait(Runnable task) throws InterruptedException, ExecutionException {
		serverThread.submit(counted(task)).get();
	}

	/**
	 * Waits until no task is left, then ends the threads.
	 */
	public void shutdown() throws InterruptedException {
		while (pending.get() > 0) {
			Thread.sleep(10);
		}
		serverThread.shutdown();
		timer.shutdown();
	}

	/**
	 * Counts the task as pending until it has run, and prints what it throws.
	 */
	Runnable counted(final Runnable task) {
		pending.incrementAndGet();
		return new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					pending.decrementAndGet();
				}
			}
		};
	}

}
