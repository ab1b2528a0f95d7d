/*
 * Renders the body of a configuration page from the provider returned by getConfigProvider(model)
 * and from last-run dates stored in the model. getPageContent lays out a two-column outer table:
 * runtime toggles beside housekeeping intervals, system limits beside metadata group and
 * capability names, then a full-width row of locations, with spacer rows between. The runtime
 * table also writes links that send on/off requests back to configParams.dc. Any exception while
 * building is rethrown as a PAMException, and whatever was already appended stays in sb.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.text.NLFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The ConfigurationParametersView displays for the user the runtime, housekeeping, limit, metadata name
 * and location configuration settings, such as the PAM group and capability names
 */
public class ConfigurationParametersView extends BaseEmbeddedHtmlView
{

	/**
	 * The layout depends on every cell being opened and closed in this order. A new section needs
	 * its own matching td and tr pair, and each spacer row spans both columns.
	 */
	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception
	{
		try
		{
			sb.append("<table align=\"center\"><tr><td valign=\"top\">");
			writeDynamicConfigurationOptionsTable(sb, model);
			sb.append("</td><td valign=\"top\">");
			writeHousekeepingPropertiesTable(sb, model);
			sb.append("</td></tr>");
			sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");
			sb.append("<tr><td valign=\"top\">");
			writeBreakLine(sb, model, "configView.systemLimitProperties.txt");
			writeStartTable(sb);
			// The limit and name rows use the two-argument form, so they carry no last-run text,
			// unlike the housekeeping rows.
			writeLabelCauseRow(sb, "configView.interactiveCommandConcurrencyMax.txt",
						   getConfigProvider(model).getMaxInteractiveWSPSCommands());
			writeLabelCauseRow(sb, "configView.batchStandardCommandConcurrencyMax.txt",
						getConfigProvider(model).getMaxStandardBatchWSPSCommands());
			writeLabelCauseRow(sb, "configView.batchHeavyCommandConcurrencyMax.txt",
						getConfigProvider(model).getMaxHeavyBatchWSPSCommands());
			writeLabelCauseRow(sb, "configView.typeAheadListLength.txt",
					getConfigProvider(model).getTypeAheadListLength());
			writeEndTable(sb);
			sb.append("</td><td valign=\"top\">");
			writeBreakLine(sb, model, "configView.metadataNames.txt");
			writeStartTable(sb);
			writeLabelCauseRow(sb, "configView.userGroupName.txt", getConfigProvider(model).getPAMUserGroupName());
			writeLabelCauseRow(sb, "configView.adminGroupName.txt", getConfigProvider(model).getPAMAdminGroupName());
			writeLabelCauseRow(sb, "configView.etlAdminGroupName.txt", getConfigProvider(model).getPAMETLAdminGroupName());
			writeLabelCauseRow(sb, "configView.dataSelectionWorkspaceCapabilityName.txt",
						   getConfigProvider(model).getDataSelectionWorkspaceCapabilityName());
			writeLabelCauseRow(sb, "configView.dataDataVisualizationWorkspaceCapabilityName.txt",
					   	   getConfigProvider(model).getDataVisualizationWorkspaceCapabilityName());
			writeLabelCauseRow(sb, "configView.navigationPortletCapabilityName.txt",
						   getConfigProvider(model).getNavigationPortletCapabilityName());
			writeLabelCauseRow(sb, "configView.manageContentCapabilityName.txt",
						   getConfigProvider(model).getManageContentCapabilityName());
			writeLabelCauseRow(sb, "configView.changeContentOwnerCapabilityName.txt",
						   getConfigProvider(model).getChangeContentOwnerCapabilityName());
			writeLabelCauseRow(sb, "configView.viewDiagnosticsCapabilityName.txt",
						   getConfigProvider(model).getViewDiagnosticsCapabilityName());
			
			writeEndTable(sb);

			sb.append("</td></tr>");
			sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");
			// The location table is the only section that spans both columns.
			sb.append("<tr><td valign=\"top\" colspan=\"2\">");
			writeBreakLine(sb, model, "configView.systemLocationProperties.txt");
			writeStartTable(sb);
			writeLabelCauseRow(sb, "configView.midTierCommandLogLocation.txt",
						   getConfigProvider(model).getCommandLogDirectoryPath());
			writeLabelCauseRow(sb, "configView.storedProcessDefinitionLocation.txt",
						   getConfigProvider(model).getPathToPAMDriverProgramStoredProcessDefinitions());
			writeLabelCauseRow(sb, "configView.midMetadataTierContentLocation.txt",
						   getConfigProvider(model).getPathToPAMPublicTypeDirectories());
			writeLabelCauseRow(sb, "configView.dataSelectionFolderName.txt",
						   getConfigProvider(model).getDataSelectionDirectoryName());
			writeEndTable(sb);
			sb.append("</td></tr></table>");
		}
		catch (Exception e)
		{
			// The original exception is kept as the cause, so the page-level failure still carries
			// the provider or formatting error underneath.
			throw new PAMException("Failed to generate configuration parameters view", e);
		}
	}

	
	/**
	 * Each of the three toggles reads the current state and writes one row offering the opposite
	 * action. When enabled, it shows the disable label with the operational status and sends off.
	 * When disabled, it shows the enable label with the not-operational status and sends on. The
	 * parameter names CommandStreamTimings, AOXMLCapture and SQLCapture tell the request which
	 * toggle it is for.
	 */
	private void writeDynamicConfigurationOptionsTable(StringBuffer sb, Map<String, Object> model)
	{
		writeBoldLine(sb, "configView.runtimeProperties.txt");
		writeStartTable(sb);
		sb.append("<tr><th>");
		sb.append(RB.getStringResource("configView.runtimePropertyTable.colProperty.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("configView.runtimePropertyTable.colStatus.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("configView.runtimePropertyTable.colAction.txt"));
		sb.append("</th></tr>");

		if (getConfigProvider(model).isCommandFlowTimingsEnabled())
		{
			writeEnabledDisabledLinkAndLabelRow(sb, model,
							"configView.commandStreamTimingsToggleDesc.txt",
							RB.getStringResource("configView.disableLabel.txt"),
							RB.getStringResource("configView.operationalLabel.txt"),
							"configParams.dc", "CommandStreamTimings", "off");
		}
		else
		{
			writeEnabledDisabledLinkAndLabelRow(sb, model,
							"configView.commandStreamTimingsToggleDesc.txt",
							RB.getStringResource("configView.enableLabel.txt"),
							RB.getStringResource("configView.notOperationalLabel.txt"),
							"configParams.dc", "CommandStreamTimings", "on");
		}

		if (getConfigProvider(model).isInteractiveSASLoggingEnabled())
		{
			writeEnabledDisabledLinkAndLabelRow(sb, model,
							"configView.interactiveLogCaptureToggleDesc.txt",
							RB.getStringResource("configView.disableLabel.txt"),
							RB.getStringResource("configView.operationalLabel.txt"),
							"configParams.dc", "AOXMLCapture", "off");
		}
		else
		{
			writeEnabledDisabledLinkAndLabelRow(sb, model,
							"configView.interactiveLogCaptureToggleDesc.txt",
							RB.getStringResource("configView.enableLabel.txt"),
							RB.getStringResource("configView.notOperationalLabel.txt"),
							"configParams.dc", "AOXMLCapture", "on");
		}

		if (getConfigProvider(model).isBatchSASLoggingEnabled())
		{
			writeEnabledDisabledLinkAndLabelRow(sb, model,
							"configView.batchLogCaptureToggleDesc.txt",
							RB.getStringResource("configView.disableLabel.txt"),
							RB.getStringResource("configView.operationalLabel.txt"),
							"configParams.dc", "SQLCapture", "off");
		}
		else
		{
			writeEnabledDisabledLinkAndLabelRow(sb, model,
							"configView.batchLogCaptureToggleDesc.txt",
							RB.getStringResource("configView.enableLabel.txt"),
							RB.getStringResource("configView.notOperationalLabel.txt"),
							"configParams.dc", "SQLCapture", "on");
		}
		
		// Cache reset is an action rather than a state, so it passes null for the status label and
		// always sends yes.
		writeEnabledDisabledLinkAndLabelRow(sb,
				   model, "configView.resetCache.txt",
				   RB.getStringResource("configView.resetCache.action.txt"),
				   null,
				   "configParams.dc", 
				   "ResetCache", "yes");
		writeEndTable(sb);
	}

	/**
	 * The six interval rows show a value plus the formatted time that housekeeper last ran. The
	 * three expiration rows pass null for the last-run text.
	 */
	private void writeHousekeepingPropertiesTable(StringBuffer sb, Map<String, Object> model)
	{
		
		writeBreakLine(sb, model, "configView.housekeepingProperties.txt");
		writeStartTable(sb);
		sb.append("<tr><th>");
		sb.append(RB.getStringResource("configView.runtimePropertyTable.colProperty.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("configView.runtimePropertyTable.colLimitValue.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("configView.runtimePropertyTable.colLastRan.txt"));
		sb.append("</th></tr>");
		
		// get the generic date time pattern for the user's locale
		String genericDateTimePattern = NLFormats.getPattern("NLDATM", getUserLocale(model));
				
		// One formatter built from the locale's pattern serves all six last-run lookups in this
		// render.
		DateFormat fmt = new SimpleDateFormat(genericDateTimePattern, getUserLocale(model));

		writeLabelCauseRow(sb, "configView.minutesBetweenOldCommandLogDeletions.txt",
						   getConfigProvider(model).getLogFilePurgeRunIntervalMinutes(),getHousekeeperDateFromModel("commandLogPruner",model,fmt));
		writeLabelCauseRow(sb, "configView.minutesBetweenStatisticsSnapshots.txt",
						   getConfigProvider(model).getStatisticsSnapshotIntervalMinutes(),getHousekeeperDateFromModel("statsSnapshotTaker",model,fmt));
		writeLabelCauseRow(sb, "configView.minutesBetweenTempDatasetsDeletion.txt",
				   getConfigProvider(model).getTempDatasetDeletionIntervalMinutes(),getHousekeeperDateFromModel("tempDatasetDeleter",model,fmt));
		writeLabelCauseRow(sb, "configView.minutesBetweenWarehouseRefreshDateChecks.txt",
						   getConfigProvider(model).getCheckWarehouseRefreshDateChangeIntervalMinutes(),getHousekeeperDateFromModel("warehouseRefreshDateChecker",model,fmt));
		writeLabelCauseRow(sb, "configView.minutesBetweenCommandPerformanceDataWrites.txt",
						   getConfigProvider(model).getPersistCommandPerformanceRecordsIntervalMinutes(),getHousekeeperDateFromModel("commandPerformanceDataWriter",model,fmt));
		writeLabelCauseRow(sb, "configView.minutesBetweenCommandFinishedCountsDataWrites.txt",
				   getConfigProvider(model).getPersistFinishedCommandCountsIntervalMinutes(),getHousekeeperDateFromModel("commandFinishedCountsDataWriter",model,fmt));
		writeLabelCauseRow(sb, "configView.normalCommandLogExpirationDays.txt",
		   getConfigProvider(model).getDaysOldBeforeNormalCommandLogExpires(),null);
		writeLabelCauseRow(sb, "configView.systemCommandLogExpirationHours.txt",
		   getConfigProvider(model).getHoursOldBeforeSystemCommandLogExpires(),null);
		writeLabelCauseRow(sb, "configView.temporaryDatasetExpirationHours.txt",
		   getConfigProvider(model).getHoursOldBeforeTemporaryDatasetExpires(),null);

		writeEndTable(sb);

	}
	
	/**
	 * Looks up a Date stored in the model under the housekeeper's name, such as
	 * statsSnapshotTaker, and formats it. With no entry, the not-run text is returned. A value
	 * that is not a Date throws ClassCastException, which getPageContent rethrows as PAMException.
	 */
	private String getHousekeeperDateFromModel(String name, Map<String, Object> model, DateFormat fmt){
		
		String dateStr =  RB.getStringResource("configView.housekeepingThreadHasNotRun.txt");
		Date date = (Date)model.get(name);
		if(date!=null){	
			dateStr = fmt.format(date);
		}
		return dateStr;
	}
	

}
