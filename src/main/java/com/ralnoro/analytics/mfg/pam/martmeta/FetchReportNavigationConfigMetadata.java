/*
 * Loads report navigation settings from NAV_APP_CONFIG into a shared cached list, one
 * ReportNavigationMetadataItem per row holding the function code, source table, column names and
 * label. Static methods give the whole list, or null when it is empty, and look up one item by its
 * function code.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;

import java.util.List;

public class FetchReportNavigationConfigMetadata extends ResultSetExecutor {
	
	/**
	 * Function-code values. Passing one to getReportNavigationItemByFunctionCode finds the first
	 * cached row whose NAVAPP_FUNCTION_CD equals it ignoring case.
	 */
	public static final String FUNCODE_COLUMNS = "COLUMN";
	public static final String FUNCODE_ROWS = "ROW";
	public static final String FUNCODE_FILTERS = "FILTER";

	public static List<ReportNavigationMetadataItem> getReportNavigationMetadataItems() {
		List<ReportNavigationMetadataItem> cache = PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems();
		List<ReportNavigationMetadataItem> result = null;
		if (cache != null && cache.size() != 0) {
			result = cache;
		}
		
		return result;
	}
	
	/**
	 * Scans the cache in load order and returns the first match or null; when codes repeat, the
	 * later rows are never returned.
	 */
	public static ReportNavigationMetadataItem getReportNavigationItemByFunctionCode(String functionCode) {
		ReportNavigationMetadataItem found = null;
		for (ReportNavigationMetadataItem fmi : PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems()) {
			if (fmi.getFunctionCode().equalsIgnoreCase(functionCode)) {
				found = fmi;
				break;
			}
		}
		
		return found;
	}
	
	// ---- ResultSetExecutor methods are below ----
	@Override
	protected String getSql() {
		StringBuffer sb = new StringBuffer("select * from ");
		sb.append(ci.getLibraryName("PAMAPP_LIBREF")).append(".");
		sb.append("NAV_APP_CONFIG");
		
		String sql = sb.toString();
		return sql;
	}

	@Override
	protected void processResults(java.sql.ResultSet rs) throws PAMException {
		try {
		while(rs.next()) {
			// Every column is trimmed without a null check, so a null value throws and is rethrown
			// as PAMException below.
			String functionCode = rs.getString("NAVAPP_FUNCTION_CD").trim();
			String tableName = rs.getString("NAVAPP_TABLE_NM").trim();
			String codeColumnName = rs.getString("NAVAPP_CODE_COL_NM").trim();
			String nameColumnName = rs.getString("NAVAPP_NAME_COL_NM").trim();
			String validFromDateTimeColumnName = rs.getString("NAVAPP_VALID_FROM_DTTM_COL_NM").trim();
			String validToDateTimeColumnName = rs.getString("NAVAPP_VALID_TO_DTTM_COL_NM").trim();
			String functionLabel = rs.getString("NAVAPP_FUNCTION_DESC").trim();
			
			ReportNavigationMetadataItem fmi = 	new ReportNavigationMetadataItem(functionCode, tableName, codeColumnName, 
					nameColumnName, validFromDateTimeColumnName, validToDateTimeColumnName, functionLabel);
			
			// Appended to the shared list without clearing it first.
			PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems().add(fmi);
			}
		} catch (Exception e) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_MART_METADATA_TXT, e);
		}
	}
}
