/*
 * Contract for one package of functions: its type, names, backing data set and library, and its
 * functions, listed or fetched by name with an optional function-type filter.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public interface Function_Package
{
	/**
	 * Fixed group id string shared by implementers and callers that need a default group.
	 */
	public static final String DEFAULT_GROUP_ID = "_UN_ASG_47812_GROUP_";
	
	public FunctionLibraryType 	getType();
	public String 				getName();
	public String 				getDatasetName() throws RiskException;
	public String 				getLibName();
	public ETSPackageSummary 	getPackageEntity();
	public String 				getFullName();
	public String [] 			getFunctionTypes() throws RiskException;
	public String [] 			getFunctionNames(String functionType) throws RiskException;
	public String [] 			getFunctionNames() throws RiskException;
	public Function 			getFunction(String functionName) throws RiskException;
	public Function 			getFunction(String functionName, String functionType) throws RiskException;
}
