/*
 * Polls a remote change service for the project status updates of one session and hands each
 * update to registered Swing ChangeListeners. The constructor turns on buffering for the session
 * and then starts a daemon thread. That thread loops on fetch until destroy is called or fetch
 * returns null. Each non-null update becomes a ChangeEvent whose source is the ProjectStatus. The
 * listener set is shared by addListener callers and the polling thread, and both synchronize on
 * it.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteChangeServiceInterface;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.HashSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class ProjectStatusListener
{
	private static final Logger logger = Logger.getLogger(ProjectStatusListener.class);

	private final HashSet<ChangeListener> listeners;
	private final String sessionKey;
	private final Thread daemon;
	private final RemoteChangeServiceInterface service;

	/**
	 * Volatile so that the polling thread sees a value set by destroy from another thread. The
	 * loop checks it only between fetches.
	 */
	private volatile boolean destroyed;

	/**
	 * Construct a status update proxy for the specified session <code>sessionKey</code> fetching
	 * new changes to the project via the change service.
	 * 
	 * @param service The change service providing project changes
	 * @param sessionKey The session key used to identify the session.
	 */
	public ProjectStatusListener(RemoteChangeServiceInterface service, String sessionKey)
	{
		this.service = service;
		this.sessionKey = sessionKey;
		this.listeners = new HashSet<ChangeListener>();
		this.destroyed = false;

		try
		{
			// Buffering is enabled before the thread exists. If it fails, the constructor throws
			// IllegalStateException and no polling starts.
			this.service.setEnableBuffering(sessionKey, true);
		}
		catch (CheckedExceptionWrapper ex)
		{
			logger.error("Failed to enable status update buffering", ex);
			throw new IllegalStateException(ex);
		}

		Runnable listen = new Runnable()
		{
			public void run()
			{
				listen();
			}
		};

		daemon = new Thread(listen, "ProjectStatusListener-" + sessionKey);
		// A daemon thread does not keep the JVM running after other threads end.
		daemon.setDaemon(true);
		daemon.start();
	}

	public void addListener(ChangeListener listener)
	{
		// Uses the same lock as deliver, so a listener added during a delivery waits until the
		// whole batch is done. Being a set, a listener added twice is registered once.
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	private void listen()
	{

		while (!destroyed)
		{
			try
			{
				// A null result ends the loop. An empty array is passed to deliver, which returns
				// at once, and the loop fetches again.
				ProjectStatus[] statusUpdates = service.fetch(sessionKey);
				if (statusUpdates != null)
				{
					if (logger.isInfoEnabled())
					{
						logger.info("Processing " + statusUpdates.length + " status updates");
					}
					if (logger.isDebugEnabled())
					{
						for (int i = 0; i < statusUpdates.length; i++)
						{
							logger.debug("  [" + i + "] " + statusUpdates[i]);
						}
					}
					deliver(statusUpdates);

				}
				else
				{
					destroyed = true;
					logger.info("Status update listener implicitly destroyed by null response");
				}
			}
			catch (Throwable t)
			{
				// Any failure is logged and the loop goes straight back to fetch, so polling
				// continues until destroyed.
				logger.error("Failed to fetch status updates", t);
			}
		}
	}

	private void deliver(ProjectStatus[] statusUpdates)
	{
		if (statusUpdates.length == 0) return;

		// The lock is held for the whole batch. Each update reaches every listener before the next
		// update starts. A listener that throws is logged, and the remaining listeners still
		// receive the event.
		synchronized (listeners)
		{
			for (ProjectStatus ps : statusUpdates)
			{
				if (ps != null)
				{
					ChangeEvent event = new ChangeEvent(ps);
					for (ChangeListener listener : listeners)
					{
						try
						{
							listener.stateChanged(event);
						}
						catch (Throwable t)
						{
							logger.warn("Listener threw an exception when processing:\n" + ps, t);
						}
					}
				}
			}
		}
	}

	public void destroy()
	{
		// Only sets the flag. The thread stops after its current fetch returns.
		destroyed = true;
	}
}
