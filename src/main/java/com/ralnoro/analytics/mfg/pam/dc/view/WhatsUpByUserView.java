/*
 * Renders the per-user finished-commands activity page as HTML into a StringBuffer, using lists
 * that the controller has placed in the model map under the MODELATTR keys. getPageContent unpacks
 * those lists and hands them to writeWhatsUpByUserPage. That method puts a calendar in the left
 * cell and the graphs, tables and logs in the right. The right side holds two line graphs drawn by
 * embedded JavaScript, one of interactive and one of batch command counts per day. Below them come
 * a per-user table of daily counts whose user names link back to this page. When a user is
 * selected, the page ends with that user's all-logs and error-logs listings.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandDensityDateInfo;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFinishedInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.LogFileInfo;
import com.ralnoro.analytics.mfg.pam.dc.dto.UserCommandCountsDataRange;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.EmbeddedCodeLoader;
import com.ralnoro.text.NLFormats;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class WhatsUpByUserView extends CommandLogListingView {
    /**
     * Keys under which the controller stores this page's data in the model; getPageContent casts
     * each value to a fixed type, so the stored objects must match.
     */
    public static final String MODELATTR_USERID = "modattrUserId";
    public static final String MODELATTR_VIEW_END_DATE = "modelattrViewEndDate";
    public static final String MODELATTR_DATE_LIST = "modelattrDateList";
    public static final String MODELATTR_GRAPH_DATA = "modattrGraphData";
    public static final String MODELATTR_TABLE_DATA = "modattrTableData";
    public static final String MODELATTR_LOGS_ALL = "modattrAllLogs";
    public static final String MODELATTR_LOGS_ERROR = "modattrErrorLogs";
    public static final String MODELATTR_TRUNCATED_COMMAND_NAME_LENGTH_MAX = "modattrTruncatedCommandNameLengthMax";

    /**
     * Request parameter name carrying the selected user in the links that this page writes back to
     * whatsUpByUser.dc.
     */
    public static final String WEBATTR_USERID = "userId";

    // the line/wz code loader
    protected final static EmbeddedCodeLoader codeLoader = new EmbeddedCodeLoader();

    /**
     * Resolves the page title for the whatsUp key itself and delegates every other key to the
     * superclass. With no user in the model the generic title is used; with user "abc" the
     * specific format string is filled with "abc" via MessageFormat.
     */
    protected String getStringForParameterKey(String key, Map<String, Object> model) {      

    	String label = null;
    	try {
			if (key.equalsIgnoreCase("finishedCmds.whatsUpPerUser.txt")) {
				String userId = (String) model.get(MODELATTR_USERID);			
				if (userId == null) {
					// Get the generic title if no user specified
					label = RB.getStringResource(key);
				} else {
					// Get the specific user title
					label = MessageFormat.format(
							            	RB.getStringResource("finishedCmds.whatsUpPerSpecificUser.fmt.txt"),
							            	userId);
				}
			} else {   
				label = super.getStringForParameterKey(key, model);
			}
    	} catch (MissingResourceException e) {
    		// A missing resource yields a null label rather than an exception, so callers must
    		// cope with a null title.
    		label = null;
    	}
		return label;
    }
    
	@SuppressWarnings("unchecked")
    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
    	// These casts are unchecked, so a wrong element type only fails later when an element is
    	// read. The Integer on the truncation line is auto-unboxed, so a missing entry throws a
    	// NullPointerException there.
    	List<CommandDensityDateInfo> dateList = (List<CommandDensityDateInfo>) model.get(MODELATTR_DATE_LIST);
        List<CommandFinishedInfo> graphDataFilled = (List<CommandFinishedInfo>) model.get(MODELATTR_GRAPH_DATA);
        List<UserCommandCountsDataRange> tableDataRange = (List<UserCommandCountsDataRange>) model.get(MODELATTR_TABLE_DATA);
        List<LogFileInfo> allUserLogs = (List<LogFileInfo>) model.get(MODELATTR_LOGS_ALL);
        List<LogFileInfo> errorUserLogs = (List<LogFileInfo>) model.get(MODELATTR_LOGS_ERROR);
        int truncatedNameMax = (Integer) model.get(MODELATTR_TRUNCATED_COMMAND_NAME_LENGTH_MAX);
        
        writeWhatsUpByUserPage(sb, model, dateList, graphDataFilled, tableDataRange, allUserLogs, errorUserLogs, truncatedNameMax);
    }
    
    /**
     * Lays out a single outer row: the calendar cell on the left and the graphs, tables and log
     * listings cell on the right, both top-aligned.
     */
    protected void writeWhatsUpByUserPage(StringBuffer sb, 
	    								Map<String, Object> model,
	        							List<CommandDensityDateInfo> dateList,
	                     				List<CommandFinishedInfo> graphData, 
	                     				List<UserCommandCountsDataRange> tableData,
	                     				List<LogFileInfo> allUserLogs, 
	                     				List<LogFileInfo> errorUserLogs,
	                     				int truncatedNameMax) {
        writeJavaScriptForGraphs(sb);
        
        String userId = (String) model.get(MODELATTR_USERID);
        
		// listing table starts
		sb.append("<table>");
		
		// row: left hand of calendar, rest of graphs/tables and logs listings
        sb.append("<tr><td valign=\"top\">");
		// The user parameter is passed only when a user is selected, so calendar navigation keeps
		// the current user and otherwise stays on the generic all-users view.
		writeCalendar(sb, false,
				model,
				dateList, 
				"whatsUpByUser.dc",
    			userId != null ? WEBATTR_USERID : null, 
    			userId);
        sb.append("</td><td valign=\"top\">");
        writeGraphsAndTables(sb, model, graphData, tableData, allUserLogs, errorUserLogs, truncatedNameMax);
		sb.append("</td></tr>");

		// listing table ends
		sb.append("</table>");
    }
        
	/**
	 * Builds a nested table whose rows are the two graphs side by side, then the optional counts
	 * table, then the optional log listings. Each row is appended directly into the same
	 * StringBuffer in that order.
	 */
	private void writeGraphsAndTables(StringBuffer sb, 
										Map<String, Object> model,
				 						List<CommandFinishedInfo> graphData, 
				 						List<UserCommandCountsDataRange> tableData,
				 						List<LogFileInfo> allUserLogs, 
				 						List<LogFileInfo> errorUserLogs,
				 						int truncatedNameMax) {
        writeJavaScriptForGraphs(sb);
        
		// listing table starts
		sb.append("<table>");
		
		// row: graphs for interactive and batch commands
		
		// TODO: Do not use tables here for styling. 
		// Graphs should actually have their own style (border, background color, center-alignment..)
		// Both are in the same row for vertical alignment, but the column width should be specified in the graph style
		// Use <table><tr><td> only if your table consists of more than one element
		sb.append("<tr><td width=\"50%\" align=\"center\">");
		// Each graph sits in a bordered one-cell table; the non-breaking space keeps the cell from
		// collapsing before the script draws into the div.
		sb.append("<table border=1 cellpadding=0 cellspacing=0><tr><td>&nbsp;");
		writeDataAsGraph(sb, graphData, true);
		sb.append("</td></tr></table>");
		sb.append("</td><td width=\"50%\" align=\"center\">");
		sb.append("<table border=1 cellpadding=0 cellspacing=0><tr><td>&nbsp;");
		writeDataAsGraph(sb, graphData, false);
		sb.append("</td></tr></table>");
		sb.append("</td></tr>");
		
		// row: table of daily command counts per user
		if (tableData != null && tableData.size() > 0) {
			sb.append("<tr><td colspan=\"2\" align=\"center\">");
			renderTableData(sb, model, tableData);
			sb.append("</td></tr>");
		}

        // row: log listings
        String userId = (String) model.get(MODELATTR_USERID);
	    // Log listings only make sense for one user, so the all-users view omits them.
	    if (userId != null) {
	        renderLogListings(sb, model, allUserLogs, errorUserLogs, truncatedNameMax);
	    }

		// listing table ends
		sb.append("</table>");

	}

    
    /**
     * Writes a positioned div plus an inline script that feeds one point per list entry to a
     * line_graph object and renders it into that div. The div's pixel size comes from the config
     * provider. The flag picks both the id suffix and which count is plotted, so the interactive
     * and batch graphs can share one page.
     */
    private void writeDataAsGraph(StringBuffer sb, List<CommandFinishedInfo> graphData, boolean renderInteractive) {

    	sb.append("<div id=\"lineCanvas"); sb.append(renderInteractive ? "_Interactive" : "_Batch"); sb.append("\" style=\"overflow: auto; position:relative;height:");
    	ConfigProvider configProvider = PAMSpringBeanLocator.getConfigProvider();
    	sb.append(configProvider.getReducedCommandFinishedStatsGraphPixelHeight());
    	sb.append("px;width:"); 
    	sb.append(configProvider.getReducedCommandFinishedStatsGraphPixelWidth()); 
    	sb.append("px;\"></div>").append(DCConst.EL);
        sb.append("<script type=\"text/javascript\">").append(DCConst.EL);
        sb.append("var g = new line_graph();").append(DCConst.EL);

        int graphDataSize = graphData.size();
        for (int i = 0; i < graphDataSize; i++) {
            CommandFinishedInfo jfi = graphData.get(i);            
            sb.append("g.add('");
            
            // The list is assumed oldest first: with 7 entries, i=0 gives label 6 and i=6 gives 0.
            // The latest point is labelled with a bullet image instead of the number.
            int daysBackIndex = graphDataSize - (i + 1); // N days back so today is 0 days back
            sb.append(daysBackIndex == 0 ? "<table><tr><td><img src=\"images/bullet.gif\"></td></tr></table>" : daysBackIndex);
            sb.append("', ");
            sb.append(renderInteractive ? jfi.getJobCountInteractive() : jfi.getJobCountBatch());
            
            sb.append(");").append(DCConst.EL);
        }
        
        // The id given to render must equal the div id written above, or the script has no canvas
        // to draw in. The caption is formatted with the number of points.
        sb.append("g.render(\"lineCanvas"); sb.append(renderInteractive ? "_Interactive" : "_Batch"); sb.append("\", \"");
    	String captionKey = renderInteractive ? "finishedCmds.whatsUpPerUser.interactiveCommands.fmt.txt" : "finishedCmds.whatsUpPerUser.batchCommands.fmt.txt"; 	    
    	sb.append(MessageFormat.format(RB.getStringResource(captionKey),
    								   new Integer(graphDataSize)));
        sb.append("\");").append(DCConst.EL);
        
        sb.append("</script>").append(DCConst.EL);
        sb.append("<!-- graph code ends here-->").append(DCConst.EL);
        
    }
    

    /**
     * Loads the line-graph and drawing scripts from the classpath and emits them line by line
     * inside one script block. Any failure, including a null result, is rethrown unchecked, so the
     * whole page fails rather than rendering graphs without their functions.
     */
    private void writeJavaScriptForGraphs(StringBuffer sb) {    
        String[] linesJs = null;
        String[] graphicsJs = null;
        try {
             linesJs = codeLoader.getCodeFromFile("com/ralnoro/analytics/mfg/pam/dc/view/script/line.js",
                                                  null);
            graphicsJs = codeLoader.getCodeFromFile("com/ralnoro/analytics/mfg/pam/dc/view/script/wz_jsgraphics.js",
                                                    null);
            
            sb.append("<script type=\"text/javascript\">").append(DCConst.EL);
            // The line-graph script is appended before the drawing script, keeping the order in
            // which the loader returned them.
            for (int i = 0; i < linesJs.length; i++) {
                sb.append(linesJs[i]).append(DCConst.EL);
            }
            for (int i = 0; i < graphicsJs.length; i++) {
                sb.append(graphicsJs[i]).append(DCConst.EL);
            }
            sb.append("</script>").append(DCConst.EL);
        } catch (Exception e) {
            throw new RuntimeException("Failed to load JavaScript file from classpath", e);
        }          
    }

    /**
     * Builds the per-user counts table. The header takes its day columns from the first range
     * only, so every range is expected to have the same number of days in the same order. Each day
     * spans two columns, interactive then batch, and every number is formatted in the user's
     * locale.
     */
    private void renderTableData(StringBuffer sb, Map<String, Object> model, List<UserCommandCountsDataRange> tableData) {

    	Locale userLocale = getUserLocale(model); // use the user's locale when constructing the table
    	NumberFormat numFmt = NumberFormat.getInstance(userLocale); 
    	Calendar cal = new GregorianCalendar();
    	// Starting from the epoch means that fields not set below stay at the epoch's values
    	// rather than the current moment. Only the year and day of year then vary, giving a
    	// month/day heading.
    	cal.setTime(new Date(0l)); // reset date base - just in case
    	DateFormat fmt = new SimpleDateFormat("M/d", userLocale); 
        sb.append("<br>");
        int tableDataSize = tableData.size();
        // row: table title
        writeTableTitle(sb, "finishedCmds.whatsUpPerUser.userActivity.txt");

        // row: columns
        writeStartTable(sb);        
        // Guards the header itself, since the method reads element 0 even though its caller
        // already skips empty lists.
        if (tableDataSize > 0) {
            UserCommandCountsDataRange udr = tableData.get(0);
            sb.append("<tr><th>");
            sb.append(RB.getStringResource("finishedCmds.whatsUpPerUser.userCol.txt"));
            sb.append("</th>");
            int historyCount = udr.getDays().size();
            for (int i = 0; i < historyCount; i++) {
                CommandFinishedInfo jfi = udr.getDays().get(i);
                cal.set(Calendar.YEAR, jfi.getYear());
                cal.set(Calendar.DAY_OF_YEAR, jfi.getDayOfYear());
                sb.append("<th colspan=\"2\">");
                sb.append(fmt.format(cal.getTime()));
                sb.append("</th>").append(DCConst.EL);
            }
            sb.append("</tr>").append(DCConst.EL);
        }
        
        // rows: user data
        String viewEndDate = (String) model.get(MODELATTR_VIEW_END_DATE);
        for (int rangeIdx = 0; rangeIdx < tableDataSize; rangeIdx++) {
            UserCommandCountsDataRange udr = tableData.get(rangeIdx);
            sb.append("<tr><td>");
            // When a view end date is present it is carried as targetDate in the user link, so
            // drilling into a user keeps the same date range instead of resetting it.
            if (viewEndDate == null) {
            	writeLink(sb, model, udr.getUserId(), "whatsUpByUser.dc", WEBATTR_USERID, udr.getUserId());
            } else { // Make added hyper-linked parameters for the link that sets the user.
            	writeLink(sb, model, udr.getUserId(), "whatsUpByUser.dc", WEBATTR_USERID, udr.getUserId(),
            			"targetDate", 
    							viewEndDate);
            }
            sb.append("</td>");
            int historyCount = udr.getDays().size();
            for (int i = 0; i < historyCount; i++) {
                CommandFinishedInfo jfi = udr.getDays().get(i);
                // Both cells of one day get the same index, so the interactive and batch counts of
                // a day share one background.
                renderHighlightedCellStart(sb, i);
                sb.append(numFmt.format(jfi.getJobCountInteractive()));
                sb.append("</td>");
                renderHighlightedCellStart(sb, i);
                sb.append(numFmt.format(jfi.getJobCountBatch()));
                sb.append("</td>").append(DCConst.EL);
            }
            sb.append("</tr>").append(DCConst.EL);
        }        
        writeEndTable(sb);
    }
    
	/**
	 * Starts a right-aligned count cell and shades odd day indices: day 0 is plain, day 1 shaded,
	 * day 2 plain, so adjacent days alternate.
	 */
	private void renderHighlightedCellStart(StringBuffer sb, int idx) {
        sb.append("<td align=\"right\"");
        // Highlight alternating pairs of days
        if (idx % 2 == 1) {
	        sb.append(" bgcolor=\""); sb.append("#D7D9F4"); sb.append("\"");
        }
		sb.append(">");
	}
    
    /**
     * Writes a spacer row, a title row and a content row with all logs on the left and error logs
     * on the right. Both listings use the same locale date-time format, the same retrieveLog.dc
     * target, the same flags and the same truncation limit.
     */
    private void renderLogListings(StringBuffer sb, Map<String, Object> model, 
								   List<LogFileInfo> allUserLogs, List<LogFileInfo> errorUserLogs,
								   int truncatedNameMax) {
		// prep date formatting instance, is for display
		Locale userLocale = getUserLocale(model);
		// The date-time pattern comes from the locale-specific NLDATM entry, so log timestamps
		// follow the user's conventions rather than a fixed layout.
		String genericDateTimePattern = NLFormats.getPattern("NLDATM", userLocale);
		DateFormat logDateFormat = new SimpleDateFormat (genericDateTimePattern, userLocale);
		
	    // row: empty row for separation
		sb.append("<tr><td colspan=\"2\">&nbsp;</td></tr>");
	    
	    // row: log listing subtable titles
		sb.append("<tr><th>"); sb.append(RB.getStringResource("finishedCmds.allLogs.title.txt"));
		sb.append("</th><th>"); sb.append(RB.getStringResource("finishedCmds.errorLogs.title.txt"));
		sb.append("</th></tr>");
		
	    // row: log listing content
		sb.append("<tr><td width=\"50%\" align=\"center\" valign=\"top\">");
	    // The same helper renders both columns; only the log list differs between the two calls.
	    formatDateCommandLogListing(sb, 
	    							model, 
	    							logDateFormat, 
	    							allUserLogs, 
	    							"retrieveLog.dc",
	    							false, true,
	    							truncatedNameMax);
		sb.append("</td><td width=\"50%\" align=\"center\" valign=\"top\">");
	    formatDateCommandLogListing(sb, 
								    model, 
								    logDateFormat, 
								    errorUserLogs,
								    "retrieveLog.dc",
	    							false, true,
	    							truncatedNameMax);
	    sb.append("</td></tr>");
    }
    
}
