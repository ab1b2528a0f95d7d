package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityDateInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;
import org.springframework.web.util.HtmlUtils;

/**
 * Base class for Spring views that render a hard-coded HTML page.  It provides a set of convenience 
 * functions for output of common HTML content and specialized output for common app content.  Derived 
 * classes supply the primary page content through getPageContent.
 */
public abstract class BaseEmbeddedHtmlView extends AbstractView {
	
	/**
	 * These serve both as model keys and as the URL and form parameter names, so the key read and
	 * the parameter written are the same text.
	 */
	public static final String PARAMNAME_PFSSESSIONID = "saspfs_sessionid";
	public static final String PARAMNAME_PFSSESSIONREQ = "saspfs_sessionrequest";

	/**
	 * Background for banded rows, the title bar and the lower row of the counts table.
	 */
	protected static final String TABLE_CONTENT_CONTRAST_COLOR = "#D7D9F4";
	/**
	 * Set only when needDirectResponseWrite() returns true.
	 */
	protected static final String MODELATTR_SERVLET_RESPONSE_OBJECT = "modattrServletReponseObject";

	/**
	 * Every render requires these; validation fails the render if any is absent or null.
	 */
	private static final String[] REQUIRED_MODEL_ATTRIBUTE_NAMES = new String[] {
		"modattrImplementationVersion",
		"modattrViewTitleKey",
		"modattrUserUniqueName",
		"modattrLastTimeJCTSynchRan",
		"modattrUserLocale",
		"modattrServerName",
		"modattrServerPort",
		"modattrContextPath"
	};

	protected boolean isForBatch;

	public void setIsForBatch(String set) {
		// Only a case-insensitive true sets the flag. Any other value leaves it as it was, so it
		// is never reset to false here. A null argument throws NullPointerException.
		if (set.equalsIgnoreCase("true")) {
			isForBatch = true;
		}
	}
	
	protected Locale getUserLocale(Map<String,Object>model) {
		// The attribute must hold a Locale if present; when it is absent, null is returned.
		Locale userLocale = (Locale) model.get("modattrUserLocale");
		return userLocale;
	}

	/**
	 * Null passes through unchanged; appending the result to a StringBuffer writes it as the text
	 * null.
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : HtmlUtils.htmlEscape(text);
	}
	
	/**
	 * With the default false, the base class wraps getPageContent output in the HTML shell and
	 * writes it. A subclass returning true gets the response from the model under
	 * MODELATTR_SERVLET_RESPONSE_OBJECT and writes everything itself.
	 */
	protected boolean needDirectResponseWrite() {
		return false;
	}
	
	/**
	 * This makes the view.  Derived classes must implement the abstract method getPageContent that actually
	 * fills in the primary content of the page.
	 * @param model Name-value pairs representing the expected output for this view.
	 * @param request The servlet request.
	 * @param response The servlet response.
	 * @exception Exception Thrown if production of the view fails.
	 */
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response)
	throws Exception {

		// Names are collected on every render so subclasses can add their own through
		// registerRequiredModelAttributeNames. Validation runs before anything is written, so a
		// missing attribute throws while the response is still untouched.
		List<String> requiredAttrNames = new ArrayList<String>();
		registerRequiredModelAttributeNames(requiredAttrNames);
		validateRequiredModelAttributeNames(requiredAttrNames, model);

		// When a subclass writes straight to the response, it gets the response through the model.
		// The HTML shell, content type and length below are all skipped, and getPageContent must
		// produce the whole output itself.
		if (needDirectResponseWrite()) {
			model.put(MODELATTR_SERVLET_RESPONSE_OBJECT, response);
		}
		
		StringBuffer sb = new StringBuffer();
		if (!needDirectResponseWrite()) {
			startHtmlSyntax(sb, model);
			writeTitle(sb, model);
		}
		getPageContent(sb, model);
		if (!needDirectResponseWrite()) {
			finishHtmlSyntax(sb);
		
			// getBytes() uses the platform default charset. The content length is the byte count,
			// not the character count, so a page with multi-byte characters still gets a matching
			// length.
			byte[] data = sb.toString().getBytes();
			response.setContentType("text/html");
			// The buffer size must be set before any output is written. Sizing it to the page lets
			// the whole page go out as one buffered write.
			response.setBufferSize(data.length);
			response.setContentLength(data.length);
			ServletOutputStream out = response.getOutputStream();
			out.write(data);
			out.flush();
		}
	}

	/**
	 * Overrides must still add these base names, because writeTitle, writeGraphic and the locale
	 * lookups read them without null checks. For example, writeTitle unboxes
	 * modattrLastTimeJCTSynchRan directly.
	 */
	protected void registerRequiredModelAttributeNames(List<String> requiredNames) {
		for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
    		requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
    	}
	}
	
	private void validateRequiredModelAttributeNames(List<String> requiredAttrNames, Map<String,Object>model) {
		int cnt = requiredAttrNames.size();
		for (int i = 0; i < cnt; i++) {
			String attrName = requiredAttrNames.get(i);
			// An attribute that is present with a null value counts as missing.
			if (model.get(attrName) == null) {
				throw new IllegalStateException("Failed to find attribute " + attrName + " in model");
			}
		}
	}

	/**
	 * Derived classes must implement this method to provide the core HTML content.
	 * @param sb The StringBuffer to which the HTML may be appended. 
	 * @param model The Map of name-value pairs which should provide basic information about the request.
	 */
	protected abstract void getPageContent(StringBuffer sb, Map<String,Object>model) throws Exception;

	/**
	 * Starts the HTML syntax by writing the html and head element at the start of the page. If the model
	 * contains a refresh time value, the refresh time and the refresh URL from the model are used for
	 * the page meta refresh.  This method calls startHtmlSyntax(StringBuffer sb, Map<String,Object>model, int
	 * secondsToWait, String refreshPageName).
	 * @param sb The StringBufffer to which the HTML may be appended.
	 * @param model Name-value pairs from which the refresh URL and refresh time may be extracted.
	 */
	protected void startHtmlSyntax(StringBuffer sb, Map<String,Object>model) {
		// modattrViewRefreshSeconds must be an Integer when present. The refresh URL is read only
		// then, and a null URL leaves a plain timed reload of the current page.
		String refreshPageName = null;
		int secondsToWait = 0;
		Object obj = model.get("modattrViewRefreshSeconds");
		if (obj != null) {
			secondsToWait = (Integer) obj;
			refreshPageName = (String) model.get("modattrViewRefreshURL");
		}
		startHtmlSyntax(sb, model, secondsToWait, refreshPageName);
	}

	/**
	 * Gets a String for the specified parameter key from the application's resources. This calls the 
	 * two-argument method with a null model.
	 * @param key A String with the stored parameter key.
	 * @return String The value of the parameter located by the specified key.
	 */
	protected String getStringForParameterKey(String key) {
		return getStringForParameterKey(key, null);
	}

	/**
	 * Gets a String for the specified parameter key from the application's resources.  The model is not 
	 * used here.
	 * @param key A String with the stored parameter key.
	 * @param model Name-value pairs for the request.
	 * @return String The value of the parameter located by the specified key, or null if the key is missing.
	 */
	protected String getStringForParameterKey(String key, Map<String,Object>model) {
		// A missing key yields null rather than an exception; appending that null to a
		// StringBuffer writes the text null. The model argument is not read.
		String label = null;
		try {
			label = RB.getStringResource(key);
		} catch (MissingResourceException e) {
			label = null;
		}
		return label;
	}

	/**
	 * Starts the HTML syntax by writing the html and head element at the start of the page.  The title 
	 * written is derived from the value for the model entry for the view title key.  If 
	 * refresh parameters are supplied then they are used for the page meta refresh.
	 * @param sb The StringBufffer to which the HTML may be appended.
	 * @param model Name-value pairs for the request.
	 * @param secondsToWait Sets the refresh time in seconds.  Ignored if it is 0.
	 * @param refreshPageName Sets the refresh page for the meta refresh; session parameters are appended.
	 */
	protected void startHtmlSyntax(StringBuffer sb, Map<String,Object>model, int secondsToWait, String refreshPageName) {
		sb.append("<html>").append(DCConst.EL);
		sb.append("<head>").append(DCConst.EL);
		sb.append("<link rel=\"shortcut icon\" href=\"" + "./images/favicon.ico\">").append(DCConst.EL);
		sb.append("<title>");
		String titleKey = (String)model.get("modattrViewTitleKey");
		// A title key with no resource is written as the text null.
		sb.append(getStringForParameterKey(titleKey, model));
		sb.append("</title>").append(DCConst.EL);
		String refreshUrl = null;
		// writeSessionParams starts a query string with '?', so refreshPageName must not already
		// contain one.
		if (refreshPageName != null) {
			StringBuffer sbRefreshUrl = new StringBuffer();
			sbRefreshUrl.append(refreshPageName);
			writeSessionParams(sbRefreshUrl, model);
			refreshUrl = sbRefreshUrl.toString();
		}
		// Seconds and URL give a delayed redirect, and a URL alone gives an immediate one. Seconds
		// alone reload the same page. With neither, no meta refresh is written.
		if (refreshUrl != null && secondsToWait > 0) {
			writeMetaRefresh(sb, secondsToWait, refreshUrl);
		} else if (refreshUrl != null) {
			writeMetaRefresh(sb, refreshUrl);
		} else if (secondsToWait > 0) {
			writeMetaRefresh(sb, secondsToWait);
		}
		sb.append("</head>").append(DCConst.EL);
		sb.append("<body>").append(DCConst.EL);
	}
	
	/**
	 * Writes a meta refresh element that reloads the current page after the specified wait time.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param secondsToWait Sets the refresh time in seconds.
	 */
	protected void writeMetaRefresh(StringBuffer sb, int secondsToWait) {
		// No url is given, so the browser reloads the current page.
		sb.append("<meta http-equiv=\"refresh\" content=\"");
		sb.append(secondsToWait);
		sb.append("\">").append(DCConst.EL);
	}
	
	/**
	 * Writes a meta refresh element that immediately loads the specified URL.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param refreshUrl Sets the refresh URL for the meta refresh.
	 */
	protected void writeMetaRefresh(StringBuffer sb, String refreshUrl) {
		// A content of 0 redirects at once. The URL is inserted as given, so it must not contain a
		// double quote.
		sb.append("<meta http-equiv=\"refresh\" content=\"0;url=");
		sb.append(refreshUrl);
		sb.append("\">").append(DCConst.EL);
	}
	
	/**
	 * Writes a meta refresh element that loads the specified URL after the specified wait time.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param secondsToWait Sets the refresh time in seconds. 
	 * @param refreshUrl Sets the refresh URL for the meta refresh.
	 */
	protected void writeMetaRefresh(StringBuffer sb, int secondsToWait, String refreshUrl) {
		sb.append("<meta http-equiv=\"refresh\" content=\"");
		sb.append(secondsToWait);
		sb.append(";url=");
		sb.append(refreshUrl);
		sb.append("\">").append(DCConst.EL);
	}
	
	/**
	 * Writes the copyright paragraph and closes the HTML syntax by closing the body and html elements.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 */
	protected void finishHtmlSyntax(StringBuffer sb) {
		sb.append("<p>");
		sb.append(RB.getStringResource("jobStat.copyright.txt"));
		sb.append("</p>");
		sb.append("</body>").append(DCConst.EL);
		sb.append("</html>").append(DCConst.EL);
	}
	
	/**
	 * This calls writeTitle with the model and a default haveOperations value of true.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model The name-value pairs which very minimally include a title key to be resolved for use for
	 * the page's title.
	 */
	protected void writeTitle(StringBuffer sb, Map<String,Object>model) {
		writeTitle(sb, model, true);
	}
	
	/**
	 * This creates a "title" for pages.  This includes a logo, the application title with the server name,
	 *  a bar with the main menu link, the job control table synch status, the version, the user name and
	 *  a logout link, and then the title name specified in the model. 
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model The name-value pairs which very minimally include a title key to be resolved for use 
	 * for the page's title.
	 * @param haveOperations Whether the link to the main menu is shown.
	 */
	protected void writeTitle(StringBuffer sb, Map<String,Object>model, boolean haveOperations) {

		String titleKey = (String)model.get("modattrViewTitleKey");
		String userUniqueName = (String)model.get("modattrUserUniqueName");
		Long lastTimeJCTSynchRan = (Long)model.get("modattrLastTimeJCTSynchRan");
		Locale userLocale = getUserLocale(model);
		
		// An interval of zero or less keeps the not-running message. Otherwise a last-run time of
		// 0 means the synch has not run yet.
		int jctSynchMinutesInterval = AppCon.getQueueConfig().getQueueJobControlTableSynchIntervalMinutes();
		String synchMessage = RB.getStringResource("jctSynch.notRunning.txt");
		if (jctSynchMinutesInterval > 0) {
			// The unboxing relies on the required-attribute check in renderMergedOutputModel.
			if (lastTimeJCTSynchRan.longValue() == 0L) {
				// The static MessageFormat.format formats the Integer with the JVM default locale,
				// not userLocale.
				synchMessage = MessageFormat.format(RB.getStringResource("jctSynch.hasNotRunYet.fmt.txt"), new Integer(jctSynchMinutesInterval));
			} else {
				Date lastRanDT = new Date(lastTimeJCTSynchRan.longValue());
				String ranMsg = QueueClientUtil.getPrintValue(lastRanDT, userLocale);
				synchMessage = MessageFormat.format(RB.getStringResource("jctSynch.lastRan.fmt.txt"), ranMsg, new Integer(jctSynchMinutesInterval));
			}
		}
		
		sb.append("<b><font size=\"6\">");
		writeGraphicLink(sb, model, "SAS_med_BW-K_mac.gif", "jobStat.copyright.txt", null);
		sb.append("&nbsp;");
		String hostName = (String) model.get("modattrServerName");
		// Only the server name is escaped; the format string is used as stored.
		sb.append(MessageFormat.format(RB.getStringResource("jobStat.appTitle.fmt.txt"), escapeHtml(hostName)));
		sb.append("</font></b><br>").append(DCConst.EL);
		writeStartTable(sb, "100", true, false);
		// The bar holds menu link, synch status, version, user name and logout. The menu cell is
		// written empty when haveOperations is false, so the other cells keep their positions.
		sb.append("<tr bgcolor=\"").append(TABLE_CONTENT_CONTRAST_COLOR).append("\"><td width=\"5%\">");
		if (haveOperations) {
			sb.append("&nbsp;&nbsp;");
			writeLink(sb, model, "jobStat.menuTitle.txt", "home.dc");
			sb.append("&nbsp;&nbsp;");
		}
		sb.append("</td>");
		sb.append("<td>").append(synchMessage).append("</td>");
		sb.append("<td align=\"center\" width=\"5%\" nowrap>").append("&nbsp;&nbsp;").append(model.get("modattrImplementationVersion")).append("&nbsp;&nbsp;").append("</td>");
		sb.append("</td><td align=\"center\" width=\"5%\">").append("&nbsp;&nbsp;").append(escapeHtml(userUniqueName)).append("&nbsp;&nbsp;").append("</td>");
		sb.append("<td align=\"center\" nowrap>");
		writeLink(sb, model, "jobStat.unauthorized.logoutLinkLabel.txt", "logout.dc");
		sb.append("</td>");
		sb.append("</tr>");
		writeEndTable(sb);
		sb.append("<br>");
		if (titleKey != null) {
			sb.append("<h3>").append(getStringForParameterKey(titleKey, model));
			sb.append("</h3>").append(DCConst.EL);
		}
	}
	
	/**
	 * Writes the head-3 levelheading for the specified title key.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param titleKey The parameter in the resource file to be used for a title.
	 */
	protected void writeSubTitle(StringBuffer sb, String titleKey) {
		sb.append("<h3>").append(getStringForParameterKey(titleKey));
		sb.append("</h3>").append(DCConst.EL);
	}
	
	/**
	 * Appends the session id and session request parameters, starting a new query string.
	 * @param sb The StringBuffer to which the parameters are appended.
	 * @param model Model to be used to retrieve session data.
	 */
	public static void writeSessionParams(StringBuffer sb, Map<String,Object>model) {
		writeSessionParams(sb, model, true);
	}
	/**
	 * Appends the session id and session request parameters.
	 * @param sb The StringBuffer to which the parameters are appended.
	 * @param model Model to be used to retrieve session data.
	 * @param startParams Tells whether the parameters start the query string ("?", true) or follow other
	 * parameters ("&amp;", false).
	 */
	public static void writeSessionParams(StringBuffer sb, Map<String,Object>model, boolean startParams) {
		String sessionId = (String)model.get(PARAMNAME_PFSSESSIONID);
		String sessionRequest = (String)model.get(PARAMNAME_PFSSESSIONREQ);
		// Values are HTML-escaped because the result sits inside an HTML attribute; they are not
		// URL-encoded. A null session value is written as the text null.
		sb.append(startParams ? "?" : "&").append(PARAMNAME_PFSSESSIONID).append("=").append(escapeHtml(sessionId));
		sb.append("&").append(PARAMNAME_PFSSESSIONREQ).append("=").append(escapeHtml(sessionRequest));
	}	
	
	/**
	 * Writes the head-3 levelheading for the specified title key and anchor.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param titleKey Key to locate the title; used as the title itself if no resource is found.
	 * @param anchor This allows for this title to be a return target .
	 */
	protected void writeSubTitle(StringBuffer sb, Map<String,Object>model, String titleKey, String anchor) {
		sb.append("<h3>");
		// The session parameters become part of the anchor name. writeAnchor appends the same
		// suffix after '#', so the fragment and the name stay equal. Changing the suffix means
		// changing writeAnchor, writeSubTitle, writeHeading and writeBreakLine together.
		sb.append("<a name=\"");
		sb.append(anchor);
		writeSessionParams(sb, model);
		sb.append("\">");
		String label = null;
		try {
			// A missing resource comes back as null, which falls back to the key itself as the
			// label.
			label = getStringForParameterKey(titleKey);
			if (label == null) {
				label = titleKey;
			}
		} catch (Exception e) {
			label = titleKey;
		}
		sb.append(label);
		sb.append("</h3>").append(DCConst.EL);
	}

	/**
	 * This uses the accessed resource string to write out the title key.  This bolds the title into 
	 * a font with a size of originalSize + 1.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param titleKey Key to locate resource parameter title.
	 */
	protected void writeTableTitle(StringBuffer sb, String titleKey) {
		writeTableTitle(sb, titleKey, false);
	}
	
	/**
	 * This uses the accessed resource string to write out the title key.  This bolds the title, and 
	 * if smaller is false then the font is bumped a size up.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param titleKey Key to locate resource parameter title; used as the title itself if no resource is found.
	 * @param smaller Whether to keep the default font size.
	 */
	protected void writeTableTitle(StringBuffer sb, String titleKey, boolean smaller) {
		// smaller=true keeps the default size; false bumps it up by one.
		sb.append("<font face=\"bold\"");
		if (!smaller) {
			sb.append(" size=\"+1\"");
		}
		sb.append(">");
		String label = null;
		try {
			label = getStringForParameterKey(titleKey);
			if (label == null) {
				label = titleKey;
			}
		} catch (Exception e) {
			label = titleKey;
		}
		sb.append(label);
		sb.append("</font>").append(DCConst.EL);
	}

	/**
	 * @param sb  Appends a Note message with a generic note graphic.
	 * @param model Contains info like locale, context path, etc.
	 * @param noteMessage A note.
	 */
	protected void writeNote(StringBuffer sb, Map<String,Object>model, String noteMessage) {
		// The message is appended as-is, so it may carry markup. Plain text containing < or & must
		// be escaped by the caller; the same holds for writeError.
		sb.append("<table border=\"0\"><tr><td>");
		writeGraphic(sb, model, "MessageInform.gif", "jobStat.note.txt");
		sb.append("</td><td>");
		sb.append(noteMessage);
		sb.append("</td></tr></table>").append(DCConst.EL);
	}

	/**
	 * @param sb  Appends an error message with a generic error graphic.
	 * @param model Contains info like locale, context path, etc.
	 * @param message An error message.
	 */
	protected void writeError(StringBuffer sb, Map<String,Object>model, String message) {
		sb.append("<table border=\"0\"><tr><td>");
		writeGraphic(sb, model, "MessageError.gif", "jobStat.error.txt");
		sb.append("</td><td>");
		sb.append(message);
		sb.append("</td></tr></table>").append(DCConst.EL);
	}

	/**
	 * Write the basic table start element with rules and padding, no width and no centering.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 */
	public void writeStartTable(StringBuffer sb) {
		// A null literal resolves to the String overload, since a boolean cannot be null, and the
		// width is then omitted.
		writeStartTable(sb, null);
	}
	
	/**
	 * Write the basic table start element with rules and padding and no width.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param center Whether the table should be centered or not.
	 */
	public void writeStartTable(StringBuffer sb, boolean center) {
		writeStartTable(sb, null, true, center);
	}

	/**
	 * Write the basic table start element with rules and padding and no centering.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param widthPercentage Percentage of the page that is to be occupied horizontally by the table.
	 */
	public void writeStartTable(StringBuffer sb, String widthPercentage) {
		writeStartTable(sb, widthPercentage, true, false);
	}

	/**
	 * Write the basic table start element.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param widthPercentage Percentage of the page that is to be occupied horizontally by the table, or null.
	 * @param showRules Whether to draw the edge and row rules.
	 * @param center Whether the table should be centered or not.
	 */
	public void writeStartTable(StringBuffer sb, String widthPercentage, boolean showRules, boolean center) {
		sb.append("<table ");
		if (showRules) {
			sb.append("border=\"1\" cellpadding=\"2\" cellspacing=\"0\"");
		}
		// widthPercentage is a bare number; "100" gives width="100%".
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
	
	/**
	 * Write the basic table end XML tag element.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 */
	public void writeEndTable(StringBuffer sb) {
		sb.append("</table>").append(DCConst.EL);
	}
	
	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * primarily a link target.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param linkKey Parameter key to retrieve the label for the link.
	 * @param webOppName The named web operation for the hyperlink.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object>model, String labelKey, String linkKey, String webOppName) {
		writeLabelLinkRow(sb, model, labelKey, linkKey, webOppName, null, null, null, null, null);
	}
	
	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * primarily a link target.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param linkKey Parameter key to retrieve the label for the link.
	 * @param webOppName The named web operation for the hyperlink.
	 * @param disableLink Whether the link cell should show only the label without a link.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object>model, String labelKey, String linkKey, String webOppName,
	boolean disableLink) {
		writeLabelLinkRow(sb, model, labelKey, linkKey, webOppName, null, null, null, null, null, disableLink);
	}

	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * primarily a link target, and then a second right cell with a link to the same operation.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param linkKey Parameter key to retrieve the label for the first right link.
	 * @param webOppName The named web operation for both right hyperlinks.
	 * @param linkKey2 Parameter key to retrieve the label for the second right link.
	 * @param webOption Optional named parameter to pass in the second link.
	 * @param webOptionValue Value for the named parameter to pass in the second link.
	 * @param webOption2 Second optional named parameter to pass in the second link.
	 * @param webOptionValue2 Value for the second named parameter to pass in the second link.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object>model, String labelKey, String linkKey, String webOppName,
	    String linkKey2, String webOption, String webOptionValue, String webOption2, String webOptionValue2) {
		writeLabelLinkRow(sb, model, labelKey, linkKey, webOppName, linkKey2, webOption, webOptionValue, webOption2,
		    webOptionValue2, false);
	}

	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * primarily a link target, and then a second right cell with a link to the same operation.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param linkKey Parameter key to retrieve the label for the first right link.
	 * @param webOppName The named web operation for both right hyperlinks.
	 * @param linkKey2 Parameter key to retrieve the label for the second right link.
	 * @param webOption Optional named parameter to pass in the second link.
	 * @param webOptionValue Value for the named parameter to pass in the second link.
	 * @param webOption2 Second optional named parameter to pass in the second link.
	 * @param webOptionValue2 Value for the second named parameter to pass in the second link.
	 * @param disableLink Whether the first link cell should show only the label without a link.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object>model, String labelKey, String linkKey, String webOppName,
	        String linkKey2, String webOption, String webOptionValue, String webOption2, String webOptionValue2, boolean disableLink) {
		sb.append("<tr>").append("<td align=\"right\">");
		// linkKey is resolved as a key in both branches. With disableLink its text is shown
		// without an anchor.
		sb.append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		if (disableLink) {
			sb.append(getStringForParameterKey(linkKey));
		} else {
			writeLink(sb, model, linkKey, webOppName);
		}
		sb.append("</td>");
		if (linkKey2 != null) {
			sb.append("<td>");
			// The 8-argument writeLink takes a ready label, so linkKey2 is resolved here first.
			// The extra parameters follow the session parameters in the second link.
			writeLink(sb, model, getStringForParameterKey(linkKey2), webOppName, webOption, webOptionValue, webOption2, webOptionValue2);
			sb.append("</td>");
		}
		sb.append("</tr>").append(DCConst.EL);
	}
	
	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * primarily a link target, and then a second right cell with a link.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param linkKey Parameter key to retrieve the label for the first right link.
	 * @param webOppName The named web operation for the first right hyperlink.
	 * @param linkKey2 Parameter key to retrieve the label for the second right link.
	 * @param webOppName2 The named web operation for the second right hyperlink.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object>model, String labelKey, String linkKey, String webOppName,
	                                 String linkKey2, String webOppName2) {
		sb.append("<tr>").append("<td align=\"right\">");
		sb.append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		writeLink(sb, model, linkKey, webOppName);
		sb.append("</td>");
		if (linkKey2 != null) {
			sb.append("<td>");
			// linkKey2 is resolved as a resource key by the 4-argument writeLink.
			writeLink(sb, model, linkKey2, webOppName2);
			sb.append("</td>");
		}
		sb.append("</tr>").append(DCConst.EL);
	}

	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * primarily a link target, and then a second right cell with a link.  An optional parameter can be
	 * included in the second link.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param linkKey Parameter key to retrieve the label for the first right link.
	 * @param webOppName The named web operation for the first right hyperlink.
	 * @param linkKey2 Label for the second right link.
	 * @param webOppName2 The named web operation for the second right hyperlink.
	 * @param webParam2 Parameter to follow in the second link.
	 * @param webParamValue2 Value to follow the parameter in the second link.
	 */
	protected void writeLabelLinkRow(StringBuffer sb, Map<String,Object>model, String labelKey, String linkKey, String webOppName,
	                                 String linkKey2, String webOppName2, String webParam2, String webParamValue2) {
		sb.append("<tr>").append("<td align=\"right\">");
		sb.append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		writeLink(sb, model, linkKey, webOppName);
		sb.append("</td>");
		if (linkKey2 != null) {
			sb.append("<td>");
			// Here linkKey2 is passed as literal label text and is not looked up, unlike in the
			// 7-argument overload.
			writeLink(sb, model, linkKey2, webOppName2, webParam2, webParamValue2);
			sb.append("</td>");
		}
		sb.append("</tr>").append(DCConst.EL);
	}

	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * a link with one named parameter.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param linkKey Label for the link.
	 * @param webOppName The named web operation for the hyperlink.
	 * @param webOption Named parameter to pass to the web operation.
	 * @param webOptionValue Value for the named parameter to pass to the web operation.
	 */
	protected void writeLabelLinkRowWithParam(StringBuffer sb, Map<String,Object>model, String labelKey, String linkKey,
	                String webOppName, String webOption, String webOptionValue) {
		sb.append("<tr>").append("<td align=\"right\">");
		sb.append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		// linkKey is used as literal label text here, not as a resource key.
		writeLink(sb, model, linkKey, webOppName, webOption, webOptionValue);
		sb.append("</td>");
		sb.append("</tr>").append(DCConst.EL);
	}

	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * primarily a numeric value.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param value The value in question for the row.
	 */
	protected void writeLabelCauseRow(StringBuffer sb, String labelKey, int value) {
		sb.append("<tr>").append("<td align=\"right\">");
		sb.append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		sb.append(value);
		sb.append("</td>").append("</tr>").append(DCConst.EL);
	}
	
	/**
	 * This constructs a table row with a left cell with a right justified label and a right cell that is
	 * primarily a message value.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param labelKey Parameter key to retrieve the label for the row.
	 * @param causeMessage The message in question for the row.
	 */
	protected void writeLabelCauseRow(StringBuffer sb, String labelKey, String causeMessage) {
		sb.append("<tr>").append("<td align=\"right\">");
		sb.append(getStringForParameterKey(labelKey)).append("</td><td>").append(DCConst.EL);
		// causeMessage is appended as-is, with no escaping.
		sb.append(causeMessage);
		sb.append("</td>").append("</tr>").append(DCConst.EL);
	}

	/**
	 * Writes a link to an anchor on the current page, followed by the session parameters.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param anchorName Anchor name to link to.
	 * @param anchorLabel Anchor label.
	 */
	protected void writeAnchor(StringBuffer sb, Map<String,Object>model, String anchorName, String anchorLabel) {
		// The suffix after the anchor name matches the suffix written into anchor names by
		// writeSubTitle, writeHeading and writeBreakLine, so the fragment still finds its target.
		sb.append("<a href=\"#");
		sb.append(anchorName);
		writeSessionParams(sb, model);
		sb.append("\">");
		sb.append(anchorLabel);
		sb.append("</a>");
	}

	/**
	 * Writes a core link into the specified string buffer.  The labelKey value is looked up in the 
	 * resource bundle.  If the doParamName is non-null, then session request parameters are written, too.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param labelKey Parameter key to retrieve the label for the link.
	 * @param doParamName The operation to perform by the link.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object>model, String labelKey, String doParamName) {
		writeLink(sb, model, labelKey, doParamName, false);
	}

	/**
	 * Writes a core link into the specified string buffer.  If the doParamName is non-null, then 
	 * session request parameters are written, too.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param labelKey Parameter key to retrieve the label for the link, or a literal string which is used as
	 * the displayed label for the link.
	 * @param doParamName The operation to perform by the link.
	 * @param labelKeyIsJustLabel If "true", then this indicates that the label is not actually a resources
	 * bundle key.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object>model, String labelKey, String doParamName, boolean labelKeyIsJustLabel) {
		sb.append("<a href=\"");
		// Without an operation the link gets an empty href and no session parameters.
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
	 * Writes a link with one named parameter X value set into the specified string buffer.  Note that the 
	 * label value is expected to already have undergone a resource bundle lookup if needed.  If the 
	 * doParamName is non-null, then session request parameters are written, too.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param label Label to be used for the link portion of the writing.
	 * @param doParamName The operation to perform by the link.
	 * @param dataParamName The named parameter name to pass to the operation.
	 * @param dataParamValue The value for the named parameter to pass to the operation.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object>model, String label, String doParamName,
	    String dataParamName, String dataParamValue) {
		writeLink(sb, model, label, doParamName, dataParamName, dataParamValue, null, null, null, null, null, null);
	}
	
	/**
	 * Writes a pair of named parameter X value sets into the specified string buffer.  Note that the label 
	 * value is expected to already have undergone a resource bundle lookup if needed.  If the doParamName 
	 * is non-null, then session request parameters are written, too.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param label Label to be used for the link portion of the writing.
	 * @param doParamName The operation to perform by the link.
	 * @param dataParamName The named parameter name to pass to the operation.
	 * @param dataParamValue The value for the named parameter to pass to the operation.
	 * @param dataParamName2 The optional second named parameter name to pass to the operation.
	 * @param dataParamValue2 The value for the second named parameter to pass to the operation.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object>model, String label, String doParamName, 
	    String dataParamName, String dataParamValue, String dataParamName2, String dataParamValue2) {
		writeLink(sb, model, label, doParamName, dataParamName, dataParamValue, dataParamName2, dataParamValue2, 
		    null, null, null, null);
	}
	
	/**
	 * Writes three named parameter X value sets into the specified string buffer.  Note that the label value 
	 * is expected to already have undergone a resource bundle lookup if needed.  If the doParamName 
	 * is non-null, then session request parameters are written, too.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param label Label to be used for the link portion of the writing.
	 * @param doParamName The operation to perform by the link.
	 * @param dataParamName The named parameter name to pass to the operation.
	 * @param dataParamValue The value for the named parameter to pass to the operation.
	 * @param dataParamName2 The optional second named parameter name to pass to the operation.
	 * @param dataParamValue2 The value for the second named parameter to pass to the operation.
	 * @param dataParamName3 The optional third named parameter name to pass to the operation.
	 * @param dataParamValue3 The value for the third named parameter to pass to the operation.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object>model, String label, String doParamName, 
	    String dataParamName, String dataParamValue, String dataParamName2, String dataParamValue2, String dataParamName3,
	    String dataParamValue3) {
		writeLink(sb, model, label, doParamName, dataParamName, dataParamValue, dataParamName2, dataParamValue2, 
		    dataParamName3, dataParamValue3, null, null);
	}
	
	/**
	 * Writes four named parameter X value sets into the specified string buffer.  Note that the label value 
	 * is expected to already have undergone a resource bundle lookup if needed.  If the doParamName 
	 * is non-null, then session request parameters are written, too.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param label Label to be used for the link portion of the writing.
	 * @param doParamName The operation to perform by the link.
	 * @param dataParamName The named parameter name to pass to the operation.
	 * @param dataParamValue The value for the named parameter to pass to the operation.
	 * @param dataParamName2 The optional second named parameter name to pass to the operation.
	 * @param dataParamValue2 The value for the second named parameter to pass to the operation.
	 * @param dataParamName3 The optional third named parameter name to pass to the operation.
	 * @param dataParamValue3 The value for the third named parameter to pass to the operation.
	 * @param dataParamName4 The optional fourth named parameter name to pass to the operation.
	 * @param dataParamValue4 The value for the fourth named parameter to pass to the operation.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object>model, String label, String doParamName, 
	    String dataParamName, String dataParamValue, String dataParamName2, String dataParamValue2, String dataParamName3,
	    String dataParamValue3, String dataParamName4, String dataParamValue4) {
		writeLink(sb, model, label, doParamName, dataParamName, dataParamValue, dataParamName2, dataParamValue2, 
		    dataParamName3, dataParamValue3, dataParamName4, dataParamValue4, null, null);
	}
	
	/**
	 * Writes five named parameter X value sets into the specified string buffer.  Note that the label value 
	 * is expected to already have undergone a resource bundle lookup if needed.  If the doParamName 
	 * is non-null, then session request parameters are written, too.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param label Label to be used for the link portion of the writing.
	 * @param doParamName The operation to perform by the link.
	 * @param dataParamName The named parameter name to pass to the operation.
	 * @param dataParamValue The value for the named parameter to pass to the operation.
	 * @param dataParamName2 The optional second named parameter name to pass to the operation.
	 * @param dataParamValue2 The value for the second named parameter to pass to the operation.
	 * @param dataParamName3 The optional third named parameter name to pass to the operation.
	 * @param dataParamValue3 The value for the third named parameter to pass to the operation.
	 * @param dataParamName4 The optional fourth named parameter name to pass to the operation.
	 * @param dataParamValue4 The value for the fourth named parameter to pass to the operation.
	 * @param dataParamName5 The optional fifth named parameter name to pass to the operation.
	 * @param dataParamValue5 The value for the fifth named parameter to pass to the operation.
	 */
	protected void writeLink(StringBuffer sb, Map<String,Object>model, String label, String doParamName, 
	    String dataParamName, String dataParamValue, String dataParamName2, String dataParamValue2, String dataParamName3,
	    String dataParamValue3, String dataParamName4, String dataParamValue4, String dataParamName5, String dataParamValue5) {
		// The first pair is written by writeLinkPreface, and later pairs are skipped when their
		// name is null. Names and values are appended as given, with no escaping or URL encoding,
		// so callers escape them first, as writeJobStatRow does. A non-null name with a null value
		// writes name=null.
		writeLinkPreface(sb, model, doParamName, dataParamName, dataParamValue);
		if (doParamName != null) {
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
	 * Writes the start of a link with a named parameter x value set into the specified string buffer.  This 
	 * leaves the href quotation open for additional parameters.  If the doParamName is non-null, then 
	 * session request parameters are written, too.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param doParamName The operation to perform by the link.
	 * @param dataParamName The named parameter name to pass to the operation.
	 * @param dataParamValue The value for the named parameter to pass to the operation.
	 */
	private void writeLinkPreface(StringBuffer sb, Map<String,Object>model, String doParamName, 
	                                    String dataParamName, String dataParamValue) {
		// The href quote is left open so callers can append more parameters before closing it.
		sb.append("<a href=\"");
		if (doParamName != null) {
			sb.append(doParamName);
			writeSessionParams(sb, model);
			sb.append("&");
			sb.append(dataParamName);
			sb.append("=");
			sb.append(dataParamValue);
		}
	}
	
	/**
	 * This writes the start of a link including the first named parameter set.  The parameter names and 
	 * values are ignored if there is no operation.  This closes the href and the start element.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param doParamName The operation to perform by the link.
	 * @param dataParamName The named parameter name to pass to the operation.
	 * @param dataParamValue The value for the named parameter to pass to the operation.
	 */
	protected void writeLinkStart(StringBuffer sb, Map<String,Object>model, String doParamName, 
	    String dataParamName, String dataParamValue) {
		// Only the start tag is written; the caller supplies the link content and the closing
		// </a>.
		writeLinkPreface(sb, model, doParamName, dataParamName, dataParamValue);
		sb.append("\">");
	}
	
	/**
	 * Writes a graphic link into the specified string buffer.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param graphicUrl The graphic to be displayed for the link.
	 * @param altKey Parameter key to retrieve the alternate text for the graphic.
	 * @param doParamName The operation to perform when the link is clicked.
	 */
	protected void writeGraphicLink(StringBuffer sb, Map<String,Object>model, String graphicUrl, String altKey, String doParamName) {
		writeGraphicLink(sb, model, graphicUrl, altKey, doParamName, null, null);
	}

	/**
	 * Writes a graphic link into the specified string buffer.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param graphicUrl The graphic to be displayed for the link.
	 * @param altKey Parameter key to retrieve the alternate text for the graphic.
	 * @param doParamName The operation to perform when the link is clicked.
	 * @param dataParamName The optional named parameter to pass to the operation.
	 * @param dataParamValue The optional value of the named parameter, or null to write just the parameter name.
	 */
	protected void writeGraphicLink(StringBuffer sb, Map<String,Object>model, String graphicUrl, String altKey, 
	                 String doParamName, String dataParamName, String dataParamValue) {
		sb.append("<a href=\"");
		if (doParamName != null) {
			sb.append(doParamName);
			writeSessionParams(sb, model);
			if (dataParamName != null) {
				sb.append("&");
				sb.append(dataParamName);
				if (dataParamValue != null) { // Without a value, only the parameter name is written.
					sb.append("=");
					sb.append(dataParamValue);
				}
			}
		}
		sb.append("\">");
		writeGraphic(sb, model, graphicUrl, altKey);
		sb.append("</a>");
	}

	/**
	 * Writes a graphic into the specified string buffer.  The image URL is built from the protocol, server 
	 * name, port and context path in the model.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve server data and localized content parameters.
	 * @param graphicUrl The graphic file name under the images folder.
	 * @param altKey Parameter key to retrieve the alternate text, or null for none.
	 */
	protected void writeGraphic(StringBuffer sb, Map<String,Object>model, String graphicUrl, String altKey) {
		String serverName = (String) model.get("modattrServerName");
		int serverPort = ((Integer)model.get("modattrServerPort")).intValue();
		String appName = (String)model.get("modattrContextPath");
		String protocol = (String)model.get("modelattrServerProtocol");
		sb.append("<img src=\"").append(protocol).append("://").append(escapeHtml(serverName)).append(":").append(serverPort);
		sb.append(appName).append("/images/").append(graphicUrl).append("\" ");
		if (altKey != null) {
			sb.append(" alt=\"").append(getStringForParameterKey(altKey)).append("\" ");
		}
		sb.append(" border=\"0\"></img>");
	}
	
	/**
	 * Writes a fill type that will clearly show that there is no rows to sensibly represent due
	 * to an empty table.  This just calls the method below with the string for parameter key 
	 * "jobStat.jobMonitor.noData.txt".
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param columnCount How many columns the empty row will occupy.
	 */
	protected void writeEmptyTableRow(StringBuffer sb, int columnCount) {
		writeEmptyTableRow(sb, columnCount, "jobStat.jobMonitor.noData.txt");
	}
	
	/**
	 * Writes a fill type that will clearly show that there is no rows to sensibly represent due
	 * to an empty table.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param columnCount How many columns the empty row will occupy.
	 * @param messageKey The value to write probably indicating something like "No data".
	 */
	protected void writeEmptyTableRow(StringBuffer sb, int columnCount, String messageKey) {
		// A single cell spans columnCount columns, so the empty row matches the table's width.
		sb.append("<tr>").append("<td align=\"center\" colspan=\"");
		sb.append(columnCount);
		sb.append("\">").append(getStringForParameterKey(messageKey)).append("</td>");
		sb.append("</tr>");
	}
	
	/**
	 * Writes the job queue counts table.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param jobInfo Contains the job queue count info to be used by the table.
	 * @param writeInteractive Flag as to whether an interactive jobs row should be written.
	 * @param writeBatch Flag as to whether a batch jobs row should be written. If both are true then 
	 * the interactive row will appear before the batch row.
	 * @param jobsViewLink Flag as to whether the link for the jobs view should be included.
	 */
	protected void writeJobQueueCountsTable(StringBuffer sb, Map<String,Object>model, 
	                       JobRequestQueueCounts jobInfo, boolean writeInteractive, boolean writeBatch, boolean jobsViewLink) {
		writeStartTable(sb);
		// The 6 + 2 header columns must match the eight cells in each data row.
		sb.append("<tr><th colspan=\"6\">").append(getStringForParameterKey("jobStat.jobQueue.txt")).append("</th>");
		sb.append("<th colspan=\"2\">").append(RB.getStringResource("jobStat.performanceLinks.txt")).append("</th>");
		sb.append("</tr>");
		sb.append("<tr>").append("<th>").append(RB.getStringResource("jobStat.jobType.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.runCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.runCountMax.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.waitCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.waitCountMax.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.doneCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.detailStats.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobPerformance.txt")).append("</th>");
		sb.append("</tr>");
		
		if (writeInteractive) {
			sb.append("<tr>").append("<td>");
			if (jobsViewLink) {
				writeLink(sb, model, "jobStat.interactiveJobs.row.txt", "interactiveJobStatus.dc");
			} else {
				sb.append(RB.getStringResource("jobStat.interactiveJobs.row.txt"));
			}
			sb.append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getInteractiveJobRunCount()).append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getInteractiveJobRunCountMax()).append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getInteractiveJobWaitCount()).append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getInteractiveJobWaitCountMax()).append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getInteractiveJobDoneCount()).append("</td>");
			sb.append("<td align=\"center\">");
			writeLink(sb, model, "jobStat.drillLabel.txt", "runtimeInteractiveStats.dc");
			sb.append("</td>");
			sb.append("<td align=\"center\">");
			// The interactive row passes batchFlag=N and the batch row passes batchFlag=Y to the
			// same operation.
			writeLink(sb, model, getStringForParameterKey("jobStat.drillLabel.txt"), "jobPerformTableStatistics.dc", "batchFlag", "N");
			sb.append("</td>");
			sb.append("</tr>");
		}
		if (writeBatch) {
			// The batch row is shaded only when an interactive row sits above it, which keeps the
			// rows alternating.
			if (writeInteractive) {
				sb.append("<tr bgcolor=\"").append(TABLE_CONTENT_CONTRAST_COLOR).append("\">").append("<td>");
			} else {
				sb.append("<tr>").append("<td>");
			}
			if (jobsViewLink) {
				writeLink(sb, model, "jobStat.batchJobs.row.txt", "batchJobStatus.dc");
			} else {
				sb.append(RB.getStringResource("jobStat.batchJobs.row.txt"));
			}
			sb.append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getBatchJobRunCount()).append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getBatchJobRunCountMax()).append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getBatchJobWaitCount()).append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getBatchJobWaitCountMax()).append("</td>");
			sb.append("<td align=\"right\">").append(jobInfo.getBatchJobDoneCount()).append("</td>");
			sb.append("<td align=\"center\">");
			writeLink(sb, model, "jobStat.drillLabel.txt", "runtimeBatchStats.dc");
			sb.append("</td>");
			sb.append("<td align=\"center\">");
			writeLink(sb, model, getStringForParameterKey("jobStat.drillLabel.txt"), "jobPerformTableStatistics.dc", "batchFlag", "Y");
			sb.append("</td>");
			sb.append("</tr>");
		}
		writeEndTable(sb);
	}
	
	/**
	 * Writes an h code.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param level What level h code to generate.
	 * @param headKey Key to use for the parameter label.
	 */
	protected void writeHeading(StringBuffer sb, Map<String,Object>model, int level, String headKey) {
		writeHeading(sb, model, level, headKey, null);
	}
	
	/**
	 * Writes an h code.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param level What level h code to generate.
	 * @param headKey Key to use for the parameter label.
	 * @param anchorName If non-null, this will be used to write the anchor name and starting "a name=" code before
	 * the heading.
	 */
	protected void writeHeading(StringBuffer sb, Map<String,Object>model, int level, String headKey, String anchorName) {
		if (anchorName != null) {
			sb.append("<a name=\"");
			sb.append(anchorName);
			writeSessionParams(sb, model);
			sb.append("\">");
		}
		// level is written unchecked; HTML heading tags exist only for levels 1 through 6.
		sb.append("<h").append(level).append(">").append(getStringForParameterKey(headKey));
		sb.append("</h").append(level).append(">").append(DCConst.EL);
	}
	
	/**
	 * Writes the standard header row for a job status table.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param isJobTrainView Whether train view is supported for the table.
	 */
	protected void writeJobStatHeader(StringBuffer sb, boolean isJobTrainView) {
		// The column order here must match writeJobStatRow: 14 columns, or 15 in train view.
		sb.append("<tr>");
		if (isJobTrainView) {
			sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colTrainType.txt")).append("</th>");
		}
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colNum.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colJobName.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colRunDate.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colDoneDate.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colJobType.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colSubjectType.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colSubjectId.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colRunCode.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colUserId.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colLocale.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colWaitOnJobId.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colWaitOnJobType.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colPriority.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobMonitor.colJobId.txt")).append("</th>");
		sb.append("</tr>");
	}
	
	/**
	 * Writes one row in a job status table.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param jobStat The JobStatus object containing info about the job to be shown in the row.
	 * @param jobStatIdx The index of the row in the table. This may be used for formatting purposes.
	 * @param allowJobStatusLink Whether the job status/run code value should be changed to a link.
	 * @param isJobTrainView Whether the job status table is being shown in train mode.
	 */
	protected void writeJobStatRow(StringBuffer sb, Map<String,Object>model, JobStatus jobStat, int jobStatIdx,
	    boolean allowJobStatusLink, boolean isJobTrainView) {
		
		String jobId = jobStat.getJobId();
		String runCode = jobStat.getRunCode();
		String appName = QueueClientUtil.getPrintValue(jobStat.getApplicationName());
		String jobName = QueueClientUtil.getPrintValue(jobStat.getJobName());
		String jobType = jobStat.getJobType();
		String subjectId = jobStat.getSubjectId();
		String subjectType = jobStat.getSubjectType();
		boolean isPreSubmitted = jobStat.getIsRunCodeOverridden();
		Locale userLocale = getUserLocale(model);
	
		// If present at the start, strip off the application name.
		if (jobName.startsWith(appName + ".")) {
			jobName = jobName.substring(appName.length() + 1);
		}
		// The full name is rebuilt with a dot whether or not the prefix was present, so APP with
		// LOAD and APP with APP.LOAD both give APP.LOAD.
		String fullJobName = appName + "." + jobName;
		
		sb.append("<tr");
		String iconToUse = "TrainCarIcon.gif";
		String keyToUse = "jobStat.jobMonitor.trainCar.txt";
		// In train view row 0 gets the locomotive icon and every later row a car icon.
		if (jobStatIdx == 0) {
			iconToUse = "LocomotiveIcon.gif";
			keyToUse = "jobStat.jobMonitor.locomotive.txt";
		}
		// Odd rows get the contrast color, so banding starts with an unshaded first row.
		if (jobStatIdx % 2 == 1) {
			sb.append(" bgcolor=\"").append(TABLE_CONTENT_CONTRAST_COLOR).append("\"");
		}
		sb.append(" title=\"");
		// The tooltip goes into a title attribute, so it is escaped as a whole.
		sb.append(escapeHtml(getJobAttrsForMultiLineToolTip(jobStat)));
		sb.append("\">");
		if (isJobTrainView) {
			sb.append("<td>");
			writeGraphic(sb, model, iconToUse, keyToUse);
			sb.append("</td>");
		}
		// jobStatIdx is zero-based; the number column shows it one-based.
		sb.append("<td>").append(jobStatIdx + 1).append("</td>");
		sb.append("<td>").append(escapeHtml(jobName)).append("</td>");
		sb.append("<td>").append(QueueClientUtil.getPrintValue(jobStat.getRunDate(), userLocale)).append("</td>");
		sb.append("<td>").append(QueueClientUtil.getPrintValue(jobStat.getDoneDate(), userLocale)).append("</td>");
		sb.append("<td>").append(escapeHtml(QueueClientUtil.getPrintValue(jobType))).append("</td>");
		sb.append("<td>").append(escapeHtml(QueueClientUtil.getPrintValue(subjectType))).append("</td>");
		sb.append("<td>").append(escapeHtml(subjectId)).append("</td>");
		sb.append("<td nowrap>");
		// runCode must not be null. The link branches come first, so without allowJobStatusLink a
		// LATER row falls to the plain-text branch and a FINISHED refresh job falls to the
		// FINISHED branch below. Values passed to writeLink are escaped here because writeLink
		// appends its parameters as given.
		if (allowJobStatusLink && runCode.equalsIgnoreCase("LATER")) {
			writeLink(sb, model, escapeHtml(runCode), "releaseBatchJob.dc", "jobId", escapeHtml(jobId), "subjectId", escapeHtml(subjectId),
			            "subjectType", escapeHtml(subjectType), "jobName", escapeHtml(fullJobName), "jobType", escapeHtml(jobType));
		} else if (allowJobStatusLink && runCode.equalsIgnoreCase("FINISHED") && (jobType.equalsIgnoreCase("MARTREFRESH") || jobType.equalsIgnoreCase("NODEREFRESH"))) {
			writeLink(sb, model, escapeHtml(runCode), "resetBatchJob.dc", "jobId", escapeHtml(jobId), "subjectId", escapeHtml(subjectId),
					"subjectType", escapeHtml(subjectType), "jobName", escapeHtml(fullJobName), "jobType", escapeHtml(jobType));
		} else if (runCode.equalsIgnoreCase("NOW") || runCode.equalsIgnoreCase("RESET")) {
			sb.append("<font color=\"gray\" face=\"italic\">");
			// PRE- is prefixed when the run code was overridden.
			if (isPreSubmitted) {
				sb.append("PRE-");
			}
			sb.append(escapeHtml(runCode));
			sb.append("</font>");
		} else if (runCode.equalsIgnoreCase("SUBMITTED")) {
			sb.append("<font color=\"brown\" face=\"italic\">").append(escapeHtml(runCode)).append("</font>");
		} else if (runCode.equalsIgnoreCase("RUNNING")) {
			// A next status code turns the cell orange and is shown in place of RUNNING; otherwise
			// RUNNING shows in green.
			String specificRunCode = jobStat.getNextStatusCode();
			String color = "green";
			if (specificRunCode != null) {
				color = "orange";
			}
			sb.append("<font color=\"").append(color).append("\">");
			sb.append(escapeHtml(specificRunCode != null ? specificRunCode : runCode)).append("</font>");
		} else if (runCode.equalsIgnoreCase("FINISHED")) {
			// For FINISHED, a next status code is shown in red in place of the run code.
			String specificRunCode = jobStat.getNextStatusCode();
			if (specificRunCode != null) {
				sb.append("<font color=\"red\">").append(escapeHtml(specificRunCode)).append("</font>");
			} else {
				sb.append(escapeHtml(runCode));
			}
		} else {
			sb.append(escapeHtml(runCode));
		}
		sb.append("</td>");
		sb.append("<td>").append(escapeHtml(QueueClientUtil.getPrintValue(jobStat.getUserId()))).append("</td>");
		sb.append("<td>").append(escapeHtml(QueueClientUtil.getPrintValue(jobStat.getJobLocale()))).append("</td>");
		sb.append("<td>").append(escapeHtml(QueueClientUtil.getPrintValue(jobStat.getWaitOnJobId()))).append("</td>");
		sb.append("<td>").append(escapeHtml(QueueClientUtil.getPrintValue(jobStat.getWaitOnJobType()))).append("</td>");
		sb.append("<td>");
		sb.append(jobStat.getPriority()).append("</td>");
		sb.append("<td>");
		// The details link is offered only once the job has a done date.
		if (jobStat.getDoneDate() != null) {
			writeLink(sb, model, escapeHtml(jobId), "showJobDetails.dc", "jobId", escapeHtml(jobId));
		} else {
			sb.append(escapeHtml(jobId));
		}
		sb.append("</td></tr>");
	}
	
	/**
	 * Returns the application name and the job attribute values for the specified job as name-value 
	 * lines, sorted by attribute key.
	 * @param jobStat The JobStatus object containing info about the job to be shown.
	 */
	private String getJobAttrsForMultiLineToolTip(JobStatus jobStat) {
		String toolTip = null;
		// Any exception while building the text, including a ClassCastException from a non-String
		// attribute value, replaces the whole tooltip with the failure message, so the row still
		// renders.
		try {
			Map<String,Object>jobAttrs = jobStat.getJobAttributes();
			Set<String> keySet = jobAttrs.keySet();
			Iterator<String> keys = keySet.iterator();
			StringBuffer attrValues = new StringBuffer();
			List<String>keysSorted = new ArrayList<String>();
			while (keys.hasNext()) {
				String key = keys.next();
				keysSorted.add(key);
			}
			// Keys are sorted with a comparator for the job's own locale, not the viewer's.
			Collections.sort(keysSorted, MiscUtil.getComparator(jobStat.getJobLocale(), true));
			String label = RB.getStringResource("jobStat.jobMonitor.colApp.txt");
			String appName = jobStat.getApplicationName();
			// The application name line always comes first, then one line per attribute separated
			// by QueueClientUtil.EL. A null attribute value shows as an empty string.
			String nameValuePair = MessageFormat.format(RB.getStringResource("jobStat.jobMonitor.nameValuePair.fmt.txt"), label, appName);
			attrValues.append(nameValuePair);
			int cnt = keysSorted.size();
			for (int i = 0; i < cnt; i++) {
				String key = keysSorted.get(i);
				label = AppCon.getQueueManager().getLabelForApplicationPropertyKey(appName, key);
				String value = (String) jobAttrs.get(key);
				nameValuePair = MessageFormat.format(RB.getStringResource("jobStat.jobMonitor.nameValuePair.fmt.txt"), label, value != null ? value : "");
				attrValues.append(QueueClientUtil.EL);
				attrValues.append(nameValuePair);
			}
			toolTip = attrValues.toString();
		} catch (Exception e) {
			toolTip = RB.getStringResource("jobStat.jobMonitor.failedGetToolTip.txt");
		}
		return toolTip;
	}
	
	/**
	 * Writes paragraph text and a newline.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param paraKey Either the text to be displayed for the paragraph or the resource bundle key to 
	 * find the text to be displayed for the paragraph.
	 */
	protected void writePara(StringBuffer sb, String paraKey) {
		String paraText = null;
		try {
			paraText = getStringForParameterKey(paraKey);
		} catch (MissingResourceException e) {
			paraText = paraKey;
		}
		if (paraText == null) {
			paraText = paraKey;
		}
	    sb.append("<p>").append(paraText).append("</p>").append(DCConst.EL);
	}
	
	/**
	 * Writes bolded text and an HTML linebreak.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param paraKey Either the text to be displayed for the paragraph or the resource bundle key to 
	 * find the text to be displayed for the paragraph.
	 */
	protected void writeBreakLine(StringBuffer sb, Map<String,Object>model, String paraKey) {
		writeBreakLine(sb, model, paraKey, null);
	}
	
	/**
	 * Writes bolded text and an HTML linebreak.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Contains info like locale, context path, etc.
	 * @param paraKey Either the text to be displayed for the paragraph or the resource bundle key to 
	 * find the text to be displayed for the paragraph.
	 * @param anchorName If non-null, this will be used to write the anchor name and starting "a name=" code before
	 * the text.
	 */
	protected void writeBreakLine(StringBuffer sb, Map<String,Object>model, String paraKey, String anchorName) {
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
	 * Writes bolded text and a newline.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param paraKeyOrText Either the text to be displayed for the paragraph or the resource bundle key to 
	 * find the text to be displayed for the paragraph.
	 */
	protected void writeBoldLine(StringBuffer sb, String paraKeyOrText) {
		String text = null;
		try {
			text = getStringForParameterKey(paraKeyOrText);
		} catch (MissingResourceException e) {
			text = paraKeyOrText;
		}
		if (text == null) {
			text = paraKeyOrText;
		}
		
		sb.append("<b>").append(text);
		sb.append("</b>").append(DCConst.EL);
	}
	
	/**
	 * Writes a list item using the specified parameter to be the value of the line item.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param paraKey Resource bundle key for the text of the list item.
	 */
	protected void writeListItem(StringBuffer sb, String paraKey) {
		sb.append("<li>");
		sb.append(getStringForParameterKey(paraKey));
		sb.append("</li>").append(DCConst.EL);
	}
	
	/**
	 * Writes a header for the active and inactive execution queue list.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param showRunning Whether the configuration table should include running information about the queue in the table
	 */
	protected void writeExecutionQueueInfoHeader(StringBuffer sb, boolean showRunning) {
		sb.append("<tr>");
		sb.append("<th colspan=\"4\">").append(RB.getStringResource("jobStat.configListing.spanExecQueues.txt")).append("</th>");
		// The table has 6 columns, or 8 with showRunning; writeExecutionQueueInfo must be called
		// with the same showRunning value.
		if (showRunning) {
			sb.append("<th colspan=\"2\">").append(RB.getStringResource("jobStat.configListing.spanRuntime.txt")).append("</th>");
		}
		sb.append("<th colspan=\"2\">").append(RB.getStringResource("jobStat.configListing.spanConfig.txt")).append("</th>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("jobStat.configListing.colIndex.txt")).append("</th>").append(DCConst.EL);
		sb.append("<th>").append(RB.getStringResource("jobStat.configListing.colHeadAppServer.txt")).append("</th>").append(DCConst.EL);
		sb.append("<th>").append(RB.getStringResource("jobStat.configListing.colHeadServerType.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.configListing.colHeadLogicalServer.txt")).append("</th>").append(DCConst.EL);
		if (showRunning) {
			sb.append("<th>").append(RB.getStringResource("jobStat.configListing.colHeadRunningTasks.txt")).append("</th>").append(DCConst.EL);
			sb.append("<th>").append(RB.getStringResource("jobStat.configListing.colHeadMaxRunningTasks.txt")).append("</th>").append(DCConst.EL);
		}
		sb.append("<th>").append(RB.getStringResource("jobStat.configListing.colHeadMinThreads.txt")).append("</th>").append(DCConst.EL);
		sb.append("<th>").append(RB.getStringResource("jobStat.configListing.colHeadMaxThreads.txt")).append("</th>").append(DCConst.EL);
		sb.append("</tr>").append(DCConst.EL);
	}

	/**
	 * Writes one row of the active and inactive execution queue list.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param serverConfig The execution queue data object describing the server context, server name,
	 * server type and thread counts.
	 * @param idx An index of this entry in the list. It is shown as a one-based number, and odd rows
	 * get a different background color than the even rows.
	 * @param showRunning Whether the configuration table should include running information about the queue in the table
	 */
	protected void writeExecutionQueueInfo(StringBuffer sb, ExecutionQueueInfo serverConfig, int idx, boolean showRunning) {
		String serverType = serverConfig.getIsInteractive() ? RB.getStringResource("jobStat.configListing.jobTypeInteractive.txt") :
		                                RB.getStringResource("jobStat.configListing.jobTypeBatch.txt");
		String serverContextName = serverConfig.getServerContextName();
		// A null server context name is shown with the all-contexts label.
		if (serverContextName == null) {
			serverContextName = RB.getStringResource("jobStat.allServerContextsName.txt");
		}
	
		sb.append("<tr ");
		// Same banding as the job rows: odd idx is shaded, and the number is shown one-based.
		if ((idx % 2) == 1) {
			sb.append(" bgcolor=\"").append(TABLE_CONTENT_CONTRAST_COLOR).append("\"");
		}
		sb.append("><td>").append("" + (idx + 1)).append("</td>");
		sb.append("<td>").append(serverContextName).append("</td>").append(DCConst.EL);
		sb.append("<td>").append(serverConfig.getServerName()).append("</td>").append(DCConst.EL);
		sb.append("<td>").append(serverType).append("</td>");
		if (showRunning) {
			sb.append("<td align=\"right\">").append(serverConfig.getRunningThreads()).append("</td>").append(DCConst.EL);
			sb.append("<td align=\"right\">").append(serverConfig.getMaxRunningThreads()).append("</td>").append(DCConst.EL);
		}
		sb.append("<td align=\"right\">").append(serverConfig.getMinThreads()).append("</td>").append(DCConst.EL);
		sb.append("<td align=\"right\">").append(serverConfig.getMaxThreads()).append("</td>").append(DCConst.EL);
		sb.append("</tr>").append(DCConst.EL);
	}

	
	/**
	 * Calls writeCalendar without an additional link parameter.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param outputKey If true, a color key for the calendar is generated.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param dateList Date data for the batch job density display.
	 * @param webOpp The operation to perform by the link.
	 */
	public void writeCalendar(StringBuffer sb, boolean outputKey, Map<String,Object>model, List<JobDensityDateInfo> dateList, 
	                          String webOpp) {
		writeCalendar(sb, outputKey, model, dateList, webOpp, null, null);
	}

	/**
	 * Writes a published job density calendar display, latest month first.  The dates in the list denote 
	 * the source date of the job density summary data; days with data are written as links.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param outputKey If true, a color key for the calendar is generated.
	 * @param model Used to retrieve session data and localized content parameters.
	 * @param dateList Date data for the batch job density display, in ascending date order.
	 * @param webOpp The operation to perform by the link.
	 * @param webParam An optional additional parameter name for the links.
	 * @param paramValue The value for the additional parameter.
	 */
	public void writeCalendar(StringBuffer sb, boolean outputKey, Map<String,Object>model, List<JobDensityDateInfo> dateList, 
	                          String webOpp, String webParam, String paramValue) {

		// Establish use locale and date formatters to use.
		Locale userLocale = getUserLocale(model);
		// Month and weekday names follow the user locale; the Sunday-first grid order does not.
		DateFormat dfMonthYear = new SimpleDateFormat("MMMM yyyy", userLocale);
		DateFormat dfDayOfWeek = new SimpleDateFormat("EEE", userLocale);
		
		// Find the earliest and latest dates available.
		Date startDate = null;
		Date endDate = null;
		// With no data, today is used for both ends, so one month is drawn with no linked days.
		if (dateList.size() == 0) {
			startDate = new Date(System.currentTimeMillis());
			endDate = startDate;
		} else {
			JobDensityDateInfo startDi = dateList.get(0);
			JobDensityDateInfo endDi = dateList.get(dateList.size() - 1);
			startDate = startDi.getDate();
			endDate = endDi.getDate();
		}
		
		// Get base starting and ending calendars.
		Calendar cStart = new GregorianCalendar();
		cStart.setTime(startDate);
		int dayOfMonth = cStart.get(Calendar.DAY_OF_MONTH);
		// roll never changes the month, so this walks back to day 1 of the start month. The time
		// of day of startDate is kept, and every later date inherits it.
		while (dayOfMonth != 1) {
			cStart.roll(Calendar.DAY_OF_MONTH, false);
			dayOfMonth = cStart.get(Calendar.DAY_OF_MONTH);
		}
		boolean fullCycle = false;
		Calendar cEnd = new GregorianCalendar();
		cEnd.setTime(endDate);
		dayOfMonth = cEnd.get(Calendar.DAY_OF_MONTH);
		// roll changes only the day field and wraps inside the month, so reaching day 1 means the
		// walk has passed the month's last day without moving into the next month.
		while (!fullCycle && dayOfMonth != 1) {
			cEnd.roll(Calendar.DAY_OF_MONTH, true);
			dayOfMonth = cEnd.get(Calendar.DAY_OF_MONTH);
			if (dayOfMonth == 1) {
				fullCycle = true;
			}
		}
		// Rolling back one day from day 1 wraps to the last day of the same month, so cEnd always
		// ends on the last day of the end month. For example, day 17 of a 30-day month rolls
		// forward through 18 to 30, wraps to 1, then comes back to 30. If endDate is already day
		// 1, the loop above is skipped and this roll alone gives day 30.
		cEnd.roll(Calendar.DAY_OF_MONTH, false);
		
		// Generate the row of day-of-week strings, starting with Sunday.
		StringBuffer daysOfWeek = null;
		String daysOfWeekHtml = null;
		Calendar cWeekdays = new GregorianCalendar();
		int dayOfWeek = cWeekdays.get(Calendar.DAY_OF_WEEK);
		// Starts from today and skips forward to the first Sunday (DAY_OF_WEEK 1), then collects
		// seven names through Saturday (7). The header therefore always begins on Sunday whatever
		// the locale, and the loop ends within 13 passes.
		while (daysOfWeekHtml == null) {
			if (dayOfWeek == 1) {
				daysOfWeek = new StringBuffer();
				daysOfWeek.append("<tr>");
			}
			if (daysOfWeek != null) {
				daysOfWeek.append("<td>");
				daysOfWeek.append(dfDayOfWeek.format(cWeekdays.getTime()));
				daysOfWeek.append("</td>");
			}
			if (dayOfWeek == 7 && daysOfWeek != null) {
				daysOfWeek.append("</tr>").append(DCConst.EL);
				daysOfWeekHtml = daysOfWeek.toString();
			}
			cWeekdays.add(Calendar.DAY_OF_MONTH, 1);
			dayOfWeek = cWeekdays.get(Calendar.DAY_OF_WEEK);
		}
		
		// Walk the months of days from start date to end date and crank out the days.
		int dataIdx = 0;
		// Months are built oldest first and written in reverse below, so the latest month ends up
		// at the top.
		List<StringBuffer> monthsHtml = new ArrayList<StringBuffer>();
		StringBuffer sbMonth = null;
		Calendar cIncrement = new GregorianCalendar();
		cIncrement.setTime(cStart.getTime());
		boolean startOfMonth = true;
		while (cIncrement.getTimeInMillis() <= cEnd.getTimeInMillis()) {
			dayOfMonth = cIncrement.get(Calendar.DAY_OF_MONTH);
			dayOfWeek = cIncrement.get(Calendar.DAY_OF_WEEK);
			if (startOfMonth) {
				// Fill out previous months remaining blank days.
				if (sbMonth != null && dayOfWeek != 1) {
					// The new month's first weekday number is the first empty column in the
					// previous month's last row. For example, a month starting on Wednesday (4)
					// pads columns 4 through 7 of the old month's row.
					for (int i = dayOfWeek; i <= 7; i++) {
						sbMonth.append("<td></td>");
					}
					sbMonth.append("</tr>").append(DCConst.EL);
				}
				sbMonth = new StringBuffer();
				monthsHtml.add(sbMonth);
				sbMonth.append("<tr><th colspan=\"7\">");
				sbMonth.append(dfMonthYear.format(cIncrement.getTime()));
				sbMonth.append("</th></tr>").append(DCConst.EL);
				sbMonth.append(daysOfWeekHtml);
				// Opens the first week row and leaves one empty cell for each weekday before day
				// 1; a month starting on Wednesday (4) gets three empty cells.
				if (dayOfWeek != 1) {
					sbMonth.append("<tr>");
					for (int i = 1; i < dayOfWeek; i++) {
						sbMonth.append("<td></td>");
					}
				}
			}
			// A Sunday starts a new row. The row opened above for a mid-week start covers the
			// first partial week.
			if (dayOfWeek == 1) {
				sbMonth.append("<tr>");
			}
			// dataIdx only moves forward on a match, so dateList must be in ascending order with
			// at most one entry per day. An entry that never matches holds back every entry after
			// it.
			JobDensityDateInfo di = (dataIdx < dateList.size()) ? 
			                          dateList.get(dataIdx) : null;
			// The match is an exact millisecond compare with cIncrement, which carries the first
			// entry's time of day. Every entry must carry that same time of day, for instance all
			// at midnight, or its day is not linked.
			boolean dateMatches = dataIdx < dateList.size()
			            && di != null && di.getDate().getTime() == cIncrement.getTime().getTime();
			if (dateMatches) {
				sbMonth.append("<td");
				int[] slowJobCounts = di.getSlowJobCounts();
				// Index 1 is checked before index 0, so index 1 decides the color when both counts
				// are nonzero. These two colors must stay in step with the key written by
				// outputKey.
				if (slowJobCounts[1] > 0) {
					sbMonth.append(" bgcolor=#FFFFA4");
				} else if (slowJobCounts[0] > 0) {
					sbMonth.append(" bgcolor=#FF9797");
				}
				sbMonth.append(">");
				String targetDate = QueueUtil.convertTimeToYearMonthDayDigitString(cIncrement.getTime());
				// writeLinkPreface leaves the href quote open, so the optional extra parameter can
				// still be added before the quote is closed below.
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
				dataIdx++;
				sbMonth.append("</a>");
			}
			sbMonth.append("</td>");
			if (dayOfWeek == 7) {
				sbMonth.append("</tr>").append(DCConst.EL);
			}
			cIncrement.add(Calendar.DAY_OF_MONTH, 1);
			dayOfMonth = cIncrement.get(Calendar.DAY_OF_MONTH);
			if (dayOfMonth == 1) {
				startOfMonth = true;
			} else {
				startOfMonth = false;
			}
		}
		// Fill in last months remaining days with blanks.
		if (sbMonth != null && dayOfWeek != 7) {
			for (int i = dayOfWeek + 1; i <= 7; i++) {
				sbMonth.append("<td></td>");
			}
			sbMonth.append("</tr>").append(DCConst.EL);
		}

		// Finally put it all together, last month at top.
		if (outputKey) {
			outputKey(sb, model);
		}
		sb.append("<table class=\"caltab\">").append(DCConst.EL);
		for (int i = monthsHtml.size() - 1; i >= 0; i--) {
			sbMonth = monthsHtml.get(i);
			sb.append(sbMonth.toString());
		}
		sb.append("</table>").append(DCConst.EL);
	}
	
	/**
	 * Writes the job density calendar color key.
	 * @param sb The StringBuffer to which the HTML may be appended.
	 * @param model Used to retrieve the locale and the slow job cutoff values.
	 */
	protected void outputKey(StringBuffer sb, Map<String,Object>model) {
		
		Locale locale = getUserLocale(model);
		NumberFormat nf = NumberFormat.getInstance(locale);
		
		// The cutoffs are stored as strings and parsed with '.' as the decimal mark whatever the
		// locale, then formatted for the user. For example, "1.5" shows as 1,5 for a German
		// locale. A missing attribute throws NullPointerException and a malformed one throws
		// NumberFormatException.
		Double slowCutoffValue = Double.parseDouble((String) model.get("modattrJobDensitySlowCutoff"));
		Double reallySlowCutoffValue = Double.parseDouble((String) model.get("modattrJobDensitySlowerCutoff"));
		String slowCutoffStr = nf.format(slowCutoffValue);
		String reallySlowCutoffStr = nf.format(reallySlowCutoffValue);
		sb.append("<table align=\"center\" class=\"caltab\">").append(DCConst.EL);
		sb.append("<tr><th colspan=\"2\">");
		sb.append(RB.getStringResource("jobStat.batchDensityDetail.colorKeyTitle.txt"));
		sb.append("</th></tr>");
		// #FFFFA4 and #FF9797 below must stay the same as the cell colors set in writeCalendar.
		sb.append("<tr><td><table><tr><td bgcolor=#DDCCAA>&nbsp;&nbsp;</td></tr></table></td><td>");
		sb.append(MessageFormat.format(RB.getStringResource("jobStat.batchDensity.jobsWithinReferenceRuntimeThreshold.fmt.txt"), slowCutoffStr));
		sb.append("</td></tr>");
		sb.append("<tr><td><table><tr><td bgcolor=#FFFFA4>&nbsp;&nbsp;</td></tr></table></td><td>");
		sb.append(MessageFormat.format(RB.getStringResource("jobStat.batchDensity.jobsSlowerThanThresholdTimesReference.fmt.txt"), slowCutoffStr));
		sb.append("</td></tr>");
		sb.append("<tr><td><table><tr><td bgcolor=#FF9797>&nbsp;&nbsp;</td></tr></table></td><td>");
		sb.append(MessageFormat.format(RB.getStringResource("jobStat.batchDensity.jobsSlowerThanThresholdTimesReference.fmt.txt"), reallySlowCutoffStr));
		sb.append("</td></tr>");
		sb.append("</table>").append("<br>").append(DCConst.EL);
	}
	
	/**
	 * Converts a seconds value to a minutes value rounded to the tenths place.
	 * @param seconds A seconds value to convert to minutes.
	 * @param locale locale to use
	 * @return String The rounded value as text that is appropriate for the user locale, so that 
	 * 1,000 has a comma in the number when appropriate.
	 */
	protected String convertSecondsToMinutes(long seconds, Locale locale) {
		// Rounds to tenths before formatting. For example, 90 s gives 1.5 and 125 s (2.083
		// minutes) gives 2.1, and 60000 s shows as 1,000 in a US locale. The float keeps only
		// about seven significant digits.
		float rawValue = QueueClientUtil.round(seconds / 60.0, 1).floatValue();
		NumberFormat nf = NumberFormat.getInstance(locale);
		String uiString = nf.format(rawValue);
		return uiString;
	}

	protected void appendRequestParameterHiddenFields(StringBuffer sb, Map<String,Object>model) {
		// Forms carry the session values as hidden fields instead of a query string. Each field
		// uses the parameter name as both id and name, so one set per page keeps the ids unique.
		String sessionId = (String)model.get(PARAMNAME_PFSSESSIONID);
		String sessionRequest = (String)model.get(PARAMNAME_PFSSESSIONREQ);
		writeHiddenField(sb, PARAMNAME_PFSSESSIONID, sessionId);
		writeHiddenField(sb, PARAMNAME_PFSSESSIONREQ, sessionRequest);
	}
	
	private void writeHiddenField(StringBuffer sb, String name, String value) {
		sb.append("<input type=\"hidden\"");
		sb.append(" id=\"").append(name).append("\"");
		sb.append(" name=\"").append(name).append("\"");
		// Only the value is escaped; the names are the fixed parameter constants.
		sb.append(" value=\"").append(escapeHtml(value)).append("\"/>").append(DCConst.EL);
	}
	
}
