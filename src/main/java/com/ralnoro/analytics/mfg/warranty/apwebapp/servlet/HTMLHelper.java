/*
 * Builds every HTML page of a job-status administration web application by appending markup to
 * StringBuffers. The only page it streams directly is a log file, which it writes to the servlet
 * response. Page builders such as getLogin, getMenu and writeErrorPage open a page with
 * startHtmlSyntax, add content through writeTitle and the table, row and link helpers, and close
 * it with finishHtmlSyntax. Header writers and row writers come in pairs whose column counts must
 * match. Odd-indexed rows get the shared stripe colour. Every link targets "JobStatus" with the
 * operation in a Do query parameter. The class keeps no state beyond the constant EL. writeTitle
 * reads the "APSessionObj" session attribute to fill its status bar.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ibm.icu.text.NumberFormat;
import com.ralnoro.analytics.mfg.warranty.apwebapp.util.WebUtil;
import com.ralnoro.analytics.mfg.warranty.core.AnalyticsPlatformInfo;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyApplicationInitializer;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.queue.MetadataObjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheFileCategoryInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ImplementationVersion;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.MigratedAnalysisInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.BatchStats;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.OrphanedDataItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.PeerWarrantyMidTierAppInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ReportInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ResultsAndComments;
import com.ralnoro.analytics.mfg.queue.jobmgmt.ConfigManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ConnectionErrorDescriptor;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.LogicalServerCounts;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.SASOption;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.util.HtmlUtils;

/**
 * Declares no instance fields, so every method works only on its arguments, the HTTP request and
 * session, and static helpers; the protected methods are reachable from subclasses, and the few
 * public ones from any caller.
 */
public class HTMLHelper
{
	/**
	 * Appended after many tags only to break the generated markup into lines; outside pre blocks
	 * HTML treats it as whitespace, so the rendered page does not depend on its value.
	 */
	public final static String EL = System.getProperty("line.separator");

	/**
	 * Writes the login form into sb and returns the buffer that holds the page; if any step
	 * throws, a new buffer holding only an empty error page shell is returned, so callers must use
	 * the return value rather than the buffer they passed in.
	 */
	protected StringBuffer  getLogin(StringBuffer sb, HttpServletRequest request,
		HttpServletResponse response, String loginMessage)
	{
		try
		{
			// Pre-fills the host field with the request's server name plus the configured RMI
			// port, for example server "apphost" and port value "5091" give "apphost:5091".
			String hostName = request.getServerName() + ":" + 
				AnalyticsPlatformInfo.RMI_PORT.getValue();

			// Passing "loginForm.UserId" as the focus field makes the body onLoad handler call
			// document.loginForm.UserId.focus(), which only works while the form name and input
			// name written below stay exactly "loginForm" and "UserId".
			startHtmlSyntax(sb, "jobStat.warrantyLogin.txt", null, "loginForm.UserId");

			// With haveOperations and haveLogout both false, writeTitle skips the menu and logout
			// bar, which is the only part that dereferences the session object, so the login page
			// renders before any session object exists.
			writeTitle(request, sb, "jobStat.warrantyLogin.txt", false, false);

			// MessageFormat fills the {0} placeholder of the resource text with the configured
			// system administrator role name.
			String message = MessageFormat.format(
				RB.getStringResource("jobStat.warrantyLogin.requiredRoleToLogInMessage.fmt.txt"),
				Configuration.SYSTEM_SYSTEM_ADMINISTRATOR_ROLE_NAME.getValue());
			writeNote(request, sb, message);

			// Each Throwable from getServerFatalErrors is shown as its own error block above the
			// form; an empty list adds nothing.
			List errors = WarrantyApplicationInitializer.getServerFatalErrors();
			int cnt = errors.size();
			for (int i=0; i<cnt; i++)
			{
				Throwable fatal = (Throwable)errors.get(i);
				writeError(request, sb, fatal.getMessage());
			}

			// The form has no action attribute, so browsers post it back to the URL of the page
			// itself, where the UserHost, UserId and UserPw fields are read.
			sb.append("<form ").append("name=\"").append("loginForm").append("\" ").
				append("method=\"").append("post").append("\"").append('>').append(EL);
			// The inner braces only group the four rows written between writeStartTable and
			// writeEndTable; they have no effect at runtime.
			writeStartTable(sb);
			{
				sb.append("<tr><td align=\"right\">").
					append(RB.getStringResource("jobStat.warrantyLogin.userHost.txt")).
					append("</td><td><input type=\"text\" name=\"UserHost\" ").
					append("value=\"").append(hostName).append("\" size=\"20\"").
					append('>').append("</td></tr>").append(EL);

				sb.append("<tr><td align=\"right\">").
					append(RB.getStringResource("jobStat.warrantyLogin.userId.txt")).
					append("</td><td><input type=\"text\" name=\"UserId\" size=\"20\"").
					append('>').append("</td></tr>").append(EL);

				sb.append("<tr><td align=\"right\">").
					append(RB.getStringResource("jobStat.warrantyLogin.userPw.txt")).
					append("</td><td><input type=\"password\" name=\"UserPw\" size=\"20\"").
					append('>').append("</td></tr>").append(EL);

				sb.append("<tr><td colspan=\"2\" align=\"center\"><input type=\"submit\" ").
					append("value=\"").append(RB.getStringResource(
					"jobStat.warrantyLogin.loginButtonLabel.txt")).
					append("\"></td></tr>").append(EL);
			}
			writeEndTable(sb);

			// A non-null loginMessage, such as a failure text from a previous attempt, is placed
			// below the field table but still inside the form.
			if (loginMessage != null)
			{
				sb.append("<p>");
				sb.append(loginMessage);
				sb.append("</p>").append(EL);
			}

			// The form is closed after the optional message so the message sits inside the same
			// form block as the fields.
			sb.append("</form>").append(EL);

			finishHtmlSyntax(sb);
		}
		catch (Exception e)
		{
			// return error page
			sb = new StringBuffer();
			startHtmlSyntax(sb, "jobStat.errorPageTitle.txt");
			finishHtmlSyntax(sb);
		}
		return sb;
	}

	/**
	 * Produces a page whose head holds a zero-second meta refresh to the current servlet URI with
	 * Do set to webOpp, so the browser moves on at once.
	 */
	protected void  writeRedirectPageContent(StringBuffer sb, HttpServletRequest request,
		HttpServletResponse response, String webOpp)
	{
		// write meta-refresh
		String redirectUrl = getRedirectUrl(request, webOpp);
		startHtmlSyntax(sb, "jobStat.menuScreen.txt", redirectUrl, null);
		finishHtmlSyntax(sb);
	}
	/**
	 * Same as the shorter overload, but extraParams is appended verbatim to the redirect URL;
	 * callers must include the leading "&", for example webOpp "CacheView" and extraParams "&x=1"
	 * give "...?Do=CacheView&x=1".
	 */
	protected void  writeRedirectPageContent(StringBuffer sb, HttpServletRequest request,
		HttpServletResponse response, String webOpp, String extraParams)
	{
		// write meta-refresh
		String redirectUrl = getRedirectUrl(request, webOpp);
		// An empty or null extraParams is skipped, leaving the plain redirect URL.
		if ( ! QueueClientUtil.isEmpty(extraParams))
			redirectUrl += extraParams;
		startHtmlSyntax(sb, "jobStat.menuScreen.txt", redirectUrl, null);
		finishHtmlSyntax(sb);
	}
	/**
	 * Returns the request URI, which per the servlet API excludes the query string, so parameters
	 * of the current request are not carried over; a null webOpp yields the bare URI.
	 */
	protected String  getRedirectUrl(HttpServletRequest request, String webOpp)
	{
		String redirectUrl = request.getRequestURI();
		if (webOpp!=null)
			redirectUrl += "?Do=" + webOpp;
		return redirectUrl;
	}

	/**
	 * Builds the main menu as a borderless two-column grid of titled link tables under a dashboard
	 * row; emptyLibraryTestPassed decides whether the job table and log listing links that depend
	 * on it appear, and any exception turns the whole result into the error page.
	 */
	protected StringBuffer  getMenu(StringBuffer sb, HttpServletRequest request,
		HttpServletResponse response, boolean emptyLibraryTestPassed,
		WarrantyAnalysisApplication warrantyApp)
	{
		try
		{
			// Opened without refresh or focus field, since this overload passes nulls for both.
			startHtmlSyntax(sb, "jobStat.menuScreen.txt");

			// Null subtitle and haveOperations false give the logo heading and status bar with
			// only the logout link, and no h3 heading.
			writeTitleAndSubtitle(request, sb, null, false);

			// The outer grid is written without rules or width, so only the nested tables draw
			// borders.
			writeStartTable(sb, null, false, false);
			{
				// The dashboard row calls the queue manager several times; if any call throws, the
				// exception reaches the catch below and the user sees the error page instead of a
				// partial menu.
				writeErrorLogDashboardRow(warrantyApp, request, sb);
				sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

				// 4 rows x 2 cols
				sb.append("<tr><td valign=\"top\">");
				writeTableTitle(sb, "jobStat.menuScreen.interactive.txt");
				writeStartTable(sb);
				{
					writeLabelLinkRow(sb, "jobStat.menuScreen.runtimeInteractiveStatsDesc.txt",
						"jobStat.menuScreen.runtimeInteractiveStatsLabel.txt",
						"RuntimeInteractiveStats");
					writeLabelLinkRow(sb, "jobStat.menuScreen.jobStatusInteractiveDesc.txt",
						"jobStat.menuScreen.jobStatusInteractiveLabel.txt", "JobStatusInteractive");
					// The job performance link is added only when the empty library test passed,
					// and the batch and log sections below are gated in the same way.
					if (emptyLibraryTestPassed)
					{
						// The Do value "JobPerformTableStatistics&batchFlag=N" is appended
						// verbatim by writeLink, so the link carries a second query parameter
						// batchFlag=N; the batch section uses batchFlag=Y for the same operation.
						writeLabelLinkRow(sb, "jobStat.menuScreen.jobPerformTableDesc.txt",
							"jobStat.menuScreen.jobPerformTableLabel.txt",
							"JobPerformTableStatistics&batchFlag=N");
					}
				}
				writeEndTable(sb);

				sb.append("</td><td valign=\"top\">");
				writeTableTitle(sb, "jobStat.menuScreen.reports.txt");
				writeStartTable(sb);
				{
					// The three report links share the AutoUpdateReports operation and differ only
					// in the reportType value packed into the operation string.
					writeLabelLinkRow(sb, "jobStat.menuScreen.reports.autoUpdateCreateNewDesc.txt",
						"jobStat.menuScreen.reports.autoUpdateCreateNewLabel.txt",
						"AutoUpdateReports&reportType=rptTypeRegular");
					writeLabelLinkRow(sb, "jobStat.menuScreen.reports.eiAnalyticDesc.txt",
						"jobStat.menuScreen.reports.eiAnalyticLabel.txt",
						"AutoUpdateReports&reportType=rptTypeEIAnalytic");
					writeLabelLinkRow(sb, "jobStat.menuScreen.reports.eiThresholdDesc.txt",
						"jobStat.menuScreen.reports.eiThresholdLabel.txt",
						"AutoUpdateReports&reportType=rptTypeEIThreshold");
				}
				writeEndTable(sb);
				sb.append("</td></tr>");

				sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

				sb.append("<tr><td valign=\"top\">");
				writeTableTitle(sb, "jobStat.menuScreen.batch.txt");
				writeStartTable(sb);
				{
					writeLabelLinkRow(sb, "jobStat.menuScreen.runtimeBatchStatsDesc.txt",
						"jobStat.menuScreen.runtimeBatchStatsLabel.txt", "RuntimeBatchStats");
					writeLabelLinkRow(sb, "jobStat.menuScreen.jobStatusBatchDesc.txt",
						"jobStat.menuScreen.jobStatusBatchLabel.txt", "JobStatusBatch");
					if (emptyLibraryTestPassed)
					{
						writeLabelLinkRow(sb, "jobStat.menuScreen.jobControlTableDesc.txt",
							"jobStat.menuScreen.jobControlTableLabel.txt",
							"JobControlTableSnapshot");
						writeLabelLinkRow(sb, "jobStat.menuScreen.jobPerformTableDesc.txt",
							"jobStat.menuScreen.jobPerformTableLabel.txt",
							"JobPerformTableStatistics&batchFlag=Y");
					}
				}
				writeEndTable(sb);
				sb.append("</td><td valign=\"top\">");
				writeTableTitle(sb, "jobStat.menuScreen.logs.txt");
				writeStartTable(sb);
				{
					if (emptyLibraryTestPassed)
					{
						// This nine-argument overload adds a second cell whose link repeats the
						// ListAllJobLog operation with NameFilter=AnalysisLog_ and
						// NameFilterMatch=Y, so one row offers both the full listing and the
						// filtered one.
						writeLabelLinkRow(sb, "jobStat.menuScreen.retrieveAllJobLogDesc.txt",
							"jobStat.menuScreen.retrieveAllJobLogLabel.txt",
							"ListAllJobLog",
							"jobStat.menuScreen.retrieveAnalysisOnlyLogs.txt",
							"NameFilter", "AnalysisLog_", "NameFilterMatch", "Y");

						writeLabelLinkRow(sb, "jobStat.menuScreen.retrieveByUserJobLogDesc.txt",
						   "jobStat.menuScreen.retrieveByUserJobLogLabel.txt",
						   "ListByUserJobLog",
						   "jobStat.menuScreen.retrieveAnalysisOnlyLogs.txt",
						   "NameFilter", "AnalysisLog_", "NameFilterMatch", "Y");
					}
					writeLabelLinkRow(sb, "jobStat.menuScreen.retrieveErrorJobLogDesc.txt",
						"jobStat.menuScreen.retrieveErrorJobLogLabel.txt",
						"ListErrorJobLog",
						"jobStat.menuScreen.retrieveAnalysisOnlyLogs.txt",
						"NameFilter", "AnalysisLog_",
						"NameFilterMatch", "Y");
					writeLabelLinkRow(sb, "jobStat.menuScreen.retrieveErrorByUserJobLogDesc.txt",
						"jobStat.menuScreen.retrieveErrorByUserJobLogLabel.txt",
						"ListErrorByUserJobLog",
						"jobStat.menuScreen.retrieveAnalysisOnlyLogs.txt",
						"NameFilter", "AnalysisLog_",
						"NameFilterMatch", "Y");
					// This six-argument overload puts a second link to a different operation,
					// ShowTodayMetaMesgLog, in the extra cell.
					writeLabelLinkRow(sb, "jobStat.menuScreen.retrieveMetaMessageLogsDesc.txt",
						"jobStat.menuScreen.retrieveMetaMessageLogsLabel.txt",
						"ListMetaMesgLogs",
						"jobStat.menuScreen.retrieveMetaMessageLogToday.txt",
						"ShowTodayMetaMesgLog");
				}
				writeEndTable(sb);
				sb.append("</td></tr>");

				sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

				sb.append("<tr><td valign=\"top\">");
				writeTableTitle(sb, "jobStat.menuScreen.performanceListings.txt");
				writeStartTable(sb);
				{
					writeLabelLinkRow(sb, "jobStat.menuScreen.configExecQueueDesc.txt",
						"jobStat.menuScreen.configExecQueueLabel.txt",
						"ExecQueues");
					// When job timings are disabled, the row still shows its description, but the
					// link cell shows the disabled label as plain text because disableLink is
					// true.
					if (JobStatusServlet.isJobTimingsEnabled())
					{
						writeLabelLinkRow(sb, "jobStat.menuScreen.jobStreamTimingsDesc.txt",
							"jobStat.menuScreen.jobStreamTimingsLabel.txt",
							"JobStreamTimings", false);
					}
					else
					{
						writeLabelLinkRow(sb, "jobStat.menuScreen.jobStreamTimingsDesc.txt",
							"jobStat.menuScreen.disabledLabel.txt", "JobStreamTimings", true);
					}

					// Passing false for disableLink gives the same output as the four-argument
					// overload.
					writeLabelLinkRow(sb, "jobStat.menuScreen.cacheViewDesc.txt",
						"jobStat.menuScreen.cacheViewLabel.txt",
						"CacheView", false);
					writeLabelLinkRow(sb, "jobStat.menuScreen.batchDensityViewDesc.txt",
						"jobStat.menuScreen.batchDensityViewLabel.txt",
						"BatchDensityView");
				}
				writeEndTable(sb);
				sb.append("</td><td valign=\"top\">");
				writeTableTitle(sb, "jobStat.menuScreen.config.txt");
				writeStartTable(sb);
				{
					writeLabelLinkRow(sb, "jobStat.menuScreen.configParametersDesc.txt",
						"jobStat.menuScreen.configParametersLabel.txt",
						"ConfigParams");

					writeLabelLinkRow(sb, "jobStat.menuScreen.configTestDesc.txt",
						"jobStat.menuScreen.configTestLabel.txt",
						"ConfigTest");
					writeLabelLinkRow(sb, "jobStat.menuScreen.configProcOptionsDesc.txt",
						"jobStat.menuScreen.configProcOptionsLabel.txt",
						"RetrieveProcOptions");
				}
				writeEndTable(sb);
				sb.append("</td></tr>");

				sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

				sb.append("<tr><td valign=\"top\">");
				writeTableTitle(sb, "jobStat.menuScreen.metaSynch.txt");
				writeStartTable(sb);
				{
					// The metadata synchronisation links have no gating and always appear.
					writeLabelLinkRow(sb, "jobStat.menuScreen.metaSynch.reExecuteMigratedAnalysisResultsDesc.txt",
						"jobStat.menuScreen.metaSynch.reExecuteMigratedANalysisResultsLabel.txt",
						"ReExecuteMigratedAnalyses");

					writeLabelLinkRow(sb, "jobStat.menuScreen.metaSynch.manageOrphanedMetadataServerObjectsDesc.txt",
						"jobStat.menuScreen.metaSynch.manageOrphanedMetadataServerObjectsLabel.txt",
						"ManageOrphanedMetadataObjects");

					writeLabelLinkRow(sb, "jobStat.menuScreen.metaSynch.manageOrphanedDomainObjectTableContentDesc.txt",
						"jobStat.menuScreen.metaSynch.manageOrphanedDomainObjectTableContentLabel.txt",
						"ManageOrphanedDomainObjects");
				}
				writeEndTable(sb);
				sb.append("</td><td valign=\"top\">");
				writeTableTitle(sb, "jobStat.menuScreen.miscellaneousTools.txt");
				writeStartTable(sb);
				{
					writeLabelLinkRow(sb, "jobStat.menuScreen.objectOwnershipAcrossUsersDesc.txt",
						"jobStat.menuScreen.objectOwnershipAcrossUsersLabel.txt",
						"OwnershipAcrossUsers");
					writeLabelLinkRow(sb, "jobStat.menuScreen.whatsUpByUserDesc.txt",
						"jobStat.menuScreen.whatsUpByUserLabel.txt",
						"SystemActivitySnapshot");
					writeLabelLinkRow(sb, "jobStat.menuScreen.diagnosticTrialDesc.txt",
						"jobStat.menuScreen.diagnosticTrialLabel.txt",
						"InputDiagnosticTrial");
					writeLabelLinkRow(sb, "jobStat.menuScreen.diagnosticDriverDesc.txt",
						"jobStat.menuScreen.diagnosticDriverLabel.txt",
						"InputDriverProperties");
				}
				writeEndTable(sb);
				sb.append("</td></tr>");
			}
			// Closes the outer borderless grid opened before the dashboard row; every nested table
			// above has its own matching writeEndTable.
			writeEndTable(sb);
			finishHtmlSyntax(sb);
		}
		catch (Exception e)
		{
			// return error page
			sb = writeErrorPage(request, e, "jobStat.menuScreen.txt");
		}
		return sb;
	}
	/**
	 * Writes one grid row spanning both columns with a seven-column table of counts and sizes
	 * taken from the queue manager; any failure from the proxy propagates to getMenu, which then
	 * shows the error page.
	 */
	private void  writeErrorLogDashboardRow(
		WarrantyAnalysisApplication warrantyApp, HttpServletRequest request, StringBuffer sb )
		throws Exception
	{
		// ICU NumberFormat for the browser's locale adds grouping and decimal symbols to each
		// figure, for example 12345 renders as "12,345" for an English locale.
		NumberFormat numFmt = NumberFormat.getInstance(request.getLocale());

		QueueManagerProxy proxy = warrantyApp.getQueueManager();
		sb.append("<tr>");
		{
			// spans two cols
			sb.append("<td valign=\"top\" colspan=\"2\">");
			writeTableTitle(sb, "jobStat.menuScreen.diagnosticTitle.txt");

			writeStartTable(sb);
			{
				// The seven header cells must stay in the same order as the seven data cells
				// written below.
				sb.append("<tr><th>");
				sb.append(RB.getStringResource("jobStat.menuScreen.failedJobs.analysisJobsColHead.txt")).
					append("</th><th>");
				sb.append(RB.getStringResource("jobStat.menuScreen.failedJobs.jctSynchJobsColHead.txt")).
					append("</th><th>");
				sb.append(RB.getStringResource("jobStat.menuScreen.failedJobs.otherJobsColHead.txt")).
					append("</th><th>");
				sb.append(RB.getStringResource("jobStat.menuScreen.serverConnectErrorsColHead.txt")).
					append("</th><th>");
				sb.append(RB.getStringResource("jobStat.menuScreen.memoryCacheSizeColHead.txt")).
					append("</th><th>");
				sb.append(RB.getStringResource("jobStat.menuScreen.fileCacheSizeColHead.txt")).
					append("</th><th>");
				sb.append(RB.getStringResource("jobStat.menuScreen.logFileSizeColHead.txt")).
					append("</th></tr>");

				// This count uses the same "AnalysisLog_" prefix as the NameFilter of the link it
				// is shown in, so the figure and the listing it opens share one filter.
				int analysisErrorCount = proxy.getCountOfNameMatchFailedJobs("AnalysisLog_");
				int jobSynchErrorCount = proxy.getCountOfJobSynchFailedJobs();
				// Only the size of the returned list is used here; the full list is shown by the
				// ListServerConnectionErrors operation.
				int serverConnectErrorCount = proxy.getServerConnectionErrors().size();

				int nonAnalysisOrJobSynchErrorCount = warrantyApp.getQueueManager()
					.getCountOfNonNameMatchOrJobSynchFailedJobs("AnalysisLog_");
				sb.append("<tr><td align=\"center\">");
				writeLink(sb, numFmt.format(analysisErrorCount),
					"ListErrorJobLog", "NameFilter", "AnalysisLog_",
					"NameFilterMatch", "Y");
				sb.append("</td><td align=\"center\">");

				sb.append("<a href");
				sb.append("=");
				sb.append("\"");
				sb.append("\"");
				sb.append(">");
				// labelKeyIsJustLabel is true, so the formatted number is written as the link text
				// instead of being looked up as a resource key.
				writeLink(sb, numFmt.format(jobSynchErrorCount),
					"ListErrorJCTSynchJobLog", true);
				sb.append("</a>");

				sb.append("</td><td align=\"center\">");

				sb.append("<a href");
				sb.append("=");
				sb.append("\"");
				sb.append("\"");
				sb.append(">");
				writeLink(sb, numFmt.format(nonAnalysisOrJobSynchErrorCount),
					"ListErrorNonAnalysisOrJCTSynchJobLog", true);
				sb.append("</a>");

				sb.append("</td><td align=\"center\">");

				sb.append("<a href");
				sb.append("=");
				sb.append("\"");
				sb.append("\"");
				sb.append(">");
				writeLink(sb, numFmt.format(serverConnectErrorCount),
					"ListServerConnectionErrors", true);
				sb.append("</a>");

				sb.append("</td><td align=\"center\">");

				// get KB sizes for cache usage
				List cacheItems = proxy.getCacheDescriptors();
				// Memory and file cache sizes are summed separately from all cache descriptors; an
				// empty descriptor list leaves both at zero.
				long memorySize = 0;
				long fileSize = 0;
				int cnt = cacheItems.size();
				for (int i=0; i<cnt; i++)
				{
					CacheFileCategoryInfo category =
						(CacheFileCategoryInfo)cacheItems.get(i);
					// Each category counts toward exactly one total, memory when isMemoryCache is
					// true and file otherwise.
					if (category.isMemoryCache())
						memorySize += category.getCumSize();
					else
						fileSize += category.getCumSize();
				}
				// Each total is divided by 1000 and rounded to zero decimal places for display,
				// for example a cumulative size of 1,234,000 becomes 1234.0 before rounding and
				// shows as "1,234".
				BigDecimal memorySizeDisplay = QueueClientUtil.round(memorySize/1000.0d, 0);
				BigDecimal fileSizeDisplay = QueueClientUtil.round(fileSize/1000.0d, 0);
				// The log file size comes from the proxy rather than from the cache descriptors
				// and is scaled the same way.
				long logFileSize = proxy.getLogFileSize();
				BigDecimal logSizeDisplay = QueueClientUtil.round(logFileSize/1000.0d, 0);

				sb.append("<a href");
				sb.append("=");
				sb.append("\"");
				sb.append("\"");
				sb.append(">");
				writeLink(sb, numFmt.format(memorySizeDisplay), "CacheView", true);
				sb.append("</a>");

				sb.append("</td><td align=\"center\">");

				sb.append("<a href");
				sb.append("=");
				sb.append("\"");
				sb.append("\"");
				sb.append(">");
				writeLink(sb, numFmt.format(fileSizeDisplay), "CacheView", true);
				sb.append("</a>");

				sb.append("</td><td align=\"center\">");

				sb.append("<a href");
				sb.append("=");
				sb.append("\"");
				sb.append("\"");
				sb.append(">");
				writeLink(sb, numFmt.format(logSizeDisplay), "LogFileView", true);
				sb.append("</a>");

				sb.append("</td></tr>");
			}
			writeEndTable(sb);
			sb.append("</td></tr>");
		}
	}

	/**
	 * Uses the default no-data message key.
	 */
	protected void  writeEmptyTableRow(StringBuffer sb, int columnCount)
	{
    writeEmptyTableRow(sb, columnCount, "jobStat.jobMonitor.noData.txt");
    return;
	}

  /**
   * Writes one centred cell spanning columnCount columns; the count must equal the columns of the
   * header above, for example 3 for a file listing with the user column and 2 without it.
   */
  protected void  writeEmptyTableRow(StringBuffer sb, int columnCount, String messageKey)
  {
    sb.append("<tr><td align=\"center\" colspan=\"").append(columnCount).append("\">").
			append(RB.getStringResource(messageKey)).append("</td></tr>");
    return;
  }

	/**
	 * Eight columns, matching the eight cells writeOtherMidTierRow writes in both of its branches.
	 */
	protected void  writeOtherMidTierHeader(StringBuffer sb)
	{
		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.otherMidTiers.colAppIndex.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.otherMidTiers.colHostName.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.otherMidTiers.colHostPort.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.otherMidTiers.colLoginResult.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.otherMidTiers.colRunningJCTSynch.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.otherMidTiers.colJCTSynchInterval.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.otherMidTiers.colBatchRunCount.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.otherMidTiers.colBatchSubmitCount.txt")).
			append("</th></tr>");
	}

	/**
	 * Four columns: index, name, value and label, matching writeProcOptionRow.
	 */
	protected void  writeProcOptionsHeader(StringBuffer sb)
	{
		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.procOptions.colIndex.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.procOptions.colName.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.procOptions.colValue.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.procOptions.colLabel.txt")).
			append("</th></tr>");
	}

	/**
	 * Writes one peer row; the first cell shows midTierIdx+1, so the caller passes zero-based
	 * indexes.
	 */
	protected void  writeOtherMidTierRow(StringBuffer sb,
		PeerWarrantyMidTierAppInfo midTierAppInfo, int midTierIdx )
	{
		// An empty or null failure reason is treated as a successful login; any other text is
		// shown as the result and the four status cells become the unknown text.
		String loginResult = midTierAppInfo.getFailedLoginReason();

		sb.append("<tr");
		// Rows alternate by index parity: 0 plain, 1 shaded, 2 plain, and so on, matching every
		// other row writer here.
		if ((midTierIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		// The indentation below belongs to this append chain, not to a nested block; the if/else
		// that follows appends the remaining cells.
		sb.append("><td>").
			append(midTierIdx+1).
			append("</td><td>").
			append(midTierAppInfo.getHost()).
			append("</td><td align=\"right\">").
			append(midTierAppInfo.getPort()).
			append("</td><td>");
			if (QueueClientUtil.isEmpty(loginResult))
			{
				sb.append(RB.getStringResource("jobStat.otherMidTiers.successfulLogin.txt")).
					append("</td><td>").
					append(midTierAppInfo.getIsRunningJCTSynch()?
					RB.getStringResource("jobStat.otherMidTiers.yes.txt"):
					RB.getStringResource("jobStat.otherMidTiers.no.txt")).
					append("</td><td>").
					append(midTierAppInfo.getJctSynchInterval()).
					append("</td><td>").
					append(midTierAppInfo.getCurrentBatchRunningCount()).
					append("</td><td>").
					append(midTierAppInfo.getCurrentBatchWaitingCount());
			}
			else
			{
				sb.append(loginResult).
					append("</td><td>").
					append(RB.getStringResource("jobStat.otherMidTiers.unknown.txt")).
					append("</td><td>").
					append(RB.getStringResource("jobStat.otherMidTiers.unknown.txt")).
					append("</td><td>").
					append(RB.getStringResource("jobStat.otherMidTiers.unknown.txt")).
					append("</td><td>").
					append(RB.getStringResource("jobStat.otherMidTiers.unknown.txt"));
			}
		sb.append("</td></tr>");
	}

	/**
	 * Writes one option row with four cells, using the same one-based numbering and striping as
	 * the other row writers.
	 */
	protected void  writeProcOptionRow(
		StringBuffer sb, SASOption midTierAppInfo, int midTierIdx )
	{
		sb.append("<tr");
		if ((midTierIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");

		// A null label becomes a non-breaking space so the label cell still holds content.
		String label = midTierAppInfo.getLabel();
		if (label == null)
		  label = "&nbsp;";

		sb.append("><td>").
			append(midTierIdx+1).
			append("</td><td>").
			append(midTierAppInfo.getName()).
			append("</td><td align=\"right\">").
			append(midTierAppInfo.getValue()).
			append("</td><td>").
			append(label).
			append("</td></tr>");
	}

	protected void  writeBatchDensityRow(
		StringBuffer sb, Object eventAudit, int midTierIdx )
	{
		sb.append("<tr");
		if ((midTierIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		sb.append("><td>").
			append(midTierIdx+1).
			append("</td></tr>");
	}

	/**
	 * Writes 15 columns, or 16 when isJobTrainView adds the leading train-type column;
	 * writeJobStatRow must get the same flag or the cells shift.
	 */
	protected void  writeJobStatHeader(StringBuffer sb, boolean isJobTrainView)
	{
		sb.append("<tr>");
			if (isJobTrainView)
			{
				sb.append("<th>").
					append(RB.getStringResource("jobStat.jobMonitor.colTrainType.txt")).
					append("</th>");
			}
			sb.append("<th>").
				append(RB.getStringResource("jobStat.jobMonitor.colNum.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colApp.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colJobName.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colRunDate.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colDoneDate.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colJobType.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colSubjectType.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colSubjectId.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colRunCode.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colUserId.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colLocale.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colWaitOnJobId.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colWaitOnJobType.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colPriority.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobMonitor.colJobId.txt")).
				append("</th></tr>");
	}

	/**
	 * Writes one job row. runCode must be non-null because equalsIgnoreCase is called on it in
	 * every path, and jobType must be non-null whenever a FINISHED row is linkable.
	 */
	protected void  writeJobStatRow(HttpServletRequest request, StringBuffer sb,
		JobStatus jobStat, int jobStatIdx, boolean allowJobStatusLink, boolean isJobTrainView)
	{
		String jobId = jobStat.getJobId();
		String runCode = jobStat.getRunCode();
		String appName = QueueClientUtil.getPrintValue(jobStat.getApplicationName());
		String jobName = QueueClientUtil.getPrintValue(jobStat.getJobName());
		String jobType = jobStat.getJobType();
		String subjectId = jobStat.getSubjectId();
		String subjectType = jobStat.getSubjectType();
		// This flag only adds the "PRE-" prefix to NOW and RESET run codes below.
		boolean isPreSubmitted = jobStat.getIsRunCodeOverridden();

		// Drops the application prefix from the job name, for example appName "App1" and jobName
		// "App1.Refresh" show "Refresh"; names without that exact prefix and dot stay unchanged.
		if (jobName.startsWith(appName + "."))
			jobName = jobName.substring(appName.length() + 1);

		sb.append("<tr");
		// The first row, index 0, gets the locomotive icon and every later row a train car icon;
		// the icons appear only in the train view.
		String iconToUse = "TrainCarIcon.gif";
		String keyToUse = "jobStat.jobMonitor.trainCar.txt";
		if (jobStatIdx == 0)
		{
			iconToUse = "LocomotiveIcon.gif";
			keyToUse = "jobStat.jobMonitor.locomotive.txt";
		}
		if ((jobStatIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		// The tooltip holds the job attributes one per line; it is HTML-escaped so quotes or angle
		// brackets in attribute values cannot end the title attribute early.
		sb.append(" title=\"").
			 append(escapeHtml(getJobAttrsForMultiLineToolTip(jobStat))).
			 append("\">");
			if (isJobTrainView)
			{
				sb.append("<td>");
				writeGraphic(request, sb, iconToUse, keyToUse);
				sb.append("</td>");
			}
			sb.append("<td>").
			append(jobStatIdx+1).
			append("</td><td>").
			append(appName).
			append("</td><td>").
			append(jobName).
			append("</td><td>").
			append(QueueClientUtil.getPrintValue(jobStat.getRunDate(), request.getLocale())).
			append("</td><td>").
			append(QueueClientUtil.getPrintValue(jobStat.getDoneDate(), request.getLocale())).
			append("</td><td>").
			append(QueueClientUtil.getPrintValue(jobType)).
			append("</td><td>").
			append(QueueClientUtil.getPrintValue(subjectType)).
			append("</td><td>");
			// The subject id cell may become a data lineage link; see writeSubjectIdContent for
			// the cases.
			writeSubjectIdContent(sb, jobType, subjectType, subjectId, jobId);
			sb.append("</td><td nowrap>");
				// runCode could have one of the following values:
				// LATER, SUBMITTED, RUNNING, FINISHED
				// NOW, RESET
				if (allowJobStatusLink && runCode.equalsIgnoreCase("LATER"))
				{
					// A LATER job with links allowed gets a ReleaseBatchJob link carrying the job
					// id, subject id, subject type, shortened job name and job type as query
					// parameters.
					writeLink(sb, runCode, "ReleaseBatchJob",
					"jobId", jobId, "subjectId", subjectId,
					"subjectType", subjectType, "jobName", jobName,
					"jobType", jobType);
				}
				else if (allowJobStatusLink && runCode.equalsIgnoreCase("FINISHED") &&
					jobType.equalsIgnoreCase("MARTREFRESH"))
				{
					// Only a FINISHED MARTREFRESH job gets the ResetBatchJob link; FINISHED jobs
					// of other types fall through to the plain display.
					writeLink(sb, runCode, "ResetBatchJob",
					"jobId", jobId, "subjectId", subjectId,
					"subjectType", subjectType, "jobName", jobName,
					"jobType", jobType);
				}
				else
				{
					// NOW and RESET show in grey; for a pre-submitted job the text reads, for
					// example, "PRE-NOW".
					if (runCode.equalsIgnoreCase("NOW") || runCode.equalsIgnoreCase("RESET"))
					{
						sb.append("<font color=\"gray\" face=\"italic\">");
						if (isPreSubmitted)
							sb.append("PRE-");
						sb.append(runCode);
						sb.append("</font>");
					}
					else if (runCode.equalsIgnoreCase("SUBMITTED"))
					{
						sb.append("<font color=\"brown\" face=\"italic\">");
						sb.append(runCode);
						sb.append("</font>");
					}
					else if (runCode.equalsIgnoreCase("RUNNING"))
					{
						// A RUNNING job with a next status code shows that code in orange instead
						// of the word RUNNING; without one it shows RUNNING in green.
						String specificRunCode = jobStat.getNextStatusCode();
						String color = "green";
						if (specificRunCode != null)
							color = "orange";
						sb.append("<font color=\"").
							append(color).
							append("\">");
						sb.append(specificRunCode!=null? specificRunCode:runCode);
						sb.append("</font>");
					}
					else if (runCode.equalsIgnoreCase("FINISHED"))
					{
						// A FINISHED job with a next status code shows that code in red; otherwise
						// the plain word FINISHED.
						String specificRunCode = jobStat.getNextStatusCode();
						if (specificRunCode != null)
						{
							sb.append("<font color=\"red\">").
								append(specificRunCode).
								append("</font>");
						}
						else
						{
							sb.append(runCode);
						}
					}
					else
					{
						// Any other run code, such as an unlinked LATER, is written as plain text.
						sb.append(runCode);
					}
				}

			sb.append("</td><td>").
			append(QueueClientUtil.getPrintValue(jobStat.getUserId())).
			append("</td><td>").
			append(QueueClientUtil.getPrintValue(jobStat.getJobLocale())).
			append("</td><td>").
			append(QueueClientUtil.getPrintValue(jobStat.getWaitOnJobId())).
			append("</td><td>").
			append(QueueClientUtil.getPrintValue(jobStat.getWaitOnJobType())).
			append("</td><td>").
			append(jobStat.getPriority()).
			append("</td><td>");
			// The job id links to ShowJobDetails only once a done date exists; running or waiting
			// jobs show it as plain text.
			if (jobStat.getDoneDate() != null)
				writeLink(sb, jobId, "ShowJobDetails", "jobId", jobId);
			else
				sb.append(jobId);
			sb.append("</td></tr>");
	}

	/**
	 * Writes the subject id as plain text unless the job is a MARTREFRESH whose subject id and
	 * subject type are non-null and whose type does not start with the AUTOMATED metadata name;
	 * only then does it write a ReportDataLineage link.
	 */
	private void  writeSubjectIdContent(StringBuffer sb, String jobType, String subjectType,
		String subjectId, String jobId)
	{
		if ((jobType == null) ||
			(subjectId == null) ||
			(! jobType.equalsIgnoreCase("MARTREFRESH")) ||
			(subjectType == null) ||
			subjectType.startsWith(EIType.AUTOMATED.getMetadataName()))
		{
			// A null subject id becomes a non-breaking space so the cell still holds content.
			sb.append((subjectId==null) ? "&nbsp;":subjectId);
		}
		else
		{
		  // show link to invoke report data lineage service
		  String reportType = "rptTypeRegular";
		  // The subject type picks the report type: the ANALYTICAL name gives rptTypeEIAnalytic,
		  // the THRESHOLD name gives rptTypeEIThreshold, and anything else keeps rptTypeRegular.
		  if (subjectType.equalsIgnoreCase(EIType.ANALYTICAL.getMetadataName()))
		  	reportType = "rptTypeEIAnalytic";
		  else if (subjectType.equalsIgnoreCase(EIType.THRESHOLD.getMetadataName()))
		  	reportType = "rptTypeEIThreshold";

		  // The extra parameters are packed into the analysisId value because writeLink appends
		  // values unencoded, for example subjectId "A1" and jobId "J9" give
		  // analysisId=A1&reportType=rptTypeRegular&jobId=J9&analysisType=<subjectType>.
		  StringBuilder params = new StringBuilder(64);
		  params.append(subjectId).
		  	append('&').
		  	append("reportType").
		  	append('=').
		  	append(reportType).
		  	append('&').
		  	append("jobId").
		  	append('=').
		  	append(jobId).
		  	append('&').
		  	append("analysisType").
		  	append('=').
		  	append(subjectType);
			writeLink(sb, subjectId, "ReportDataLineage", "analysisId", params.toString());
		}
	}

	/**
	 * Six columns, matching the main row of writeTaskStatRow and the six-column span of its error
	 * row.
	 */
	protected void  writeTaskStatHeader(StringBuffer sb)
	{
		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.jobTasks.taskNumber.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTasks.execStatus.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTasks.waittime.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTasks.runtime.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTasks.serverType.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTasks.taskClass.txt")).
			append("</th></tr>");
	}

	/**
	 * Writes one task row plus, when the task has a root error, a second row holding the error in
	 * red. getExecutionStatusCode must be non-null, because each status test calls
	 * equalsIgnoreCase on it.
	 */
	protected void  writeTaskStatRow(HttpServletRequest request,
		StringBuffer sb, TaskStatus taskStat, int taskStatIdx)
	{
		// Any status code other than ERROR, TASKWAIT, INPROGRESS or TASKCONNECT keeps the
		// completed icon.
		String iconToUse = "Task-complete.gif";
		String keyToUse = "jobStat.taskStat.completed.txt";
		if (taskStat.getExecutionStatusCode().equalsIgnoreCase("ERROR"))
		{
			iconToUse = "Task-error.gif";
			keyToUse = "jobStat.taskStat.error.txt";
		}
		else if (taskStat.getExecutionStatusCode().equalsIgnoreCase("TASKWAIT"))
		{
			iconToUse = "Task-waiting.gif";
			keyToUse = "jobStat.taskStat.waiting.txt";
		}
		else if (taskStat.getExecutionStatusCode().equalsIgnoreCase("INPROGRESS"))
		{
			iconToUse = "Task-in-progress.gif";
			keyToUse = "jobStat.taskStat.inProgress.txt";
		}
		else if (taskStat.getExecutionStatusCode().equalsIgnoreCase("TASKCONNECT"))
		{
			iconToUse = "Task-connecting1.gif";
			keyToUse = "jobStat.taskStat.connecting.txt";
		}

		// Both the task row and its optional error row use the same parity test, so they share a
		// background and read as one block.
		sb.append("<tr");
		if ((taskStatIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		sb.append(">").
			append("<td>").
			append(taskStatIdx+1).
			append("</td>").
			append("<td align=\"center\">");
			writeGraphic(request, sb, iconToUse, keyToUse);
			sb.append("</td><td>");
			// Wait and run times are written by QueueClientUtil.displayTimeUnits straight into sb
			// instead of being returned as strings.
			QueueClientUtil.displayTimeUnits(sb, taskStat.getTotalWaittime());
			sb.append("</td><td>");
			QueueClientUtil.displayTimeUnits(sb, taskStat.getTotalRuntime());
			sb.append("</td><td>").
			append(taskStat.getServerTypeName()).
			append("</td><td>");

			// A bullet marks tasks that belong to a task sequence, that is, tasks with a non-empty
			// owning sequence.
			if ( ! QueueClientUtil.isEmpty(taskStat.getOwningTaskSequence()))
			{
				writeGraphic(request, sb, "bullet.gif", null);
				sb.append("&nbsp;");
			}
			String className = taskStat.getClassName();
			// Class names containing "TaskSequence" are italicised; the same test is repeated
			// after the name so the closing tag matches the opening one.
			if (className.indexOf("TaskSequence") != -1)
				sb.append("<i>");
			sb.append(className);
			if (className.indexOf("TaskSequence") != -1)
				sb.append("</i>");
			sb.append("</td></tr>");
		// The error row spans all six columns so a long message does not widen any single column.
		if (taskStat.getRootError() != null)
		{
			sb.append("<tr");
			if ((taskStatIdx % 2) == 1)
				sb.append(" bgcolor=\"#D7D9F4\"");
			sb.append("><td colspan=\"6\"><font color=\"red\">").
				append(taskStat.getRootError()).
				append("</font></td></tr>");
		}
	}

	/**
	 * Eight columns, matching writeJobTypeStatsRow.
	 */
	protected void  writeJobTypeStatsHeader(StringBuffer sb)
	{
		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.jobTypeStats.colNum.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTypeStats.colJobType.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTypeStats.colCount.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTypeStats.colMin.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTypeStats.colMax.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTypeStats.colMean.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTypeStats.colMedian.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.jobTypeStats.colStdDev.txt")).
			append("</th></tr>");
	}

	/**
	 * Writes one job type statistics row; each duration is multiplied by 1000L to turn seconds
	 * into milliseconds for displayTimeStandard, for example 75 seconds is passed as 75000.
	 */
	protected void  writeJobTypeStatsRow(StringBuffer sb, BatchStats stats,
		int jobStatIdx, boolean allowJobStatusLink)
	{
		sb.append("<tr");
		if ((jobStatIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		sb.append("><td>").
			append(jobStatIdx+1).
			append("</td><td>");

		sb.append(QueueClientUtil.getPrintValue(stats.getJobType())).
			append("</td><td align=\"right\">").
			append(stats.getNumObs()).
			append("</td><td align=\"right\">").
			append(QueueClientUtil.displayTimeStandard(stats.getMinSecs() * 1000L, true)).
			append("</td><td align=\"right\">").
			append(QueueClientUtil.displayTimeStandard(stats.getMaxSecs() * 1000L, true)).
			append("</td><td align=\"right\">").
			append(QueueClientUtil.displayTimeStandard(stats.getMeanSecs() * 1000L, true)).
			append("</td><td align=\"right\">").
			append(QueueClientUtil.displayTimeStandard(stats.getMedianSecs() * 1000L, true)).
			append("</td><td align=\"right\">").
			append(QueueClientUtil.displayTimeStandard(stats.getStddevSecs() * 1000L, true)).
			append("</td></tr>");
	}

	/**
	 * Nine columns, plus an ancestry column when reportType is non-null; writeReportInfoRow must
	 * receive the same reportType or the cells shift.
	 */
	protected void  writeAutoUpdateReportsHeader(StringBuffer sb, String reportType)
	{
		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.colNum.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.name.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.analysisType.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.author.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.status.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.counter.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.analysisId.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.dataSelectionId.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.autoUpdateReport.runDate.txt"));
			// The open th tags of the last heading are closed by the "</th></tr>" appended after
			// this block, so both paths end the row correctly.
			if (reportType != null)
			{
				sb.append("</th><th>").
					append(RB.getStringResource("jobStat.autoUpdateReport.ancestry.txt"));
			}
			sb.append("</th></tr>");
	}

	/**
	 * Writes one report row, showing the status code as translated by
	 * SQLUtil.getAnalysisStatusForCode and the run date formatted for the request locale.
	 */
	protected void  writeReportInfoRow(HttpServletRequest request,
		StringBuffer sb, ReportInfo report, int reportIdx, String reportType)
	{
		sb.append("<tr");
		if ((reportIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		String analysisType = report.getAnalysisType();
		sb.append("><td>").
			append(reportIdx+1).
			append("</td><td>").
			append(report.getName()).
			append("</td><td>").
			append(analysisType).
			append("</td><td>").
			append(report.getAuthor()).
			append("</td><td>").
			append(SQLUtil.getAnalysisStatusForCode(report.getStatus())).
			append("</td><td align=\"right\">").
			append(report.getCounter()).
			append("</td><td>").
			append(report.getAnalysisId()).
			append("</td><td>").
			append(report.getDataSelectionId()).
			append("</td><td>").
			append(QueueClientUtil.getPrintValue(report.getRunDate(), request.getLocale()));

			// The ancestry cell appears only when reportType is non-null, matching the header.
			if (reportType != null)
			{
			  sb.append("</td><td>");
			  // As in writeSubjectIdContent, reportType and analysisType are packed into the
			  // analysisId value, for example
			  // analysisId=R7&reportType=rptTypeEIAnalytic&analysisType=<type>.
			  writeLink(sb, RB.getStringResource("jobStat.autoUpdateReport.ancestry.txt"),
			  	"AutoUpdateReportAncestry",
			  	"analysisId", report.getAnalysisId() + "&" +
			  	"reportType" + "=" + reportType + "&" +
			  	"analysisType" + "=" + analysisType);
			}
			sb.append("</td></tr>");
	}

	/**
	 * Returns the job attributes as "key=value" lines sorted by key with the comparator for the
	 * job's locale; any exception, such as a null map or a non-String value, yields the failure
	 * text instead.
	 */
	private String  getJobAttrsForMultiLineToolTip(JobStatus jobStat)
	{
		String toolTip = null;
		try
		{
			// Keys are copied into a list first, because Collections.sort needs a List and a key
			// set cannot be sorted in place.
			Map jobAttrs = jobStat.getJobAttributes();
			Set keySet = jobAttrs.keySet();
			Iterator keys = keySet.iterator();
			StringBuffer attrValues = new StringBuffer();
			List keysSorted = new ArrayList();
			while (keys.hasNext())
			{
				String key = (String)keys.next();
				keysSorted.add(key);
			}

			// sort the keys in the correct locale (that of the job)
			Collections.sort(keysSorted, WebUtil.getComparator(jobStat.getJobLocale(), true));

			int cnt = keysSorted.size();
			// Values are cast to String, so a non-String attribute value raises ClassCastException
			// and the whole tooltip falls back to the failure text.
			for (int i=0; i<cnt; i++)
			{
				String key = (String)keysSorted.get(i);
				String value = (String)jobAttrs.get(key);
				// The separator goes only between entries, for example {b=2, a=1} gives "a=1",
				// then the separator, then "b=2", with no trailing separator.
				if (attrValues.length() > 0)
					attrValues.append(QueueClientUtil.EL);
				attrValues.append(key).append("=").append(value);
			}
			toolTip = attrValues.toString();
		}
		catch (Exception e)
		{
			toolTip = RB.getStringResource("jobStat.jobMonitor.failedGetToolTip.txt");
		}
		return toolTip;
	}

	/**
	 * Passes null through unchanged; otherwise HtmlUtils.htmlEscape replaces characters such as <
	 * > & and quotes with entities, for example "a<b" becomes "a&lt;b".
	 */
	private static String  escapeHtml(String text)
	{
		return (text == null) ? null : HtmlUtils.htmlEscape(text);
	}

	/**
	 * Five columns.
	 */
	protected void  writeJobSummaryHeader(StringBuffer sb)
	{
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.jobSummaryListing.colLineNumber.txt")).append("</th>").append(EL);
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.jobSummaryListing.colUserId.txt")).append("</th>").append(EL);
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.jobSummaryListing.colType.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.jobSummaryListing.colName.txt")).append("</th>").append(EL);
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.jobSummaryListing.colRuntime.txt")).append("</th>").append(EL);
		sb.append("</tr>").append(EL);
	}

	/**
	 * The spanning row must add up to the column row below: 4 + 2 + 2 = 8 cells when showRunning
	 * is true, and 4 + 2 = 6 when it is false.
	 */
	protected void writeExecutionQueueInfoHeader(StringBuffer sb, boolean showRunning)
	{
		// spanning headings
		sb.append("<tr>");
			sb.append("<th colspan=\"4\">").
				append(RB.getStringResource("jobStat.configListing.spanExecQueues.txt")).
				append("</th>");
			if (showRunning)
			{
				sb.append("<th colspan=\"2\">").
					append(RB.getStringResource("jobStat.configListing.spanRuntime.txt")).
					append("</th>");
			}
			sb.append("<th colspan=\"2\">").
				append(RB.getStringResource("jobStat.configListing.spanConfig.txt")).
				append("</th>");
		sb.append("</tr>");

		// normal headings
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configListing.colIndex.txt")).append("</th>").append(EL);
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configListing.colHeadAppServer.txt")).append("</th>").append(EL);
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configListing.colHeadServerType.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configListing.colHeadLogicalServer.txt")).append("</th>").append(EL);

		// The two running-thread columns appear only when showRunning is true, matching the
		// optional span above and the optional cells in writeExecutionQueueInfo.
		if (showRunning)
		{
			sb.append("<th>").append(RB.getStringResource(
				"jobStat.configListing.colHeadRunningTasks.txt")).append("</th>").append(EL);

			sb.append("<th>").append(RB.getStringResource(
				"jobStat.configListing.colHeadMaxRunningTasks.txt")).append("</th>").append(EL);
		}
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configListing.colHeadMinThreads.txt")).append("</th>").append(EL);

		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configListing.colHeadMaxThreads.txt")).append("</th>").append(EL);
		sb.append("</tr>").append(EL);										
	}

	/**
	 * Writes one execution queue row whose cell count follows showRunning exactly as the header
	 * does; the index cell shows idx+1.
	 */
	protected void writeExecutionQueueInfo(
		StringBuffer sb, ExecutionQueueInfo serverConfig, int idx, boolean showRunning)
	{
		String serverType = serverConfig.getIsInteractive() ?
            RB.getStringResource("jobStat.configListing.jobTypeInteractive.txt") :
            RB.getStringResource("jobStat.configListing.jobTypeBatch.txt");
        String serverContextName = serverConfig.getServerContextName();

        // A null server context name is shown as the all-contexts label.
        if (serverContextName == null)
            serverContextName = RB.getStringResource("jobStat.allServerContextsName.txt");

		// The trailing space in "<tr " leaves two spaces before bgcolor on striped rows, which
		// HTML ignores.
		sb.append("<tr ");
		if ((idx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
        sb.append("><td>").
           append(""+(idx+1));
           sb.append("</td><td>").append(serverContextName).append("</td>").append(EL);
           sb.append("<td>").append(serverConfig.getServerName()).append("</td>").append(EL);
           sb.append("<td>").append(serverType).append("</td>");

		if (showRunning)
		{
		    sb.append("<td align=\"right\">").append(serverConfig.getRunningThreads()).append("</td>").append(EL);
            sb.append("<td align=\"right\">").append(serverConfig.getMaxRunningThreads()).append("</td>").append(EL);
		}
		sb.append("<td align=\"right\">").append(serverConfig.getMinThreads()).append("</td>").append(EL);
        sb.append("<td align=\"right\">").append(serverConfig.getMaxThreads()).append("</td>").append(EL);
        sb.append("</tr>").append(EL);
	}

	/**
	 * Four columns, matching writeDiagnosticTestResultInfo.
	 */
	protected void writeDiagnosticTestResultInfoHeader(StringBuffer sb)
	{
		sb.append("<tr><th>").append(RB.getStringResource(
			"jobStat.configTestResults.serverCol1.txt")).append("</th>").append(EL);
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configTestResults.serverCol2.txt")).append("</th>").append(EL);
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configTestResults.serverCol3.txt")).append("</th>").append(EL);
		sb.append("<th>").append(RB.getStringResource(
			"jobStat.configTestResults.serverCol4.txt")).append("</th>");
		sb.append("</tr>").append(EL);
	}

	/**
	 * counter is printed as given, not plus one, so callers pass the display number.
	 */
	protected void writeDiagnosticTestResultInfo(
		StringBuffer sb, TestResultInfo testResult, int counter)
	{
		// Despite its name, this local holds the passed or failed label chosen from getTestStatus.
		String jobType = testResult.getTestStatus() ?
       RB.getStringResource("jobStat.configTestResults.passed.txt") :
       RB.getStringResource("jobStat.configTestResults.failed.txt");

		sb.append("<tr><td>").append(counter).append("</td>").append(EL);
		sb.append("<td>").append(testResult.getTestName()).append("</td>").append(EL);
		sb.append("<td>").append(testResult.getTestResult()).append("</td>").append(EL);
		sb.append("<td>").append(jobType).append("</td>");
			sb.append("</tr>").append(EL);
	}

	// show stuff specific to whatever stats impl comes in...
	protected void  writeSideBySideStatDumps(HttpServletRequest request,
		StringBuffer sb, String actionNamePrev, String actionNameNext,
		StatisticsJobBase statsCum, StatisticsJobBase statSnapshot)
	{
		// Writes a two-column row pair: cumulative statistics on the left, a snapshot on the
		// right, with optional previous and next arrow links around the snapshot title; statsCum
		// must be non-null because its toString is always called.
		String snapshotColumnTitle = null;
		if (statSnapshot != null)
		{
			snapshotColumnTitle = MessageFormat.format(
			  RB.getStringResource("jobStat.runtimeStats.colSnapshot.fmt.txt"),
			  statSnapshot.getCreated());
		}
		else
		{
			snapshotColumnTitle = RB.getStringResource("jobStat.runtimeStats.colNoSnapshot.txt");
		}

		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.runtimeStats.colCum.txt")).
			append("</th><th>");
			// Each arrow appears only when its action name is non-null, so the first and last
			// snapshots show one arrow or none.
			if (actionNamePrev!=null)
			{
				writeGraphicLink(request, sb, "PrevArrows.gif",
					"jobStat.navigate.previous.txt", actionNamePrev);
			}
			sb.append("&nbsp;").
			append(snapshotColumnTitle).
			append("&nbsp;");
			if (actionNameNext!=null)
			{
				writeGraphicLink(request, sb, "NextArrows.gif",
					"jobStat.navigate.next.txt",
					actionNameNext);
			}
		sb.append("</th></tr>");

		// Both dumps are placed in pre blocks so the line breaks and spacing of their toString
		// output are kept.
		sb.append("<tr><td valign=\"top\">");
			sb.append("<pre>").append(EL);
				sb.append(statsCum.toString()).append(EL);
			sb.append("</pre>").append(EL);
		sb.append("</td><td valign=\"top\">");
			sb.append("<pre>").append(EL);
			if (statSnapshot != null)
				sb.append(statSnapshot.toString()).append(EL);
			else
				sb.append(RB.getStringResource("jobStat.notAvailable.txt"));
			sb.append("</pre>").append(EL);
		sb.append("</td></tr>");
	}

	/**
	 * Writes each comment as a note, then a break, then the log file table built from the result
	 * list.
	 */
	protected void  formatDateJobLogListing(HttpServletRequest request, StringBuffer sb,
		ResultsAndComments resultsAndComments, String fileOperation)
	{
		List comments = resultsAndComments.getComments();
		for (int commentIdx=0; commentIdx < comments.size(); commentIdx++)
		{
			String comment = (String)comments.get(commentIdx);
			writeNote(request, sb, comment);
		}
		sb.append("<br>");

		// The results are cast to a raw List; the three-argument overload then expects its
		// elements to be LogFileInfo.
		List jobLogFiles = (List)resultsAndComments.getResults();
		formatDateJobLogListing(sb, jobLogFiles, fileOperation);
	}

	/**
	 * Shows the user column by default.
	 */
	protected void  formatDateJobLogListing(
		StringBuffer sb, List<LogFileInfo> jobLogFiles, String fileOperation)
	{
		formatDateJobLogListing(sb, jobLogFiles, fileOperation, true);
	}

	/**
	 * Writes one table of log files with one row per entry, or a single no-data row spanning 3 or
	 * 2 columns to match the header.
	 */
	protected void  formatDateJobLogListing(
		StringBuffer sb, List<LogFileInfo> jobLogFiles, String fileOperation,
		boolean showUserColumn)
	{
		writeStartTable(sb);

		writeFileInfoHeader(sb, showUserColumn);

		if (jobLogFiles.size() == 0)
		{
			writeEmptyTableRow(sb, showUserColumn ? 3 : 2);
		}
		else
		{
			// Rows are striped by their position in jobLogFiles.
			for (int fileInfoIdx=0; fileInfoIdx < jobLogFiles.size(); fileInfoIdx++)
			{
				LogFileInfo info = jobLogFiles.get(fileInfoIdx);
				writeFileInfoRow(sb, info, fileInfoIdx, fileOperation, showUserColumn);
			}
		}
		writeEndTable(sb);
	}

	/**
	 * Writes the orphaned item table with its heading row, the title in bold, and then one row per
	 * item or a no-data row.
	 */
	protected void  formatOrphanedDataListing(
		StringBuffer sb, String title, List orphanedDataItems, boolean isOmrObject)
	{
		writeStartTable(sb);

		writeOrphanedDataHeader(sb, isOmrObject);

		writeBoldLine(sb, title);

		if (orphanedDataItems.size() == 0)
		{
			writeEmptyTableRow(sb, 4);
		}
		else
		{
			for (int itemIdx=0; itemIdx < orphanedDataItems.size(); itemIdx++)
			{
				// Elements must be OrphanedDataItem; any other type raises ClassCastException.
				OrphanedDataItem item = (OrphanedDataItem)orphanedDataItems.get(itemIdx);
				writeOrphanedDataItemRow(sb, item, itemIdx, isOmrObject);
			}
		}
		writeEndTable(sb);
	}

	/**
	 * Lists only the migrated analyses flagged as errors, numbered 1..n by failure order rather
	 * than by list position; if none failed, a single no-data row spans the four columns.
	 */
	protected void  writeMigrationErrors(StringBuffer sb, List migrationObjects)
	{
		writeHeading(sb, 4, "jobStat.reExecuteMigratedAnalysisDefinitions.failedMigrations.txt");
		writeStartTable(sb);
		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.reExecuteMigratedAnalysisDefinitions.counter.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.reExecuteMigratedAnalysisDefinitions.colOwnerName.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.reExecuteMigratedAnalysisDefinitions.colAnalysisId.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.reExecuteMigratedAnalysisDefinitions.colAnalysisType.txt")).
			append("</th></tr>").append(EL);
		// failedCount serves as both the row number and the test for the empty-table row written
		// after the loop.
		int failedCount = 0;
		int cnt = migrationObjects.size();
		for (int i=0; i<cnt; i++)
		{
			MigratedAnalysisInfo ai = (MigratedAnalysisInfo)migrationObjects.get(i);
			// Entries that are not errors are skipped entirely, so an all-success list gives only
			// the header and the no-data row.
			if (ai.isError())
			{
				failedCount++;
				sb.append("<tr><td>").append(failedCount).
					append("</td><td>").append(ai.getOwningUserUniqueName()).
					append("</td><td>").append(ai.getColumnValue("s_reportid")).
					append("</td><td>").append(ai.getAnalysisType()).
					append("</td></tr>").append(EL);
			}
		}
		if (failedCount == 0)
			writeEmptyTableRow(sb, 4);
		writeEndTable(sb);
	}

	/**
	 * The third column is the description for objects flagged isOmrObject and the owner for all
	 * others; writeOrphanedDataItemRow must receive the same flag.
	 */
	protected void  writeOrphanedDataHeader(StringBuffer sb, boolean isOmrObject)
	{
		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.orphanedData.colId.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.orphanedData.colName.txt")).
			append("</th><th>");
			if (isOmrObject)
			{
				sb.append(RB.getStringResource("jobStat.orphanedData.colDescription.txt"));
			}
			else
			{
				sb.append(RB.getStringResource("jobStat.orphanedData.colOwner.txt"));
			}
			sb.append("</th></tr>").append(EL);
	}

	/**
	 * Unlike the other row writers, the first cell holds the item's key id, not a row number.
	 */
	protected void  writeOrphanedDataItemRow(
		StringBuffer sb, OrphanedDataItem item, int fileInfoIdx, boolean isOmrObject)
	{
		sb.append("<tr");
		if ((fileInfoIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		sb.append("><td>").
			append(QueueClientUtil.getPrintValue(item.getKeyId())).
			append("</td><td>").
			append(item.getName()).
			append("</td><td>");
			if (isOmrObject)
			{
				sb.append(QueueClientUtil.getPrintValue(item.getDescription()));
			}
			else
			{
				sb.append(QueueClientUtil.getPrintValue(item.getOwner()));
			}
			sb.append("</td></tr>").append(EL);
	}

	/**
	 * Writes the connection error table with one row per ConnectionErrorDescriptor, or a no-data
	 * row spanning its four columns.
	 */
	protected void  formatServerConnectionListing(
		StringBuffer sb, HttpServletRequest request, List serverConnectErrors)
	{
		writeStartTable(sb);

		writeServerConnectionErrorsHeader(sb);

		if (serverConnectErrors.size()==0)
		{
			writeEmptyTableRow(sb, 4);
		}
		else
		{
			for (int errorIdx=0; errorIdx < serverConnectErrors.size(); errorIdx++)
			{
				ConnectionErrorDescriptor info = (ConnectionErrorDescriptor)serverConnectErrors.get(errorIdx);
				writeServerConnectionErrorsRow(sb, request, info, errorIdx);
			}
		}
		writeEndTable(sb);
	}

	/**
	 * Writes each comment as a note, then the per-user listing built from the results.
	 */
	protected void  formatByUserJobLogListing(HttpServletRequest request, StringBuffer sb,
		ResultsAndComments resultsAndComments, String fileOperation)
	{
		List comments = resultsAndComments.getComments();
		for (int commentIdx=0; commentIdx < comments.size(); commentIdx++)
		{
			String comment = (String)comments.get(commentIdx);
			writeNote(request, sb, comment);
		}

		List jobLogFiles = (List)resultsAndComments.getResults();
		formatByUserJobLogListing(request, sb, jobLogFiles, fileOperation);
	}

	/**
	 * Writes an index of user links followed by one table per run of consecutive entries with the
	 * same user id, compared case-insensitively. The list is expected to be grouped by user: for
	 * users A, A, B the index shows A and B, and two tables follow.
	 */
	protected void  formatByUserJobLogListing(HttpServletRequest request, StringBuffer sb,
		List jobLogFiles, String fileOperation)
	{
		// First pass: builds the index, adding a link each time the user id differs from the
		// previous entry's.
		sb.append("<ul>").append(EL);
		String currentUserId = null;
		for (int fileInfoIdx=0; fileInfoIdx < jobLogFiles.size(); fileInfoIdx++)
		{
			LogFileInfo info = (LogFileInfo)jobLogFiles.get(fileInfoIdx);
			String userId = info.getUserId();
			if (currentUserId==null || (! currentUserId.equalsIgnoreCase(userId)))
			{
				currentUserId = userId;
				sb.append("<li><a href=\"#").append(userId).append("\">").
				  append(userId).append("</a></li>");
			}
		}
		sb.append("</ul>").append(EL);

		// An empty list still gets one table with a header and a no-data row spanning its three
		// columns.
		if (jobLogFiles.size() == 0)
		{
			writeStartTable(sb);
			writeFileInfoHeader(sb);
			writeEmptyTableRow(sb, 3);
			writeEndTable(sb);
		}
		else
		{
			// Second pass: resets the tracker so the first entry always opens a table.
			currentUserId = null;
			for (int fileInfoIdx=0; fileInfoIdx < jobLogFiles.size(); fileInfoIdx++)
			{
				LogFileInfo info = (LogFileInfo)jobLogFiles.get(fileInfoIdx);
				String userId = info.getUserId();
				if (currentUserId==null || (! currentUserId.equalsIgnoreCase(userId)))
				{
					// Closes the previous user's table before opening the next; the table of the
					// last user is closed after the loop.
					if (currentUserId!=null)
						writeEndTable(sb);
					currentUserId = userId;
					// The named anchor is the target of the matching index link written in the
					// first pass.
					sb.append("<h4><a name=\"").append(userId).append("\"/>").
					  append(userId).append("</h4>").append(EL);
					writeStartTable(sb);
					writeFileInfoHeader(sb);
				}
				// fileInfoIdx counts across the whole list, so striping continues from one user's
				// table into the next; in A, A, B the B row has index 2 and is unshaded.
				writeFileInfoRow(sb, info, fileInfoIdx, fileOperation);
			}
			writeEndTable(sb);
		}
	}

	/**
	 * Includes the user column by default.
	 */
	protected void  writeFileInfoHeader(StringBuffer sb)
	{
		writeFileInfoHeader(sb, true);
	}
	/**
	 * Two or three columns: an optional user id, then modified time and file name.
	 */
	protected void  writeFileInfoHeader(StringBuffer sb, boolean showUserColumn)
	{
		sb.append("<tr><th>");
		if (showUserColumn)
		{
			sb.append(RB.getStringResource("jobStat.jobLog.colUserId.txt")).append("</th><th>");
		}
		sb.append(RB.getStringResource("jobStat.jobLog.colModified.txt")).append("</th><th>").
			append(RB.getStringResource("jobStat.jobLog.colFileName.txt")).
			append("</th></tr>").append(EL);
	}

	/**
	 * Includes the user column by default.
	 */
	protected void  writeFileInfoRow(StringBuffer sb, LogFileInfo info, int fileInfoIdx, String fileOperation)
	{
		writeFileInfoRow(sb, info, fileInfoIdx, fileOperation, true);
	}
	/**
	 * Writes one log file row; the file name links to fileOperation with the file path passed as
	 * the LogFile parameter.
	 */
	protected void  writeFileInfoRow(StringBuffer sb, LogFileInfo info, int fileInfoIdx, String fileOperation,
		boolean showUserColumn)
	{
		sb.append("<tr");
		if ((fileInfoIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		sb.append("><td>");
		if (showUserColumn)
		{
			sb.append(info.getUserId()).append("</td><td>");
		}
		// getModified is treated as epoch milliseconds, and Date.toString formats it with the
		// JVM's default time zone and a fixed English pattern, not the request locale.
		sb.append(new Date(info.getModified()).toString()).append("</td><td>");
			writeLink(sb, info.getFileName(), fileOperation, "LogFile", info.getFilePath());
			sb.append("</td></tr>").append(EL);
	}

	/**
	 * Four columns, matching writeServerConnectionErrorsRow.
	 */
	protected void  writeServerConnectionErrorsHeader(StringBuffer sb)
	{
		sb.append("<tr><th>").
			append(RB.getStringResource("jobStat.serverConnectionErrors.colDate.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.serverConnectionErrors.colMessage.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.serverConnectionErrors.colClassName.txt")).
			append("</th><th>").
			append(RB.getStringResource("jobStat.serverConnectionErrors.colContext.txt")).
			append("</th></tr>").append(EL);
	}

	/**
	 * Writes one error row; the date is formatted for the request locale and the index only
	 * decides striping.
	 */
	protected void  writeServerConnectionErrorsRow(StringBuffer sb, 
		HttpServletRequest request, ConnectionErrorDescriptor info, int fileInfoIdx)
	{
		sb.append("<tr");
		if ((fileInfoIdx % 2) == 1)
			sb.append(" bgcolor=\"#D7D9F4\"");
		sb.append("><td>").
			append(QueueClientUtil.getPrintValue(info.getDateTime(), request.getLocale())).
			append("</td><td>").
			append(info.getMessage()).
			append("</td><td>").
			append(info.getClassName()).
			append("</td><td>").
			append(info.getContext()).
			append("</td></tr>").append(EL);
	}

	/**
	 * Reads the LogFile request parameter and delegates; the delegate catches its own exceptions,
	 * so it returns either null or an error page.
	 */
	protected StringBuffer  getMetaMessageLog(WarrantyAnalysisApplication warrantyApp,
		HttpServletRequest request, HttpServletResponse response)
	{
		StringBuffer sb = null;
		try
		{
			// get path of log to retrieve from the request
			String filePath = request.getParameter("LogFile");
			return getMetaMessageLog(warrantyApp, request, response, filePath);
		}
		catch (Exception e)
		{
			sb = writeErrorPage(request, e, "jobStat.getLog.title.txt");
			return sb;
		}
	}

	/**
	 * Streams the message log page straight to the response and returns null on success, so a null
	 * result tells the caller the response is already written; on failure it returns an error page
	 * buffer instead.
	 */
	protected StringBuffer  getMetaMessageLog(WarrantyAnalysisApplication warrantyApp,
		HttpServletRequest request, HttpServletResponse response, String filePath)
	{
		StringBuffer sb = null;
		try
		{
			// filePath must be non-null, because the File constructor throws NullPointerException
			// for null and that also ends in the error page.
			File logFile = new File(filePath);

			// send the contents of the file back using an output stream
			response.setContentType("text/html");
			ServletOutputStream out = response.getOutputStream();

			sb = new StringBuffer();

			startHtmlSyntax(sb, "jobStat.getMetaMessages.title.txt");

			writeTitle(request, sb, "jobStat.getMetaMessages.title.txt");

			doLogFileWriteInternals(logFile, filePath, request, out, sb);

			// Clearing sb is what makes the method return null once the page has been written to
			// the stream.
			sb = null;
		}
		catch (Exception e)
		{
			sb = writeErrorPage(request, e, "jobStat.getLog.title.txt");
		}
		return sb;
	}

	/**
	 * Reads the LogFile request parameter and delegates, returning the delegate's null or error
	 * page buffer.
	 */
	protected StringBuffer  getJobLog(WarrantyAnalysisApplication warrantyApp,
		HttpServletRequest request, HttpServletResponse response)
	{
		StringBuffer sb = null;
		try
		{
			// get path of log to retrieve from the request
			String filePath = request.getParameter("LogFile");
			return getJobLog(warrantyApp, request, response, filePath);
		}
		catch (Exception e)
		{
			sb = writeErrorPage(request, e, "jobStat.getLog.title.txt");
			return sb;
		}
	}

	/**
	 * Same flow as getMetaMessageLog, but the page also gets a Top anchor, a link to a Bottom
	 * anchor and an empty div with id DocTOC ahead of the log text.
	 */
	protected StringBuffer  getJobLog(WarrantyAnalysisApplication warrantyApp,
		HttpServletRequest request, HttpServletResponse response, String filePath)
	{
		StringBuffer sb = null;
		try
		{
			File logFile = new File(filePath);

			// send the contents of the file back using an output stream
			response.setContentType("text/html");
			ServletOutputStream out = response.getOutputStream();

			sb = new StringBuffer();

			startHtmlSyntax(sb, "jobStat.getLog.title.txt");
			// The named Top anchor is written before the title so it marks the very start of the
			// body.
			sb.append("<a name=\"Top\"/>").append(EL);
			writeTitle(request, sb, "jobStat.getLog.title.txt");
			sb.append("<p><a href=\"#Bottom\">").append(RB.getStringResource("jobStat.getLog.anchorBottom.txt")).
				append("</a></p>");

			sb.append("<div id=\"DocTOC\"></div>").append(EL);

			doLogFileWriteInternals(logFile, filePath, request, out, sb);

			// A null result again means the page went out through the output stream.
			sb = null;
		}
		catch (Exception e)
		{
			sb = writeErrorPage(request, e, "jobStat.getLog.title.txt");
		}
		return sb;
	}

	/**
	 * Writes the whole page to out: the header built so far in sb, then the log file escaped
	 * inside a pre block, then the footer. If the file does not exist, a note replaces the pre
	 * block. A path outside the job log directory throws QueuingException before anything is
	 * written.
	 */
	private void  doLogFileWriteInternals(
		File logFile, String filePath, 
		HttpServletRequest request, ServletOutputStream out, 
		StringBuffer sb)
		throws IOException, QueuingException
	{
		// only a file inside the job log directory is shown
		String logRoot = QueueUtil.getJobLogDirectoryPath().getCanonicalPath() + File.separator;
		// Canonical paths resolve ".." segments and symbolic links before the prefix test, and the
		// trailing separator keeps a sibling such as "/logs/jobsOld/x" from matching a root of
		// "/logs/jobs".
		if ( ! logFile.getCanonicalPath().startsWith(logRoot))
			throw new QueuingException("Log file [" + filePath + "] lies outside the log directory");
		// For a missing file, the escaped path is written into a note in the same buffer, which is
		// then closed and written out once below.
		if ( ! logFile.exists())
		{
			writeNote(request, sb, MessageFormat.format(
				RB.getStringResource("jobStat.jobLog.logFileDoesNotExist.fmt.txt"), escapeHtml(filePath)));
		}
		else
		{
			// The pre block opens here so the streamed file text keeps its line breaks and
			// spacing.
			sb.append("<pre>").append(EL);

			// write out the first chunk
			out.write(sb.toString().getBytes());
			// Only the local reference is cleared; the header has already been written out as
			// bytes in the platform default charset.
			sb = null;
			
			// attempt to chunk large content out as needed
			byte[] readBuf = new byte[1024];
			// The file is read in 1024-byte chunks so a large log is never held in memory as a
			// whole.
			int count = 0;
			// try-with-resources closes the stream even if writing to the response throws.
			try (FileInputStream fis = new FileInputStream(filePath))
			{
				count = fis.read(readBuf);
				// read returns -1 at end of file, which ends the loop; a count of 0 would end it
				// too.
				while (count > 0)
				{
					// Only the first count bytes of the buffer are valid, since the last read of a
					// file is usually shorter than 1024 bytes.
					writeEscaped(out, readBuf, count);
					count = fis.read(readBuf);
				}
			}
			// A fresh buffer holds the closing part, because the header buffer was given up after
			// being written.
			sb = new StringBuffer();

			// write out the last chunk
			sb.append("</pre>").append(EL);
		}

		finishHtmlSyntax(sb);

		// write closing tags etc
		out.write(sb.toString().getBytes());
	}

	/**
	 * Escapes one chunk byte by byte, writing each run of ordinary bytes unchanged and each of < >
	 * & " ' as its entity. For "a<b" with count 3 it writes "a", then "&lt;", then "b". These five
	 * characters are single ASCII bytes, and UTF-8 multibyte sequences contain no ASCII bytes, so
	 * escaping never splits a character, even at a chunk boundary.
	 */
	private static void writeEscaped(ServletOutputStream out, byte[] buf, int count)
		throws IOException
	{
		// start marks the first byte not yet written.
		int start = 0;
		for (int i = 0; i < count; i++)
		{
			String rep;
			switch (buf[i])
			{
				case '<': rep = "&lt;"; break;
				case '>': rep = "&gt;"; break;
				case '&': rep = "&amp;"; break;
				case '"': rep = "&quot;"; break;
				case '\'': rep = "&#39;"; break;
				// Ordinary bytes only advance the loop; they are written later as part of a run.
				default: continue;
			}
			// Writes the run before the special byte, which may be empty when two special bytes
			// are adjacent.
			out.write(buf, start, i - start);
			out.write(rep.getBytes());
			start = i + 1;
		}
		// Writes the tail after the last special byte, or the whole chunk when it held none.
		out.write(buf, start, count - start);
	}

	/**
	 * Opens a page that reloads itself every secondsToWait seconds; zero or less gives no refresh.
	 */
	protected void  startHtmlSyntax(StringBuffer sb, String titleKey, int secondsToWait)
	{
		startHtmlSyntax(sb, titleKey, secondsToWait, null);
	}
	protected void  startHtmlSyntax(StringBuffer sb, String titleKey,
		int secondsToWait, String refreshUrl)
	{
		sb.append("<html>").append(EL);
			sb.append("<head>").append(EL);
				sb.append("<title>").append(RB.getStringResource(titleKey)).
					append("</title>").append(EL);

				// A refresh URL takes precedence over the seconds value, so both cannot apply at
				// once.
				if (refreshUrl!=null)
				{
					// write meta-refresh
					writeMetaRefresh(sb, refreshUrl);
				}
				else if (secondsToWait>0)
				{
					// write meta-refresh
					writeMetaRefresh(sb, secondsToWait);
				}
			sb.append("</head>").append(EL);
			sb.append("<body>").append(EL);
	}

	/**
	 * No refresh and no focus field; the nulls select the String overload, because an int
	 * parameter cannot take null.
	 */
	protected void  startHtmlSyntax(StringBuffer sb, String titleKey)
	{
		startHtmlSyntax(sb, titleKey, null, null);
	}

	/**
	 * Opens html, head with title and optional immediate redirect, and body; with setFocusToField
	 * such as "loginForm.UserId", the body gets an onLoad handler focusing that form field.
	 */
	protected void  startHtmlSyntax(StringBuffer sb, String titleKey,
		String refreshUrl, String setFocusToField)
	{
		sb.append("<html>").append(EL);
			sb.append("<head>").append(EL);
				sb.append("<title>").append(RB.getStringResource(titleKey)).
					append("</title>").append(EL);

				if (refreshUrl!=null)
				{
					// write meta-refresh
					writeMetaRefresh(sb, refreshUrl);
				}
			sb.append("</head>").append(EL);
			// The field path is inserted into the script unquoted, so it must be a valid
			// form.field path for the document object.
			if (setFocusToField!=null)
			{
				sb.append("<body onLoad=\"javascript:document.")
				  .append(setFocusToField)
				  .append(".focus();\"").append(EL);
			}
			else
			{
				sb.append("<body>").append(EL);
			}
	}

	/**
	 * Full title with the menu and logout links.
	 */
	protected void  writeTitle(HttpServletRequest request,
		StringBuffer sb, String titleKey)
	{
		writeTitle(request, sb, titleKey, true, true);
	}

	/**
	 * Title with the logout link always shown and the menu link shown only when haveOperations is
	 * true.
	 */
	protected void  writeTitleAndSubtitle(HttpServletRequest request,
		StringBuffer sb, String subTitleKey, boolean haveOperations)
	{
		writeTitle(request, sb, subTitleKey, haveOperations, true);
	}

	/**
	 * Writes the logo heading, then, when haveLogout is true, a status bar with links, the job
	 * control table synch status, the version and the user name, and finally an optional h3
	 * subtitle.
	 */
	protected void  writeTitle(HttpServletRequest request,
		StringBuffer sb, String subTitleKey, boolean haveOperations,
		boolean haveLogout)
	{
		// A value of zero covers both "never ran" and "could not be read", and both produce the
		// has-not-run-yet message.
		long lastTimeJctSynchRan; // a time of zero means it never ran
		int jctSynchMinutesInterval =
			Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getNumericValue();
		// The session object is read from the "APSessionObj" attribute; it may be null on the
		// login page, which is handled by the catch below and by skipping the status bar.
		WarrantyAnalysisApplication warrantyApp = (WarrantyAnalysisApplication)
			request.getSession().getAttribute( "APSessionObj" );

		// Any failure, including a missing session object, is treated as the synch never having
		// run rather than failing the page.
		try
		{
			QueueManagerProxy proxy = warrantyApp.getQueueManager();
			lastTimeJctSynchRan = proxy.getLastTimeJobControlTableSynchRan();
		}
		catch (Exception e)
		{
			// could not retrieve last time synch ran
			lastTimeJctSynchRan = 0;
		}
		// An interval of zero or less keeps the not-running message whatever the last run time.
		String synchMessage = RB.getStringResource("jctSynch.notRunning.txt");
		if (jctSynchMinutesInterval > 0)
		{
			// For example, interval 15 with no recorded run formats the has-not-run-yet text with
			// 15; with a recorded run, the date is formatted for the request locale and passed
			// together with 15.
			if (lastTimeJctSynchRan==0)
			{
				synchMessage = MessageFormat.format(RB.getStringResource("jctSynch.hasNotRunYet.fmt.txt"),
					new Integer(jctSynchMinutesInterval));
			}
			else
			{
				Date lastRanDT = new Date(lastTimeJctSynchRan);
				String ranMsg =
					QueueClientUtil.getPrintValue(lastRanDT, request.getLocale());
				synchMessage = MessageFormat.format(RB.getStringResource("jctSynch.lastRan.fmt.txt"),
					ranMsg, new Integer(jctSynchMinutesInterval));
			}
		}

		// A QueuingException while reading the version falls back to the not-available text from
		// the queue API's own resource class.
		String implementationVersion;
		try
		{
			implementationVersion = ImplementationVersion.getImplementationVersion();
		}
		catch (QueuingException e)
		{
			implementationVersion = com.ralnoro.analytics.mfg.queueapi.client.RB.getStringResource("Version.notAvailable.txt");
		}

		// The logo links to JobStatus with no Do parameter, because the doParamName passed is
		// null.
		sb.append("<b><font size=\"6\">");
			writeGraphicLink(request, sb, "SAS_med_BW-K_mac.gif",
				"jobStat.copyright.txt", null);
			sb.append("&nbsp;");
			// The page title embeds the server name of the request.
			String hostName = request.getServerName();
			sb.append(MessageFormat.format(
				RB.getStringResource("jobStat.appTitle.fmt.txt"),
				hostName));
		sb.append("</font></b><br>").append(EL);

		// The status bar needs a non-null session object, because it reads the user's unique name
		// from it.
		if (haveLogout)
		{
			writeStartTable(sb, "100", true, false);
			{
				sb.append("<tr bgcolor=\"#D7D9F4\"><td>");
					if (haveOperations)
					{
						sb.append("&nbsp;&nbsp;");
							// writeLink with a null operation writes href="JobStatus" with no
							// query string.
							writeLink(sb, "jobStat.menuTitle.txt", null);
					}
					if (haveLogout)
					{
						sb.append("&nbsp;&nbsp;");
							writeLink(sb, "jobStat.logoutTitle.txt", "Logout");
					}
				sb.append("</td><td>");
					sb.append(synchMessage);
				sb	.append("</td>")
					.append("<td width=\"5%\" nowrap>&nbsp;&nbsp;")
					.append(implementationVersion)
					.append("&nbsp;&nbsp;</td>")
					.append("</td>")
					.append("<td width=\"5%\">&nbsp;&nbsp;")
					.append(warrantyApp.getSessionInfo().getUserUniqueName())
					.append("&nbsp;&nbsp;</td></tr>");
			}
			writeEndTable(sb);
			sb.append("<br>");
		}

		// A null subTitleKey writes no heading, which getMenu relies on.
		if (subTitleKey!=null)
			sb.append("<h3>").append(RB.getStringResource(subTitleKey)).
				append("</h3>").append(EL);
	}

	/**
	 * request is not used; the heading is the text for titleKey.
	 */
	protected void  writeSubTitle(HttpServletRequest request, StringBuffer sb,
			String titleKey)
	{
		sb.append("<h3>").append(RB.getStringResource(titleKey)).
			append("</h3>").append(EL);
	}

	/**
	 * Writes an h3 with a named anchor; if looking up titleKey throws any exception, the key
	 * itself is shown as the heading text.
	 */
	protected void  writeSubTitle(HttpServletRequest request, StringBuffer sb,
			String titleKey, String anchor)
	{
		sb.append("<h3>");
		sb.append("<a name=\"").append(anchor).append("\">");
		String label = null;
		try
		{
			label = RB.getStringResource(titleKey);
		}
		catch (Exception e)
		{
			label = titleKey;
		}
		sb.append(label);
		sb.append("</h3>").append(EL);
	}

	protected void  writeTableTitle(StringBuffer sb, String titleKey)
	{
		writeTableTitle(sb, titleKey, false);
	}
	/**
	 * Writes a bold title; smaller false adds size +1. Any lookup failure shows the key itself, so
	 * callers may pass plain text.
	 */
	protected void  writeTableTitle(StringBuffer sb, String titleKey, boolean smaller)
	{
		sb.append("<font face=\"").append("bold").append("\"");
			if (! smaller)
				sb.append(" size=\"+1\"");
			sb.append(">");
		String label = null;
		try
		{
			label = RB.getStringResource(titleKey);
		}
		catch (Exception e)
		{
			label = titleKey;
		}
		sb.append(label);
		sb.append("</font>").append(EL);
	}

	/**
	 * A link to view a Job Log for the specified log file name.
	 * <p>
	 * 
	 * @param sb
	 * @param logFile
	 */
	public void  writeJobLogViewLink(StringBuffer sb, String logFile)
	{
		// Links to the RetrieveLog operation with the log path in LogFile, under a fixed label.
		writeLink(sb, RB.getStringResource(
				"jobStat.metaMessageListing.jobLogLink.txt"), 
				"RetrieveLog", 
				"LogFile", 
				logFile);
	}

	/**
	 * Writes an in-page link to the named anchor, with anchorLabel used as given rather than as a
	 * resource key.
	 */
	protected void  writeAnchor(StringBuffer sb, String anchorName, String anchorLabel)
	{
		sb.append("<a href=\"#").append(anchorName).append("\">");
			sb.append(anchorLabel);
			sb.append("</a>");
	}

	/**
	 * Treats labelKey as a resource key.
	 */
	protected void  writeLink(StringBuffer sb, String labelKey, String doParamName)
	{
		writeLink(sb, labelKey, doParamName, false);
	}

	/**
	 * Writes a link to JobStatus, adding ?Do= when doParamName is non-null; labelKeyIsJustLabel
	 * true writes labelKey as the text, and false looks it up as a key.
	 */
	protected void  writeLink(StringBuffer sb, String labelKey, String doParamName,
			boolean labelKeyIsJustLabel)
	{
		sb.append("<a href=\"").append("JobStatus");
			if (doParamName!=null)
			{
				sb.append("?");
					sb.append("Do").append("=").
						append(doParamName);
			}
			sb.append("\">");
		if (labelKeyIsJustLabel)
			sb.append(labelKey);
		else
			sb.append(RB.getStringResource(labelKey));
		sb.append("</a>");
	}

	/**
	 * The two- to four-pair overloads pad the missing name and value pairs with nulls and end in
	 * the five-pair version, whose label is always written as given, never looked up.
	 */
	protected void  writeLink(StringBuffer sb, String label, String doParamName,
		String dataParamName, String dataParamValue)
	{
		writeLink(sb, label, doParamName, dataParamName, dataParamValue, 
			null, null, null, null, null, null);
	}

	protected void  writeLink(StringBuffer sb, String label, String doParamName,
		String dataParamName, String dataParamValue,
		String dataParamName2, String dataParamValue2)
	{
		writeLink(sb, label, doParamName, dataParamName, dataParamValue, 
			dataParamName2, dataParamValue2, null, null, null, null);
	}

	protected void  writeLink(StringBuffer sb, String label, String doParamName,
		String dataParamName, String dataParamValue,
		String dataParamName2, String dataParamValue2,
		String dataParamName3, String dataParamValue3)
	{
		writeLink(sb, label, doParamName, dataParamName, dataParamValue, 
			dataParamName2, dataParamValue2, dataParamName3, dataParamValue3, 
			null, null);
	}

	protected void  writeLink(StringBuffer sb, String label, String doParamName,
		String dataParamName, String dataParamValue,
		String dataParamName2, String dataParamValue2,
		String dataParamName3, String dataParamValue3,
		String dataParamName4, String dataParamValue4)
	{
		writeLink(sb, label, doParamName, dataParamName, dataParamValue, 
			dataParamName2, dataParamValue2, dataParamName3, dataParamValue3, 
			dataParamName4, dataParamValue4, null, null);
	}

	/**
	 * Names and values are appended as given, with no URL encoding; callers such as
	 * writeSubjectIdContent rely on this to pack extra "&name=value" pairs into a single value.
	 */
	protected void  writeLink(StringBuffer sb, String label, String doParamName,
		String dataParamName, String dataParamValue,
		String dataParamName2, String dataParamValue2,
		String dataParamName3, String dataParamValue3,
		String dataParamName4, String dataParamValue4,
		String dataParamName5, String dataParamValue5)
	{
		// The preface writes the first pair, and only when doParamName is non-null.
		writeLinkPreface(sb, doParamName, dataParamName, dataParamValue);
			// Extra pairs follow the same rule as the first, so a null operation drops all of
			// them; a pair is skipped when its name is null.
			if (doParamName!=null)
			{
				if (dataParamName2!=null)
				{
					sb.append("&").append(dataParamName2).append("=").
						append(dataParamValue2);
				}
				if (dataParamName3!=null)
				{
					sb.append("&").append(dataParamName3).append("=").
						append(dataParamValue3);
				}
				if (dataParamName4!=null)
				{
					sb.append("&").append(dataParamName4).append("=").
						append(dataParamValue4);
				}
				if (dataParamName5!=null)
				{
					sb.append("&").append(dataParamName5).append("=").
						append(dataParamValue5);
				}
			}
			// Closes the href attribute and the opening tag that writeLinkPreface left open.
			sb.append("\">");
		sb.append(label);
		sb.append("</a>");
	}

	/**
	 * Leaves the href attribute and a tag open for the caller to close. With a non-null
	 * doParamName, the first pair is always appended, so dataParamName must then be non-null;
	 * StringBuffer.append(null) would write the text "null".
	 */
	protected void  writeLinkPreface(StringBuffer sb,
		String doParamName, String dataParamName, String dataParamValue)
	{
		sb.append("<a href=\"").append("JobStatus");
			if (doParamName!=null)
			{
				sb.append("?");
					sb.append("Do").append("=").
						append(doParamName).append("&").
						append(dataParamName).append("=").
						append(dataParamValue);
			}
	}

	/**
	 * Writes a complete opening anchor tag; the caller appends the link text and the closing
	 * "</a>".
	 */
	protected void  writeLinkStart(StringBuffer sb,
			String doParamName, String dataParamName, String dataParamValue)
	{
		writeLinkPreface(sb, doParamName, dataParamName, dataParamValue);
		sb.append("\">");
	}

	protected void  writeGraphicLink(HttpServletRequest request, StringBuffer sb, 
		String graphicUrl, String altKey, String doParamName)
	{
		writeGraphicLink(request, sb, graphicUrl, altKey, doParamName, null, null);
	}

	/**
	 * Wraps an image in a link to JobStatus; dataParamName without a value adds "&name" alone, and
	 * a null operation drops both data arguments.
	 */
	protected void  writeGraphicLink(HttpServletRequest request, StringBuffer sb, 
		String graphicUrl, String altKey, String doParamName,
		String dataParamName, String dataParamValue)
	{
			sb.append("<a href=\"").append("JobStatus");
				if (doParamName!=null)
				{
					sb.append("?");
						sb.append("Do").append("=").
							append(doParamName);
						if (dataParamName!=null)
						{
							sb.append("&").append(dataParamName);
							if (dataParamValue!=null)
							{
								sb.append("=").append(dataParamValue);
							}
						}
				}
			sb.append("\">");

		// The image goes between the opening and closing anchor tags, so the image itself is the
		// clickable area.
		writeGraphic(request, sb, graphicUrl, altKey);

			sb.append("</a>");
	}

	protected void  writeGraphic(HttpServletRequest request, StringBuffer sb, 
		String graphicUrl, String altKey)
	{
		String serverName = request.getServerName();
		int serverPort = request.getServerPort();
		String appName = request.getContextPath();
		sb.append("<img src=\"http://").append(serverName).append(":").
			append(serverPort).append(appName).append("/images/").append(graphicUrl).
			append("\" ");
			if (altKey!=null)
			{
				sb.append(" alt=\"").append(RB.getStringResource(altKey)).
					append("\" ");
			}
			sb.append(" border=\"0\"></img>");
	}

	/**
	 * Writes a borderless two-cell table with the information icon and the message; noteMessage is
	 * inserted as markup, which is why doLogFileWriteInternals escapes the path it passes here.
	 */
	protected void  writeNote(HttpServletRequest request, StringBuffer sb, String noteMessage)
	{
		sb.append("<table border=\"0\"><tr><td>");
			writeGraphic(request, sb, "MessageInform.gif", "jobStat.note.txt");
			sb.append("</td><td>");
			sb.append(noteMessage);
		sb.append("</td></tr></table>").append(EL);
	}

	/**
	 * Same layout as writeNote, with the error icon.
	 */
	protected void  writeError(HttpServletRequest request, StringBuffer sb, String message)
	{
		sb.append("<table border=\"0\"><tr><td>");
			writeGraphic(request, sb, "MessageError.gif", "jobStat.error.txt");
			sb.append("</td><td>");
			sb.append(message);
		sb.append("</td></tr></table>").append(EL);
	}

	/**
	 * Defaults: borders and padding on, no width, left-aligned.
	 */
	public void writeStartTable(StringBuffer sb)
	{
		writeStartTable(sb, null);
		return;
	}

	/**
	 * Keeps the rules and sets only the centring.
	 */
	public void  writeStartTable(StringBuffer sb, boolean center)
	{
		writeStartTable(sb, null, true, center);
		return;
	}

	/**
	 * widthPercentage is a bare number, for example "100" becomes width="100%".
	 */
	public void  writeStartTable(StringBuffer sb, String widthPercentage)
	{
		writeStartTable(sb, widthPercentage, true, false);
	}

	/**
	 * Opens a table tag from the four options; every caller must later call writeEndTable to close
	 * it.
	 */
	public void writeStartTable(StringBuffer sb, String widthPercentage,
		boolean showRules, boolean center)
	{
		sb.append("<table ");
			// Without rules, no border, padding or spacing attributes are written at all, so the
			// browser defaults apply.
			if (showRules)
			{
				sb.append("border=\"1\" cellpadding=\"2\"").
					append(" cellspacing=\"0\"");
			}
			if (widthPercentage!=null)
			{
				sb.append(" width=\"").append(widthPercentage).append("%\"");
			}
			if (center)
				sb.append(" align=\"center\"");
			sb.append(">").append(EL);
	}

	public void writeEndTable(StringBuffer sb)
	{
		sb.append("</table>").append(EL);
	}

	/**
	 * One link cell, resolved from linkKey, with no second cell.
	 */
	protected void  writeLabelLinkRow(StringBuffer sb, String labelKey,
		String linkKey, String webOppName)
	{
		writeLabelLinkRow(sb, labelKey, linkKey, webOppName,
			null, null, null, null, null);
	}

	/**
	 * When disableLink is true, the link text is shown without a link.
	 */
	protected void  writeLabelLinkRow(StringBuffer sb, String labelKey,
		String linkKey, String webOppName, boolean disableLink)
	{
		writeLabelLinkRow(sb, labelKey, linkKey, webOppName,
			null, null, null, null, null, disableLink);
	}

	protected void  writeLabelLinkRow(StringBuffer sb, String labelKey,
		String linkKey, String webOppName, String linkKey2, String webOption,
		String webOptionValue, String webOption2, String webOptionValue2)
	{
		writeLabelLinkRow(sb, labelKey, linkKey, webOppName, linkKey2, webOption,
			webOptionValue, webOption2, webOptionValue2, false);
	}

	/**
	 * Writes a label cell and a link cell, plus a third cell when linkKey2 is non-null. That third
	 * link reuses webOppName with up to two option pairs, and its label is resolved here so the
	 * five-pair writeLink gets plain text.
	 */
	protected void  writeLabelLinkRow(StringBuffer sb, String labelKey,
		String linkKey, String webOppName, String linkKey2, String webOption,
		String webOptionValue, String webOption2, String webOptionValue2,
		boolean disableLink)
	{
		sb.append("<tr><td align=\"right\">").append(RB.getStringResource(labelKey)).
			append("</td><td>").append(EL);
		// The disabled form writes the text for linkKey as plain text in place of the link.
		if (disableLink)
		{
			sb.append(RB.getStringResource(linkKey));
		}
		else
		{
			writeLink(sb, linkKey, webOppName);
		}
		sb.append("</td>");
		// Rows without a second link have one cell fewer; the menu tables do not pad them.
		if (linkKey2!=null)
		{
			sb.append("<td>");
			writeLink(sb, RB.getStringResource(linkKey2), webOppName,
				webOption, webOptionValue, webOption2, webOptionValue2);
			sb.append("</td>");
		}
		sb.append("</tr>").append(EL);
	}

	/**
	 * Like the other overloads, but the second link goes to its own operation, webOppName2, with
	 * no option parameters.
	 */
	protected void  writeLabelLinkRow(StringBuffer sb, String labelKey,
		String linkKey, String webOppName, String linkKey2, String webOppName2)
	{
		sb.append("<tr><td align=\"right\">").append(RB.getStringResource(labelKey)).
			append("</td><td>").append(EL);
		writeLink(sb, linkKey, webOppName);
		sb.append("</td>");
		if (linkKey2!=null)
		{
			sb.append("<td>");
			writeLink(sb, linkKey2, webOppName2);
			sb.append("</td>");
		}
		sb.append("</tr>").append(EL);
	}

	/**
	 * causeMessage is written as given into the second cell.
	 */
	protected void  writeLabelCauseRow(StringBuffer sb, String labelKey, String causeMessage)
	{
		sb.append("<tr><td align=\"right\">").append(RB.getStringResource(labelKey)).
			append("</td><td>").append(EL);
		sb.append(causeMessage);
		sb.append("</td></tr>").append(EL);
	}

	/**
	 * Writes an eight-column table: six queue count columns and two drill-down link columns. It
	 * has up to two data rows, interactive then batch; jobsViewLink decides whether the row labels
	 * link to the job status lists.
	 */
	protected void  writeJobQueueCountsTable(
		StringBuffer sb, JobRequestQueueCounts jobInfo,
		boolean writeInteractive, boolean writeBatch, boolean jobsViewLink)
	{
		writeStartTable(sb);
			sb.append("<tr><th colspan=\"6\">").
				append(RB.getStringResource("jobStat.jobQueue.txt")).
				append("</th>");
				// The performance links header is written even when both row flags are false, in
				// which case the table has only its two header rows.
				sb.append("<th colspan=\"2\">").
					append(RB.getStringResource("jobStat.performanceLinks.txt")).
					append("</th>");
			sb.append("</tr>");
			sb.append("<tr><th>").
				append(RB.getStringResource("jobStat.jobType.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.runCount.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.runCountMax.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.waitCount.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.waitCountMax.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.doneCount.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.detailStats.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.jobPerformance.txt")).
				append("</th></tr>");
			// The drill-down cells link to the runtime statistics and to the performance table,
			// with batchFlag packed into the operation string.
			if (writeInteractive)
			{
				sb.append("<tr><td>");
					if (jobsViewLink)
					{
						writeLink(sb, "jobStat.interactiveJobs.row.txt",
							"JobStatusInteractive");
					}
					else
					{
						sb.append(RB.getStringResource("jobStat.interactiveJobs.row.txt"));
					}
					sb.append("</td><td align=\"right\">");
					sb.append(jobInfo.getInteractiveJobRunCount()).append("</td><td align=\"right\">");
					sb.append(jobInfo.getInteractiveJobRunCountMax()).append("</td><td align=\"right\">");
					sb.append(jobInfo.getInteractiveJobWaitCount()).append("</td><td align=\"right\">");
					sb.append(jobInfo.getInteractiveJobWaitCountMax()).append("</td><td align=\"right\">");
					sb.append(jobInfo.getInteractiveJobDoneCount()).append("</td>");

						sb.append("<td align=\"center\">");
						writeLink(sb, "jobStat.drillLabel.txt", "RuntimeInteractiveStats");
						sb.append("</td>");
						sb.append("<td align=\"center\">");
						writeLink(sb, "jobStat.drillLabel.txt", "JobPerformTableStatistics&batchFlag=N");
					sb.append("</td></tr>");
			} // report interactive statistics

			// The batch row is shaded only when the interactive row precedes it, so the stripes
			// alternate either way.
			if (writeBatch)
			{
				// write row starts
				if (writeInteractive)
					sb.append("<tr bgcolor=\"#D7D9F4\"><td>");
				else
					sb.append("<tr><td>");
					if (jobsViewLink)
					{
						writeLink(sb, "jobStat.batchJobs.row.txt",
							"JobStatusBatch");
					}
					else
					{
						sb.append(RB.getStringResource("jobStat.batchJobs.row.txt"));
					}
					sb.append("</td><td align=\"right\">");
					sb.append(jobInfo.getBatchJobRunCount()).append("</td><td align=\"right\">");
					sb.append(jobInfo.getBatchJobRunCountMax()).append("</td><td align=\"right\">");
					sb.append(jobInfo.getBatchJobWaitCount()).append("</td><td align=\"right\">");
					sb.append(jobInfo.getBatchJobWaitCountMax()).append("</td><td align=\"right\">");
					sb.append(jobInfo.getBatchJobDoneCount()).append("</td>");

						sb.append("<td align=\"center\">");
						writeLink(sb, "jobStat.drillLabel.txt", "RuntimeBatchStats");
						sb.append("</td>");
						sb.append("<td align=\"center\">");
						writeLink(sb, "jobStat.drillLabel.txt", "JobPerformTableStatistics&batchFlag=Y");
					sb.append("</td></tr>");
			} // report batch statistics
		writeEndTable(sb);
	}

	/**
	 * Places each LogicalServerCounts in a grid indexed by server type and by interactive (0) or
	 * batch (1), then writes one row per server type. Every slot must be filled: an empty slot
	 * causes a NullPointerException when its row is written, an index outside the server type
	 * count throws, and a later entry for the same slot replaces an earlier one.
	 */
	protected void  writeAvailableTasksPerLogicalServer(
		StringBuffer sb, List availableTasksPerLogicalServer)
	{
		// second index: 0 = interactive, 1 = batch
		LogicalServerCounts[][] serverCounts =
			new LogicalServerCounts[ConfigManager.getServerTypeCount()][2];
		// The input list may come in any order, because each entry goes to its own slot.
		int cnt = availableTasksPerLogicalServer.size();
		for (int i=0; i<cnt; i++)
		{
			LogicalServerCounts counts = (LogicalServerCounts)availableTasksPerLogicalServer.get(i);
			serverCounts[counts.getServerTypeIdx()][counts.getIsInteractive()? 0:1] = counts;
		}
		writeStartTable(sb);
			sb.append("<tr><th colspan=\"5\">").
			append(RB.getStringResource("jobStat.availableTasksForLogServer.txt")).
			append("</th></tr>");
			sb.append("<tr><th>").
				append(RB.getStringResource("jobStat.availableTasksForLogServer.serverType.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.availableTasksForLogServer.interactive.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.availableTasksForLogServer.interactiveMax.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.availableTasksForLogServer.batch.txt")).
				append("</th><th>").
				append(RB.getStringResource("jobStat.availableTasksForLogServer.batchMax.txt")).
				append("</th></tr>");
			// Rows follow server type index order, not input order.
			int cnt1 = serverCounts.length;
			for (int i=0; i<cnt1; i++)
			{
				sb.append("<tr");
				if ((i % 2) == 1)
					sb.append(" bgcolor=\"#D7D9F4\"");
				sb.append("><td>");
					// The logical server name comes from the interactive entry only.
					sb.append(serverCounts[i][0].getLogicalServerName());
					sb.append("</td><td align=\"right\">");
					sb.append(serverCounts[i][0].getAvailableTaskCount());
					sb.append("</td><td align=\"right\">");
					sb.append(serverCounts[i][0].getAvailableTaskCountMax());
					sb.append("</td><td align=\"right\">");
					sb.append(serverCounts[i][1].getAvailableTaskCount());
					sb.append("</td><td align=\"right\">");
					sb.append(serverCounts[i][1].getAvailableTaskCountMax());
				sb.append("</td></tr>");
			}
		writeEndTable(sb);
	}

	/**
	 * Reloads the same page after secondsToWait seconds, for example content="30".
	 */
	protected void  writeMetaRefresh(StringBuffer sb, int secondsToWait)
	{
		sb.append("<meta http-equiv=\"refresh\" content=\"");
		sb.append("" + secondsToWait);
		sb.append("\">").append(EL);
	}

	/**
	 * A zero delay followed by a URL sends the browser to refreshUrl at once.
	 */
	protected void  writeMetaRefresh(StringBuffer sb, String refreshUrl)
	{
		sb.append("<meta http-equiv=\"refresh\" content=\"0;url=");
		sb.append(refreshUrl);
		sb.append("\">").append(EL);
	}

	/**
	 * Builds a complete error page. If the root cause is a WarrantyException with an error code,
	 * only its localized message is shown in a table; otherwise the page shows the title text for
	 * pageTitleKey and the escaped stack trace of e.
	 */
	protected StringBuffer  writeErrorPage(HttpServletRequest request, Throwable e, String pageTitleKey)
	{
		StringBuffer sb = new StringBuffer();

		String errorCodeMessage = null;
		// The root cause decides the message, so a WarrantyException wrapped in other exceptions
		// is still recognised.
		Throwable rootCause = QueueClientUtil.getRootCause(e);
		if (rootCause instanceof WarrantyException)
		{
			WarrantyException we = (WarrantyException)rootCause;
			if (we.getErrorCode()!=null)
				errorCodeMessage = we.getLocalizedMessage();
		}

		startHtmlSyntax(sb, "jobStat.errorPageTitle.txt");
		writeTitle(request, sb, "jobStat.errorPageTitle.txt");

		// A WarrantyException without an error code falls through to the stack trace view.
		if (errorCodeMessage!=null)
		{
			writeStartTable(sb);
			sb.append("<tr><td>");
			sb.append(errorCodeMessage);
			sb.append("</td></tr>");
			writeEndTable(sb);
		}
		else
		{
			// The trace is taken from e itself, not from the root cause, so the wrapping
			// exceptions are shown too.
			String stackTrace = QueueClientUtil.getStackTrace(e);
			sb.append("<p><b>").append(RB.getStringResource(pageTitleKey)).append("</b></p>").append(QueueClientUtil.EL);
			sb.append("<p>");
			sb.append("<pre>");
			sb.append(escapeHtml(stackTrace));
			sb.append("</pre>");
		}

		finishHtmlSyntax(sb);

		return sb;
	}

	/**
	 * Returns a page with a form posting to RunDiagnosticTrial, holding two 80x15 textareas whose
	 * names become the posted parameter names.
	 */
	protected StringBuffer  writeDiagnosticTrialDataEntryPage(HttpServletRequest request)
	{
		StringBuffer sb = new StringBuffer();
		startHtmlSyntax(sb, "jobStat.inputDiagnosticTrial.txt");
		writeTitle(request, sb, "jobStat.inputDiagnosticTrial.txt");
		// The relative "./JobStatus" resolves against the current page's directory.
		String actionUrl = "./JobStatus?Do=RunDiagnosticTrial";
		sb.append(
			"<form action=\"" + actionUrl + "\" method=\"post\">");
		sb.append("<table>");
		sb.append("<tr><td>");
		sb.append(RB.getStringResource("jobStat.inputDiagnosticTrial.sasCodeFieldLabel.txt"));
		sb.append("</td><td>" + "<textarea name=\"" +
				"sascode" + "\" cols=\"80\" rows=\"15\"></textarea>");
		sb.append("</td></tr>");
		sb.append("<tr><td>");
		sb.append(RB.getStringResource("jobStat.inputDiagnosticTrial.sqlQueryFieldLabel.txt"));
		sb.append("</td><td>" + "<textarea name=\"" +
				"sqlquery" + "\" cols=\"80\" rows=\"15\"></textarea>");
		sb.append("</td></tr>");
		sb.append("<tr><td>");
		// This label is literal text rather than a resource key.
		sb.append("Run Test:");
		sb.append("</td><td>").
			append('<').append("input value=\"").
			append(RB.getStringResource("jobStat.inputDiagnosticTrial.submitButtonLabel.txt")).
			append("\" type=\"submit\"/>");
		sb.append("</td></tr>");
		sb.append("</table>");
		sb.append("</form>");
		finishHtmlSyntax(sb);

		return sb;
	}

	/**
	 * Returns a page showing sample name = value lines in a pre block above a form that posts one
	 * textarea, nameValuePairs, to RunDriverProgram.
	 */
	protected StringBuffer  writeDriverProgramPropertyNameValuesDataEntryPage(HttpServletRequest request)
	{
		StringBuffer sb = new StringBuffer();
		startHtmlSyntax(sb, "jobStat.inputDriverProperties.txt");
		writeTitle(request, sb, "jobStat.inputDriverProperties.txt");
		sb.append("<p>").append(RB.getStringResource("jobStat.inputDriverProperties.doc.txt")).
			append("</p>").append(EL);
		// The sample lines are fixed text written exactly as shown, one pair per line.
		sb.append("<pre>").append(EL);
			sb.append("S_MODULE = ANLDRIVER").append(EL);
			sb.append(
				"S_REPORTID = ANFXZFCT9K").append(EL);
			sb.append(
				"S_IGNOREETL_REFRESH = 0").append(EL);
			sb.append(
				"S_DELETEVIEWS = 1").append(EL);
		sb.append("</pre>").append(EL);
		String actionUrl = "./JobStatus?Do=RunDriverProgram";
		sb.append(
			"<form action=\"" + actionUrl + "\" method=\"post\">");
		sb.append("<table>");
		sb.append("<tr><td>");
		sb.append(RB.getStringResource("jobStat.inputDriverProperties.propertyNameValueEntryLabel.txt"));
		// The submit button below reuses the diagnostic trial button label key.
		sb.append("</td><td>" + "<textarea name=\"" + "nameValuePairs" + 
			"\" cols=\"80\" rows=\"15\"></textarea>");
		sb.append("</td></tr>");
		sb.append("<tr><td>");
		sb.append("Run Test:");
		sb.append("</td><td>").
			append('<').append("input value=\"").
			append(RB.getStringResource("jobStat.inputDiagnosticTrial.submitButtonLabel.txt")).
			append("\" type=\"submit\"/>");
		sb.append("</td></tr>");
		sb.append("</table>");
		sb.append("</form>");
		finishHtmlSyntax(sb);

		return sb;
	}

	protected void  finishHtmlSyntax(StringBuffer sb)
	{
		sb.append("<p>").append(RB.getStringResource("jobStat.copyright.txt")).append("</p>");
		sb.append("</body>").append(EL);
		sb.append("</html>").append(EL);
	}

	/**
	 * No anchor.
	 */
	protected void  writeHeading(StringBuffer sb, int level, String headKey)
	{
		writeHeading(sb, level, headKey, null);
	}

	/**
	 * Writes an optional named anchor before an h tag of the given level, for example level 4
	 * gives h4 tags.
	 */
	protected void  writeHeading(StringBuffer sb, int level, String headKey, String anchorName)
	{
		// The anchor tag is opened without a closing "</a>".
		if (anchorName!=null)
			sb.append("<a name=\"").append(anchorName).append("\">");
		sb.append("<h").append(level).append(">");
		sb.append(RB.getStringResource(headKey));
		sb.append("</h").append(level).append(">");
		sb.append(EL);
	}

	/**
	 * Only a MissingResourceException falls back to the key itself; any other exception from the
	 * lookup propagates.
	 */
	protected void  writePara(StringBuffer sb, String paraKey)
	{
		// will allow content to be already localized/evaluated by caller
		// after throwing a MissingResourceException
		String paraText = null;
		try
		{
			paraText = RB.getStringResource(paraKey);
		}
		catch (MissingResourceException e)
		{
			paraText = paraKey;
		}
		sb.append("<p>");
		sb.append(paraText).append("</p>").append(EL);
	}

	/**
	 * No anchor.
	 */
	protected void  writeBreakLine(StringBuffer sb, String paraKey)
	{
		writeBreakLine(sb, paraKey, null);
	}

	/**
	 * Writes an optional anchor, the bold text, then a line break.
	 */
	protected void  writeBreakLine(StringBuffer sb, String paraKey, String anchorName)
	{
		if (anchorName!=null)
			sb.append("<a name=\"").append(anchorName).append("\">");
		writeBoldLine(sb, paraKey);
		sb.append("<br>").append(EL);
	}

	/**
	 * Falls back to the text itself on MissingResourceException, so formatOrphanedDataListing can
	 * pass a title that is not a resource key.
	 */
	protected void  writeBoldLine(StringBuffer sb, String paraKeyOrText)
	{
		// will allow content to be already localized/evaluated by caller
		// after throwing a MissingResourceException
		String text = null;
		try
		{
			text = RB.getStringResource(paraKeyOrText);
		}
		catch (MissingResourceException e)
		{
			text = paraKeyOrText;
		}
		sb.append("<b>");
		sb.append(text).append("</b>").append(EL);
	}

	/**
	 * Unlike writePara, there is no fallback: a missing key propagates to the caller.
	 */
	protected void  writeListItem(StringBuffer sb, String paraKey)
	{
		sb.append("<li>");
		sb.append(RB.getStringResource(paraKey)).append("</li>").append(EL);
	}

	/**
	 * Writes four tables: overall counts per object type, then counts per user for projects, data
	 * selections and analytic reports. cumTotals holds the object total in slot 0 and the shared
	 * total in slot 1, and is reset before each per-user table.
	 */
	public void  writeObjectOwnershipPage(
		StringBuffer sb,
		List<MetadataObjectDescriptor> projects,
		List<MetadataObjectDescriptor> dataSelections,
		List<MetadataObjectDescriptor> analyticReports)
	{
		writeTableTitle(sb, "jobStat.objectOwnershipAcrossUsers.overallCounts.txt");
		writeStartTable(sb);
		writeCountsHeader(sb, false);
		// In the first table the three writeCountsRow calls add to the same totals, so its
		// cumulative row covers all three types.
		int[] cumTotals = new int[2];
		writeCountsRow(sb, RB.getStringResource("jobStat.objectOwnershipAcrossUsers.projects.txt"), projects, null, cumTotals);
		writeCountsRow(sb, RB.getStringResource("jobStat.objectOwnershipAcrossUsers.dataSelections.txt"), dataSelections, null, cumTotals);
		writeCountsRow(sb, RB.getStringResource("jobStat.objectOwnershipAcrossUsers.analyticReports.txt"), analyticReports, null, cumTotals);
		writeCumTotalsRow(sb, cumTotals);
		writeEndTable(sb);

		sb.append("<br>");
		writeTableTitle(sb, "jobStat.objectOwnershipAcrossUsers.projectsByUser.txt");
		writeStartTable(sb);
		writeCountsHeader(sb, true);
		// Both slots are zeroed so each per-user table sums only its own rows.
		cumTotals[1] = 0; cumTotals[0] = 0;
		writeUserCountsRows(sb, projects, cumTotals);
		writeCumTotalsRow(sb, cumTotals);
		writeEndTable(sb);

		sb.append("<br>");
		writeTableTitle(sb, "jobStat.objectOwnershipAcrossUsers.dataSelectionsByUser.txt");
		writeStartTable(sb);
		writeCountsHeader(sb, true);
		cumTotals[1] = 0; cumTotals[0] = 0;
		writeUserCountsRows(sb, dataSelections, cumTotals);
		writeCumTotalsRow(sb, cumTotals);
		writeEndTable(sb);

		sb.append("<br>");
		writeTableTitle(sb, "jobStat.objectOwnershipAcrossUsers.analyticReportsByUser.txt");
		writeStartTable(sb);
		writeCountsHeader(sb, true);
		cumTotals[1] = 0; cumTotals[0] = 0;
		writeUserCountsRows(sb, analyticReports, cumTotals);
		writeCumTotalsRow(sb, cumTotals);
		writeEndTable(sb);
	}

	/**
	 * Writes the totals as header cells so they stand apart from the data rows.
	 */
	protected void  writeCumTotalsRow(StringBuffer sb, int[] cumTotals)
	{
		sb.append("<tr><th align=\"left\">").
			append(RB.getStringResource("jobStat.objectOwnershipAcrossUsers.cumTotal.txt"));
			sb.append("</th><th align=\"right\">").append(cumTotals[0]);
			sb.append("</th><th align=\"right\">").append(cumTotals[1]);
			sb.append("</th></tr>");
	}

	/**
	 * Three columns; the first heading names the user or the object type depending on forUser.
	 */
	protected void  writeCountsHeader(StringBuffer sb, boolean forUser)
	{
		if (forUser)
		{
			sb.append("<tr><th>").
				append(RB.getStringResource("jobStat.objectOwnershipAcrossUsers.userName.txt"));
		}
		else
		{
			sb.append("<tr><th>").
				append(RB.getStringResource("jobStat.objectOwnershipAcrossUsers.domainObjectType.txt"));
		}
		sb.append("</th><th>").append(RB.getStringResource("jobStat.objectOwnershipAcrossUsers.domainObjectCount.txt"));
		sb.append("</th><th>").append(RB.getStringResource("jobStat.objectOwnershipAcrossUsers.domainObjectSharedCount.txt")).
			append("</th></tr>");
	}

	/**
	 * Counts the objects whose author equals userName, case-insensitively, or every object when
	 * userName is null. It adds each counted object to both the row counts and cumTotals, for
	 * example two objects by userA with one shared give a row of 2 and 1 and add 2 and 1 to the
	 * totals.
	 */
	protected void  writeCountsRow(StringBuffer sb,
		String label, List<MetadataObjectDescriptor> objs, String userName, int[] cumTotals)
	{
		int objectCount = 0;
		int sharedCount = 0;
		for (int i=0; i<objs.size(); i++)
		{
			MetadataObjectDescriptor descr = objs.get(i);
			// The whole list is scanned for each row, so an author's objects are counted wherever
			// they sit in the list.
			if ((userName == null) || userName.equalsIgnoreCase(descr.getAuthor()))
			{
				objectCount++;
				// cumTotals is updated in place, which is how callers collect totals across
				// several rows.
				cumTotals[0]++;
				if (descr.isShared())
				{
					cumTotals[1]++;
					sharedCount++;
				}
			}
		}
		sb.append("<tr>").append("<td>").append(label).
			append("</td><td align=\"right\">").append(objectCount).
			append("</td><td align=\"right\">").append(sharedCount).append("</td></tr>");
	}

	/**
	 * Writes one row per change of author between consecutive entries. The list is expected to be
	 * grouped by author: an author who appears in two separate runs gets two rows, and both add
	 * that author's full count to cumTotals.
	 */
	protected void  writeUserCountsRows(StringBuffer sb,
		List<MetadataObjectDescriptor> objs, int[] cumTotals)
	{
		String lastUserName = null;
		for (int i=0; i<objs.size(); i++)
		{
			MetadataObjectDescriptor descr = objs.get(i);
			String testAuthor = descr.getAuthor();
			// The comparison ignores case, so "UserA" followed by "usera" is treated as one run.
			if (lastUserName==null || (! lastUserName.equalsIgnoreCase(testAuthor)))
				writeCountsRow(sb, testAuthor, objs, testAuthor, cumTotals);
			lastUserName = testAuthor;
		}
	}
}
