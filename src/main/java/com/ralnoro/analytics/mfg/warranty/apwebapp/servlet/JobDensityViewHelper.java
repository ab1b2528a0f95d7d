package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityAnalTypeStats;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityDateInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityDetailInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityTimeInfo;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * A set of helper routines for the batch density view and drilldown view.
 */
public class JobDensityViewHelper {
    // Height of each bar in the histogram. It should be 4px more
    // than the height specified in the CSS file. The 4 extra
    // pixels provide for the margin between bars.
    private static final int BAR_HEIGHT_INCREMENT = 16;
    // Maximum width of the graph, in pixels
    private static final int MAX_GRAPH_WIDTH_PIXELS = 200;
    // Maximum width of the 24 hours detail row, in pixels
    private static final int MAX_DETAIL_WIDTH_PIXELS = 1008;
    // Various performance levels for bar graph output
    private static final String PERFORMTYPE_NORMAL = "time";
    /**
     * These values are used three ways: as CSS class names in generateCSSStyles, as bar classes,
     * and as part of the resource keys "jobStat.batchDensityDetail.<value>.txt". Changing one
     * means changing all three.
     */
    private static final String PERFORMTYPE_SLOW = "slow";
    /**
     * This value differs from the "slower" jobType filter value checked in
     * generateDensityDetailView, so the two must not be substituted for each other.
     */
    private static final String PERFORMTYPE_SLOWER = "bad";

    private static final String NL = System.getProperty("line.separator");
    /**
     * Constructor
     * @param helper Helper for writing HTML.
     */
    public JobDensityViewHelper( HTMLHelper helper ) {
        _helper = helper;
    }
    
    /**
     * Generates the CSS styles necessary for the batch density view and
     * detailed view.
     * 
     * @param sb        string buffer to contain the CSS styles.
     * @param analysisTypeCount number of unique analysis types in the data set.
     */
    public void generateCSSStyles( StringBuffer sb, int analysisTypeCount ) {
        // Height of the container for rows of horizontal histograms
        int boxHeightPixelCount = analysisTypeCount * BAR_HEIGHT_INCREMENT + 6;
        // boxHeightPixelCount is 16px per analysis type plus 6. For example, 3 types give a 54px
        // box.
        sb.append( NL );
        sb.append( "<style type=\"text/css\">" ).append( NL );
        sb.append( "table.caltab {font: 11px Helvetica, Geneva, sans-serif; border-width: 1px; border-style: solid; border-color: black; cellspacing=1; cellpadding=1; text-align: center}" ).append( NL );
        sb.append( "table.bartab {font: 11px Helvetica, Geneva, sans-serif;}" ).append( NL );
        sb.append( NL );
        sb.append( "#hbl {position: relative; width: 100px; height: " ).append( boxHeightPixelCount ).append( "px; margin: 0 0 0; padding: 0;" ).append( NL );
        sb.append( "  list-style: none; font: 9px Helvetica, Geneva, sans-serif;}" ).append( NL );
        sb.append( "#hbl ul {margin: 0; padding: 0; list-style: none;}" ).append( NL );
        sb.append( "#hbl li {position: absolute; left: 0; height: 12px; z-index: 2;" ).append( NL );
        sb.append( "  margin: 0; padding: 0; text-align: right; list-style: none;}" ).append( NL );
        sb.append( "#hbl li.bar {color: #000;}" ).append( NL );
        sb.append( "#hbl li.bar p {margin: 0 0 0 0; padding: 1px;}" ).append( NL );
        sb.append( NL );
        // #hb is the bar container. Its 200px width minus the 2px borders and 1px padding on each
        // side leaves the 194px used when scaling bars.
        sb.append( "#hb {position: relative; width: " ).append( MAX_GRAPH_WIDTH_PIXELS ).append( "px; height: " ).append( boxHeightPixelCount ).append( "px;" ).append( NL );
        sb.append( "  margin: 0 0 0; padding: 0; background: #EEE; border: 2px solid gray;" ).append( NL );
        sb.append( "  list-style: none; font: 9px Helvetica, Geneva, sans-serif;}" ).append( NL );
        sb.append( "#hb ul {margin: 0; padding: 0; list-style: none;}" ).append( NL );
        sb.append( "#hb li {position: absolute; left: 0; height: 12px; z-index: 2;" ).append( NL );
        sb.append( "  margin: 0; padding: 0; text-align: right; list-style: none;}" ).append( NL );
        sb.append( "#hb li a {display:block; text-decoration: none; color: #000}" );
        sb.append( "#hb li.bar {border: 1px solid; border-left: none; color: #000;}" ).append( NL );
        sb.append( "#hb li.bar p {margin: 0 0 0 0; padding: 1px;}" ).append( NL );
        // Selectors are built from the PERFORMTYPE constants so class names stay in step with the
        // bars written later.
        sb.append( "#hb li." ).append( PERFORMTYPE_NORMAL ).append( " {top: 2px; background: #DCA; border-color: " ).append( " #EDC #BA9 #000 #EDC;}" ).append( NL );
        sb.append( "#hb li." ).append( PERFORMTYPE_SLOW ).append( " {background: #FFFFA4; border-color: #CDC #9B9 #000 #BFB;}" );
        sb.append( "#hb li." ).append( PERFORMTYPE_SLOWER ).append( " {background: #FF9797; border-color: #CDC #9B9 #000 #BFB;}" );
        // The label class is used by the hour labels under the detail timeline.
        sb.append( "#hb li.label {background: #EEE; border-width: 0; text-align: left;}" ).append( NL );
        sb.append( "</style>" ).append( NL );
        sb.append( NL );
    }

    /**
     * Writes a calendar for the months covering the given dates, with hyperlinks for each day that has data.
     * @param sb        response string buffer
     * @param userLocale  locale in which to format the month/day of the week.
     * @param outputKey If true, write the color key
     * @param dateList  a list of JobDensityDateInfo instances.
     * @param webOpp    name of a web opportunity
     */
    public void writeCalendar( StringBuffer sb, Locale userLocale, boolean outputKey, List<JobDensityDateInfo> dateList, String webOpp ) {
        // A null webParam means the day links carry no extra parameter.
        writeCalendar( sb, userLocale, outputKey, dateList, webOpp, null, null );        
    }
    
    /**
     * Writes a calendar for the months covering the given dates, with hyperlinks for each day that has data.
     * @param sb        response string buffer
     * @param userLocale  locale in which to format the month/day of the week.
     * @param outputKey If true, write the color key
     * @param dateList  a list of JobDensityDateInfo instances.
     * @param webOpp    name of a web opportunity
     * @param webParam  name of an additional get parameter to be included in
     *                  the links, or null if none.
     * @param paramValue    value of the extra get parameter.
     */
    public void writeCalendar( StringBuffer sb, Locale userLocale, boolean outputKey, List<JobDensityDateInfo> dateList, String webOpp, String webParam, String paramValue ) {
        // Date formatters for extracting parts of the target date
        DateFormat dfMonthYear = new SimpleDateFormat( "MMMM yyyy", userLocale );
        DateFormat dfDayOfWeek = new SimpleDateFormat( "EEE", userLocale );
        // Format for the day drill-down
        DateFormat dfTargetDate = new SimpleDateFormat( "ddMMMyy", userLocale );
        JobDensityDateInfo startDi = null, endDi = null;
        Date startDate = null, endDate = null;
        // With no data, the calendar shows only the current month and has no links.
        if ( dateList.size() == 0 )
        {
            startDate = new Date( System.currentTimeMillis() );
            endDate = startDate;
        }
        else
        {
            startDi = dateList.get( 0 );
            endDi = dateList.get( dateList.size() - 1 );
            startDate = startDi.getDate();
            endDate = endDi.getDate();
        }
        
        // Roll back to the 1st of the month of the first date in the list.
        Calendar cStart = new GregorianCalendar();
        cStart.setTime( startDate );
        int dayOfMonth = cStart.get( Calendar.DAY_OF_MONTH );
        while ( dayOfMonth != 1 )
        {
            // roll, unlike add, never changes the month, so stepping backwards always stops on the
            // 1st of startDate's month. The time of day is kept.
            cStart.roll( Calendar.DAY_OF_MONTH, false );
            dayOfMonth = cStart.get( Calendar.DAY_OF_MONTH );
        }
        
        // Get the last day of the month of the last date in the list. We do this by
        // rolling the date forward until we wrap, then roll back 1 day. At this
        // point, date will be 1 before the 1st of the next month.
        boolean fullCycle = false;
        Calendar cEnd = new GregorianCalendar();
        cEnd.setTime( endDate );
        dayOfMonth = cEnd.get( Calendar.DAY_OF_MONTH );
        // If endDate is already the 1st, this loop does not run, and the roll back below wraps
        // from day 1 to the last day of the same month. Either way, cEnd ends on the last day of
        // endDate's month and keeps endDate's time of day.
        while ( !fullCycle && dayOfMonth != 1 )
        {
            cEnd.roll( Calendar.DAY_OF_MONTH, true );
            dayOfMonth = cEnd.get( Calendar.DAY_OF_MONTH );
            if ( dayOfMonth == 1 )
                fullCycle = true;
        }
        cEnd.roll( Calendar.DAY_OF_MONTH, false );
        // Cache the days-of-week
        StringBuffer daysOfWeek = null;
        String daysOfWeekHtml = null;
        Calendar cWeekdays = new GregorianCalendar();
        int dayOfWeek = cWeekdays.get( Calendar.DAY_OF_WEEK );
        // Starts from today and skips ahead to the next Sunday before collecting names. This gives
        // a Sunday-first header row of seven localized day names whatever the locale.
        while ( daysOfWeekHtml == null )
        {
            if ( dayOfWeek == Calendar.SUNDAY )
            {
                daysOfWeek = new StringBuffer();
                daysOfWeek.append("<tr>");

            }
            if ( daysOfWeek != null )
            {
                daysOfWeek.append("<td>");
                daysOfWeek.append(dfDayOfWeek.format(cWeekdays.getTime()));
                daysOfWeek.append("</td>");
            }
            if ( dayOfWeek == Calendar.SATURDAY && daysOfWeek != null )
            {
                daysOfWeek.append("</tr>").append(HTMLHelper.EL);
                daysOfWeekHtml = daysOfWeek.toString();
            }
            cWeekdays.add( Calendar.DAY_OF_MONTH, 1 );
            dayOfWeek = cWeekdays.get( Calendar.DAY_OF_WEEK );
        }
        int dataIdx = 0;
        List monthsHtml = new ArrayList();
        StringBuffer sbMonth = null;
        Calendar cIncrement = new GregorianCalendar();
        cIncrement.setTime( cStart.getTime() );
        boolean startOfMonth = true;
        // Compared in milliseconds. cIncrement carries startDate's time of day and cEnd carries
        // endDate's.
        while ( cIncrement.getTimeInMillis() <= cEnd.getTimeInMillis() )
        {
            dayOfMonth = cIncrement.get( Calendar.DAY_OF_MONTH );
            dayOfWeek = cIncrement.get( Calendar.DAY_OF_WEEK );
            if ( startOfMonth )
            {
                if ( sbMonth != null && dayOfWeek != Calendar.SUNDAY )
                {
                    // Write trailing <td>s </tr> for the previous month,
                    // if it wasn't a full month
                    for ( int i = dayOfWeek; i <= Calendar.SATURDAY; i++ )
                        sbMonth.append( "<td></td>" );
                    sbMonth.append("</tr>").append(HTMLHelper.EL);
                }
                sbMonth = new StringBuffer();
                monthsHtml.add( sbMonth );
                sbMonth.append("<tr><th colspan=\"7\">");
                sbMonth.append(dfMonthYear.format(cIncrement.getTime()));
                sbMonth.append("</th></tr>").append(HTMLHelper.EL);
                // Write out cached day-of-week headers
                sbMonth.append(daysOfWeekHtml);
                // When the 1st is a Sunday, the row is opened by the Sunday check below instead.
                if ( dayOfWeek != Calendar.SUNDAY )
                {
                    sbMonth.append("<tr>");
                    // Write empty cells up to the first day of the month
                    for ( int i = Calendar.SUNDAY; i < dayOfWeek; i++ )
                        sbMonth.append("<td></td>");
                }
            }
            if ( dayOfWeek == Calendar.SUNDAY )
            {
                sbMonth.append("<tr>");
            }
            // All days have a <td>. Specially report the days that have either drilldown data or not
            JobDensityDateInfo di = dataIdx < dateList.size() ? dateList.get( dataIdx ) : null;
            // A day gets a link only when its millisecond time equals the next unconsumed entry's
            // date exactly. Entries must be in ascending order and share the time of day of the
            // first entry, because each calendar step keeps that time of day. An entry that never
            // matches a day stops every later entry from being linked, since dataIdx only advances
            // on a match.
            boolean dateMatches = dataIdx < dateList.size() && di != null && di.getDate().getTime() == cIncrement.getTime().getTime();
            if ( dateMatches )
            {
                // The date matches - has drilldown data
                sbMonth.append("<td");
                int[] slowJobCounts = di.getSlowJobCounts();
                // Index 1 is tested before index 0, so a day with both counts gets the #FFFFA4
                // shade. The shades match the "slow" and "bad" bar classes.
                if ( slowJobCounts[ 1 ] > 0 )
                    sbMonth.append(" bgcolor=#FFFFA4");
                else if ( slowJobCounts[ 0 ] > 0 )
                    sbMonth.append(" bgcolor=#FF9797");
                sbMonth.append(">");
                // Write out a hyperlink to the daily drilldown report
                String targetDate = dfTargetDate.format( cIncrement.getTime() );
                // The extra parameter and the closing quote and bracket of the anchor tag are
                // appended right after the preface, so the preface must leave the href value open.
                _helper.writeLinkPreface( sbMonth, webOpp, "targetDate", targetDate );
                if ( webParam != null )
                    sbMonth.append("&").append(webParam).append("=").append(paramValue);
                sbMonth.append("\">");
            }
            else
                sbMonth.append("<td>");
            sbMonth.append(dayOfMonth);
            if ( dateMatches )
            {
                // The entry is consumed only after a match, so each entry links at most one day.
                dataIdx++;
                sbMonth.append("</a>");
            }
            sbMonth.append("</td>");
            if ( dayOfWeek == Calendar.SATURDAY )
                sbMonth.append("</tr>").append(HTMLHelper.EL);
            cIncrement.add( Calendar.DAY_OF_MONTH, 1 );
            dayOfMonth = cIncrement.get( Calendar.DAY_OF_MONTH );
            if ( dayOfMonth == 1 )
                startOfMonth = true;
            else
                startOfMonth = false;
        }
        if ( sbMonth != null && dayOfWeek != Calendar.SATURDAY )
        {
            // Write trailing <td>s </tr> for the previous month,
            // if it wasn't a full month
            for ( int i = dayOfWeek + 1; i <= Calendar.SATURDAY; i++ )
                sbMonth.append("<td></td>");
            sbMonth.append("</tr>").append(HTMLHelper.EL);
        }
        // Output the key
        if ( outputKey )
            outputKey( sb );
        sb.append("<table class=\"caltab\">").append(HTMLHelper.EL);
        // Output the months, latest month first
        for ( int i = monthsHtml.size() - 1; i >= 0; i-- )
        {
            sbMonth = (StringBuffer)monthsHtml.get( i );
            sb.append(sbMonth.toString());
        }
        sb.append("</table>").append(HTMLHelper.EL);
    }
    
    /**
     * Writes bar graphs to show a 24-hour distribution of jobs.
     * @param request   the servlet request, used for its locale
     * @param sb        response string buffer
     * @param targetDate    date of the drill-down report
     * @param analysisTypeCount number of analysis types
     * @param analTypeStats list of instances of JobDensityAnalTypeStats
     * @param hourOfDayItems    a list of JobDensityTimeInfo
     */
    public void generateBarGraphs( HttpServletRequest request, StringBuffer sb, Date targetDate, int analysisTypeCount, List analTypeStats, List hourOfDayItems ) {
        // Date formatters for extracting parts of the target date
        DateFormat dfMonthDayYear = new SimpleDateFormat( "EEEE, MMMM d, yyyy", request.getLocale() );
        // Day links use a compact "ddMMMyy" value. The month abbreviation follows the request
        // locale.
        DateFormat dfTargetDate = new SimpleDateFormat( "ddMMMyy", request.getLocale() );
        DateFormat dfHourOfDay = new SimpleDateFormat("haaa",request.getLocale());
        sb.append( NL ).append( NL );
        sb.append( "<table class=\"bartab\">" ).append( NL );
        int maxJobCount = 0;
        int testMaxCount;
        long maxRunTime = 0;
        long testMaxRuntime;
        // Create a summary object to hold data for the day summary item
        JobDensityTimeInfo summary = new JobDensityTimeInfo( -1, analysisTypeCount );
        int cnt = hourOfDayItems.size();
        for ( int i = 0; i < cnt; i++ )
        {
            JobDensityTimeInfo ti = (JobDensityTimeInfo)hourOfDayItems.get( i );
            // Scan job counts to get the maximum value over the time range, for scaling purposes
            for ( int cntIdx = 0; cntIdx < analysisTypeCount; cntIdx++ )
            {
                int jobCount = ti.getJobCounts()[ cntIdx ];
                if ( jobCount > 0 )
                {
                    String analType = ti.getAnalTypeForIdx( cntIdx );
                    // maxJobCount is the largest value returned by addJobCount over all hours.
                    // Every row's bars, including the summary row, are scaled against it.
                    testMaxCount = summary.addJobCount( analType, jobCount );
                    if ( testMaxCount > maxJobCount )
                        maxJobCount = testMaxCount;
                }
            }

            // Scan run times to get the maximum value over the time range, for scaling purposes
            for ( int runIdx = 0; runIdx < analysisTypeCount; runIdx++ )
            {
                long runTime = ti.getRunSeconds()[ runIdx ];
                if ( runTime > 0 )
                {
                    String analType = ti.getAnalTypeForIdx( runIdx );
                    testMaxRuntime = summary.addRunSeconds( analType, runTime );
                    if ( testMaxRuntime > maxRunTime )
                        maxRunTime = testMaxRuntime;
                }
            }
            // Slow and slower counts are totalled for the summary only and do not affect either
            // scaling maximum.
            for ( int cntIdx = 0; cntIdx < analysisTypeCount; cntIdx++ )
            {
                int slowJobCount = ti.getSlowJobCounts()[ cntIdx ];
                if ( slowJobCount > 0 )
                {
                    String analType = ti.getAnalTypeForIdx( cntIdx );
                    summary.addSlowJobCounts( analType, slowJobCount );
                }
            }
            for ( int cntIdx = 0; cntIdx < analysisTypeCount; cntIdx++ )
            {
                int slowerJobCount = ti.getSlowerJobCounts()[ cntIdx ];
                if ( slowerJobCount > 0 )
                {
                    String analType = ti.getAnalTypeForIdx( cntIdx );
                    summary.addSlowerJobCounts( analType, slowerJobCount );
                }
            }
        }

        Calendar cal = new GregorianCalendar();
        {
            // Output header row
            sb.append("<tr><td align=\"center\" colspan=\"6\"><b><font size=4>");
            cal.setTime( targetDate );
            cal.add( Calendar.DAY_OF_MONTH, -1 );
            // The previous-day and next-day links are built from targetDate one day back and one
            // day ahead.
            _helper.writeGraphicLink( request, sb, "PrevArrows.gif", "jobStat.batchDensity.previousDay.txt", "BatchDensityView", "targetDate", dfTargetDate.format( cal.getTime() ) );
            sb.append("&nbsp;").append(dfMonthDayYear.format(targetDate)).append("&nbsp;");
            cal.setTime( targetDate );
            cal.add( Calendar.DAY_OF_MONTH, 1 );
            _helper.writeGraphicLink( request, sb, "NextArrows.gif", "jobStat.batchDensity.nextDay.txt", "BatchDensityView", "targetDate", dfTargetDate.format( cal.getTime() ) );
            sb.append("</font></b><hr color=\"black\"></td></tr>").append( NL );
        }
        
        // Output a row for the summary across all times of the day
        {
            // cal was left one day after targetDate by the header's next-day link. Stepping back
            // one day makes the summary row's links point at targetDate itself.
            cal.add( Calendar.DAY_OF_MONTH, -1 );
            outputRowForTimeSlot( sb, dfHourOfDay, dfTargetDate, cal, true, analTypeStats, analysisTypeCount, summary, maxJobCount, maxRunTime );
            sb.append("<tr><td colspan=\"6\"><hr color=\"black\"></td></tr>");
        }
        
        // The list index is used as the hour of day, so hourOfDayItems must hold one entry per
        // hour with index 0 for midnight. Rows are written from the last hour down to hour 0.
        for ( int i = hourOfDayItems.size() - 1; i >= 0; i-- ) // Output latest items first
        {
            Calendar timeSlot = new GregorianCalendar();
            timeSlot.setTime( targetDate );
            timeSlot.set( Calendar.HOUR_OF_DAY, i );
            JobDensityTimeInfo ti = (JobDensityTimeInfo)hourOfDayItems.get( i );
    
            outputRowForTimeSlot( sb, dfHourOfDay, dfTargetDate, timeSlot, false, analTypeStats, analysisTypeCount, ti, maxJobCount, maxRunTime );
        }
        sb.append( "</table>" ).append( NL );       
    }
    
    /**
     * Writes two table rows for one time slot. The first has the label, the analysis-type column
     * and four bar columns; the second holds per-column totals. Bar loops read analTypeStats by
     * index up to analysisTypeCount, so it must hold at least that many entries.
     */
    private void outputRowForTimeSlot( StringBuffer sb, DateFormat dfHourOfDay, DateFormat dfTargetDate, Calendar timeSlot, boolean isDaySummary, List analTypeStats, int analysisTypeCount, JobDensityTimeInfo ti, int maxJobCount, long maxRunTime ) {
        int slotJobCount = 0;
        long width;
        long slotRuntime = 0;
        int slotSlowJobCount = 0, slotReallySlowJobCount = 0;
        sb.append( "<tr>" );
        // Output the time slot label 
        sb.append( "<th align=\"right\" valign=\"middle\"><b><font size=4>" );
        if ( !isDaySummary )
        {
            String today = dfHourOfDay.format( timeSlot.getTime() );
            sb.append( today );        
        }
        else
            sb.append( RB.getStringResource( "jobStat.batchDensity.daySummary.txt" ) );
        sb.append( "</font></b></th>" ).append( NL );
        // Output a vertical list of analysis types, as a column before the bars for each time slot.
        sb.append( "<td>" );
        {
            sb.append( "<ul id=\"hbl\">" ).append( NL );
            // Labels start 4px down while bars start at 1px, because the #hbl list has no border
            // and #hb has a 2px one.
            int i = 0, height = 4; // bar top edge in pixels. Allow for top margin
            int cnt = analTypeStats.size();
            while ( i < cnt )
            {
                JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats)analTypeStats.get( i );
                // We use a fixed width to show this is a category label.
                sb.append("<li class=\"").append(PERFORMTYPE_NORMAL).append(" bar\" style=\"top: ").append( height ).append( "px; width: 100px;\"><p>" ).append( escapeHtml( ats.getAnalType() ) ).append( "</p></li>" ).append( NL );
                i++;
                height += BAR_HEIGHT_INCREMENT;
            }
            sb.append("</ul>");
        }
        sb.append("</td>").append( NL );   
        
        sb.append("<td>");
        {
            sb.append("<ul id=\"hb\">");
            // Scan job counts to get various level values for this time range
            int[] jobCounts = ti.getJobCounts();
            int jobIdx = 0, jobHeight = 1, infoIdx;
            while ( jobIdx < analysisTypeCount )
            {
                JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats)analTypeStats.get( jobIdx );
                // analTypeStats and the info object may list analysis types in different orders.
                // The type name is looked up to find the array slot, while the bar's vertical
                // position follows analTypeStats order.
                infoIdx = ti.getAnalTypeIdx( ats.getAnalType() ); // Sync our index with the info object.
                if ( jobCounts[ infoIdx ] > 0 && maxJobCount > 0 )
                {
                    // 194 is 200 minus 4 for the borders and 2 for the padding. For example, 5
                    // jobs against a maximum of 20 gives 5 * 194 / 20 = 48px. Integer division
                    // truncates, and these bars have no minimum width.
                    width = jobCounts[ infoIdx ] * 194 / maxJobCount; // 200px width - 2*2px border - 2*1px padding
                    sb.append("<li class=\"").append(PERFORMTYPE_NORMAL).append(" bar\" style=\"top: ").append( jobHeight ).append( "px; width: ").append( width ).append( "px;\"><p>" );
                    outputJobDensityDrilldownLink( sb, dfTargetDate, isDaySummary, timeSlot, ats, "all" );
                    sb.append(jobCounts[ infoIdx ]).append("</a></p></li>");
                    // Totals include only types whose bars were drawn.
                    slotJobCount += jobCounts[ infoIdx ];
                }
                jobIdx++;
                jobHeight += BAR_HEIGHT_INCREMENT;
            }
            sb.append("</ul>");
        }
        sb.append("</td>");
        
        sb.append("<td>");
        {
            sb.append("<ul id=\"hb\">");
            // Scan run seconds and get portion for this time range
            long[] runSeconds = ti.getRunSeconds();
            int runIdx = 0, runHeight = 1, infoIdx;
            while ( runIdx < analysisTypeCount )
            {
                JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats)analTypeStats.get( runIdx );
                infoIdx = ti.getAnalTypeIdx( ats.getAnalType() ); // Sync our index with the info object.
                if ( runSeconds[ infoIdx ] > 0 && maxRunTime > 0 )
                {
                    // Run-time bars are scaled against maxRunTime, not maxJobCount. The
                    // multiplication is done in long because runSeconds is long[].
                    width = ( runSeconds[ infoIdx ] * 194 ) / maxRunTime; // 200px width - 2*2px border - 2*1px padding
                    // A 20px floor keeps the label readable on short bars. For example, 30 seconds
                    // against a maximum of 3600 computes to 1px and is widened to 20px.
                    if ( width < 20 )
                        width = 20;
                    sb.append("<li class=\"").append(PERFORMTYPE_NORMAL).append(" bar\" style=\"top: ").append( runHeight ).append( "px; width: " ).append( width ).append( "px;\"><p>" );
                    outputJobDensityDrilldownLink( sb, dfTargetDate, isDaySummary, timeSlot, ats, "all" );
                    sb.append(convertSecondsToMinutes(runSeconds[ infoIdx ])).append("</a></p></li>");
                    slotRuntime += runSeconds[ infoIdx ];
                }
                runIdx++;
                runHeight += BAR_HEIGHT_INCREMENT;
            }
            sb.append("</ul>");
        }
        sb.append("</td>");
        
        // Output a histogram-style bar graph of slow jobs per analysis type for this time range
        sb.append("<td>");
        {
            sb.append("<ul id=\"hb\">");
            // Scan slow job counts for this time range
            int[] slowJobCounts = ti.getSlowJobCounts();
            int slowIdx = 0, slowHeight = 1, infoIdx;
            while ( slowIdx < analysisTypeCount )
            {
                JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats)analTypeStats.get( slowIdx );
                infoIdx = ti.getAnalTypeIdx( ats.getAnalType() ); // Sync our index with the info object.
                if ( slowJobCounts[ infoIdx ] > 0 && maxJobCount > 0 )
                {
                    // Slow bars use the same maxJobCount scale as the job-count bars, so their
                    // lengths can be compared across columns. For example, 1 slow job against a
                    // maximum of 50 computes to 3px and becomes 20px.
                    width = (long)( slowJobCounts[ infoIdx ] * 194 ) / maxJobCount; // 200px width - 2*2px border - 2*1px padding
                    if ( width < 20 )
                        width = 20;
                    // Use the PERFORMTYPE_SLOW type of block to format the bar.
                    sb.append("<li class=\"").append(PERFORMTYPE_SLOW).append(" bar\" style=\"top: ").append( slowHeight ).append( "px; width: " ).append( width ).append( "px;\"><p>" );
                    outputJobDensityDrilldownLink( sb, dfTargetDate, isDaySummary, timeSlot, ats, "slow" );
                    sb.append(slowJobCounts[ infoIdx ]).append("</a></p></li>");
                    slotSlowJobCount += slowJobCounts[ infoIdx ];
                }
                slowIdx++;
                slowHeight += BAR_HEIGHT_INCREMENT;
            }
            sb.append("</ul>");
        }
        sb.append("</td>");
        
        sb.append("<td>");
        {
            sb.append("<ul id=\"hb\">");
            // Scan slower job and get portion for this time range
            int[] slowerJobCounts = ti.getSlowerJobCounts();
            int slowerIdx = 0, slowerHeight = 1, infoIdx;
            while ( slowerIdx < analysisTypeCount )
            {
                JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats)analTypeStats.get( slowerIdx );
                infoIdx = ti.getAnalTypeIdx( ats.getAnalType() ); // Sync our index with the info object.
                if ( slowerJobCounts[ infoIdx ] > 0 && maxJobCount > 0 )
                {
                    width = (long)( slowerJobCounts[ infoIdx ] * 194 ) / maxJobCount; // 200px width - 2*2px border - 2*1px padding
                    if ( width < 20 )
                        width = 20;
                    // Use the PERFORMTYPE_SLOWER type of block to format the bar.
                    sb.append("<li class=\"").append(PERFORMTYPE_SLOWER).append(" bar\" style=\"top: ").append( slowerHeight ).append( "px; width: " ).append( width ).append( "px;\"><p>" );
                    outputJobDensityDrilldownLink( sb, dfTargetDate, isDaySummary, timeSlot, ats, "slower" );
                    sb.append(slowerJobCounts[ infoIdx ]).append("</a></p></li>");
                    slotReallySlowJobCount += slowerJobCounts[ infoIdx ];
                }
                slowerIdx++;
                slowerHeight += BAR_HEIGHT_INCREMENT;
            }
            sb.append("</ul>");
        }
        sb.append("</td>");
        
        sb.append("</tr>");
        // Row with short summary of slot data
        sb.append("<tr>");
        sb.append("<th></th>");
        sb.append("<th></th>");
        sb.append("<th>");
        // The count is passed as a String so MessageFormat does not apply locale number grouping.
        sb.append( MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.numberOfJobs.fmt.txt" ), "" + slotJobCount ) );
        sb.append("</th>");
        sb.append("<th>");
        sb.append( MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.cumulativeMinutes.fmt.txt" ), "" + convertSecondsToMinutes( slotRuntime ) ) );
        sb.append("</th>");
            sb.append("<th>");
        sb.append( MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.slowJobCount.fmt.txt" ), "" + slotSlowJobCount ) );
        sb.append("</th>");
        sb.append("<th>");
        sb.append( MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.reallySlowJobCount.fmt.txt" ), "" + slotReallySlowJobCount ) );
        sb.append("</th>");
        sb.append("</tr>");
    }
    
    /**
     * Opens an anchor to the detail view. Callers append the visible text and the closing </a>.
     */
    private void outputJobDensityDrilldownLink( StringBuffer sb, DateFormat dfTargetDate, boolean isDaySummary, Calendar cal, JobDensityAnalTypeStats ats, String filter ) {
        String targetDate = dfTargetDate.format( cal.getTime() );
        // The extra parameters ride along with the targetDate value and are written as given.
        String additionalParams = "&" + "analysisType" + "=" + ats.getAnalType() + "&" + "jobType" + "=" + filter;
        // The day-summary link carries no timeSlot, which makes the detail view title show the
        // date without an hour.
        if ( !isDaySummary )
            additionalParams += "&" + "timeSlot" + "=" + cal.get( Calendar.HOUR_OF_DAY );
        _helper.writeLinkStart( sb, "BatchDensityDetails", "targetDate", targetDate + additionalParams );
    }
    /**
     * Generates color-coded bars to show a drill-down summary of jobs.
     * @param request   the servlet request, used for its locale
     * @param sb        response string buffer
     * @param jobDensityDetailItems A list of instances of JobDensityDetailInfo.
     * @param analTypePerformItems  a list of instances of JobDensityAnalTypeStats
     * @param analyisType  Analysis type from previous view
     * @param jobType       "all", "slow" or "slower"
     * @param timeSlot      empty if density data is by day, or a single hour of
     *                              the day (i.e. "0" for midnight to 1 AM)
     * @throws QueuingException if the Queue api throws it.
     */
    public void generateDensityDetailView( HttpServletRequest request, StringBuffer sb, List jobDensityDetailItems, List analTypePerformItems, String analyisType, String jobType, String timeSlot ) throws QueuingException {
        // Date formatters for extracting parts of the target date
        DateFormat dfMonthDayYear = new SimpleDateFormat( "EEEE, MMMM d, yyyy", request.getLocale() );
        DateFormat dfMonthDayYearTime = new SimpleDateFormat( "EEEE, MMMM d, yyyy, haaa", request.getLocale() );
        DateFormat dfHourOfDay = new SimpleDateFormat( "h:mmaaa", request.getLocale() );
        DateFormat dfHourOfDayCompressed = new SimpleDateFormat("haaa",request.getLocale());
        int jobCount = jobDensityDetailItems.size();
        // The title date comes from the first item's run date. An empty list keeps the
        // unknown-date text.
        JobDensityDetailInfo firstItem = jobDensityDetailItems.size() > 0 ? (JobDensityDetailInfo)jobDensityDetailItems.get( 0 ) : null;
        String fullDate = RB.getStringResource( "jobStat.batchDensityDetail.unknownDate.txt" );
        // Invalid target date
        if ( firstItem != null )
        {
            // An empty timeSlot means a whole-day view, so the hour is left out of the title.
            if ( QueueClientUtil.isEmpty( timeSlot ) )
                fullDate = dfMonthDayYear.format( firstItem.getRunDate() );
            else
                fullDate = dfMonthDayYearTime.format( firstItem.getRunDate() );
        }
        String jobTypeLabel = escapeHtml( jobType );
        // A recognized jobType is replaced by its localized label, and anything else is shown
        // escaped. The "slow" filter is matched through PERFORMTYPE_SLOW, the other two by
        // literal. jobType must not be null.
        if ( jobType.equalsIgnoreCase( "all" ) )
            jobTypeLabel = RB.getStringResource( "jobStat.batchDensityDetail.all.txt" );
        else if ( jobType.equalsIgnoreCase( PERFORMTYPE_SLOW ) )
            jobTypeLabel = RB.getStringResource( "jobStat.batchDensityDetail.slow.txt" );
        else if ( jobType.equalsIgnoreCase( "slower" ) )
            jobTypeLabel = RB.getStringResource( "jobStat.batchDensityDetail.slower.txt" );
        // Output the timeline table
        
        sb.append("<table align=\"center\"><tr><td align=\"center\">");
        sb.append("<table style=\"bartab\">").append( NL );
        sb.append("<tr>").append( NL );
        sb.append("<th colspan=\"2\">").append(MessageFormat.format(RB.getStringResource("jobStat.batchDensityDetail.tableTitle.fmt.txt"), escapeHtml( analyisType ), jobTypeLabel, fullDate)).append("</th></tr>").append( NL );
        sb.append("<tr>").append( NL );
        sb.append("<td valign=\"top\">");
        outputKey( sb );
            sb.append("</td>");
        sb.append("<td valign=\"top\">");
        // The row is widened to 1008px, which is 24 hours at 42px each.
        sb.append("<ul id=\"hb\" style=\"width: ").append( MAX_DETAIL_WIDTH_PIXELS ).append( "px;\">" ).append( NL );
        int itemIdx = 0, height = 1;
        while ( itemIdx < jobCount )
        {
            JobDensityDetailInfo di = (JobDensityDetailInfo)jobDensityDetailItems.get( itemIdx );
            // The full 1008px row spans 86400 seconds, so one hour is 42px. For example, a
            // 1800-second job gives 1800 * 1008 / 86400 = 21px.
            long width = di.getRunSeconds() * (long)MAX_DETAIL_WIDTH_PIXELS / ( 24 * 60 * 60 ); // # pixels allocated for run duration.
            Calendar cal = new GregorianCalendar();
            cal.setTime( di.getRunDate() );
            int hourOfDay = cal.get( Calendar.HOUR_OF_DAY );
            int minutes = cal.get( Calendar.MINUTE );
            long left, minutesSinceStartOfDay = minutes + hourOfDay * 60;
            // Seconds of the start time are ignored. For example, 6:30 is 390 minutes, giving 390
            // * 1008 / 1440 = 273px from the left edge.
            left = ( minutesSinceStartOfDay * MAX_DETAIL_WIDTH_PIXELS ) / ( 24 * 60 ); // # pixels allocated for run start time.
            String performType = PERFORMTYPE_NORMAL;
            // Level 1 maps to slow and level 2 to slower. Any other value is drawn as a normal
            // bar.
            switch ( di.getPerformLevel() )
            {
            case 1: // slow
                performType = PERFORMTYPE_SLOW;
                break;
            case 2: // slower
                performType = PERFORMTYPE_SLOWER;
                break;
            }
            sb.append("<li class=\"").append(performType).append(" bar\" style=\"left: ").append( left ).append( "px; top: " ).append( height ).append( "px; width: ").append( width ).append( "px;\"><p>");
            sb.append(itemIdx + 1).append("</p></li>").append( NL );
            itemIdx++;
            height += BAR_HEIGHT_INCREMENT;
        }
        // Paint 24 hour labels across the timeline. Each label is
        //  42px wide to match up with the 1008px row
        Calendar util = new GregorianCalendar();
        for ( int hour = 0; hour < 24; hour++ )
        {
            // Only the hour is shown by the "haaa" format, so the date and minutes left in util do
            // not matter.
            util.set( Calendar.HOUR_OF_DAY, hour );
            // 24 labels at 42px each fill the 1008px row. The last one is 4px narrower, and all
            // labels sit 4px below the last job bar.
            sb.append("<li class=\"label bar\" style=\"left: ").append( hour * 42 ).append( "px; top: " ).append( jobCount * BAR_HEIGHT_INCREMENT + 4 ).append("px; width: ").append( hour >= 23 ? 38 : 42 ).append( "px;\"><p>" );
            sb.append(dfHourOfDayCompressed.format( util.getTime() ));
            sb.append( "</p></li>" ).append( NL );
        }
        sb.append("</ul>").append( NL );
        sb.append("</td>").append( NL );
        sb.append("</tr>").append( NL );
        sb.append("</table>").append( NL );
        sb.append("</td></tr><tr><td align=\"center\">");
        sb.append("<table><tr><td valign=top>");
        _helper.writeStartTable(sb, true);
        sb.append("<tr>");
        sb.append("<th>").append( RB.getStringResource( "jobStat.batchDensityDetail.colNum.txt" ) ).append( "</th>" );
        sb.append("<th>").append( RB.getStringResource( "jobStat.batchDensityDetail.colUser.txt" ) ).append( "</th>" );
        sb.append("<th>").append( RB.getStringResource( "jobStat.batchDensityDetail.colStarted.txt" ) ).append( "</th>" );
        sb.append("<th>").append( RB.getStringResource( "jobStat.batchDensityDetail.colRunMinutes.txt" ) ).append( "</th>" );
        sb.append("<th>").append( RB.getStringResource( "jobStat.batchDensityDetail.colJobId.txt" ) ).append( "</th>" );
        sb.append("<th>").append( RB.getStringResource( "jobStat.batchDensityDetail.colPerform.txt" ) ).append( "</th>" );
        sb.append("</tr>"); 
        int detailIdx = 0, detailHeight = 1;
        while ( detailIdx < jobCount )
        {
            JobDensityDetailInfo di = (JobDensityDetailInfo)jobDensityDetailItems.get( detailIdx );
            String jobId = di.getJobId();
            String performType = PERFORMTYPE_NORMAL;
            switch ( di.getPerformLevel() )
            {
                case 1: // slow
                    performType = PERFORMTYPE_SLOW;
                    break;
                case 2: // slower
                    performType = PERFORMTYPE_SLOWER;
                    break;
            }
            sb.append("<tr>");
            sb.append("<td>").append(detailIdx + 1).append("</td>");
            sb.append("<td>").append(escapeHtml( di.getUserId() )).append("</td>");
            sb.append("<td align=right>").append(dfHourOfDay.format(di.getRunDate())).append("</td>");
            sb.append("<td align=right>").append(convertSecondsToMinutes(di.getRunSeconds())).append("</td>");
            sb.append("<td>").append(escapeHtml( jobId )).append("</td>");
            // Builds keys ending in "time.txt", "slow.txt" or "bad.txt" from the PERFORMTYPE
            // values.
            sb.append("<td>").append(RB.getStringResource( "jobStat.batchDensityDetail." + performType + ".txt" )).append("</td>");
            sb.append("</tr>").append( NL );
            detailIdx++;
            detailHeight += BAR_HEIGHT_INCREMENT;
        }
        _helper.writeEndTable( sb );
        sb.append("</td><td>&nbsp;&nbsp;</td><td valign=top>");
        // Write summary statistics about analysis types
        _helper.writeStartTable( sb, true );
        int row;
        sb.append("<tr>");
        sb.append("<th colspan=\"3\">").append( RB.getStringResource( "jobStat.batchDensityDetail.statsTitle.txt" ) ).append( "</th>" );
        sb.append("</tr>");
        row = 1;
        // The statistics table is transposed: three rows of attributes, with one column per
        // analysis type.
        while ( row <= 3 )
        {
            sb.append("<tr>");
            switch ( row )
            {
            case 1:
                sb.append("<th align=\"right\">").append( RB.getStringResource( "jobStat.batchDensityDetail.analysisType.txt" ) ).append( "</th>" );
                break;
            case 2:
                sb.append("<th align=\"right\">").append( RB.getStringResource( "jobStat.batchDensityDetail.referenceRuntime.txt" ) ).append( "</th>" );
                break;
            case 3:
                sb.append("<th align=\"right\">").append( RB.getStringResource( "jobStat.batchDensityDetail.observationCount.txt" ) ).append( "</th>" );
                break;
            }
            int typeIdx = 0, typeHeight = 1;
            while ( typeIdx < analTypePerformItems.size() )
            {
                JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats)analTypePerformItems.get( typeIdx );
                switch( row )
                {
                case 1:
                    sb.append("<td>").append(escapeHtml( ats.getAnalType() )).append("</td>");
                    break;
                case 2:
                    // The cast to long drops any fractional seconds before conversion.
                    sb.append("<td align=\"right\">").append(convertSecondsToMinutes((long)ats.getReferenceRuntime())).append("</td>");
                    break;
                case 3:
                    sb.append("<td align=\"right\">").append(ats.getObservationCount()).append("</td>");
                    break;
                }
                typeIdx++;
                typeHeight += BAR_HEIGHT_INCREMENT;
            }
            sb.append("</tr>").append( NL );
            row++;
        }
        _helper.writeEndTable( sb );
        sb.append("</td></tr></table>");
        sb.append("</td></tr></table>");
    }
    
    /**
     * Writes the colour key. #DDCCAA is the long form of the #DCA used for normal bars, and the
     * other two shades match the slow and bad bar classes. The first two rows both show the slow
     * cutoff; the third shows the really-slow cutoff.
     */
    private void outputKey( StringBuffer sb ) {
        sb.append("<table align=\"center\" class=\"caltab\">").append( NL );
        sb.append("<tr><th colspan=\"2\">");
        sb.append( RB.getStringResource( "jobStat.batchDensityDetail.colorKeyTitle.txt" ) );
        sb.append("</th></tr>");
        sb.append("<tr><td><table><tr><td bgcolor=#DDCCAA>&nbsp;&nbsp;</td></tr></table></td><td>");
        sb.append(MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.jobsWithinReferenceRuntimeThreshold.fmt.txt" ), Configuration.JOB_DENSITY_SLOW_JOB_CUTOFF.getValue() ));
        sb.append("</td></tr>");
        
        sb.append("<tr><td><table><tr><td bgcolor=#FFFFA4>&nbsp;&nbsp;</td></tr></table></td><td>");
        sb.append(MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.jobsSlowerThanThresholdTimesReference.fmt.txt" ), Configuration.JOB_DENSITY_SLOW_JOB_CUTOFF.getValue() ));
        sb.append("</td></tr>");
        
        sb.append("<tr><td><table><tr><td bgcolor=#FF9797>&nbsp;&nbsp;</td></tr></table></td><td>");
        sb.append(MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.jobsSlowerThanThresholdTimesReference.fmt.txt" ), Configuration.JOB_DENSITY_REALLY_SLOW_JOB_CUTOFF.getValue() ));
        sb.append("</td></tr>");
        sb.append("</table><br>").append( NL );
    }
    
    /**
     * Divides by 60.0 so partial minutes survive. For example, 90 seconds gives 1.5 before
     * rounding.
     */
    private float convertSecondsToMinutes( long seconds ) {
        return QueueClientUtil.round( seconds / 60.0, 1 ).floatValue();
    }

    /**
     * Escapes the five HTML-significant characters. Quotes are included, so the result can sit
     * inside either kind of quoted attribute. String.valueOf turns null into the text "null".
     */
    private static String escapeHtml( Object value ) {
        String s = String.valueOf( value );
        StringBuffer out = new StringBuffer( s.length() );
        for ( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            switch ( c )
            {
            case '<': out.append( "&lt;" ); break;
            case '>': out.append( "&gt;" ); break;
            case '&': out.append( "&amp;" ); break;
            case '"': out.append( "&quot;" ); break;
            case '\'': out.append( "&#39;" ); break;
            default: out.append( c );
            }
        }
        return out.toString();
    }
    
    /**
     * Writes links, graphic links and tables for this helper. It is set by the constructor.
     */
    protected HTMLHelper _helper;

}
