/*
 * Builds the dashboard summary as a two-row HTML table and writes it straight to the servlet
 * response as UTF-8 bytes. getPageContent reads error counts, log file size, per-subject latest
 * data dates and the cache refresh date from the model, and formats them for the user's locale. It
 * appends six header cells, then six value cells in the same order. The three error counts and the
 * log size are rendered as links to their detail actions.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.pam.dc.dto.CacheFileCategoryInfo;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.text.NLFormats;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Using AJAX - this view renders the dashboard information as an HTML table
 * and writes it directly to the response.
 */
public class RefreshAJAXDashboardView extends BaseEmbeddedHtmlView {

	/** Model attributes */
	public static final String MODELATTR_BATCH_ERROR_COUNT = "batchErrorCount";
	public static final String MODELATTR_INTERACTIVE_ERROR_COUNT = "interactiveErrorCount";
	public static final String MODELATTR_CONFIGURATION_ERROR_COUNT = "configurationErrorCount";
	public static final String MODELATTR_LOG_FILE_SIZE = "logFileSize";
	public static final String MODELATTR_CACHE_ITEMS = "cacheItems";
	public static final String MODELATTR_FACT_METADATA_ITEMS = "modelattrFactMetadataItems";
	public static final String MODELATTR_CACHE_REFRESH_DATE = "modelattrCacheRefreshDate";

	/*
	 * The content is written directly to the servlet response by
	 * getPageContent.
	 */
	@Override
	protected boolean needDirectResponseWrite() {
		// Pairs with the end of getPageContent, which sends the finished buffer to the response
		// output stream itself.
		return true;
	}

	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
		// Each attribute is unboxed, so a missing count or size in the model throws
		// NullPointerException here.
		int batchErrorCount = (Integer) model.get(MODELATTR_BATCH_ERROR_COUNT);
		int interactiveErrorCount = (Integer) model.get(MODELATTR_INTERACTIVE_ERROR_COUNT);
		int configurationErrorCount = (Integer) model.get(MODELATTR_CONFIGURATION_ERROR_COUNT);
		long logFileSize = (Long) model.get(MODELATTR_LOG_FILE_SIZE);
		List<CacheFileCategoryInfo> cacheItems = getCacheItems(model);
		List<SubjectMetaItem> factMetadataItems = (List<SubjectMetaItem>) model.get(MODELATTR_FACT_METADATA_ITEMS);
		Date cacheRefreshDate = (Date) model.get(MODELATTR_CACHE_REFRESH_DATE);
		String genericDateTimePattern = NLFormats.getPattern("NLDATM", getUserLocale(model));

		// This one formatter is reused for the cache refresh date and for every subject's latest
		// data date, so all dates on the dashboard share the same pattern and locale.
		DateFormat dateFormat = new SimpleDateFormat(genericDateTimePattern, getUserLocale(model));
		String cacheRefreshDateStr = dateFormat.format(cacheRefreshDate);

		Locale userLocale = getUserLocale(model);
		NumberFormat numFmt = NumberFormat.getInstance(userLocale);

		writeStartTable(sb, true);

		sb.append("<tr><th>");
		sb.append(RB.getStringResource("dashboardBarView.failedCommands.interactiveCommandsColHead.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("dashboardBarView.failedCommands.batchCommandsColHead.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("dashboardBarView.configurationErrorsColHead.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("dashboardBarView.logFileSizeColHead.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("dashboardBarView.martRefreshDates.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("dashboardBarView.cacheRefreshDate.txt"));
		sb.append("</th></tr>");

		// Value cells must follow the header order above: interactive errors, batch errors,
		// configuration errors, log size, data dates, cache refresh date.
		sb.append("<tr><td align=\"center\">");
		writeLink(sb, model, numFmt.format(interactiveErrorCount), "listInteractiveErrorCommandLogs.dc", true);
		sb.append("</td><td align=\"center\">");
		writeLink(sb, model, numFmt.format(batchErrorCount), "listBatchErrorCommandLogs.dc", true);
		sb.append("</td><td align=\"center\">");
		writeLink(sb, model, numFmt.format(configurationErrorCount), "martMetadataConfiguration.dc", true);
		sb.append("</td><td align=\"center\">");

		long memorySize = 0;
		long fileSize = 0;

		int cnt = cacheItems.size();
		for (int i = 0; i < cnt; i++) {
			CacheFileCategoryInfo category = cacheItems.get(i);
			if (category.isMemoryCache())
				memorySize += category.getCumSize();
			else
				fileSize += category.getCumSize();
		}

		StringBuffer sbDates = new StringBuffer();
		// A subject whose latest data date is null makes dateFormat.format throw, which aborts the
		// whole response.
		for (SubjectMetaItem fmi : factMetadataItems) {
			String label = fmi.getLabel();
			Date dt = fmi.getLatestDataDateTime();

			String dateStr = dateFormat.format(dt);

			// The separator goes only between entries, so the first pair has no leading space.
			if (sbDates.length() > 0)
				sbDates.append("&nbsp;");
			// Each subject becomes one localized name/value pair built from its label and
			// formatted date.
			sbDates.append("" + MessageFormat.format(RB.getStringResource("commandStat.commandMonitor.nameValuePair.fmt.txt"), new Object[] { label, dateStr }));
		}

		// Divides by 1000 rather than 1024, so 1,536,000 bytes gives 1536 before rounding to whole
		// kilobytes.
		BigDecimal logSizeDisplay = DCUtil.round(logFileSize / 1000.0, 0); // Convert to KB with no decimals

		sb.append("<a href=\"\">");
		writeLink(sb, model, numFmt.format(logSizeDisplay), "logFileSizeView.dc", true);
		sb.append("</a>");
		sb.append("</td>");

		sb.append("<td>");
		sb.append(sbDates.toString());
		sb.append("</td>");

		sb.append("<td>");
		sb.append(cacheRefreshDateStr);
		sb.append("</td>");
		sb.append("</tr>");

		writeEndTable(sb);

		// Content type and charset are set before the output stream is obtained and written, so
		// the headers take effect.
		HttpServletResponse response = (HttpServletResponse) model.get("modattrServletReponseObject");
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");

		ServletOutputStream out = response.getOutputStream();

		// Encodes with the same UTF-8 charset declared on the response.
		out.write(sb.toString().getBytes("UTF-8"));
	}

	private List<CacheFileCategoryInfo> getCacheItems(Map<String, Object> model) {
		List<CacheFileCategoryInfo> cacheItems = (List<CacheFileCategoryInfo>) model.get(MODELATTR_CACHE_ITEMS);
		return cacheItems;
	}
}
