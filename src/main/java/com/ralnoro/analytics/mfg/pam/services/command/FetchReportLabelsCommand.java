/*
 * Turns every cached report navigation metadata item into a ReportMetaItem that pairs its function
 * code with its function label, in cache order, for getLabels to return. Items are appended to the
 * field, so a second run on the same instance adds a second copy of each; any failure becomes a
 * PAMException.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportMetaItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;

import java.util.ArrayList;
import java.util.List;

public class FetchReportLabelsCommand extends CommandBase {
	private List<ReportMetaItem> labels = new ArrayList<ReportMetaItem>();

	public List<ReportMetaItem> getLabels() {
		return labels;
	}
	
	@Override
	protected void runCommand() throws PAMException {
		try {
			List<ReportNavigationMetadataItem> items = PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems();

			for (ReportNavigationMetadataItem rnmi : items) {
				ReportMetaItem rl = new ReportMetaItem(rnmi.getFunctionCode(), rnmi.getFunctionLabel());
				labels.add(rl);
			}
		} catch (Exception e) {
			throw new PAMException("Failed to fetch labels for report workspace", e);
		}
	}

}
