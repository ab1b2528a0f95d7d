/*
 * Builds a flat list of name/value RuntimeProperty pairs that describe the COLUMN, ROW and FILTER
 * navigation dimensions, taken from the cached report navigation metadata. For each metadata item
 * whose function code matches one of those three, ignoring case, it adds a table-name property and
 * a label property; other items are skipped.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.RuntimeProperty;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;

import java.util.ArrayList;
import java.util.List;

public class FetchReportTablesCommand extends CommandBase {
	/**
	 * runCommand appends to this list and never clears it.
	 */
	private List<RuntimeProperty> lstPortletConfiguration = new ArrayList<RuntimeProperty>();
	
	public List<RuntimeProperty> getPortleConfiguration() {
		return lstPortletConfiguration;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {

			List<ReportNavigationMetadataItem> items = 
					PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems();
			
			for (ReportNavigationMetadataItem rnmi : items) {
				String functionCode = rnmi.getFunctionCode();
				RuntimeProperty rl = null;
				
				// Two metadata items with the same function code produce two pairs with the same
				// property names, in metadata order.
				if (functionCode.equalsIgnoreCase("COLUMN")) {
					rl = new RuntimeProperty("COLUMN_TABLE_NAME", rnmi.getTableName());
					lstPortletConfiguration.add(rl);
					rl = new RuntimeProperty("COLUMN_LABEL", rnmi.getFunctionLabel());
					lstPortletConfiguration.add(rl);
				} else if (functionCode.equalsIgnoreCase("ROW")) {
					rl = new RuntimeProperty("ROW_TABLE_NAME", rnmi.getTableName());
					lstPortletConfiguration.add(rl);
					rl = new RuntimeProperty("ROW_LABEL", rnmi.getFunctionLabel());
					lstPortletConfiguration.add(rl);
				} else if (functionCode.equalsIgnoreCase("FILTER")) {
					rl = new RuntimeProperty("FILTER_TABLE_NAME", rnmi.getTableName());
					lstPortletConfiguration.add(rl);
					rl = new RuntimeProperty("FILTER_LABEL", rnmi.getFunctionLabel());
					lstPortletConfiguration.add(rl);
				}
			}
			
		} catch (Exception e) {
			// Wraps any failure, such as a null function code, in a PAMException.
			throw new PAMException("Failed to fetch labels for report workspace", e);
		}
	}

}
