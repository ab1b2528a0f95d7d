package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.commons.rest.links.Link;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A base class for all REST controllers that are injected into a web application context.
 * <p>
 * An example:
 * <pre>
 * &#064;Controller
 * public class GreetingController extends BaseController
 * { // Syntax coloring is in order.
 *   ...
 * }
 * </pre>
 * 
 */
public class BaseController
{
	private static Logger logger = Logger.getLogger(BaseController.class);
	
	@Autowired
	private HttpServletRequest request;
	
	
	/**
	 * Uses an InheritableThreadLocal here to be able to set and 
	 * access this clients locale from multiple threads in this client's web context.
	 */
	private final static ThreadLocal<Locale> clientsLocaleHolder = new InheritableThreadLocal<Locale>()
	{
		// This runs on a thread's first get with no prior set, and again after remove.
		// InheritableThreadLocal copies the parent's value into child threads only when they are
		// created.
		@Override
		protected Locale initialValue()
		{
			// It is better to always have a locale (like the server's locale) 
			// as opposed to a null locale to make sure code that needs the locale
			// won't have to test for null heaps of times. Also good to have this logged
			// for debugging.
			final Locale locale = Locale.getDefault();
			logger.trace("In initialValue() - initial locale: "+locale.toString());
			return locale;
		}
	};
	
	
	/**
	 * Convenience method to return the client's Locale
	 * @return locale for utilization by subclass
	 */
	public static Locale getClientsLocale()
	{
		// The first get on a thread may trigger initialValue, which logs its own trace line.
		logger.trace("getClientsLocale() clientsLocal="+clientsLocaleHolder.get());
		return clientsLocaleHolder.get();
	}
	
	/**
	 * Convenience method to set the client's Locale.
	 * @param locale
	 */
	public void setClientsLocale(Locale locale)
	{
		logger.trace("setClientsLocale() locale="+locale);
		// Setting null stores null. Later gets on this thread then return null rather than the
		// default locale.
		clientsLocaleHolder.set(locale);
	}
	
	/*
	 * Removes the client's locale from the current thread.
	 */
	public void removeClientsLocale()
	{
		logger.trace("removeClientsLocale() clientsLocal="+clientsLocaleHolder.get());
		// After remove, the next get falls back to Locale.getDefault(). Without remove, a reused
		// thread keeps the previous locale.
		clientsLocaleHolder.remove();
	}	
	
	/**
	 * Returns the current servlet request
	 * @return request
	 */
	public HttpServletRequest getServletRequest()
	{
		return request;
	}
	
	
	/**
     * Convenience method to find a link relation in a list of links.
     * @param links - list of links in which we wish to search
     * @param relation - relation to find.
     * @return - cherry-picked Link.
     */
    protected Link getLinkRelation(List<Link> links, String relation){

        logger.trace("getLinkRelation(links, "+relation);

        Link link = null;
        if(links!=null){
            for(Link l: links){
                // relation must not be null. The loop does not stop at a match, so the last
                // case-insensitive match wins. If links is null or nothing matches, the result is
                // null.
                if(relation.equalsIgnoreCase(l.getRel())){
                    link = l;
                }
            }
        }
        return link;
    }
	

    protected Link buildLink(String method, @NonNull String rel, @NonNull String uri, String type)
    {
    	logger.trace("buildLink("+method+", "+rel+", "+uri+", "+type+")");

    	Link link  = new Link(method, rel, uri);
    	link.setType(type);
    	return link;
    }
}
