/*
 * Acts as the Spring Security entry point for developer playpens and refuses to start logons until
 * CIBeanFactoryPostProcessor reports that initialization is done. On first use it builds a CAS
 * entry point whose service URL is the playpen redirect override, or else a generated external
 * URL. It pushes that URL to the logon handlers, then lets the first handler that supports the
 * request adjust the response before CAS takes over.
 */
package com.ralnoro.ci.services.common.spring.development;

import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.web.LogonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.cas.web.CasAuthenticationEntryPoint;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.web.context.ServletContextAware;

/**
 * Developer entry point that builds its CAS entry point lazily once playpen initialization has finished.
 */
public class DeveloperAuthenticationEntryPoint implements AuthenticationEntryPoint,
        ServletContextAware {
    /**
     * System property that overrides the service URL used for the logon redirect.
     */
    public static final String PROP_DEVELOPMENT_REDIRECT = "sas.ci.login.redirectURL";

    /**
     * Static, so the single call from the playpen thread enables every instance.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private List<LogonHandler> handlers = new ArrayList<LogonHandler>();
    private UrlGeneratorInterface urlGenerator;
    private CasAuthenticationEntryPoint entryPoint;
    private String applicationName;

    public void setServletContext(final ServletContext servletContext) {
        applicationName = servletContext.getInitParameter("application-name");
    }
    

	@Override
    public void commence(final HttpServletRequest request, HttpServletResponse response,
            final AuthenticationException authException) throws IOException, ServletException {
        // Throws IllegalStateException until the playpen has finished, so no logon redirect
        // happens before then.
        initialize();

        for (LogonHandler handler : handlers) {
            if (handler.supports(request)) {
                // Only the first supporting handler may swap the response; the CAS redirect then
                // goes through whatever it returns.
                response = handler.generateLogonResponse(request, response);
                break;
            }
        }

        entryPoint.commence(request, response, authException);
    }

    public static void setInitialized(boolean b) {
        initialized.set(b);
    }

    /**
     * Synchronized so that concurrent first requests build the entry point once. Handlers set
     * after the first build never receive the service URL.
     */
    private synchronized void initialize() {
        // developer playpen initializes in the background, so we
        // have to initialize lazily the first time we're used.
        if (!initialized.get()) {
            throw new IllegalStateException("Your developer playen has not finished initializing!");
        }

        if (null == entryPoint) {
            String service = null;

            String redirectValue = CIBeanFactoryPostProcessor.getOverrideValue(PROP_DEVELOPMENT_REDIRECT);
            
            if (null != redirectValue && "Customer Intelligence Studio 6.3".equals(applicationName)) {
                StringBuilder sb = new StringBuilder(redirectValue);

                if ('/' != sb.charAt(sb.length() - 1)) {
                    sb.append('/');
                }

                service = sb.toString();
            }
            
            if (null == service) {
                // Used when there is no usable override or the application is not the studio; it
                // points to the CAS check path of this application.
                service = urlGenerator.generateExternalUrl(applicationName, "j_spring_cas_security_check", "");
            }

            String login = urlGenerator.generateExternalUrl("Logon Manager 9.4", "login", "");

            ServiceProperties serviceProperties = new ServiceProperties();

            // now calculate what value is going to go in here...
            serviceProperties.setService(service);

            entryPoint = new CasAuthenticationEntryPoint();
            entryPoint.setServiceProperties(serviceProperties);
            entryPoint.setLoginUrl(login);
            entryPoint.setEncodeServiceUrlWithSessionId(false);

            // Push service URL to logon handlers
            for (LogonHandler handler : handlers) {
                handler.setService(entryPoint.getServiceProperties().getService());
            }
        }
    }

    public void setLogonHandlers(List<LogonHandler> handlers) {
        this.handlers = handlers;
    }

    @Autowired
    public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
        this.urlGenerator = urlGenerator;
    }
}
