/*
 * Adapts a servlet request to the queue layer by finding the warranty application object for the
 * session and answering questions about the current user from it. Each per-user lookup goes
 * through getApp, which reads a user manager stored under a fixed session attribute and throws
 * InvokeSASLogonException when it is absent, so requests without a logged-in user fail before any
 * other work. closeSession reads the same attribute but does nothing when the manager or
 * application is missing.
 */
package com.ralnoro.analytics.mfg.warranty.dcwebapp.util;

import com.ralnoro.analytics.mfg.queue.EnvironmentAdapterInterface;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.InvokeSASLogonException;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ImplementationVersion;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class EnvironmentAdapterImpl implements EnvironmentAdapterInterface {


	public boolean isAllowedDCAccess(HttpServletRequest request) throws QueuingException {
		
		SessionInfo si = getApp(request).getSessionInfo();
		return si.getUserPrivs().isBatchAdministrator();
	}

	public QueueManagerProxy getQM( HttpServletRequest request ) throws QueuingException   {

		QueueManagerProxy qm = null;
		// Any exception thrown here is wrapped in a QueuingException with this message, including
		// the missing-user failure from getApp.
		try {
			qm = getApp(request).getQueueManager();
		} catch (Exception e) {
			throw new QueuingException("Failed to get Warranty application object from environment", e);
		}
		return qm;
	}

	public String getUserUniqueName( HttpServletRequest request ) throws QueuingException  {
		SessionInfo si = getApp(request).getSessionInfo();
		return si.getUserUniqueName();
	}

	/**
	 * The request is not used, so the result is the same for every caller.
	 */
	public String getDCVersionNumber( HttpServletRequest request) throws QueuingException  {
				
		return ImplementationVersion.getImplementationVersion();
	}
	
	protected WarrantyAnalysisApplication getApp ( HttpServletRequest request ) throws QueuingException {
		
		 // getSession(true) creates a session if none exists, so a brand-new session has no user
		 // manager and reaches the exception below.
		 HttpSession session = request.getSession(true);
		 UserManager userMgr =
		     (UserManager) session.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
		 if (userMgr == null) {
			 throw new InvokeSASLogonException();
		 }
		 WarrantyAnalysisApplication app = userMgr.getWarrantyAnalysisAplication();
		 
		 return app;
		
	}


	public void closeSession(HttpServletRequest request, HttpServletResponse response) throws QueuingException 
	{
		 HttpSession session = request.getSession(true);
		 UserManager userMgr =
		     (UserManager) session.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
		
		  if (null != userMgr)
		  {
		      // ensure that the warranty app is closed for the current HTTP session.
		      WarrantyAnalysisApplication app = userMgr.getWarrantyAnalysisAplication();
		      if (null != app)
		      {
		          // The exit method is set before close so it is already on the session info when
		          // the application closes.
		          app.getSessionInfo().setExitMethod("Exitmethod.logout.txt");
		          app.close();
		      }
		  }
		
	}

}
