package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OptimizationHelper implements OptimizationInterface {

	private ExportDefinitionLineItemDO _edlido_column_name;
	private ExportDefinitionLineItemDO _edlido_numeric_field;
	private ExportDefinitionLineItemDO _edlido_camp_code;
	private ExportDefinitionLineItemDO _edlido_comm_code;
	private ExportDefinitionLineItemDO _edlido_cell_code;
	private ExportDefinitionLineItemDO _edlido_constraint_id;
	private ExportDefinitionLineItemDO _edlido_constraint_type_cd;
	private ExportDefinitionLineItemDO _edlido_constraint_computation_cd;
	private ExportDefinitionLineItemDO _edlido_numeric_measure;
	private ExportDefinitionLineItemDO _edlido_constraint_operator;
	private ExportDefinitionLineItemDO _edlido_constraint_rhs;
	private ExportDefinitionLineItemDO _edlido_communication_filter_txt;

	// _usedColumnNames stores the column names already used in the MOMA
	// eligibility table so that newly generated names stay unique
	private Set _usedColumnNames = new TreeSet();

	ExportCccInfo _exportCustomerControlCccInfo;

	ExportCccInfo _exportConstraintsCccInfo;

	// Maps a cell prioritize key to its eligibility column name; created lazily
	private Map<String, String> _prioColumnByCellKey = null;

	/**
	 * Adds one customer-control row that ranks the cell's customers by customer_rank under a fresh
	 * eligibility column. It also remembers that column for the cell so it can be looked up by
	 * cell key.
	 */
	private void setCustomerControlCccInfoForPrioritization(CampaignOptimizeSummaryDO campOptSumDO, CommOptimizeSummaryDO commOpt, CellOptimizeSummaryDO cellOpt)
			throws ApplicationException {
		List flowKeyValuePairs = new ArrayList();

		// Generate a unique eligibility column name and remember it as used
		String sasVarName = ExportHelper.makeValidMOMAColumnName("eligibility", _usedColumnNames);
		// The name must be recorded here, before any later call, or the next generated eligibility
		// column could repeat it.
		_usedColumnNames.add(sasVarName);

		String numMeasureName = "customer_rank";

		try {
			// Each pair gets its own clone of the line item's field key rather than sharing it.
			// The _edlido_* fields must already be set when this runs, since a null field fails
			// here.
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_column_name.getExportFieldKey().clone(), sasVarName));
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_numeric_field.getExportFieldKey().clone(), numMeasureName));
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_comm_code.getExportFieldKey().clone(), commOpt.getCommunicationCode()));
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_cell_code.getExportFieldKey().clone(), cellOpt.getCellCode()));
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_camp_code.getExportFieldKey().clone(), commOpt.getCampCode()));
			_exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
			// Created on first use, so the map stays null until at least one cell has been
			// prioritized.
			if (null == _prioColumnByCellKey) {
				_prioColumnByCellKey = new HashMap<String, String>();
			}
			// The key combines campaign, communication and cell ids. A repeated call for the same
			// cell replaces the mapped column name, but the earlier name stays in
			// _usedColumnNames.
			_prioColumnByCellKey.put(FlowExportUtilities.toCellPrioritizeKey(campOptSumDO.getCampaignId(), commOpt.getCommunicationId(), cellOpt.getCellId()), sasVarName);
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Unable to clone an ExportFieldKey: ", e);
		}

	}

	private ExportDO buildConstraintsExportDO(SID sid, String libref, String libstmt, CampaignGroupDO cgdo, List campData) throws RemoteException, ApplicationException {

		ExportDO exportDO = new ExportDO();
		// Both automatic and manual control-group rows are included in the exported table.
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ConstraintsExportDOForMO");

		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Constraints");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		List lineItems = new ArrayList();
		int next = 1;

		// next++ numbers the columns 1 to 7 in the order they appear here. These fields are set
		// before the constraint rows are built below, so those rows can use this export's line
		// items.
		_edlido_constraint_id = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_id"), next++, "$32.");
		lineItems.add(_edlido_constraint_id);

		_edlido_constraint_type_cd = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_type_cd"), next++, "$16.");
		lineItems.add(_edlido_constraint_type_cd);

		_edlido_constraint_computation_cd = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_computation_cd"), next++, "$10.");
		lineItems.add(_edlido_constraint_computation_cd);

		_edlido_constraint_operator = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_operator"), next++, "$2.");
		lineItems.add(_edlido_constraint_operator);

		_edlido_numeric_measure = addExportLineItemFromFieldInfoDO(new FieldInfoDO("numeric_measure"), next++, "$28.");
		lineItems.add(_edlido_numeric_measure);

		_edlido_constraint_rhs = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_rhs"), next++, "BEST8.");
		lineItems.add(_edlido_constraint_rhs);

		_edlido_communication_filter_txt = addExportLineItemFromFieldInfoDO(new FieldInfoDO("communication_filter_txt"), next++, "$256.");
		lineItems.add(_edlido_communication_filter_txt);

		// A new ExportCccInfo is made on every call, which discards any constraint rows from an
		// earlier call.
		_exportConstraintsCccInfo = new ExportCccInfo(sid);

		if (cgdo != null) {
			createConstraintsCccInfoFromCampaignGroup(sid, cgdo);
		}

		// A null group means no priority optimization, and group-level constraints are skipped
		// above.
		boolean isPriorityOptimization = cgdo != null && cgdo.isPriorityOptimization();

		for (int i = 0; i < campData.size(); i++) {

			// Each element must be either a CampaignConciseInfoDO or a CampaignOptimizeSummaryDO.
			// Any other type fails the cast below with a ClassCastException.
			if (campData.get(i) instanceof CampaignConciseInfoDO) {
				CampaignConciseInfoDO ccido = (CampaignConciseInfoDO) campData.get(i);
				createConstraintsCccInfoFromCampaign(sid, ccido, isPriorityOptimization);
			} else {
				CampaignOptimizeSummaryDO cosdo = (CampaignOptimizeSummaryDO) campData.get(i);
				createConstraintsCccInfoFromCampaign(sid, cosdo, isPriorityOptimization);
			}
		}

		// The line items are attached only after all constraint rows are built.
		exportDefinitionDO.setLineItems(lineItems);

		return exportDO;

	}

	private ExportDataForMomaTable buildContactPolicyExportDO(SID sid, String libref, String libstmt, CampaignGroupDO cgdo, List<CampaignOptimizeSummaryDO> genCampOptSumDOs)
			throws ApplicationException {

		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ContactPolicyExportDOForMO");

		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("contactpolicy");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		int next = 1;

		ExportDataForMomaTable exportData = new ExportDataForMomaTable(sid, exportDO);

		final String CONTACT_POLICY_ID = "contact_policy_id";
		final String CONTACT_POLICY_OPERATOR = "contact_policy_operator";
		final String CONTACT_LIMIT_CNT = "contact_limit_cnt";
		final String COMM_FILTER_TXT = "communication_filter_txt";

		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO(new FieldInfoDO(CONTACT_POLICY_ID), next++, "$32."));

		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO(new FieldInfoDO(CONTACT_POLICY_OPERATOR), next++, "$2."));

		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO(new FieldInfoDO(CONTACT_LIMIT_CNT), next++, "BEST8."));

		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO(new FieldInfoDO(COMM_FILTER_TXT), next++, "$256."));

		// cgdo is dereferenced here, so this method needs a non-null campaign group, unlike
		// buildConstraintsExportDO.
		OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();

		// The four line items above are already added, so without a contact policy the export
		// still has its columns but no rows.
		if (!optSumDO.hasContactPolicy(genCampOptSumDOs)) {
			return exportData;
		}

		String contact_policy_operator = "LE";

		try {
			// Process campaign group level:
			// one ccc element per policy
			int cg_contact_limit_cnt = optSumDO.getMaxNumContacts();
			// The group limit is passed as a Double, while the campaign and communication limits
			// below are passed as int.
			Double cg_contact_limit_double = new Double(optSumDO.getMaxNumContacts());

			// A limit of -1 or below writes no group row. A limit of 0 still writes a row with a
			// limit of 0.
			if (cg_contact_limit_cnt > -1) {

				exportData.startCccElt();

				// export the campaign group code
				exportData.setCccColumnValue(CONTACT_POLICY_ID, cgdo.getCode());
				exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
				exportData.setCccColumnValue(CONTACT_LIMIT_CNT, cg_contact_limit_double);
				// The group-level row carries no campaign or communication condition, only a
				// single space.
				exportData.setCccColumnValue(COMM_FILTER_TXT, " ");

				exportData.endCccElt();
			}

			// process campaign level:
			// one ccc element per policy

			for (CampaignOptimizeSummaryDO campOptSumDO : genCampOptSumDOs) {

				// the campaign code used to set the communication filter
				String campSafeId = MAUtil.makeCharValueValidSQL(campOptSumDO.getCampaignCode());

				int camp_contact_limit_cnt = campOptSumDO.getMaxNumContacts();

				if (camp_contact_limit_cnt > -1) {

					exportData.startCccElt();

					// export the campaign code
					exportData.setCccColumnValue(CONTACT_POLICY_ID, campOptSumDO.getCampaignCode());
					exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
					exportData.setCccColumnValue(CONTACT_LIMIT_CNT, camp_contact_limit_cnt);
					exportData.setCccColumnValue(COMM_FILTER_TXT, "campaign_cd='" + campSafeId + "'");

					exportData.endCccElt();
				}

				// process communication level

				for (CommOptimizeSummaryDO commOptSumDO : campOptSumDO.getCommunicationList()) {

					// create the campaign filter
					campSafeId = MAUtil.makeCharValueValidSQL(commOptSumDO.getCampCode());

					// create the communication filter
					String commSafeId = MAUtil.makeCharValueValidSQL(commOptSumDO.getCommunicationCode());

					int comm_contact_limit_cnt = commOptSumDO.getMaxNumContacts();

					if (comm_contact_limit_cnt > -1) {

						exportData.startCccElt();

						// export the communication code
						exportData.setCccColumnValue(CONTACT_POLICY_ID, commOptSumDO.getCommunicationCode());
						exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
						exportData.setCccColumnValue(CONTACT_LIMIT_CNT, comm_contact_limit_cnt);
						// For example, campaign code C1 and communication code M1 give the filter
						// campaign_cd='C1' and communication_cd='M1'. The codes are escaped only
						// inside the filter, while the policy id is written unescaped.
						exportData.setCccColumnValue(COMM_FILTER_TXT, "campaign_cd='" + campSafeId + "' and communication_cd='" + commSafeId + "'");

						exportData.endCccElt();
					}

				}

			}

			return exportData;

		} catch (CloneNotSupportedException e) {
			getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildContactPolicyExportDO" + e.getMessage());
			throw new ApplicationException("Unable to clone ExportFieldKeyDO: ", e);
		}

	}

	/**
	 * Builds a line item whose key comes from a property of cls found by name. The result of
	 * addExportLineItemCommonAttributes replaces the local, so callers get that returned object.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttribute(Class cls, String name, int index, String format, String columnName) throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo = DOHelper.getPropInfo(cls, name);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Same as addExportLineItemFromDOAttribute, but the property lookup also takes argument
	 * classes and values.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttributeWithArgs(Class cls, String name, int index, String format, String columnName, List<Class> argClasses, List<Object> argValues)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo = DOHelper.getPropInfo(cls, name, argClasses, argValues);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * The key is built from a communication definition and one of its fields.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(CommunicationDefinitionDO cddo, FieldInfoDO fido, int index, String format, String columnName)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(cddo, fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * The key is built from a communication tag, marked by the "COMM_TAG" source.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(FieldInfoTagDO fido, int index, String format, String columnName) throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO("COMM_TAG", fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * The key is built from a campaign, one of its custom detail pages and a field on that page.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCampaignUDF(CampaignDefinitionDO campDO, CustomDetailPageDO cdPageDO, FieldInfoDO fido, int index, String format, String columnName)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(campDO, cdPageDO, fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * The key is built from a campaign tag, marked by the "CAMPAIGN_TAG" source.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCampaignUDF(FieldInfoTagDO fido, int index, String format, String columnName) throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO("CAMPAIGN_TAG", fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * The key holds the given constant value instead of a lookup, so every row gets the same
	 * value.
	 */
	private ExportDefinitionLineItemDO addExportLineItemForFixedValue(String value, int index, String format, String columnName) throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(value);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

}
