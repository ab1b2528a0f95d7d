package com.ralnoro.framework.webapp.servlet;

import com.ralnoro.framework.webapp.util.WebKey;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

/**
 * SessionListener logs session creation and destruction details to the specified logging destination.
 * <p>
 * To enable, add a &lt;listener&gt; tag to your web.xml file similar
 * to the following:
 * <pre>
 *  &lt;listener&gt;
 *      &lt;listener-class&gt;com.ralnoro.framework.webapp.servlet.SessionListener&lt;/listener-class&gt;
 *  &lt;/listener&gt;
 * </pre>
 * You must also configure a logger. The following example is a minimal l4j.properties file.
 * <pre>
 * log4j.logger.com.sas.framework.webapp.servlet.SessionListener.SassearchWeb=INFO,C
 *
 * log4j.appender.C=org.apache.log4j.ConsoleAppender
 * log4j.appender.C.Target=System.out
 *
 * log4j.appender.C.layout=org.apache.log4j.PatternLayout
 * log4j.appender.C.layout.ConversionPattern = SEARCH - %m%n
 *
 * </pre>
 */
public class SessionListener implements HttpSessionListener 
{

    private Logger logger ;
    /**
     * Day, abbreviated month and year, then time and zone, ending in a tab. The tab separates the
     * timestamp from whatever text follows it in the message.
     */
    private final static String pattern = "ddMMMyyyy:HH:mm:ssz\t" ;
	private static final SimpleDateFormat format = new SimpleDateFormat(pattern) ;

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionListener#sessionCreated(javax.servlet.http.HttpSessionEvent)
	 */
	public void sessionCreated(HttpSessionEvent event) {
		
		HttpSession session = event.getSession() ;
		String id = session.getId() ;
		Date now = new Date() ;
		String msg ;
		synchronized (format) {
			msg = " created session " + id + " at " + format.format(now) ;
		}
		// Only the session id and the time are logged. No session attributes are read.
		log (event, msg) ;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionListener#sessionDestroyed(javax.servlet.http.HttpSessionEvent)
	 */
	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession() ;
		String id = session.getId() ;
		long created = session.getCreationTime() ;
		Date now = new Date() ;
		Date then = new Date() ;
		// getCreationTime is in milliseconds since the epoch, so this Date gives the session's
		// start time.
		then.setTime(created) ;
		String msg ;
		synchronized (format) {
			msg = " destroying session " + id + " at " + format.format(now) + " that was created at " + format.format(then)  ;
		}
		log (event, msg) ;

	}
	
	private void log (HttpSessionEvent event, String value)
	{
		// The logger is created on the first event and then reused. Its name comes from the
		// context of that first session.
		if (null == logger)
		{
			// The logger name is this class name plus the context name. This lets each web
			// application get its own log4j category, such as the ".SassearchWeb" suffix in the
			// class example.
			logger = Logger.getLogger (this.getClass().getName() + "." + getWebappContext(event)) ;
		}
		logger.info(value) ;
	}
	
	private String getWebappContext (HttpSessionEvent event)
	{
		ServletContext context = event.getSession().getServletContext() ;
		String contextName = null ;
		if (null != context)
		{
			contextName = context.getServletContextName() ;
		}
		// If there is no servlet context or it has no display name, "UNKNOWN" is used, so the
		// logger name never ends in "null".
		if (null == contextName )
		{
			contextName = "UNKNOWN" ;
		}
		return WebKey.deblank(contextName) ;
	}

}
