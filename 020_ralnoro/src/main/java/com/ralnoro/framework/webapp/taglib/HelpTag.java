package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.config.UrlGeneratorInterface;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.PreferenceHelper;
import com.ralnoro.framework.webapp.i18n.RB;
import com.ralnoro.framework.webapp.util.CachedQuickHelpTopic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;

/**
 * The <code>&lt;sas:help&gt;</code> tag provides a user the ability to display help text to accompany a page.
 * <p>
 * The text is either read from a property file or from the SAS Solution Help System (SASDoc).
 * 
 * <pre>
 *    &lt;sas:help /&gt;
 * </pre>
 * 
 * <p>
 * <code>helpsrc</code> is the source of the help topic.  
 * <code>pagekey</code> is the topic key used to retrieve help.  
 * <code>topic</code> is the SASDoc topic used to retrieve help.  Overrides the pagekey value.  
 * <code>docset</code> is the application site docset.  
 * <code>cached</code> is a flag indicating whether to use cached help topic from SASDoc.
 */
public class HelpTag extends BaseMessageTag {

	/**
	 * serialVersionUID (long)
	 */
	private static final long serialVersionUID = 1L;

	/**
     * logging instance
     */
	private static final Logger logger = Logger.getLogger(HelpTag.class);

	//---- Variables Used for Template replacement

	/**
	 * SASDOC_SOFTWARE_COMPONENT (String)
	 */
	public static final String SASDOC_SOFTWARE_COMPONENT = "SASDoc";

	/**
	 * HELP (String)
	 */
	public static final String HELP = "HELP";

	/**
	 * HELPID (String)
	 */
	public static final String HELPID = "HELPID";

	/**
	 * MORE_HELP (String)
	 */
	public static final String MORE_HELP = "MORE_HELP_LABEL";

	/**
	 * CLEAR (String)
	 */
	public static final String CLEAR = "CLEAR_HELP_LABEL";

	/**
	 * TOPIC (String)
	 */
	public static final String TOPIC = "HELP_TOPIC";

	/**
	 * TOGGLE (String)
	 */
	public static final String TOGGLE = "DISPLAY_TOGGLE";

	/**
	 * Literal to indicate that quickhelp should be read from a properties file.
	 */
	final static String RES = "res";

	/**
	 * Literal to indicate that quickhelp should be read from the SASdoc help system.
	 */
	final static String SASDOC = "SASdoc";

	/**
	 * Prefix for SASdoc quickhelp file.
	 */
	final static String QHELP = "qhelp_";

	/**
	 * Extension for SASdoc quickhelp file.
	 */
	final static String SASDOC_TOPIC_EXT = ".htm";

	/**
	 * Parameters for SASdoc quickhelp.
	 */
	final static String SASDOC_COMMANDS = "_bodyOnly=true";

	/**
	 * Name of quickhelp cache.
	 */
	public static final String CACHE = "sas_solutions_help_cache";

	/**
	 * Size of quickhelp cache.
	 */
	public static final int CACHE_SIZE = 50;

	/**
	 * Default quickhelp template.
	 */
	protected static final String DEFAULT_TEMPLATE = "quick_help";

	//---- instance variables
	private String helpsrc = SASDOC;

	private String pageKey = null;

	private String _topic = null;

	private String docset = null;

	private boolean quickHelp = true;

	private boolean cached = true;

	/**
	 * Construct a new HelpTag instance, setting the theme template.
	 */
	public HelpTag() {
		super.setTemplate(DEFAULT_TEMPLATE);
	}

	/**
	 * Set the help source. Any value other than "res" or "SASdoc" falls back to "res".
	 * 
	 * @param src the help source.
	 */
	public void setHelpsrc(String src) {
		// Comparison ignores case, and src must not be null. A recognised value is stored as
		// given, so "sasdoc" stays lower case; getQuickHelpTopic also compares ignoring case.
		if (!src.equalsIgnoreCase(RES) && !src.equalsIgnoreCase(SASDOC)) {
			helpsrc = RES;
		} else {
			helpsrc = src;
		}
	}

	/**
	 * Retrieve the help source.
	 * 
	 * @return the help source.
	 */
	public String getHelpsrc() {
		return helpsrc;
	}

	/**
	 * Retrieve the page key: the defined help topic if present, otherwise the attribute value,
	 * otherwise the page key stored in the request.
	 * 
	 * @return the page key.
	 */
	public String getPageKey() {
		// Retrieve the key defined as help topic, if present.
		String defined = getDefinedTopic();
		// Precedence is the request attribute sas.framework.helpTopic, then the pagekey attribute,
		// then the request's sas.framework.PageKey. The result is null when none of them is set.
		if (null != defined) {
			return defined;
		}
		if (null != pageKey) {
			return pageKey;
		} else {
			return (String) pageContext.getAttribute("sas.framework.PageKey", PageContext.REQUEST_SCOPE);
		}
	}

	/**
	 * Set the page key (SASDoc topic id).
	 * 
	 * @param key the key value.
	 */
	public void setPageKey(String key) {
		pageKey = key;
	}

	/**
	 * Get the topic for the quick help.
	 * 
	 * @return topic.
	 */
	public String getTopic() {
		// An explicit topic attribute wins over every page key source.
		if (null != _topic) {
			return _topic;
		}

		return getPageKey();
	}

	/**
	 * Set the docset for help content located in SASDoc.
	 * 
	 * @param docs the topic document set.
	 */
	public void setDocset(String docs) {
		docset = docs;
	}

	/**
	 * Get the document set.
	 * 
	 * @return docset.
	 */
	public String getDocset() {
		return docset;
	}

	/**
	 * Set the topic to display in QuickHelp.
	 * 
	 * @param topic the topic id.
	 */
	public void setTopic(String topic) {
		_topic = topic;
	}

	/**
	 * Retrieve the cached flag.
	 * 
	 * @return <code>true</code> if the help topic cache should be used.
	 */
	public boolean isCached() {
		return cached;
	}

	/**
	 * Set the help topic cached flag.
	 * 
	 * @param flag the cached flag value.
	 */
	public void setCached(boolean flag) {
		cached = flag;
	}

	/**
	 * Render the quick help.
	 */
	@Override
	public int doStartTag() throws JspException {

		final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		// An included page renders nothing and leaves the request attributes untouched.
		if (FrameworkHelper.isIncluded(request)) {
			return SKIP_BODY;
		}

		final String readMore = getTopic();
		// This attribute is set on every non-included render, even when quick help is turned off
		// below. "NONE" is stored when no topic resolves, so the attribute is never null.
		if (null != readMore) {
			pageContext.setAttribute("sas.framework.taglib.HelpScriptTag.page", readMore, PageContext.REQUEST_SCOPE);
		} else {
			pageContext.setAttribute("sas.framework.taglib.HelpScriptTag.page", "NONE", PageContext.REQUEST_SCOPE);
		}

		boolean helpToggle = false;
		// Check whether quick help is turned on
		helpToggle = PreferenceHelper.isQuickHelpOn(request);
		// Either the user preference or the quickHelp attribute can suppress rendering.
		if (!helpToggle || !isQuickHelp()) {

			// quick help is not rendered; flag it and record the docset
			request.setAttribute("sas.framework.webapp.quick.help.off", Boolean.TRUE);
			Properties settings = FrameworkHelper.getApplicationSettings(request);
			final String doc = getDefinedDocSet(settings);
			// The docset is recorded here because getSASDocURL, which records it otherwise, is not
			// reached on this path.
			pageContext.setAttribute("sas.framework.topic.docset", doc, PageContext.REQUEST_SCOPE);
			return SKIP_BODY;
		}

		// get the quick help text either from cache (if any) or from sas doc      
		final String helpid = FrameworkHelper.getHelpId(request);
		final String helpText = getQuickHelpTopic();

		JspWriter writer = pageContext.getOut();

		// Text of zero or one character renders nothing, and helpText must be non-null. A failed
		// encoding lookup yields an empty string, so that case ends here.
		if (helpText.length() > 1) {
			try {
				// must render the template to the standard output
				Dictionary dictionary = new Dictionary();
				dictionary.set(HELPID, helpid);
				Locale userLocale = getUserLocale();
				// A label attribute overrides the localized default.
				dictionary.set(HELP, (null == getLabel()) ? RB.getString("QuickHelp.txt", userLocale) : getLabel());
				// This line is only reached with helpToggle true, so it always yields "block".
				dictionary.set(TOGGLE, helpToggle ? "block" : "none");
				dictionary.set("ICON", getImagesPath(false) + getIcon());
				dictionary.set("IMAGE_PATH", getImagesPath(true));
				dictionary.set("TITLE_STYLE", getTitleStyleClass());
				dictionary.set("TEXT_STYLE", getStyleClass());
				dictionary.set("BG_STYLE", getBgStyleClass());
				dictionary.set("MESSAGE", helpText);
				dictionary.set(TOPIC, readMore);
				dictionary.set(MORE_HELP, RB.getString("MoreHelp.txt", userLocale)); //$NON-NLS-1$
				dictionary.set(CLEAR, RB.getString("ClearHelp.txt", userLocale)); //$NON-NLS-1$
				writer.println(applyTemplate(dictionary, getTemplate()));
			} catch (ThemeException te) {
				throw new JspException("HelpTag. " + te.getMessage(), te);
			} catch (IOException e) {
				throw new JspException("HelpTag. " + e.getMessage(), e);
			}
		}
		return SKIP_BODY;
	}

	/**
	 * Obtain the help text from the appropriate location based
	 * on the value of the helpsrc attribute.
	 */
	protected String getQuickHelpTopic() {
		// if quick help is set to the resource            
		// and resources are to be read from a properties file
		if (getHelpsrc().equalsIgnoreCase(RES)) {
			// With no page key the resource key is the empty string.
			return getTextFromResource(getResourceKeyName());
		} else {
			// read the help text from cache or from SASDoc
			if (isCached()) {
				return getCachedHelpText();
			} else {
				return getHelpTextFromSASDoc();
			}
		}
	}

	/**
	 * Retrieve the cached quick help text, loading it from SASDoc when not cached yet.
	 * 
	 * @return the help text.
	 */
	protected String getCachedHelpText() {
		final ServletContext sc = pageContext.getServletContext();
		LRUMap cachedTopics;
		synchronized (sc) {
			cachedTopics = (LRUMap) sc.getAttribute(CACHE);

			// There is one cache per servlet context, created on first use and shared by all requests.
			// When it is full, the least recently used topic is evicted.
			if (null == cachedTopics) {
				cachedTopics = new LRUMap(getCacheSize());
				sc.setAttribute(CACHE, cachedTopics);
			}
		}

		final String lang = getDocLanguage(getUserLocale());
		final String pagekey = getTopic();
		final Properties settings = FrameworkHelper.getApplicationSettings((HttpServletRequest) pageContext.getRequest());
		final String docs = getDefinedDocSet(settings);
		// Language, docset and topic together form the key, so the same topic in "en" and "fr" is
		// cached twice.
		final String key = CachedQuickHelpTopic.createKey(lang, docs, pagekey);
		CachedQuickHelpTopic topic;
		synchronized (cachedTopics) {
			topic = (CachedQuickHelpTopic) cachedTopics.get(key);
		}

		if (null == topic) {
			final String text = getHelpTextFromSASDoc();
			topic = new CachedQuickHelpTopic(lang, docs, pagekey, text);
			if (!"Help topic not available. Check your SASDoc configuration.".equals(text)) {
				synchronized (cachedTopics) {
					cachedTopics.put(key, topic);
				}
			}
		}

		return topic.getHelpText();
	}

	/**
	 * Gets the help text for the current page from SASDoc.
	 * 
	 * @return the help text.
	 */
	protected String getHelpTextFromSASDoc() {
		BufferedReader in = null;
		HttpURLConnection uc;
		InputStreamReader isr;
		String line, transcodedText = null, encoding = null;
		StringBuffer topic = new StringBuffer();

		try {
			String sasDocURL = getSASDocURL();
			// A null docset is appended as the text "null", because encode passes null through,
			// e.g. ".../en/null.hlp/qhelp_users.htm". This check catches an undefined docset
			// before any connection is opened.
			if (sasDocURL.contains("null.hlp")) {
				if (logger.isDebugEnabled()) {
					logger.debug("Quickhelp is not available for this page: " + getTopic());
				}
				Locale userLocale = getUserLocale();
				return RB.getString("HelpTag.no.quick.help.txt", userLocale);
			}

			URL url = new URL(sasDocURL);
			uc = (HttpURLConnection) url.openConnection();
			int statusCode = uc.getResponseCode();
			// Any 4xx or 5xx status returns a fixed, non-localized message instead of the body.
			if (statusCode >= 400) {
				if (logger.isDebugEnabled()) {
					logger.debug("Received error status code from HTTP request" + statusCode);
				}
				return "Help topic not available. Check your SASDoc configuration.";
			}
			String contentType = uc.getContentType();
			int charsetIndex = -1;
			// Charset extraction, e.g. "text/html; charset=ISO-8859-1; x=y" gives "ISO-8859-1".
			// Without a charset parameter, UTF-8 is used.
			if (null != contentType) {
				charsetIndex = contentType.indexOf("charset=");
			}
			if (charsetIndex >= 0) {
				encoding = contentType.substring(charsetIndex + "charset=".length());
				int semiIndex = encoding.indexOf(";");
				if (semiIndex > 0) {
					encoding = encoding.substring(0, semiIndex);
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Character encoding: " + encoding);
				}
				isr = new InputStreamReader(uc.getInputStream(), encoding);
			} else {
				isr = new InputStreamReader(uc.getInputStream(), "UTF-8");
			}
			in = new BufferedReader(isr);

			// readLine drops line terminators; the appended space keeps words on adjacent lines
			// apart.
			while (null != (line = in.readLine())) {
				topic.append(line);
				topic.append(" ");
			}
			in.close();
			transcodedText = topic.toString();
		} catch (MalformedURLException mue) {
			if (logger.isDebugEnabled()) {
				logger.debug("Error reading URL for " + SASDOC_SOFTWARE_COMPONENT + " SoftwareComponent:" + mue.getMessage());
			}
			return "Help topic not available. Check your SASDoc configuration.";
		} catch (UnsupportedEncodingException uee) {
			// The InputStreamReader constructor throws this before any line is read, so the buffer
			// is empty and the method returns an empty string.
			transcodedText = topic.toString();
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to transcode text to UTF-8; using source encoding " + "('" + encoding + "').");
			}
		} catch (IOException ioe) {
			if (logger.isDebugEnabled()) {
				logger.debug("Error reading URL for " + SASDOC_SOFTWARE_COMPONENT + " topic:" + ioe.getMessage());
			}
			return "Help topic not available. Check your SASDoc configuration.";
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
		return getTopicBody(transcodedText);
	}

	/**
	 * Get the key name that is used to retrieve the quick help from a resource bundle.
	 * 
	 * @return the resource key, empty when there is no page key.
	 */
	protected String getResourceKeyName() {
		// retrieve the key name that is used to read quick help from properties file
		StringBuffer key = new StringBuffer();
		// For page key "users" the key is "users.help.txt"; with no page key it is empty.
		if (getPageKey() != null)
			key.append(getPageKey() + ".help.txt");
		return key.toString();
	}

	/**
	 * Retrieve the help topic stored in the request.
	 * 
	 * @return the string corresponding to the page key (topic).
	 */
	private String getDefinedTopic() {
		return (String) pageContext.getAttribute("sas.framework.helpTopic", PageContext.REQUEST_SCOPE);
	}

	/**
	 * Util method - provide URL encoding support.
	 * 
	 * @param value string value to be encoded.
	 * @return encoded string value
	 */
	private String encode(final String value) {
		// null passes through unchanged and is later appended to the URL as "null".
		if (null == value) {
			return value;
		}
		try {
			// Form encoding turns a space into "+" and "/" into "%2F", so each value stays a
			// single path segment.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Build the quick help URL of the current topic on the help viewer and record the docset.
	 * 
	 * @return the SASDoc URL path.
	 */
	private String getSASDocURL() {
		StringBuffer url = new StringBuffer();
		final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		final Properties settings = FrameworkHelper.getApplicationSettings(request);
		final String product = getDefinedDocSet(settings);
		final String systemnav = getSystemDocSet(settings);
		final String softwareVersion = FrameworkHelper.getApplicationConfiguration(request).getSoftwareVersion();
		final String topic = getTopic();
		final UrlGeneratorInterface ugi = FrameworkHelper.getUrlGenerator(request);
		String docUrl = ugi.generateUrl("Help Viewer for Midtier App", "", "");
		// Ensures a slash separates the generated base URL from "help/".
		if (!docUrl.endsWith("/")) {
			docUrl += "/";
		}
		// Resulting shape:
		// base/help/quickhelp/{systemDocSet}/{version}/{language}/{docset}.hlp/qhelp_{topic}.htm?bodyOnly=true.
		url.append(docUrl);
		url.append("help/quickhelp/");
		url.append(encode(systemnav)).append("/");
		url.append(encode(softwareVersion)).append("/");
		url.append(encode(getDocLanguage(getUserLocale()))).append("/");
		url.append(encode(product)).append(".hlp/");
		url.append(QHELP).append(encode(topic)).append(SASDOC_TOPIC_EXT).append("?bodyOnly=true");
		// As a side effect, this records the docset for later readers of the request attribute.
		pageContext.setAttribute("sas.framework.topic.docset", product, PageContext.REQUEST_SCOPE);
		return url.toString();
	}

	/**
	 * Retrieve the application docset.
	 * 
	 * @param settings application properties.
	 * @return document set (docs).
	 */
	private String getDefinedDocSet(Properties settings) {
		// Retrieve the docset defined for this application
		String doc = settings.getProperty("WebApp.DocSet");
		// A missing WebApp.DocSet returns null. It is logged as an error for every application key
		// except the one excluded here.
		if (null == doc) {
			final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			final String applicationKey = FrameworkHelper.getApplicationKey(request);
			if (!"Logon Manager 9.4".equals(applicationKey)) {
				logger.error("ERROR: There is no docset defined for the " + applicationKey + " application" + ". Check the Application " + "Configuration metadata."); //$NON-NLS-1$
			}
		}
		return doc;
	}

	/**
	 * Retrieve the current topic's application docset.
	 * 
	 * @return document set (docs).
	 */
	@SuppressWarnings("unused")
	private String getTopicDocSet() {
		String doc = (String) pageContext.getAttribute("sas.framework.topic.docset", PageContext.REQUEST_SCOPE);
		return doc;
	}

	/**
	 * Retrieve the common system docset.
	 * 
	 * @param settings application properties.
	 * @return document set (docs).
	 */
	private String getSystemDocSet(Properties settings) {
		// Retrieve the system docset defined for this application
		String doc = settings.getProperty("WebApp.SystemDocSet");
		// Same rule as the application docset: null when WebApp.SystemDocSet is missing, which
		// puts "null" into the URL path.
		if (null == doc) {
			final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			final String applicationKey = FrameworkHelper.getApplicationKey(request);
			if (!"Logon Manager 9.4".equals(applicationKey)) {
				logger.error("ERROR: There is no system docset defined for the " + applicationKey + " application" + ". Check the Application " + "Configuration metadata."); //$NON-NLS-1$
			}
		}
		return doc;
	}

	/**
	 * Gets the body of the SASDoc topic (minus the header/footer, etc).
	 * 
	 * @param topic the full topic text.
	 * @return the topic body.
	 */
	private String getTopicBody(String topic) {
		// Only the exact spellings "<BODY" and "<body" are found. A match at index 0 is left in
		// place because pos must be positive.
		int pos = topic.indexOf("<BODY");
		if (pos < 0) {
			pos = topic.indexOf("<body");
		}
		// Example: "<html><body class=x><P>Hi</P></body></html>" yields "<P>Hi</P>". Cut after the
		// opening body tag, then before the closing one, then from the first paragraph.
		if (pos > 0) {
			topic = topic.substring(pos);
			pos = topic.indexOf(">");
			topic = topic.substring(pos + 1);
		}
		pos = topic.indexOf("</BODY");
		if (pos < 0) {
			pos = topic.indexOf("</body");
		}
		if (pos > 0) {
			topic = topic.substring(0, pos);
		}
		pos = topic.indexOf("<P>");
		if (pos < 0) {
			pos = topic.indexOf("<p>");
		}
		// Text before the first paragraph, such as a heading, is dropped.
		if (pos > 0) {
			topic = topic.substring(pos);
		}
		return topic;
	}

	/**
	 * Build a language string suitable for composing a SASDoc path (language or language_COUNTRY).
	 * 
	 * @param locale the user locale.
	 * @return the language string.
	 */
	protected String getDocLanguage(Locale locale) {
		String language = locale.getLanguage();
		if (language == null) {
			return "en";
		}
		String country = locale.getCountry();
		// A blank country gives just the language, e.g. "de"; otherwise the result looks like
		// "en_US".
		if ((country == null) || (country.trim().length() == 0)) {
			return language;
		} else {
			return language + "_" + country;
		}
	}

	/**
	 * Return value of quickHelp. If value is true then getQuickHelpTopic is called.
	 * @return value of quickHelp.
	 */
	public boolean isQuickHelp() {
		return quickHelp;
	}

	/**
	 * Set value of quickHelp.
	 * 
	 * @param quickHelp value of property quickHelp.
	 */
	public void setQuickHelp(boolean quickHelp) {
		this.quickHelp = quickHelp;
	}

	/**
	 * @return the cacheSize
	 */
	protected int getCacheSize() {
		// This is read only when the cache is first created, so changing it does not resize an
		// existing cache.
		return CACHE_SIZE;
	}
}
