package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Comparator;

/**
 * Orders refs by variable name, then by id, so refs that share a name still sort in a fixed order.
 */
public class VarRefDOComparator implements Comparator<VarRefDO> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(VarRefDO o1, VarRefDO o2) {
		// Compare based on the name first.
		int cValue = BaseDO.compareStrings(o1.getVarName(), o2.getVarName());
		
		// If the names are the same, then compare based on the id
		if(0 == cValue)
			cValue = BaseDO.compareStrings(o1.getVarInfoId(), o2.getVarInfoId());
		
		return cValue;
	}

}
