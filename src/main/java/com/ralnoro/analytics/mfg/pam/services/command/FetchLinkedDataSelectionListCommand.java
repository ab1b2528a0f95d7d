/*
 * Removes from each data selection's linked-info set every entry whose linked reporting project is
 * marked deleted. runCommand walks the list given through setDataSelections, so that setter must
 * be called before the command runs. For each selection, the id of every linked entry is looked up
 * through the reporting project DAO, and the entry is kept only when that project's deleted flag
 * is not exactly "Y". The selection's linked info is then replaced as a whole by the entries kept.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FetchLinkedDataSelectionListCommand extends CommandBase {
	private List<DataSelectionDefinition> dataSelections = null;

	@Override
	protected void runCommand() throws PAMException {
		for (DataSelectionDefinition ds : this.dataSelections) {
			updateDataSelectionLinkedInfoSet(ds);
		}
	}

	private void updateDataSelectionLinkedInfoSet(DataSelectionDefinition ds)
			throws PAMException {

		boolean flag = true;

		List<DataSelectionLinkedInfo> origninalDataSelectionLinkedInfoList = ds.getDataSelectionLinkedInfoAsList();

		// A fresh HashSet is built, so entries that are equal under their own equals collapse into
		// one, and the original order is not kept.
		Set<DataSelectionLinkedInfo> updatedDataSelectionLinkedInfoSet = new HashSet<DataSelectionLinkedInfo>();

		for (DataSelectionLinkedInfo linkedInfo : origninalDataSelectionLinkedInfoList) {

			String linkedItemId = linkedInfo.getId().getLinkedItemId();

			flag = isLinkedItemDeleted(linkedItemId);
			if (!flag) {
				updatedDataSelectionLinkedInfoSet.add(linkedInfo);
			}
			
		}

		// The set is replaced rather than edited; if every link points at a deleted project, the
		// selection ends up with an empty set.
		ds.setDataSelectionlinkedInfo(updatedDataSelectionLinkedInfoSet);
	}

	private boolean isLinkedItemDeleted(String linkedItemId) throws PAMException {

		boolean flag = false;
		String isMarkedDeletedFlag = null;
		ReportingProjectDefinition reportingProject = null;

		reportingProject = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().findById(linkedItemId);

		isMarkedDeletedFlag = reportingProject.getIsMarkedDeletedFlag();

		// The comparison is exact and case-sensitive: a null flag, "N" or a lowercase "y" all
		// count as not deleted.
		if ("Y".equals(isMarkedDeletedFlag)) {
			flag = true;
		}

		return flag;
	}

	public List<DataSelectionDefinition> getDataSelections() {
		return dataSelections;
	}

	public void setDataSelections(List<DataSelectionDefinition> dataSelections) {
		this.dataSelections = dataSelections;
	}
}
