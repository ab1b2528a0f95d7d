/*
 * Finds the latest data date of the mart by running a driver program with the first cached fact
 * table's name and parsing the date/time it returns. runCommand loads fact metadata first when the
 * cache is empty. It then passes the table name in and reads the output parameter back after
 * execute. getDatamartRefreshDate gives null until runCommand sets it.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;

import java.util.Date;

public class FetchMartRefreshDateCommand extends CommandBase {
	
	/**
	 * Input and output parameter names for the driver program; the output one is read back by the
	 * same name after execute.
	 */
	private static final String MACROVARNAME_INPUT_TABLE_NAME = "P_TABLE_NM";
	private static final String MACROVARNAME_OUTPUT_LAST_DATA_DATE_TIME = "MART_LAST_DATA_DTTM";
	
	private String tableNameToFindInLoadStatusTable;
	private Date datamartRefreshDate;

	public Date getDatamartRefreshDate() {
		return datamartRefreshDate;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// load the fact meta data if it is not already
			if (FetchFactMetadata.getFactMetadataItems() == null) {
				FetchFactMetadata fafmi = (FetchFactMetadata) createResultSetExecutor(FetchFactMetadata.class);
				fafmi.execute();
			}

			// Only the first cached fact item is used; an empty cache makes get(0) throw, which is
			// rethrown as PAMException.
			tableNameToFindInLoadStatusTable = PAMSpringBeanLocator.getCacheHolder().
					getCachedFactMetadataItems().get(0).getTableName().toUpperCase();

			// now run the driver program to fetch the most recent transaction table date
			
		    JESExecutor exec = createJobExecutor();
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_derive_latest_mart_data_date");
			driverProgramTask.addParameter(new JESParameter(MACROVARNAME_INPUT_TABLE_NAME, tableNameToFindInLoadStatusTable));
			driverProgramTask.addParameter(new JESParameter(MACROVARNAME_OUTPUT_LAST_DATA_DATE_TIME));
			exec.addTask(driverProgramTask);
			
			exec.execute();
			
			String lastDataDateTimeStr = exec.getParameterValue(MACROVARNAME_OUTPUT_LAST_DATA_DATE_TIME);
			// A null output value is an error. A parse failure in the else branch is also rethrown
			// as PAMException.
			if (lastDataDateTimeStr == null) {
				throw new IllegalStateException("Did not find latest mart data date/time value for " + MACROVARNAME_OUTPUT_LAST_DATA_DATE_TIME);
			} else if (!lastDataDateTimeStr.equalsIgnoreCase(".")) { // "." is the SAS missing value; the date stays unset then
				datamartRefreshDate = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.parse(lastDataDateTimeStr);
			}
				
		} catch (Exception e) {
			throw new PAMException("Failed to fetch dimension metadata", e);
		}
	}

}
