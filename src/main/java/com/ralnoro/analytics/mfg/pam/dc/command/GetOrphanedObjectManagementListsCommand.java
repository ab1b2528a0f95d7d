/*
 * Builds two orphan lists for one public type: metadata objects with no matching active database
 * row, and active database rows with no matching metadata object. The constructor checks the type
 * and creates the two result headers. runCommand fetches the metadata objects and turns each into
 * an OrphanedDataItem. It then loads the data selection rows and has figureOutDiffs compare keys
 * in both directions, adding unmatched items to the headers. Callers read the results through the
 * two getters after the command has run, and any failure comes out as a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.FetchObjectsForPublicTypeExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.dto.OrphanedDataHeader;
import com.ralnoro.analytics.mfg.pam.model.dto.OrphanedDataItem;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

import java.util.ArrayList;
import java.util.List;

public class GetOrphanedObjectManagementListsCommand extends CommandBase {
	private String publicType;
	private OrphanedDataHeader unmatchedMetaItems;
	private OrphanedDataHeader unmatchedTableItems;

	public GetOrphanedObjectManagementListsCommand(String publicType, String metaLabel, String tableLabel) {
		// The type is matched ignoring case against three accepted names, and anything else is
		// rejected before any state is set; a null publicType throws NullPointerException here.
		if (!(publicType.equalsIgnoreCase("PredictiveAssetMaintenanceDataSelectionDefinition") || publicType.equalsIgnoreCase("PredictiveAssetMaintenanceTagExplorer") || publicType.equalsIgnoreCase("PredictiveAssetMaintenanceAnalyticalCase")))
			throw new IllegalArgumentException("Invalid public type=[" + publicType + "]");
		this.publicType = publicType;
		// The metadata-side header is created with true and the table-side header with false, and
		// both carry the same public type.
		this.unmatchedMetaItems = new OrphanedDataHeader(metaLabel, publicType, true);
		this.unmatchedTableItems = new OrphanedDataHeader(tableLabel, publicType, false);
	}

	public OrphanedDataHeader getUnmatchedMetaItems() {
		return this.unmatchedMetaItems;
	}

	public OrphanedDataHeader getUnmatchedTableItems() {
		return this.unmatchedTableItems;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			FetchObjectsForPublicTypeExecutor metaExec = this.createInformationServiceExecutor(FetchObjectsForPublicTypeExecutor.class);
			metaExec.setIsPrivilegedOperation(true);
			metaExec.setPublicType(this.publicType);
			metaExec.execute();

			List<BaseDocumentSmartObjectStubInterface> objectList = metaExec.getObjects();

			List<OrphanedDataItem> metaItems = new ArrayList<OrphanedDataItem>();
			for (BaseDocumentSmartObjectStubInterface mdo : objectList) {
				// Each stub is cast to Metadata to read its identifier, and the last argument
				// (owner) is left null. A stub that is not a Metadata throws ClassCastException,
				// which the catch below wraps.
				OrphanedDataItem item = new OrphanedDataItem(((com.ralnoro.services.information.metadata.Metadata) mdo).getIdentifier(), mdo.getDatabaseKey(), mdo.getName(), mdo.getDescription(), null);
				metaItems.add(item);
			}

			// The metadata fetch has already run for the other two accepted types, but only data
			// selection definitions have a table-side source, so those types end here with a
			// PAMException.
			if (this.publicType.equalsIgnoreCase("PredictiveAssetMaintenanceDataSelectionDefinition") == false)
				throw new UnsupportedOperationException("Right now only data selections are supported -- but feel free to add to the party!");

			List<OrphanedDataItem> tableItems = getDataSelectionDefinitions();

			this.figureOutDiffs(metaItems, tableItems);
		} catch (Exception e) {
			throw new PAMException("Failed to get orphaned object management lists", e);
		}
	}

	private List<OrphanedDataItem> getDataSelectionDefinitions() {
		DataSelectionDefinitionDAO dataSelectionDefinitionDAO = PAMSpringBeanLocator.getDataSelectionDefinitionDAO();

		List<DataSelectionDefinition> dsdList = dataSelectionDefinitionDAO.findAll();

		List<OrphanedDataItem> tableItems = new ArrayList<OrphanedDataItem>();
		for (DataSelectionDefinition dsd : dsdList) {
			// Only rows whose flag is "N", in any case, are kept, so the metadata object of a row
			// marked deleted is reported as orphaned.
			if (dsd.getIsMarkedDeletedFlag().equalsIgnoreCase("N") == true) {
				OrphanedDataItem item = new OrphanedDataItem(null, dsd.getDataSelectionId(), dsd.getDataSelectionName(), dsd.getDataSelectionDescription(), dsd.getPersonOmrName());
				tableItems.add(item);
			}
		}

		return tableItems;
	}

	/**
	 * The two nested scans cost metadata count times table count comparisons, and keys match
	 * ignoring case. Example: metadata keys {A, B} and table keys {b, C} give metadata orphans {A}
	 * and table orphans {C}. A null metadata key throws, and the error is rethrown as a
	 * PAMException.
	 */
	private void figureOutDiffs(List<OrphanedDataItem> metaItems, List<OrphanedDataItem> tableItems) throws PAMException {
		try {
			// Check is the meta items where not matched in the table
			for (OrphanedDataItem omrItem : metaItems) {
				String omrKey = omrItem.getKeyId();
				boolean matched = false;
				for (OrphanedDataItem tableItem : tableItems) {
					String doKey = tableItem.getKeyId();
					if (omrKey.equalsIgnoreCase(doKey) == true) {
						matched = true;
						break;
					}
				}

				if (matched == false) {
					this.unmatchedMetaItems.addItem(omrItem);
				}
			}

			// Check is the table items where not matched in the meta store
			for (OrphanedDataItem tableItem : tableItems) {
				String doKey = tableItem.getKeyId();
				boolean matched = false;
				for (OrphanedDataItem omrItem : metaItems) {
					String omrKey = omrItem.getKeyId();
					if (omrKey.equalsIgnoreCase(doKey) == true) {
						matched = true;
						break;
					}
				}

				if (matched == false) {
					this.unmatchedTableItems.addItem(tableItem);
				}
			}
		} catch (Exception e) {
			throw new PAMException("Failed to collate orphaned items", e);
		}
	}
}
