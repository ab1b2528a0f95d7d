/*
 * Builds the HTML body for a command-queue monitor page. getPageContent takes the command list and
 * the queue counts from the model and passes them to generateCommandStatusView. That method writes
 * a refresh note, a counts table for the queue chosen by the inherited isForBatch flag, and a
 * numbered table of commands. The header and row writers take flags that add a train-type column,
 * links to the command views on the counts table, and release or reset links on run codes. All
 * output is appended to the caller's StringBuffer in call order, so a header must be written
 * before the rows it labels.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandRequestQueueCounts;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandStatus;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The CommandStatusView generates the HTML for displaying the queue counts and the sequence of
 * commands within a CommandRequestQueue.
 */
public class CommandStatusView extends BaseEmbeddedHtmlView {
   /**
    * Model key under which the caller stores the List of CommandStatus shown in the command table.
    */
   public static final String MODELATTR_COMMANDS = "modattrCommands";
   /**
    * Model key for the CommandRequestQueueCounts object that feeds the counts table.
    */
   public static final String MODELATTR_REQUEST_QUEUE_COUNTS =
                                                               "modattrRequestQueueCounts";

   /**
    * Both model values are cast unchecked, and both must be present, because the list is iterated
    * and the counts are read without null checks.
    */
   @Override
   @SuppressWarnings("unchecked")
   protected void getPageContent(StringBuffer sb, Map<String,Object> model) throws Exception {
      List<CommandStatus> commands =
                                   (List<CommandStatus>)model.get(MODELATTR_COMMANDS);
      CommandRequestQueueCounts commandQueueCounts =
                                                   (CommandRequestQueueCounts)model.get(MODELATTR_REQUEST_QUEUE_COUNTS);

      generateCommandStatusView(sb, model, commands, commandQueueCounts);
   }

   protected void generateCommandStatusView(StringBuffer sb,
                                            Map<String,Object> model,
                                            List<CommandStatus> commandStati,
                                            CommandRequestQueueCounts commandQueueCounts) {

      // isForBatch picks both the note's resource key and the number passed into it: 30 on the
      // batch page and 5 on the interactive page. Concatenating with "" hands MessageFormat a
      // String, so the bare digits, such as "30", are inserted as they are.
      String refreshKey = isForBatch ?
                                     "commandStat.batchCommands.refreshMessage.fmt.txt" :
                                     "commandStat.interactiveCommands.refreshMessage.fmt.txt";
      // refresh interval in seconds
      String message = MessageFormat.format(RB.getStringResource(refreshKey),
                                            "" + (isForBatch ?
                                                             30 :
                                                             5));
      // Output order is the note, the counts table, a line break, then the command table.
      writeNote(sb, model, message);
      // Only the current queue's row is written: on the batch page writeInteractive is false and
      // writeBatch is true. The final false leaves the queue names as plain text, not links.
      writeCommandQueueCountsTable(sb, model, commandQueueCounts, !isForBatch,
                                   isForBatch, false);
      sb.append("<br>");
      writeStartTable(sb);
      writeCommandStatHeader(sb, false);
      // Rows are written in list order, and the index drives the displayed number, the alternating
      // shading and which row gets the locomotive icon, so any reordering must happen before this
      // loop.
      for (int commandStatIdx = 0; commandStatIdx < commandStati.size(); commandStatIdx++) {
         CommandStatus commandStat = commandStati.get(commandStatIdx);
         writeCommandStatRow(sb, model, commandStat, commandStatIdx, false, false);
      }
      // An empty list still gets one filler row under the header, so the table never shows as a
      // bare header.
      if (commandStati.size() == 0) {
         writeEmptyTableRow(sb, 15);
      }
      writeEndTable(sb);
   }

   /**
    * Writes an eight-column table: a grouping header (six queue-data columns, two link columns), a
    * per-column header, then up to two data rows. writeInteractive and writeBatch choose the rows
    * independently, and with both false only the headers appear. commandsViewLink turns each row's
    * queue name into a link to that queue's command page, and commandInfo is read only for rows
    * that are written.
    */
   protected void writeCommandQueueCountsTable(StringBuffer sb,
                                               Map<String,Object> model,
                                               CommandRequestQueueCounts commandInfo,
                                               boolean writeInteractive,
                                               boolean writeBatch,
                                               boolean commandsViewLink) {
      writeStartTable(sb);

      sb.append("<tr><th colspan=\"6\">");
      sb.append(getStringForParameterKey("commandStat.commandQueue.txt"));
      sb.append("</th>");
      sb.append("<th colspan=\"2\">");
      sb.append(RB.getStringResource("commandStat.performanceLinks.txt"));
      sb.append("</th>");
      sb.append("</tr>");

      sb.append("<tr><th>");
      sb.append(RB.getStringResource("commandStat.commandQueue.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.runCount.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.runCountMax.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.waitCount.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.waitCountMax.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.doneCount.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.detailStats.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.commandPerformance.txt"));
      sb.append("</th></tr>");

      // The last two cells link to the interactive statistics page and to the command-performance
      // summary with batchFlag N. The batch row below sends batchFlag Y to the same summary.
      if (writeInteractive) {
         sb.append("<tr><td>");
         if (commandsViewLink) {
            writeLink(sb, model, "commandStat.interactiveCommands.row.txt",
                      "interactiveCommandStatus.dc");
         } else {
            sb.append(RB.getStringResource("commandStat.interactiveCommands.row.txt"));
         }
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getInteractiveCommandRunCount());
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getInteractiveCommandRunCountMax());
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getInteractiveCommandWaitCount());
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getInteractiveCommandWaitCountMax());
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getInteractiveCommandDoneCount());
         sb.append("</td><td align=\"center\">");
         writeLink(sb, model, "commandStat.drillLabel.txt",
                   "interactiveCommandStatistics.dc");
         sb.append("</td><td align=\"center\">");
         writeLink(sb, model,
                   RB.getStringResource("commandStat.drillLabel.txt"),
                   "commandPerformTableSummary.dc", "batchFlag", "N");
         sb.append("</td></tr>");
      }

      if (writeBatch) {
         // When both rows appear, the batch row gets the shaded background, matching the
         // every-other-row shading of the command table. Shown alone, it stays unshaded.
         if (writeInteractive) {
            sb.append("<tr bgcolor=\"");
            sb.append("#D7D9F4");
            sb.append("\"><td>");
         } else {
            sb.append("<tr><td>");
         }
         if (commandsViewLink) {
            writeLink(sb, model, "commandStat.batchCommands.row.txt",
                      "batchCommandStatus.dc");
         } else {
            sb.append(RB.getStringResource("commandStat.batchCommands.row.txt"));
         }
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getBatchCommandRunCount());
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getBatchCommandRunCountMax());
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getBatchCommandWaitCount());
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getBatchCommandWaitCountMax());
         sb.append("</td><td align=\"right\">");
         sb.append(commandInfo.getBatchCommandDoneCount());
         sb.append("</td><td align=\"center\">");
         writeLink(sb, model, "commandStat.drillLabel.txt",
                   "batchCommandStatistics.dc");
         sb.append("</td><td align=\"center\">");
         writeLink(sb, model,
                   RB.getStringResource("commandStat.drillLabel.txt"),
                   "commandPerformTableSummary.dc", "batchFlag", "Y");
        sb.append("</td></tr>");
      }

      writeEndTable(sb);
   }

   /**
    * Writes eight column headers, or nine with a leading train-type column when isCommandTrainView
    * is true. Callers must pass the same flag to writeCommandStatRow, or the cells shift under the
    * wrong headings.
    */
   protected void writeCommandStatHeader(StringBuffer sb, boolean isCommandTrainView) {
      sb.append("<tr>");
      if (isCommandTrainView) {
         sb.append("<th>");
         sb.append(RB.getStringResource("commandStat.commandMonitor.colTrainType.txt"));
         sb.append("</th>");
      }
      sb.append("<th>");
      sb.append(RB.getStringResource("commandStat.commandMonitor.colNum.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.commandMonitor.colCommandName.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.commandMonitor.colRunDate.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.commandMonitor.colDoneDate.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.commandMonitor.colRunCode.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.commandMonitor.colUserId.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.commandMonitor.colLocale.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("commandStat.commandMonitor.colCommandId.txt"));
      sb.append("</th></tr>");
   }

   /**
    * Writes one table row for a command, with a title tooltip on the whole row listing the
    * command's attributes. The run-code cell is chosen by case-insensitive matches on the run
    * code, so getRunCode must not return null.
    */
   protected void writeCommandStatRow(StringBuffer sb,
                                      Map<String,Object> model,
                                      CommandStatus commandStat,
                                      int commandStatIdx,
                                      boolean allowCommandStatusLink,
                                      boolean isCommandTrainView) {

      String commandId = commandStat.getCommandId();
      String runCode = commandStat.getRunCode();

      // Two forms of the name are kept: the unescaped one goes into link parameters, the escaped
      // one into the visible cell.
      String commandName = DCUtil.getPrintValue(commandStat.getCommandName());
      String commandNameHtml = DCUtil.getPrintValue(escapeHtml(commandStat.getCommandName()));
      Locale userLocale = getUserLocale(model);
      sb.append("<tr");
      // Every row after the first defaults to the train-car icon, and the icon is drawn only in
      // the train view.
      String iconToUse = "TrainCarIcon.gif";
      String keyToUse = "commandStat.commandMonitor.trainCar.txt";

      // for commandTrains we want to emphasize the first command by placing the locomotive icon on it
      if (commandStatIdx == 0) {
         iconToUse = "LocomotiveIcon.gif";
         keyToUse = "commandStat.commandMonitor.locomotive.txt";
      }
      // Odd indices are shaded, so with four commands the second and fourth rows (indices 1 and 3)
      // get the background colour.
      if ((commandStatIdx % 2) == 1) {
         sb.append(" bgcolor=\"");
         sb.append("#D7D9F4");
         sb.append("\"");
      }

      // The tooltip's label and value pieces are escaped inside
      // getCommandAttrsForMultiLineToolTip, which keeps them inside this double-quoted attribute.
      sb.append(" title=\"");
      sb.append(getCommandAttrsForMultiLineToolTip(commandStat));

      sb.append("\">");

      if (isCommandTrainView) {
         sb.append("<td>");
         writeGraphic(sb, model, iconToUse, keyToUse);
         sb.append("</td>");
      }

      sb.append("<td>");
      // The displayed number is one-based: index 0 shows as 1.
      sb.append((commandStatIdx + 1));
      sb.append("</td><td>");
      sb.append(commandNameHtml);
      sb.append("</td><td>");
      sb.append(DCUtil.getPrintValue(commandStat.getRunDate(), userLocale));
      sb.append("</td><td>");
      sb.append(DCUtil.getPrintValue(commandStat.getDoneDate(), userLocale));
      sb.append("</td>");
      sb.append("<td nowrap>");
      // With allowCommandStatusLink set, LATER links to releasing the command and FINISHED links
      // to resetting it, both passing commandId and commandName. Without the flag, FINISHED falls
      // through to the plain-text branch further down. NOW and RESET render gray, SUBMITTED brown,
      // RUNNING green, and any other code is escaped before output.
      if (allowCommandStatusLink && runCode.equalsIgnoreCase("LATER")) {
         writeLink(sb, model, runCode, "releaseBatchCommand.dc", "commandId",
                   commandId, "commandName", commandName);
      } else if (allowCommandStatusLink && runCode.equalsIgnoreCase("FINISHED")) {
         writeLink(sb, model, runCode, "resetBatchCommand.dc", "commandId",
                   commandId, "commandName", commandName);
      } else if (runCode.equalsIgnoreCase("NOW") || runCode.equalsIgnoreCase("RESET")) {
         sb.append("<font color=\"gray\" face=\"italic\">");
         sb.append(runCode);
         sb.append("</font>");
      } else if (runCode.equalsIgnoreCase("SUBMITTED")) {
         sb.append("<font color=\"brown\" face=\"italic\">");
         sb.append(runCode);
         sb.append("</font>");
      } else if (runCode.equalsIgnoreCase("RUNNING")) {
         String color = "green";
         sb.append("<font color=\"");
         sb.append(color);
         sb.append("\">");
         sb.append(runCode);
         sb.append("</font>");
      } else if (runCode.equalsIgnoreCase("FINISHED")) {
         sb.append(runCode);
      } else {
         sb.append(escapeHtml(runCode));
      }
      sb.append("</td><td>");
      sb.append(DCUtil.getPrintValue(escapeHtml(commandStat.getUserId())));
      sb.append("</td><td>");
      sb.append(DCUtil.getPrintValue(escapeHtml(commandStat.getCommandLocale())));
      sb.append("</td><td>");
      // Only a command with a done date gets its id linked to the details page. A command without
      // one shows the escaped id as text.
      if (commandStat.getDoneDate() != null) {
         writeLink(sb, model, commandId, "showCommandDetails.dc", "commandId",
                   commandId);
      } else {
         sb.append(escapeHtml(commandId));
      }
      sb.append("</td></tr>");
   }

   /**
    * Replaces the five markup-significant characters, so the result fits in both element text and
    * quoted attributes. For example, a<b becomes a&lt;b. A null input returns null.
    */
   private static String escapeHtml(String text) {
      if (text == null) {
         return null;
      }
      // The buffer is sized to the input length and grows past it as entity replacements lengthen
      // the text.
      StringBuilder out = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
         }
      }
      return out.toString();
   }

   /**
    * Builds the tooltip by sorting the attribute keys with the comparator for the command's own
    * locale. It then resolves each key as a resource label and formats label and value through a
    * name/value pattern, putting DCConst.EL before each pair. An empty map gives an empty string.
    * Any exception, such as a null map or a non-String value failing the cast, replaces the whole
    * tooltip with the failure message instead of aborting the row.
    */
   private String getCommandAttrsForMultiLineToolTip(CommandStatus commandStat) {
      String toolTip = null;
      try {
         @SuppressWarnings("unchecked")
         Map<String,Object> commandAttrs = commandStat.getCommandAttributes();
         Set<String> keySet = commandAttrs.keySet();
         Iterator<String> keys = keySet.iterator();
         StringBuffer attrValues = new StringBuffer();
         // The keys are copied into a list so they can be sorted, since the map's key set cannot
         // be sorted in place.
         List<String> keysSorted = new ArrayList<String>();

         while (keys.hasNext()) {
            String key = keys.next();
            keysSorted.add(key);
         }

         Collections.sort(keysSorted,
                            PAMUtil.getComparator(commandStat.getCommandLocale(), true));
         
         int cnt = keysSorted.size();
         for (int i = 0; i < cnt; i++) {
        	String key = keysSorted.get(i);
            String label = RB.getStringResource(key);
            // A null value becomes an empty string in the pair.
            String value = (String)commandAttrs.get(key);

            String nameValuePair =
               MessageFormat.format(RB.getStringResource("commandStat.commandMonitor.nameValuePair.fmt.txt"),
                                    escapeHtml(label), value != null ? escapeHtml(value) : "");
            attrValues.append(DCConst.EL);
            attrValues.append(nameValuePair);
         }
         toolTip = attrValues.toString();
      } catch (Exception e) {
         toolTip = RB.getStringResource("commandStat.commandMonitor.failedGetToolTip.txt");
      }
      return toolTip;
   }
}
