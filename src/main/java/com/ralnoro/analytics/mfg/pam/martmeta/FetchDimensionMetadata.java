/*
 * Loads dimension definitions from DIM_UI_COL_SEL into a shared cached list and filters that list
 * for a data selection. processResults turns each row into a DimensionMetadataItem and appends it.
 * deriveSelectedDimensionMetadataItems then keeps the cached items whose dimension type is paired
 * with a selected fact in the dimension/fact association code lists and whose page matches.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionMetadataItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactMetadataItem;

import java.util.ArrayList;
import java.util.List;

public class FetchDimensionMetadata extends ResultSetExecutor {
	
	public static List<DimensionMetadataItem> getDimensionMetadataItems() {
		List<DimensionMetadataItem> cache = PAMSpringBeanLocator.getCacheHolder().getCachedDimensionMetadataItems();
		List<DimensionMetadataItem> result = null;
		if (cache != null && cache.size() != 0) {
			result = cache;
		}
		
		return result;
	}

	/** Returns the dimension metadata that apply to the selected Subject Measurements and Selected Dimension Pages
	 */
	public static List<DimensionMetadataItem> deriveSelectedDimensionMetadataItems(int targetDimensionPageNumber, 
			List<FactMetadataItem> selectedFactMetadataItems, List<String> factTypeCodes, List<String> dimensionTypeCodes) {

		// The result keeps the cache order. The two code lists are read as pairs by index, so
		// factTypeCodes must be at least as long as dimensionTypeCodes or get throws
		// IndexOutOfBoundsException. An empty selection or empty code lists give an empty result.
		List<DimensionMetadataItem> selectedDimensionMetadataItems = new ArrayList();
		
		int smiIdx;
		int dtcIdx;
		for (DimensionMetadataItem dmi : PAMSpringBeanLocator.getCacheHolder().getCachedDimensionMetadataItems()) {
			boolean useDimensionDefinition = false;
			String dimensionTypeCode = dmi.getDimensionTypeCode();
			int dimensionPageNumber = dmi.getPageNumber();
			// loop through selected fact metadata inputs
			for (smiIdx = 0; !useDimensionDefinition && smiIdx < selectedFactMetadataItems.size(); smiIdx++) {
				// A target of -1 turns the page filter off. Example: target 2, an item on page 2
				// of type PRODUCT, selected fact SALES, dimension codes [PLANT, PRODUCT] and fact
				// codes [SALES, SALES]: index 1 matches both codes, so the item is kept; the same
				// item on page 3 is skipped.
				boolean matchesPageNumberConditions = (targetDimensionPageNumber == -1 || targetDimensionPageNumber == dimensionPageNumber);
				FactMetadataItem smi = selectedFactMetadataItems.get(smiIdx);
				String subjectMetadataCode = smi.getFactTableCode();
				// The flag in both loop conditions ends the scans at the first match, so an item
				// is added at most once.
				for (dtcIdx = 0; !useDimensionDefinition && dtcIdx < dimensionTypeCodes.size(); dtcIdx++) {
					String testDimCode = dimensionTypeCodes.get(dtcIdx);
					String testFactCode = factTypeCodes.get(dtcIdx);

					if (testDimCode.equalsIgnoreCase(dimensionTypeCode) &&  
							testFactCode.equalsIgnoreCase(subjectMetadataCode) &&
							matchesPageNumberConditions) 
					{
						useDimensionDefinition = true;
					}
				}
			}
			
			if (useDimensionDefinition) {
				selectedDimensionMetadataItems.add(dmi);
			}
		}
		
		return selectedDimensionMetadataItems;
	}
	
	// ---- ResultSetExecutor methods are below ----
	@Override
	public String getSql() {
		StringBuffer sb = new StringBuffer("select * from ");
		sb.append(ci.getLibraryName("PAMAPP_LIBREF")).append(".");
		sb.append("DIM_UI_COL_SEL");
		
		String sql = sb.toString();
		return sql;
	}

	@Override
	protected void processResults(java.sql.ResultSet rs) throws PAMException {
		try {
		while(rs.next()) {
			String dimensionTypeCode = rs.getString("DIM_TYPE_CD").trim();
			// getInt gives 0 when the column is SQL NULL.
			int dimensionPageNumber = rs.getInt("UI_PAGE_NO");
			String isVisible = rs.getString("UI_IS_VISIBLE_FLG");
			String tableName = rs.getString("DIM_TBL_NM").trim();
			int levelCount = rs.getInt("UI_LEVEL_CNT");
			String businessKeyColumn = rs.getString("BUSINESS_KEY_COL_NM").trim();
			String retainedKeyColumn = rs.getString("RETAINED_KEY_COL_NM").trim();
			String businessLabelColumn = rs.getString("BUSINESS_LABEL_COL_NM").trim();
			String hierarchyTemplateColumnName = rs.getString("HIERARCHY_TEMPLATE_COL_NM").trim();
			String label = rs.getString("DIM_TYPE_LABEL_TXT").trim();
			
			// A null visibility flag counts as not visible. The other string columns are trimmed
			// without a null check, so a null there throws and is rethrown as PAMException.
			DimensionMetadataItem fmi = new DimensionMetadataItem(dimensionTypeCode, 
					isVisible!=null && isVisible.trim().equalsIgnoreCase("Y"), 
					dimensionPageNumber, tableName, levelCount, businessKeyColumn, 
					retainedKeyColumn, businessLabelColumn, hierarchyTemplateColumnName, label);
			
			// Appends to the shared list without clearing it first; rows added before a failing
			// row stay in it.
			PAMSpringBeanLocator.getCacheHolder().getCachedDimensionMetadataItems().add(fmi);
			}
		} catch (Exception e) {
			throw new PAMException("Failed to fetch mart dimension metadata", e);
		}
	}

}
