package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.webservices.integration.client.DummyBean;
import com.ralnoro.ci.services.common.services.CIJavaSession;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * This class manages a pool of active {@link CIJavaSession}s, if any.
 *
 * When not used, it uses no resources.
 *
 * When used, it creates a long lived internal thread that
 * manages the creation/destruction of the sessions and disposal of the disposed ones.
 *
 *
 */

public class CIJavaSessionsHolder implements Runnable
{

	/**
	 * Null until the first validate(). After that, every read or write of the list happens inside
	 * synchronized(_sessions), shared with the sweeper thread.
	 */
	private static List<CIJavaSessionHolder> _sessions = null;

	private static final long SLEEP_MILLIS = 1000;

	/**
	 * Called only from validate() under the class lock, so at most one sweeper thread is started.
	 */
	private static void start(List<CIJavaSessionHolder> sessions)
	{
		_sessions = sessions;
		Thread thread = new Thread(new CIJavaSessionsHolder());
		thread.setDaemon(true);
		thread.start();
	}

	private static synchronized void validate()
	{
		if (_sessions == null) // in case we haven't initialized yet
		{
			List<CIJavaSessionHolder> sessions = new ArrayList<CIJavaSessionHolder>();
			start(sessions);
		}
	}

	/**
	 * Sweeps once a second until interrupted.
	 */
	@Override()
	public void run()
	{
		while (true)
		{
			processSessions();
			try
			{
				Thread.sleep(SLEEP_MILLIS);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}

	}

	private void processSessions()
	{
		// Logouts are collected here and run after the list lock is released, so a slow remote
		// logout does not block holdSession or discardSession.
		List<CIJavaSessionHolder> discardList = new ArrayList<CIJavaSessionHolder>();
		synchronized (_sessions)
		{
			List<CIJavaSessionHolder> dummyList = new ArrayList<CIJavaSessionHolder>();
			for (CIJavaSessionHolder session : _sessions)
			{
				// The instanceof checks also drop null entries and holders whose session is null.
				if (session instanceof CIJavaSessionHolder && session.getSession() instanceof CIJavaSession)
				{
					dummyList.add(session);
				}
			}
			// The list is rebuilt instead of being edited while iterating, which would throw
			// ConcurrentModificationException.
			_sessions.clear();

			for (CIJavaSessionHolder session : dummyList)
			{
				if (session.isLive())
				{
					_sessions.add(session);
				}
				else
				{
					discardList.add(session);
				}
			}
		}
		for (CIJavaSessionHolder session : discardList)
		{
			// Failures are swallowed so one bad session does not stop the sweep. The holder is
			// already out of the list and is not retried.
			try
			{
				CIJavaSession ciJavaSession = session.getSession();
				ciJavaSession.logoutRemoteSession();
			}
			catch (Throwable t)
			{
				int whyi = 0;
			}
		}
	}

	/**
	 * A null session registers nothing and returns null.
	 */
	private static synchronized CIJavaSessionHolder holdSession(CIJavaSession session)
	{
		CIJavaSessionHolder sessionHolder = null;
		if (session != null)
		{
			validate();

			sessionHolder = new CIJavaSessionHolder(session);

			synchronized (_sessions)
			{
				_sessions.add(sessionHolder);
			}
		}

		return sessionHolder;
	}

	/**
	 * Discard the indicated {@link CIJavaSession}.
	 * 
	 * @param cIJavaSessionHolderId
	 */
	public static synchronized void discardSession(String cIJavaSessionHolderId)
	{
		validate();

		// A null id is ignored. A match only marks the holder, and the sweeper logs it out within
		// about SLEEP_MILLIS.
		if (cIJavaSessionHolderId != null)
		{
			validate();

			boolean debugSessionFound = false;
			synchronized (_sessions)
			{
				for (CIJavaSessionHolder sessionHolder : _sessions)
				{
					// Every holder with this id is marked, not only the first one.
					if (sessionHolder.getId().equals(cIJavaSessionHolderId))
					{
						sessionHolder.discard();
						debugSessionFound = true;
					}
				}
			}
			if (!debugSessionFound)
			{
				System.out.println("!");
			}
		}
	}

	/**
	 * Get a newly created {@link CIJavaSession}.
	 *
	 * @param userName
	 * @param passWord
	 * @return
	 */
	@SuppressWarnings({ "unused", "null", "unused" })
	public static synchronized CIJavaSessionHolder getNewCIJavaSession(String userName, String passWord)
	{
		validate();

		CIJavaSessionHolder holder = null;

		// Obtain the parent context of the web application.
		ApplicationContext context = DummyBean.getInstance().getApplicationContext();
		// Obtain a brand new copy of the factory of the BIs, the logger and
		// perform any other initialisations.
		// **********************************************************************
		BusinessInterfaceFactory.clearParentContext();
		// Resets the parent context before the session is created. If newSession or login throws,
		// nothing is registered and the exception reaches the caller.
		BusinessInterfaceFactory.setParentContext(context);
		// **********************************************************************
		CIJavaSession session = CIJavaSession.newSession(userName, passWord, context);
		session.loginRemoteSession();

		holder = holdSession(session);

		return holder;
	}
}
