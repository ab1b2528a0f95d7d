/*
 * Lists the members of one report navigation function, chosen by its code, as code and label
 * pairs. runCommand looks up the function's metadata item in the cache, builds a query for it
 * against the report library, and runs the inner reader. For each row, the reader takes the code
 * and name columns that the item names. navItem and query are kept in fields because the reader
 * reads both, and they are set before it runs. A null or unknown code, like any query failure,
 * ends as a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMQueryGenerator;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportMetaItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FetchReportNavigationMembersByFunctionCodeCommand extends CommandBase {
	private String functionCode;
	private String query;
	private ReportNavigationMetadataItem navItem;
	private List<ReportMetaItem> metaItems = new ArrayList<ReportMetaItem>();

	public List<ReportMetaItem> getMembers() {
		return metaItems;
	}

	public FetchReportNavigationMembersByFunctionCodeCommand(String functionCode) {
		this.functionCode = functionCode;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// This check is inside the try, so the IllegalArgumentException is wrapped in a
			// PAMException whose message carries the function code.
			if (this.functionCode == null) {
				throw new IllegalArgumentException("Must provide report navigation function code");
			}

			// Get the item from the cache based on this code
			navItem = PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItemByFunctionCode(functionCode);

			if (navItem == null) {
				throw new IllegalArgumentException("Failed to find report navigation metadata item for function code=[" + this.functionCode + "]");
			}

			PAMQueryGenerator queryGen = new PAMQueryGenerator(getUniquifier());
			query = queryGen.generateFetchReportNavigationMetadataQueryByFunctionType(navItem, getLibraryName("PAM_RPLIBREF"));
			RetrieveReportNavigationItemData rrtd = (RetrieveReportNavigationItemData) createResultSetExecutor(this, RetrieveReportNavigationItemData.class);
			rrtd.execute();
		} catch (Exception e) {
			throw new PAMException("Failed to fetch navigation metadata items for report workspace for code=[" + this.functionCode + "]", e);
		}
	}

	public class RetrieveReportNavigationItemData extends ResultSetExecutor {
		@Override
		protected String getSql() throws PAMException {
			return query;
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				while (rs.next()) {
					// We'll retrieve the code column and the name column
					// from the recordset

					String code = rs.getString(navItem.getCodeColumnName()).trim();
					// The column names come from the cached item, so the result set must include
					// both its code column and its name column; each value is trimmed before it
					// becomes a ReportMetaItem.
					String label = rs.getString(navItem.getNameColumnName()).trim();
					ReportMetaItem rl = new ReportMetaItem(code, label);
					metaItems.add(rl);
				}

			} catch (Exception e) {
				throw new PAMException("Failed to retrieve report navigation metadata items", e);
			}

			return;
		}

	}
}
