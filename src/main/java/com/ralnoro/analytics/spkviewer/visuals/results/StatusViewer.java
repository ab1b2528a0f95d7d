/*
 * Reads the first required result as XML and shows a run-status summary in a read-only HTML pane,
 * with a flag icon chosen from the root element's LASTRUNSTATUS attribute. The same root
 * attributes supply the last-run message, the raw timestamp, the duration in seconds and the run
 * id; each is converted to display form when it parses, and is left as raw text when it does not.
 * The HTML is built in a fixed order: the localized message, a paragraph break, the status
 * summary, then the timing line. A blank status means the run never happened, and it suppresses
 * both the message and the timing parts.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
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

public class StatusViewer extends ToolResultView {
	/**
	 * Formats the leftover seconds of a duration to two decimals, for example 5.5 becomes "5.50".
	 */
	private static DecimalFormat decimalTwo = new DecimalFormat("0.00");
	
	public void init() throws ResultViewException, Exception {
		super.init();
		// Only the first required key is read; any other keys are ignored here.
		String key = getRequiredResultKeys()[0];
		InputStream stream = getInputStream(key);
		Document doc;
		try {
			doc = XML.parse(stream);
		} finally {
			// Closing in finally releases the stream even when parsing throws.
			stream.close();
		}
		Node root = doc.getDocumentElement();
		NamedNodeMap attrs = root.getAttributes();
		String lastRunMsg = XML.getAttribute(attrs,"LASTRUNMESSAGE");
		String lastRunStatus = XML.getAttribute(attrs,"LASTRUNSTATUS");
		String summary = null;
		boolean results = true;
		// A missing status attribute sets no icon and no summary, but results stays true, so the
		// message and timing lines still appear.
		if (lastRunStatus != null) {
			lastRunStatus = lastRunStatus.toLowerCase().trim();
			// Because the status is lowercased and trimmed first, "  ERROR " reaches the red
			// branch and a whitespace-only value counts as not run.
			if (lastRunStatus.equals("")) {
				this.setIcon(new ImageIcon(ImageLoader.getIcon("FlagsYellow.gif",16)));
				summary = RB.getString("messages.results.notrun.txt");
				results = false;
			}
			else if (lastRunStatus.equals("error") || lastRunStatus.equals("fail")) {
				this.setIcon(new ImageIcon(ImageLoader.getIcon("FlagsRed.gif",16)));
				summary = RB.getString("messages.results.failed.txt");					
			}
			else if (lastRunStatus.equals("kill")) {
				this.setIcon(new ImageIcon(ImageLoader.getIcon("FlagsYellow.gif",16)));
				summary = RB.getString("messages.results.stopped.txt");					
			}
			else {
				this.setIcon(new ImageIcon(ImageLoader.getIcon("FlagsGreen.gif",16)));
				summary = RB.getString("messages.results.ok.txt");
			}
			// Maps the status to a localized label such as
			// properties.common.lastrunstatus.fail.txt; a missing key leaves an empty string.
			if (results) {
				try {
					lastRunStatus = RB.getString("properties.common.lastrunstatus." + lastRunStatus + ".txt"); 
				}
				catch (Exception e) {
					lastRunStatus = ""; 
				}
			}
		}
		else {
			lastRunStatus = "";
		}
		String lastTimeRun = XML.getAttribute(attrs,"RAWLASTTIMERUN");
		String runTime = XML.getAttribute(attrs,"RAWRUNTIME");
		String runId = XML.getAttribute(attrs,"RUNID");
		// If the number does not parse or the conversion throws, the empty catch leaves the raw
		// attribute text to be displayed.
		if (lastTimeRun != null) {
			try {
				double dlastTimeRun = Double.parseDouble(lastTimeRun);
				long javaTime = SASDateTimeFormat.SASDateTimeToJavaDate(dlastTimeRun);
				// DateFormat.getInstance gives the default locale's short date and time style.
				DateFormat df = DateFormat.getInstance();
				lastTimeRun = df.format(new Date(javaTime));
			}
			catch (Exception e) {
				
			}
		}
		if (runTime != null) {
			try {
				double d = Double.parseDouble(runTime);
				// Worked example: 3725.5 gives hours 1, leaving 125.5, then minutes 2, leaving
				// 5.5, so seconds is "5.50".
				int hours = (int) (d/3600);
				d -= hours*3600;
				int minutes = (int) (d/60);
				d -= minutes*60;
				String seconds = decimalTwo.format(d);
				runTime = MessageFormat.format(RB.getString("formats.lapsedtime.fmt.txt"),new Object[]{new Integer(hours),new Integer(minutes),seconds});
			}
			catch (Exception e) {
				
			}
		}
		StringBuffer buf = new StringBuffer("<html>");
		if (results) {
			if (lastRunMsg != null && !lastRunMsg.trim().equals("")) {
				ResourceBundle bundle = getResourceBundle();
				try {
					// A message of the form "KEY, param" is split at its first comma: the text
					// before it is a bundle key and the trimmed rest becomes argument {0}. A comma
					// at index 0, or no comma, makes the whole text the key, and so does a comma
					// with nothing after it.
					int startParaIndex = lastRunMsg.indexOf(',');
					if (startParaIndex > 0) {
						String msgForm = lastRunMsg.substring(0,startParaIndex).trim();
						String paraMsg = lastRunMsg.substring(startParaIndex+1).trim();
						if(paraMsg.length() < 1) {
							lastRunMsg = bundle.getString(lastRunMsg);
						} else {
							lastRunMsg = MessageFormat.format(bundle.getString(msgForm), new Object[]{paraMsg});
						}
					} else {
						lastRunMsg = bundle.getString(lastRunMsg);
					}
				}
				catch (Exception e) {
					
				}
				// If any bundle lookup or format step throws, lastRunMsg keeps its raw text and is
				// still wrapped in the error template.
				buf.append(MessageFormat.format(RB.getString("messages.results.error.fmt.txt"),new Object[]{lastRunMsg}));
			}
			// The paragraph break is added only when results is true, so it separates the message
			// from the summary.
			buf.append("<p>");
		}
		if (summary != null) {
			buf.append(summary);
		}
		if (results) {
			String resultsTxt = null;
			// A non-empty run id selects the three-argument template; otherwise only the time and
			// duration are passed.
			if (runId != null && runId.length() >= 1) {
				resultsTxt = MessageFormat.format(RB.getString("statusviewer.summary.resultsplusid.txt"),new Object[]{lastTimeRun,runTime,runId});
			}
			else {
				resultsTxt = MessageFormat.format(RB.getString("statusviewer.summary.results.txt"),new Object[]{lastTimeRun,runTime});
			}
			buf.append(resultsTxt);
		}		
		buf.append("</html>");
		String txt = null;
		txt = buf.toString();
		JTextPane textPane = new JTextPane();
		// The HTML editor kit makes the pane render the markup instead of showing the tags.
		textPane.setEditorKit(new HTMLEditorKit());
		textPane.setEditable(false);
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(textPane), BorderLayout.CENTER);
		textPane.setText(txt);
		// Resetting the caret keeps the scroll position at the top of the text.
		textPane.setCaretPosition(0);
	}
	
	/**
	 * Looks up last-run message keys in this bundle, which is separate from RB; being protected,
	 * it can be overridden to supply another bundle.
	 */
	protected ResourceBundle getResourceBundle() {		
		return ResourceBundle.getBundle("com.ralnoro.analytics.spkviewer.PropertyBundle");	
	}
}
