package com.ralnoro.bidata.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a set of tasks side by side: the tasks are added with addThreadClass, and waiting starts
 * each one in a thread of its own and returns when all have finished. The set is then empty, so
 * tasks added afterwards run in the next call of waiting.
 */
public class ThreadableClassCoordinator
{
	private final List<Runnable> _threadClasses = new ArrayList<Runnable>();

	public void addThreadClass(Runnable threadClass)
	{
		_threadClasses.add(threadClass);
	}

	public void waiting()
	{
		List<Thread> threads = new ArrayList<Thread>();
		for (Runnable threadClass : _threadClasses)
		{
			Thread thread = new Thread(threadClass);
			threads.add(thread);
			thread.start();
		}
		_threadClasses.clear();

		for (Thread thread : threads)
		{
			boolean joined = false;
			while (!joined)
			{
				try
				{
					thread.join();
					joined = true;
				}
				catch (InterruptedException e)
				{
					// keep waiting: the callers read what the tasks wrote only after all are done
				}
			}
		}
	}
}
