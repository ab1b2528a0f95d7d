/*
 * Base servlet that gives subclasses lazily resolved access to the web application's Spring
 * context, its MidtierContext bean and a service loader. It also offers a whitelist check for
 * values echoed into response headers. Each getter computes its value on the first call and caches
 * it in an instance field. There is no synchronization, so concurrent first calls may each build
 * the value.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LoginProxyFactory;
import com.ralnoro.swing.login.svcload.CombinationServiceLoader;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader;
import com.ralnoro.swing.login.svcload.SpringContextServiceLoader;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class MidtierServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    private ApplicationContext appContext = null;
    private MidtierContext midtier = null;
    private ServiceLoaderInterface serviceLoader = null;
    
    /**
     * Allows only letters, digits, space and the listed punctuation; with * the empty string also
     * matches. For example "1.2.3" passes and "a\r\nb" fails.
     */
    private static final Pattern HEADER_VALUE_PATTERN = Pattern.compile("^[a-zA-Z0-9()\\-=\\*\\.\\?;,+\\/:&_ ]*$");

    protected ApplicationContext getApplicationContext() {
        if (appContext == null) {
            appContext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
        }
        return appContext;
    }

    protected MidtierContext getMidtierContext() {
        if (midtier == null) {
            ApplicationContext ctx = getApplicationContext();
            // If several beans have this type, the first name returned is used; if there are none,
            // the check below throws.
            String[] names = ctx.getBeanNamesForType(MidtierContext.class);

            if (names.length == 0) {
                throw new IllegalStateException("Unable to access configuration -- not midtier context found");
            }
            
            midtier = (MidtierContext)ctx.getBean(names[0]);
        }
        return midtier;
    }
    

    protected ServiceLoaderInterface getServiceLoader() {
        if (serviceLoader == null) {
            ApplicationContext ctx = getApplicationContext();
            
            ServiceLoaderInterface loader = new SpringContextServiceLoader(ctx);
            
            // The registry is itself looked up through Spring. When it is present, the result
            // combines the Spring loader and the registry loader in that order; otherwise only the
            // Spring loader is used.
            ServiceRegistryInterface registry = loader.loadService(ServiceRegistryInterface.class);
            if (registry != null) {
                ServiceRegistryServiceLoader registryLoader = new ServiceRegistryServiceLoader(registry, new LoginProxyFactory(MidtierServlet.class.getClassLoader()));
                loader = new CombinationServiceLoader(new ServiceLoaderInterface[] { loader, registryLoader });
            }
            serviceLoader = loader;
        }
        return serviceLoader;
    }
    
    
    /**
     * Returns the input unchanged when every character is allowed, and null for null or any other
     * input.
     */
    protected static String getValidHeaderValue(String input) {
        if ((input != null) && HEADER_VALUE_PATTERN.matcher(input).matches()) {
            return input;
        } else {
            return null;
        }
    }
}
