/*
 * Logs each session attribute that is added, removed or replaced as one info line. The line names
 * the class of the attribute value, the attribute name and the deblanked context name, prefixed by
 * the user name from the context's user resolver. All three callbacks build their text the same
 * way and hand it to log.
 */
package com.ralnoro.framework.webapp.servlet;

import com.ralnoro.framework.commons.resolvers.UserResolverInterface;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.util.WebKey;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

import org.apache.log4j.Logger;

public class SessionAttributeListener implements HttpSessionAttributeListener {
	private Logger logger;
	/**
	 * Creates a new instance of SessionAttributeListener
	 */
	public SessionAttributeListener() {
	}

	// called if an attribute is added to the session.
	public void attributeAdded(HttpSessionBindingEvent event) {
		// Only the class name of the bound value is logged, never the value itself.
		String value = " added " + getEventValue(event) + " to session under " + getEventName(event) + " in application "
						+ getWebappContext(event);
		log(event, value);

	}

	// called if an attribute is removed from the session.
	public void attributeRemoved(HttpSessionBindingEvent event) {
		String value = " removed " + getEventValue(event) + " from session under " + getEventName(event) + " in application "
						+ getWebappContext(event);
		log(event, value);
	}

	// called if an attribute for the session is replaced.
	public void attributeReplaced(HttpSessionBindingEvent event) {
		String value = " replaced " + getEventValue(event) + " on session under " + getEventName(event) + " in application "
						+ getWebappContext(event);
		log(event, value);
	}

	private String getEventName(HttpSessionBindingEvent event) {
		return event.getName();
	}

	private String getEventValue(HttpSessionBindingEvent event) {
		return event.getValue().getClass().getName();
	}

	private void log(HttpSessionBindingEvent event, String value) {
		// The logger is created on the first event and then reused, so the context name seen on
		// that event fixes the logger's name for this listener instance.
		if (null == logger) {
			logger = Logger.getLogger(this.getClass().getName() + "." + getWebappContext(event));
		}
		// The message already starts with a space, so with no user name the line reads "UNKNOWN :
		// added java.lang.String to session under cart in application " followed by the deblanked
		// context name, with two spaces after the colon.
		value = getUserName(event) + " : " + value;
		logger.info(value);
	}

	private String getWebappContext(HttpSessionBindingEvent event) {
		HttpSession session = event.getSession();
		ServletContext context = session.getServletContext();
		String contextName = null;
		if (null != context) {
			contextName = context.getServletContextName();
		}
		// "UNKNOWN" is used when there is no context or it has no display name.
		if (null == contextName) {
			contextName = "UNKNOWN";
		}
		return WebKey.deblank(contextName);
	}

	private String getUserName(HttpSessionBindingEvent event) {
		HttpSession session = event.getSession();
		ServletContext context = session.getServletContext();
		UserResolverInterface uri = FrameworkHelper.getUserResolver(context);
		String name = uri.getUserName();
		// A null user name from the resolver is logged as "UNKNOWN".
		if (null == name) {
			name = "UNKNOWN";
		}
		return name;
	}

}
