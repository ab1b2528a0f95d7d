package com.ralnoro.bidata.query.filter.expression.function;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;

import java.util.List;

/**
 * A filter expression needs (atleast) two operands to be relavent - filter is made of multiple filter
 * operations and a filter operation is constructed of at least two operands.
 * 
 * This interface is implemented by variosu things that can act as filter operands:
 * <ul>
 * 	<li>a contante value (numeric/string)</li>
 * 	<li>a data item name </li>
 * 	<li>a function call (itself with a list of operands, etc.)</li>
 * </ul>
 *
 */
public interface FilterOperandInterface {

	/**
	 * Every Object already has toString, so declaring it here does not force implementations to
	 * override it.
	 */
	public String toString();

	/**
	 * The return type is the interface, so callers must check the type before casting, as
	 * Filter.makeCopy does.
	 */
	public FilterOperandInterface makeCopy(); 

	/**
	 * Get expression as a string. This function is recursive to support recursive and/or calls
	 */
	public String getExpressionAsString();

	
	/**
	 * recursively mark data item as unbinned
	 *
	 * @param dataItemIdentifier
	 */
	public void markDataItemAsUnbinned(String dataItemIdentifier);
	
	
	/**
	 * Construct a WHERE clause from this filter expression
	 * @param lasrColumnSet information on what columns are available in the data set
	 * @param dataErrorHandler to handle issues with the data
	 * @return
	 */
	public String constructWhereClause(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler);


	/**
	 * Construct a WHERE clause from this filter expression
	 * @param lasrColumnSet information on what columns are available in the data set
	 * @param dataErrorHandler to handle issues with the data
	 * @param useBinnedDataItem
	 * @return
	 */
	public String constructWhereClause(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler, boolean useBinnedDataItem);


	public List<String> getComparisonValueList(FilterOperators operator, String dataItemIdentifier);
	
	
	public void cleanExpressionForMissing(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler);


	/**
	 * Construct all constants in operand, using:
	 * <ul>
	 *   <li>Trim : strip leading and trailing white space</li>
	 *   <li>Uppercase : force the constant value to uppercase</li>
	 *   <li>Lowercase : force the constant value to lowercase</li>
	 * </ul>
	 * 
	 * @param uppercase
	 * @param trim
	 */
	public void cleanExpressionForConstantModifiers(boolean uppercase, boolean trim);


	/**
	 * Remove any nulls
	 */
	public void cleanExpressionForNull();

	/**
	 * are the operands coded as constants (ie no other filter expression embedded, or dataitems)
	 * @return true if all constant operands (ex: 1 + 5 * 2.7)
	 */
	public boolean isOnlyConstants();


}
