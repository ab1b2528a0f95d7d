/*
 * Loads fact table definitions from FACT_UI_TBL_SEL into a shared cached list of FactMetadataItem.
 * It also keeps a second cached list of FactItem code/label pairs for the visible facts only.
 * Static methods read those caches: the getters return null when a list is empty, the lookup scans
 * for a code ignoring case, and deriveSelectedFactMetadataItems filters the metadata by the facts
 * chosen in a data selection definition.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactMetadataItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FetchFactMetadata extends ResultSetExecutor {

	
	public static List<FactMetadataItem> getFactMetadataItems() {
		List<FactMetadataItem> cache = PAMSpringBeanLocator.getCacheHolder().getCachedFactMetadataItems();
		List<FactMetadataItem> result = null;
		if (cache != null && cache.size() != 0) {
			result = cache;
		}
		
		return result;
	}
	
	public static List<FactItem> getFactItems() {
		List<FactItem> cache = PAMSpringBeanLocator.getCacheHolder().getCachedFactItems();
		List<FactItem> result = null;
		if (cache != null && cache.size() != 0) {
			result = cache;
		}
		
		return result;
	}
	
	/**
	 * Returns the first cached item whose fact table code matches ignoring case, or null when none
	 * does.
	 */
	public static FactMetadataItem getFactItemByTypeCode(String factTypeCode) {
		FactMetadataItem found = null;
		for (FactMetadataItem fmi : PAMSpringBeanLocator.getCacheHolder().getCachedFactMetadataItems()) {
			if (fmi.getFactTableCode().equalsIgnoreCase(factTypeCode)) {
				found = fmi;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Throws IllegalArgumentException when the definition has no facts. Example: cached items A,
	 * B, C and a selection holding b give [B], in cache order; a selected code absent from the
	 * cache adds nothing.
	 */
	public static List<FactMetadataItem> deriveSelectedFactMetadataItems(DataSelectionDefinition dsd) {
		Set<DataSelectionFact> dsSubjects = dsd.getDataSelectionFacts();
		
		if (dsSubjects == null || dsSubjects.size() == 0) {
			throw new IllegalArgumentException("Must have a subject/fact choice selected in data selection definition");
		}
		
		List<FactMetadataItem> selectedFactMetadataItems = new ArrayList();
		for (FactMetadataItem fmi : PAMSpringBeanLocator.getCacheHolder().getCachedFactMetadataItems()) {
			
			boolean useFactTable = false;
			Iterator<DataSelectionFact> iter = dsSubjects.iterator();
			String testFactTypeCode = fmi.getFactTableCode();
			// The scan stops at the first matching selected fact, so a selected fact with a null
			// code throws only when the scan reaches it before a match.
			while (iter.hasNext() && !useFactTable) {
				DataSelectionFact dss = iter.next();
				String selectedFactTypeCode = dss.getId().getFactTableCode();
				if (selectedFactTypeCode == null) {
					throw new IllegalArgumentException("Data selection definition has DataSelectionFact object with no fact type code");
				}

				if (selectedFactTypeCode.equalsIgnoreCase(testFactTypeCode)) {
					useFactTable = true;
				}
			}
			
			if (useFactTable) {
				selectedFactMetadataItems.add(fmi);
			}
		}
		
		
		return selectedFactMetadataItems;
	}
	
	// ---- ResultSetExecutor methods are below ----
	@Override
	protected String getSql() {
		StringBuffer sb = new StringBuffer("select * from ");
		sb.append(ci.getLibraryName("PAMAPP_LIBREF")).append(".");
		sb.append("FACT_UI_TBL_SEL");
		
		String sql = sb.toString();
		return sql;
	}

	@Override
	protected void processResults(java.sql.ResultSet rs) throws PAMException {
		try {
		while(rs.next()) {
			String factTypeCode = rs.getString("FACT_TBL_CD").trim();
			String tableName = rs.getString("FACT_TBL_NM").trim();
			String measureColumnName = rs.getString("MEASUREMENT_VALUE_COL_NM").trim();
			String measureDateTimeColumnName = rs.getString("MEASUREMENT_DTTM_COL_NM").trim();
			String measureValueColumnName = rs.getString("MEASUREMENT_VALUE_COL_NM").trim();
			String isVisibleStr = rs.getString("UI_IS_VISIBLE_FLG");
			String label = rs.getString("FACT_TBL_LABEL_TXT").trim();
			// Only Y, ignoring case and surrounding blanks, makes a fact visible; a null flag
			// means hidden.
			boolean isVisible = (isVisibleStr != null && isVisibleStr.trim().equalsIgnoreCase("Y"));
			
			FactMetadataItem fmi = 	new FactMetadataItem(factTypeCode, tableName, measureColumnName, 
						measureDateTimeColumnName, measureValueColumnName, isVisible, label);
			
			PAMSpringBeanLocator.getCacheHolder().getCachedFactMetadataItems().add(fmi);
			// Hidden facts go only into the metadata list; visible ones also go into the FactItem
			// list as code and label.
			if (isVisible) {
				FactItem fi = new FactItem(factTypeCode, label);
				PAMSpringBeanLocator.getCacheHolder().getCachedFactItems().add(fi);
			}
			}
		} catch (Exception e) {
			// Any failure, including a null column reaching trim, is rethrown as PAMException;
			// items appended before it stay cached.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_MART_METADATA_TXT, e);
		}
	}
}
