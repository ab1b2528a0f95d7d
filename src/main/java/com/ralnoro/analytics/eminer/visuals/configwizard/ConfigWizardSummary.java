/*
 * Fills the summary page's read-only text area from the wizard's shared properties. The
 * configuration level, server host, port and user, a masked password and the deployment name go
 * into one localized message. The remaining helpers turn strings and booleans into localized
 * yes/no text.
 */
package com.ralnoro.analytics.eminer.visuals.configwizard;

import com.ralnoro.swing.visuals.wizard2.SummaryPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;
import com.ralnoro.text.Message;

import java.util.Map;

import javax.swing.JTextArea;

final class ConfigWizardSummary extends SummaryPage {

	private static final long serialVersionUID = -805780154941780174L;

	/**
	 * These strings are resolved once when the class loads and are then reused for every call.
	 */
	private static final String LOCALIZED_YES = RB.getString("configurator.boolean.yes.txt");
	private static final String LOCALIZED_NO = RB.getString("configurator.boolean.no.txt");

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final int MSG_LENGTH = 80;

	ConfigWizardSummary(Wizard wiz, String tabName) {
		super(wiz, tabName);
	}

	public String getStatusImage() {
		return "com/ralnoro/analytics/eminer/visuals/configwizard/images/summary.gif";
	}

	public void showPage(int currentPageIn) {
		// Runs only when bit value 1 of currentPageIn is set; otherwise the text area keeps its
		// earlier content.
		if ((currentPageIn & 1) <= 0)
			return;

		JTextArea ta = getTextArea();

		Map props = ((ConfigurationWizard) wizard).getProperties();
		String host = (String) props.get("omr_host");
		String port = (String) props.get("omr_port");
		String user = (String) props.get("omr_user");

		String deploymentName = (String) props.get("software_component");

		String levelNumber = (String) props.get("config.level.num");

		boolean isAuth = true;

		String summaryTxt = null;
		if (isAuth) {
			// The password slot always gets a fixed row of asterisks, never the stored value, and
			// any missing key is passed in as null.
			summaryTxt = Message.format(RB.getString("configurator.summary.thinclient.fmt.txt"),
					new Object[] { levelNumber, host, port, user, "***************",
							deploymentName });

		}

		ta.setText(summaryTxt);
		ta.setEditable(false);
		// Setting the caret to 0 keeps the view at the start of the text rather than at its end.
		ta.setCaretPosition(0);

	}

	private String getBooleanDisplay(boolean b) {
		String s = b ? RB.getString("configurator.boolean.yes.txt") : RB
				.getString("configurator.boolean.no.txt");
		return s;
	}

	/**
	 * The match ignores case, so "TRUE" or "Y" give true, while null and any other text give
	 * false.
	 */
	private boolean isTrue(String text) {
		if (text == null)
			return false;
		boolean rv = text.equalsIgnoreCase("true") || text.equalsIgnoreCase("y");
		return rv;
	}

	private static String getLocalizedBooleanString(boolean boo) {
		return boo ? LOCALIZED_YES : LOCALIZED_NO;
	}
}
