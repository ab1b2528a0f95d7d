/*
 * Renders an HTML error page for the container's error handling, and exposes its dumping routines
 * statically so other code, such as a JSP with its JspWriter, can write the same content. doGet
 * writes the page head with localized show/hide strings, finds the Throwable in the request
 * attribute javax.servlet.error.exception or else in the session, and passes it to dumpThrowable.
 * dumpThrowable writes a title and user-facing messages for a few recognized failures. It then
 * writes a hidden details table with the cause message, stack traces, server, request, session,
 * header and cookie listings, a browser-info script and the connection manager's autoexec log.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.util.HtmlUtil;
import com.ralnoro.analytics.risk.erm.util.RbUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;

/**
 * Provides details of errors including stacktrace, information about the server and
 * details about the user's request and session.
 */

public class DumpServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(DumpServlet.class);

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Declared outside the try so the catch block can append a stack trace to a page already
		// begun.
		PrintWriter writer = null;
		try {
			String contextPath = request.getContextPath();

			// The content type with charset is set before getWriter, so the writer encodes as
			// UTF-8.
			response.setContentType("text/html; charset=UTF-8");
			writer = response.getWriter();
				
			writer.println("<HTML><HEAD>");
			writer.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>");
			writer.println("<link rel=\"stylesheet\" href=\"" + contextPath + "/styles/risk/sasStyles.css\" TYPE=\"text/css\">");
			writer.println("<link rel=\"stylesheet\" href=\"" + contextPath + "/styles/risk/errorPage.css\" TYPE=\"text/css\">");
			writer.println("<script type=\"text/javascript\" src=\""+ contextPath + "/scripts/risk/sasSolutions.js\"></script>");
			writer.println("<script type=\"text/javascript\" src=\""+ contextPath + "/scripts/risk/errorPage.js\"></script>");
			
			// Defines erm_getString in the page, returning localized text for the two
			// detail-toggle keys; any other key falls through and returns undefined.
			writer.println("<script language=\"javascript\">function erm_getString(key) {");
			ResourceBundle rb = CreditRiskSession.getFrom(request).getRB();
			writer.println("if (key==\"showdetails.txt\")  return \""+ rb.getString("showdetails.txt") +"\";");
			writer.println("if (key==\"hidedetails.txt\")  return \""+ rb.getString("hidedetails.txt") +"\";");
			writer.println("}");
			writer.println("</script>");
	
			writer.println("</HEAD>");
			writer.println("<BODY class=\"dataEntryBG\">");
			
				//Find Error
			Throwable thr = (Throwable)request.getAttribute("javax.servlet.error.exception"); 
		 	// if can't find javax.servlet.error.exception in request then look in the session
			if (thr == null) {
				// Falls back to the session copy and removes it there, so the same error is not
				// shown again on a later request.
				log.warn("No Throwable in request for javax.servlet.error.exception - trying session");
				HttpSession session = request.getSession(); 
				thr = (Throwable)session.getAttribute("javax.servlet.error.exception");
				session.removeAttribute("javax.servlet.error.exception");
				log.warn("Got Throwable from session for javax.servlet.error.exception: " + thr);
				// The testDump parameter supplies a synthetic exception, so the page can be viewed
				// without a real failure.
				if(thr == null && request.getParameter("testDump") != null) {
          thr = new Exception("Testing DumpServlet");
				}
			}

			// thr may still be null here; dumpThrowable then writes an information page instead of
			// an error page.
			dumpThrowable(thr, writer, request, response);
			
			writer.println("</BODY></HTML>");
	
			writer.flush();
			
		} catch (Throwable thr) {
			thr.printStackTrace();
			if (writer != null)
				thr.printStackTrace(writer);
		}
	}

	public static void dumpThrowable(Throwable thr, JspWriter writer, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Wraps the JSP writer and keeps its auto-flush setting, then shares the PrintWriter
		// rendering path.
		PrintWriter pw = new PrintWriter(writer, writer.isAutoFlush());
		dumpThrowable(thr, pw, request, response);
	}

	public static void dumpThrowable(Throwable thr, PrintWriter writer, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The session wrapper is fetched first because the FileNotFoundException branch and the
		// autoexec log both depend on it.
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		
		writer.println("<div id=\"divMain\">"); 
		writer.println("<TABLE ID=\"commonTitleError\"><TR>");
		writer.println("<TD style=\"width: 1px;\"><img id=\"commonErrorIcon\" src=\"" 
				+ request.getContextPath() + "/images/risk/MessageError.gif\" /></TD>");
		writer.println("<TD><B>" + Config.getRB(request.getLocale()).getString("common.title.err.txt") + "</B></TD>");
		writer.println("</TR></TABLE>");
		writer.println("<div id=\"internalPanel\">"); 
		
		if (thr != null) {
			log.error(thr, thr);
			// A locked-table hint is shown only for SQL error code 138 whose message contains
			// "lock"; other SQL errors get only the default text below.
			if (thr instanceof SQLException) {
				int errorCode = ((SQLException)thr).getErrorCode();
				if (errorCode == 138 && thr.getMessage() != null && thr.getMessage().indexOf("lock") > -1) {
					writer.println("<p><b><font color=red>" + Config.getRB(request.getLocale()).getString("errors.lockedtable.txt") + "</font></b><p>");
				}
			} else if (thr instanceof FileNotFoundException) {
				// The user id comes from the container's remote user, else from the security
				// manager. The hint is shown only when the file message contains that id. Example:
				// id u1 and message "/home/u1/prefs.xml (not found)" match.
				String uid = request.getRemoteUser();
				if (uid == null)
					uid = crSession.getSecurityManager().getLoggedInUserName();
				if (uid != null && thr.getMessage() != null && thr.getMessage().indexOf(uid) > -1) {
					writer.println("<p><b><font color=red>" + RbUtil.getString(Config.getRB(request.getLocale()), "errors.missing.user.resource.fmt", escapeHtml(uid), escapeHtml(thr.getMessage())) + "</font></b><p>");
				}
			}
			// The default error text follows every non-null throwable, whether or not a specific
			// hint was printed.
			writer.println(Config.getRB(request.getLocale()).getString("errors.default.txt")+"<br/>");
		} else {
			writer.println(HtmlUtil.decorateTitle(Config.getRB(request.getLocale()).getString("common.title.info.txt")));
			writer.println("<p>" + Config.getRB(request.getLocale()).getString("errors.backbutton.txt") + "<br/>");
		}
		
		writer.println("<div class=\"sectionTitleDiv\">");
		writer.println("<a id=\"sectionTitle\" href=\"#\" onClick=\"javascript:toggle('detailInfo');return true;\">");
		writer.println(Config.getRB(request.getLocale()).getString("showdetails.txt") + "</a>");
		writer.println("</div>");
		// The details table starts hidden; the anchor above calls toggle('detailInfo') to show it.
		writer.println("<TABLE ID=\"detailInfo\" STYLE=\"display:none;\"><TR><TD>");

		if (thr != null) {
			writer.println("<b><i>" + Config.getRB(request.getLocale()).getString("dump.servlet.div.title.error.info.txt") + "</i></b><br>"); 
			// Prefers the cause's message over the outer one and falls back to the class name when
			// the message is null.
			Throwable thr2 = thr.getCause();
			if (thr2 == null) {
				thr2 = thr;
			}
			String msg = thr2.getMessage();
			if (msg == null) msg = thr2.getClass().getName();
			writer.println("<pre>");
			writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "Message.fmt", escapeHtml(msg)));
			writer.println("</pre>");
			
		}

		// With a null throwable this writes only the details heading and an empty block.
		createDetailMessage(writer, thr, request);

		writeServerInfo(writer, request, response);
		writeBrowserInfo(writer);
		
		writer.println("<pre>");
		// escapeHtml returns null for a null log, and println then writes the text "null".
		String autoLog = crSession.getConnectionManager().getAutoexecLog();
		writer.println(escapeHtml(autoLog));
		writer.println("</pre>");
		
		writer.println("</TD></TR></TABLE></br>"); 
		writer.println("</div></div>"); //internalPanel, divMain
	}

	private static void writeBrowserInfo(PrintWriter writer) {
		writer.println("<script language=\"JavaScript\">");
		writer.println("    document.write('<b>Browser JavaScript navigator properties</b>');");
		writer.println("    document.write('<br>appCodename='+navigator.appCodeName);");
		writer.println("    document.write('<br>appName='+navigator.appName);");
		writer.println("    document.write('<br>appVersion='+navigator.appVersion);");
		writer.println("    document.write('<br>userAgent='+navigator.userAgent);");
		writer.println("    document.write('<br><br><b>Plugins</b>');");
		writer.println("    for(var i = 0; i < navigator.plugins.length; i++) {");
		writer.println("         document.write('<br>'+navigator.plugins[i].name);");
		writer.println("    }");
		writer.println("    document.write('<br><br><b>Screen</b>');");
		writer.println("    document.write('<br>Available Screen Size=' + screen.availWidth + 'X' + screen.availHeight);");
		writer.println("</script>");
	}

	// e.g. returns /foo/ from /foo/bar
	public static String getContextRoot(HttpServletRequest request) {
		String uri = request.getRequestURI();
		// Example: "/foo/bar" gives slash2 = 4 and returns "/foo/". A URI with no second slash
		// gives -1, so substring(0, 0) returns "".
		int slash2 = uri.indexOf('/', 1); // first slash is always the first char, we want just /foo/
		String context = uri.substring(0, slash2+1);
		return context;
	}

	// Escapes text before it is written into the HTML page
	private static String escapeHtml(Object value) {
		// Null stays null so callers print "null". Only &, <, >, double and single quotes are
		// replaced by entities.
		if (value == null)
			return null;
		String text = value.toString();
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static void writeExceptionInfo(Throwable exc, PrintWriter writer, boolean displayMessage, HttpServletRequest request) {
		// The message line is printed only on request; the SQL error code, heading and full stack
		// trace are printed every time.
		if(displayMessage) {
			Throwable thr = exc.getCause();
			if (thr == null) {
				thr = exc;
			}
			String msg = thr.getMessage();
			if (msg == null) msg = thr.getClass().getName();
			writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "Message.fmt", escapeHtml(msg)));
		}
		if(exc instanceof SQLException) {
			writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "SQLErrorCode.fmt", Integer.valueOf(((SQLException)exc).getErrorCode()))); 
		}
		writer.println(Config.getRB(request.getLocale()).getString("StackTrace.txt"));
		// The trace is captured into a string first so it can be escaped before being written.
		StringWriter trace = new StringWriter();
		PrintWriter traceWriter = new PrintWriter(trace);
		exc.printStackTrace(traceWriter);
		traceWriter.flush();
		writer.print(escapeHtml(trace.toString()));
	} 

	public static void writeServerInfo(PrintWriter writer, HttpServletRequest request, HttpServletResponse response) {
		writer.println("<pre>");
		writer.println("<b>" + Config.getRB(request.getLocale()).getString("dump.servlet.div.title.server.details.txt") + "</b><br>"); 
		writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "ServerURL.fmt", escapeHtml(request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+request.getRequestURI()+"?"+request.getQueryString())) + "<br>"); 
		//print stuff from request
		writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "ClientDetails.fmt", request.getRemoteAddr(), request.getRemoteHost()) + "<br>"); 
		 
		// Each parameter is listed with its first value; parameters with several values also get a
		// braced block listing every value.
		Enumeration paramNames = request.getParameterNames();
		writer.println("<p>-- "+ Config.getRB(request.getLocale()).getString("ds.start.parameter.list.txt") + " --<br>");
		while(paramNames.hasMoreElements()) {
			Object param = paramNames.nextElement();
			writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "NameValue.fmt", escapeHtml(param), escapeHtml(request.getParameter(param.toString()))) + "<br>");
			String[] vals = request.getParameterValues(param.toString());
			if(vals != null && vals.length>1) {
				writer.println(escapeHtml(param) + " "+ Config.getRB(request.getLocale()).getString("ds.has.multiple.values.txt") + " {<br>");
				for(int i=0; i<vals.length; i++) {
					writer.println(escapeHtml(vals[i]) + "<br>");
				}
				writer.println("} //"+ Config.getRB(request.getLocale()).getString("ds.end.values.for.txt") + " " + escapeHtml(param) + "<br>");
			}   
		}
		writer.println("-- "+ Config.getRB(request.getLocale()).getString("ds.end.parameter.list.txt") + " --<br>");

		Enumeration reqAttNames = request.getAttributeNames();
		writer.println("<p>-- "+ Config.getRB(request.getLocale()).getString("ds.start.request.attribute.list.txt") + " --<br>");
		while(reqAttNames.hasMoreElements()) {
			Object param = reqAttNames.nextElement();  
			writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "NameValue.fmt", escapeHtml(param), escapeHtml(request.getAttribute(param.toString()))) + "<br>");
		}
		writer.println("-- "+ Config.getRB(request.getLocale()).getString("ds.end.request.attribute.list.txt") + " --<br>");

		// getSession() creates a session when none exists, so this listing never fails for lack of
		// one.
		HttpSession session = request.getSession();
		Enumeration sessAttNames = session.getAttributeNames();
		writer.println("<p>-- "+ Config.getRB(request.getLocale()).getString("ds.start.session.attrinute.list.txt") + " --<br>");
		while(sessAttNames.hasMoreElements()) {
			Object param = sessAttNames.nextElement();  
			writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "NameValue.fmt", escapeHtml(param), escapeHtml(session.getAttribute(param.toString()))) + "<br>");
		}
		writer.println("-- "+ Config.getRB(request.getLocale()).getString("ds.end.session.attrinute.list.txt") + " --<br>");

		// Print all HTTP Headers
		Enumeration e = request.getHeaderNames();
		writer.println("<p>-- "+Config.getRB(request.getLocale()).getString("ds.start.header.list.txt") + " --<br>");
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			writer.println(" " + escapeHtml(name) + ": "+ escapeHtml(request.getHeader(name)) + "<br>");
		}
		writer.println("-- "+ Config.getRB(request.getLocale()).getString("ds.end.header.list.txt") + " --<br>");


		// print all cookies
		Cookie[] cookies = request.getCookies();
		writer.println("<p>-- "+ Config.getRB(request.getLocale()).getString("ds.start.cookie.list.txt") + " --<br>");
		if(cookies != null) { 
			for (int i=0; i<cookies.length; i++) {
				writer.println(" " + escapeHtml(cookies[i].getName()) + ": " + escapeHtml(cookies[i].getValue())
															 + ": " + escapeHtml(cookies[i].getDomain()) + ": " + escapeHtml(cookies[i].getComment()) + "<br>"); 
			}
		}  
		writer.println("-- "+ Config.getRB(request.getLocale()).getString("ds.end.cookie.list.txt") + " --<br><p>");

		//print out the character encoding
		String charset = response.getCharacterEncoding();
		writer.println(RbUtil.getString(Config.getRB(request.getLocale()), "MIME_Character_Encoding.fmt", charset) + "<br>");

		writer.println("</pre>");
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		// POST requests render the same page as GET.
		doGet(req, resp);

	}

	public static void createDetailMessage(PrintWriter writer, Throwable aExc, HttpServletRequest request) { 
		writer.println("<b>" + Config.getRB(request.getLocale()).getString("dump.servlet.div.title.error.details.txt") + "</b>"); 
		writer.println("<pre>");
		// The outer exception's trace is written without its message line, since dumpThrowable
		// already showed the message.
		if (aExc != null) {
			writeExceptionInfo(aExc, writer, false, request);
		}
		writer.println("</pre>");
		// A cause is written only when it differs from the exception itself. Its trace also goes
		// to stderr, and on the page its message line is included.
		if ((aExc != null) && (aExc.getCause() != null) && (aExc.getCause() != aExc)) {
			Throwable nestedThr = aExc.getCause();
			if (nestedThr != null) {
				writer.println(Config.getRB(request.getLocale()).getString("NestedExceptionInfo.txt"));
				nestedThr.printStackTrace();
				writer.println("<pre>");
				writeExceptionInfo(nestedThr, writer, true, request);
				writer.println("</pre>");
		}
		}

	}

}
