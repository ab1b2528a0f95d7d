/*
 * Renders the diagnostic console home page as HTML into the supplied buffer, using only resource
 * keys and link targets fixed in code. A placeholder div comes first. It holds a diagnostic table
 * with a processing message and is followed by a spacer table and an outer two-column table. Each
 * outer cell holds its own titled inner table of label and description link rows. Interactive and
 * batch tools sit side by side, then metadata management beside logs, then a miscellaneous table
 * alone in the right column. The only runtime choice is how the command flow timings row is
 * written, which depends on the configuration returned by getConfigProvider for this model.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;

import java.util.Map;

public class HomeView extends BaseEmbeddedHtmlView {

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {

        // Drop in AJAX dashboard placeholders
        sb.append("<div id=").append("\"").append("refreshAJAXDashboardContent").append("\">").append(DCConst.EL);
        // Until the div's content is replaced, the page shows only this diagnostic title and a
        // single processing message row.
        writeTableTitle(sb, "dashboardBarView.menuScreen.diagnosticTitle.txt");
        writeStartTable(sb, true);
        sb.append("<tr><td>").append(RB.getStringResource("dashboardBarView.processing.txt")).append("</td></tr>");
        writeEndTable(sb);
        sb.append(DCConst.EL);
        sb.append("</div>");
        // end AJAX dashboard placeholders

        // Main Menu

        writeStartTable(sb, null, false, false);
        // A single empty two-column row 10px high acts as vertical space between the placeholder
        // block and the menu.
        sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");
        writeEndTable(sb);

        // Main table with two columns (interactive and batch sections)
        writeStartTable(sb, null, false, true);
        // Every cell of the outer table holds a complete inner table, so each inner
        // writeStartTable must be matched by its writeEndTable before the cell is closed; the
        // outer table itself is closed by the last writeEndTable in the method.
        sb.append("<tr><td valign=\"top\">");

        // left hand table - interactive
        writeTableTitle(sb, "dcHome.interactive.txt");
        writeStartTable(sb);
        writeLabelLinkRow(sb, model, "dcHome.commandStatusInteractiveDesc.txt", "dcHome.commandStatusInteractiveLabel.txt", "interactiveCommandStatus.dc");
        writeLabelLinkRow(sb, model, "dcHome.runtimeInteractiveStatsDesc.txt", "dcHome.runtimeInteractiveStatsLabel.txt", "interactiveCommandStatistics.dc");
        // Unlike writeLabelLinkRow, this variant receives an already resolved label string and
        // appends a request parameter; the interactive and batch columns both link to the same
        // summary page and differ only in batchFlag, N here and Y in the batch column.
        writeLabelLinkRowWithParam(sb, model, "dcHome.summaryPerformanceStatsDesc.txt", RB.getStringResource("dcHome.summaryPerformanceStatsLabel.txt"), "commandPerformTableSummary.dc",
                "batchFlag", "N");
        writeEndTable(sb);

        sb.append("</td><td valign=\"top\">");

        // right hand table - batch
        writeTableTitle(sb, "dcHome.batch.txt");
        writeStartTable(sb);
        writeLabelLinkRow(sb, model, "dcHome.commandStatusBatchDesc.txt", "dcHome.commandStatusBatchLabel.txt", "batchCommandStatus.dc");
        writeLabelLinkRow(sb, model, "dcHome.runtimeBatchStatsDesc.txt", "dcHome.runtimeBatchStatsLabel.txt", "batchCommandStatistics.dc");
        writeLabelLinkRowWithParam(sb, model, "dcHome.summaryPerformanceStatsDesc.txt", RB.getStringResource("dcHome.summaryPerformanceStatsLabel.txt"), "commandPerformTableSummary.dc",
                "batchFlag", "Y");
        writeEndTable(sb);
        sb.append("</td></tr>");
        // end interactive/batch section

        sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

        // start metadata section links
        sb.append("<tr><td valign=\"top\">");
        writeTableTitle(sb, "dcHome.metadataManagement.txt");
        writeStartTable(sb);
        writeLabelLinkRow(sb, model, "dcHome.objectOwnershipAcrossUsersDesc.txt", "dcHome.objectOwnershipAcrossUsersLabel.txt", "objectOwnershipAcrossUsers.dc");
        writeLabelLinkRow(sb, model, "dcHome.manageOrphanedMetadataServerObjectsDesc.txt", "dcHome.manageOrphanedMetadataServerObjectsLabel.txt", "manageOrphanedMetadataObjects.dc");
        writeLabelLinkRow(sb, model, "dcHome.manageOrphanedDomainObjectTableContentDesc.txt", "dcHome.manageOrphanedDomainObjectTableContentLabel.txt", "manageOrphanedDomainObjects.dc");
        writeLabelLinkRow(sb, model, "dcHome.martMetadataConfigurationDesc.txt", "dcHome.martMetadataConfigurationLabel.txt", "martMetadataConfiguration.dc");
        writeEndTable(sb);
        sb.append("</td><td valign=\"top\">");
        // end metadata section links

        // start log file section links
        writeTableTitle(sb, "dcHome.logs.txt");
        writeStartTable(sb);
        writeLabelLinkRow(sb, model, "dcHome.retrieveAllCommandLogDesc.txt", "dcHome.retrieveAllCommandLogLabel.txt", "listAllCommandLog.dc");
        writeLabelLinkRow(sb, model, "dcHome.retrieveByUserCommandLogDesc.txt", "dcHome.retrieveByUserCommandLogLabel.txt", "listByUserCommandLog.dc");
        writeLabelLinkRow(sb, model, "dcHome.retrieveErrorCommandLogDesc.txt", "dcHome.retrieveErrorCommandLogLabel.txt", "listErrorCommandLog.dc");
        writeLabelLinkRow(sb, model, "dcHome.retrieveErrorByUserCommandLogDesc.txt", "dcHome.retrieveErrorByUserCommandLogLabel.txt", "listErrorByUserCommandLog.dc");
        writeEndTable(sb);
        sb.append("</td></tr>");
        // end of log file section links

        // start miscellaneous section
        sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");
        // The empty first cell keeps the left column blank, so the miscellaneous table lines up
        // under the logs table in the right column.
        sb.append("<tr><td></td><td valign=\"top\">");
        writeTableTitle(sb, "dcHome.miscellaneous.txt");
        writeStartTable(sb);
        writeLabelLinkRow(sb, model, "dcHome.configParametersDesc.txt", "dcHome.configParametersLabel.txt", "configParams.dc");
        writeLabelLinkRow(sb, model, "dcHome.whatsUpByUserDesc.txt", "dcHome.whatsUpByUserLabel.txt", "whatsUpByUser.dc");
        // Command flow timings link depends on the configuration
        if (getConfigProvider(model).isCommandFlowTimingsEnabled()) {
            writeLabelLinkRow(sb, model, "dcHome.commandFlowTimingsDesc.txt", "dcHome.commandFlowTimingsLabel.txt", "commandFlowTimings.dc", false);
        } else {
            // With timings disabled the row still points at the same page, but it uses the toggle
            // description key as its label and passes true as the final argument, where the
            // enabled branch passes false.
            writeLabelLinkRow(sb, model, "dcHome.commandFlowTimingsDesc.txt", "dcHome.commandFlowTimingsToggleDesc.txt", "commandFlowTimings.dc", true);
        }
        writeLabelLinkRow(sb, model, "dcHome.runProcOptionsDesc.txt", "dcHome.runProcOptionsLabel.txt", "runProcOptions.dc");
        writeEndTable(sb);
        sb.append("</td></tr>");
        // end of miscellaneous section
        writeEndTable(sb);

    }

}
