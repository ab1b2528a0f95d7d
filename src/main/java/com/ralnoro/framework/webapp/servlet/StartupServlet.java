/*
 * Initializes the application the older servlet way. On init it logs a deprecation warning and the
 * configured application name, then stores three basic resolver instances in the servlet context
 * under fixed attribute keys. loadResolvers gets each resolver through its getter, so a subclass
 * can override a getter to register a different implementation.
 */
package com.ralnoro.framework.webapp.servlet;

import com.ralnoro.framework.commons.resolvers.LocaleResolverInterface;
import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.commons.resolvers.ResolverLoaderInterface;
import com.ralnoro.framework.commons.resolvers.UserResolverInterface;
import com.ralnoro.framework.webapp.resolvers.BasicLocaleResolver;
import com.ralnoro.framework.webapp.resolvers.BasicPreferenceResolver;
import com.ralnoro.framework.webapp.resolvers.BasicUserResolver;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * StartupServlet is deprecated. Use FrameworkContextListener instead.
 */
public class StartupServlet extends HttpServlet implements ResolverLoaderInterface
{
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = Logger.getLogger(StartupServlet.class);
	
    public void init(ServletConfig config) throws ServletException 
    {
        super.init(config);
        logger.warn ("Use of StartupServlet is deprecated. Please use FrameworkContextListener instead.") ;
        ServletContext context = getServletContext();
        // The value is null when the context parameter is missing, and then only the log message
        // shows null.
        String applicationName = context.getInitParameter("application-name");
        logger.info ("Initializing " + applicationName) ;

        loadResolvers () ;
    }
    
    /**
     * Each call stores fresh instances and replaces any resolvers already held under these keys.
     */
    public void loadResolvers ()
    {
        ServletContext context = getServletContext();
        context.setAttribute ("sas_locale_resolver", getLocaleResolver()) ;
        context.setAttribute ("sas_preference_resolver", getPreferenceResolver()) ;
        context.setAttribute ("sas_user_resolver", getUserResolver()) ;
    }
    
    /**
     * Each getter returns a new object on every call, and no instance is cached here.
     */
    public LocaleResolverInterface getLocaleResolver ()
    {
    	return new BasicLocaleResolver () ;
    }
    
    public PreferenceResolverInterface getPreferenceResolver ()
    {
    	return new BasicPreferenceResolver () ;
    }
    
    public UserResolverInterface getUserResolver ()
    {
    	return new BasicUserResolver () ;
    }

}
