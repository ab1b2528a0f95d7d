/*
 * Runs each process's actions() on its own pooled daemon thread, handing control back and forth
 * with the scheduler's thread like a coroutine. Construction binds a Runner to the process. The
 * scheduler's activate() wakes that runner and blocks until the process passivates, through
 * delay() or suspend(), or until its actions() return. The runner then goes back to a shared free
 * pool for the next process.
 */
package com.ralnoro.analytics.simulation.schedule;

import java.util.ArrayList;

public abstract class SimProcess extends Schedulable
{
	private Runner _myRunner;

	public SimProcess()
	{
		Runner.assignTo(this);
	}

	public void dispose()
	{
		try
		{
			Runner.releaseFrom(this);
		}
		catch (Exception e)
		{
		}
	}

	final void activate()
	{
    if (_myRunner == null)
    {
      throw new RuntimeException("process not initialized yet");
    }
  
    _myRunner.activate();
	}

	final void passivate()
	{
    if (_myRunner == null)
    {
      throw new RuntimeException("process not initialized yet");
    }
  
		_myRunner.passivate();
	}

	/**
	 * Meant to be called inside actions(). The process is put back on the scheduler after the
	 * given time, and its thread then blocks until it is activated again.
	 */
	public final void delay(double time)
	{
		getScheduler().reschedule(this, time);
		passivate();
	}

	/**
	 * Blocks without rescheduling, so the process stays parked until resume() puts it back on the
	 * scheduler.
	 */
	public final void suspend()
	{
		passivate();
	}

	public final void resume()
	{
		getScheduler().reschedule(this, 0);
	}

	public final void terminate()
	{
		dispose();
	}

	private final static class Runner implements Runnable
	{
		private static boolean DEBUG = false;

		private class RunnerDeath extends Error
		{
		}

		private static ArrayList _freeRunners = new ArrayList();
		private static ArrayList _busyRunners = new ArrayList();
		private SimProcess _myProcess;
		private Thread _myThread;
		private volatile boolean _isRunning;
		private static int _count;
		private int _id;

		private Runner()
		{
			_id = _count++;
			_myThread = new Thread(this);
			_myThread.setDaemon(true);
			_myThread.start();
		}

		/**
		 * Uses the class lock, like releaseFrom(), so both runner lists and the id counter change
		 * under one lock. A free runner keeps its waiting thread; otherwise a new thread is
		 * started.
		 */
		public synchronized static void assignTo(SimProcess p)
		{
			if (p._myRunner != null)
			{
				throw new IllegalArgumentException("process already has a runner");
			}

			Runner r;
			if (_freeRunners.size() > 0)
			{
				r = (Runner) _freeRunners.remove(0);
			}
			else
			{
				r = new Runner();
			}

			r._myProcess = p;
			p._myRunner = r;
			_busyRunners.add(r);

			if (DEBUG)
			{
				System.out.println("number of runners: " + (_busyRunners.size() + _freeRunners.size()));
			}
		}

		public static synchronized void releaseFrom(SimProcess p)
		{
			if (p._myRunner == null)
			{
				throw new IllegalArgumentException("no runner assigned to this process");
			}
			if (p._myRunner._myProcess != p)
			{
				throw new IllegalArgumentException("runner is not assigned to this process");
			}

			Runner r = p._myRunner;
			p._myRunner = null;
			r._myProcess = null;
			_busyRunners.remove(r);
			_freeRunners.add(r);
		}

		public synchronized void killAllRunners()
		{
			for (int i = 0; i < _freeRunners.size(); i++)
				;
		}

		/**
		 * Each side notifies the other and then waits on the same monitor, so only the scheduler's
		 * thread or the runner's thread runs at a time.
		 */
		public synchronized void switchLocks()
		{
			notify();

			try
			{
				if (DEBUG && Thread.currentThread() != _myThread)
				{
					System.out.println(_id + "  caller to wait: " + _myProcess.getScheduler().getCurrentTime());
				}

				wait();

				if (DEBUG && Thread.currentThread() != _myThread)
				{
					System.out.println(_id + "  caller waked up: " + _myProcess.getScheduler().getCurrentTime());
				}
			}
			catch (InterruptedException e)
			{
			}
		}

		/**
		 * The monitor is held for the whole loop and released only while waiting. The first
		 * passivate() sends the notify that wakes a caller held in activate()'s startup wait.
		 */
		public synchronized void run()
		{
			_isRunning = true;

			while (true)
			{
				try
				{
					passivate();
					if (_myProcess != null)
					{
						_myProcess.actions();
						_myProcess.terminate();
						// terminate() normally clears _myProcess through releaseFrom(), so this
						// releases only a process that is still attached.
						if (_myProcess != null)
						{
							releaseFrom(_myProcess);
						}
					}
				}
				catch (RuntimeException e)
				{
					// The process is terminated and the loop goes on, so the thread can serve
					// later processes.
					e.printStackTrace();
					if (_myProcess != null)
					{
						_myProcess.terminate();
					}
				}
			}
		}

		public final synchronized void activate()
		{
			// Waits until run() has begun, since a notify sent before the runner thread waits is
			// lost.
			while (!_isRunning)
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
				}
			}

			if (DEBUG)
			{
				System.out.println("runner.activate: " + _id);
			}
			switchLocks();
		}

		public final void passivate()
		{
			if (DEBUG)
			{
				System.out.println("runner.passivate: " + _id);
			}
			switchLocks();
		}
	}

}
