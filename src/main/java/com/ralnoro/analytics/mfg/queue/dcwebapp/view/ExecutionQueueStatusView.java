/*
 * Renders an HTML fragment of execution queue status from three model entries: job request queue
 * counts, available task counts per server type, and the list of execution queue items.
 * getPageContent takes those entries from the model and passes them to getExecutionView. That
 * method builds a three-column layout table: the counts table on the left, an arrow, and the
 * per-server table on the right. A down arrow sits beneath the per-server table, and a full-width
 * row holds the execution queue table. All output is appended to the caller's StringBuffer, and
 * failures during layout surface as a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.jobmgmt.ConfigManager;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.LogicalServerCounts;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class ExecutionQueueStatusView extends BaseEmbeddedHtmlView {
  public final static String MODELATTR_JOB_INFO = "modattrJobInfo";
  public final static String MODELATTR_TASKS_PER_LOGICAL_SERVER = "modattrTasksPerLogicalServer";
  public final static String MODELATTR_EXEC_QUEUE_ITEMS = "modattrExecQueueItems";

  /**
   * Model keys this view declares as required; registerRequiredModelAttributeNames appends all
   * three to whatever list it is given.
   */
  private final static String[] REQUIRED_MODEL_ATTRIBUTE_NAMES = {
    MODELATTR_JOB_INFO,
    MODELATTR_TASKS_PER_LOGICAL_SERVER,
    MODELATTR_EXEC_QUEUE_ITEMS
  };

  protected void registerRequiredModelAttributeNames(List<String> requiredNames) {
    for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
      requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
    }
  }

  /**
   * The casts assume each model entry holds the matching type; the StringBuffer returned by
   * getExecutionView is ignored because the content is already appended into sb.
   */
  protected void getPageContent(StringBuffer sb, Map<String,Object> model) throws Exception {
    JobRequestQueueCounts jobInfo = (JobRequestQueueCounts)model.get(MODELATTR_JOB_INFO);
    List availableTasksPerLogicalServer = (List)model.get(MODELATTR_TASKS_PER_LOGICAL_SERVER);
    List executionQueueItems = (List)model.get(MODELATTR_EXEC_QUEUE_ITEMS);

    getExecutionView(sb, model, jobInfo, availableTasksPerLogicalServer, executionQueueItems);
  }

  private StringBuffer getExecutionView(
      StringBuffer sb,
      Map<String,Object> model,
      JobRequestQueueCounts jobInfo,
      List availableTasksPerLogicalServer,
      List executionQueueItems) throws QueuingException {
    try {
      // The refresh note's format pattern is filled with the literal "5" as its single argument.
      String message = MessageFormat.format(RB.getStringResource("jobStat.executionQueueStatus.refreshMessage.fmt.txt"), "5");
      writeNote(sb, model, message);

      sb.append("<table><tr><td align=\"center\" valign=\"top\">");

      writeJobQueueCountsTable(sb, model, jobInfo, true, true, true);

      sb.append("</td><td>");

      writeGraphic(sb, model, "BigBlueArrowRight.gif", "jobStat.jobTaskMigration.txt");

      sb.append("</td><td align=\"center\" valign=\"top\">");

      writeAvailableTasksPerLogicalServer(sb, availableTasksPerLogicalServer);

      sb.append("</td></tr>");

      // Two empty columns push the down arrow under the third column, where the per-server table
      // sits.
      sb.append("<tr><td colspan=\"2\"></td><td align=\"center\">");
      writeGraphic(sb, model, "BigBlueArrowDown.gif", "jobStat.jobTaskMigration.txt");
      sb.append("</td></tr>");

      sb.append("<tr><td colspan=\"3\">");

      writeStartTable(sb);
      writeExecutionQueueInfoHeader(sb, true);

      // A null or empty item list yields one placeholder row spanning four columns, using the
      // no-results message key instead of item rows.
      if ((executionQueueItems == null) || (executionQueueItems.size() == 0)) {
        writeEmptyTableRow(sb, 4, "jobStat.executionQueueStatus.noResultsFound.txt");
      } else {
        for (int queueInfoIdx = 0; queueInfoIdx < executionQueueItems.size(); queueInfoIdx++) {
          ExecutionQueueInfo queueInfo = (ExecutionQueueInfo)executionQueueItems.get(queueInfoIdx);
          writeExecutionQueueInfo(sb, queueInfo, queueInfoIdx, true);
        }
      }

      writeEndTable(sb);
      sb.append("</td></tr>");

      // Closes the outer three-column layout table opened near the top, after the inner queue
      // table was closed.
      writeEndTable(sb);

      return sb;
    } catch (Exception e) {
      throw new QueuingException("Failed to generate execution queue view", e);
    }
  }

  protected void writeAvailableTasksPerLogicalServer(StringBuffer sb, List availableTasksPerLogicalServer) {
    // Grid indexed by server type, then by mode: slot 0 holds the interactive counts and slot 1
    // the batch counts. A later entry for the same type and mode overwrites an earlier one.
    LogicalServerCounts[][] serverCounts = new LogicalServerCounts[ConfigManager.getServerTypeCount()][2];
    int cnt = availableTasksPerLogicalServer.size();
    for (int i = 0; i < cnt; i++) {
      LogicalServerCounts counts = (LogicalServerCounts)availableTasksPerLogicalServer.get(i);
      serverCounts[counts.getServerTypeIdx()][counts.getIsInteractive() ? 0 : 1] = counts;
    }
   
    writeStartTable(sb);
    sb.append("<tr><th colspan=\"5\">");
    sb.append(RB.getStringResource("jobStat.availableTasksForLogServer.txt"));
    sb.append("</th></tr>");
    sb.append("<tr><th>");
    sb.append(RB.getStringResource("jobStat.availableTasksForLogServer.serverType.txt"));
    sb.append("</th><th>");
    sb.append(RB.getStringResource("jobStat.availableTasksForLogServer.interactive.txt"));
    sb.append("</th><th>");
    sb.append(RB.getStringResource("jobStat.availableTasksForLogServer.interactiveMax.txt"));
    sb.append("</th><th>");
    sb.append(RB.getStringResource("jobStat.availableTasksForLogServer.batch.txt"));
    sb.append("</th><th>");
    sb.append(RB.getStringResource("jobStat.availableTasksForLogServer.batchMax.txt"));
    sb.append("</th></tr>");
    
    // Rows follow server type index order, not list order. Both slots of every type are read, so
    // the list is expected to carry an interactive and a batch entry for each index below
    // ConfigManager.getServerTypeCount(). The row name is taken from the interactive entry.
    int serverTypeTotal = serverCounts.length;
    for (int i = 0; i < serverTypeTotal; i++) {
      sb.append("<tr");
      // Odd-indexed rows get the tinted background; with three server types only the second row is
      // shaded.
      if (i % 2 == 1) {
        sb.append(" bgcolor=\"#D7D9F4\"");
      }
      sb.append("><td>");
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
}
