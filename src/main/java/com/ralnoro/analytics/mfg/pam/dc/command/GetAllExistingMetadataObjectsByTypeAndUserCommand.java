/*
 * Collects the data selection definitions the current user is authorized for and returns them as
 * descriptors sorted by author. runCommand asks the information service for authorized ids of the
 * data selection definition type, loads the matching definitions through the DAO, converts each to
 * a MetadataObjectDescriptor and stores the sorted list under the "dataSelections" key of
 * objectsByType. The map is empty until runCommand has run.
 */
package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.FetchAuthorizedIdsForPublicTypeExecutor;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.MetadataObjectDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GetAllExistingMetadataObjectsByTypeAndUserCommand extends CommandBase {
	private Map<String, List<MetadataObjectDescriptor>> objectsByType = new HashMap<String, List<MetadataObjectDescriptor>>();
	/**
	 * Built on each run from the default locale's string form, e.g. "en_US".
	 */
	private MetadataObjectDescriptorComparator metaComparator = null;

	public GetAllExistingMetadataObjectsByTypeAndUserCommand() {
	}

	public Map<String, List<MetadataObjectDescriptor>> getObjectsByType() {
		return objectsByType;
	}

	@Override
	protected void runCommand() throws PAMException {

		metaComparator = new MetadataObjectDescriptorComparator(
				Locale.getDefault().toString());


		DataSelectionDefinitionDAO dataSelectionDefinitionDAO = PAMSpringBeanLocator.getDataSelectionDefinitionDAO();

		FetchAuthorizedIdsForPublicTypeExecutor fetchExec =  createInformationServiceExecutor(FetchAuthorizedIdsForPublicTypeExecutor.class);
		fetchExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
		fetchExec.execute();
		List<String> authorizedIds = fetchExec.getAuthorizedIds();

		List<DataSelectionDefinition> dataSelections = null;

		// With no authorized ids the DAO is not queried and an empty list is used, so the map
		// still gets an empty "dataSelections" entry.
		if(authorizedIds.size() > 0) {
			dataSelections = dataSelectionDefinitionDAO.findAllDataSelectionsWithIDs(authorizedIds);
		} else {
			dataSelections = new ArrayList<DataSelectionDefinition>();
		}

		// convert DB data to return objects
		List<MetadataObjectDescriptor> dataSelectionDescriptors = new ArrayList<MetadataObjectDescriptor>();
		for (DataSelectionDefinition dsd : dataSelections) {
			// The shared flag is true only for "Y" in any case; any other value, including null,
			// gives false.
			MetadataObjectDescriptor mod = new MetadataObjectDescriptor(
					"Y".equalsIgnoreCase(dsd.getIsSharedFlag()),
					dsd.getDataSelectionId(),
					dsd.getDataSelectionName(),
					dsd.getPersonOmrName());
			dataSelectionDescriptors.add(mod);
		}
		Collections.sort(dataSelectionDescriptors, metaComparator);
		// Repeated runs replace this entry rather than adding to it.
		objectsByType.put("dataSelections",
				dataSelectionDescriptors);

	}

	/**
	 * Orders descriptors only by getAuthor, using the locale-aware comparator from PAMUtil;
	 * elements must be MetadataObjectDescriptor or the casts throw ClassCastException.
	 */
	public class MetadataObjectDescriptorComparator implements Comparator {
		private Comparator comparator = null;
		public MetadataObjectDescriptorComparator(String locale) {
			comparator = PAMUtil.getComparator(locale, true);
		}
		public int compare(Object obj1, Object obj2) {
			int compareVal = 0;
			MetadataObjectDescriptor d1 = (MetadataObjectDescriptor) obj1;
			MetadataObjectDescriptor d2 = (MetadataObjectDescriptor) obj2;
			compareVal = comparator.compare(d1.getAuthor(), d2.getAuthor());
			return compareVal;
		}
	}
}
