/*
 * A servlet filter that lets a request through only when the current user holds at least one of
 * the capabilities given at construction, and otherwise answers 403 Forbidden. The user's granted
 * actions for the base application name are looked up through the user session factory, which must
 * be set before the first request. The resulting set is cached in the HTTP session, so later
 * requests skip the lookup. A failure to find a user or to read the grants yields an empty set,
 * which is denied.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.FoundationServicesUserSessionFactory;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class CapabilityFilter implements Filter {

	private static final Logger logger = Logger.getLogger(CapabilityFilter.class);
	private static final String OMR_CAPABILITIES_ATTRIBUTE = "OMR_CAPABILITIES";
	private FoundationServicesUserSessionFactory userSessionFactory;
	private final List<String> validCapabilities;

	public CapabilityFilter(List<String> validCapabilities) {
		this.validCapabilities = validCapabilities;
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		HttpSession session = httpServletRequest.getSession();
		Set<String> capabilities = null;

		if (session != null) {
			Object caps = session.getAttribute(OMR_CAPABILITIES_ATTRIBUTE);
			// Anything other than a Set stored under the attribute is ignored and replaced by a
			// fresh lookup.
			if (caps instanceof Set<?>) {
				capabilities = (Set<String>) caps;
			}
		}
		if (capabilities == null) {
			capabilities = getCurrentUserCapabilities();
			logger.debug("User capabilities: " + capabilities);
			if (session != null) {
				// An empty set from a failed lookup is cached too, so that user stays denied for
				// the rest of the session.
				session.setAttribute(OMR_CAPABILITIES_ATTRIBUTE, capabilities);
			}

		}

		if (!hasValidCapability(capabilities)) {
			deny(request, response);
			return;
		} else {
			chain.doFilter(request, response);
		}
	}

	/**
	 * This sets only the status; because doFilter returns without calling the chain, the protected
	 * resource never runs.
	 */
	private void deny(ServletRequest request, ServletResponse response) throws IOException {
		((HttpServletResponse) response).setStatus(HttpServletResponse.SC_FORBIDDEN);
	}

	protected boolean hasValidCapability(Set<String> capabilities) {
		// True when the two collections share any element; for example, valid [admin, view] and
		// granted [view] have one common entry, so access is allowed.
		return CollectionUtils.intersection(validCapabilities, capabilities).size() > 0;
	}

	public void init(FilterConfig config) throws ServletException {
		// Nothing yet
	}

	public void setUserSessionFactory(FoundationServicesUserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	private Set<String> getCurrentUserCapabilities() {

		String appName = ClientApplicationNameHolder.getBaseApplicationName();
		if (null == appName) {
			logger.error("No application name found, cannot retrieve metadata capabilities. Is there an application name set in web.xml or passed from the remote invocation?");
			// A missing application name is a setup error, so it is thrown rather than treated as
			// having no capabilities.
			throw new IllegalStateException("No application name found, cannot retrieve metadata capabilities.");
		}
		logger.debug("Found application name '" + appName + "'.");
		UserContextInterface userContext = null;
		try {
			userContext = userSessionFactory.getLocalUser();
		} catch (Throwable t) {
			logger.warn("Exception encountered getting local user.", t);
		}
		if (null == userContext) {
			logger.warn("No local user found, cannot retrieve metadata capabilities.");
			return Collections.emptySet();
		}
		try {
			Map<String, ApplicationAuthorization> actions = userContext.getGrantedApplicationActions(new String[] { appName });
			// The keys of the granted map are the capability names, and they are copied into a new
			// mutable set.
			return new HashSet<String>(actions.keySet());
		} catch (ServiceException e) {
			logger.warn("Error retrieving granted capabilities from metadata.", e);
		} catch (RemoteException e) {
			logger.warn("Error retrieving granted capabilities from metadata.", e);
		}
		return Collections.emptySet();
	}
}
