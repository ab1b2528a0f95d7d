package com.ralnoro.analytics.mfg.warranty.apwebapp.util;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * Simple static utility methods for the web application.
 * 
 */
public class WebUtil {

	public static final String BREAK_DELIMITER = ":";
	public static final String LIST_DELIMITER = "||";
	public static final String BREAK_HTML_TAG_DELIMITER = "<br>";
	public static final String DOUBLE_BREAK_HTML_TAG_DELIMITER = BREAK_HTML_TAG_DELIMITER+BREAK_HTML_TAG_DELIMITER;
	public static final String COMMA_SPACE_DELIMITER = ", ";
	public static final String COMMA_DELIMITER = ",";
	public static final String NEWLINE_DELIMITER = "\n";
	public static final String CRLF_DELIMITER = "\r\n";


    /**
     * Returns the context path as the servlet API gives it, which is "" for an application
     * deployed at the server root.
     */
    static public String getWebAppRootAlias(HttpServletRequest request) {
		return request.getContextPath();
	}
    
    /*
     * checks that the string is not null or blank
     */
    static public boolean isEmpty(String s) {
    	// Only null or zero length counts as empty, so a string holding only spaces returns false.
    	boolean rval = false;
    	if(s == null || s.length() == 0) {
    		rval = true;
    	}
    	return rval;
    }
    
    /**
     * The array must not be null, since its length is read at once. The result is a new modifiable
     * list holding the same element references.
     */
    static public List arrayToList(Object[] array) {
    	List rval = new ArrayList();
    	for(int i=0; i < array.length; i++) {
    		rval.add(array[i]);
    	}
    	return rval;
    }
    
	/**
	 * Computes and returns a URL (that can be used as the "href"
	 * attribute for an <a> tag in JSP files) given the application relative URL,
	 * by prefixing it with the context path of the web app.
	 * 
	 * @param request -- needed to get the web app context path
	 * @param relativeURL -- url that is relative to the
	 *                       web app, like "/omr/projects.do".
	 *                       
	 * @return URL including the web app context path.
	 *         <p/>
	 *         Example call from JSP, in a <a> tag, would look like
	 *         <p/>
	 *         <a href="<%=WebUtil.computeURL(request, "/omr/projects.do")%>">Projects</a>
	 */
	static public String computeURL(HttpServletRequest request, String relativeURL) {
		// No separator is inserted, so relativeURL must begin with "/". For a root deployment the
		// result is relativeURL unchanged.
		return request.getContextPath()+relativeURL;
	}
	
	// ALT signature
	static public String computeURL(PageContext context, String relativeURL)
		{return computeURL((HttpServletRequest)context.getRequest(), relativeURL);};

    /**
     * Obtains the full URL for the context root of the
     * application.
     *
     * @param request the HTTPServletRequest obtained from the context
     * @param relativeURL path within the current context root
     * @return the string containing the full URL
     */
    public static String computeFullURL( HttpServletRequest request, String relativeURL )
    {
    	// compute a fully qualified web application URL.
    	StringBuffer fullAppWebURL = new StringBuffer();
    	fullAppWebURL.append(request.getScheme()); // "http" or "https"
    	fullAppWebURL.append("://");
    	fullAppWebURL.append(request.getServerName());
    	fullAppWebURL.append(":");
    	fullAppWebURL.append(request.getServerPort());
    	fullAppWebURL.append(computeURL(request,relativeURL));

        return fullAppWebURL.toString();
    }


    /**
     * Computes the URL for an element in the Analytics Portal.
     *
     * @param request the HTTPServletRequest obtained from the context
     * @param relativeURL path within the Portal context root
     * @return the string containing the full URL
     */
    public static String computePortalURL( HttpServletRequest request, String relativeURL )
    {
        // compute a fully qualified URL to an element in the Portal context root (or application).
        StringBuffer fullAppWebURL = new StringBuffer();
        fullAppWebURL.append(request.getScheme()); // "http" or "https"
        fullAppWebURL.append("://");
        fullAppWebURL.append(request.getServerName());
        fullAppWebURL.append(":");
        fullAppWebURL.append(request.getServerPort());
        // The fixed "/Portal" root is used in place of this application's context path.
        fullAppWebURL.append("/Portal");
        fullAppWebURL.append(relativeURL);

        return fullAppWebURL.toString();
    }


    /**
     * Returns the value of the first cookie whose name matches exactly and case-sensitively.
     * Returns null when the request carries no cookies or none matches.
     */
    static public String getCookieValue(HttpServletRequest request, String name) {
    	String rval = null;
    	Cookie[] cookies = request.getCookies();
    	if(cookies == null) {
    		return rval;
    	}
    	for(int i = 0; i < cookies.length; i++) {
    		if(cookies[i].getName().equals(name)) {
    			rval = cookies[i].getValue();
    			break;
    		}
    	}
    	return rval;
    }
    
    /**
     * Replaces all occurrences of {@code oldValue} with {@code newValue} in {@code text}
     * @param text - source text, or null
     * @param oldValue - value to replace
     * @param newValue - replacement value
     * @return the text with all replacements done, or null if {@code text} is null
     */
    static public String replaceString(String text, String oldValue, String newValue) {
        String rval = null;
        if(text != null) {
            StringBuffer buf = new StringBuffer(text);
            
            int index = buf.toString().indexOf(oldValue);
         
            while(index >= 0) {
                buf.replace(index, index + oldValue.length(), newValue);
                // The search resumes after the inserted text, so a replacement that contains
                // oldValue is not replaced again. For example, "aa" with "a" replaced by "aa"
                // gives "aaaa".
                index = buf.toString().indexOf(oldValue, index + newValue.length());
            }
            
            rval = buf.toString();
        }
        return rval;
    }


	/**
	 * Replace a null string with "".
	 *
	 * @param value
	 *            String to check for null.
	 *
	 * @return A zero length string if input is null, otherwise returns input.
	 */
	static public String checkNull( String value )
	{
		String rval = "";
		if (value != null) rval = value;
		return rval;
	} // end checkNull


	/**
	 * Format any stacktrace text for html output.  This will add html newlines
	 * and put <b>at</b> in bold.
	 *
	 * @param incomingMsg Incoming stack trace text.
	 *
	 * @return Updated stacktrace text for html output.
	 */
	static public String formatStackTraceText( String incomingMsg )
	{
		StringBuffer rval = new StringBuffer();

		// The tokenizer skips empty tokens, so blank lines in the trace are dropped, and trim
		// strips any trailing "\r".
		StringTokenizer tokenizer =
			new StringTokenizer(incomingMsg, "\n");

		while (tokenizer.hasMoreTokens())
		{
			String line = tokenizer.nextToken().trim();
			// The line is already trimmed, so indented frames match too. substring(2) keeps the
			// space, so "at x.y()" becomes "<b>&nbsp;&nbsp;at</b> x.y()".
			if (line.startsWith("at "))
				line = "<b>&nbsp;&nbsp;at</b>" + line.substring(2);

			rval.append(line).append("<br>");
		}

		return rval.toString();
	}


    /**
     * Replace reserved xml characters based on the xml encoding standards.
     *
     * @param text tag text.
     *
     * @return modified text with reserved xml characters replaced.
     */
    static public String encodeXML(String text)
    {
      StringBuffer buffer = new StringBuffer();
      char[] block = text.toCharArray();
      int size = block.length;
      // last marks the start of the pending run of unchanged characters. That run is copied in one
      // append when an entity is written, e.g. "a<b" gives "a&lt;b".
      int last = 0;

      for (int i = 0; i < size; i++) {
        char ch = block[i];
        String entity = null;

        switch(ch) {
          case '<': // 60
            entity = "&lt;"; // 38,108,116,59
            break;
          case '>': // 62
            entity = "&gt;"; // 38,103,116,59
            break;
          case '&': // 38
            entity = "&amp;"; // 38,97,109,112,59
            break;
          case '"': // 34
            entity = "&quot;"; // 38,113,117,111,116,59
            break;
          case '\'': // 39
            entity = "&#39;"; // 38,35,51,57,59
        }

        if (entity != null) {
          buffer.append(block, last, i - last);
          buffer.append(entity);
          last = i + 1;
        }
      }

      // Copies the tail after the last replaced character, or the whole text when nothing was
      // replaced.
      if (last < size) buffer.append(block, last, size - last);
      return buffer.toString();
    } // end encodeXML

    // Decoder matching table.
    private static char[][] _entityMatcher =
    {
      {'l','t',';','<'}, // 38,108,116,59 &lt;
      {'g','t',';','>'}, // 38,103,116,59 &gt;
      {'a','m','p',';','&'}, // 38,97,109,112,59 &amp;
      {'q','u','o','t',';','"'}, // 38,113,117,111,116,59 &quot;
      {'#','3','9',';','\''}, // 38,35,51,57,59 &#39;

      {';'} // Break as failed match.
    };

    /**
     * Replace encoded xml entities back to reserved xml characters
     * based on the xml encoding standards.
     *
     * @param text tag text containing encoded entities.
     *
     * @return modified text w/ reserved xml characters instead of entities.
     */
    static public String decodeXML(String text)
    {
      StringBuffer buffer = new StringBuffer();
      char[] block = text.toCharArray();
      int size = block.length;
      int last = 0;

      for (int i = 0; i < size; i++) {
        char ch = block[i];
        if (ch == '&') {

          // Next character.
          int j = i+1;

          // Replacement character (';' represents failure).
          char chReplace = ';';

          // Trace decoding.
          int k = 0;
          // Each matcher row holds the characters after '&' up to ';', followed by the decoded
          // character. The rows are tried in order, and the single-';' row stops the search. An
          // unknown entity such as "&nbsp;" is left as it stands.
          while (_entityMatcher[k][0] != ';' && j < size) {
            if (_entityMatcher[k][j-i-1] != block[j]) {
              // Reset and try the next entity due to mismatch.
              j = i+1;
              k++;
              continue;
            }
            else if (block[j] == ';') {
              // Good match and replacement found.
              chReplace = _entityMatcher[k][j-i];
              break;
            }
            else {
              // Match consequetive characters.
              j++;
            }
          } // end while k

          if (chReplace != ';') {
            buffer.append(block, last, i - last);
            buffer.append(chReplace); // Decoded entity.
            // Skips past the ';', and the loop's i++ resumes after it. Decoding is a single pass,
            // so "&amp;lt;" gives "&lt;" and not "<".
            last = j + 1;
            i = j; // Update loop index correctly.
          }

        } // end if ch==&
      } // end for i=0

      if (last < size) buffer.append(block, last, size - last);
      return buffer.toString();
    } // end decodeXML

	/**
	 * Escape JavaScript characters in content so server objects
	 * aren't interpreted as JavaScript objects.
	 *
	 * @param input String to change.
	 * @param escape Characters to process.
	 *
	 * @return Update input string.
	 */
	 static public String applyEscapeProcessing( String input, String escape )
		throws ServletException
	{
		   String output = input;

		   try
		   {
			// Input that does not contain escape is returned as the same object.
			if (input.indexOf(escape) != -1)
			{
				StringBuffer sbOutput = new StringBuffer("");
				// StringTokenizer treats escape as a set of delimiter characters and merges runs
				// of them. So with escape "'", "a''b" gives "a\'b", and "'x'" gives "\'x\'"
				// through the start and end checks.
				StringTokenizer tokens = new StringTokenizer(input,escape);

				if (input.startsWith(escape))
					sbOutput.append("\\" + escape);

				while(tokens.hasMoreTokens())
				{
					String token = tokens.nextToken();
					sbOutput.append(token);
					if (tokens.hasMoreTokens())
					{
						sbOutput.append("\\" + escape);
					}
				}

				if (input.endsWith(escape))
					sbOutput.append("\\" + escape);

				output = sbOutput.toString();
			}
		   } catch (Exception e)
		   {
				throw new ServletException("Error tokenizing escape strings", e);
		   }
		   return(output);
	 }

	/**
	 * Obtains locale-appropriate comparator for strings.
	 * @param locale locale string in Java standard form, as in "fr_CA".
	 * @param ignoreCase whether or not to ignore case in comparison
	 * @return Comparator that can be used in sorting or other comparison operations.
	 */
	 static public Comparator getComparator(String locale, boolean ignoreCase) {
		 return MiscUtil.getComparator(locale, ignoreCase);
	 }

	/**
	 * Obtains locale-appropriate comparator for strings.
	 * @param locale locale descriptor 
	 * @param ignoreCase whether or not to ignore case in comparison
	 * @return Comparator that can be used in sorting or other comparison operations.
	 */
	 static public Comparator getComparator(Locale locale, boolean ignoreCase) {
		 return MiscUtil.getComparator(locale, ignoreCase);
	 }

}
