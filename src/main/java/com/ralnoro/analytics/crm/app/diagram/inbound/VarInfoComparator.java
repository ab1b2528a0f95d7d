/*
 * Orders DataPatternDO and VarInfoDO objects so that every variable comes before every data
 * pattern, with names compared by AppUtil.compareStrings within each group. Any object that is not
 * a DataPatternDO is cast to VarInfoDO. For example, variable "b" against pattern "a" returns -1.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.Comparator;

/**
 * Comparator that puts data patterns after variables, then sorts by name.
 */
public class VarInfoComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		int rval;
		if (o1 instanceof DataPatternDO)
			if (o2 instanceof DataPatternDO)
				rval = AppUtil.compareStrings(((DataPatternDO) o1).getName(),
						((DataPatternDO) o2).getName());
			else
				rval = 1;
		else
			if (o2 instanceof DataPatternDO)
				rval = -1;
			else
				rval = AppUtil.compareStrings(((VarInfoDO) o1).getName(),
						((VarInfoDO) o2).getName());
		return rval;
	}	
}
