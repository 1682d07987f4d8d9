/* Stand-in for the platform's ScheduledExecutor: one shared background executor for log saves. */
package com.norvevo.client.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduledExecutor {
	private static final ScheduledExecutor instance = new ScheduledExecutor();

	private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "audit-logger");
		thread.setDaemon(true);
		return thread;
	});

	public static ScheduledExecutor newInstance() {
		return instance;
	}

	public void saveLogger(Runnable runnable) {
		executor.execute(runnable);
	}
}
