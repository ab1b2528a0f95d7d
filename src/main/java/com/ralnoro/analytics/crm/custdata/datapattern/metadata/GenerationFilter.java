package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;

/**
 * Decides which data items take part in generation.
 */
public interface GenerationFilter {
	/**
	 * Determines the acceptance of a data item.
	 * @param dataItem The item being considered
	 * @return true to accept the item, false to reject it
	 */
	public boolean acceptDataItem(DataPatternVar dataItem);
}
