/*
 * Renders a tool's last-run status as a read-only HTML page. init reads the status XML from the
 * first required result key and picks a flag icon and summary from the LASTRUNSTATUS attribute. It
 * turns the raw run date and elapsed seconds into locale text and resolves LASTRUNMESSAGE through
 * the product property bundle. These fragments are joined into one HTML string and shown in a
 * scrolling text pane.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * View showing the last run status of a tool as HTML.
 */
class StatusViewer extends ToolResultView {
	//----------------------------------------------------------------------------
	private static DecimalFormat decimalTwo = new DecimalFormat("0.00");
	//----------------------------------------------------------------------------
	
	public void init() throws ResultViewException, Exception { 
		super.init();
		
		// The first required result key holds the status XML. The stream is closed once parsing
		// ends, whether or not it succeeds.
		String key = getRequiredResultKeys()[0];
		InputStream stream = getInputStream(key);
		Document doc;
		try {
			doc = XML.parse(stream);
		} finally {
			stream.close();
		}
		
		Node root = doc.getDocumentElement();
		NamedNodeMap attrs = root.getAttributes();
		// results stays true except for an empty status; when it is false, the message and the
		// timing line are left out and only the not-run summary is shown.
		boolean results = true;
		String lastRunMsg = XML.getAttribute(attrs, "LASTRUNMESSAGE");
		String lastRunStatus = XML.getAttribute(attrs, "LASTRUNSTATUS");
		String summary = null;
		
		// A null status sets no icon and leaves summary null, but results stays true, so the page
		// still shows the message and the timing line.
		if (lastRunStatus != null) {
			// Matching uses the lowercased, trimmed value, so " Error " gets the red flag just as
			// "error" does. Any other non-empty value, such as "success", counts as a good run.
			lastRunStatus = lastRunStatus.toLowerCase().trim();
			
			if (lastRunStatus.equals("")) {
				setIcon(new ImageIcon(ImageLoader.getIcon("FlagsYellow.gif", 16)));
				summary = RB.getString("messages.results.notrun.txt"); 
				results = false;
			} else if (lastRunStatus.equals("error") || lastRunStatus.equals("fail")) {
				setIcon(new ImageIcon(ImageLoader.getIcon("FlagsRed.gif", 16)));
				summary = RB.getString("messages.results.failed.txt");
			} else if (lastRunStatus.equals("kill")) {
				setIcon(new ImageIcon(ImageLoader.getIcon("FlagsYellow.gif", 16)));
				summary = RB.getString("messages.results.stopped.txt");
			} else {
				setIcon(new ImageIcon(ImageLoader.getIcon("FlagsGreen.gif", 16)));
				summary = RB.getString("messages.results.ok.txt");
			}
			
			if (results) {
				try {
					// The bundle key is built from the normalized status, so "kill" looks up
					// properties.common.lastrunstatus.kill.txt; a missing key gives an empty
					// string.
					lastRunStatus = 
					RB.getString("properties.common.lastrunstatus."+lastRunStatus+".txt");
				} catch (Exception e) {
					lastRunStatus = "";
				}
			}
		} else {
			lastRunStatus = "";
		}
		
		String lastTimeRun = XML.getAttribute(attrs, "RAWLASTTIMERUN");
		String runTime = XML.getAttribute(attrs, "RAWRUNTIME");
		String runId = XML.getAttribute(attrs, "RUNID");
		
		// The attribute holds a SAS datetime number, which is converted to Java milliseconds and
		// formatted in the locale's default style. If parsing or conversion fails, the raw text is
		// kept.
		if (lastTimeRun != null) {
			try {
				// Get the datetime (as a function of current locale)...
				double dlastTimeRun = Double.parseDouble(lastTimeRun);
				long javaTime = SASDateTimeFormat.SASDateTimeToJavaDate(dlastTimeRun);
				DateFormat df = DateFormat.getInstance();
				lastTimeRun = df.format(new Date(javaTime));
			} catch (Exception e) {}
		}
		
		if (runTime != null) {
			try {
				// Get the run time (as a function of current locale)...
				double d = Double.parseDouble(runTime);
				// Splits elapsed seconds into whole hours, whole minutes and the rest: 3725.5
				// gives 1 hour with 125.5 left, then 2 minutes with 5.5 left, formatted as "5.50".
				// On a parse failure the raw text is kept.
				int hours = (int) (d / 3600.0);
				d -= hours * 3600;
				int minutes = (int) (d / 60.0);
				d -= minutes * 60;
				String seconds = decimalTwo.format(d);
				
				runTime =
				MessageFormat.format(RB.getString("formats.lapsedtime.fmt.txt"),
				new Integer(hours), new Integer(minutes), seconds);
			} catch (Exception e2) {}
		}
		
		// Display this info somewhere...
		//
		StringBuffer buf = new StringBuffer("<html>");
		
		if (results) {
			if (lastRunMsg != null && !lastRunMsg.trim().equals("")) {
				
				ResourceBundle rb2 = Main._products.getPropertyBundle(Main.clientLocale, true);
								
				try {
					// The message is either a bare bundle key or "key, argument": "ERR_X, table1"
					// looks up ERR_X and fills its {0} with "table1". An empty argument, or no
					// comma past the first character, makes the whole string the key. Any lookup
					// failure keeps the raw message.
					int startParaIndex = lastRunMsg.indexOf(",");
					if (startParaIndex > 0) {
						String msgForm = lastRunMsg.substring(0, startParaIndex).trim();
						String paraMsg = lastRunMsg.substring(startParaIndex+1).trim();
						if (paraMsg.length() < 1 ) {
							lastRunMsg = rb2.getString(lastRunMsg);	
						}
						else {
							lastRunMsg = MessageFormat.format(rb2.getString(msgForm), paraMsg);
						}				
					}
					else {
						lastRunMsg = rb2.getString(lastRunMsg);
					}
				} catch (Exception e) {}
				buf.append(MessageFormat.format(RB.getString("messages.results.error.fmt.txt"), lastRunMsg));
			}
			
			buf.append("<p>");
		}
		
		// Page order is the localized message, a paragraph break, the summary, and then the date,
		// the run time and the run id when it is non-empty.
		if (summary != null) buf.append(summary);
		
		if (results) {
			String resultsTxt = null;
			
			if (runId != null && runId.length() >= 1) {
				resultsTxt = MessageFormat.format(RB.getString("statusviewer.summary.resultsplusid.txt"),
				lastTimeRun, runTime, runId);
			} else {
				resultsTxt = MessageFormat.format(RB.getString("statusviewer.summary.results.txt"), 
				lastTimeRun, runTime);
			}
			
			buf.append(resultsTxt);
		}
		
		buf.append("</html>");
		String txt = null;
		txt = buf.toString();
		
		// Scrollable, read-only HTML pane
		JTextPane textPane = new JTextPane();
		textPane.setEditorKit(new HTMLEditorKit());
		textPane.setEditable(false);
		setLayout(new BorderLayout());
		add(new JScrollPane(textPane), BorderLayout.CENTER);
		// The caret goes back to 0 after the text is set, so the pane opens scrolled to the top.
		textPane.setText(txt);
		textPane.setCaretPosition(0);
	}
}
//============================================================================
