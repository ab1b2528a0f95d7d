/*
 * Builds the HTML body of the email sent when a solution is promoted. createEmailMessage writes a
 * header, a creation timestamp and one labelled line per name argument, each ended by an HTML line
 * break. It then passes that fragment to getHtmlMessage, which wraps it in an html document with
 * font size, face and color taken from localized messages.
 */
package com.ralnoro.analytics.mo.ui.labels;

import org.apache.commons.lang.StringEscapeUtils;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

/**
 * This class provides an interface for getting text values associated with promoted solution email notifications.
 */
public class PromotedSolutionEmailNotificationLabels {
	
	public static final String SCENARIO_NAME_LABEL = Messages.PromotedSolutionEmailNotificationLabels_SCENARIO_NAME_LABEL_txt;
	public static final String PROJECT_NAME_LABEL = Messages.PromotedSolutionEmailNotificationLabels_PROJECT_NAME_LABEL_txt;
	public static final String PROMOTED_SOLUTION_TABLE_NAME_LABEL = Messages.PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_TABLE_NAME_LABEL_txt;
	public static final String PROMOTED_SOLUTION_LIBRARY_NAME_LABEL = Messages.PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_LIBRARY_NAME_LABEL_txt;
	public static final String INPUT_DATA_LIBRARY_NAME_LABEL = Messages.PromotedSolutionEmailNotificationLabels_INPUT_DATA_LIBRARY_NAME_LABEL_txt;
	public static final String SOLUTION_PROMOTED_BY_LABEL = Messages.PromotedSolutionEmailNotificationLabels_SOLUTION_PROMOTED_BY_LABEL_txt;
	public static final String SOLUTION_CREATED_LABEL = Messages.PromotedSolutionEmailNotificationLabels_SOLUTION_CREATED_LABEL_txt;
	public static final String PROMOTED_SOLUTION_NOTIFICATION_HEADER = Messages.PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_NOTIFICATION_HEADER_txt;
	public static final String DEFAULT_FONT_TYPE = Messages.PromotedSolutionEmailNotificationLabels_DEFAULT_FONT_TYPE_txt_lcl;
	public static final String DEFAULT_FONT_SIZE = Messages.PromotedSolutionEmailNotificationLabels_DEFAULT_FONT_SIZE_txt_lcl;
	public static final String DEFAULT_FONT_COLOR = Messages.PromotedSolutionEmailNotificationLabels_DEFAULT_FONT_COLOR_txt_lcl;
	public static final String EMAIL_SUBJECT = Messages.PromotedSolutionEmailNotificationLabels_EMAIL_SUBJECT_txt;

	
    /**
     * Line break used between entries, since the body is HTML rather than plain text.
     */
    public static final String HTML_NEWLINE_TAG = "<br/>";
    
	
    /**
	 *Method used to create the e-mail message
	 */
	public static String createEmailMessage(String promotedBy, String projectName, String scenarioName, String inputDataLibraryName, String promotedSolutionLibraryName, String promotedSolutionTableName) {

        StringBuffer b = new StringBuffer();
        
        b.append(PROMOTED_SOLUTION_NOTIFICATION_HEADER);

        b.append(HTML_NEWLINE_TAG);
        b.append(HTML_NEWLINE_TAG);
        
        b.append(SOLUTION_CREATED_LABEL);
        // The timestamp is taken when the message is built, not passed in, so two calls made
        // seconds apart show different creation times.
        b.append(DateTimeUtil.getFormattedTimestamp(DateTimeUtil.getTimestamp()));
        b.append(HTML_NEWLINE_TAG);
         
        // Labels come from Messages and are appended unescaped, while each argument value goes
        // through escapeHtml, so a name such as a<b appears as a&lt;b.
        b.append(SOLUTION_PROMOTED_BY_LABEL);
        // Arguments are HTML-escaped before insertion; a null argument appends "null".
        b.append(StringEscapeUtils.escapeHtml(promotedBy));
        b.append(HTML_NEWLINE_TAG);

        // Lines follow a fixed order that differs from the parameter order: promoted by, input
        // data library, solution library, table, project, then scenario.
        b.append(INPUT_DATA_LIBRARY_NAME_LABEL);
        b.append(StringEscapeUtils.escapeHtml(inputDataLibraryName));
        b.append(HTML_NEWLINE_TAG);
        
        b.append(PROMOTED_SOLUTION_LIBRARY_NAME_LABEL);
        b.append(StringEscapeUtils.escapeHtml(promotedSolutionLibraryName));
        b.append(HTML_NEWLINE_TAG);
        
        b.append(PROMOTED_SOLUTION_TABLE_NAME_LABEL);
        b.append(StringEscapeUtils.escapeHtml(promotedSolutionTableName));
        b.append(HTML_NEWLINE_TAG);
        
         
        
        b.append(PROJECT_NAME_LABEL);
        b.append(StringEscapeUtils.escapeHtml(projectName));
        b.append(HTML_NEWLINE_TAG);
         
        b.append(SCENARIO_NAME_LABEL);
        b.append(StringEscapeUtils.escapeHtml(scenarioName));
        b.append(HTML_NEWLINE_TAG);
         
        String message = b.toString();
        
        return getHtmlMessage(message);
	 }	

    
    /**
     * Encodes the message in HTML 
     */
    public static String getHtmlMessage(String message) {
		StringBuffer b = new StringBuffer();
		
		// The message is inserted without escaping, so markup in it, such as the <br/> tags from
		// createEmailMessage, stays markup.
		b.append("<html><head></head><body><font size='");
		// Font values are placed between single quotes, so each must not contain a single quote
		// itself.
		b.append(DEFAULT_FONT_SIZE);
		b.append("' face='");
		b.append(DEFAULT_FONT_TYPE);
		b.append("' color='");
		b.append(DEFAULT_FONT_COLOR);
		b.append("'>");
		b.append(message);
		b.append("</font></body></html>");

    	return b.toString();
    }
    
}
