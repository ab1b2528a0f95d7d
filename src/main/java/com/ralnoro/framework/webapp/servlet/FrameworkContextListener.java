package com.ralnoro.framework.webapp.servlet;

import com.ralnoro.framework.commons.resolvers.LocaleResolverInterface;
import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.commons.resolvers.UserResolverInterface;
import com.ralnoro.framework.webapp.resolvers.BasicLocaleResolver;
import com.ralnoro.framework.webapp.resolvers.BasicPreferenceResolver;
import com.ralnoro.framework.webapp.resolvers.BasicUserResolver;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Provides a single aggregated view of a possible application.
 * 
 * 
 */
public class FrameworkContextListener implements ServletContextListener {
	/**
	 * Uses getClass(), so a subclass logs under its own class name.
	 */
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * Called by app-server when a webapp is shutdown or removed from the server.
	 * 
	 * @param event
	 */
	public void contextDestroyed(ServletContextEvent event) {
		// log the shutdown of the webapp
		ServletContext context = event.getServletContext();
		// getInitParameter gives null when "application-name" is absent, and the message then
		// reads "Destroying null".
		String applicationName = context.getInitParameter("application-name");
		logger.info("Destroying " + applicationName);
	}

	/**
	 * Called by app-server when the webapp context is created. This is invoked
	 * when a web application is loaded and creates the default (or overridden)
	 * instances of the 3 required resolvers:
	 * <ul>
	 * <li>UserResolverInterface
	 * <li>LocaleResolverInterface
	 * <li>PreferenceResolverInterface
	 * </ul>
	 * 
	 * @param event
	 */
	public void contextInitialized(ServletContextEvent event) {
		// first create the overriden or default Resolvers configured in the application
		ServletContext context = event.getServletContext();
		String applicationName = context.getInitParameter("application-name");
		logger.info("Initializing " + applicationName);

		loadResolvers(context);

	}

	/**
	 * Puts a default set of resolvers into the ServletContext so the application
	 * user-culture resolution chain is always available. Passes control to
	 * overridable factory methods for specific Resolvers that a subclass might
	 * want to override.
	 * 
	 * @param context
	 */
	protected void loadResolvers(ServletContext context) {
		// Each factory runs once per context start, so one resolver instance of each kind is
		// shared by every request of the webapp. The attribute names are the keys the resolvers
		// are stored under.
		context.setAttribute("sas_locale_resolver", getLocaleResolver(context));
		context.setAttribute("sas_preference_resolver", getPreferenceResolver(context));
		context.setAttribute("sas_user_resolver", getUserResolver(context));
	}

	/**
	 * Create a default LocaleResolverInterface for language determination.
	 * 
	 * @param context
	 * @return the locale resolver
	 */
	public LocaleResolverInterface getLocaleResolver(ServletContext context) {
		// Subclasses override these factories to supply their own resolvers; the default
		// implementations ignore the context argument.
		return new BasicLocaleResolver();
	}

	/**
	 * Create a default PreferenceResolverInterface for preference determination.
	 * 
	 * @param context
	 * @return the preference resolver
	 */
	public PreferenceResolverInterface getPreferenceResolver(ServletContext context) {
		return new BasicPreferenceResolver();
	}

	/**
	 * Create a default user resolver for authentication determination.
	 * 
	 * @param context
	 * @return the user resolver
	 */
	public UserResolverInterface getUserResolver(ServletContext context) {
		return new BasicUserResolver();
	}

}
