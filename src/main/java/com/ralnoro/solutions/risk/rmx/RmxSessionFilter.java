/*
 * Wraps each request for the current risk session. It decides once whether the configuration uses
 * a pooled server, and if so closes the session's workspace connection after the request chain
 * finishes. The flag is resolved under a lock on the filter instance, which the servlet container
 * shares across request threads. After that the pair of flags acts as a cached answer. The
 * connection factory and configuration resolver are injected by setters, and init and destroy do
 * nothing.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.ConfigurationResolver;
import com.ralnoro.solutions.risk.flex.RiskSessionHolder;
import com.ralnoro.solutions.risk.iom.SasConnectionFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;

// closes the workspace session after each request when the configuration
// says a pooled server is in use

public class RmxSessionFilter implements Filter {

    private SasConnectionFactory _sasConnectionFactory;

    /**
     * Cached result of isConfiguredToUsePooledServer; it stays false until a lookup succeeds.
     */
    private boolean _terminateWorkspaceConnection               = false;
    /**
     * Marks that the lookup above has succeeded, so later requests skip it.
     */
    private boolean _terminateWorkspaceConnectionFlagSet        = false;
    private ConfigurationResolver _configurationResolver;
    private static Logger log = Logger.getLogger(RmxSessionFilter.class);

    public RmxSessionFilter() {}

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The session comes from RiskSessionHolder, not from the request. The chain is invoked
        // only while that session is not destroyed.
        RiskSession session = RiskSessionHolder.getSession();
        if (!session.isDestroyed()) {
            synchronized(this) {
                if (!_terminateWorkspaceConnectionFlagSet) {
                    // resolved once; retried on the next request if resolution fails
                    try {
                        // Any exception here, including one from an unset resolver, is logged and
                        // leaves both flags unchanged, so the next request tries again.
                        _terminateWorkspaceConnection = _configurationResolver.isConfiguredToUsePooledServer(session);
                        _terminateWorkspaceConnectionFlagSet = true;
                    }
                        catch (Exception x) {
                        log.error(x, x);
                    }
                    
                }
            }
            try {
                try {
                    chain.doFilter(request, response);
                }
                finally {
                    // Closing happens after the chain completes, whether or not the chain throws.
                    if (_terminateWorkspaceConnection && _sasConnectionFactory != null) {
                        log.debug("terminateWorkspaceSession flag set - cleaning workspace session between requests");
                        _sasConnectionFactory.closeWorkspaceSession(session);
                    }
                }
            }
            catch (Throwable x) {
                log.error(x, x);
                throw new ServletException(x);
            }
        }
    }

    public void init(FilterConfig arg0) throws ServletException {
    }

    public void setSasConnectionFactory(SasConnectionFactory sasConnectionFactory) {
        _sasConnectionFactory = sasConnectionFactory;
    }
    public void setConfigurationResolver(ConfigurationResolver configurationResolver) {
        _configurationResolver = configurationResolver;
    }
}
