/*
 * Reads a preference as the session attribute of that name, from the request that RequestHolder
 * holds for the thread.
 */
package com.ralnoro.framework.webapp.resolvers;

import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.webapp.holders.RequestHolder;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** The preferences kept in the user's session (an attribute of the preference's name). */
public class BasicPreferenceResolver implements PreferenceResolverInterface {

	public String getStringPreference(String name) {
		ServletRequest request = RequestHolder.getRequest();
		// A null request fails this test too, giving null.
		if (!(request instanceof HttpServletRequest)) {
			return null;
		}
		// Passing false avoids making a session only to read it.
		HttpSession session = ((HttpServletRequest) request).getSession(false);
		Object value = session != null ? session.getAttribute(name) : null;
		return value != null ? value.toString() : null;
	}
}
