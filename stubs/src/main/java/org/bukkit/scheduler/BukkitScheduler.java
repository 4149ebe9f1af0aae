/* Stand-in for the Minecraft server's Bukkit API, not the real one. */
package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on the one server thread, which also handles each console line, or on another thread,
 * in the order they are due; a tick is 50 ms.
 */
public class BukkitScheduler {

	final ExecutorService serverThread = Executors.newSingleThreadExecutor();
	final ScheduledExecutorService asyncThreads = Executors.newSingleThreadScheduledExecutor();
	final AtomicInteger pending = new AtomicInteger();

	public void runTask(JavaPlugin plugin, Runnable task) {
		serverThread.execute(counted(task));
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		asyncThreads.execute(counted(task));
	}

	public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
		asyncThreads.schedule(counted(task), delay * 50, TimeUnit.MILLISECONDS);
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
		asyncThreads.shutdown();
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
