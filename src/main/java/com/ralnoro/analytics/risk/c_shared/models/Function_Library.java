/*
 * Contract for a function library of one FunctionLibraryType: list its package names, list the
 * function names or types in a package (names optionally filtered by function type), and open a
 * package.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public interface Function_Library extends RiskObject
{
	public FunctionLibraryType getLibraryType();
	
	public String [] getPackageNames() throws RiskException;
		
	public String [] getFunctionNames(String packageName)  throws RiskException;
	public String [] getFunctionNames(String packageName, String functionType)  throws RiskException;
		
	public String [] getFunctionTypes(String packageName) throws RiskException;
	
	public Function_Package getPackage(String packageName) throws RiskException;
}
