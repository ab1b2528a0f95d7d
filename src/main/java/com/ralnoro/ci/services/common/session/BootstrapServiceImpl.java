/*
 * Spring-wired bootstrap service that checks a user's credentials and then returns a
 * BootstrapProperties built from the configured environment properties and the current thread's
 * locale.
 */
package com.ralnoro.ci.services.common.session;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.services.BootstrapService;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class BootstrapServiceImpl implements BootstrapService {

	private SessionService sessionService = null;
	private Properties environmentProperties = null;
	
	@Autowired
	@Qualifier("SessionService")
	public void setSessionService(SessionService service) {
		this.sessionService = service;
	}
	
	@Autowired
	@Qualifier("environmentProperties")
	public void setEnvironmentProperties(Properties p) {
		this.environmentProperties = p;
	}
	
	@Override
	public BootstrapProperties bootstrap(String userid, String password, String domain) throws CIException {
		// Credentials are verified first, so a failed check throws before any properties are
		// assembled.
		sessionService.verifyCredentials(userid, password, domain);
		// A fresh Properties is filled instead of handing out the injected one, so callers get
		// their own map; with no environment configured it stays empty.
		Properties rv = new Properties();
		if (null != environmentProperties) {
			rv.putAll(environmentProperties);
		}
		return new BootstrapProperties(rv, LocaleHolder.get());
	}
}
