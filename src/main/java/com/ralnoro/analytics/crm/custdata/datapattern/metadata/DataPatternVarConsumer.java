/*
 * Single-method callback that reports whether a given data pattern variable is accepted.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;

public interface DataPatternVarConsumer {
	public boolean acceptDataItem(DataPatternVar dataItem);
}
