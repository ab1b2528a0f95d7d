/*
 * Attributes a nested variable exposes: missing-value display, a metadata string and its
 * univariate method.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.VarConst;

public interface NestedExtendedAttributes 
{
	public boolean isShowMissingValue();
	public String getMetadata();
	
	public VarConst.UnivariateMethod getUnivariateMethod();
}
