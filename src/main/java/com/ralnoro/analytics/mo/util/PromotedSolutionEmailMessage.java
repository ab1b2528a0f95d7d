/*
 * Builds the HTML body of a notification email about a promoted solution. The constructor reads
 * every label, the three font settings and the subject once from Messages. createEmailMessage then
 * writes a header, the current timestamp and the caller's names, each led by its label and ended
 * by an HTML line break. getHtmlMessage wraps that text in an html body with a font element using
 * the loaded size, face and colour. The constructor's flag decides whether the promoted solution
 * library and table lines appear.
 */
package com.ralnoro.analytics.mo.util;

import org.apache.commons.lang.StringEscapeUtils;
import com.ralnoro.analytics.mo.messages.Messages;

import java.io.Serializable;

public class PromotedSolutionEmailMessage  implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String HTML_NEWLINE_TAG = "<br/>";

	/**
	 * Each label starts empty and is replaced in the constructor by the text Messages returns for
	 * its key; createEmailMessage appends it directly before its value, adding no separator of its
	 * own.
	 */
	private String scenarioNameLabel = "";
	private String projectNameLabel = "";
	private String promotedSolutionTableNameLabel = "";
	private String promotedSolutionLibraryNameLabel = "";
	private String inputDataLibraryNameLabel = "";
	private String solutionPromotedByLabel = "";
	private String solutionCreatedLabel = "";
	private String promotedSolutionNotificationHeader = "";
	private String defaultFontType = "";
	private String defaultFontSize = "";
	private String defaultFontColor = "";
	private String emailSubject = "";
	/**
	 * Fixed at construction; createEmailMessage reads it to decide whether to include the promoted
	 * solution library and table lines.
	 */
	private boolean inputDataCreatedUsingMOMA;

	public PromotedSolutionEmailMessage(boolean inputDataCreatedUsingMOMA) {
		this.inputDataCreatedUsingMOMA = inputDataCreatedUsingMOMA;
		scenarioNameLabel = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_SCENARIO_NAME_LABEL_txt");
		projectNameLabel = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_PROJECT_NAME_LABEL_txt");
		promotedSolutionTableNameLabel = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_TABLE_NAME_LABEL_txt");
		promotedSolutionLibraryNameLabel = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_LIBRARY_NAME_LABEL_txt");
		inputDataLibraryNameLabel = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_INPUT_DATA_LIBRARY_NAME_LABEL_txt");
		solutionPromotedByLabel = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_SOLUTION_PROMOTED_BY_LABEL_txt");
		solutionCreatedLabel = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_SOLUTION_CREATED_LABEL_txt");
		promotedSolutionNotificationHeader = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_NOTIFICATION_HEADER_txt");
		
		defaultFontType = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_HTML_FONT_TYPE_txt_lcl");
		defaultFontSize = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_HTML_FONT_SIZE_txt_lcl");
		defaultFontColor = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_HTML_FONT_COLOR_txt_lcl");
		emailSubject = Messages.getInstance().getValue("PromotedSolutionEmailNotificationLabels_EMAIL_SUBJECT_txt");
	}
	
	public String getEmailSubject() {
		return (emailSubject);
	}
	
	/**
	 * Lets the caller replace the subject loaded in the constructor; createEmailMessage does not
	 * use the subject.
	 */
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
	
	/**
	 * Arguments are HTML-escaped before insertion, and a null argument appears as the text
	 * "null". The library and table names are used only when the input data was not
	 * created using MOMA.
	 */
	public String createEmailMessage(String promotedBy, String projectName, String scenarioName, String inputDataLibraryName, String promotedSolutionLibraryName, String promotedSolutionTableName) {
		
		StringBuffer b = new StringBuffer();
		b.append(promotedSolutionNotificationHeader);
		// Two breaks in a row leave an empty line between the header and the details.
		b.append(HTML_NEWLINE_TAG);
		b.append(HTML_NEWLINE_TAG);
		b.append(solutionCreatedLabel);
		// The timestamp is taken each time a message is built, not when the object is constructed.
		b.append(DateTimeUtil.getFormattedTimestamp(DateTimeUtil.getTimestamp()));
		b.append(HTML_NEWLINE_TAG);
		b.append(solutionPromotedByLabel);
		b.append(StringEscapeUtils.escapeHtml(promotedBy));
		b.append(HTML_NEWLINE_TAG);
		b.append(inputDataLibraryNameLabel);
		b.append(StringEscapeUtils.escapeHtml(inputDataLibraryName));
		// The break before the library line sits inside this branch and another follows it, so
		// each line ends with exactly one break whichever way the flag goes.
		if (!inputDataCreatedUsingMOMA) {
			b.append(HTML_NEWLINE_TAG);			
			b.append(promotedSolutionLibraryNameLabel);
			b.append(StringEscapeUtils.escapeHtml(promotedSolutionLibraryName));
			b.append(HTML_NEWLINE_TAG);
			b.append(promotedSolutionTableNameLabel);
			b.append(StringEscapeUtils.escapeHtml(promotedSolutionTableName));
		}
		b.append(HTML_NEWLINE_TAG);
		b.append(projectNameLabel);
		b.append(StringEscapeUtils.escapeHtml(projectName));
		b.append(HTML_NEWLINE_TAG);
		b.append(scenarioNameLabel);
		b.append(StringEscapeUtils.escapeHtml(scenarioName));
		// The scenario line also ends with a break, so the body closes with a break before the
		// font tag ends.
		b.append(HTML_NEWLINE_TAG);
		
		String message = b.toString();

		return getHtmlMessage(message);
	}
	

	/**
	 * Wrap the message in an HTML body using the default font settings
	 */
	private String getHtmlMessage(String message) {
		StringBuffer b = new StringBuffer();
		// The font values are placed between single quotes as they come from Messages; only the
		// caller's arguments in createEmailMessage pass through escapeHtml.
		b.append("<html><head></head><body><font size='");
		b.append(defaultFontSize);
		b.append("' face='");
		b.append(defaultFontType);
		b.append("' color='");
		b.append(defaultFontColor);
		b.append("'>");		
		b.append(message);
		b.append("</font></body></html>");
		
		return b.toString();
	}	
}
