package com.ralnoro.analytics.crm.web.session;

import com.ralnoro.analytics.crm.web.Log;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionManagement
{
	/**
	 * Remove a session object from the HttpSession and clean it up.
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param obj
	 *            SessionObjectInterface
	 * @throws Exception
	 */
	public static void deleteFromSession(HttpServletRequest request, SessionObjectInterface obj) throws Exception
	{
		// The attribute is removed before cleanup, so the session no longer refers to the object
		// while its campaign closes. A null key skips removal but still cleans up.
		if (obj != null)
		{
			if (obj.getKey() != null)
			{
				request.getSession().removeAttribute(obj.getKey());
			}
			obj.cleanUp();
		}
	}

	/**
	 * Place a session object in the HttpSession.
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param obj
	 *            SessionObjectInterface
	 */
	public static void putSessionObject(HttpServletRequest request, SessionObjectInterface obj)
	{
		// A replacement with a different identity cleans up the old object first, closing what it
		// holds. With the same identity the stored object is swapped without closing anything. The
		// existing object's identity must be non-null.
		SessionObjectInterface existingObj = getSessionObject(request, obj.getKey());
		if (existingObj != null)
		{
			if (existingObj.getIdentity().equals(obj.getIdentity()))
			{
				request.getSession().setAttribute(obj.getKey(), obj);
			}
			else
			{
				// clean up the existing object and add to session
				existingObj.cleanUp();
				request.getSession().setAttribute(obj.getKey(), obj);
			}
		}
		else
		{
			request.getSession().setAttribute(obj.getKey(), obj);
		}
	}

	/**
	 * Get a session object from the HttpSession.
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param key
	 *            String
	 * @return SessionObjectInterface
	 */
	public static SessionObjectInterface getSessionObject(HttpServletRequest request, String key)
	{
		SessionObjectInterface obj = (SessionObjectInterface) request.getSession().getAttribute(key);
		return obj;
	}

	/**
	 * Clean up session
	 * 
	 * @param session
	 *            HttpSession
	 */
	public static void cleanUpSession(HttpSession session)
	{
		// Only SessionObjectInterface attributes are cleaned, and they stay in the session. A
		// failing cleanUp is logged and the loop moves on.
		if (session != null)
		{
			Enumeration enumI = session.getAttributeNames();
			while (enumI.hasMoreElements())
			{
				String name = (String) enumI.nextElement();
				Log.getInstance("com.ralnoro.analytics.crm.web.session.SessionManagement").debug("Found Attribute: " + name);
				Object obj = session.getAttribute(name);
				if (obj != null && obj instanceof SessionObjectInterface)
				{
					SessionObjectInterface sessionObj = (SessionObjectInterface) obj;
					try
					{
						if (sessionObj != null)
						{
							Log.getInstance("com.ralnoro.analytics.crm.web.Security.SessionManagement").debug("Cleaning up Session Attribute:" + sessionObj.getKey());
							sessionObj.cleanUp();
						}
					}
					catch (Exception e)
					{
						Log.getInstance("com.ralnoro.analytics.crm.web.Security.SessionManagement").error("Could not clean up Session Attribute:" + sessionObj.getKey());
					}

				}
			}
		}
	}
	/**
	 * @param request
	 *            HttpServletRequest
	 * @return CampaignOpenMap
	 */
	public static CampaignOpenMap getCampaignOpenMap(HttpServletRequest request)
	{
		// Creates and stores the map on first use under "campOpenMap", so later calls in this
		// session get the same instance.
		CampaignOpenMap campOpenMap = (CampaignOpenMap) getSessionObject(request, "campOpenMap");
		
		if (campOpenMap == null)
		{
			campOpenMap = new CampaignOpenMap("campOpenMap", "campOpenMap");
			putSessionObject(request, campOpenMap);
		}
		
		return campOpenMap;
	}
}
