/*
 * Prints the application display name where the tag appears and skips the tag body. Any failure is
 * logged as a warning and rethrown as a JspException.
 */
package com.ralnoro.framework.webapp.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;

/**
 * Displays the application display name.
 */
public class ApplicationNameTag extends BaseTextSupport 
{

	private static final Logger logger = Logger.getLogger (ApplicationNameTag.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Writes out the application display name.
	 */
	public int doStartTag() throws JspException 
	{
		try
		{
  			String appname = getApplicationDisplayName () ;
			JspWriter out = pageContext.getOut() ;
   			out.print (appname) ;
		}
		catch (Throwable t)
		{
			logger.warn(t.getMessage(), t) ;
			throw new JspException ("ApplicationNameTag: " + t.getMessage()) ;
		}

		// The body is never evaluated, because the tag writes everything it shows itself.
		return SKIP_BODY ;
 	}


}
