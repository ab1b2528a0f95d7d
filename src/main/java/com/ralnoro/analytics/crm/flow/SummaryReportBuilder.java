/*
 * Renders a summary report of the current flow as HTML tables and returns it as a one-element
 * resource list. fetchResources picks a campaign layout or a diagram layout based on the flow.
 * Each layout fills TABLE_TEMPLATE by token replacement with label/value rows built by
 * buildRowHtml. The basic summary keeps only the business-context, name, description and (for
 * campaigns) code rows; the detailed summary adds folder, ownership, deployment or diagram
 * options, user-defined fields, budget and optimization figures, treatments, and one extra table
 * per checklist item. Data is read on demand from getCIFlow() and from the session found through
 * getSID(); apart from its constants the builder holds no fields of its own.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.SummaryReportDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every builder method returns a fresh HTML string that callers concatenate, so the order of the
 * calls is the order of the rows in the report.
 */
public class SummaryReportBuilder extends FlowReportBuilder {
    
    //tokens to insert values into the HTML
    private static final String TOKEN_INSERT_ROWS = "@INSERT_ROWS@";
    /**
     * Tokens are replaced inside TABLE_TEMPLATE and ROW_TEMPLATE. A table has a header row holding
     * the table name in its first cell and a non-breaking space in its second, and
     * TOKEN_INSERT_ROWS sits right after that header row. Each row has a label cell, padded left
     * by TOKEN_ROW_INDENT pixels, and a value cell.
     */
    private static final String TOKEN_TABLE_NAME = "@TABLE_NAME@";
    private static final String TOKEN_NAME = "@NAME@";
    private static final String TOKEN_VALUE = "@VALUE@";
    private static final String TOKEN_ROW_INDENT = "@ROW_INDENT@";
    
    //base HTML for the table
    private static final String TABLE_TEMPLATE = "<TABLE cellspacing=1 cellpadding=2 border=1 bgcolor=\"#F0F0F0\" bordercolor=\"#000000\">" +
        "  <TR>" +
        "    <TD ALIGN=LEFT bgcolor=\"#B0B0B0\">" +
        "      <font  face=\"sansserif\" size=\"4\" color=\"#0033AA\">" +
        "        <b>" + TOKEN_TABLE_NAME + "</b></font>" +
        "    </TD> " +
        "    <TD ALIGN=LEFT bgcolor=\"#B0B0B0\">" +
        "      <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" +
        "        &nbsp;" +
        "      </font>" +
        "    </TD>" +
        "  </TR>" + TOKEN_INSERT_ROWS +
        "</TABLE><br>";
    
    //base HTML for a label/value pair in the table
    private static final String ROW_TEMPLATE = 
        "<TR> " +
        "  <TD ALIGN=LEFT bgcolor=\"#D3D3D3\" " +
        "   style=\"padding-left: " + TOKEN_ROW_INDENT + "px;\">" +
        "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" + TOKEN_NAME +
        "    </font>" +
        "  </TD> " +
        "  <TD ALIGN=LEFT bgcolor=\"#D3D3D3\">" +
        "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" + TOKEN_VALUE +
        "    </font>" +
        "  </TD>" +
        "</TR>";
    
    //indent spacing for table rows
    private static final int ROW_INDENT = 10;
    
    /**
     * Constructor
     */
    public SummaryReportBuilder(CIFlow ciFlow) {
        super(ciFlow);
    }


    /**
     * The cast to SummaryReportDO throws ClassCastException for any other presentation data; the
     * report argument is not read here.
     */
    @Override
    public List fetchResources(MAReportDO report, BaseDO presentationData) throws ApplicationException {

        List resources = new ArrayList();
        SummaryReportDO dataDO = (SummaryReportDO)presentationData;
        
        // Campaign flows get the campaign details table, followed by one table per checklist item
        // when the summary is detailed. Any other flow gets the diagram details table only.
        if (getCIFlow().isFlowCampaign()) {
            String summary = buildCampaignDetailsTable(dataDO.isBasicSummary());
            if (!dataDO.isBasicSummary()) {
                summary += buildChecklistTables();
            }
            // All tables are joined into one string, so the list returned always holds exactly one
            // element.
            resources.add(summary);
        }
        else {
            String summary = buildDiagramDetailsTable(dataDO.isBasicSummary());
            resources.add(summary);
        }
        
        return resources;
    }

    /**
     * Returns an HTML table containing details from a CampaignDO.
     * @param isBasicSummary - whether to include only the basic rows in the report
     * @return HTML string for the campaign details table
     */
    private String buildCampaignDetailsTable(boolean isBasicSummary) throws ApplicationException {
        // Row order is fixed: business context, name/description/code, then (detailed only)
        // reporting version through status, deployment status or diagram options, custom details,
        // budget, and treatments.
        String rowsHTML = "";

        FlowDO flowDO = getCIFlow().getFlowDOBrief();
        CampaignDO campaignDO = getCIFlow().getCampaignDO();
        Campaign campaign = getCIFlow().getCampaign();

        rowsHTML += buildBusinessContextRow();
        rowsHTML += buildCampaignBasicRows(campaignDO);

        //rest of info included in detailed report only
        if (!isBasicSummary) {
            rowsHTML += buildCampaignDetailRows(campaignDO);

            // deploy status (IB only) or Diagram Options (MA only)
            if (isIBFlow()) {
                rowsHTML += buildDeploymentStatusRow(flowDO);
            }
            else {
                rowsHTML += buildDiagramOptions(flowDO);
            }
             
            //User-defined fields
            List udfList = campaignDO.getDefinition().getBriefData().getUserDefinedFields();
            if (udfList != null && !udfList.isEmpty()) {
                rowsHTML += buildUDFRows(udfList, 1);
            }

            //base budget/optimization info
            rowsHTML += buildBudgetAndOptimizationRows(campaign);

            //treatment universe
            List treatments = campaignDO.getTreatmentUniverse();
            rowsHTML += buildTreatmentRows(treatments);
        }

        // The title goes through prepareString before substitution, just like row labels and
        // values do in buildRowHtml.
        String label = prepareString(FlowResources.getResource("SummaryReport.campaignDetails.txt"));
        String html = replaceToken(TABLE_TEMPLATE, TOKEN_TABLE_NAME, label);
        // The rows are inserted only after the title token has been replaced, so a title that
        // happens to contain the row token is never expanded.
        html = replaceToken(html, TOKEN_INSERT_ROWS, rowsHTML);
        return html;
    }


    /**
     * Builds, formats, and returns HTML rows for a CIFlow diagram.
     * @param isBasicSummary - whether to include only the basic rows in the report
     * @return HTML for the rows in the report
     */
    private String buildDiagramDetailsTable(boolean isBasicSummary) throws ApplicationException {
        // The layout mirrors the campaign table, but it reads from the brief FlowDO instead of the
        // CampaignDO and has no code, status, budget or treatment rows.
        String rowsHTML = "";

        FlowDO flow = getCIFlow().getFlowDOBrief();

        rowsHTML += buildBusinessContextRow();

        //Flow name
        rowsHTML += buildRowHtml(FlowResources.getResource("SummaryReport.name.txt"), flow.getName(), 0);

        //Flow description
        rowsHTML += buildRowHtml(FlowResources.getResource("SummaryReport.description.txt"), 
            flow.getDescription(), 0);

        //rest of info included in detailed report only
        if (!isBasicSummary) {

            //Folder path
            rowsHTML += buildRowHtml(FlowResources.getResource("SummaryReport.folder.txt"), 
                getFolderPath(flow.getFolderDO()), 0);
         
            //owner
            rowsHTML += buildRowHtml(FlowResources.getResource("SummaryReport.owner.txt"),
                flow.getOwner(), 0);
            
            //date modified
            rowsHTML += buildRowHtml(FlowResources.getResource("SummaryReport.dateModified.txt"),
                TextFormatter.formatValue(flow.getLastModDate()), 0);
            
            //last modified by
            rowsHTML += buildRowHtml(FlowResources.getResource("SummaryReport.lastModifiedBy.txt"),
                flow.getLastModUser(), 0);
            
            // deploy status (IB only) or Diagram Options (MA only)
            if (isIBFlow()) {
                // This writes the same row that buildDeploymentStatusRow produces, inlined here.
                rowsHTML += buildRowHtml(FlowResources.getResource("SummaryReport.deployStatus.txt"),
                    getDeployStatus(flow.getDeploymentStatus()), 0);
            }
            else {
                rowsHTML += buildDiagramOptions(flow);
            }
        }

        String label = prepareString(FlowResources.getResource("SummaryReport.diagramDetails.txt"));
        String html = replaceToken(TABLE_TEMPLATE, TOKEN_TABLE_NAME, label);
        html = replaceToken(html, TOKEN_INSERT_ROWS, rowsHTML);
        return html;
    }
    
    /**
     * Builds a row for the business context.
     * This row is the first row of both the campaign and the diagram details table.
     * An empty string is returned when the session has no business context.
     */
    private String buildBusinessContextRow() throws ApplicationException {
        // The business context comes from the session looked up by SID, not from the flow's user.
        // When it is null, no row is written and the table starts at the name row.
        String html = "";
        MASessionInterface maSession = MASessionHelper.getMASession(getSID());
        BusinessContextDO bctx = maSession.getBusinessContext();
        if (bctx != null) {
            html = buildRowHtml(FlowResources.getResource("SummaryReport.businessContext.txt"), bctx.getName(), 0);
        }
        return html;
    }
    
    /**
     * Returns the relative folder path for a folder.
     */
    private String getFolderPath(FolderDO folder) throws ApplicationException {
        // A null folder gives an empty path, so the folder row is still written, with an empty
        // value.
        String path = "";
        if (folder != null) {
            
                //find relative path within the business context
            FolderDO root = getCIFlow().getMAUser().getBusinessContext().getRootDataFolder();
            path = FolderDO.chopPrefix(root.getFullPathName(), folder.getFullPathName());
        }
        return path;
    }
    
    /**
     * Returns a language-specific resource for a deployStatus tag.
     * @param status - tag from the deploymentStatus
     * @return localized text to display in the table
     */
    private String getDeployStatus(String status) {

        String resName = null;
        // The literal-first equals treats a null status like any other value. Only the exact tag
        // "MarkedForDeployment" selects the marked text; everything else, null included, gets the
        // not-marked text.
        if ("MarkedForDeployment".equals(status)) {
            resName = "SummaryReport.deployStatus.marked.txt";
        }
        else {
            resName = "SummaryReport.deployStatus.notMarked.txt";
        }

        return FlowResources.getResource(resName);
    }

    /**
     * Returns display text specifying the selected options on a diagram.
     */
    private String buildDiagramOptions(FlowDO flow) {

        // This writes up to three rows. Only the first carries the Diagram Options label; the rest
        // have an empty label, so they read as continuation lines of the same option block.
        StringBuffer buf = new StringBuffer();

        String key = "SummaryReport.diagramOptions.currentDataOnLink.txt";

        //current data on link option
        if (!flow.isCellsDynamicWhenRefdByLink()) {
            key = "SummaryReport.diagramOptions.notCurrentDataOnLink.txt";
        }
        String label = FlowResources.getResource(key);
        buf.append(buildRowHtml(FlowResources.getResource("SummaryReport.diagramOptions.txt"), label, 0));

        //executed comm status and dynamic data (campaign diagrams only)
        if (flow.getCampaignId() != null) {
            key = "SummaryReport.diagramOptions.currentDataOnExec.txt";
            if (!flow.isCommDynamicForExecuteComm()) {
                key = "SummaryReport.diagramOptions.notCurrentDataOnExec.txt";
            }
            label = FlowResources.getResource(key);
            buf.append(buildRowHtml("", label, 0));
        }

        //all SQL node counts ("count as much as possible")
        key = "SummaryReport.diagramOptions.allCounts.txt";
        if (!flow.isForceExecutionAllSQLNodes()) {
            key = "SummaryReport.diagramOptions.notAllCounts.txt";
        }
        label = FlowResources.getResource(key);
        buf.append(buildRowHtml("", label, 0));

        return buf.toString();
    }

    /**
     * Returns the current campaign status.
     * @param campaignDO - the campaign
     * @return name of the current status
     */
    private String getCampaignStatus(CampaignDO campaignDO) {
        
        // An empty string is the result when the campaign has no occurrences, the first occurrence
        // has no status id, the definition has no status list, or no listed status has that id.
        String statusText = "";
        //get the status id of the first occurrence
        String statusId = null;
        List occurrences = campaignDO.getOccurences();
        if (occurrences != null && !occurrences.isEmpty()) {
            // Only the first occurrence is consulted; any later occurrences do not affect the
            // status shown.
            OccurenceDO occurrenceDO = (OccurenceDO)occurrences.get(0);
            statusId = occurrenceDO.getStatusId();
        }
        
        //get the status for the occurrence
        if (statusId != null) {
            //the status list comes from the campaign definition
            List statusList = campaignDO.getDefinition().getStatusList();
            if (statusList != null) {
                Iterator iter = statusList.iterator();
                while (iter.hasNext()) {
                    StatusDO statusDO = (StatusDO)iter.next();
                    // The search stops at the first status whose id matches, so with duplicate ids
                    // the earliest entry in the definition's list wins.
                    if (statusId.equals(statusDO.getId())) {
                        statusText = statusDO.getName();
                        break;
                    }
                }
            }
        }
        
        return statusText;    
    }
    
    /**
     * Builds a row with the given name-value pair and formatting specifications.
     * @param label - left column value
     * @param value - right column value
     * @param indent - level of indentation for the row
     * @return HTML
     */
    private String buildRowHtml(String label, String value, int indent) {

        // Both label and value go through prepareString before substitution; callers pass raw
        // resource text and raw data values.
        String html = ROW_TEMPLATE;

        html = replaceToken(html, TOKEN_NAME, prepareString(label));
        html = replaceToken(html, TOKEN_VALUE, prepareString(value));

        // The padding is ROW_INDENT * indent + ROW_INDENT - 7 pixels. With ROW_INDENT at 10, level
        // 0 gives 3px, level 1 gives 13px, level 2 gives 23px, and the deepest cell rows at level
        // 6 give 63px.
        String indentStr = Integer.toString((ROW_INDENT * indent) + ROW_INDENT - 7);
        html = replaceToken(html, TOKEN_ROW_INDENT, indentStr);

        return html;
    }

    /**
     * Builds HTML for the specified list of user-defined fields.
     * @param udfList - list of fields
     * @param level - indent level for rows
     * @return HTML for the User-Defined Fields
     */
    private String buildUDFRows(List udfList, int level) {

        String html = "";

        //custom details title
        html += buildRowHtml(FlowResources.getResource("SummaryReport.customDetails.txt"), "", 0);

        //now process the UDFs - use the default value when no value is set
        if (udfList != null && !udfList.isEmpty()) {
            Iterator i = udfList.iterator();
            while (i.hasNext()) {
                FieldInfoDO field = (FieldInfoDO) i.next();

                Object val = field.getValue();
                // When a field has no value, its default value is shown instead. If both are null,
                // the null is passed to TextFormatter.formatValue.
                if (val == null) {
                    val = field.getDefaultValue();
                }

                html += buildRowHtml(field.getDisplayLabelForReport(), TextFormatter.formatValue(val), level);
            }
        }

        return html;
    }

    /**
     * Builds HTML for the checklist section in a campaign summary.
     */
    private String buildChecklistTables() {
        
        // Each checklist item from the campaign definition becomes its own table, titled with the
        // item's label and appended after the campaign details table in list order.
        String html = "";

        CampaignDO campaignDO = getCIFlow().getCampaignDO();
        List checklistItems = campaignDO.getDefinition().getCheckListItems();
        Iterator iter = checklistItems.iterator();
        while (iter.hasNext()) {
            CheckListItemDO item = (CheckListItemDO) iter.next();

            String rows = "";

            //status
            String value = getCheckListItemStatus(item, campaignDO.getLatestApprovalEntry());
            rows += buildRowHtml(FlowResources.getResource("SummaryReport.status.completed.txt"), value, 0);

            //get Start and End Dates for Scheduler item
            if (item.getItemType().equals("sched")) {
                if (campaignDO.getStartDate() != null) {
                    value = TextFormatter.formatDate(campaignDO.getStartDate());
                    rows += buildRowHtml(FlowResources.getResource("SummaryReport.startDate.txt"), value, 0);
                }
                if (campaignDO.getEndDate() != null) {
                    value = TextFormatter.formatDate(campaignDO.getEndDate());
                    rows += buildRowHtml(FlowResources.getResource("SummaryReport.endDate.txt"), value, 0);
                }
            }

            //get user-defined fields
            rows += buildUDFRows(item.getUserDefinedFields(), 0);

            String label = prepareString(item.getLabel());
            String table = replaceToken(TABLE_TEMPLATE, TOKEN_TABLE_NAME, label);
            table = replaceToken(table, TOKEN_INSERT_ROWS, rows);

            html += table;
        }

        return html;
    }
    
    /**
     * Returns the status of the specified checklist item.
     * For Approval, the status is obtained from the provided Approval Entry.
     * @param approvalEntry - active, latest approval entry
     */
    private String getCheckListItemStatus(CheckListItemDO item, ApprovalEntryDO approvalEntry) {
        // Approval items ("approv") show the approval workflow state; every other item shows a
        // completed yes/no.
        String status = "";

        if (item.getItemType().equals("approv")) {
            // The "required" text is the fallback, used when there is no approval entry or when
            // its status matches none of the four handled values.
            String approvalTag = "SummaryReport.approvalStatus.required.txt";
            if (approvalEntry != null) {
                String entryStatus = approvalEntry.getStatus();
                if ("approvalComplete".equals(entryStatus)) {
                    approvalTag = "SummaryReport.approvalStatus.complete.txt";
                }
                else if ("approvalRejected".equals(entryStatus)) {
                    approvalTag = "SummaryReport.approvalStatus.rejected.txt";
                }
                else if ("approvalRequested".equals(entryStatus)) {
                    approvalTag = "SummaryReport.approvalStatus.requested.txt";
                }
                else if ("approvalReset".equals(entryStatus)) {
                    approvalTag = "SummaryReport.approvalStatus.reset.txt";
                }
            }
            status = FlowResources.getResource(approvalTag);
        }
        else {
            // Only an item status of exactly "complete" counts as done; null or any other value
            // shows the "no" text.
            if ("complete".equals(item.getStatus())) {
                status = FlowResources.getResource("SummaryReport.status.completed.yes.txt");
            }
            else {
                status = FlowResources.getResource("SummaryReport.status.completed.no.txt");
            }
        }

        return status;
    }

        /**
     * Builds HTML for the campaign treatment universe.
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    private String buildTreatmentRows(List treatments) throws ApplicationException {

        // The header row is written even when the treatment list is null, in which case it is the
        // only row returned.
        String html = "";
        int level = 0;

        html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.txt"), "", level);

        if (treatments != null) {

            // The business context is read from the session because it decides two things: whether
            // the external library and table rows appear, and whether each treatment gets a folder
            // row.
            BusinessContextDO bctx = MASessionHelper.getMASession(getSID()).getBusinessContext();

            Iterator i = treatments.iterator();

            //determine whether external treatment list is being used
            if (bctx.getUseExternalTreatmentList()) {
                ExternalTreatmentsRefDO refDO = bctx.getExternalTreatmentsRef();
                if (refDO != null) {
                    // The library and table rows sit one level under the treatments header. The
                    // level variable is reset to 1 and 2 inside the loop, so this increment does
                    // not carry over to the treatment rows.
                    level++;
                    html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.library.txt"), refDO.getLibname(), level);
                    html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.table.txt"), refDO.getTableName(), level);
                }
            }

            while (i.hasNext()) {
                TreatmentDO dataDO = (TreatmentDO) i.next();

                //Code (ID), Name, Description, Folder (omit for external list), Asset Link
                level = 1;
                html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.code.txt"), dataDO.getCode(), level);
                level = 2;
                html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.name.txt"), dataDO.getName(), level);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.description.txt"), dataDO.getDescription(), level);

                FolderDO folder = dataDO.getFolder();
                // With an external treatment list the folder row is left out entirely. Otherwise
                // it is always written, with an empty value when the treatment has no folder.
                if (!bctx.getUseExternalTreatmentList()) {
                    if (folder != null) {
                        html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.folder.txt"), folder.getName(), level);
                    }
                    else { //blank folder
                        html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.folder.txt"), "", level);
                    }
                }

                LinkDO asset = dataDO.getAssetLink();
                if (asset != null) {
                    String value = asset.getLabel();
                    // A null or blank asset label falls back to the raw link, so an asset with
                    // label "  " and link "x" shows "x".
                    if (value == null || value.trim().length() == 0) {
                        value = asset.getLink();
                    }
                    html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.asset.txt"), value, level);
                }
                else { //blank asset
                    html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.asset.txt"), "", level);
                }

                //list related replies or communications
                Iterator nodeIterator = null;
                List audienceList = null;

                // IB flows list the reply nodes and the standard reply that use this treatment;
                // all other flows are treated as MA flows and list communication nodes.
                if (this.isIBFlow()) {
                    html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.replies.txt"), "", level);

                    IBFlow flow = (IBFlow) getCIFlow();
                    List refs = flow.getAllReplyReferences();
                    if (refs != null) {
                        nodeIterator = refs.iterator();
                        while (nodeIterator.hasNext()) {
                            ReplyNode node = (ReplyNode) nodeIterator.next();
                            audienceList = node.getAudienceList();
                            if (audienceList != null) {
                                Iterator j = audienceList.iterator();
                                // A node is listed once per treatment no matter how many of its
                                // audiences are assigned the treatment; the break stops at the
                                // first audience matching the treatment's id and copy number.
                                while (j.hasNext()) {
                                    AudienceDO audDO = (AudienceDO) j.next();
                                    TreatmentDO assignedTreat = audDO.getTreatment(dataDO.getId(), dataDO.getCopyNumber());
                                    if (assignedTreat != null) {
                                        html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.replies.name.txt"), node.getNodeName(), level + 1);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    //handle standard reply
                    StandardReplyDO stdReply = flow.getStandardReply();
                    if (stdReply != null) {
                        List treats = stdReply.getTreatmentList();
                        if (treats != null) {
                            nodeIterator = treats.iterator();
                            while (nodeIterator.hasNext()) {
                                TreatmentDO treat = (TreatmentDO) nodeIterator.next();
                                //compare by code - this allows for working with copies
                                if (treat.getCode().equals(dataDO.getCode())) {
                                    html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.replies.name.txt"), stdReply.getName(), level + 1);
                                    break;
                                }
                            }
                        }
                    }

                }
                else { //handle MA flow
                    html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.communications.txt"), "", level);

                    // The cast assumes that any flow which is not an IB flow is an MAFlow; any
                    // other CIFlow subtype would throw ClassCastException here.
                    MAFlow flow = (MAFlow) getCIFlow();
                    List refs = flow.getAllCommunicationReferences();
                    if (refs != null) {
                        nodeIterator = refs.iterator();
                        while (nodeIterator.hasNext()) {
                            MACommunicationNode node = (MACommunicationNode) nodeIterator.next();
                            audienceList = node.getAudienceList();
                            if (audienceList != null) {
                                Iterator j = audienceList.iterator();
                                while (j.hasNext()) {
                                    AudienceDO audDO = (AudienceDO) j.next();
                                    TreatmentDO assignedTreat = audDO.getTreatment(dataDO.getId(), dataDO.getCopyNumber());
                                    if (assignedTreat != null) {
                                        html += buildRowHtml(FlowResources.getResource("SummaryReport.treatments.communications.name.txt"), node.getNodeName(), level + 1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return html;
    }

    /**
     * Build rows for the "Campaign" section of the Summary Report.
     */
    private String buildCampaignBasicRows(CampaignDO dataDO) throws ApplicationException {
        
        String html = "";

        // These three rows appear in both the basic and the detailed campaign summaries, all at
        // level 0.
        html += buildRowHtml(FlowResources.getResource("SummaryReport.name.txt"), dataDO.getName(), 0);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.description.txt"), dataDO.getDescription(), 0);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.code.txt"), dataDO.getCode(), 0);

        return html;
    }

    /**
     * Build rows for the "Campaign" section of the Summary Report.
     */
    private String buildCampaignDetailRows(CampaignDO dataDO) throws ApplicationException {
        
        String html = "";

        //reporting version number
        int version = dataDO.getCurrentReportingVersionNumber();
        // The version is an int and is always shown, even when it is zero or negative.
        html += buildRowHtml(FlowResources.getResource("SummaryReport.reportingVersion.txt"), Integer.toString(version), 0);
        
        CampaignDefinitionDO defDO = dataDO.getDefinition();
        // When the campaign has no definition, defName stays null and is still passed to
        // buildRowHtml, so the row is always present.
        String defName = null;
        if (defDO != null) {
            defName = defDO.getName();
        }
        html += buildRowHtml(FlowResources.getResource("SummaryReport.definition.name.txt"), defName, 0);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.folder.txt"), getFolderPath(dataDO.getFolder()), 0);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.owner.txt"), dataDO.getOwner(), 0);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.dateModified.txt"), TextFormatter.formatValue(dataDO.getDateModified()), 0);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.lastModifiedBy.txt"), dataDO.getModifiedUser(), 0);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.status.txt"), getCampaignStatus(dataDO), 0);

        return html;
    }

    /**
     * Build row for deployment status
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    private String buildDeploymentStatusRow(FlowDO flowDO) throws ApplicationException {
        // This produces the same label and value as the inline deployment row in
        // buildDiagramDetailsTable.
        String html = "";
        html += buildRowHtml(FlowResources.getResource("SummaryReport.deployStatus.txt"),
            getDeployStatus(flowDO.getDeploymentStatus()), 0);
        return html;
    }

    /**
     * Build rows for target levels
     */
    private String buildBudgetAndOptimizationRows(Campaign campaign) throws ApplicationException {
        String html = "";

        CampaignDefinitionDO definitionDO = campaign.getDefinition();
        // Whether this is an optimization campaign decides whether per-cell rows appear under each
        // communication.
        boolean isOptCamp = definitionDO.isOptimizationCampaign();

        //campaign-level
        html += buildCampaignBudgetRows(campaign, 0);
        
        //communication-level
        if (getCIFlow().isMAFlow()) {
            // Communication-level targets are added only for MA flows, one level under the budget
            // header (level 1), so they nest beside the campaign block at the same depth.
            CampaignOptimizeSummaryDO summary = campaign.getOptimizeSummary();
            html += buildCommunicationBudgetRows(summary, isOptCamp, 1);
        }

        return html;
    }
    
    /**
     * Builds rows for Campaign-level budget/offer targets.
     * @throws ApplicationException
     */
    private String buildCampaignBudgetRows(Campaign campaign, int level) throws ApplicationException {
        
        String html = "";

        // This builds a budget header at the given level, a campaign sub-header one level deeper,
        // and four limits two levels deeper. With level 0 that means 3px, 13px and 23px of
        // padding.
        html += buildRowHtml(FlowResources.getResource("SummaryReport.budget.txt"), "", level);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.campaign.txt"), "", level + 1);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.minimumOffers.txt"), formatNumber(campaign.getMinNumOffers()), level + 2);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.maximumOffers.txt"), formatNumber(campaign.getMaxNumOffers()), level + 2);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.minimumBudget.txt"), formatNumber(campaign.getMinBudget()), level + 2);
        html += buildRowHtml(FlowResources.getResource("SummaryReport.maximumBudget.txt"), formatNumber(campaign.getMaxBudget()), level + 2);

        return html;
    }
    
    /**
     * Builds rows for communication-level budget/offer targets.
     * @throws ApplicationException
     */
    private String buildCommunicationBudgetRows(CampaignOptimizeSummaryDO summary, boolean isOptCampaign, int level) throws ApplicationException {
        String html = "";

        //add header for communications
        html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.txt"), "", level);

        // When the communication list is null, only the header row is returned.
        List comms = summary.getCommunicationList();
        if (comms != null) {
            Iterator i = comms.iterator();
            while (i.hasNext()) {
                CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO) i.next();

                // Each communication writes a name row at level+1 and six figures at level+2. With
                // level 1 from buildBudgetAndOptimizationRows, that is level 2 for the name and
                // level 3 for the figures.
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.name.txt"), comm.getCommunicationName(), level + 1);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.minimumOffers.txt"), formatNumber(comm.getMinNumOffers()), level + 2);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.maximumOffers.txt"), formatNumber(comm.getMaxNumOffers()), level + 2);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.minimumBudget.txt"), formatNumber(comm.getMinBudget()), level + 2);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.maximumBudget.txt"), formatNumber(comm.getMaxBudget()), level + 2);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.unitCost.txt"), formatNumber(comm.getUnitCost()), level + 2);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.unitUsage.txt"), formatNumber(comm.getUnitUsage()), level + 2);

                if (isOptCampaign) {
                    // The cell block starts at the same depth as the communication's figures
                    // (level 3) and nests up to three levels below it, so the deepest cell values
                    // end at level 6.
                    html += buildCommunicationCellRows(comm, level + 2);
                }
            }
        }

        return html;
    }
    
    /**
     * Builds rows for cell-level targets (for optimized communications only).
     * @throws ApplicationException
     */
    private String buildCommunicationCellRows(CommOptimizeSummaryDO comm, int level) throws ApplicationException {
        // When the cell list is null, only the cells header row is written.
        String html = "";

        //add header for cells
        html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.txt"), "", level);

        List cells = comm.getCellList();
        if (cells != null) {
            Iterator i = cells.iterator();
            while (i.hasNext()) {
                CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO) i.next();

                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.name.txt"), cell.getCellName(), level + 1);
                
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.inclusions.txt"), "", level + 2);
                // The three inclusion flags are ints rendered by formatBoolean, so they can show
                // true, false or an empty cell.
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.inclusions.mandatory.txt"), formatBoolean(cell.getMandatoryForOptimization()), level + 3);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.inclusions.excludeFromConstraints.txt"), formatBoolean(cell.getMandatoryOptExcludeConstraints()), level + 3);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.inclusions.excludeFromContactPolicies.txt"), formatBoolean(cell.getMandatoryOptExcludeContactPolicy()), level + 3);
                
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.optimize.txt"), "", level + 2);
                // Counts are unboxed with longValue, which throws NullPointerException if a count
                // is null, and then shown through the long overload of formatNumber.
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.optimize.initialCount.txt"), formatNumber(cell.getInitialCount().longValue()), level + 3);
                html += buildRowHtml(FlowResources.getResource("SummaryReport.communications.cells.optimize.optimizedCount.txt"), formatNumber(cell.getOptimizedCount().longValue()), level + 3);
            }
        }

        return html;
    }
    
    private String formatNumber(int value) {
        // A value of exactly -1 yields an empty cell; any other value, including 0 and other
        // negatives, is formatted by TextFormatter.
        String strValue = "";
        if (value != -1) {
            strValue = TextFormatter.formatNumber(value);
        }
        return strValue;
    }
    
    private String formatNumber(long value) {
        // This follows the same rule as the int overload: only -1 gives an empty string.
        String strValue = "";
        if (value != -1) {
            strValue = TextFormatter.formatNumber(value);
        }
        return strValue;
    }
    
    private String formatNumber(double value) {
        // The double is compared with -1 exactly, so -1.0 gives an empty cell while a nearby value
        // such as -0.999 is still formatted.
        String strValue = "";
        if (value != -1) {
            strValue = TextFormatter.formatNumber(value);
        }
        return strValue;
    }
    
    private String formatBoolean(int value) {
        // -1 yields an empty cell, any positive value yields the true text, and 0 or any other
        // negative yields the false text; for example 2 shows true and -5 shows false.
        String strValue = "";
        if (value != -1) {
            if (value > 0) {
                strValue = FlowResources.getResource("Report.trueValue.txt");
            }
            else {
                strValue = FlowResources.getResource("Report.falseValue.txt");
            }
        }
        return strValue;
    }
}
