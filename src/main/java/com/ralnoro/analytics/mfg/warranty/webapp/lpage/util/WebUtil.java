package com.ralnoro.analytics.mfg.warranty.webapp.lpage.util;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.RB;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.servlet.util.URLEncoder;
import com.ralnoro.util.BaseStringComparator;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.swing.table.TableModel;

/**
 * Static helpers for servlets and JSP pages: URL building, string escaping, resource lookup and
 * paging.
 */
public class WebUtil {

    public static final String BREAK_DELIMITER = ":";
    public static final String LIST_DELIMITER = "||";
    public static final String BREAK_HTML_TAG_DELIMITER ="<br>";
    public static final String DOUBLE_BREAK_HTML_TAG_DELIMITER = BREAK_HTML_TAG_DELIMITER + BREAK_HTML_TAG_DELIMITER;
    public static final String COMMA_SPACE_DELIMITER = ", ";
    public static final String COMMA_DELIMITER = ",";
    public static final String NEWLINE_DELIMITER = "\n";
    public static final String CRLF_DELIMITER = "\r\n";
    
    public static String getWebAppRootAlias(HttpServletRequest request) {
        return request.getContextPath();                
    }
    
    /**
     * A whitespace-only string counts as empty, as does null.
     */
    public static boolean isEmpty(String s) {
        boolean rval = false;
        if (s == null || s.trim().length() == 0) {
            rval = true;
        }
        return rval;
    }

    public static List arrayToList(Object[] array) {
        List rval = new ArrayList();
        for (int i=0; i < array.length; i++) {
            rval.add(array[i]);
        }
        return rval;
    }
    
    public static String computeURL(HttpServletRequest request, 
            String relativeURL) {
        
        // The context path is "" for the root application and otherwise starts with "/", so
        // relativeURL should begin with "/".
        return request.getContextPath() + relativeURL;
    }
    
    /**
     * Computes the URL for the specified relative path.
     * 
     * @param context The current page's context.
     * @param relativeURL The URL for which to compute the absolute path.
     */
    public static String computeURL(PageContext context, 
                                   String relativeURL) {
        
        return computeURL((HttpServletRequest)context.getRequest(), relativeURL);
    }
    
    public static String computeFullURL(HttpServletRequest request, 
           String relativeURL)
    {
        return new StringBuffer()
                .append(request.getScheme())
                .append("://")
                .append(request.getServerName())
                .append(":")
                .append(request.getServerPort())
                .append(computeURL(request, relativeURL)).toString();

    }
    
    public static String computePortalURL(HttpServletRequest request, 
            String relativeURL)
    {
        // The request's context path is ignored; the path always starts at "/SASPortal".
        return new StringBuffer()
        .append(request.getScheme())
        .append("://")
        .append(request.getServerName())
        .append(":")
        .append(request.getServerPort())
        .append("/SASPortal")
        .append(relativeURL)
        .toString();
        
    }

    public static String getCookieValue(HttpServletRequest request, String name) {
        String rval = null;
        Cookie[] cookies = request.getCookies();
        // getCookies() returns null when the request carries no cookies
        if (cookies == null) {
            return rval;
        }
        for (int i=0; i < cookies.length; i++) {
            // The first cookie with a matching name wins, and names are compared case-sensitively.
            if (cookies[i].getName().equals(name)) {
                rval = cookies[i].getValue();
                break;
            }
        }
        return rval;
    }

    public static String replaceString(String text, String oldValue, String newValue) {

        String rval = null;

        if (text != null)

        {

            StringBuffer buf = new StringBuffer(text);

            // The search resumes after the inserted text, so a newValue that contains oldValue is
            // not replaced again. For example, "a" to "aa" on "aa" gives "aaaa".
            for (int index = (buf.toString().indexOf(oldValue));

            index >= 0;

            index = (buf.toString().indexOf(oldValue,

            index + (newValue.length()))))

            {

                buf.replace(index, index + oldValue.length(), newValue);

            }

            rval = buf.toString();
        }
        return rval;
    }

    public static String checkNull(String value)

    {

        String rval = "";

        if (value != null)
            rval = value;

        return rval;
    }

    public static String formatStackTraceText(String incomingMsg) {

        StringBuffer rval = new StringBuffer();
        // StringTokenizer skips empty lines, so blank lines do not produce extra breaks.
        StringTokenizer tokenizer = new StringTokenizer(incomingMsg, "\n");

        while (tokenizer.hasMoreTokens()) {

            String line = tokenizer.nextToken();
            line = line.trim();

        // Lines are trimmed first, so indented "at" lines match. substring(2) keeps the space
        // after "at", e.g. "at X.y(X.java:1)" becomes "<b>&nbsp;&nbsp;at</b> X.y(X.java:1)".
        if (line.startsWith("at "))

            {

                line = "<b>&nbsp;&nbsp;at</b>" + line.substring(2);

        }

        rval.append(line).append("<br>");
    }

    return rval.toString();
}

    /**
     * Escapes the five XML special characters, e.g. "a<b" becomes "a&lt;b". Unchanged runs are
     * copied in bulk between them.
     */
    public static String encodeXML(String text) {

        StringBuffer buffer = new StringBuffer();
        char[] block = text.toCharArray();
        int size = block.length;
        int last = 0;

        for (int i = 0; i < size; i++) {

            char ch = block[i];
            String entity = null;

            switch (ch) {
                case '<':
                    entity = "&lt;";
                    break;

                case '>':
                    entity = "&gt;";
                    break;

                case '&':
                    entity = "&amp;";
                    break;

                case '\"':
                    entity = "&quot;";
                    break;

                case '\'':
                    entity = "&#39;";
                    break;
                }

            if (entity != null) {

                // Flush the unchanged run before the special character, then skip past it.
                buffer.append(block, last, i-last);
                buffer.append(entity);
                last = i+1;
        }
    }

    if (last < size) {

        buffer.append(block, last, size-last);
        }

        return buffer.toString();
    }
    

    /**
     * Each row holds the entity name after '&', up to and including ';', followed by the decoded
     * character. A row whose first element is ';' stops the search.
     */
    private static char[][] _entityMatcher =

    {   {'l', 't', ';' , '<' },

        {'g', 't', ';' , '>' },

        {'a', 'm', 'p', ';', '&' } ,

        {'q', 'u', 'o', 't', ';', '"' },

        {'#', '3', '9', ';', '\''},

        {';'} }; 
        // the last row marks the end of the table
    

    public static String decodeXML(String text) {

        StringBuffer buffer = new StringBuffer();
        char[] block = text.toCharArray();
        int size = block.length;
        int last = 0;

        for (int i = 0; i < size; i++) {

            char ch = block[i];
            if (ch == '&') 
                {
                    int j = i+1;
                    // ';' means "no match yet"; this works because no row decodes to ';'.
                    char chReplace = ';'; // not defined ...
                    int k = 0;
                    
                    // j advances through the input while it matches row k at position j-i-1. On a
                    // mismatch, j is reset and the next row is tried. An unknown entity, or input
                    // ending before ';', leaves '&' and the following text unchanged; "&amp;x"
                    // becomes "&x".
                    while (j < size && _entityMatcher[k][0] != ';') {
                        if (_entityMatcher[k][j-i-1]!=block[j]) {
                            j = i+1;
                            k++;
                            continue;
                        }
                        if (block[j]==';') {
                            // match complete.  put in the char instead ...
                            chReplace = _entityMatcher[k][j-i];
                            break;
                        }
                        j++;
                    }
                    if (chReplace!=';') 
                    {    
                        buffer.append(block, last, i-last);
                        buffer.append(chReplace);
                        // Resume after the entity's ';'.
                        last = j+1;
                        i = j;
                    }
                    
            }
    } 

    if (last < size) {

        buffer.append(block, last, size-last);
        }

        return buffer.toString();
    }

    /**
     * Backslashes are escaped first, so the backslashes added before quotes are not escaped again.
     * Null input returns null.
     */
    public static String applyEscapeProcessing(String input)
    throws ServletException {
    String finalResult = null;

    if (input != null) {
        String escape = "\\";
        String result1 = applyEscapeProcessing(input, escape);
        escape = "\'";
        String result2 = applyEscapeProcessing(result1, escape);
        escape = "\"";
        finalResult = applyEscapeProcessing(result2, escape);
    }
    return finalResult;
}

    public static String applyEscapeProcessing(String input, String escape)
    throws ServletException {
    // Input without the escape string is returned unchanged. Otherwise each occurrence gets a
    // backslash, e.g. "it's" with "'" becomes "it\'s".
    String output = input;
    try {
        if (input.indexOf(escape) != -1) {
            StringBuffer sbOutput = new StringBuffer("");
            StringTokenizer tokens = new StringTokenizer(input, escape, true);

            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();

                if (token.equals(escape)) {
                    sbOutput.append("\\" + escape);
                } else {
                    sbOutput.append(token);
            }
        }

        output = sbOutput.toString();
    }
    return output;

} catch (Exception e) {
    throw new ServletException("Error tokenizing escape strings", e);
}
}

    // Resource string for the locale of the current request
    public static String getStringResource(String key, HttpServletRequest request) {
        // The locale is read from the "user.locale" request attribute and is null if that
        // attribute was never set.
        Locale locale = (Locale)request.getAttribute("user.locale");
        String value = WebUtil.getStringResource(key, locale);
        return value;

}

    public static String getStringResource(String key, Locale locale) {
    String value = null;

    // Get the text string corresponding to key
    try {
        // Any lookup failure falls back to the key itself, so a missing resource shows its key on
        // the page.
        value = RB.getStringResource(key, locale);
    } catch (Exception e) {
    }// The key does not exist
        
// If the key does not exit then use the key
if (value == null) {
    value = key;
}

    return value;
}
    
    public static String getStringResource(String key, Object[] arguments, HttpServletRequest request ) {
        Locale locale = (Locale)request.getAttribute("user.locale");
        String value = WebUtil.getStringResource(key, arguments, locale);
        return value;       
    }
    
    public static String getStringResource(String key, Object[] arguments, Locale locale) {
    String value = null;

    // Get the text string corresponding to key
    try {
        String pattern = RB.getStringResource(key, locale);
        // A formatting failure also falls back to the raw key, not the unformatted pattern.
        value = MessageFormat.format(pattern, arguments);
    } catch (Exception e) {
    }// The key does not exist
        
        // If the key does not exit then use the key
        if (value == null) {
            value = key;
        }

    return value;
    }

    public static String makePortletAction(String portletName,String actionName) {
        String portalPath = Config.getInstance().getParamValue("portalPath");
        String portletAction = portalPath + "/" + portletName + "/" + actionName;
        return portletAction;
    }

    /**
     * Gets the column page size
     * @param table
     * @param columnPageSize
     * @return columnPageSize
     */
    public static int getColumnPageSize(TableModel table, int columnPageSize) {
        // A non-positive or too-large size means showing all columns; e.g. 50 with 12 columns
        // gives 12.
        if (columnPageSize > table.getColumnCount() || columnPageSize <= 0){
            Log.getInstance(WebUtil.class).debug("Invalid Column Page Size:"+columnPageSize);
            columnPageSize = table.getColumnCount();
        }
        return columnPageSize;
    }

    /**
     * Gets the row page size
     * @param table
     * @param rowPageSize
     * @return rowPageSize
     */
    public static int getRowPageSize(TableModel table, int rowPageSize) {
        // Same rule as for columns: out-of-range sizes fall back to the full row count.
        if (rowPageSize > table.getRowCount() || rowPageSize <= 0) {
            Log.getInstance(WebUtil.class).debug("Invalid Row Page Size:"+rowPageSize);
            rowPageSize = table.getRowCount();
        }
        return rowPageSize;
    }

    public static int getSelectedRowNumber(HttpServletRequest request) {
        String rowNumber = request.getParameter("rowNumber");
        // Integer.parseInt throws NumberFormatException when the parameter is missing or not
        // numeric.
        int row = Integer.parseInt(rowNumber);
        return row;
    }

    /**
     * Returns the current locale from the provided HttpServletRequest.
     *
     * @param request the HttpServletRequest containing the locale
     *
     * @return the current locale
     */
    public static Locale getLocale(HttpServletRequest request) {
        Locale locale = (Locale)request.getAttribute("user.locale");
        return locale;
    }

    /**
     * Concatenates the String representations of the objects in the list
     * separating each representation by the provided separator.
     *
     * @param elements  a list of objects
     * @param separator A character to separate the objects
     * @return a String that combines all of the objects with the separator
     */
    public static String concatenate(List elements, String separator) {
        StringBuffer sb = new StringBuffer();

        Iterator iter = elements.iterator();
        while(iter.hasNext()) {
            Object obj = iter.next();

            // Null elements appear as "null". An empty list gives "", and no separator is added
            // after the last element.
            sb.append(String.valueOf(obj));

            if (iter.hasNext()) {
                sb.append(separator);
            }
        }

        return sb.toString();
    }

    public static BaseStringComparator createBaseStringComparator(Locale locale)
    {
       Config cfg = Config.getInstance();
       String result = cfg.getParamValue("table.case.sensitive.string.sorting");
       // A missing parameter gives false, so sorting is case-insensitive by default.
       boolean isCaseSensitive = Boolean.valueOf(result).booleanValue();
       BaseStringComparator stringComparator = new BaseStringComparator(SASCollatorFactory.createCollator(locale));
       stringComparator.setCaseSensitive(isCaseSensitive);
       return stringComparator;
    }
    
    public static String encode(String text,HttpServletRequest request)
    {
        String encodedText = text;
        
        if (text != null) 
        {
            String encoding = request.getCharacterEncoding();
            
            // Requests that declare no character encoding are encoded as UTF-8.
            if (encoding == null || encoding.length() == 0) {
                encoding="UTF-8";
            }
            
            try
            {  
                encodedText = URLEncoder.encodeURL(text, encoding);
            } 
            catch (UnsupportedEncodingException exc)
            {
                Log logger = Log.getInstance(WebUtil.class);
                // On an unsupported encoding, the text is returned unencoded.
                logger.debug("Unable to Encode attribute label[" + text+ "] ");
            }
        }
        return encodedText;
        
    }
    
    /**
     * Returns the request scheme set in the configuration. If no parameter
     * was set there, the scheme of the request followed by "://" is returned.
     */
    public static String getRequestScheme(HttpServletRequest request)
    {
        Config cfg = Config.getInstance();
        String requestScheme =
            cfg.getParamValue("warrantyWebappRequestScheme");
        // A configured value is used as is and must include the "://" itself.
        if (requestScheme == null)
        {
            requestScheme = request.getScheme() + "://";
        }
        return requestScheme;
    }


}
