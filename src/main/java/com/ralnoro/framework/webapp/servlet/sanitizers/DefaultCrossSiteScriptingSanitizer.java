package com.ralnoro.framework.webapp.servlet.sanitizers;

import com.ralnoro.framework.commons.util.Sanitizer;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * DefaultCrossSiteScriptingSanitizer provides a default implementation for finding strings
 * which may contain javascript, script, or markup code that can lead
 * to security risks for the web application when included in a web page.
 * This implementation uses a regular expression to look for code that
 * may be used to serve cross site scripting attacks.
 * A default expression is defined and may be overridden
 * as needed using {@link #setExpression(String)}.
 */
public class DefaultCrossSiteScriptingSanitizer
    implements Sanitizer
{
    private static final Logger logger = Logger.getLogger(DefaultCrossSiteScriptingSanitizer.class);
    
    /**
     * Matches "<" or "%3C", then at least one non-newline character, then ">" or "%3E" on the same
     * line. For example, "a<b>c" matches, while "<>" and "<\n>" do not.
     */
    private String expression = "((%3C)|<)[^\n]+((%3E)|>)";
    private Pattern expressionPattern = Pattern.compile (expression) ;
    
    public void setExpression (String expression)
    {
        this.expression = expression ;
        // The new expression replaces the old one for every later call. An invalid expression
        // makes Pattern.compile throw PatternSyntaxException.
        expressionPattern = Pattern.compile (expression) ;
        if (logger.isInfoEnabled())
        {
            logger.info("Using expression '" + expression + "' to validate strings.");
        }
    }
    
    public boolean matches (String value)
    {
        if (null == value)
        {
            return false ;
        }
        // find() means a match anywhere in the value counts. The whole string does not have to
        // match.
        return expressionPattern.matcher(value).find() ;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.framework.commons.util.Sanitizer#sanitize(java.lang.String, java.lang.String)
     */
    public String sanitize(String name, String value)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Processing name, '" + name + "', and value '" + value + "'.");
        }   

        // Null in gives null out.
        if (null == value)
        {
            return null ;
        }
        
        String retval = value ;

        // Only matching values are HTML-escaped, for example "a<b>" becomes "a&lt;b&gt;".
        // Non-matching values are returned unchanged.
        if (matches (value))
        {
            retval = StringEscapeUtils.escapeHtml(value) ;
            if (logger.isDebugEnabled())
            {
                logger.debug("Sanitized value is now '" + retval + "'.");
            }
        }
        
        return retval ;

    }


}
