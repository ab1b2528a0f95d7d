/*
 * SAS-code function that also exposes its ETS function summary entity and the object-list tag that
 * identifies SAS functions.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;

public interface Function_SAS extends Function_SASCodeBase
{
	public static final String OBJECT_TYPE = ObjectType.OBJ_SASFUNCTION.getSlistTag();
	
	public ETSFunctionSummary	getETSFunctionEntity();
}
