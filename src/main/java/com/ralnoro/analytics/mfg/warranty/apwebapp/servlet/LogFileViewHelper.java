package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ibm.icu.text.NumberFormat;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;

import java.math.BigDecimal;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helper class to render a page displaying the log file data
 */
public class LogFileViewHelper
{
  private HTMLHelper _helper;

  /**
   * constructor for LogFileViewHelper
   * 
   * @param helper
   *                base helper class HTMLHelper
   */
  public LogFileViewHelper(HTMLHelper helper)
  {
    _helper = helper;
  }

  /**
   * generates user job log file view
   * 
   * @param sb
   *                output string buffer
   * @param request
   *                servlet request object
   * @param response
   *                servlet response object
   * @param warrantyApp
   *                application object
   * @return the buffer holding the page, or the error page on failure
   */
  protected StringBuffer generateLogFileView(StringBuffer sb,
      HttpServletRequest request,
      HttpServletResponse response,
      WarrantyAnalysisApplication warrantyApp)
  {
    try
    {
      QueueManagerProxy proxy = warrantyApp.getQueueManager();
      List userLogInfo = proxy.getLogFileSizeForTopLevelDirectories();

      _helper.startHtmlSyntax(sb, "jobStat.logFileView.title.txt");
      _helper.writeTitle(request, sb, "jobStat.logFileView.title.txt");

      _helper.writeStartTable(sb);

      sb.append("<tr>");
      sb.append("<th>").append(
          RB.getStringResource("jobStat.logFileView.colUserName.txt")).append("</th>");
      sb.append("<th>").append(
          RB.getStringResource("jobStat.logFileView.colUserDirectory.txt")).append("</th>");
      sb.append("<th>").append(
          RB.getStringResource("jobStat.logFileView.colJobLogSize.txt")).append("</th>");
      sb.append("</tr>");

      // One formatter for the request locale is reused for every row.
      NumberFormat numFmt = NumberFormat.getInstance(request.getLocale());
      int descrCnt = userLogInfo.size();

      for (int dirItemIdx = 0; dirItemIdx < descrCnt; dirItemIdx++)
      {
        // Each element is cast to UserJobLogInfo; an element of another type throws, and the error
        // page replaces the table.
        UserJobLogInfo dirLogInfo = (UserJobLogInfo) userLogInfo.get(dirItemIdx);

        sb.append("<tr><td>");
        sb.append(dirLogInfo.getUserName());
        sb.append("</td><td>");
        sb.append(dirLogInfo.getUserDirectory());
        sb.append("</td><td align=\"right\">");
        // The size is divided by 1000 and rounded to zero decimal places, then grouped by locale.
        // For example, 1234000 becomes 1234 and shows as "1,234" in US English.
        BigDecimal userLogSizeDisplay = QueueClientUtil.round(dirLogInfo.getUserLogSize() / 1000., 0);
        sb.append(numFmt.format(userLogSizeDisplay));
        sb.append("</td></tr>");
      }

      _helper.writeEndTable(sb);
      _helper.finishHtmlSyntax(sb);
    }
    catch (Exception e)
    {
      // On failure the partly built page is discarded in favour of the error page, so callers must
      // use the returned buffer.
      sb = _helper.writeErrorPage(request, e, "jobStat.logFileView.title.txt");
    }

    return sb;

  }

}
