/*
 * Logs the end of each HTTP session and, when the session holds a SID, logs that SID out of Core
 * through the security manager. SessionManagement.cleanUpSession then runs for every destroyed
 * session. Session creation is only logged.
 */
package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.web.session.SessionManagement;

import java.rmi.RemoteException;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SecuritySessionListener implements HttpSessionListener {

	public void sessionCreated(HttpSessionEvent se) {
		Log.getInstance(this.getClass()).debug(
				"New session created: " + se.getSession().getId());
	}

	public void sessionDestroyed(HttpSessionEvent se) {
		Log.getInstance(this.getClass()).debug(
				"Session destroyed: " + se.getSession().getId());

		// get the SID object and logout
		SID sid = WebUtil.getSID(se.getSession());
		// A session that never logged in has no SID, so the Core logout is skipped but cleanup
		// still runs.
		if (sid != null) {
			try {
				SecurityManagerInterface secMgr = WebUtil.getSecurityManager();
				secMgr.logout(sid);
				Log.getInstance(this.getClass()).debug(
						"Logged Out of MA Core SID: " + sid);
			} catch (ApplicationException e) {
				Log.getInstance(this.getClass()).error(
						"Unable to logout due to application error: " + e);
			} catch (RemoteException e) {
				Log.getInstance(this.getClass()).error(
						"Unable to logout due to RMI error: " + e);
			}

		}

		SessionManagement.cleanUpSession(se.getSession());
	}
}
