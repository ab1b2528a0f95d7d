package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OptimizationHelper implements OptimizationInterface {
	/**
	 * These fields keep the line items from the most recent build call and are overwritten on each
	 * call. _edlido_cell_code is set only when isCampGroup is true, so otherwise it keeps whatever
	 * an earlier call left.
	 */
	private ExportDefinitionLineItemDO _edlido_column_name;

	private ExportDefinitionLineItemDO _edlido_numeric_field;

	private ExportDefinitionLineItemDO _edlido_camp_code;

	private ExportDefinitionLineItemDO _edlido_comm_code;

	private ExportDefinitionLineItemDO _edlido_cell_code;

	private ExportDefinitionLineItemDO _edlido_channel;

	private ExportDefinitionLineItemDO _edlido_units;

	/**
	 * Returns the first cell result with the given cell code and holdout flag, or null if none matches.
	 */
	private OptimizedCellDO getResultByCellCode(List cellResultList, String cellCode, boolean forHoldoutResult) {
		OptimizedCellDO result = null;

		Iterator iterator = cellResultList.iterator();
		while (iterator.hasNext()) {
			OptimizedCellDO cellResult = (OptimizedCellDO) iterator.next();

			// The first match wins, so duplicates after it are ignored. A cell result whose code
			// is null throws here. A null cellCode never matches and yields null.
			if (cellResult.getCellCode().equals(cellCode) && cellResult.getHoldout() == forHoldoutResult) {
				result = cellResult;
				break;
			}
		}

		return result;
	}

	/**
	 * Builds the export for the CustomerControl table. The cell_cd column is included only for a
	 * campaign group, matching the Communication export.
	 */
	private ExportDO buildCustomerControlExportDO(String libref, String libstmt, 
			boolean isCampGroup) throws ApplicationException {
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CustomerControlExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("CustomerControl");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);

		List lineItems = new ArrayList();
		// Positions start at 1 and each line item takes the next one, so the list order is the
		// column order. For example: column_nm=1, numeric_measure=2, campaign_cd=3,
		// communication_cd=4, and cell_cd=5 only for a campaign group.
		int next = 1;
		_edlido_column_name = addExportLineItemFromFieldInfoDO(new FieldInfoDO("column_nm"), next++,
				"$32.");
		lineItems.add(_edlido_column_name);
		_edlido_numeric_field = addExportLineItemFromFieldInfoDO(new FieldInfoDO("numeric_measure"), next++,
				"$28.");
		lineItems.add(_edlido_numeric_field);
		_edlido_camp_code = addExportLineItemFromFieldInfoDO(new FieldInfoDO("campaign_cd"), next++,
				"$32.");
		lineItems.add(_edlido_camp_code);
		_edlido_comm_code = addExportLineItemFromFieldInfoDO(new FieldInfoDO("communication_cd"), next++,
				"$32.");
		lineItems.add(_edlido_comm_code);
		if (isCampGroup) {
			_edlido_cell_code = addExportLineItemFromFieldInfoDO(new FieldInfoDO("cell_cd"), next++,
					"$32.");
			lineItems.add(_edlido_cell_code);
		}

		exportDefinitionDO.setLineItems(lineItems);

		return exportDO;
	}

	/**
	 * Builds the two-column Channel table export: channel_cd at position 1 and uom_cd at position
	 * 2.
	 */
	private ExportDO buildChannelExportDO(String libref, String libstmt) throws ApplicationException {
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ChannelExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Channel"); // this is the table name
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);

		List lineItems = new ArrayList();
		int next = 1;
		_edlido_channel = addExportLineItemFromFieldInfoDO(new FieldInfoDO("channel_cd"), next++, "$32.");
		lineItems.add(_edlido_channel);
		_edlido_units = addExportLineItemFromFieldInfoDO(new FieldInfoDO("uom_cd"), next++, "$32.");
		lineItems.add(_edlido_units);
		exportDefinitionDO.setLineItems(lineItems);

		return exportDO;
	}

	/**
	 * Builds the Communication table export. Optional columns appear only when the campaign data
	 * or the optimization data needs them, so column positions vary between runs.
	 */
	private ExportDO buildCommunicationExportDO(SID sid, String libref, String libstmt, List<BaseDO> campaignData,
			CampaignGroupDO cgDO, Date horizonStartDate) throws RemoteException, ApplicationException {
		// Only a non-null campaign group adds the cell_cd column, which shifts every later
		// position by one.
		boolean isCampGroup = (cgDO != null ? true : false);

		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CommunicationExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Communication"); // this is the table name
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		// Communication UDFs that share a name are combined rather than exported as separate
		// columns.
		exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);

		List lineItems = new ArrayList();
		int next = 1;
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "code", next++, "$32.", "campaign_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "code", next++, "$32.",
				"communication_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "nodeDescription", next++, "$256.",
				"communication_desc"));
		if (isCampGroup)
			lineItems.add(addExportLineItemFromDOAttribute(CellNodeDataDO.class, "nodeCode", next++, "$32.",
					"cell_cd"));
		// comm_unit_cost lands at position 4 without a campaign group and at 5 with one. Nothing
		// after this point has a fixed position.
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "unitCost", next++, "BEST8.",
				"comm_unit_cost"));

		// there are several properties from communications we need to check
		// to see which ones actually have stuff we need to export
		boolean hasOfferGroup = false;
		boolean hasOfferSubGroup = false;
		boolean hasHoldoutEnabled = false;
		// A single communication with a non-blank value is enough to add the column for all rows.
		// Whitespace-only values count as blank. Each communication must return a non-null
		// audience list.
		for (BaseDO item : campaignData) {
			if (item instanceof CommunicationDO) {
				CommunicationDO commDO = (CommunicationDO) item;
				if (commDO.getOfferGroup() != null && !commDO.getOfferGroup().trim().equals(""))
					hasOfferGroup = true;
				if (commDO.getOfferSubGroup() != null && !commDO.getOfferSubGroup().trim().equals(""))
					hasOfferSubGroup = true;
				List<AudienceDO> audDOs = commDO.getAudienceList();
				for (AudienceDO audDO : audDOs) {
					if (audDO.isControlGroupEnabled()) {
						hasHoldoutEnabled = true;
					}
				}
			}
		}

		// These columns are added only when the scan above found data, so offer_group and
		// offer_subGroup may be absent from the table.
		if (hasOfferGroup)
			lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "offerGroup", next++, "$256.",
					"offer_group"));
		if (hasOfferSubGroup)
			lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "offerSubGroup", next++, "$256.",
					"offer_subGroup"));

		// the time period is exported as a blank fixed value
		lineItems.add(addExportLineItemForFixedValue(" ", next++, "$32.", "time_period"));

		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "channelCodeForMomaCommTable", next++,
				"$32.", "channel_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "channelCd", next++, "$32.",
				"fixed_channel_code"));

		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "unitUsage", next++, "BEST8.",
				"unit_usage"));

		// if there are any mandatory cells, we will send along the details;
		// this is checked on the optimization data
		boolean hasMandatoryCell = false;
		OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
		for (CampaignOptimizeSummaryDO campOptSumDO : optSumDO.getCampaignList()) {
			List<CommOptimizeSummaryDO> commOptSumDOs = campOptSumDO.getCommunicationList();
			// Campaigns or communications with no list are skipped rather than failing the scan.
			if (commOptSumDOs == null)
				continue;
			for (CommOptimizeSummaryDO commOptSumDO : commOptSumDOs) {
				List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();

				if (cellOptSumDOs == null)
					continue;
				for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs) {
					// we just want to know if any cell is flagged as mandatory
					if (cellOptSumDO.getMandatoryForOptimization() == 1) {
						hasMandatoryCell = true;
					}
				}
			}
		}

		if (hasMandatoryCell) {
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class, "mandatoryForOptimization", next++, "1.",
					"mandatory"));
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class, "mandatoryOptExcludeConstraints", next++,
					"1.", "exclude_from_constraints"));
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class, "mandatoryOptExcludeContactPolicy",
					next++, "1.", "exclude_from_contact_pols"));
		}

		if (optSumDO.isPriorityOptimization()) {
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class, "optimizationPriority", next++, "BEST8.",
					"priority"));
		}

		if (hasHoldoutEnabled) {
			lineItems.add(addExportLineItemFromDOAttribute(CellNodeDataDO.class, "count", next++, "BEST8.",
					"control_group_size"));
			lineItems.add(addExportLineItemFromDOAttribute(CellNodeDataDO.class, "percentage", next++, "BEST8.",
					"control_group_percent"));
			lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "controlGroupBehaviorOptionForMO",
					next++, "1.", "control_group_behavior_option"));
		}

		// argClasses and argValues are parallel lists. Entries must stay in the same order and
		// count (Date, ScheduleDO, OptimizeSummaryDO), or the types and values no longer pair up.
		List<Class> argClasses = new ArrayList<Class>();
		argClasses.add(Date.class);
		argClasses.add(ScheduleDO.class);
		argClasses.add(OptimizeSummaryDO.class);

		List<Object> argValues = new ArrayList<Object>();
		argValues.add(horizonStartDate);
		argValues.add(cgDO.getSchedule());
		argValues.add(cgDO.getOptimizationData());

		lineItems.add(addExportLineItemFromDOAttributeWithArgs(CampaignDO.class,
				"nextScheduledOccurrenceAfterDate", next++, "DATE9.", "occurrence_export_date", argClasses, argValues));

		// communication-level UDF data
		List udfLineItems = getUDFLineItems(sid, cgDO, campaignData, 0, next++);
		if (udfLineItems.size() > 0) {
			lineItems.addAll(udfLineItems);
		}

		exportDefinitionDO.setLineItems(lineItems);
		return exportDO;
	}

	private ExportDO buildCampaignExportDO(SID sid, String libref, String libstmt, List<BaseDO> campaignData,
			CampaignGroupDO cgDO) throws RemoteException, ApplicationException {
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CampaignExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Campaign"); // this is the table name
		exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);

		List lineItems = new ArrayList();
		int next = 1;
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "code", next++, "$32.", "campaign_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "description", next++, "$256.",
				"campaign_desc"));

		// campaign-level UDF data
		List udfLineItems = getUDFLineItems(sid, cgDO, campaignData, 1, next++);
		if (udfLineItems.size() > 0) {
			lineItems.addAll(udfLineItems);
		}

		exportDefinitionDO.setLineItems(lineItems);
		return exportDO;
	}
}
