/*
 * Renders a listing of job log files as HTML, either as one table in list order (Date) or grouped
 * under per-user headings with an anchor index (ByUser). The format type and meta flag are set on
 * the view before rendering, and getPageContent uses them to pick the layout and the page each
 * file link targets. Overloads without a showUserColumn argument default it to true. Every row
 * goes through writeFileInfoRow, which shortens the displayed file name but links using the full
 * path.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class JobLogListingView extends BaseEmbeddedHtmlView {
  public final static String MODELATTR_JOB_LOG_ITEMS = "modattrJobLogItems";

  private final static String FORMATTYPE_DATE = "Date";
  private final static String FORMATTYPE_BY_USER = "ByUser";
  
  private String formatType;
  private boolean isMetaListing;
  
  public void setFormatType(String formatType) {
    this.formatType = formatType;
  }

  public void setIsMetaListing(boolean set) {
    isMetaListing = set;
  }

  protected void getPageContent(StringBuffer sb, Map<String,Object> model) throws Exception {
    List<LogFileInfo> jobLogFiles = (List<LogFileInfo>)model.get(MODELATTR_JOB_LOG_ITEMS);
    String page = "retrieveLog.dc";

    if (isMetaListing) {
      page = "retrieveMetaMesgLog.dc";
    }
    
    // A format type other than Date or ByUser, compared case-insensitively, writes nothing;
    // formatType must be set before rendering.
    if (formatType.equalsIgnoreCase(FORMATTYPE_DATE)) {
      formatDateJobLogListing(sb, model, jobLogFiles, page);
    } else if (formatType.equalsIgnoreCase(FORMATTYPE_BY_USER)) {
      // The by-user layout always links to retrieveLog.dc, whatever the meta flag says.
      formatByUserJobLogListing(sb, model, jobLogFiles, "retrieveLog.dc");
    }
  }

  protected void formatDateJobLogListing(StringBuffer sb, Map<String,Object> model, List<LogFileInfo> jobLogFiles, String fileOperation) {
    formatDateJobLogListing(sb, model, jobLogFiles, fileOperation, true);
  }
      
  protected void formatDateJobLogListing(StringBuffer sb, Map<String,Object> model, List<LogFileInfo> jobLogFiles, String fileOperation, boolean showUserColumn) {
    writeStartTable(sb);
    writeFileInfoHeader(sb, showUserColumn);

    if (jobLogFiles.size() == 0) {
      // The empty row spans three columns with the user column and two without it.
      writeEmptyTableRow(sb, showUserColumn ? 3 : 2);
    } else {
      for (int fileInfoIdx = 0; fileInfoIdx < jobLogFiles.size(); fileInfoIdx++) {
        LogFileInfo info = jobLogFiles.get(fileInfoIdx);
        writeFileInfoRow(sb, model, info, fileInfoIdx, fileOperation, showUserColumn);
      }
    }

    writeEndTable(sb);
  }

  /**
   * Both passes start a new group whenever the user id differs, ignoring case, from the previous
   * entry, so the input must already be grouped by user. A user whose files are not adjacent gets
   * two index entries and two sections.
   */
  protected void formatByUserJobLogListing(StringBuffer sb, Map<String,Object> model, List<LogFileInfo> jobLogFiles, String fileOperation) {
    sb.append("<ul>").append(DCConst.EL);
    
    String currentUserId = null;
    for (int fileInfoIdx = 0; fileInfoIdx < jobLogFiles.size(); fileInfoIdx++) {
      LogFileInfo info = jobLogFiles.get(fileInfoIdx);
    
      String userId = info.getUserId();
        
      if ((currentUserId == null) || (!currentUserId.equalsIgnoreCase(userId))) {
        currentUserId = userId;
        sb.append("<li><a href=\"#");
        sb.append(userId);
        sb.append("\">");
        sb.append(userId);
        sb.append("</a></li>");
      }
    }
    
    sb.append("</ul>").append(DCConst.EL);
    
    if (jobLogFiles.size() == 0) {
      writeStartTable(sb);
      writeFileInfoHeader(sb);
      writeEmptyTableRow(sb, 3);
      writeEndTable(sb);
    } else {
      // The row index keeps counting across groups, so shading follows a file's position in the
      // whole list rather than within its own section.
      currentUserId = null;
      for (int fileInfoIdx = 0; fileInfoIdx < jobLogFiles.size(); fileInfoIdx++) {
        LogFileInfo info = jobLogFiles.get(fileInfoIdx);

        String userId = info.getUserId();
        
        if ((currentUserId == null) || (!currentUserId.equalsIgnoreCase(userId))) {
          // Closes the previous user's table before the next heading; the last user's table is
          // closed after the loop.
          if (currentUserId != null) {
            writeEndTable(sb);
          }
          
          currentUserId = userId;
          sb.append("<h4><a name=\"");
          sb.append(userId);
          sb.append("\"/>");
          sb.append(userId);
          sb.append("</h4>").append(DCConst.EL);

          writeStartTable(sb);
          writeFileInfoHeader(sb);
        }
        
        writeFileInfoRow(sb, model, info, fileInfoIdx, fileOperation);
      }

      writeEndTable(sb);
    }    
  }
  
  protected void writeFileInfoHeader(StringBuffer sb) {
    writeFileInfoHeader(sb, true);
  }
    
  protected void writeFileInfoHeader(StringBuffer sb, boolean showUserColumn) {
    sb.append("<tr><th>");
    if (showUserColumn) {
      sb.append(RB.getStringResource("jobStat.jobLog.colUserId.txt"));
      sb.append("</th><th>");
    }
    sb.append(RB.getStringResource("jobStat.jobLog.colModified.txt"));
    sb.append("</th><th>");
    sb.append(RB.getStringResource("jobStat.jobLog.colFileName.txt"));
    sb.append("</th></tr>").append(DCConst.EL);
  }
  
  protected void writeFileInfoRow(StringBuffer sb, Map<String,Object> model, LogFileInfo info, int fileInfoIdx, String fileOperation) {
    writeFileInfoRow(sb, model, info, fileInfoIdx, fileOperation, true);
  }
  
  protected void writeFileInfoRow(StringBuffer sb, Map<String,Object> model, LogFileInfo info, int fileInfoIdx, String fileOperation, boolean showUserColumn) {
    sb.append("<tr");
    if (fileInfoIdx % 2 == 1) {
      sb.append(" bgcolor=\"#D7D9F4\"");
    }

    sb.append("><td>");

    if (showUserColumn) {
      sb.append(info.getUserId());
      sb.append("</td><td>");
    }

    String rootFile = info.getFileName();
    // Example: job42.run.log has its first dot at 5 and .log at 9, so it shows as run.log; run.log
    // has both at 3 and is left alone. Names without a dot are unchanged.
    int dotIdx = rootFile.indexOf('.');
    
    int logExtIdx = rootFile.indexOf(".log");
    if ((dotIdx != -1) && (dotIdx != logExtIdx)) {
      rootFile = rootFile.substring(dotIdx + 1);
    }

    // The modified value is read as milliseconds since the epoch and printed with Date.toString in
    // the default time zone.
    sb.append(new Date(info.getModified()).toString());
    sb.append("</td><td>");
    // The shortened name is only the label; the link passes the full file path as the LogFile
    // parameter.
    writeLink(sb, model, rootFile, fileOperation, "LogFile", info.getFilePath());
    sb.append("</td></tr>").append(DCConst.EL);
  }
}
