package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the export definitions and row data for the constraint and contact policy input tables,
 * plus helpers that make single export line items.
 */
public class OptimizationHelper implements OptimizationInterface {
	private Log _log = null;

	/**
	 * Keeps the export definition together with the row collector that the
	 * createConstraintsCccInfo methods fill, so the caller receives both from one call.
	 */
	private class ConstraintsExportData {
		ExportDO exportDO;
		ExportCccInfo exportConstraintsCccInfo;
	}

	/**
	 * Every call starts a new, non-appending export of seven fixed columns. Rows come from the
	 * campaign group first, then each campaign, then its communications, then each treatment of
	 * each cell. An empty campData yields only the group-level rows.
	 */
	private ConstraintsExportData buildConstraintsExportDO(SID sid, String libref,
			String libstmt, CampaignGroupDO cgdo,
			List<CampaignOptimizeSummaryDO> campData,
			List<ChannelDefinitionDO> allChannels) throws ApplicationException {
		ExportDO exportDO = new ExportDO();
		// Rows for both automatic and manual control groups are kept in the export.
		exportDO.setExportAutoControlGroupRows(Boolean.TRUE);
		exportDO.setExportManualControlGroupRows(Boolean.TRUE);
		exportDO.setExportForMomaInputTable(true);

		ConstraintsExportData constraintsExportData = new ConstraintsExportData();
		constraintsExportData.exportDO = exportDO;
		constraintsExportData.exportConstraintsCccInfo = new ExportCccInfo(sid);

			ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
			exportDefinitionDO.setName("ConstraintsExportDOForMO");
			exportDefinitionDO.setOutputType(5);
			exportDO.setExportDefinitionDO(exportDefinitionDO);
			exportDO.setDestinationName("Constraints");
			exportDO.setDestinationPath(libref);
			exportDO.setLibstmt(libstmt);
			// The destination is replaced rather than extended, and duplicate rows are kept.
			exportDO.setAppendToFile(false);
			exportDefinitionDO.setAppend(false);
			exportDefinitionDO.setRemoveDups(false);

			// Column positions 1 to 7 are numbered by hand, so adding or reordering a column means
			// renumbering the ones after it.
			List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
			ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_id"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(1);
			exportDefinitionLineItemDO.setFormat("$32.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_type_cd"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(2);
			exportDefinitionLineItemDO.setFormat("$16.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_computation_cd"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(3);
			exportDefinitionLineItemDO.setFormat("$10.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_operator"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(4);
			exportDefinitionLineItemDO.setFormat("$2.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("numeric_measure"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(5);
			exportDefinitionLineItemDO.setFormat("$28.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_rhs"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(6);
			exportDefinitionLineItemDO.setFormat("BEST8.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("communication_filter_txt"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(7);
			exportDefinitionLineItemDO.setFormat("$256.");
			lineItems.add(exportDefinitionLineItemDO);

			// Now add in the actual constraint rows.

			createConstraintsCccInfoFromCampaignGroup(sid, cgdo,
					constraintsExportData, allChannels);

			// Every level receives the group's priority-optimization flag, so its rows are built
			// the same way throughout one export.
			for (CampaignOptimizeSummaryDO cosdo : campData) {

				createConstraintsCccInfoFromCampaign(sid, cosdo,
							cgdo.isPriorityOptimization(), constraintsExportData);

				for (CommOptimizeSummaryDO comopt : cosdo.getCommunicationList()) {

					createConstraintsCccInfoFromCommunication(sid, comopt,
								cgdo.isPriorityOptimization(),
								constraintsExportData);
					// Treatment rows need the communication, the cell and the treatment together,
					// so this is the only level that passes all three.
					for(CellOptimizeSummaryDO cellopt : comopt.getCellList()) {
						for(TreatmentOptimizeSummaryDO trtopt: cellopt.getTreatmentList()) {
							createConstraintsCccInfoFromTreatment(sid, comopt, cellopt, trtopt,
									cgdo.isPriorityOptimization(),
									constraintsExportData);
						}
					}
				}
			}

			// The line items are attached only after all rows have been added. They are not
			// attached on any earlier return, because none exists.
			exportDefinitionDO.setLineItems(lineItems);

			return constraintsExportData;
	}


	/**
	 * Build the contactpolicy data export
	 * @param sid
	 * @param libref
	 * @param libstmt
	 * @param cgdo
	 * @param genCampOptSumDOs
	 * @return ExportDataForMomaTable
	 * @throws ApplicationException
	 */
	private ExportDataForMomaTable buildContactPolicyExportDO(SID sid, String libref,
			String libstmt, CampaignGroupDO cgdo,
			List<CampaignOptimizeSummaryDO> genCampOptSumDOs) throws ApplicationException {
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ContactPolicyExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("contactpolicy");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setExportAutoControlGroupRows(Boolean.TRUE);
		exportDO.setExportManualControlGroupRows(Boolean.TRUE);
		exportDO.setExportForMomaInputTable(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		// Positions are assigned in call order, so the four columns below become positions 1 to 4.
		int next = 1;
		
		ExportDataForMomaTable exportData = new ExportDataForMomaTable(sid, exportDO);
		final String CONTACT_POLICY_ID="contact_policy_id";
		final String CONTACT_POLICY_OPERATOR="contact_policy_operator";
		final String CONTACT_LIMIT_CNT="contact_limit_cnt";
		final String COMM_FILTER_TXT="communication_filter_txt";
		// Line items for the contact policy columns
		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO( new FieldInfoDO(CONTACT_POLICY_ID), next++, "$32."));
		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO( new FieldInfoDO(CONTACT_POLICY_OPERATOR), next++, "$2."));
		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO( new FieldInfoDO(CONTACT_LIMIT_CNT), next++, "BEST8."));
		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO( new FieldInfoDO(COMM_FILTER_TXT), next++, "$256."));

		OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();
		// With no contact policy, the export still defines its four columns but holds no rows.
		if(false == optSumDO.hasContactPolicy(genCampOptSumDOs)) {
			return exportData;
		}
		
		// Every row built here uses the same LE operator.
		String contact_policy_operator = "LE";
		// Start with the campaign group level data
		
		try {
			
		
			int cg_contact_limit_cnt = optSumDO.getMaxNumContacts();
			Double cg_contact_limit_double = new Double(optSumDO.getMaxNumContacts());
			// A limit of -1 or below means no limit is set and no row is written. A limit of 0
			// still produces a row.
			if(cg_contact_limit_cnt > -1) {				
				exportData.startCccElt();
				// locked by campgroup definition
				exportData.setCccColumnValue(CONTACT_POLICY_ID, cgdo.getCode());
				exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
				exportData.setCccColumnValue(CONTACT_LIMIT_CNT, cg_contact_limit_double);
				// The group row has no filter expression, so it carries a single space.
				exportData.setCccColumnValue(COMM_FILTER_TXT, " ");
				exportData.endCccElt();
			}
				
			for(CampaignOptimizeSummaryDO campOptSumDO: genCampOptSumDOs) { 
				// Codes are made valid for SQL before they go into filter text. The policy id
				// column keeps the raw code. For example, code C1 gives the filter
				// campaign_cd='C1'.
				String campSafeId = MAUtil.makeCharValueValidSQL(campOptSumDO.getCampaignCode());
				int camp_contact_limit_cnt = campOptSumDO.getMaxNumContacts();
				if(camp_contact_limit_cnt > -1) {				
					exportData.startCccElt();
					// locked by campaign
					exportData.setCccColumnValue(CONTACT_POLICY_ID, campOptSumDO.getCampaignCode());
					exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
					exportData.setCccColumnValue(CONTACT_LIMIT_CNT, camp_contact_limit_cnt);
					exportData.setCccColumnValue(COMM_FILTER_TXT, "campaign_cd='" + campSafeId + "'");
					exportData.endCccElt();
				}
			// campSafeId is recomputed from each communication's own campaign code, so
			// communication and cell filters use that code rather than the enclosing campaign's.
			for(CommOptimizeSummaryDO commOptSumDO: campOptSumDO.getCommunicationList()) {
				campSafeId = MAUtil.makeCharValueValidSQL(commOptSumDO.getCampCode());
				String commSafeId = MAUtil.makeCharValueValidSQL(commOptSumDO.getCommunicationCode());
				int comm_contact_limit_cnt = commOptSumDO.getMaxNumContacts();
				if(comm_contact_limit_cnt > -1) {				
					exportData.startCccElt();
					//locked by Commmunication
					exportData.setCccColumnValue(CONTACT_POLICY_ID, commOptSumDO.getCommunicationCode());
					exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
					exportData.setCccColumnValue(CONTACT_LIMIT_CNT, comm_contact_limit_cnt);
					exportData.setCccColumnValue(COMM_FILTER_TXT, "campaign_cd='" + campSafeId + "' and communication_cd='"+commSafeId+"'");
					exportData.endCccElt();
				}
			
				// Cell-level rows are written only when treatment optimization is on. Otherwise
				// the lowest level is the communication.
				if(cgdo.isTreatmentOptimization()) {
					// Now do cells
					for(CellOptimizeSummaryDO cellOptSumDO: commOptSumDO.getCellList()) {
						String cellSafeId = MAUtil.makeCharValueValidSQL(cellOptSumDO.getCellCode());
						int cellMaxNumContacts = cellOptSumDO.getMaxNumContacts();
						if(cellMaxNumContacts > -1) {							
							// An example filter built here is campaign_cd='C1' and
							// communication_cd='M1' and cell_cd='X1'.
							StringBuilder sb = new StringBuilder("campaign_cd='");
							sb.append(campSafeId); sb.append("' and communication_cd='"); sb.append(commSafeId); sb.append("' and cell_cd='");sb.append(cellSafeId);sb.append("'");
							String filterTxt = sb.toString();
							exportData.startCccElt();
							//locked by cell
							exportData.setCccColumnValue(CONTACT_POLICY_ID, cellOptSumDO.getCellCode());
							exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
							exportData.setCccColumnValue(CONTACT_LIMIT_CNT, cellMaxNumContacts);
							exportData.setCccColumnValue(COMM_FILTER_TXT, filterTxt);
							exportData.endCccElt();
						}
					}
				}
			}
			}
			// Rows appear in the order group, campaign, communication, then cells of that
			// communication.
			return exportData;
			
		} catch (CloneNotSupportedException e) {
			getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildContactPolicyExportDO" + e.getMessage());
			throw new ApplicationException("Unable to clone ExportFieldKeyDO: ", e);
		}
	}
	
	/**
	 * The column value is read from the named property of cls through DOHelper.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttribute(
			Class cls, String name, int index, String format, String columnName)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo = DOHelper.getPropInfo(cls, name);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Same as the attribute version, but the property lookup also receives argument types and
	 * values that are passed straight to DOHelper.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttributeWithArgs(
			Class cls, String name, int index, String format,
			String columnName, List<Class> argClasses, List<Object> argValues)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo = DOHelper.getPropInfo(cls, name, argClasses,
				argValues);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(
			CommunicationDefinitionDO cddo, FieldInfoDO fido, int index,
			String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(cddo, fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * The key is tagged COMM_TAG. The campaign variant below uses CAMPAIGN_TAG with the same kind
	 * of field.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(
			FieldInfoTagDO fido, int index, String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(
				"COMM_TAG", fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	private ExportDefinitionLineItemDO addExportLineItemFromCampaignUDF(
			CampaignDefinitionDO campDO, CustomDetailPageDO cdPageDO,
			FieldInfoDO fido, int index, String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(campDO,
				cdPageDO, fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	private ExportDefinitionLineItemDO addExportLineItemFromCampaignUDF(
			FieldInfoTagDO fido, int index, String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(
				"CAMPAIGN_TAG", fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * The key holds a fixed value, so the column carries the same text on every row.
	 */
	private ExportDefinitionLineItemDO addExportLineItemForFixedValue(
			String value, int index, String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(value);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	private ExportDefinitionLineItemDO addExportLineItemFromVarRefDO(
			VarRefDO varRefDO, CommunicationConciseInfoDO ccdio, int index,
			String format, String columnName, CellOptimizeSummaryDO restrictCell) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = null;
		// Without communication info, the key is built from the variable reference alone.
		if(null == ccdio) {
			exportFieldKeyDO = new ExportFieldKeyDO(varRefDO);
		} else {
			exportFieldKeyDO = new ExportFieldKeyDO(ccdio, varRefDO);
		}
		// A non-null restrictCell limits the key to that cell's id. With null, no restriction is
		// set.
		if(null != restrictCell){
			exportFieldKeyDO.setRestrictToCellId(restrictCell.getCellId());
		}
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		// With no column name given, the name comes from the variable name mapped by
		// ExportHelper.mapNameToMOMAFieldName.
		if (null == columnName) {
			String sasVarName = ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
			exportDefinitionLineItemDO.setOutputColumnName(sasVarName);
		} else {
			exportDefinitionLineItemDO.setOutputColumnName(columnName);
		}
		return exportDefinitionLineItemDO;
	}

	/**
	 * The log is created once from the first caller's sid and reused for all later calls, whatever
	 * sid they pass.
	 */
	private Log getLog(SID sid) {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

	private ExportDefinitionLineItemDO addExportLineItemFromFieldInfoDO(FieldInfoDO fieldInfo, int index,
			String format) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(fieldInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}
	
	/**
	 * This sets position and format on the item it is given and returns that same instance.
	 */
	private ExportDefinitionLineItemDO addExportLineItemCommonAttributes(
			ExportDefinitionLineItemDO exportDefinitionLineItemDO, int index,
			String format) {
		exportDefinitionLineItemDO.setFieldPosition(index);
		exportDefinitionLineItemDO.setFormat(format);
		return exportDefinitionLineItemDO;
	}

}
