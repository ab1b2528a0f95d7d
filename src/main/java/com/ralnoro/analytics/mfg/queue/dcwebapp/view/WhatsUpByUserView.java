/*
 * Renders a per-user activity page from lists the controller places in the model: a calendar on
 * the left, then two job-count line graphs, a per-user day table and, for one selected user, two
 * log listings. getPageContent reads every list from the model and hands them down through
 * writeWhatsUpByUserPage to the graph, table and listing writers, which all append to one shared
 * StringBuffer. Whether a user id is present in the model decides the page title, the calendar
 * link parameter and whether the log listings appear. The graphs rely on JavaScript inlined from
 * classpath resources before the drawing scripts that call it.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.EmbeddedCodeLoader;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityDateInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobFinishedInfo;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobCountsDataRange;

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

/**
 * This view renders what's up by user data.
 */
public class WhatsUpByUserView extends JobLogListingView {

    public static final String MODELATTR_USERID = "modattrUserId";
    /**
     * End date of the range of days to view (may be <code>null</code>).
     */
    public static final String MODELATTR_VIEW_END_DATE = "modelattrViewEndDate";
    /**
     * Several keys here start with "modelattr" while others start with "modattr", so whoever fills
     * the model must use each spelling exactly as written.
     */
    public static final String MODELATTR_DATE_LIST = "modelattrDateList";
    public static final String MODELATTR_GRAPH_DATA = "modattrGraphData";
    public static final String MODELATTR_TABLE_DATA = "modattrTableData";
    public static final String MODELATTR_LOGS_ALL = "modattrAllLogs";
    public static final String MODELATTR_LOGS_ERROR = "modattrErrorLogs";

    public static final String WEBATTR_USERID = "userId";

    /**
     * One static loader is shared by every instance of this view and reads the graph scripts on
     * each render.
     */
    protected static final EmbeddedCodeLoader codeLoader = new EmbeddedCodeLoader();

    protected String getStringForParameterKey(final String key,
            final Map<String, Object> model) {
        String label = null;
        try{
            // Only the page-title key is handled here. With a user id the title is formatted to
            // name that user; otherwise the generic title is used.
            if(key.equalsIgnoreCase("jobStat.whatsUpPerUser.txt")) {
                final String userId = (String)model.get(MODELATTR_USERID);
                if(userId == null)
                    label = RB.getStringResource(key);
                else
                    label = MessageFormat.format(RB.getStringResource("jobStat.whatsUpPerSpecificUser.fmt.txt"),userId);
            }else{
                label = super.getStringForParameterKey(key, model);
            }
        }catch (final MissingResourceException e) {
            label = null;
        }
        return label;
    }

    protected void getPageContent(final StringBuffer sb, final Map<String, Object> model)
    throws Exception {
        // Each list is cast without a type check, so a wrongly typed model value fails here with
        // ClassCastException.
        final List<JobDensityDateInfo> dateList = (List<JobDensityDateInfo>)model.get(MODELATTR_DATE_LIST);
        final List<JobFinishedInfo> graphDataFilled = (List<JobFinishedInfo>)model.get(MODELATTR_GRAPH_DATA);
        final List<UserJobCountsDataRange> tableDataRange = (List<UserJobCountsDataRange>)model.get(MODELATTR_TABLE_DATA);
        final List<LogFileInfo> allUserLogs = (List<LogFileInfo>)model.get(MODELATTR_LOGS_ALL);
        final List<LogFileInfo> errorUserLogs = (List<LogFileInfo>)model.get(MODELATTR_LOGS_ERROR);
        writeWhatsUpByUserPage(sb,model,dateList,graphDataFilled,tableDataRange,allUserLogs,errorUserLogs);
    }

    /**
     * Writes the calendar on the left and the graphs and tables on the right.
     */
    protected void writeWhatsUpByUserPage(final StringBuffer sb,
            final Map<String, Object> model,final List<JobDensityDateInfo> dateList,
            final List<JobFinishedInfo> graphData,
            final List<UserJobCountsDataRange> tableData,
            final List<LogFileInfo> allUserLogs,final List<LogFileInfo> errorUserLogs
    ) {
        writeJavaScriptForGraphs(sb);
        final String userId = (String)model.get(MODELATTR_USERID);
        sb.append("<table>");
        sb.append("<tr><td valign=\"top\">");
        // The user id parameter is passed only when a user is selected, so calendar links keep the
        // current user and otherwise lead to the all-users view.
        writeCalendar(sb, false, model,dateList,"whatsUpByUser.dc",
                userId!=null ? WEBATTR_USERID : null,userId);
        sb.append("</td><td valign=\"top\">");
        writeGraphsAndTables(sb,model,graphData,tableData,allUserLogs,errorUserLogs);
        sb.append("</td></tr>");
        sb.append("</table>");
    }

    private void writeGraphsAndTables(final StringBuffer sb,
            final Map<String, Object> model,
            final List<JobFinishedInfo> graphData,
            final List<UserJobCountsDataRange> tableData,
            final List<LogFileInfo> allUserLogs,
            final List<LogFileInfo> errorUserLogs) {

        writeJavaScriptForGraphs(sb);
        sb.append("<table>");
        sb.append("<tr><td width=\"50%\" align=\"center\">");
        sb.append("<table border=1 cellpadding=0 cellspacing=0><tr><td>&nbsp;");
        // The interactive graph goes in the left half and the batch graph in the right, both drawn
        // from the same graphData list.
        writeDataAsGraph(sb,graphData,true);
        sb.append("</td></tr></table>");
        sb.append("</td><td width=\"50%\" align=\"center\">");
        sb.append("<table border=1 cellpadding=0 cellspacing=0><tr><td>&nbsp;");
        writeDataAsGraph(sb,graphData,false);
        sb.append("</td></tr></table>");
        sb.append("</td></tr>");
        // The activity table is skipped for a null or empty list, so no empty titled table
        // appears.
        if(tableData!=null && tableData.size()>0){
            sb.append("<tr><td colspan=\"2\" align=\"center\">");
            renderTableData(sb, model, tableData);
            sb.append("</td></tr>");
        }
        final String userId = (String)model.get(MODELATTR_USERID);
        // Log listings are written only for a single selected user, and the two lists are not read
        // otherwise.
        if(userId!=null)
            renderLogListings(sb, model, allUserLogs, errorUserLogs);
        sb.append("</table>");
    }

    private void writeDataAsGraph(final StringBuffer sb,
            final List<JobFinishedInfo> graphData,boolean renderInteractive) {

        // The div id built here must match the id passed to g.render below. The "_Interactive" and
        // "_Batch" suffixes keep the two graphs on one page from drawing into the same canvas.
        sb.append("<div id=" +
                "\"lineCanvas"+(renderInteractive?"_Interactive":"_Batch")+
                "\" style=\"overflow: auto; position:relative;height:");
        sb.append(AppCon.getQueueManager().getConfigurationPropertyProvider().
                getReducedJobFinishedGraphPixelHeight());
        sb.append("px;width:");
        sb.append(AppCon.getQueueManager().getConfigurationPropertyProvider().
                getReducedJobFinishedGraphPixelWidth());
        sb.append("px;\"></div>").append(DCConst.EL);
        sb.append("<script type=\"text/javascript\">").append(DCConst.EL);
        sb.append("var g = new line_graph();").append(DCConst.EL);

        // A null graphData throws NullPointerException here, since size is read without a check.
        final int graphDataSize = graphData.size();
        for(int i = 0; i < graphDataSize; i++) {
            final JobFinishedInfo jfi = graphData.get(i);
            sb.append("g.add('");
            // Labels count days back from the last entry. With 7 entries, i = 0 gets label 6 and i
            // = 6 gets 0, which is shown as the bullet image instead of a number.
            final int daysBackIndex = graphDataSize-(i+1);
            sb.append(daysBackIndex == 0 ?
                    "<table><tr><td><img src=\"images/bullet.gif\"></td></tr></table>"
                    :  daysBackIndex);
            sb.append("', ");
            sb.append(renderInteractive?jfi.getJobCountInteractive():jfi.getJobCountBatch());
            sb.append(");").append(DCConst.EL);
        }
        sb.append("g.render(\"lineCanvas"+(renderInteractive?"_Interactive":"_Batch")+"\", \"");
        final String captionKey = renderInteractive ?
                "jobStat.whatsUpPerUser.interactiveJobs.fmt.txt" :
                    "jobStat.whatsUpPerUser.batchJobs.fmt.txt";
        // The caption receives the number of plotted days, so a 7-entry list fills the format
        // argument with 7.
        sb.append(MessageFormat.format(
                RB.getStringResource(captionKey),
                new Integer(graphDataSize)));
        sb.append("\");").append(DCConst.EL);
        sb.append("</script>").append(DCConst.EL);
        sb.append("<!-- graph code ends here-->").append(DCConst.EL);
    }

    private void writeJavaScriptForGraphs(final StringBuffer sb) {
        String lineJsContent[] = null,jgraphicsContent[] = null;
        try{
            // Both scripts are loaded before any drawing script runs, and line.js is emitted ahead
            // of wz_jsgraphics.js within one script block.
            lineJsContent = codeLoader.getCodeFromFile("com/ralnoro/analytics/mfg/queue/dcwebapp/view/script/line.js", null);
            jgraphicsContent = codeLoader.getCodeFromFile("com/ralnoro/analytics/mfg/queue/dcwebapp/view/script/wz_jsgraphics.js", null);
            sb.append("<script type=\"text/javascript\">").append(DCConst.EL);
            for(int i = 0; i < lineJsContent.length; i++)
                sb.append(lineJsContent[i]).append(DCConst.EL);
            for(int i = 0; i < jgraphicsContent.length; i++)
                sb.append(jgraphicsContent[i]).append(DCConst.EL);
            sb.append("</script>").append(DCConst.EL);
        }catch(final Exception e) {
            throw new RuntimeException(
                    "Failed to load JavaScript file from classpath",e);
        }
    }

    private void renderTableData(final StringBuffer sb,
            final Map<String, Object> model,
            final List<UserJobCountsDataRange> tableData) {

        final Locale userLocale = getUserLocale(model);
        final NumberFormat numFmt = NumberFormat.getInstance(userLocale);
        final Calendar cal = new GregorianCalendar();
        // The calendar starts from the epoch so only the year and day of year set below decide the
        // date. Day 32 of a year formats as 2/1 with the "M/d" pattern.
        cal.setTime(new Date(0));
        final DateFormat fmt = new SimpleDateFormat("M/d",userLocale);

        sb.append("<br>");

        final int tableDataSize = tableData.size();

        writeTableTitle(sb, "jobStat.whatsUpPerUser.userActivity.txt");

        writeStartTable(sb);
        if(tableDataSize>0){
            // Render top row: showing date range
            final UserJobCountsDataRange udr = tableData.get(0);
            sb.append("<tr><th>");
            sb.append(RB.getStringResource("jobStat.whatsUpPerUser.userCol.txt"));
            sb.append("</th>");
            final int historyCount = udr.getDays().size();
            for(int i = 0; i <historyCount; i++){
                final JobFinishedInfo jfi = udr.getDays().get(i);
                // Year and day of year to Month/day
                cal.set(Calendar.YEAR,jfi.getYear());
                cal.set(Calendar.DAY_OF_YEAR,jfi.getDayOfYear());
                sb.append("<th colspan=\"2\">");
                sb.append(fmt.format(cal.getTime()));
                sb.append("</th>").append(DCConst.EL);
            }
            sb.append("</tr>").append(DCConst.EL);
        }
        final String viewEndDate = (String)model.get(MODELATTR_VIEW_END_DATE);
        for(int rangeIdx = 0; rangeIdx < tableDataSize; rangeIdx++){
            final UserJobCountsDataRange udr = tableData.get(rangeIdx);
            sb.append("<tr><td>");
            // When a view end date is set, user links carry it as targetDate so the clicked user's
            // page shows the same range.
            if(viewEndDate == null)
                writeLink(sb, model, udr.getUserId(), "whatsUpByUser.dc", WEBATTR_USERID, udr.getUserId());
            else
                writeLink(sb, model, udr.getUserId(), "whatsUpByUser.dc", WEBATTR_USERID, udr.getUserId(),"targetDate", viewEndDate);
            sb.append("</td>");

            final int historyCount = udr.getDays().size();
            for(int i = 0; i <historyCount; i++){
                final JobFinishedInfo jfi = udr.getDays().get(i);
                // The same index goes to both cells of one day, so a day's interactive and batch
                // counts share one shade.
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

    private void renderHighlightedCellStart(final StringBuffer sb,final int idx) {
        sb.append("<td align=\"right\"");
        // Odd day indexes get the shaded background and even ones stay plain: day 0 plain, day 1
        // shaded, day 2 plain.
        if(idx%2==1){
            sb.append(" bgcolor=\"");
            sb.append("#D7D9F4");
            sb.append("\"");
        }
        sb.append(">");
    }

    private void renderLogListings(final StringBuffer sb,
            final Map<String, Object> model, final List<LogFileInfo> allUserLogs,
            final List<LogFileInfo> errorUserLogs) {

        // These rows sit inside the two-column table opened by writeGraphsAndTables, so the spacer
        // spans both columns and each listing fills one half.
        sb.append("<tr><td colspan=\"2\">&nbsp;</td></tr>");
        sb.append("<tr><th>");
        sb.append(RB.getStringResource("jobStat.allLogs.title.txt"));
        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.errorLogs.title.txt"));
        sb.append("</th></tr>");
        sb.append("<tr><td width=\"50%\" align=\"center\" valign=\"top\">");
        // Both listings link their entries to retrieveLog.dc, all logs on the left and error logs
        // on the right.
        formatDateJobLogListing(sb, model, allUserLogs,"retrieveLog.dc",false);
        sb.append("</td><td width=\"50%\" align=\"center\" valign=\"top\">");
        formatDateJobLogListing(sb, model, errorUserLogs,"retrieveLog.dc",false);
        sb.append("</td></tr>");
    }
}
