/*
 * Builds complete HTML pages in a StringBuffer for a Spring MVC view and writes them to the
 * servlet response. renderMergedOutputModel sets the order: the head with an optional meta
 * refresh, the banner and title bar, the body from the subclass's getPageContent, then the footer,
 * all sent as UTF-8; any Throwable becomes an error page instead. Values come from the model map
 * under "modattr…" keys, such as the title key, locale, server name, port and session identifiers.
 * The class reads these values and changes the map only in two cases: it overwrites the title key
 * for an error page and stores the response object for subclasses that write directly. The link
 * and anchor helpers pass their URLs through writeSessionParams, so the two session values travel
 * with the requests those links make. writeCalendar lays out month grids whose days link to a
 * target with a targetDate parameter.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandDensityDateInfo;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * Primarily composes HTML into a StringBuffer instance and returns that content through the servlet response.
 * Subclasses that write directly to the response find it in the model under MODELATTR_SERVLET_RESPONSE_OBJECT.
 */
public abstract class BaseEmbeddedHtmlView extends AbstractView {
	
	public BaseEmbeddedHtmlView() {
	}
	/**
	 * Sets the flag only on a case-insensitive match of "true"; any other text leaves it as it
	 * was, so a later "false" does not clear it. The argument is dereferenced, so it must not be
	 * null.
	 */
	public void setIsForBatch(String isForBatchStr) {
		if ( isForBatchStr.equalsIgnoreCase("true") ) {
			this.isForBatch = true;
		}
	}
	
	/**
	 * Returns whatever is stored under "modattrUserLocale", or null when the model has no such
	 * entry; any other stored type makes the cast throw ClassCastException.
	 */
	protected Locale getUserLocale(Map<String, Object> model) {
		Locale userLocale = (Locale)model.get("modattrUserLocale");
		return userLocale;
	}

	/**
	 * Same lookup pattern as getUserLocale, for the entry under "modattrConfigProvider".
	 */
	protected ConfigProvider getConfigProvider(Map<String, Object> model) {
		ConfigProvider config 
			= (ConfigProvider) model.get("modattrConfigProvider");
		return config;
	}

	/**
	 * renderMergedOutputModel reads this hook three times per render, so it must return the same
	 * value each time. A subclass that returns true gets no frame and no buffered write, and
	 * writes to the response itself.
	 */
	protected boolean needDirectResponseWrite() {
		return false;
	}

	/**
	 * Wraps the subclass page content in the common HTML frame and title, then writes it
	 *     to the servlet response as UTF-8. On any failure an error page is written instead.
	 */
	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		try {
			if (needDirectResponseWrite() == true) {
				/*
				 * Convey the response object for subclasses that want to write directly to the output stream.
				 */
				model.put(MODELATTR_SERVLET_RESPONSE_OBJECT, response);
			}

			// In direct mode the buffer is still passed to getPageContent, but nothing in it is
			// sent afterwards.
			StringBuffer sb = new StringBuffer();

			if (needDirectResponseWrite() == false) {
				startHtmlSyntax(sb, model);
				writeTitle(sb, model);
			}

			// Page body comes from the subclass; the common header and title are written here.
			getPageContent(sb, model);

			if (needDirectResponseWrite() == false) {
				finishHtmlSyntax(sb);

				// Encoding first gives the exact byte count for the headers; a two-byte UTF-8
				// character such as "é" counts as 2, so the String length would be too small.
				byte[] data = sb.toString().getBytes("UTF-8");
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");

				// setBufferSize has to come before any output is written, which holds here because
				// the body is only written two calls later.
				response.setBufferSize(data.length); // buffer the entire page
				response.setContentLength(data.length);
				ServletOutputStream out = response.getOutputStream();
				out.write(data);
				out.flush();
			}
		} catch (Throwable t) {
			// Catches errors as well as exceptions, from the subclass or from the write itself.
			// The title key is read here, before writeErrorPage overwrites it in the model.
			writeErrorPage(response, model, t, (String)model.get("modattrViewTitleKey")); 
		}

	}

	/**
	 * Builds an error page with the same head and title bar as normal pages. The title bar shows
	 * the error page title because the model key is replaced first, while pageTitleKey, defaulting
	 * to "global.unknownPageTitle.txt", labels the stack trace. A PAMException with a non-null
	 * code shows only that code in a one-cell table; otherwise the escaped stack trace is shown.
	 * Any Exception while building or writing is printed and swallowed, so nothing is rethrown
	 * from here.
	 */
	protected void writeErrorPage(HttpServletResponse response, Map<String,Object> model, Throwable e, String pageTitleKey) {
		try {
			if (pageTitleKey == null) {
				pageTitleKey = "global.unknownPageTitle.txt";
			}
			model.put("modattrViewTitleKey", "commandStat.errorPageTitle.txt");

			StringBuffer sb = new StringBuffer();
			String errorCodeMessage = null;
			// Only one level is checked. A PAMException wrapped twice is not found, so the page
			// shows the stack trace instead of the code.
			Throwable rootCause = (e instanceof PAMException) ? e : e.getCause();
			if (rootCause instanceof PAMException) {
				PAMException pamException = (PAMException) rootCause;
				if (pamException.getExceptionCode() != null) {
					errorCodeMessage = pamException.getExceptionCode().toString();
				}
			}
			startHtmlSyntax(sb, model);
			writeTitle(sb, model);
			
			if (errorCodeMessage != null) {
				writeStartTable(sb);
				sb.append("<tr><td>");
				sb.append(errorCodeMessage);
				sb.append("</td></tr>");
				writeEndTable(sb);
			} else {
				String stackTrace = PAMUtil.getStackTrace(e);
				sb.append("<p><b>").append(RB.getStringResource(pageTitleKey)).append("</b></p>").append(DCConst.EL);
				sb.append("<p>");
				sb.append("<pre>");
				// Escaping stops characters such as '<' in exception messages from being read as
				// markup inside the pre block.
				sb.append(escapeHtml(stackTrace));
				sb.append("</pre>");
			}
			finishHtmlSyntax(sb);

			byte[] data = sb.toString().getBytes();
			ServletOutputStream out = response.getOutputStream();
			out.write(data);
		} catch (Exception writeError) {
			writeError.printStackTrace();
		}
	}

	/**
	 * Both a model key and a URL parameter name. writeSessionParams,
	 * appendRequestParameterHiddenFields and the log off check in writeTitle use it together with
	 * PARAMNAME_PFSSESSIONREQ.
	 */
	public static final String PARAMNAME_PFSSESSIONID = "saspfs_sessionid";
	public static final String PARAMNAME_PFSSESSIONREQ = "saspfs_sessionrequest";
	/**
	 * Background of the single row of the title bar table written by writeTitle.
	 */
	protected static final String TABLE_CONTENT_CONTRAST_COLOR = "#D7D9F4";
	/**
	 * Model key under which renderMergedOutputModel puts the HttpServletResponse when
	 * needDirectResponseWrite returns true.
	 */
	protected static final String MODELATTR_SERVLET_RESPONSE_OBJECT = 
		"modattrServletReponseObject";
	/**
	 * Relative target of the menu link in the title bar; writeLink adds the session query to it.
	 */
	private static final String PAM_DC_HOME_PAGE = "home.dc"; 
	/**
	 * Defaults to false and is set only through setIsForBatch.
	 */
	protected boolean isForBatch;

	/**
	 * Subclasses append the page body to sb. It runs after the head and title bar and before the
	 * footer. An exception thrown here leads to the error page rather than a partial page.
	 */
	protected abstract void getPageContent(StringBuffer sb, Map<String,Object> model)
		throws Exception;

	/**
	 * Reads the refresh settings from the model. When "modattrViewRefreshSeconds" is present,
	 * "modattrViewRefreshURL" must be a non-empty string, or an IllegalStateException is thrown,
	 * which renderMergedOutputModel turns into an error page. Without the seconds entry, no
	 * refresh is written even if a URL is stored.
	 */
	protected void startHtmlSyntax(StringBuffer sb,
			Map<String,Object> model) {
		
		String refreshPageName = null;
		int secondsToWait = 0;

		Object obj = model.get("modattrViewRefreshSeconds");
		if (obj != null) {
			// The stored value must be an Integer. A count of zero or less still leads to an
			// immediate refresh, through the single-URL writeMetaRefresh.
			secondsToWait = (Integer) obj;
			refreshPageName = (String) model.get("modattrViewRefreshURL");
			if (refreshPageName ==null || refreshPageName.length()==0) {
				throw new IllegalStateException("View has refresh interval but no refresh page name");
			}
		}

		startHtmlSyntax(sb, model, secondsToWait, refreshPageName);	
	}
	/**
	 * Looks up the resource string for the key; if the key is missing from the
	 *    resource bundle, the key itself is returned.
	 * 
	 * @param key resource bundle key
	 */
	protected String getStringForParameterKey(String key) {
		return getStringForParameterKey(key, null);
	}
	
	/**
	 * Looks up the resource string for the key; if the key is missing from the
	 *    resource bundle, the key itself is returned.
	 * 
	 * @param key resource bundle key
	 * @param model view model (not used by the lookup)
	 * @return the resource string or the key
	 */
	protected String getStringForParameterKey(String key, Map<String,Object> model) {
		String label = null;
		try { 
			// Only MissingResourceException falls back to the key. Other exceptions propagate, and
			// a null key is passed to RB.getStringResource as it is.
			label = RB.getStringResource(key);
		} catch (MissingResourceException e) {
			label = key;
		}
		return label;
	}
	
	/**
	 * Opens html and head, then writes the favicon link, the looked-up title and, when a page name
	 * is given, a meta refresh. For example, 30 seconds, page "status.dc" and both session values
	 * give content="30;url=status.dc?saspfs_sessionid=…&saspfs_sessionrequest=…". Without session
	 * values the URL is just "status.dc?". The body tag is left open for the caller.
	 */
	protected void startHtmlSyntax(StringBuffer sb, Map<String,Object> model, int secondsToWait, String refreshPageName) {
		sb.append("<html>").append(DCConst.EL);
		sb.append("<head>").append(DCConst.EL);
		sb.append("<link rel=\"shortcut icon\" href=\"./images/favicon.ico\">");
		sb.append(DCConst.EL);
		sb.append("<title>");
		String titleKey = (String) model.get("modattrViewTitleKey");
		sb.append(getStringForParameterKey(titleKey, model));
		sb.append("</title>").append(DCConst.EL);
		String refreshUrl = null;

		if (refreshPageName != null) {
			StringBuffer sbRefreshUrl = new StringBuffer();
			sbRefreshUrl.append(refreshPageName);
			writeSessionParams(sbRefreshUrl, model);
			refreshUrl = sbRefreshUrl.toString();
		}

		if ((refreshUrl != null) && (secondsToWait > 0)) {
			writeMetaRefresh(sb, secondsToWait, refreshUrl);	
		} else if (refreshUrl != null) {
			writeMetaRefresh(sb, refreshUrl);	
		}

		sb.append("</head>").append(DCConst.EL);
		sb.append("<body>").append(DCConst.EL);
	}

	/**
	 * The URL goes into the attribute without HTML escaping, so it must not contain a double
	 * quote.
	 */
	protected void writeMetaRefresh(StringBuffer sb, String refreshUrl) {
		sb.append("<meta http-equiv=\"refresh\" content=\"0;url=");
		sb.append(refreshUrl);
		sb.append("\">").append(DCConst.EL); // refresh immediately
	}

	protected void writeMetaRefresh(StringBuffer sb, int secondsToWait, String refreshUrl) {
		sb.append("<meta http-equiv=\"refresh\" content=\"");
		sb.append(secondsToWait);
		sb.append(";url=");
		sb.append(refreshUrl);
		sb.append("\">").append(DCConst.EL);
	}

	protected void finishHtmlSyntax(StringBuffer sb){
		sb.append("<p>");
		sb.append(RB.getStringResource(
				"copyright.txt"));
		sb.append("</p>");
		sb.append("</body>").append(DCConst.EL);
		sb.append("</html>").append(DCConst.EL);
	}

	protected void writeTitle(StringBuffer sb, Map<String,Object> model) {
		writeTitle(sb, model, true);
	}
	
	/**
	 * Writes, in order: the AJAX refresh script, the logo and application title with the host
	 * name, a full-width table row, and the page title as an h3 when a title key exists. The row
	 * holds the optional home link, the build version, the user name, a close-window link and,
	 * when the model holds a session request, a log off link.
	 */
	protected void writeTitle(StringBuffer sb, Map<String,Object> model, boolean haveOperations) {
		String titleKey = (String) model.get("modattrViewTitleKey");
		String userUniqueName 
			= (String) model.get("modattrUserUniqueName");
		String softwareVersion 
			= (String) model.get("modattrImplementationVersion");
		// This lookup and the others in this method that call RB.getStringResource directly have
		// no key fallback, so anything they throw ends in the error page.
		String buildInfo = MessageFormat.format(RB.getStringResource("global.version.fmt.txt"), softwareVersion);

		// The comparison ignores case. A null title key does not match, so it gets the script too.
		// Every other page reloads the element "refreshAJAXDashboardContent" every 60000 ms, which
		// is once a minute.
		if(!"dcError.title.txt".equalsIgnoreCase(titleKey))
			renderAJAXIntervalScript(sb, model, "refreshAJAXDashboardContent", 60000);

		sb.append("<b><font size=\"6\">");

		// With a null target the logo link gets an empty href.
		writeGraphicLink(sb, model, "SAS_med_BW-K_mac.gif", "copyright.txt", null);
	
		sb.append("&nbsp;");
		String hostName = (String) model.get("modattrServerName");
		sb.append(MessageFormat.format(RB.getStringResource("appTitle.fmt.txt"),hostName));

		sb.append("</font></b><br>").append(DCConst.EL);

		// setup table, with an optional link on the left (return to home), "javascript: window.close" link on the right

		writeStartTable(sb, "100", true, false);
		sb.append("<tr bgcolor=\"").append(TABLE_CONTENT_CONTRAST_COLOR).
			append("\"><td width=\"10px\">"); 

		// When haveOperations is false, the first cell holds only its opening tag and the cell
		// contents that follow, with no home link.
		if (haveOperations) {
			sb.append("&nbsp;");
			writeLink(sb, model, "menuTitle.txt", PAM_DC_HOME_PAGE);
			sb.append("&nbsp;");
		}
		
		sb.append("</td><td align=\"center\" nowrap>&nbsp;&nbsp;");
		sb.append(buildInfo);
		sb.append("</td><td align=\"center\" width=\"10px\">&nbsp;");						
		sb.append(userUniqueName);
		sb.append("&nbsp;</td><td width=\"10px\" align=\"center\" nowrap>&nbsp;");
		// The close link runs window.close() in the browser and adds no session parameters.
		writeJavascriptActionLink(sb, model, "javascript:window.close();", RB.getStringResource("unauthorized.closeLinkLabel.txt"));
		sb.append("&nbsp;</td>");
		// Only the session request is checked; the session id is not needed for the log off link.
		if(model.get(PARAMNAME_PFSSESSIONREQ)!=null){
			// a session request exists, so add the log off link
			sb.append("&nbsp;</td><td width=\"10px\" align=\"center\" nowrap>&nbsp;");
			String contPath = (String)model.get("modattrContextPath");
			// With context path "/app" and locale en_US, this gives "/app/Logoff?&locale=en_US";
			// the locale is added through its toString.
			String logoffURL = contPath + "/Logoff?" +
					"&locale=" + model.get("modattrUserLocale");
			writeJavascriptActionLink(sb, model, logoffURL, RB.getStringResource("logOff.txt"));
			sb.append("&nbsp;</td>");
		}
		sb.append("</tr>");
		writeEndTable(sb);

		sb.append("<br>");

		if (titleKey != null) {
			sb.append("<h3>").append(getStringForParameterKey(titleKey, model));
			sb.append("</h3>").append(DCConst.EL);
		}
	}

	protected void writeSubTitle(StringBuffer sb, String titleKey) {
		sb.append("<h3>").append(getStringForParameterKey(titleKey));
		sb.append("</h3>").append(DCConst.EL);
	}
	
	public static void writeSessionParams(StringBuffer sb, Map<String,Object> model) {
		writeSessionParams(sb, model, true);
	}
	
	/**
	 * Appends the session id and session request as URL-encoded parameters, but only when both are
	 * in the model. With startParams true, "?" is written even when neither is present, so
	 * "home.dc" can become just "home.dc?". Callers that add their own parameters check for that
	 * trailing "?" to decide whether "&" is needed. For example, id "a b" and request "r1" give
	 * "?saspfs_sessionid=a+b&saspfs_sessionrequest=r1".
	 */
	public static void writeSessionParams(StringBuffer sb, Map<String,Object> model, boolean startParams) {
		if (startParams) {
			sb.append("?");
		}
		String sessionId = (String) model.get(PARAMNAME_PFSSESSIONID);
		String sessionRequest = (String) model.get(PARAMNAME_PFSSESSIONREQ);
		if (sessionId != null && sessionRequest != null) {
			// without a leading "?", the session parameters follow existing parameters
			if (startParams == false) {
				sb.append("&");
			}
			sb.append(PARAMNAME_PFSSESSIONID).append("=").append(encodeParam(sessionId));
			sb.append("&").append(PARAMNAME_PFSSESSIONREQ).append("=").append(encodeParam(sessionRequest));
		}

	}

	/**
	 * Every Java platform supports UTF-8, so the catch only turns the checked exception into an
	 * unchecked one.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Replaces the five characters that have a special meaning in HTML text and attributes with
	 * entities; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null stays null, and
	 * StringBuffer.append then writes it as "null".
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * The session query from writeSessionParams is appended to the anchor name itself, so the name
	 * becomes, for example, "top?saspfs_sessionid=…". writeAnchor builds its fragment the same way
	 * from the same model, so the two match.
	 */
	protected void writeSubTitle(StringBuffer sb, Map<String,Object> model, String titleKey, String anchor) {
		sb.append("<h3>");
		sb.append("<a name=\"");
		sb.append(anchor);
		writeSessionParams(sb, model);
		sb.append("\">");
		String label = null;
		// Any exception from the lookup, not only a missing resource, falls back to the raw key,
		// and so does a null result.
		try {
			label = getStringForParameterKey(titleKey);
			if (label==null) {
				label = titleKey;
			} 
		} catch (Exception e) {
			label = titleKey;
		}
		sb.append(label);
		sb.append("</h3>").append(DCConst.EL);
	}
	
	protected void writeTableTitle(StringBuffer sb, String titleKey) {
		writeTableTitle(sb, titleKey, false);
	}

	/**
	 * By default the font is one step larger ("+1"); smaller drops the size attribute. The label
	 * falls back to the key as in writeSubTitle.
	 */
	protected void writeTableTitle(StringBuffer sb, String titleKey, boolean smaller) {
		sb.append("<font face=\"bold\"");
		if (!smaller) {
			sb.append(" size=\"+1\"");
		}
		sb.append(">");
		String label = null;
		try {
			label = getStringForParameterKey(titleKey);
			if (label==null) {
				label = titleKey;
			} 
		} catch (Exception e) {
			label = titleKey;
		}
		sb.append(label);
		sb.append("</font>").append(DCConst.EL);
	}


	/**
	 * The message is appended without escaping, so it may carry markup. The icon comes from
	 * writeGraphic, which needs the server entries in the model.
	 */
	protected void writeNote(StringBuffer sb, Map<String,Object> model, String noteMessage) {
		sb.append("<table border=\"0\"><tr><td>");
		writeGraphic(sb, model, "MessageInform.gif", "note.txt");
		sb.append("</td><td>");
		sb.append(noteMessage);
		sb.append("</td></tr></table>").append(DCConst.EL);
	}
	
	protected void writeError(StringBuffer sb, Map<String,Object> model, String message) {
		sb.append("<table border=\"0\"><tr><td>");
		writeGraphic(sb, model, "MessageError.gif", "error.txt");
		sb.append("</td><td>");
		sb.append(message);
		sb.append("</td></tr></table>").append(DCConst.EL);
	}

	public void writeStartTable(StringBuffer sb) {
		writeStartTable(sb, null);
	}

	public void writeStartTable(StringBuffer sb, boolean center) {
		writeStartTable(sb, null, true, center);
	}

	public void writeStartTable(StringBuffer sb, String widthPercentage) {
		writeStartTable(sb, widthPercentage, true, false);
	}

	/**
	 * widthPercentage is a bare number: "100" gives width="100%". showRules adds a one-pixel
	 * border with padding 2 and spacing 0. With rules off and no width or centring, the result is
	 * "<table >".
	 */
	public void writeStartTable(StringBuffer sb, String widthPercentage, boolean showRules, boolean center) {
		sb.append("<table ");		
		if (showRules) {
			sb.append("border=\"1\" cellpadding=\"2\" cellspacing=\"0\"");
		}
		if (widthPercentage != null) {
			sb.append(" width=\"");
			sb.append(widthPercentage);
			sb.append("%\"");
		}
		if (center) {
			sb.append(" align=\"center\"");
		}
		sb.append(">").append(DCConst.EL);
	}

	public void writeEndTable(StringBuffer sb) {
		sb.append("</table>").append(DCConst.EL);
	}


	/**
	 * Writes a three-cell row: the looked-up label, the status text (or a non-breaking space when
	 * it is null), and a link carrying one option. linkLabel and statusLabel are used as given.
	 * The "&" is added unless the buffer ends in "?". So with both session values the link is
	 * "opt.dc?saspfs_sessionid=…&saspfs_sessionrequest=…&mode=on", and without them it is
	 * "opt.dc?mode=on".
	 */
	protected void writeEnabledDisabledLinkAndLabelRow(StringBuffer sb,
			Map<String,Object> model,
			String labelKey,
			String linkLabel, 
			String statusLabel, 
			String webOppName, String webOption, String webOptionValue) {
		sb.append("<tr><td align=\"right\">").append(getStringForParameterKey(labelKey)).append("</td>").append(DCConst.EL);
		sb.append("<td>");
		sb.append(statusLabel == null ? "&nbsp;" : statusLabel);
		sb.append("</td>");
		sb.append("<td><a href=\"");
		sb.append(webOppName);
		writeSessionParams(sb, model);
		if (!sb.toString().endsWith("?")) {
			sb.append("&");
		}
		sb.append(webOption);
		sb.append("=");
		sb.append(webOptionValue);
		sb.append("\">");
		sb.append(linkLabel).append("</a>");
		sb.append("</td>");
		sb.append("</tr>").append(DCConst.EL);
	}
	
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object> model, String labelKey, String linkKey,	String webOppName) {
		writeLabelLinkRow(sb, model, labelKey, linkKey, webOppName, null, null, null, null, null);
	}

	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object> model, String labelKey, String linkKey, String webOppName, 
			boolean disableLink) {
		writeLabelLinkRow(sb, model, labelKey, linkKey, webOppName, null, null, null, null, null, disableLink);
	}

	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object> model, String labelKey, String linkKey, String webOppName, 
			String linkKey2, String webOption, String webOptionValue, 
			String webOption2, String webOptionValue2) {
		writeLabelLinkRow(sb, model, labelKey, linkKey, webOppName, linkKey2, webOption, webOptionValue, webOption2, webOptionValue2, false);
	}
	/**
	 * The first link takes linkKey as a resource key; with disableLink it appears as plain
	 * looked-up text instead. The second cell is written only when linkKey2 is set. It links to
	 * the same webOppName with up to two option pairs, and its label is looked up here because the
	 * multi-parameter writeLink appends labels as given.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object> model, String labelKey, String linkKey, String webOppName, 
			String linkKey2, String webOption, String webOptionValue, 
			String webOption2, String webOptionValue2, boolean disableLink) {

		sb.append("<tr><td align=\"right\">").append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		if (disableLink) {
			sb.append(getStringForParameterKey(linkKey));
		} else {
			writeLink(sb, model, linkKey, webOppName);
		}
		sb.append("</td>");
		if (linkKey2 != null) {
			sb.append("<td>");
			writeLink(sb, model, getStringForParameterKey(linkKey2), webOppName, webOption, webOptionValue, webOption2, webOptionValue2);
			sb.append("</td>");
		}
		sb.append("</tr>").append(DCConst.EL);
	}

	/**
	 * The second link, written only when linkKey2 is set, goes to its own target webOppName2. Both
	 * labels are resource keys.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object> model, String labelKey, String linkKey, String webOppName, 
			String linkKey2, String webOppName2) {
		sb.append("<tr><td align=\"right\">").append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		writeLink(sb, model, linkKey, webOppName);
		sb.append("</td>");
		if (linkKey2 != null) {
			sb.append("<td>");
			writeLink(sb, model, linkKey2, webOppName2);
			sb.append("</td>");
		}
		sb.append("</tr>").append(DCConst.EL);
	}
	/**
	 * Unlike the previous overload, the second link carries one parameter pair, and linkKey2 is
	 * appended as given rather than looked up, because the six-argument writeLink does no lookup.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object> model, String labelKey, String linkKey, String webOppName, 
			String linkKey2, String webOppName2, String webParam2, String webParamValue2) {
		sb.append("<tr><td align=\"right\">").append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		writeLink(sb, model, linkKey, webOppName);
		sb.append("</td>");
		if (linkKey2 != null) {
			sb.append("<td>");
			writeLink(sb, model, linkKey2, webOppName2, webParam2, webParamValue2);
			sb.append("</td>");
		}
		sb.append("</tr>").append(DCConst.EL);
	}		
	
	/**
	 * linkKey is used as the literal label, because the six-argument writeLink does not look it
	 * up.
	 */
	protected void writeLabelLinkRowWithParam(StringBuffer sb, Map<String,Object> model, String labelKey, String linkKey, String webOppName, 
			String webOption, String webOptionValue) {
		sb.append("<tr><td align=\"right\">").append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		writeLink(sb, model, linkKey, webOppName, webOption, webOptionValue);
		sb.append("</td>");
		sb.append("</tr>").append(DCConst.EL);
	}
	
	/**
	 * The value is appended as plain decimal digits with no locale grouping, so 12345 stays 12345.
	 */
	protected void writeLabelCauseRow(StringBuffer sb, String labelKey, int value) {
		sb.append("<tr><td align=\"right\">").append(getStringForParameterKey(labelKey)).append("</td>").
			append("<td align=\"right\">").
			append(DCConst.EL);

		sb.append(value);

		sb.append("</td></tr>").append(DCConst.EL);
	}

	/**
	 * causeMessage is appended without escaping.
	 */
	protected void writeLabelCauseRow(StringBuffer sb, String labelKey, String causeMessage) {
		sb.append("<tr><td align=\"right\">").append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);

		sb.append(causeMessage);

		sb.append("</td></tr>").append(DCConst.EL);
	}
	
	/**
	 * The third cell shows assocValue, or a non-breaking space when it is null.
	 */
	protected void writeLabelCauseRow(StringBuffer sb, String labelKey, int value, String assocValue) {
		sb.append("<tr><td align=\"right\">").append(getStringForParameterKey(labelKey)).append("</td>").
			append("<td align=\"right\">").
			append(DCConst.EL);

		sb.append(value);

		sb.append("</td><td>");
		sb.append(assocValue == null ? "&nbsp;" : assocValue);
		sb.append("</td></tr>").append(DCConst.EL);
	}
    
    /**
     * The line goes into href unchanged, so it can be a javascript: action or a full URL with its
     * own query.
     */
    protected void writeJavascriptActionLink(StringBuffer sb, Map<String,Object> model, 
    		String javascriptLine, String anchorLabel) {
    	sb.append("<a href=\"");
    	// no session parameters here, line handles it
    	sb.append(javascriptLine); 
    	sb.append("\">");
    	sb.append(anchorLabel);
    	sb.append("</a>");
    }
    
    /**
     * Links to "#name" followed by the session query, for example "#top?saspfs_sessionid=…". This
     * matches the anchor names that writeSubTitle, writeHeading and writeBreakLine write from the
     * same model.
     */
    protected void writeAnchor(StringBuffer sb, Map<String,Object> model,
    		String anchorName, String anchorLabel) {
    	sb.append("<a href=\"#");
    	sb.append(anchorName);
    	writeSessionParams(sb, model);
    	sb.append("\">");
    	sb.append(anchorLabel);
    	sb.append("</a>");
    }

	protected void writeLink(StringBuffer sb, Map<String,Object> model, String labelKey, String doParamName) {
		// assume labelKey is a parameter key unless otherwise specified
		writeLink(sb, model, labelKey, doParamName, false);
	}
	
	/**
	 * With a null doParamName the href is empty and no session query is written.
	 * labelKeyIsJustLabel chooses between the raw text and a lookup.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object> model, String labelKey, String doParamName, boolean labelKeyIsJustLabel) {
		sb.append("<a href=\"");
		if (doParamName != null) {
			sb.append(doParamName);
			writeSessionParams(sb, model);
		}
		sb.append("\">");

		if (labelKeyIsJustLabel) {
			sb.append(labelKey);
		} else {
			sb.append(getStringForParameterKey(labelKey));
		}
		sb.append("</a>");
	}
	
	/**
	 * The overloads for one to four data pairs all pass down to the five-pair form, with the
	 * unused pairs set to null.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object> model, String label, String doParamName,
			String dataParamName, String dataParamValue) {
		writeLink(sb, model, label, doParamName, dataParamName, dataParamValue, null, null, null, null, null, null);
	}
	protected void writeLink(StringBuffer sb, Map<String,Object> model, String label, String doParamName,
			String dataParamName, String dataParamValue,
			String dataParamName2, String dataParamValue2) {
		writeLink(sb, model, label, doParamName, dataParamName, dataParamValue, dataParamName2, dataParamValue2, null, null, null, null);
	}
	protected void writeLink(StringBuffer sb, Map<String,Object> model, String label, String doParamName,
			String dataParamName, String dataParamValue,
			String dataParamName2, String dataParamValue2,
			String dataParamName3, String dataParamValue3) {
		writeLink(sb, model, label, doParamName, dataParamName, dataParamValue, dataParamName2, dataParamValue2,
				dataParamName3, dataParamValue3, null, null);
	}

	protected void writeLink(StringBuffer sb, Map<String,Object> model, String label, String doParamName,
			String dataParamName, String dataParamValue,
			String dataParamName2, String dataParamValue2,
			String dataParamName3, String dataParamValue3,
			String dataParamName4, String dataParamValue4) {
		writeLink(sb, model, label, doParamName, dataParamName, dataParamValue, dataParamName2, dataParamValue2,
				dataParamName3, dataParamValue3, dataParamName4, dataParamValue4, null, null);
	}
	
	/**
	 * writeLinkPreface opens the tag and writes the first pair. Each later pair is added with "&"
	 * only when its name is non-null and a target exists. Values go in unencoded. For example,
	 * target "job.dc" with pairs (id, 7) and (mode, full) and no session values gives
	 * href="job.dc?id=7&mode=full". The label is appended as given.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object> model, String label, String doParamName,
			String dataParamName, String dataParamValue,
			String dataParamName2, String dataParamValue2,
			String dataParamName3, String dataParamValue3,
			String dataParamName4, String dataParamValue4,
			String dataParamName5, String dataParamValue5) {
		writeLinkPreface(sb, model, doParamName, dataParamName, dataParamValue);
		if (doParamName != null) {
			// further parameters are only appended when there is a target URL
			if (dataParamName2 != null) {
				sb.append("&");
				sb.append(dataParamName2);
				sb.append("=");
				sb.append(dataParamValue2);
			}
			if (dataParamName3 != null) {
				sb.append("&");
				sb.append(dataParamName3);
				sb.append("=");
				sb.append(dataParamValue3);
			}
			if (dataParamName4 != null) {
				sb.append("&");
				sb.append(dataParamName4);
				sb.append("=");
				sb.append(dataParamValue4);
			}
			if (dataParamName5 != null) {
				sb.append("&");
				sb.append(dataParamName5);
				sb.append("=");
				sb.append(dataParamValue5);
			}
		}
		sb.append("\">");
	    sb.append(label);
		sb.append("</a>");
	} 
	
	/**
	 * Leaves the href attribute open, so the caller appends any further pairs and then closes it
	 * with "\">". When doParamName is null, only the opening of the tag is written and the pair is
	 * dropped.
	 */
	private void writeLinkPreface(StringBuffer sb, Map<String,Object> model, String doParamName, String dataParamName,
			String dataParamValue) {
		sb.append("<a href=\"");
		if (doParamName != null) {
			sb.append(doParamName);
			writeSessionParams(sb, model);
			// add a separator unless the query string has just been opened
			if (!sb.toString().endsWith("?")) {
				sb.append("&");
			}
			sb.append(dataParamName);
			sb.append("=");
			sb.append(dataParamValue);
		}
	}

	/**
	 * Opens a link with one pair and closes the opening tag; the caller appends the label and
	 * "</a>".
	 */
	protected void writeLinkStart(StringBuffer sb, Map<String,Object> model, String doParamName,
			String dataParamName, String dataParamValue) {
		writeLinkPreface(sb, model, doParamName, dataParamName, dataParamValue);
		sb.append("\">");
	}
	
	protected void writeGraphicLink(StringBuffer sb, Map<String,Object> model, String graphicUrl, String altKey,
			String doParamName) {
		writeGraphicLink(sb, model, graphicUrl, altKey, doParamName, null, null);
	}

	/**
	 * Unlike writeLinkPreface, a pair here can be a bare name: with dataParamValue null only the
	 * name is written, as in "page.dc?flag". With no target the href is empty, as for the title
	 * bar logo.
	 */
	protected void writeGraphicLink(StringBuffer sb, Map<String,Object> model, String graphicUrl, String altKey,
			String doParamName, String dataParamName, String dataParamValue) {
		sb.append("<a href=\"");
		if (doParamName != null) {
			sb.append(doParamName);
			writeSessionParams(sb, model);
			if (dataParamName != null) {
				// add a separator unless the query string has just been opened
				if (!sb.toString().endsWith("?")) {
					sb.append("&");
				}
				sb.append(dataParamName);
				if (dataParamValue != null) {
					sb.append("=");
					sb.append(dataParamValue);
				}
			}
		}
		sb.append("\">");
		writeGraphic(sb, model, graphicUrl, altKey);
		sb.append("</a>");
	}

	protected void writeGraphic(StringBuffer sb, Map<String,Object> model, String graphicUrl, String altKey) {
		String serverName = (String)model.get("modattrServerName");
		int serverPort = (Integer) model.get("modattrServerPort");
		String appName = (String) model.get("modattrContextPath");
		String protocol = (String) model.get("modelattrServerProtocol");
		
		sb.append("<img src=\"");
		sb.append(protocol);
		sb.append("://");
		sb.append(serverName);
		sb.append(":");
		sb.append(serverPort);
		sb.append(appName);
		sb.append("/images/");
		sb.append(graphicUrl);
		sb.append("\" ");
		if (altKey != null) {
			sb.append(" alt=\"");
			sb.append(getStringForParameterKey(altKey));
			sb.append("\" ");
		}
		sb.append(" border=\"0\"></img>");
	}
	
	protected void writeEmptyTableRow(StringBuffer sb,
			int columnCount) {
		writeEmptyTableRow(sb, columnCount, "noData.txt");
	}
	/**
	 * One centred cell spanning columnCount columns, for example 5 for a five-column table, so the
	 * message fills the row.
	 */
	protected void writeEmptyTableRow(StringBuffer sb,
			int columnCount, String messageKey) {
		sb.append("<tr><td align=\"center\" colspan=\"");
		sb.append(columnCount);
		sb.append("\">");
		sb.append(getStringForParameterKey(messageKey));
		sb.append("</td></tr>");
	}
	
	protected void writeHeading(StringBuffer sb, Map<String,Object> model, int level, 
			String headKey) {
		writeHeading(sb, model, level, headKey, null);
	}
	
	/**
	 * level is written as given, so 2 gives h2; values outside 1 to 6 give tags HTML does not
	 * define. The optional anchor name carries the session query, to match writeAnchor.
	 */
	protected void writeHeading(StringBuffer sb, Map<String,Object> model, int level, 
			String headKey, String anchorName) {
		if (anchorName != null) {
			sb.append("<a name=\"");
			sb.append(anchorName);
			writeSessionParams(sb, model);
			sb.append("\">");
		}
		sb.append("<h").append(level).append(">").append(getStringForParameterKey(headKey));
		sb.append("</h");
		sb.append(level).append(">").append(DCConst.EL);
	}
	
	/**
	 * An unknown key is printed as the paragraph text itself.
	 */
	protected void writePara(StringBuffer sb, String paraKey) {
		String paraText = null;
		try { 
			paraText = getStringForParameterKey(paraKey);
		} catch (MissingResourceException e) {
			paraText = paraKey;
		}
		sb.append("<p>").append(paraText).append("</p>").append(DCConst.EL);
	}

	protected void writeBreakLine(StringBuffer sb, Map<String,Object> model, String paraKey) {
		writeBreakLine(sb, model, paraKey, null);
	}
	
	protected void writeBreakLine(StringBuffer sb, Map<String,Object> model, String paraKey, String anchorName) {
		if (anchorName != null) {
			sb.append("<a name=\"");
			sb.append(anchorName);
			writeSessionParams(sb, model);
			sb.append("\">");
		}
		writeBoldLine(sb, paraKey);
		sb.append("<br>").append(DCConst.EL);
	}

	/**
	 * Accepts either a key or literal text. A key that is missing, or a null result, falls back to
	 * the argument, so "Totals" with no such key prints <b>Totals</b>.
	 */
	protected void writeBoldLine(StringBuffer sb, String paraKeyOrText) {
		String text = null;
		try {
			text = getStringForParameterKey(paraKeyOrText);
			
		} catch (MissingResourceException e) {
			text = paraKeyOrText;
		} finally {
			// fall back to the given text when no resource string was found
			if (text == null) {
				text = paraKeyOrText;
			}
		}
		sb.append("<b>").append(text).append("</b>").append(DCConst.EL);
	}
	
	/**
	 * The caller must open and close the surrounding ul or ol.
	 */
	protected void writeListItem(StringBuffer sb, String paraKey) {
		sb.append("<li>").append(getStringForParameterKey(paraKey)).append("</li>").append(DCConst.EL);
	}
	
    /**
     * Writes both session values as hidden inputs, so a form post carries the same parameters that
     * links get from writeSessionParams. Unlike there, both fields are written even when a value
     * is absent.
     */
    protected void appendRequestParameterHiddenFields(StringBuffer sb, 
    		Map<String,Object> model) {
    	String sessionId = (String) model.get(PARAMNAME_PFSSESSIONID);
    	String sessionRequest = (String)model.get(PARAMNAME_PFSSESSIONREQ);
    	writeHiddenField(sb, PARAMNAME_PFSSESSIONID, sessionId);
    	writeHiddenField(sb, PARAMNAME_PFSSESSIONREQ, sessionRequest);
    }
    
    /**
     * The value is escaped because it sits inside a quoted attribute. The name is used as given
     * and also serves as the element id.
     */
    private void writeHiddenField(StringBuffer sb, String name, String value) {
    	sb.append("<input type=\"hidden\"");
    	sb.append(" id=\"").append(name).append("\"");
    	sb.append(" name=\"").append(name).append("\"");
    	sb.append(" value=\"").append(escapeHtml(value)).append("\"/>").append(DCConst.EL);    	
    }

    /**
     * Emits a script defining refresh_<divName>, which sends an asynchronous GET to
     * "./<divName>.dc" plus the session query. On HTTP 200, if the response text contains
     * "listInteractiveErrorCommandLogs.dc", it replaces the element whose id is divName; otherwise
     * it replaces the whole body. The function runs once when the script is parsed and then every
     * intervalMillis milliseconds.
     */
    protected void renderAJAXIntervalScript( StringBuffer sb, Map<String,Object> model, 
    		String divName, int intervalMillis ) {
    	sb.append("<script type=\"text/javascript\">").append(DCConst.EL);
    	sb.append("function refresh_").append(divName).append("()").append(DCConst.EL);
    	sb.append("{").append(DCConst.EL);
    	sb.append("    var xmlhttp;").append(DCConst.EL);
    	sb.append("    if (window.XMLHttpRequest)").append(DCConst.EL);
    	sb.append("    {// code for IE7+, Firefox, Chrome, Opera, Safari").append(DCConst.EL);
    	sb.append("        xmlhttp=new XMLHttpRequest();").append(DCConst.EL);
    	sb.append("    }").append(DCConst.EL);
    	sb.append("    else").append(DCConst.EL);
    	sb.append("    {// code for IE6, IE5").append(DCConst.EL);
    	sb.append("        xmlhttp=new ActiveXObject(\"Microsoft.XMLHTTP\");").append(DCConst.EL);
    	sb.append("    }").append(DCConst.EL);
    	sb.append("").append(DCConst.EL);
    	sb.append("    xmlhttp.onreadystatechange=function()").append(DCConst.EL);
    	sb.append("    {").append(DCConst.EL);
    	sb.append("        if (xmlhttp.readyState==4 && xmlhttp.status==200)").append(DCConst.EL);
    	sb.append("        {").append(DCConst.EL);
    	sb.append("\t\t\t\tvar occur = xmlhttp.responseText.indexOf('listInteractiveErrorCommandLogs.dc');").append(DCConst.EL);
    	sb.append("\t\t\t\tif (occur == -1)").append(DCConst.EL);
    	sb.append("        \t\t{").append(DCConst.EL);
    	sb.append("            \t\tdocument.body.innerHTML=xmlhttp.responseText;").append(DCConst.EL);
    	sb.append("        \t\t}").append(DCConst.EL);
    	sb.append("else").append(DCConst.EL);
    	sb.append("        \t\t{").append(DCConst.EL);
    	sb.append("            \t\tdocument.getElementById(\"").append(divName).append("\").innerHTML=xmlhttp.responseText;").append(DCConst.EL);
    	sb.append("        \t\t}").append(DCConst.EL);
    	sb.append("        }").append(DCConst.EL);
    	sb.append("    }").append(DCConst.EL);
    	sb.append("").append(DCConst.EL);
    	sb.append("    xmlhttp.open(\"GET\",\"./").append(divName).append(".dc");
    	// The session query sits inside a JavaScript string literal; its URL encoding turns any
    	// quote into %22, so the literal stays intact.
    	writeSessionParams(sb, model);
    	sb.append("\",true);").append(DCConst.EL);
    	sb.append("    xmlhttp.send();").append(DCConst.EL);
    	sb.append("}").append(DCConst.EL);
    	sb.append("").append(DCConst.EL);
    	sb.append("// Run right away and then after every interval.").append(DCConst.EL);
    	sb.append("refresh_").append(divName).append("();").append(DCConst.EL);
    	sb.append("setInterval(\"refresh_").append(divName).append("()\", ").append(intervalMillis).append(");").append(DCConst.EL);
    	sb.append("</script>").append(DCConst.EL);
    } 

	public void writeCalendar(StringBuffer sb, boolean outputKey, Map<String,Object> model, List<CommandDensityDateInfo> dateList, String webOpp) {
		writeCalendar(sb, outputKey, model, dateList, webOpp, null, null);
	}
	
	/**
	 * Renders one seven-column block per month, from the month of the first list entry to the
	 * month of the last, newest month first. Matching walks the list with a single index and
	 * compares exact milliseconds. The list must therefore be in ascending order, and every entry
	 * must share the time of day of the first one. An entry that never matches stops all later
	 * entries from linking. Matched days link with targetDate and are shaded by their slow job
	 * counts.
	 */
	public void writeCalendar(StringBuffer sb, boolean outputKey, Map<String,Object> model, List<CommandDensityDateInfo> dateList, String webOpp,
			String webParam, String paramValue) {
		Locale userLocale = getUserLocale(model);
		DateFormat dfMonthYear = new SimpleDateFormat("MMMM yyyy", userLocale);
		DateFormat dfDayOfWeek = new SimpleDateFormat("EEE", userLocale); 
		Date startDate = null;
		Date endDate = null;
		// An empty list falls back to the current moment, so one month is drawn with no links.
		if (dateList.size() == 0) {
			startDate = new Date(System.currentTimeMillis());
			endDate = startDate;
		} else {
			CommandDensityDateInfo startDi = dateList.get(0);
			CommandDensityDateInfo endDi = dateList.get(dateList.size()-1);
			startDate = startDi.getDate();
			endDate = endDi.getDate();
		}

		// roll moves the day within the month without touching month, year or time of day. From
		// day 17 it steps back 16, 15, … until it reaches day 1 of the same month.
		Calendar cStart = new GregorianCalendar();
		cStart.setTime(startDate);
		int dayOfMonth = cStart.get(Calendar.DAY_OF_MONTH);
		while (dayOfMonth != 1) {
			cStart.roll(Calendar.DAY_OF_MONTH, false);	
			dayOfMonth = cStart.get(Calendar.DAY_OF_MONTH);
		}
		boolean fullCycle = false;

		// Rolling forward wraps inside the month. From day 20 of a 30-day month it reaches 30 and
		// then wraps to 1, where the loop stops, and the roll back below lands on day 30. If the
		// end date is already day 1, the loop does not run, and rolling back from 1 wraps to the
		// last day of that month too.
		Calendar cEnd = new GregorianCalendar();
		cEnd.setTime(endDate);
		dayOfMonth = cEnd.get(Calendar.DAY_OF_MONTH);
		while (!fullCycle && (dayOfMonth != 1)) {
			cEnd.roll(Calendar.DAY_OF_MONTH, true);
			dayOfMonth = cEnd.get(Calendar.DAY_OF_MONTH);
			if (dayOfMonth == 1) {
				fullCycle = true;
			}
		}

		// then go back one day, to the last day of the end month
		cEnd.roll(Calendar.DAY_OF_MONTH, false);
		StringBuffer daysOfWeek = null; 
		String daysOfWeekHtml = null;

		// Steps forward from today until a full Sunday-to-Saturday run has been seen. Days before
		// the first Sunday are skipped because daysOfWeek is still null. The grid starts weeks on
		// Sunday whatever the locale, and this row is reused in every month.
		Calendar cWeekdays = new GregorianCalendar();
		int dayOfWeek = cWeekdays.get(Calendar.DAY_OF_WEEK); 
		while (daysOfWeekHtml == null) {
			if (dayOfWeek == Calendar.SUNDAY) {
				daysOfWeek = new StringBuffer();
				daysOfWeek.append("<tr>");
			}

			if (daysOfWeek != null) {
				daysOfWeek.append("<td>");
				daysOfWeek.append(dfDayOfWeek.format(cWeekdays.getTime()));
				daysOfWeek.append("</td>");
			}

			if ((dayOfWeek == Calendar.SATURDAY) && (daysOfWeek != null)) {
				daysOfWeek.append("</tr>").append(DCConst.EL);
				daysOfWeekHtml = daysOfWeek.toString();
			}

			cWeekdays.add(Calendar.DAY_OF_MONTH, 1); // add rather than roll
			dayOfWeek = cWeekdays.get(Calendar.DAY_OF_WEEK);
		}

		// write out all days, a month at a time. 
		int dataIdx = 0;
		List<StringBuffer> monthsHtml = new ArrayList<StringBuffer>();
		StringBuffer sbMonth = null; 
		Calendar cIncrement = new GregorianCalendar();
		cIncrement.setTime(cStart.getTime()); 
		boolean startOfMonth = true;
		while (cIncrement.getTimeInMillis() <= cEnd.getTimeInMillis()) { // with dates having no time, these millisecond timestamps equate.
			dayOfMonth = cIncrement.get(Calendar.DAY_OF_MONTH);
			dayOfWeek = cIncrement.get(Calendar.DAY_OF_WEEK);
			// On day 1 the previous month's last week is closed with empty cells. The blanks run
			// from this weekday to 7, because Calendar numbers Sunday 1 to Saturday 7. For
			// example, a month starting on Wednesday (4) gives the previous month blanks for
			// Wednesday to Saturday. Then a new block starts with the month-and-year heading and
			// the weekday row.
			if (startOfMonth) {
				if (sbMonth != null && dayOfWeek != Calendar.SUNDAY) {
					// finish of previous month as needed.
					for (int i=dayOfWeek; (i <= 7); i++) {
						sbMonth.append("<td></td>");
					}
					sbMonth.append("</tr>").append(DCConst.EL);
				}
				sbMonth = new StringBuffer();
				monthsHtml.add(sbMonth);
				sbMonth.append("<tr><th colspan=\"7\">");
				sbMonth.append(dfMonthYear.format(cIncrement.getTime()));
				sbMonth.append("</th></tr>").append(DCConst.EL);
				sbMonth.append(daysOfWeekHtml); // days of the week row
				if (dayOfWeek != Calendar.SUNDAY) { // blank cells before the first day of the month
					sbMonth.append("<tr>");
					// A month starting on Wednesday (4) gets three blanks, for Sunday to Tuesday.
					for (int i=1; (i < dayOfWeek); i++) {
						sbMonth.append("<td></td>");
					}
				}
			} 
			if (dayOfWeek == Calendar.SUNDAY) {
				// even on starting months, this appears. 
				sbMonth.append("<tr>");
			}
			// get next matching command density date.
			CommandDensityDateInfo di = (dataIdx < dateList.size()) ? dateList.get(dataIdx) : null;
			// Equal milliseconds are required, so a list date with a different time of day than
			// the stepped day never matches.
			boolean dateMatches = (dataIdx < dateList.size()) && (di!= null) && 
					(di.getDate().getTime() == cIncrement.getTime().getTime());
			if (dateMatches) {
				// make this a link to a command density for a single date for job @targetDate.
				sbMonth.append("<td");

				// Index 1 is checked before index 0, so a day with counts at both gets the first
				// shade. A day with neither keeps the default background. The array needs at least
				// two elements.
				int[] slowJobCounts = di.getSlowJobCounts();
				if (slowJobCounts[1] > 0) {
					sbMonth.append(" bgcolor=#FFFFA4"); // pale yellow	
				} else if (slowJobCounts[0] > 0) {
					sbMonth.append(" bgcolor=#FF9797"); // like salmon pink	
				} 
				sbMonth.append(">");
				// Gives eight digits, year then month then day, each zero-padded.
				DateFormat fmtYearMonthDayDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
				String targetDate = fmtYearMonthDayDate.format(cIncrement.getTime());
				// Writes webOpp, the session query and targetDate, leaving the href open for the
				// optional extra pair.
				writeLinkPreface(sbMonth, model, webOpp, "targetDate", targetDate);
				if (webParam != null) {
					sbMonth.append("&").append(webParam).append("=").append(paramValue);
				}
				sbMonth.append("\">");

			} else {
				sbMonth.append("<td>");
			}

			sbMonth.append(dayOfMonth);
			if (dateMatches) {
				// The index advances only on a match, so each entry links one day at most.
				dataIdx++;
				sbMonth.append("</a>");
			}
			sbMonth.append("</td>");
			if (dayOfWeek == Calendar.SATURDAY) {
				sbMonth.append("</tr>").append(DCConst.EL);
			}

			cIncrement.add(Calendar.DAY_OF_MONTH, 1); // alternative to using roll because dealing with times
			dayOfMonth = cIncrement.get(Calendar.DAY_OF_MONTH);
			if (dayOfMonth == 1) {
				startOfMonth = true;
			} else {
				startOfMonth = false;
			}

		}
		// After the loop, dayOfWeek still holds the weekday of the last day drawn, which is the
		// end month's last day. If that is not Saturday, the row is padded from the next weekday
		// and closed; a month ending on Thursday (5) gets blanks for Friday and Saturday.
		if (sbMonth != null && dayOfWeek != Calendar.SATURDAY) {
			// blank of non-rendered spots in final month
			for (int i=dayOfWeek + 1; (i <= 7); i++) {
				sbMonth.append("<td></td>");
			}
			sbMonth.append("</tr>").append(DCConst.EL);
		}

		// When requested, the colour key comes before the calendar table.
		if (outputKey) {
			outputKey(sb, model);
		}
		
		sb.append("<table class=\"caltab\">").append(DCConst.EL);
		// reverse output order, showing the most recent first
		for (int i=monthsHtml.size() - 1; i >= 0; i--) {
			sbMonth = monthsHtml.get(i);
			sb.append(sbMonth.toString());
		}
		sb.append("</table>").append(DCConst.EL);
	}
	
	/**
	 * Both cutoffs must be in the model as numeric strings; a missing one makes parsing throw.
	 * They are parsed with Double.parseDouble, which ignores locale, then formatted for the user's
	 * locale, so "1.5" becomes "1,5" for a German locale. The table has three rows: a neutral
	 * swatch with the within-threshold text, then the two shades writeCalendar uses, each with the
	 * slower-than text filled with the slow and then the slower cutoff.
	 */
	protected void outputKey(StringBuffer sb, Map<String, Object> model) {
		// show the slow job thresholds
		Locale locale = getUserLocale(model); 
		NumberFormat nf = NumberFormat.getInstance(locale);
		Double slowCutoffValue = Double.parseDouble((String) model.get("modattrJobDensitySlowCutoff"));
		Double reallySlowCutoffValue  = Double.parseDouble((String) model.get("modattrJobDensitySlowerCutoff")); 
		String slowCutoffStr = nf.format(slowCutoffValue);
		String reallySlowCutoffStr = nf.format(reallySlowCutoffValue);
		sb.append("<table align=\"center\" class=\"caltab\">").append(DCConst.EL);
		sb.append("<tr><th colspan=\"2\">");
		sb.append(RB.getStringResource("jobStat.batchDensityDetail.colorKeyTitle.txt"));
		sb.append("</th></tr>");
		sb.append("<tr><td><table><tr><td bgcolor=#DDCCAA>&nbsp;&nbsp;</td></tr></table></td><td>");
		sb.append(MessageFormat.format(RB.getStringResource("jobStat.batchDensity.jobsWithinReferenceRuntimeThreshold.fmt.txt"), slowCutoffStr));
		sb.append("</td></tr>");
		sb.append("<tr><td><table><tr><td bgcolor=#FFFFA4>&nbsp;&nbsp;</td></tr></table></td><td>");
		sb.append(MessageFormat.format(RB.getStringResource("jobStat.batchDensity.jobsSlowerThanThresholdTimesReference.fmt.txt"), slowCutoffStr));
		sb.append("</td></tr>");
		sb.append("<tr><td><table><tr><td bgcolor=#FF9797>&nbsp;&nbsp;</td></tr></table></td><td>");
		sb.append(MessageFormat.format(RB.getStringResource("jobStat.batchDensity.jobsSlowerThanThresholdTimesReference.fmt.txt"), reallySlowCutoffStr));
		sb.append("</td></tr>");
		sb.append("</table><br>").append(DCConst.EL);
		
	}
	
}
