/*
 * Renders the warranty system's configuration settings as HTML into the caller's StringBuffer.
 * getPageContent takes the execution queue list from the model and hands it to
 * writeConfigurationParametersView. That method lays out a three-column block (section links,
 * runtime toggles, metadata server settings), then the logical server table, then a grid of static
 * settings. Values are read at render time from AppCon's queue configuration, Configuration
 * entries and LogCaptureUtil flags. Every helper appends in place, so call order is page order,
 * and tags opened in one step must be closed by a later one.
 */
package com.ralnoro.analytics.mfg.warranty.dcwebapp.view;

import com.ralnoro.analytics.mfg.warranty.apwebapp.servlet.RB;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;

import java.util.List;
import java.util.Map;

/**
 * This view is used to generate the page contents for a view of the warranty system configuration parameters.
 */
public class ConfigurationParametersView extends BaseWarrantyView
{

    // 
    // Constants
    //
    public static final String MODELATTR_EXEC_QUEUE_ITEMS = "modattrExecQueueItems";


    /**
     * Builds the content for this page, which displays information about the various configuration parameters
     * for the warranty system.
     *
     * @param buffer  The buffered output stream writer for content generation.
     * @param paramModel The model containing information for page content generation.
     * @throws Exception Thrown if a problem occurred while creating the page content.
     *
     */
    protected void getPageContent(StringBuffer buffer, Map<String,Object> paramModel) throws Exception
    {
        // Unchecked cast of the model attribute. If the key is absent the list is null, and the
        // failure surfaces only later, when the logical server loop calls size(). It reaches the
        // caller wrapped as a QueuingException. An element of another type fails with a
        // ClassCastException at the assignment in that loop.
        List<ExecutionQueueInfo> executionQueueItems = (List<ExecutionQueueInfo>)paramModel.get(MODELATTR_EXEC_QUEUE_ITEMS);

        // The model travels with the list because the anchor, link and section-title helpers
        // further down each receive it.
        writeConfigurationParametersView(buffer, paramModel, executionQueueItems);
    }

    /**
     * Generates the HTML information that details information about the warranty system configuration settings.
     *
     * @param buffer The buffered output stream writer for content generation.
     * @param paramModel The model containing information for page content generation.
     * @param executionQueueItems The list of execution queue items for the configuration listing.
     *
     * @throws QueuingException Thrown if a problem occurred while creating the configuration parameters view.
     *
     */
    private void writeConfigurationParametersView(StringBuffer buffer, Map<String,Object> paramModel, List<ExecutionQueueInfo> executionQueueItems) throws QueuingException
    {
        // One try covers the whole page, so any exception (including runtime ones from
        // configuration lookups) leaves as a QueuingException. The buffer keeps whatever HTML was
        // appended before the failure.
        try
        {
            // Opens the outer layout table that is closed after the metadata server section. The
            // two "</td><td>" appends below split it into three top-aligned columns: links,
            // runtime toggles and metadata server.
            buffer.append("<table><tr><td valign=\"top\">");

            // System Configuration Listing Available Options
            writeBoldLine(buffer, "jobStat.configListing.navigationLinksTitle.txt");
            writeStartTable(buffer);
            // The link list sits in a single-cell table built by the shared start/end helpers, so
            // it gets the same table styling as the sections beside it.
            buffer.append("<tr><td>");
                buffer.append("<font size=3><ul>");
                    // The second argument of each writeAnchor call equals the name given to
                    // writeBreakLine for one section further down. Here "logicalServerConfigInfo"
                    // pairs with the logical server table, and "miscProperties" with the
                    // miscellaneous block. Change both strings together.
                    buffer.append("<li>"); writeAnchor(buffer, paramModel, "logicalServerConfigInfo", RB.getStringResource("jobStat.configListing.logicalServerConfigInfo.txt"));    buffer.append("</li>");
                    buffer.append("<li>"); writeAnchor(buffer, paramModel, "miscProperties", RB.getStringResource("jobStat.configListing.miscProperties.txt"));    buffer.append("</li>");
                    buffer.append("<li>"); writeAnchor(buffer, paramModel, "housekeepingProperties", RB.getStringResource("jobStat.configListing.housekeepingProperties.txt"));    buffer.append("</li>");
                    buffer.append("<li>"); writeAnchor(buffer, paramModel, "systemLocationProperties", RB.getStringResource("jobStat.configListing.systemLocationProperties.txt"));    buffer.append("</li>");
                    buffer.append("<li>"); writeAnchor(buffer, paramModel, "pdfGenerationProperties", RB.getStringResource("jobStat.configListing.pdfGenerationProperties.txt"));    buffer.append("</li>");
                    buffer.append("<li>"); writeAnchor(buffer, paramModel, "warrantyRoleNameProperties", RB.getStringResource("jobStat.configListing.warrantyRoleNameProperties.txt"));    buffer.append("</li>");
                    buffer.append("<li>"); writeAnchor(buffer, paramModel, "warrantyGroupNameProperties", RB.getStringResource("jobStat.configListing.warrantyGroupNameProperties.txt"));    buffer.append("</li>");
                buffer.append("</ul></font>");
            buffer.append("</td></tr>");
            writeEndTable(buffer);

            // Ends the link column and starts the runtime toggle column of the outer table.
            buffer.append("</td><td valign=\"top\">");

            // Dynamic Configuration Options (Runtime Toggles).
            writeDynamicConfigurationOptionsTable(buffer, paramModel);

            // Ends the toggle column and starts the metadata server column.
            buffer.append("</td><td valign=\"top\">");

            // Metadata Server Configuration Information
            writeBreakLine(buffer, paramModel, "jobStat.configListing.metadataServerConfigInfo.txt", "metadataServerConfigInfo");
            writeStartTable(buffer);
                // Host, port and system user are read from the shared queue configuration on every
                // render, not cached by this view.
                writeLabelCauseRow(buffer, "jobStat.configListing.metadataServerHost.txt"                  , AppCon.getQueueConfig().getMetadataHost());
                // The port is numeric, so concatenating it with "" turns it into text for the row,
                // e.g. 8561 becomes "8561".
                writeLabelCauseRow(buffer, "jobStat.configListing.metadataServerPort.txt"                  , ""+AppCon.getQueueConfig().getMetadataPort());
                writeLabelCauseRow(buffer, "jobStat.configListing.systemUser.txt"                     , AppCon.getQueueConfig().getSystemUserLoginId());
            writeEndTable(buffer);

            // Closes the last cell, the row and the outer table opened at the start of the try.
            // Everything after this is laid out below the three columns.
            buffer.append("</td></tr></table>");

            // Blank line separating the three-column block from the logical server table.
            buffer.append("<br>");

            // Application Server Configuration Information
            writeApplicationServerConfigurationOptionsTable(buffer, paramModel, executionQueueItems);

            // Static Configuration Options
            writeStaticConfigurationOptionsTable(buffer, paramModel);
        }
        catch (Exception e)
        {
            // Keeps the original exception as the cause, so the real failure stays in the stack
            // trace.
            throw new QueuingException("Failed to generate configuration parameters view", e );
        }
    }

    /**
     * Generates the HTML information that details information about dynamic warranty system configuration settings.
     *
     * @param buffer The buffered output stream writer for content generation.
     * @param paramModel The model containing information for page content generation.
     */
    private void writeDynamicConfigurationOptionsTable(StringBuffer buffer, Map<String,Object> paramModel)
    {
        // Builds a three-column table (property, status, toggle) with one row per runtime flag.
        // The flags are read each time the page renders.
        writeBoldLine(buffer, "jobStat.configListing.runtimeProperties.txt");
        writeStartTable(buffer);
        buffer.append("<tr>");
        // Header labels are resolved through RB here, while data rows pass their description and
        // status as keys. The helper appears to resolve those itself.
        buffer.append("<th>"); buffer.append(RB.getStringResource("jobStat.toggleTable.colRuntimeProperty.txt")); buffer.append("</th>");
        buffer.append("<th>"); buffer.append(RB.getStringResource("jobStat.toggleTable.colStatus.txt")); buffer.append("</th>");
        buffer.append("<th>"); buffer.append(RB.getStringResource("jobStat.toggleTable.colToggle.txt")); buffer.append("</th>");
        buffer.append("</tr>");

        // Each flag picks one of two rows. When it is on, the row shows the operational status and
        // a disable link that sends "off". When it is off, it shows the disabled status and an
        // enable link that sends "on". The link always goes to "configParams.dc", with the
        // parameter name identifying the flag.
        if ( LogCaptureUtil.isJobTimingsEnabled() == true )
        {
            // The status argument is a resource key, but the link label is already-resolved text.
            // Keep that difference when adding new toggles.
            writeConditionalToggleLabelLinkRow(buffer, paramModel, "jobStat.menuScreen.jobStreamTimingsToggleDesc.txt", "jobStat.toggleLabel.operational.txt", RB.getStringResource("jobStat.menuScreen.disableLabel.txt"),
                                               "configParams.dc", "JobStreamTimings", "off");
        }
        else
        {
            writeConditionalToggleLabelLinkRow(buffer, paramModel, "jobStat.menuScreen.jobStreamTimingsToggleDesc.txt", "jobStat.toggleLabel.disabled.txt", RB.getStringResource("jobStat.menuScreen.enableLabel.txt"),
                                               "configParams.dc", "JobStreamTimings", "on");
        }


        // Same on/off pattern as job timings, under the parameter name "AOXMLCapture".
        if ( LogCaptureUtil.isCaptureXMLEnabled() == true )
        {
            writeConditionalToggleLabelLinkRow(buffer, paramModel, "jobStat.menuScreen.captureAOXMLToggleDesc.txt", "jobStat.toggleLabel.operational.txt", RB.getStringResource("jobStat.menuScreen.disableLabel.txt"),
                                               "configParams.dc", "AOXMLCapture", "off");
        }
        else
        {
            writeConditionalToggleLabelLinkRow(buffer, paramModel, "jobStat.menuScreen.captureAOXMLToggleDesc.txt", "jobStat.toggleLabel.disabled.txt", RB.getStringResource("jobStat.menuScreen.enableLabel.txt"),
                                               "configParams.dc", "AOXMLCapture", "on");
        }


        // Same pattern for SQL query capture, parameter "SQLCapture".
        if ( LogCaptureUtil.isCaptureSQLQueriesEnabled() == true )
        {
            writeConditionalToggleLabelLinkRow(buffer, paramModel, "jobStat.menuScreen.captureSQLQueriesToggleDesc.txt", "jobStat.toggleLabel.operational.txt", RB.getStringResource("jobStat.menuScreen.disableLabel.txt"),
                                               "configParams.dc", "SQLCapture", "off");
        }
        else
        {
            writeConditionalToggleLabelLinkRow(buffer, paramModel, "jobStat.menuScreen.captureSQLQueriesToggleDesc.txt", "jobStat.toggleLabel.disabled.txt", RB.getStringResource("jobStat.menuScreen.enableLabel.txt"),
                                               "configParams.dc", "SQLCapture", "on");
        }


        // Same pattern for PDF generation capture, parameter "PDFGENCapture". Each flag needs both
        // branches, or its row would show only one state.
        if ( LogCaptureUtil.isPDFGenerationCaptureEnabled() == true )
        {
            writeConditionalToggleLabelLinkRow(buffer, paramModel, "jobStat.menuScreen.capturePDFGenerationToggleDesc.txt", "jobStat.toggleLabel.operational.txt", RB.getStringResource("jobStat.menuScreen.disableLabel.txt"),
                                               "configParams.dc", "PDFGENCapture", "off");
        }
        else
        {
            writeConditionalToggleLabelLinkRow(buffer, paramModel, "jobStat.menuScreen.capturePDFGenerationToggleDesc.txt", "jobStat.toggleLabel.disabled.txt", RB.getStringResource("jobStat.menuScreen.enableLabel.txt"),
                                               "configParams.dc", "PDFGENCapture", "on");
        }

        // Closes the toggle table opened after the bold title.
        writeEndTable(buffer);
    }


    /**
     * Generates the HTML information that details information about static warranty system configuration settings.
     *
     * @param buffer The buffered output stream writer for content generation.
     * @param paramModel The model containing information for page content generation.
     */
    private void writeStaticConfigurationOptionsTable(StringBuffer buffer, Map<String,Object> paramModel)
    {
        // Starts a two-column grid of static settings in three rows: miscellaneous and system
        // location, housekeeping and PDF generation, then role names and group names. Spacer rows
        // go between them.
        buffer.append("<table><tr><td valign=\"top\">");

            // Miscellaneous Options
            writeBreakLine(buffer, paramModel, "jobStat.configListing.miscProperties.txt", "miscProperties");
            writeStartTable(buffer);
                // These rows show Configuration entries through getValue(), so the page reflects
                // whatever each entry holds at render time.
                writeLabelCauseRow(buffer, "jobStat.configListing.defaultAutoUpdateCounter.txt"                        , Configuration.AUTO_UPDATE_COUNTER.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.lookupPageTableSize.txt"                             , Configuration.LOOKUP_TABLE_PAGE_SIZE.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.minutesWaitToRescueJob.txt"                          , Configuration.JOB_CONTROL_SYNCH_ANALYSIS_RESCUE_AFTER_MINUTES.getValue());
                // The locale comes from the queue configuration, not from Configuration like the
                // other rows in this block.
                writeLabelCauseRow(buffer, "jobStat.configListing.systemLocale.txt"                                           , AppCon.getQueueConfig().getQueueDefaultLocale());
            writeEndTable(buffer);

        // Ends the miscellaneous cell and opens the system location cell in the same grid row.
        buffer.append("</td><td valign=\"top\">");

            // System Information
            writeBreakLine(buffer, paramModel, "jobStat.configListing.systemLocationProperties.txt", "systemLocationProperties");
            writeStartTable(buffer);
                // The job log location is passed on exactly as the queue configuration returns it.
                String currentJobLogLocation = AppCon.getQueueConfig().getQueueLogLocation();
                writeLabelCauseRow(buffer, "jobStat.configListing.midTierJobLogLocation.txt"               , currentJobLogLocation);

                // A null cache location is shown as the localized "disabled" text instead of an
                // empty value.
                String metadataCacheLocation = Configuration.MID_TIER_DATA_CACHE_LOCATION.getValue();
                if ( metadataCacheLocation == null ) { metadataCacheLocation = RB.getStringResource("jobStat.menuScreen.disabledLabel.txt"); }
                writeLabelCauseRow(buffer, "jobStat.configListing.midTierCacheLocation.txt"                , metadataCacheLocation);
                writeLabelCauseRow(buffer, "jobStat.configListing.initialLogSQLFlag.txt"                  , Configuration.LOG_SQL.getValue());
            writeEndTable(buffer);
        // Ends the first grid row.
        buffer.append("</td></tr>");

        // Add a spacing line between rows
        buffer.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

        // Starts the second grid row, which holds housekeeping and PDF generation.
        buffer.append("<tr><td valign=\"top\">");

            // Housekeeping Options
            writeBreakLine(buffer, paramModel, "jobStat.configListing.housekeepingProperties.txt", "housekeepingProperties");
            writeStartTable(buffer);
            // A zero or negative synchronisation interval is shown as the "disabled" text.
            // Otherwise the number is shown, e.g. 0 gives the disabled label and 15 gives "15".
            String jobSynchValueStr = null;
            int    jobSynchValue    = AppCon.getQueueConfig().getQueueJobControlTableSynchIntervalMinutes();
            if( jobSynchValue <= 0 )
            {
                jobSynchValueStr = RB.getStringResource("jobStat.menuScreen.disabledLabel.txt");
            }
            else
            {
                jobSynchValueStr = ""+jobSynchValue;
            }
                writeLabelCauseRow(buffer, "jobStat.configListing.jobSynchMinutes.txt"                 , jobSynchValueStr);
                // Unlike the statistics interval two rows below, this value and the expiration
                // values are passed to the row writer without converting them to text.
                writeLabelCauseRow(buffer, "jobStat.configListing.intervalBetweenOldJobLogDeletions.txt"                           , AppCon.getQueueConfig().getQueueLogFilePurgeRunIntervalMinutes());
                writeLabelCauseRow(buffer, "jobStat.configListing.intervalBetweenOldCacheItemDeletions.txt"                           , Configuration.QUEUING_SERVICE_DELETE_OLD_CACHE_ITEMS_RUN_INTERVAL_MINUTES.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.intervalBetweenOldFilterSubsetDeletions.txt"                           , Configuration.QUEUING_SERVICE_DELETE_OLD_FILTER_SUBSETS_RUN_INTERVAL_MINUTES.getValue());
                // String concatenation turns the snapshot interval into text, e.g. 30 becomes
                // "30".
                writeLabelCauseRow(buffer, "jobStat.configListing.intervalBetweenStatisticsSnapshots.txt"                           , ""+AppCon.getQueueConfig().getQueueStatisticsSnapshotIntervalMinutes() );
                writeLabelCauseRow(buffer, "jobStat.configListing.normalJobLogExpirationDays.txt"                          , AppCon.getQueueConfig().getQueueDaysOldBeforeNormalJobLogExpires());
                writeLabelCauseRow(buffer, "jobStat.configListing.systemJobLogExpirationHours.txt"                             , AppCon.getQueueConfig().getQueueHoursOldBeforeSystemJobLogExpires());
                writeLabelCauseRow(buffer, "jobStat.configListing.cacheFileExpirationDays.txt"                            , Configuration.MID_TIER_DATA_CACHE_DELETE_AFTER_DAYS.getValue());
            writeEndTable(buffer);

        // Ends the housekeeping cell and opens the PDF generation cell.
        buffer.append("</td><td valign=\"top\">");

            // PDF Generation Options
            writeBreakLine(buffer, paramModel, "jobStat.configListing.pdfGenerationProperties.txt", "pdfGenerationProperties");
            writeStartTable(buffer);
                // PDF settings come straight from Configuration entries, with no defaulting here.
                writeLabelCauseRow(buffer, "jobStat.configListing.pdfPageSizeCode.txt"                          , Configuration.PDFGEN_PAGE_SIZE_CODE.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.pdfDefaultFontName.txt"                       , Configuration.PDFGEN_DEFAULT_FONTNAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.pdfDefaultFontSize.txt"                       , Configuration.PDFGEN_DEFAULT_FONTSIZE.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.maxTableRowCount.txt"                         , Configuration.MAX_ROWS_FOR_PDF_EXPORT.getValue());
            writeEndTable(buffer);

        // Ends the second grid row.
        buffer.append("</td></tr>");

        // Add a spacing line between rows
        buffer.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

        // Starts the last grid row, which holds role names and group names.
        buffer.append("<tr><td valign=\"top\">");

            // Warranty Role Name Properties -- Names of warranty metadata roles.
            writeBreakLine(buffer, paramModel, "jobStat.configListing.warrantyRoleNameProperties.txt", "warrantyRoleNameProperties");
            writeStartTable(buffer);
                // Role names are shown exactly as Configuration holds them.
                writeLabelCauseRow(buffer, "jobStat.configListing.infoConsumerRoleName.txt"              , Configuration.SYSTEM_INFORMATION_CONSUMER_ROLE_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.dataAnalystRoleName.txt"                  , Configuration.SYSTEM_DATA_ANALYST_ROLE_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.dataAdministratorsRoleName.txt"             , Configuration.SYSTEM_DATA_ADMINISTRATORS_ROLE_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.batchAdministratorsRoleName.txt"            , Configuration.SYSTEM_BATCH_ADMINISTRATOR_ROLE_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.systemAdministratorsRoleName.txt"           , Configuration.SYSTEM_SYSTEM_ADMINISTRATOR_ROLE_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.denyEmergingIssuesAccessRoleName.txt"      , Configuration.SYSTEM_DENY_EI_ACCESS_ROLE_NAME.getValue());
            writeEndTable(buffer);

        // Ends the role name cell and opens the group name cell.
        buffer.append("</td><td valign=\"top\">");

            // Warranty Group Name Properties -- Names of warranty user groups.
            writeBreakLine(buffer, paramModel, "jobStat.configListing.warrantyGroupNameProperties.txt", "warrantyGroupNameProperties");
            writeStartTable(buffer);
                // Group names are shown exactly as Configuration holds them, one row per group.
                writeLabelCauseRow(buffer, "jobStat.configListing.viewUsersGroupName.txt"                    , Configuration.VIEW_USERS_GROUP_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.restrictedUsersGroupName.txt"                   , Configuration.RESTRICTED_USERS_GROUP_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.normalUsersGroupName.txt"                   , Configuration.NORMAL_USERS_GROUP_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.emergingIssuesAdministratorGroupName.txt"        , Configuration.EI_ADMIN_GROUP_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.fullAdministratorGroupName.txt"        , Configuration.SYSTEM_ADMIN_GROUP_NAME.getValue());
                writeLabelCauseRow(buffer, "jobStat.configListing.denyEmergingIssuesAccessGroupName.txt"      , Configuration.DENY_EI_ACCESS_GROUP_NAME.getValue());
            writeEndTable(buffer);

        // Closes the last row and the grid table opened at the start of this method.
        buffer.append("</td></tr></table>");
    }

    /**
     * Generates the HTML information that details data about application servers configured to support warranty
     * system automated processing.
     *
     * @param buffer The buffered output stream writer for content generation.
     * @param paramModel The model containing information for page content generation.
     * @param executionQueueItems The list of execution queue items for the configuration listing.
     *
     * @throws Exception Thrown if a problem occurred while creating the page content.
     *
     */
    private void writeApplicationServerConfigurationOptionsTable(StringBuffer buffer, Map<String,Object> paramModel, List<ExecutionQueueInfo> executionQueueItems) throws Exception
    {
        // Logical Server Configuration Information
        writeBreakLine(buffer, paramModel, "jobStat.configListing.logicalServerConfigInfo.txt", "logicalServerConfigInfo");
        // The header and every queue row below receive the same false flag.
        writeStartTable(buffer);
            writeExecutionQueueInfoHeader(buffer, false);
            // Walks the list in order and passes the zero-based index to each row. An empty list
            // leaves only the header row, and a null list throws here.
            for (int configIdx = 0; configIdx < executionQueueItems.size(); configIdx++)
            {
                // Elements are cast to ExecutionQueueInfo when read from the list.
                ExecutionQueueInfo queueInfo = executionQueueItems.get(configIdx);
                writeExecutionQueueInfo(buffer, queueInfo, configIdx, false);
            } // End loop through all of the execution queue items.
        writeEndTable(buffer);

        // Two explanatory notes follow the table as a small-font bulleted list, each given by a
        // resource key.
        buffer.append("<font size=2><ul>");
            writeListItem(buffer, "jobStat.configListing.explainJobType.txt");
            writeListItem(buffer, "jobStat.configListing.explainJobType2.txt");
        buffer.append("</ul></font>");
    }

} // End ConfigurationParametersView class.
