/*
 * Renders the HTML for a batch-density detail page into a StringBuffer. It reads job detail items,
 * analysis-type statistics and labels from the model and emits CSS sized by the job count. It then
 * writes a title, a key, and a bar chart that places each job on a 1008-pixel, 24-hour timeline,
 * followed by hour labels, a job table and a three-row statistics table. Text taken from the model
 * goes through escapeHtml, while resource strings are appended as they are. Failures are wrapped
 * in a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityAnalTypeStats;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityDetailInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BatchDensityDetailsView extends BatchDensityView {

	/**
	 * Keys the model must hold: both lists must be non-null because size() is called on them, and
	 * jobType must be non-null because equalsIgnoreCase is called on it.
	 */
	public static final String MODELATTR_DENSITY_DETAIL_ITEMS	= "modattrDensityDetailItems";
	public static final String MODELATTR_ANAL_TYPE_PERFORM_ITEMS	= "modattrAnalTypePerformItems";
	public static final String MODELATTR_ANAL_TYPE	= "modattrAnalType";
	public static final String MODELATTR_JOB_TYPE	= "modattrJobType";
	public static final String MODELATTR_TIME_SLOT	= "modattrTimeSlot";

	@SuppressWarnings("rawtypes")
	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {

		List jobDensityDetailItems = (List)model.get(MODELATTR_DENSITY_DETAIL_ITEMS);
		List analTypePerformItems = (List)model.get(MODELATTR_ANAL_TYPE_PERFORM_ITEMS);
		String analType = (String)model.get(MODELATTR_ANAL_TYPE);
		String jobType = (String)model.get(MODELATTR_JOB_TYPE);
		String timeSlot = (String)model.get(MODELATTR_TIME_SLOT);
		getBatchDensityDetailView(sb, model, jobDensityDetailItems, analTypePerformItems, analType, jobType, timeSlot);

	}

	@SuppressWarnings("rawtypes")
	private void getBatchDensityDetailView(StringBuffer sb, Map<String, Object> model, List jobDensityDetailItems, List analTypePerformItems, String analType, String jobType, String timeSlot) throws QueuingException {

		// The CSS is written first, sized with the job count plus one, before any markup that uses
		// it.
		try {

			//  generate the CSS
			generateCSSStyles(sb, jobDensityDetailItems.size()+1);

			//  generate the text
			generateDensityDetailView(sb, model, jobDensityDetailItems, analTypePerformItems, analType, jobType, timeSlot);

		} catch (Exception e) {
			throw new QueuingException("Failed to create job density details view", e);
		}
	}

	@SuppressWarnings("rawtypes")
	private void generateDensityDetailView(StringBuffer sb, Map<String, Object> model, List jobDensityDetailItems, List analTypePerformItems, String analyisType, String jobType, String timeSlot) throws QueuingException {
		Locale userLocale = getUserLocale(model);
	    // All four formats are created on each call with the model's locale.
	    DateFormat dfMonthDayYear = new SimpleDateFormat("EEEE, MMMM d, yyyy", userLocale);
	    DateFormat dfMonthDayYearTime = new SimpleDateFormat("EEEE, MMMM d, yyyy, haaa", userLocale);
	    DateFormat dfHourOfDay = new SimpleDateFormat("h:mmaaa", userLocale);
	    DateFormat dfHourOfDayCompressed = new SimpleDateFormat("haaa", userLocale);

		//  get the first item, if it exists
		int jobCount = jobDensityDetailItems.size();
		// The title date comes from the first item's run date: the day alone when timeSlot is
		// empty, or the day plus the hour otherwise. With no items the unknownDate resource text
		// is used.
		JobDensityDetailInfo firstItem = jobDensityDetailItems.size() > 0 ? (JobDensityDetailInfo)jobDensityDetailItems.get(0) : null;
	
		//  date for the title
		String fullDate = RB.getStringResource("jobStat.batchDensityDetail.unknownDate.txt");
		if (firstItem != null) {
			if (QueueClientUtil.isEmpty(timeSlot)) {
				fullDate = "" + dfMonthDayYear.format(firstItem.getRunDate());
			} else {
				fullDate = "" + dfMonthDayYearTime.format(firstItem.getRunDate());
			}
		}

		//  make more specific, if all or just slow
		String jobTypeLabel = escapeHtml(jobType);
		// jobType is matched case-insensitively against all, slow and slower to pick a localized
		// label; any other value is shown escaped as given.
		if (jobType.equalsIgnoreCase("all")) {
			jobTypeLabel = RB.getStringResource("jobStat.batchDensityDetail.all.txt");
		} else if (jobType.equalsIgnoreCase("slow")) {
			jobTypeLabel = RB.getStringResource("jobStat.batchDensityDetail.slow.txt");
		} else if (jobType.equalsIgnoreCase("slower")) {
			jobTypeLabel = RB.getStringResource("jobStat.batchDensityDetail.slower.txt");
		}

		//  the table for this view
		sb.append("<table align=\"center\"><tr><td align=\"center\">");
		sb.append("<table style=\"bartab\">").append(DCConst.EL);

		//  header
		sb.append("<tr>").append(DCConst.EL);
		sb.append("<th colspan=\"2\">");
		// The format arguments are passed in the order analysis type, job label, date.
		sb.append( MessageFormat.format(RB.getStringResource("jobStat.batchDensityDetail.tableTitle.fmt.txt"), escapeHtml(analyisType), jobTypeLabel, fullDate) );
		sb.append("</th></tr>").append(DCConst.EL);
		sb.append("<tr>").append(DCConst.EL);

		//  key
		sb.append("<td valign=\"top\">");
		outputKey(sb, model);
		sb.append("</td>");

		//  graph
		sb.append("<td valign=\"top\">");
		sb.append("<ul id=\"hb\" style=\"width: 1008px;\">").append(DCConst.EL);

		//  row data
		int barIdx = 0;
		int barTop = 1;
		while (barIdx < jobCount) {

			//  get some data
			JobDensityDetailInfo di = (JobDensityDetailInfo)jobDensityDetailItems.get(barIdx);
			// Scales run seconds onto the 1008-pixel day (1008/86400 px per second) with long
			// arithmetic, truncating: a 2-hour run of 7200 s gives 7200*1008/86400 = 84 px. A run
			// longer than a day gives a bar wider than 1008.
			long width = (di.getRunSeconds() * 1008l) / (60l * 60l * 24l);

			Calendar cal = new GregorianCalendar();
			cal.setTime(di.getRunDate());
			int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			int minutes = cal.get(Calendar.MINUTE);
			long minutesSinceStartOfDay = (long)minutes + ((long)hourOfDay * 60l);
			// The start time's minute of the day, in the default time zone, maps at 1008/1440 =
			// 0.7 px per minute, ignoring seconds: 6:30 is 390 minutes, which gives 390*1008/1440
			// = 273 px.
			long left = (minutesSinceStartOfDay * 1008l) / 1440l;

			//  row identifier
			String performType = "time";
			// Perform level 1 maps to slow, 2 to bad, and anything else to time; the name becomes
			// the bar's CSS class and, in the table, part of a resource key.
			switch (di.getPerformLevel()) {
			case 1:
				performType = "slow";
				break;
			case 2:
				performType = "bad";
				break;
			default:
				break;
			}

			//  row
			sb.append("<li class=\"");
			sb.append(performType);
			sb.append(" bar\" style=\"left: ");
			sb.append(left);
			sb.append("px; top: ");
			sb.append(barTop);
			sb.append("px; width: ");
			sb.append(width);
			sb.append("px;\"><p>");
			sb.append(barIdx+1);
			sb.append("</p></li>").append(DCConst.EL);
			
			barIdx ++;
			// Each bar sits 16 px below the one before it, the first at top 1.
			barTop = barTop + 16;
		}

		//  Graph X axis labels
		Calendar hourCal = new GregorianCalendar();
		// Twenty-four labels 42 px apart fill the 1008 px width, and the last is 38 px wide. They
		// sit 4 px below the bars at jobCount*16+4, so three jobs put them at 52 px. hourCal keeps
		// the current date; only its hour is changed and formatted.
		for (int hour = 0; hour < 24; hour ++) {
			hourCal.set(Calendar.HOUR_OF_DAY, hour);
 			sb.append("<li class=\"label bar\" style=\"left: ");
			sb.append(hour * 42);
			sb.append("px; top: ");
			sb.append(jobCount * 16 + 4);
			sb.append("px; width: ");
			sb.append(hour >= 23 ? 38 : 42);
 			sb.append("px;\"><p>");
			sb.append(dfHourOfDayCompressed.format(hourCal.getTime()));
			sb.append("</p></li>").append(DCConst.EL);
 		}

		//  close the inner cell
		sb.append("</ul>").append(DCConst.EL);
		sb.append("</td>").append(DCConst.EL);

		//  end this row in the main table
		sb.append("</tr>").append(DCConst.EL);
		sb.append("</table>").append(DCConst.EL);

		//  table data
		sb.append("</td></tr><tr><td align=\"center\">");

		//  display the job details and the analysis type statistics
		sb.append("<table><tr><td valign=top>");
		writeStartTable(sb, true);
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("jobStat.batchDensityDetail.colNum.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.batchDensityDetail.colUser.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.batchDensityDetail.colStarted.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.batchDensityDetail.colRunMinutes.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.batchDensityDetail.colJobId.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.batchDensityDetail.colPerform.txt")).append("</th>");
		sb.append("</tr>");

		//  table row data
		int jobIdx = 0;
		int rowTop = 1;
		while (jobIdx < jobCount) {

			//  get some data
			JobDensityDetailInfo di = (JobDensityDetailInfo)jobDensityDetailItems.get(jobIdx);
			String jobId = di.getJobId();

			//  row identifier
			String performType = "time";
			switch (di.getPerformLevel()) {
			case 1:
				performType = "slow";
				break;
			case 2:
				performType = "bad";
				break;
			default:
				break;
			}

			//  job row
			sb.append("<tr>");
			// The row number jobIdx+1 matches the number printed in the bar for the same job.
			sb.append("<td>").append(jobIdx+1).append("</td>");
			sb.append("<td>").append(escapeHtml(di.getUserId())).append("</td>");
			sb.append("<td align=right>").append(dfHourOfDay.format(di.getRunDate())).append("</td>");
			// Run seconds are shown through the inherited convertSecondsToMinutes with the user's
			// locale.
			sb.append("<td align=right>").append(convertSecondsToMinutes(di.getRunSeconds(), userLocale)).append("</td>");
			sb.append("<td>").append(escapeHtml(jobId)).append("</td>");
			// The resource key is built from the perform type, for example
			// jobStat.batchDensityDetail.slow.txt, so a resource is needed for each of time, slow
			// and bad.
			sb.append("<td>").append(RB.getStringResource("jobStat.batchDensityDetail." + performType + ".txt")).append("</td>");
			sb.append("</tr>").append(DCConst.EL);
			
			jobIdx ++;
			rowTop = rowTop + 16;
		}

		//  close the table
		writeEndTable(sb);
		sb.append("</td><td>&nbsp;&nbsp;</td><td valign=top>");

		//  display the analysis type statistics
		writeStartTable(sb, true);
		sb.append("<tr>");
		sb.append("<th colspan=\"3\">").append(RB.getStringResource("jobStat.batchDensityDetail.statsTitle.txt")).append("</th>");
		sb.append("</tr>");

		//  get the values for each row
		//  for each row, iterate
		for (int rowIdx=1; rowIdx <= 3; rowIdx ++) {

			//  new row
			sb.append("<tr>");

			//  row header
			switch (rowIdx) {
			// The statistics table is transposed: each of the three rows (type, reference runtime,
			// observation count) has one cell per statistics item, so each item forms a column.
			case 1:
				sb.append("<th align=\"right\">").append(RB.getStringResource("jobStat.batchDensityDetail.analysisType.txt")).append("</th>");
				break;
			case 2:
				sb.append("<th align=\"right\">").append(RB.getStringResource("jobStat.batchDensityDetail.referenceRuntime.txt")).append("</th>");
				break;
			case 3:
				sb.append("<th align=\"right\">").append(RB.getStringResource("jobStat.batchDensityDetail.observationCount.txt")).append("</th>");
				break;
			}

			//  second and so on, every item in the list
			int statIdx = 0;
			int statTop = 1;
			// With an empty statistics list each row holds only its header cell.
			while (statIdx < analTypePerformItems.size()) {

				//  get the value
				JobDensityAnalTypeStats ats = (JobDensityAnalTypeStats)analTypePerformItems.get(statIdx);

				//  add a value according to the row
				switch (rowIdx) {
				case 1:
					sb.append("<td>").append(escapeHtml(ats.getAnalType())).append("</td>");
					break;
				case 2:
					// The reference runtime is cast to long before it is converted to minutes.
					sb.append("<td align=\"right\">").append(convertSecondsToMinutes((long)ats.getReferenceRuntime(), userLocale)).append("</td>");
					break;
				case 3:
					sb.append("<td align=\"right\">").append(ats.getObservationCount()).append("</td>");
					break;
				}

				statIdx ++;
				statTop = statTop + 16;
			}

			//  end row and add it
			sb.append("</tr>").append(DCConst.EL);
		}

		//  close the table
		writeEndTable(sb);

		//  close this inner table, close the outer table row
		sb.append("</td></tr></table>");

		//  close the table
		sb.append("</td></tr></table>");
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot; and ' becomes &#39;. A null input returns null, which StringBuffer.append
	 * writes as the text "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i ++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c); break;
			}
		}
		return out.toString();
	}

}
