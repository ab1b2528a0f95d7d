/*
 * Builds an HTML page reporting the queue manager's caches: a top section holding the cache reset
 * history and a link for clearing the cache by hand, then one table per cache category.
 * generateCacheView fetches all data from the QueueManagerProxy first, then appends markup to the
 * caller's buffer through the shared HTMLHelper and the private writer methods, all between
 * startHtmlSyntax and finishHtmlSyntax. If any step throws, the method returns an error page
 * instead. Byte sizes are shown divided by 1000 and rounded to whole numbers.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheFileCategoryInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheFileTypeInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.CacheResetEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helper class to render a page displaying the Metadata cache data
 */
public class CacheViewHelper
{
  private HTMLHelper _helper;

  /**
   * constructor for CacheViewHelper
   * 
   * @param helper
   *                base helper class HTMLHelper
   */
  public CacheViewHelper(HTMLHelper helper)
  {
    _helper = helper;
  }

  /**
   * generate cache view content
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
  protected StringBuffer generateCacheView(StringBuffer sb,
      HttpServletRequest request,
      HttpServletResponse response,
      WarrantyAnalysisApplication warrantyApp)
  {
    try
    {
      QueueManagerProxy proxy = warrantyApp.getQueueManager();
      // Both lists are fetched before any markup is appended, so a failing proxy call leads
      // straight to the error page.
      List descriptors = proxy.getCacheDescriptors();
      List cacheResetEvents = proxy.getCacheResetEvents();

      _helper.startHtmlSyntax(sb, "jobStat.cacheView.title.txt");
      _helper.writeTitle(request, sb, "jobStat.cacheView.title.txt");

      // This outer layout table has two columns, reset history on the left and operations on the
      // right. It is opened inline and closed by writeEndTable below.
      sb.append("<table align=\"center\">");
      sb.append("<tr>");
      sb.append("<th align=\"left\">").append(
          RB.getStringResource("jobStat.cacheView.colCacheResetHistoryTable.txt")).append(
          "</th>");
      sb.append("<th align=\"left\">").append(
          RB.getStringResource("jobStat.cacheView.colOperationsTable.txt")).append(
          "</th>");
      sb.append("</tr>");

      sb.append("<tr><td align=\"center\" valign=\"top\">");
      writeCacheResetHistoryTable(request, sb, cacheResetEvents);

      sb.append("</td><td valign=\"top\">");
      writeLinksTable(sb);

      sb.append("</td></tr>");
      _helper.writeEndTable(sb);

      int descrCnt = descriptors.size();

      for (int descrIdx = 0; descrIdx < descrCnt; descrIdx++)
      {
        CacheFileCategoryInfo cat = (CacheFileCategoryInfo) descriptors.get(descrIdx);
        writeCategoryTable(request, sb, cat);
        // A break goes only between category tables. For example, three categories get two breaks.
        if (descrIdx < descrCnt - 1) sb.append("<br>");
      }

      _helper.finishHtmlSyntax(sb);
    }
    catch (Exception e)
    {
      // Reassigning sb means the caller receives the helper's error page rather than the partly
      // built buffer.
      sb = _helper.writeErrorPage(request, e, "jobStat.cacheView.title.txt");
    }

    return sb;

  }

  private void writeCacheResetHistoryTable(HttpServletRequest request,
      StringBuffer sb,
      List cacheResetEvents)
  {
    _helper.writeStartTable(sb);

    sb.append("<tr><th>");
    sb.append(RB.getStringResource("jobStat.cacheTable.colCacheEvent.txt"));
    sb.append("</th><th>");
    sb.append(RB.getStringResource("jobStat.cacheTable.colCacheEventDate.txt"));
    sb.append("</th></tr>");

    int cnt = cacheResetEvents.size();
    for (int i = 0; i < cnt; i++)
    {
      CacheResetEvent event = (CacheResetEvent) cacheResetEvents.get(i);

      sb.append("<tr><td>");
      sb.append(event.getDescription());
      sb.append("</td><td>");
      // The event date is formatted for the locale of the requesting browser.
      sb.append(QueueClientUtil.getPrintValue(event.getEventDate(), request.getLocale()));
      sb.append("</td></tr>");
    }

    _helper.writeEndTable(sb);
  }

  private void writeLinksTable(StringBuffer sb)
  {
    _helper.writeStartTable(sb);

    sb.append("<tr><td>").append(
        RB.getStringResource("jobStat.cacheView.clearCacheManuallyLabel.txt")).append("</td><td>");
    // The link text comes from the resource key, and its target is the ClearMetadataCache action.
    _helper.writeLink(sb, "jobStat.cacheView.clearCacheLabel.txt", "ClearMetadataCache");
    sb.append("</td></tr>");

    _helper.writeEndTable(sb);

  }

  private void writeCategoryTable(HttpServletRequest request,
      StringBuffer sb,
      CacheFileCategoryInfo cat)
  {
    // The title key is built from the category name. For example, a category named "x" looks up
    // "jobStat.cacheTable.x.txt".
    _helper.writeTableTitle(sb, "jobStat.cacheTable." + cat.getName() + ".txt");
    _helper.writeStartTable(sb);

    sb.append("<tr><th>");
    sb.append(RB.getStringResource("jobStat.cacheTable.colType.txt"));

    // Memory caches get only the Type and Volume columns (2). Other caches also get Count,
    // Minimum, Maximum and Average (6). The row, empty and footer logic below must match this
    // layout.
    if (!cat.isMemoryCache())
    {
      sb.append("</th><th>");
      sb.append(RB.getStringResource("jobStat.cacheTable.colCount.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("jobStat.cacheTable.colMinimum.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("jobStat.cacheTable.colMaximum.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("jobStat.cacheTable.colAverage.txt"));
    }

    sb.append("</th><th>");
    sb.append(RB.getStringResource("jobStat.cacheTable.colVolume.txt"));
    sb.append("</th></tr>");

    long totalCumSize = 0;
    List types = cat.getTypes();

    int cnt = types.size();
    for (int i = 0; i < cnt; i++)
    {
      CacheFileTypeInfo type = (CacheFileTypeInfo) types.get(i);

      sb.append("<tr><td>");
      sb.append(type.getName());
      long size = type.getCumSize();
      long count = type.getCount();
      // The zero check avoids division by zero for a type with no entries. The division is integer
      // division: 2500 bytes over 2 entries gives 1250, which is shown as 1.25 rounded to zero
      // decimals.
      long average = (count > 0) ? size / count : 0;

      // The running sum of cumulative sizes feeds the totals footer row.
      totalCumSize += size;

      if (!cat.isMemoryCache())
      {
        sb.append("</td><td align=\"right\">");
        sb.append(count);
        sb.append("</td><td align=\"right\">");
        // Dividing by the double 1000. keeps the fraction for rounding. For example, 1499 becomes
        // 1.499 before it is rounded to zero decimals.
        sb.append(QueueClientUtil.round(type.getMinSize() / 1000., 0));
        sb.append("</td><td align=\"right\">");
        sb.append(QueueClientUtil.round(type.getMaxSize() / 1000., 0));
        sb.append("</td><td align=\"right\">");
        sb.append(QueueClientUtil.round(average / 1000., 0));
      }

      sb.append("</td><td align=\"right\">");
      sb.append(QueueClientUtil.round(type.getCumSize() / 1000., 0));
      sb.append("</td></tr>");
    }

    // With no types, a single empty row spans the full header width, which is 2 or 6 columns.
    if (types.size() == 0)
    {
      int colCount = 2;
      if (!cat.isMemoryCache()) colCount = 6;
      _helper.writeEmptyTableRow(sb, colCount);
    }
    else
    {
      // The totals label spans every column except the last, so the total lines up under Volume: 1
      // or 5 columns.
      int colCount = 1;
      if (!cat.isMemoryCache()) colCount = 5;

      sb.append("<tr><th colspan=\"");
      sb.append(colCount);
      sb.append("\" align=\"right\">");
      sb.append(RB.getStringResource("jobStat.menuScreen.cumulativeTotals.txt"));
      sb.append("</th><th align=\"right\">");
      sb.append(QueueClientUtil.round(totalCumSize / 1000., 0));
      sb.append("</th></tr>");
    }

    _helper.writeEndTable(sb);
  }

}
