package com.ralnoro.analytics.ets.tsx.hierarchy;

/**
 * Interface for a sequence of (name,value)-pairs of By-variables.
 */
public interface ByGroup
{
	/**
	 * By-Variables and the corresponding value.
	 *  
	 * @return ByVariables and their values. 
	 * 
	 * @throws HierarchyException
	 */
	ByVariableValue[] getByVariableValues() throws HierarchyException;
	
	/**
	 * Returns the ByGroup as a "where" expression which can be applied on a SAS dataset or view.
	 * 
	 * The expression is build from the (name,value)-pairs of the ByGroup. The value in the expression 
	 * corresponds to the formatted value of the pair.
	 * 
	 * Example: if a By-Group of these account and region By-Variables by-group has values named "305_29" 
	 * then the resulting WHERE-String could look like this:<br>
	 * WHERE regionid="EUR" and account="305" and division="29";
	 * 
	 * @param withKeyword to control, whether the "WHERE" keyword should be added to the return string
	 * 
	 * @return the WHERE-expression as string
	 * 
	 * @throws HierarchyException
	 */
	String getWherePartOfStatement(boolean withKeyword) throws HierarchyException;

}
