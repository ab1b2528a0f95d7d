package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SessionFactory;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.iom.SAS.IWorkspace;

/**
 * Session factory that produces ISession instances.
 */
public class ISessionFactory extends SessionFactory {
	/**
	 * New constructor
	 */
	public ISessionFactory() {
		super();
	}
	
	/**
	 * New session
	 */
	public Session newSession() throws RiskException {
		ISession session = new ISession();
		return session;
	}

	/**
	 * New session with a established IWorkspace
	 * 
     * @param workspace IWorkspace connection
	 * @return Session
	 * @throws RiskException
	 */
	public Session newSession(IWorkspace workspace) throws RiskException {
		// Wraps an already established workspace connection instead of creating one.
		ISession session = new ISession(workspace);
		return session;
	}

	/**
	 * Simple test harness to quickly verify connectivity.
	 * <ul>
	 *  <li>
	 *  a user name and password must be supplied if test harness is to succeed.
	 *  </li>
	 *  <li>
	 *  simply connect, open an environment and then disconnect.
	 *  </li>
	 * </ul>
	 * 
	 * @param args String[]
	 */
	public static void main(String[] args) {
		Session session = null;
		int status = 0;
		try {
			// The settings and the session are kept per system manager, so one is installed first.
			AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
			// Obtains its factory through SessionFactory.newFactory rather than constructing this
			// class directly.
			SessionFactory factory = SessionFactory.newFactory();
			session = factory.newSession();
			session.connect("username","password");
			
			Environment env = session.getEnvironment("sampenv");
			env.open();
		} catch (Exception e) {
			e.printStackTrace();
			// Exit code 0 means the environment opened; -1 means any exception.
			status = -1;
		} finally {
			if (session != null) {
				session.disconnect();
			}
		}
		System.exit(status);
	}
}
