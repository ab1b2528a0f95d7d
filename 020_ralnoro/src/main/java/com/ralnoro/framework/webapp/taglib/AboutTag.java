package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.commons.util.VersionInfo;
import com.ralnoro.framework.legal.SASLegalNotices;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.i18n.RB;
import com.ralnoro.framework.webapp.util.Acknowledgement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

/**
 * AboutTag provides general information about the currently executing
 * application, the acknowledgements for this application,
 * and the copyright information for this application.
 * <p>
 * The copyright information is retrieved from configuration
 * context parameters from the application configuration in web.xml.
 * The legal acknowledgements information for this application
 * is stored in the web.xml file for the application.
 * <p>
 * The About tag uses the following HttpServletRequest attributes:
 * <dl>
 * <dt><code>com.ralnoro.framework.webapp.util.ACKNOWLEDGEMENTS</code></dt>
 * <dd>
 * This is a Collection of <code>com.ralnoro.framework.webapp.util.Acknowledgement</code>
 * objects as retrieved from the web.xml file for the application.
 * </dd>
 * <dt><code>sas.framework.product.name</code></dt>
 * <dd>
 * This is the application product name to be displayed on the page.
 * </dd>
 * <dt><code>sas.framework.AppVersion</code></dt>
 * <dd>
 * This is the application version to be displayed on the page.
 * </dd>
 * <dt><code>sas.framework.AppBuildDate</code></dt>
 * <dd>
 * This is the application build date to be displayed on the page.
 * </dd>
 * </dl>
 */
public class AboutTag extends BaseTextSupport
{
    private static final long serialVersionUID = 1L;
    /**
     * A license entry equal to this value, in any case, leaves its acknowledgement without a link.
     */
    private static final String NONE = "none" ;
    private final static String COPYRIGHT_STARTS = "2011" ;


    private static final Logger logger = Logger.getLogger(AboutTag.class) ;
    
    /**
     * Stores the page title, product, version, build date and acknowledgements
     * as request attributes for display.
     */
    public int doStartTag() throws JspException 
    {
   
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();

        try
        {
        	// This locale is used for every resource lookup in this method, including the
        	// acknowledgement text.
        	Locale locale = FrameworkHelper.getUserLocale(request) ;
        	
            // Add the page title for display
            request.setAttribute ("com.ralnoro.web.title", RB.getString ("AboutTag.pageTitle.txt", locale)) ;
            String product = getApplicationDisplayName() ;
        	// A null or whitespace-only display name falls back to the localized default, so the
        	// product attribute is never left unset.
        	if (null == product || "".equals(product.trim()))
        	{
        		product = RB.getString ("AboutTag.default.product.name.txt", locale) ;
        	}
            request.setAttribute("sas.framework.product.name", product) ;
            // Add version and build details - if available
            VersionInfo versionInfo = getVersionInfo(request) ;
           	// The version attributes are set only when a version class is configured and loads.
           	// Otherwise they stay absent and doEndTag skips those lines. For example, build
           	// version 1.2 and implementation version 345 give "1.2 ( 345 )".
           	if (null != versionInfo)
        	{ 
       			request.setAttribute("sas.framework.AppVersion", versionInfo.getBuildVersion() + " ( " + versionInfo.getImplementationVersion() + " )") ;
       			request.setAttribute("sas.framework.AppBuildDate", versionInfo.getBuildDateString(locale)) ;
        	}
   			// The built-in acknowledgement is added before the configured ones, so it is always
   			// listed first.
   			Acknowledgement apache = new Acknowledgement (SASLegalNotices.getAcknowledgement("SASLegalNotices.Acknowledgement.Apache.txt", locale, true)) ;
   			apache.setUrl("http://www.apache.org/licenses") ;
   			apache.setUrlLabel ("LICENSE") ;
   			addAcknowledgement(apache, request) ; 
   			addAcknowledgements(request) ; // Reads acknowledgements from web.xml
        }
        catch (Throwable t)
        {
        	// Any failure, including runtime errors, is logged with its stack trace. It is then
        	// rethrown as a JspException that carries only the message, which stops the tag.
        	logger.error(t.getMessage(), t) ;
            throw new JspException ("AboutTag: " + t.getMessage()) ;
        }

        // The body is rendered between the two phases and can read the request attributes set
        // above.
        return EVAL_BODY_INCLUDE ;

    }
    

    /**
     * Displays copyright information, contact information, and legal acknowledgements.
     * 
     */
    public int doEndTag() throws JspException 
    {
   
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();

        JspWriter out = pageContext.getOut() ;
        
        Properties settings = FrameworkHelper.getApplicationSettings (request) ;
        
        try
        {
        	// Display product, version, and build date information, if available
            String title = (String)pageContext.getAttribute("sas.framework.product.name", PageContext.REQUEST_SCOPE) ;
            // Either value is null when doStartTag found no version class, and the matching line
            // below is then skipped.
            String version = (String)pageContext.getAttribute("sas.framework.AppVersion", PageContext.REQUEST_SCOPE) ;
            String buildDate = (String)pageContext.getAttribute("sas.framework.AppBuildDate", PageContext.REQUEST_SCOPE) ;
	       	out.println ("<!-- Product title, version, and build date information -->") ;
	       	out.println ("<table width=\"100%\">") ;
	       	out.println ("<tr>") ;
	       	out.println ("<td>") ;
	       	out.println ("<span class=\"commonHeading\">"+title+"</span>") ;
	       	if (null != version && !"".equals(version.trim())) 
	       	{ 
	       		out.println ("<br/>" + getTextFromResource ("AboutTag.version.txt") + " " + version) ;
	       	}
	       	if (null != buildDate && !"".equals(buildDate.trim())) 
	       	{
	       		out.println ("<br/>" + getTextFromResource ("AboutTag.buildDate.txt") + " " + buildDate) ;
	       	}
	       	out.println ("</p>") ;
	       	out.println ("</td>") ;
	       	out.println ("</tr>") ;
	       	out.println ("</table>") ;
        	// Copyright Info            
	       	out.println("<span class=\"commonSubheading\">" + getTextFromResource("AboutTag.legal.notices.txt") + "</span>") ;
	       	out.println ("<fieldset>") ;
	       	out.print ("<legend><b>") ;
	       	out.print (getTextFromResource("AboutTag.copyright.info.txt")) ;
	       	out.println ("</b></legend>") ;
	       	out.print ("<p align=\"center\"><span class=\"solutionsSmallHelpItem\">") ;
	       	// The text comes from getLegalNotice, which has already checked the configured years.
	       	out.print (getLegalNotice(settings)) ;
	       	out.println ("</span></p>") ;
	       	out.println ("</fieldset>") ;
	       	out.println ("") ;
	       	// Acknowledgements
	       	List acks = (List) request.getAttribute("com.ralnoro.framework.webapp.util.ACKNOWLEDGEMENTS") ;
			// The list is null only if doStartTag did not get as far as adding the built-in
			// acknowledgement.
			if (null != acks)
			{
		       	out.println ("<!-- Legal Acknowledgements Contents -->") ;
		       	out.println ("<p>") ;
		       	out.println ("<fieldset>") ;
		       	out.print ("<legend><b>") ;
		       	out.print (getTextFromResource("AboutTag.acknowledgements.txt")) ;
		       	out.println ("</b></legend>") ;
	       		Iterator it = acks.iterator() ;
				while (it.hasNext())
				{
					Acknowledgement ack = (Acknowledgement)it.next() ;
					out.print ("<p><span class=\"solutionsSmallHelpItem\">") ;
					out.print (ack.getText()) ;
					out.print ("</span>") ;
					// An entry without a URL is written as text only. An entry with a URL but no
					// label gets a link that shows only the arrow.
					String url = ack.getUrl() ;
					if (null != url)
					{
						out.print ("&nbsp;<a href=\"" + url + "\">&raquo;") ;
						String label = ack.getUrlLabel() ;
						if (null != label)
						{
							out.print(label) ;
						}
						out.print ("</a>") ;
					}
					out.println ("</p>") ;
				}
		       	out.println ("</fieldset>") ;
		       	out.println ("</p>") ;
		       	out.println ("<p>&nbsp;</p>") ;
		       	out.println ("") ;
			}
        }
        catch (Throwable t)
        {
        	// errors while writing the page are ignored
        }

        // The rest of the page is processed even if writing the About markup failed partway.
        return EVAL_PAGE ;

    }
    
    /**
     * Returns null when Version.Class is unset or names a class that cannot be found, and logs
     * both cases at debug level. Any other exception reaches the catch in doStartTag.
     */
    private VersionInfo getVersionInfo (HttpServletRequest request)
    {
        Properties settings = FrameworkHelper.getApplicationSettings (request) ;
        String versionClassName = settings.getProperty("Version.Class") ;
        if (null != versionClassName)
        {
            try
            {
                return VersionInfo.getVersionInfo (versionClassName) ;
            }
            catch (ClassNotFoundException cnfe)
            {
                logger.debug("Unable to locate the version class " + versionClassName + "specified in the application configuration for " + FrameworkHelper.getApplicationKey(request) + ".") ;
            }
        }
        else
        {
            logger.debug("No version class specified in the application configuration for " + FrameworkHelper.getApplicationKey(request) + ".") ;
        }
        return null ;
    }
        
    protected void addAcknowledgement (Acknowledgement ack, HttpServletRequest request)
    {
        // The list is created on the first call and stored on the request, and later calls append
        // to it. Entries keep call order, and duplicates are kept.
        List acknowledgements = (List) request.getAttribute("com.ralnoro.framework.webapp.util.ACKNOWLEDGEMENTS") ;
		if (null == acknowledgements)
		{
			acknowledgements = new ArrayList<Acknowledgement>() ;
			request.setAttribute ("com.ralnoro.framework.webapp.util.ACKNOWLEDGEMENTS", acknowledgements) ;
		}
        acknowledgements.add (ack) ;
    }
    
    protected void addAcknowledgements (HttpServletRequest request)
    {
        Properties settings = FrameworkHelper.getApplicationSettings (request) ;
    	String ack = settings.getProperty("application-acknowledgements") ;
    	if (null != ack && !"".equals(ack))
    	{
    		String[] acks = ack.split(",") ;
        	String license = settings.getProperty("application-acknowledgement-licenses") ;
        	// A missing license setting becomes an empty array, so any configured acknowledgement
        	// then takes the branch that turns off links.
        	String[] licenses = (null == license) ? new String[0] : license.split(",") ;
        	boolean showLicenses = true ;
        	// With fewer licenses than acknowledgements, every configured entry is shown without a
        	// link. Extra licenses are ignored.
        	if (licenses.length < acks.length) 
        	{
        		logger.error("Incomplete list of legal acknowledgements defined in web.xml; check the application-acknowledgement-licenses context parameter.") ;
        		showLicenses = false ;
        	}
        	for (int idx = 0; idx < acks.length; idx++)
    		{
        		Acknowledgement a = new Acknowledgement(getTextFromResource(acks[idx])) ;
        		String url = showLicenses ? licenses[idx] : null ;
        		if (showLicenses && !url.equalsIgnoreCase(NONE)) 
        		{
        			a.setUrl(url) ;
        			a.setUrlLabel ("LICENSE") ;
        		}
    			addAcknowledgement(a, request) ; 
    		}
    	}
    }
    
    /**
     * The parsed number is discarded; parsing only checks that the string is an integer, and the
     * original string is passed on. For example, a from-value of "abc" is logged and replaced by
     * the default start year, and a blank to-value becomes null.
     */
    protected String getLegalNotice (Properties settings)
    {
    	String start = settings.getProperty ("application-copyright-from") ;
    	if (null == start || "".equals(start.trim()))
    	{
    		start = COPYRIGHT_STARTS ;
    	}
    	else
    	{
    		try
        	{
        		Integer.parseInt(start) ;
        	}
        	catch (NumberFormatException nfe)
        	{
        		logger.error("Incorrect year value in application-copyright-from context parameter: " + start) ;
        		start = COPYRIGHT_STARTS ;
        	}
    	}
    	
    	String end = settings.getProperty("application-copyright-to") ;
    	if (null == end || "".equals(end.trim()))
    	{
    		end = null ;
    	}
    	else
    	{
        	try
        	{
        		// An invalid end year is logged and dropped rather than replaced, so only the
        		// start year reaches the statement.
        		Integer.parseInt(end) ;
        	}
        	catch (NumberFormatException nfe)
        	{
        		logger.error("Incorrect year value in application-copyright-to context parameter: " + end) ;
        		end = null ;
        	}
        	
    	}
    	
    	return SASLegalNotices.getLegalStatement (start, end, null, true) ;
    	
    }
    
    
}
