package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityAnalTypeStats;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityDateInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityTimeInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Displays the job density data for the batch density tab of the job monitor screen.
 * 
 */
public class BatchDensityView extends BaseEmbeddedHtmlView
{
	// KEYS used by the controller object to place data in the model
	/** Key to retrieve the target date (Date) being viewed. */
	public static final String			MODELATTR_TARGET_DATE		= "modattrTargetDate";

	/** Key to retrieve the list of analysis type statistics. */
	public static final String			MODELATTR_ANAL_TYPE_STATS	= "modattrAnalTypeStats";

	/** Key to retrieve the list of date info objects to be used for the left navigation calendar. */
	public static final String			MODELATTR_DATE_LIST			= "modattrDateList";

	/** Key to retrieve the hourly job density values. */
	public static final String			MODELATTR_HOUR_OF_DAY_ITEMS	= "modattrHourOfDayItems";

	/** The height in pixels of each bar for each analysis type. */
	protected static final int			BAR_HEIGHT_INCREMENT		= 16;

	/** Maximum width in pixels for all bars. */
	protected static final int			MAX_GRAPH_WIDTH_PIXELS			= 200;

	/** Maximum width in pixels for detailed breakdown of job counts. */
	protected static final int			MAX_DETAIL_WIDTH_PIXELS		= 1008;

	/** Type of performance for regular history jobs. */
	protected static final String		PERFORMTYPE_NORMAL			= "time";

	/** Type of performance for medium slow jobs. */
	protected static final String		PERFORMTYPE_SLOW			= "slow";

	/** Type of performance for really slow jobs. */
	protected static final String		PERFORMTYPE_SLOWER			= "bad";

	/* (non-Javadoc) @see com.ralnoro.analytics.mfg.queue.dcwebapp.view.BaseEmbeddedHtmlView#getPageContent(java.lang.StringBuffer, java.util.Map) */
	@Override
	protected void getPageContent(StringBuffer sb, Map<String,Object> model) throws Exception
	{
		// Get the values from the model that were loaded by the controller.
		Date targetDate = (Date) model.get(MODELATTR_TARGET_DATE);
		List analTypeStats = (List)model.get(MODELATTR_ANAL_TYPE_STATS);
		@SuppressWarnings("unchecked")
		List<JobDensityDateInfo> dateList = (List<JobDensityDateInfo>)model.get(MODELATTR_DATE_LIST);
		List hourOfDayItems = (List)model.get(MODELATTR_HOUR_OF_DAY_ITEMS);
		
		// Now generate the output for this view based on the data and configuration parameters available
		getBatchDensityView(sb, model, targetDate, analTypeStats, dateList, hourOfDayItems);
	}

	/**
	 * Output result page with left hand calendar to allow navigation and set focus to a specific date,
	 * and a histogram of jobs and resources for a 24-hr period summarized by hour
	 * by analysis type.
	 *
	 * @param sb StringBuffer to hold the resulting HTML code being generated
	 * @param model The map with the model attributes passed to the JSP
	 * @param targetDate Target date to be analyzed
	 * @param analTypeStats List of JobDensityAnalTypeStats objects that include the codes to be included
	 * @param dateList List of JobDensityDateInfo objects for the date range to be listed
	 * @param hourOfDayItems List of JobDensityTimeInfo objects summarizing the 24 hours
	 * of data for this day
	 */
	private void getBatchDensityView( StringBuffer sb, Map<String,Object> model, Date targetDate, List analTypeStats,
		List<JobDensityDateInfo> dateList, List hourOfDayItems ) throws QueuingException
	{
		try
		{
			// Output the note for the page. 
			writeNote( sb, model, RB.getStringResource( "jobStat.batchDensity.note.txt" ) );

			// The number of analysis types sizes both the CSS box height and every per-type loop,
			// so it has to match the length of the arrays in each time info object.
			int analysisTypeCount = analTypeStats.size();
			generateCSSStyles( sb, analysisTypeCount );

			// Display the table containing all of the content and controls for this screen.
			sb.append( "<table><tr><td valign=\"top\">" ); // Start table for content and controls

			sb.append( "<br><br>" );
			writeCalendar( sb, true, model, dateList, "batchDensity.dc" );

			sb.append( "</td><td>&nbsp;&nbsp;</td><td valign=\"top\">" );

			// An empty hour list shows the no-data message instead of graphs, which also avoids
			// scaling with zero maxima.
			if( hourOfDayItems.size() > 0 )
				generateBarGraphs( sb, model, targetDate, analysisTypeCount, analTypeStats, hourOfDayItems );
			else
				sb.append( "<table><tr><th><font size=\"5\">" )
					 .append( RB.getStringResource( "jobStat.jobMonitor.noData.txt" ) ).append( "</font></td></tr></table>" );

			sb.append( "</td></tr></table>" ); // End table for content and controls
		}
		catch( Exception e )
		{
			// Any failure, including a null list from the model, is rethrown wrapped so callers
			// only handle QueuingException.
			throw new QueuingException( "Failed to create job density view", e );
		}
	}

	/**
	 * Defines the Cascading Style Sheet (CSS) Classes that will be used for the Job Density Display.
	 * 
	 * @param sb - String buffer to which the styles will be appended.
	 * @param analysisTypeCount - The number of analysis types on the Job Density display.
	 */
	protected void generateCSSStyles( StringBuffer sb, int analysisTypeCount )
	{
		// The box height fits one 16 px bar per analysis type plus 6 px of padding. For example, 3
		// types give 3 * 16 + 6 = 54 px.
		int boxHeightPixelCount = analysisTypeCount * BAR_HEIGHT_INCREMENT + 6;

		sb.append( DCConst.EL );
		sb.append( "<style type=\"text/css\">" ).append( DCConst.EL );
		sb.append( "table.caltab {font: 11px Helvetica, Geneva, sans-serif; border-width: 1px; border-style: solid; border-color: black; cellspacing=1; cellpadding=1; text-align: center}" )
			.append( DCConst.EL );
		sb.append( "table.bartab {font: 11px Helvetica, Geneva, sans-serif;}" ).append( DCConst.EL );
		sb.append( DCConst.EL );

		// The label list uses the same height as the bar boxes so the label column and the bar
		// columns line up row by row.
		sb.append( "#hbl {position: relative; width: 100px; height: " )
			.append( boxHeightPixelCount ).append( "px; margin: 0 0 0; padding: 0;" ).append( DCConst.EL );
		sb.append( "  list-style: none; font: 9px Helvetica, Geneva, sans-serif;}" ).append( DCConst.EL );
		sb.append( "#hbl ul {margin: 0; padding: 0; list-style: none;}" ).append( DCConst.EL );
		sb.append( "#hbl li {position: absolute; left: 0; height: 12px; z-index: 2;" ).append( DCConst.EL );
		sb.append( "  margin: 0; padding: 0; text-align: right; list-style: none;}" ).append( DCConst.EL );
		sb.append( "#hbl li.bar {color: #000;}" ).append( DCConst.EL );
		sb.append( "#hbl li.bar p {margin: 0 0 0 0; padding: 1px;}" ).append( DCConst.EL );
		sb.append( DCConst.EL );

		// The width of this box is the same constant the bar widths are scaled from. Changing the
		// box without changing that constant lets bars overflow.
		sb.append("#hb {position: relative; width: ").append(MAX_GRAPH_WIDTH_PIXELS).append("px; height: ")
			.append( boxHeightPixelCount ).append( "px;" ).append( DCConst.EL );
		sb.append( "  margin: 0 0 0; padding: 0; background: #EEE; border: 2px solid gray;" ).append( DCConst.EL );
		sb.append( "  list-style: none; font: 9px Helvetica, Geneva, sans-serif;}" ).append( DCConst.EL );
		sb.append( "#hb ul {margin: 0; padding: 0; list-style: none;}" ).append( DCConst.EL );
		sb.append( "#hb li {position: absolute; left: 0; height: 12px; z-index: 2;" ).append( DCConst.EL );
		sb.append( "  margin: 0; padding: 0; text-align: right; list-style: none;}" ).append( DCConst.EL );
		sb.append( "#hb li a {display:block; text-decoration: none; color: #000}" );
		sb.append( "#hb li.bar {border: 1px solid; border-left: none; color: #000;}" ).append( DCConst.EL );
		sb.append( "#hb li.bar p {margin: 0 0 0 0; padding: 1px;}" ).append( DCConst.EL );
		sb.append( "#hb li.time {top: 2px; background: #DCA; border-color:  #EDC #BA9 #000 #EDC;}" ).append( DCConst.EL );
		sb.append( "#hb li.slow {background: #FFFFA4; border-color: #CDC #9B9 #000 #BFB;}" );
		sb.append( "#hb li.bad {background: #FF9797; border-color: #CDC #9B9 #000 #BFB;}" );
		sb.append( "#hb li.label {background: #EEE; border-width: 0; text-align: left;}" );
		sb.append( DCConst.EL );

		sb.append( "</style>" ).append( DCConst.EL );
		sb.append( DCConst.EL );
	}

	/**
	 * Generate horizontal bar graphs of job information by hour by analysis type. Use styles to 
	 * force the bars to look like a color gradient with lighter color at top. Add a
	 * border for the entire list and a vertical line between the rows.
	 *
	 * WARNING: width settings depend on widths from style sheet.
	 * 
	 * @param sb String buffer to which the graph data is written.
	 * @param model The map with the model attributes passed to the JSP
	 * @param targetDate Date for which data is being displayed
	 * @param analysisTypeCount the number of analysis types being shown
	 * @param analTypeStats List of JobDensityAnalTypeStats objects that include the codes to be included
	 * @param hourOfDayItems List of JobDensityTimeInfo objects summarizing the 24 hours
	 * of data for this day
	 */
	public void generateBarGraphs(StringBuffer sb, Map<String,Object> model, 
			Date targetDate, int analysisTypeCount,	List analTypeStats,	List hourOfDayItems)
	{
		Locale userLocale = getUserLocale( model );
		// Formatters are created per call because SimpleDateFormat keeps internal state and cannot
		// be shared between threads.
		DateFormat dfMonthDayYear = new SimpleDateFormat( "EEEE, MMMM d, yyyy", userLocale );
		// This gives the hour on a 12-hour clock with its marker, for example "3PM" in an English
		// locale.
		DateFormat dfHourOfDay = new SimpleDateFormat( "haaa", userLocale );

		sb.append( DCConst.EL ).append( DCConst.EL );
		sb.append( "<table class=\"bartab\">" ).append( DCConst.EL );

		// We want to display the horizontal bars all on the same scale, use
		// the greatest value of job count to determine how wide to make the bar.
		// Initialize variables that will hold the totals per day (all data in array)
		// as well as reused for each hourly slot to determine per hour at each hour slot.
		int maxJobCount = 0;
		long maxRunTime = 0;
		// A single info object with hour -1 accumulates the totals for the whole day and becomes
		// the day summary row. The maxima are taken from the values its add methods return, so
		// every hourly row shares the day's scale.
		JobDensityTimeInfo summary = new JobDensityTimeInfo( -1, analysisTypeCount );

		// Create the data points and add bars to reflect them.
		// Use the data to determine the maximum count and run time seen so that the same scale
		// is used for ALL horizontal bar graphs.
		int cnt = hourOfDayItems.size();
		for( int i = 0; i < cnt; ++i )
		{
			JobDensityTimeInfo ti = (JobDensityTimeInfo) hourOfDayItems.get( i );

			for( int cntIdx = 0; cntIdx < analysisTypeCount; ++cntIdx )
			{
				// Here the arrays are read positionally, and each ti must hold at least
				// analysisTypeCount entries. getAnalTypeForIdx turns the position into a type key
				// so the summary totals are stored per type. Zero values are skipped.
				int jobCount = ti.getJobCounts()[cntIdx];
				if( jobCount > 0 )
				{
					String analType = ti.getAnalTypeForIdx( cntIdx );
					int testMaxCount = summary.addJobCount( analType, jobCount );
					if( testMaxCount > maxJobCount )
						maxJobCount = testMaxCount;
				}
			}

			// Run seconds get a separate maximum because they are drawn on their own scale, not
			// the job count scale.
			for( int runIdx = 0; runIdx < analysisTypeCount; ++runIdx )
			{
				long runTime = ti.getRunSeconds()[runIdx];
				if( runTime > 0 )
				{
					String analType = ti.getAnalTypeForIdx( runIdx );
					long testMaxRuntime = summary.addRunSeconds( analType, runTime );
					if( testMaxRuntime > maxRunTime )
						maxRunTime = testMaxRuntime;
				}
			}

			// Preserve the summary for slow and slower job counts as well even though not used for max
			// values just to avoid having to loop through again.
			for( int cntIdx = 0; cntIdx < analysisTypeCount; ++cntIdx )
			{
				// Slow and slower counts are totalled but do not raise maxJobCount. Their bars are
				// still scaled against maxJobCount, so they share the job count scale.
				int slowJobCount = ti.getSlowJobCounts()[cntIdx];
				if( slowJobCount > 0 )
				{
					String analType = ti.getAnalTypeForIdx( cntIdx );
					summary.addSlowJobCounts( analType, slowJobCount );
				}
			}

			for( int cntIdx = 0; cntIdx < analysisTypeCount; ++cntIdx )
			{
				int slowerJobCount = ti.getSlowerJobCounts()[cntIdx];
				if( slowerJobCount > 0 )
				{
					String analType = ti.getAnalTypeForIdx( cntIdx );
					summary.addSlowerJobCounts( analType, slowerJobCount );
				}
			}
		}

		Calendar cal = new GregorianCalendar();

		// Write out a row with hyper-links for previous and next days
		sb.append( "<tr><td align=\"center\" colspan=\"6\"><b><font size=4>" );

		cal.setTime( targetDate );
		// Calendar.add rolls over month and year boundaries, so the previous and next links stay
		// valid at the first or last day of a month.
		cal.add( Calendar.DATE, -1 );
		String prevTimeStr = QueueUtil.convertTimeToYearMonthDayDigitString( cal.getTime() );		
		writeGraphicLink( sb, model, "PrevArrows.gif", "jobStat.batchDensity.previousDay.txt", "batchDensity.dc",
				"targetDate", prevTimeStr );
		
		sb.append( "&nbsp;" ).append( dfMonthDayYear.format( targetDate ) ).append( "&nbsp;" );

		// Reset to the target date before adding a day, because cal was moved back one day for the
		// previous-day link.
		cal.setTime( targetDate );
		cal.add( Calendar.DATE, 1 );
		String nextTimeStr = QueueUtil.convertTimeToYearMonthDayDigitString( cal.getTime() );
		writeGraphicLink( sb, model, "NextArrows.gif", "jobStat.batchDensity.nextDay.txt", "batchDensity.dc",
				"targetDate", nextTimeStr );

		sb.append( "</font></b><hr color=\"black\"></td></tr>" ).append( DCConst.EL );

		// Output data for the entire day.
		cal.add( Calendar.DATE, -1 ); // Subtract second day added above to get to the day in  question
		outputRowForTimeSlot( sb, model, userLocale, dfHourOfDay, cal, true, 
				analTypeStats, analysisTypeCount, summary,  maxJobCount, maxRunTime );

		sb.append( "<tr><td colspan=\"6\"><hr color=\"black\"></td></tr>" );

		// Create the data points and add bars to reflect them using the
		// same scale determined for the prior graph.
		for( int i = hourOfDayItems.size() - 1; i >= 0; --i )
		{
			// Create a time slot for this hour so that if a drilldown link is requested,
			// the hour where the user started at is displayed initially.
			Calendar timeSlot = new GregorianCalendar();
			timeSlot.setTime( targetDate );
			// The list index is used as the hour of day, so hourOfDayItems must be ordered with
			// index 0 being midnight. Minutes and seconds are kept from targetDate.
			timeSlot.set( Calendar.HOUR_OF_DAY, i );

			JobDensityTimeInfo ti = (JobDensityTimeInfo) hourOfDayItems.get( i );
			outputRowForTimeSlot( sb, model, userLocale, dfHourOfDay, timeSlot, false, 
					analTypeStats, analysisTypeCount, ti,  maxJobCount, maxRunTime );
		}

		sb.append( "</table>" ).append( DCConst.EL );
	}


	/**
	 * Helper method to output a row for the desired time point. The date passed in
	 * is used to show the hourly date when 'timeSlot' reflecting a particular hour is passed in.
	 * Further the day must be the day from which the summary data was derived, in other words,
	 * the data for the targeted 24hr period.
	 *
	 * WARNING: width settings depend on widths from style sheet.
	 * 
	 * @param sb String buffer to which the graph data is written.
	 * @param model The map with the model attributes passed to the JSP
	 * @param userLocale the Locale for the user so that localized formatting can be used.
	 * @param dfHourOfDay Format used to display the hour of the time slot.
	 * @param timeSlot Calendar that reflects the time point to be listed. For entire day summaries, set the
	 * date to the day in question, for the hourly information set BOTH the hour of the day and the date.
	 * @param isDaySummary Boolean that indicates if this is a summary for the entire day. If
	 * variable is set to true, then the hour of timeSlot is not used, else it is.
	 * @param analTypeStats List of JobDensityAnalTypeStats objects that include the codes to be included
	 * @param analysisTypeCount the number of analysis types being shown
	 * @param ti JobDensityTimeInfo object summarizing the data for this time slot.
	 * @param maxJobCount Maximum job count for this entire graph to use as relative scale.
	 * @param maxRunTime Maximum run time for this entire graph to use as the relative scale.
	 */
	private void outputRowForTimeSlot( StringBuffer sb, Map<String,Object> model, Locale userLocale,
			DateFormat dfHourOfDay, Calendar timeSlot, boolean isDaySummary,
			List analTypeStats, int analysisTypeCount,
			JobDensityTimeInfo ti, int maxJobCount, long maxRunTime )
	{
		int slotJobCount = 0;
		long slotRuntime = 0L;
		int slotSlowJobCount = 0;
		int slotReallySlowJobCount = 0;

		sb.append( "<tr>" );

		sb.append( "<th align=\"right\" valign=\"middle\"><b><font size=4>" );
		// The day summary row shows a fixed text label instead of an hour.
		if( isDaySummary == false )
		{
			String today = dfHourOfDay.format( timeSlot.getTime() );
			sb.append( today );
		}
		else
			sb.append( RB.getStringResource( "jobStat.batchDensity.daySummary.txt" ) );
		sb.append( "</font></b></th>" ).append( DCConst.EL );
		sb.append( "<td>" );

		sb.append( "<ul id=\"hbl\">" ).append( DCConst.EL );
		// Labels step by BAR_HEIGHT_INCREMENT, the same step as the bars, so label i sits beside
		// bar i. They start at 4 px rather than 1 px to line up with the bar text.
		for( int i = 0, height = 4, cnt = analTypeStats.size();
				i < cnt;
				++i, height += BAR_HEIGHT_INCREMENT )
		{
			JobDensityAnalTypeStats ats = ( (JobDensityAnalTypeStats) analTypeStats.get( i ) );
			sb.append( "<li class=\"time bar\" style=\"top: " ).append( height ).append( "px; width: 100px;\"><p>" )
				.append( ats.getAnalType() ).append( "</p></li>" ).append( DCConst.EL );
		}
		sb.append( "</ul>" );

		sb.append( "</td>" ).append( DCConst.EL );
		sb.append( "<td>" );
		sb.append( "<ul id=\"hb\">" );

		int[] jobCounts = ti.getJobCounts();
		for( int jobIdx = 0, jobTop = 1; jobIdx < analysisTypeCount; ++jobIdx, jobTop += BAR_HEIGHT_INCREMENT )
		{
			JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats) analTypeStats.get( jobIdx );
			// Rows are drawn in the order of analTypeStats, but the arrays in ti are indexed by
			// that object's own order, so the analysis type is mapped to ti's index rather than
			// using jobIdx directly.
			int infoIdx = ti.getAnalTypeIdx( ats.getAnalType() );
			// When no bar is written, jobTop still advances, so the remaining bars keep their
			// vertical slots aligned with the labels.
			if( jobCounts[infoIdx] > 0 && maxJobCount > 0 )
			{
				// Scale each bar against the largest count for the day, leaving 194 of the 200 px
				// box. Multiplying before dividing keeps precision: 5 jobs with a maximum of 20
				// gives 5 * 194 / 20 = 48 px, truncated by integer division.
				int width = jobCounts[infoIdx] * ( MAX_GRAPH_WIDTH_PIXELS - 2 - 4 ) / maxJobCount;
				sb.append( "<li class=\"time bar\" style=\"top: " ).append( jobTop ).append( "px; width: " )
					.append( width ).append( "px;\"><p>" );
				outputJobDensityDrilldownLink( sb, model, isDaySummary, timeSlot, ats, "all" );
				sb.append( jobCounts[infoIdx] ).append( "</a></p></li>" );
				// Only counts that produced a bar are added, so a zero or negative value never
				// reaches the totals row.
				slotJobCount += jobCounts[infoIdx];
			}
		}

		sb.append( "</ul>" );
		sb.append( "</td>" );
		sb.append( "<td>" );

		sb.append( "<ul id=\"hb\">" );

		long[] runSeconds = ti.getRunSeconds();
		for( int runIdx = 0, runTop = 1; runIdx < analysisTypeCount; ++runIdx, runTop += BAR_HEIGHT_INCREMENT )
		{
			JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats) analTypeStats.get( runIdx );
			int infoIdx = ti.getAnalTypeIdx( ats.getAnalType() );
			if( runSeconds[infoIdx] > 0 && maxRunTime > 0 )
			{
				// Run time bars use their own scale, maxRunTime, and long arithmetic. For example,
				// 600 s with a maximum of 7200 s gives 600 * 194 / 7200 = 16 px, which is then
				// raised to 20.
				long width = ( runSeconds[infoIdx] ) * ( MAX_GRAPH_WIDTH_PIXELS - 2 - 4 ) / maxRunTime;
				// We need to have at least three digits displayed if number, so if too short nothing writes.
				if( width < 20 )
					width = 20;
				sb.append( "<li class=\"time bar\" style=\"top: " ).append( runTop ).append( "px; width: " )
					.append( width ).append( "px;\"><p>" );
				outputJobDensityDrilldownLink( sb, model, isDaySummary, timeSlot, ats, "all" );
				sb.append( convertSecondsToMinutes( runSeconds[infoIdx], userLocale ) ).append( "</a></p></li>" );
				slotRuntime += runSeconds[infoIdx];
			}
		}

		sb.append( "</ul>" );
		sb.append( "</td>" );
		sb.append( "<td>" );

		sb.append( "<ul id=\"hb\">" );

		int[] slowJobCounts = ti.getSlowJobCounts();
		for( int slowIdx = 0, slowTop = 1; slowIdx < analysisTypeCount; ++slowIdx, slowTop += BAR_HEIGHT_INCREMENT )
		{
			JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats) analTypeStats.get( slowIdx );
			int infoIdx = ti.getAnalTypeIdx( ats.getAnalType() );
			if( slowJobCounts[infoIdx] > 0 && maxJobCount > 0 )
			{
				int width = slowJobCounts[infoIdx] * ( MAX_GRAPH_WIDTH_PIXELS - 2 - 4 ) / maxJobCount;
				// Enforce a minimum bar width so that the number shown stays visually tied to a bar.
				if( width < 20 )
					width = 20;
				sb.append( "<li class=\"slow bar\" style=\"top: " ).append( slowTop ).append( "px; width: " )
					.append( width ).append( "px;\"><p>" );
				outputJobDensityDrilldownLink( sb, model, isDaySummary, timeSlot, ats, PERFORMTYPE_SLOW );
				sb.append( slowJobCounts[infoIdx] ).append( "</a></p></li>" );
				slotSlowJobCount += slowJobCounts[infoIdx];
			}
		}

		sb.append( "</ul>" );
		sb.append( "</td>" );
		sb.append( "<td>" );

		sb.append( "<ul id=\"hb\">" );

		int[] slowerJobCounts = ti.getSlowerJobCounts();
		for( int slowerIdx = 0, slowerTop = 1; slowerIdx < analysisTypeCount; ++slowerIdx, slowerTop += BAR_HEIGHT_INCREMENT )
		{
			JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats) analTypeStats.get( slowerIdx );
			int infoIdx = ti.getAnalTypeIdx( ats.getAnalType() );
			if( slowerJobCounts[infoIdx] > 0 && maxJobCount > 0 )
			{
				int width = slowerJobCounts[infoIdx] * ( MAX_GRAPH_WIDTH_PIXELS - 2 - 4 ) / maxJobCount;
				// Enforce a minimum bar width so that the number shown stays visually tied to a bar.
				if( width < 20 )
					width = 20;
				sb.append( "<li class=\"bad bar\" style=\"top: " ).append( slowerTop ).append( "px; width: " )
					.append( width ).append( "px;\"><p>" );
				outputJobDensityDrilldownLink( sb, model, isDaySummary, timeSlot, ats, "slower" );
				sb.append( slowerJobCounts[infoIdx] ).append( "</a></p></li>" );
				slotReallySlowJobCount += slowerJobCounts[infoIdx];
			}
		}

		sb.append( "</ul>" );
		sb.append( "</td>" );

		sb.append( "</tr>" );

		// Add row with totals for this hour.
		sb.append( "<tr>" );
		sb.append( "<th></th>" );
		sb.append( "<th></th>" );
		// The count is passed as a String so MessageFormat inserts it as is, instead of applying
		// locale number grouping such as 1234 becoming "1,234".
		sb.append( "<th>" ).append( MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.numberOfJobs.fmt.txt" ), "" + slotJobCount ) )
			.append( "</th>" );
		sb.append( "<th>" ).append( MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.cumulativeMinutes.fmt.txt" ), 
				convertSecondsToMinutes( slotRuntime, userLocale ) ) ).append( "</th>" );
		sb.append( "<th>" ).append( MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.slowJobCount.fmt.txt" ), "" + slotSlowJobCount ) )
			.append( "</th>" );
		sb.append( "<th>" ).append( MessageFormat.format( RB.getStringResource( "jobStat.batchDensity.reallySlowJobCount.fmt.txt" ), 
				"" + slotReallySlowJobCount ) ).append( "</th>" );
		sb.append( "</tr>" );
	}

	/**
	 * Private helper method to output the link for the Job density drilldown using the supplied parameters.
	 * 
	 * @param sb The StringBuffer to which the link will be added
	 * @param model The map with the model attributes passed to the JSP
	 * @param isDaySummary Boolean with true indicating only the date rather than hour is to be set
	 * @param cal Calendar that is used to set the date and if not a day summary the time slot
	 * @param ats JobDensityAnalTypeStats object with the analysis type for which to filter the drilldown.
	 * @param filter String with the summary type (diagnosed performance or all) to be displayed.
	 */
	private void outputJobDensityDrilldownLink( StringBuffer sb, Map<String,Object> model, boolean isDaySummary,
			Calendar cal, JobDensityAnalTypeStats ats, String filter )
	{
		String targetDate = QueueUtil.convertTimeToYearMonthDayDigitString( cal.getTime() );

		// Append the extra parameters to the date parameter value to build a parameter list.
		String additionalParams = "&analysisType=" + ats.getAnalType() + "&" + "jobType" + "=" + filter;
		// The hour is added only for hourly rows. The day summary link carries just the date,
		// analysis type and filter.
		if( isDaySummary == false ) // Setting the timeSlot for this hour.
			additionalParams += "&timeSlot=" + cal.get( Calendar.HOUR_OF_DAY );

		// The extra parameters ride inside the targetDate value, so they follow the date in the
		// generated query string.
		writeLinkStart( sb, model, "batchDensityDetails.dc", "targetDate",
				targetDate + additionalParams );
	}

}
