package com.ralnoro.ci.services.staging.tasking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs the staging tasks handed to it on its own background (daemon) threads. */
public class TaskManager {

	private static final TaskManager TASK_MANAGER = new TaskManager();

	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "staging-task");
		t.setDaemon(true);
		return t;
	});

	public static TaskManager getTaskManager() {
		return TASK_MANAGER;
	}

	public Future<?> submit(Runnable task) {
		return executor.submit(task);
	}
}
