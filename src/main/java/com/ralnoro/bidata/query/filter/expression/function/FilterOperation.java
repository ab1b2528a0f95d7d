package com.ralnoro.bidata.query.filter.expression.function;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.AbstractExpressionParser;
import com.ralnoro.bidata.query.DataItemWithBinInfo;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionParser;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.result.DataItemInfo;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.util.CollectionUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node in a filter expression tree: one operator applied to an ordered operand list. Operands
 * are leaf operands or nested FilterOperation nodes, and the recursive methods descend only
 * through nested FilterOperation operands. The clean methods rewrite nodes in place, often turning
 * a subtree into filterMatchesEverything or filterMatchesNothing.
 */
public class FilterOperation implements FilterOperandInterface {
	
	//
	// properties and setters/getters
	//
	
	private FilterOperators _operator;
	
	/**
	 * Operand order carries meaning: the data item comes first and comparison values follow it.
	 * For between the order is data item, low, high.
	 */
	private List<FilterOperandInterface> _operandList = new ArrayList<FilterOperandInterface>();
	
	/**
	 * The domain marks nodes built for crosstab navigation so the remove methods can find and
	 * neutralize them. The copy constructor carries it over.
	 */
	private FilterDomain _filterDomain = FilterDomain.UNKNOWN;
	
	//
	// constructors
	//
	public FilterOperation() {
		
	}
	
	//
	// interface implementation methods
	//
	
	/**
	 * make a copy of this object
	 */
	@Override
	public FilterOperandInterface makeCopy() {
		
		// This is a deep copy: each non-null operand is copied through its own makeCopy.
		return new FilterOperation(this);
	}
	
	//
	// methods (public)
	//
	
	public void setDomain(FilterDomain filterDomain) {
		
		_filterDomain = filterDomain;
	}
	
	public FilterDomain getDomain() {
		
		return _filterDomain;
	}
	
	/**
	 * answer true if we should unwrap our constants during removal
	 * 
	 * @return
	 */
	boolean getUnwrapConstants() {
		
		boolean result = false;
		
		// isOnlyConstants starts from this value, so only these wrapping operators can be lifted
		// into their parent by cleanExpressionForConstantModifiers.
		if ((_operator == FilterOperators.upper) ||
		    (_operator == FilterOperators.ktrim) ||
		    (_operator == FilterOperators.trim)) {
			
			result = true;
		}
		
		return result;
		
	}
	
	/**
	 * verify that it is legal for the specified argument to hold a fully qualified
	 * expression (a complete filter expression nested within our operand)
	 * 
	 * @param argumentIndex
	 * @return true if our argument can hold a fully nested filter expression
	 */
	public boolean canArgumentBeFullExpression(int argumentIndex) {
		
		boolean result = true;
		
		// _operator is declared as FilterOperators, so this test fails only when the operator is
		// null, and then every argument is allowed.
		if (_operator instanceof FilterOperators) {
			FilterOperators calculationOperator = _operator;
			
			switch (calculationOperator) {
			// For aggregate, arguments 0 and 1 cannot hold nested expressions, while later
			// arguments can.
			case aggregate:
				if (argumentIndex  == 0) {
					result = false;
				}
				if (argumentIndex == 1) {
					result = false;
				}
				break;
			// Period-style operators accept no nested expression in any argument.
			case period:
			case periodIncludingDate:
			case relativeperiod:
			case partialperiod:
			case relativepartialperiod:
			case parallelperiod:
			case cumulativeperiod:
				result = false;
				break;
			default:
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * tell whether or not the calculation has been defined
	 * - in other words, the operator is defined
	 * - and, the operand list has at least one operand in it
	 * 
	 * @return true if the calculation has been defined
	 */
	public boolean isDefined() {
		
		boolean result = false;
		
		if ((_operator != null) &&
		    (_operandList != null) &&
		    (_operandList.size() > 0)) {
			
			result = true;
		}
		
		return result;
	}
	
	//
	// public constructors
	//
	
	/**
	 * copy constructor for the filter operation
	 * @param that
	 */
	public FilterOperation(FilterOperation that) {
		
		// A null source leaves the operator null and the operand list empty. Null operands are
		// dropped, so operand positions in the copy can shift.
		if (that != null) {
			_operator = that._operator;
			_filterDomain = that._filterDomain;
			
			_operandList = new ArrayList<FilterOperandInterface>();
			
			for (FilterOperandInterface thatFilterOperand : that._operandList){
				
				if (thatFilterOperand != null) {
					
					FilterOperandInterface filterOperand = thatFilterOperand.makeCopy();
					_operandList.add(filterOperand);
				}
			}
		}
	}
	
	public FilterOperation(FilterOperators operator) {
		
		_operator = operator;
		
	}
	
	/**
	 * create from a filter expression string
	 * 
	 * @param filterExpression
	 * @param dataErrorHandler
	 */
	public FilterOperation(String filterExpression,
						   DataErrorHandlerInterface dataErrorHandler) {
		
		FilterOperation newOperation = FilterExpressionParser.parse(filterExpression, dataErrorHandler);
		
		_operator = newOperation._operator;
		_operandList = newOperation._operandList;
		
	}
	
	/**
	 * mark data item as unbinned anywhere including this calculation or its operands
	 * 
	 * @param dataItemIdentifier
	 */
	@Override
	public void markDataItemAsUnbinned(String dataItemIdentifier) {
		
		// Every element is a FilterOperandInterface, so this test only skips null entries.
		for (FilterOperandInterface operand : _operandList) {
			if (operand instanceof FilterOperandInterface) {
				FilterOperandInterface filterOperandInterface = operand;
				
				filterOperandInterface.markDataItemAsUnbinned(dataItemIdentifier);
			}
		}
		
	}
	
	public FilterOperation(FilterOperators operator,
						   FilterOperandInterface operandDataItem,
						   FilterOperandInterface genericOperand) {
		
		_operator = operator;
		_operandList.clear();
		_operandList.add(operandDataItem);
		_operandList.add(genericOperand);
		
	}
	
	public FilterOperation(FilterOperators operator,
			               FilterOperandInterface operandDataItem) {
		
		_operator = operator;
		_operandList.clear();
		_operandList.add(operandDataItem);
		
	}
	
	/**
	 * answer a new instance that can define a timeframe window
	 * 
	 * @param timeframe
	 * @param wrappedFilterOperation
	 * @param dataErrorHandler
	 * @return
	 */
	public static FilterOperation getTimeframeInstance(String timeframe,
								FilterOperation wrappedFilterOperation, 
								DataErrorHandlerInterface dataErrorHandler) {
		
		// The timeframe identifier becomes operand 0 and the wrapped filter operand 1.
		// removeTimeframeRecursively later replaces the whole node.
		FilterOperation filterOperation = new FilterOperation(FilterOperators.timeframe);
		
		GenericFilterOperand timeframeOperand = GenericFilterOperand.getInstanceFromDataItemIdentifier(timeframe, dataErrorHandler);
		
		filterOperation.addOperand(timeframeOperand);
		filterOperation.addOperand(wrappedFilterOperation);		
		
		return filterOperation;
	}
	
	/**
	 * answer a new instance in the crosstab navigation domain
	 * 
	 * @param operator
	 * @param filterOperandList
	 * @return
	 */
	public static FilterOperation getInstanceForCrosstabNavigation(FilterOperators operator, 
								List<FilterOperandInterface> filterOperandList) {
		
		FilterOperation filterOperation = new FilterOperation(operator);
		
		filterOperation._operator = operator;
		// The caller's list is stored as is, so changes made through either reference are seen by
		// both.
		filterOperation._operandList = filterOperandList;
		filterOperation._filterDomain = FilterDomain.CROSSTAB_NAVIGATION;
		
		return filterOperation;
	}
	
	/**
	 * answer a new instance with an operator and an operand list
	 * 
	 * @param operator
	 * @param filterOperandList
	 * @return
	 */
	public static FilterOperation getInstance(FilterOperators operator, List<FilterOperandInterface> filterOperandList) {
		
		FilterOperation filterOperation = new FilterOperation(operator);
		
		filterOperation._operator = operator;
		// The caller's list is stored as is, so changes made through either reference are seen by
		// both.
		filterOperation._operandList = filterOperandList;
		
		return filterOperation;
	}
	
	
	/**
	 * @param operator
	 * @param dataItemReference
	 * @param comparisonOperand
	 * @param numericComparisonOperand
	 */
	public FilterOperation(FilterOperators operator,
						   String dataItemReference,
						   String comparisonOperand,
						   boolean numericComparisonOperand) {
		
		// Errors recorded while building these operands go to a local handler that this
		// constructor does not expose.
		DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();
		
		boolean isMissingNumber = false;
		
		if (numericComparisonOperand) {
			// Only numeric comparisons are checked for a missing value. A missing value produces a
			// one-operand ismissing or isnotmissing instead of a two-operand comparison.
			isMissingNumber |= ExpressionHelper.isMissingNumber(comparisonOperand, dataErrorHandler);
		}
		
		if (isMissingNumber) {
			
			initializeMissingNumber(operator, dataItemReference);
		} else {
		
			// for 'add filter' ease of use, we accept fully qualified data item identifiers
			String encodedDataItemReference = StringUtil.encodeDataItemReference(dataItemReference);
			
			GenericFilterOperand operand;
			
			_operator = operator;
			_operandList.clear();
			
			operand = new GenericFilterOperand(encodedDataItemReference, dataErrorHandler);
			
			_operandList.add(operand);
			
			// String values are quoted as constants, while numeric values are used as written.
			if (numericComparisonOperand == false) {
				// for 'add filter' ease of use, we accept fully qualified string constants
				// for example '<string>' or 'a string', '<dataItemReference>' or 'cust1'
				comparisonOperand = StringUtil.encodeSingleQuoteStringConstant(comparisonOperand);
			}
			operand = new GenericFilterOperand(comparisonOperand, dataErrorHandler);
			_operandList.add(operand);
		}
	}
	
	/**
	 * using the data error handler, verify if any requested number operands are actually missing
	 * 
	 * @param comparisonOperandList
	 * @param numericComparisonOperand
	 * @param dataErrorHandler
	 */
	public boolean areAnyNumbersActuallyMissing(List<String> comparisonOperandList,
									         boolean numericComparisonOperand,
									         DataErrorHandlerInterface dataErrorHandler) {
		
		boolean result = false;
		
		// The answer is false when the values are not numeric or the list is null. Otherwise a
		// single missing value is enough to make it true.
		if (numericComparisonOperand && (comparisonOperandList != null)) {
			for (String comparisonOperand : comparisonOperandList) {
				result |= ExpressionHelper.isMissingNumber(comparisonOperand, dataErrorHandler);
			}
		}
		
		return result;
	}
	
	/**
	 * configure for operator is missing
	 * 
	 * @param operator
	 * @param dataItemReference
	 */
	public void initializeMissingNumber(FilterOperators operator, String dataItemReference) {
		
		DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();
		
		// for 'add filter' ease of use, we accept fully qualified data item identifiers
		String encodedDataItemReference = StringUtil.encodeDataItemReference(dataItemReference);
		
		GenericFilterOperand dataItemOperand = new GenericFilterOperand(encodedDataItemReference, dataErrorHandler);
		
		// Only ne and notin map to isnotmissing. Every other operator, such as gt or lt, becomes
		// ismissing, and the data item is the only operand.
		if (operator.equals(FilterOperators.ne) || operator.equals(FilterOperators.notin)) {
			_operator = FilterOperators.isnotmissing;
		} else {
			_operator = FilterOperators.ismissing;
		}
		_operandList.clear();
		_operandList.add(dataItemOperand);
	}
	
	/**
	 * @param operator
	 * @param dataItemReference
	 * @param comparisonOperandList
	 */
	public FilterOperation(FilterOperators operator,
						   String dataItemReference,
						   List<String> comparisonOperandList) {
		
		DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();
		
		// for 'add filter' ease of use, we accept fully qualified data item identifiers
		String encodedDataItemReference = StringUtil.encodeDataItemReference(dataItemReference);
		
		GenericFilterOperand dataItemOperand = new GenericFilterOperand(encodedDataItemReference, dataErrorHandler);
		
		GenericFilterOperand comparisonOperand;
		
		_operator = operator;
		_operandList.clear();
		_operandList.add(dataItemOperand);
		
		// A null list leaves the data item as the only operand.
		if (comparisonOperandList != null) {
			for (String comparisonOperandString : comparisonOperandList) {
				
				if (ExpressionHelper.requiresEscapingAsCharacter(comparisonOperandString)) {
					
					// for 'add filter' ease of use, we accept fully qualified string constants
					comparisonOperandString = StringUtil.encodeSingleQuoteStringIfNotAlreadyEscaped(comparisonOperandString);
				}
				
				comparisonOperand = new GenericFilterOperand(comparisonOperandString, dataErrorHandler);
				_operandList.add(comparisonOperand);
			}
		}
	}
	
	public List<String> getReferencedDataItemIdentifiers() {
		
		List<String> referencedDataItemIdentifierList = new ArrayList<String>();
		
		// Identifiers come back in HashMap key order with duplicates collapsed, not in operand
		// order.
		Map<String, Integer> referencedDataItemWithDepthMap = getReferencedDataItemIdentifiersWithDepthRecusively();
		
		if (referencedDataItemWithDepthMap != null) {
			
			Set<String> keySet = referencedDataItemWithDepthMap.keySet();
			
			referencedDataItemIdentifierList.addAll(keySet);
		}
		
		return referencedDataItemIdentifierList;
		
	}
	
	public List<DataItemWithBinInfo> getReferencedDataItemIdentifiersWithBinInfo() {
		
		List<DataItemWithBinInfo> dataItemWithBinInfoList = new ArrayList<DataItemWithBinInfo>();
	
		// Unlike the depth map, this list keeps duplicates and follows operand order, with nested
		// results placed where their operation appears.
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				FilterOperation filterOperation = (FilterOperation) operand;
				
				dataItemWithBinInfoList.addAll(filterOperation.getReferencedDataItemIdentifiersWithBinInfo());
			}
			
			if (operand instanceof GenericFilterOperand) {
				if (((GenericFilterOperand)operand).isDataItem()) {
					String ourDataItemIdentifier = ((GenericFilterOperand) operand).getDataItemIdentifier();
					boolean explicitlyUseBinnedForm = ((GenericFilterOperand) operand).getExplicitlyUseBinnedForm();
					
					DataItemWithBinInfo dataItemWithBinInfo = new DataItemWithBinInfo(ourDataItemIdentifier, explicitlyUseBinnedForm);
					
					dataItemWithBinInfoList.add(dataItemWithBinInfo);
				}
			}	
		}
		
		return dataItemWithBinInfoList;
	}
	
	public List<String> getNonRecursiveReferencedDataItemIdentifiers() {
		
		// Only this level is scanned; nested operations are ignored.
		List<String> nonRecursiveDataItemIdentifierList = new ArrayList<String>();
		
		for (FilterOperandInterface operand : _operandList) {
			if (operand instanceof GenericFilterOperand) {
				if (((GenericFilterOperand)operand).isDataItem()) {
					String dataItemIdentifier = ((GenericFilterOperand) operand).getDataItemIdentifier();
					nonRecursiveDataItemIdentifierList.add(dataItemIdentifier);
				}
			}
		}
		
		return nonRecursiveDataItemIdentifierList;
	}
	
	/**
	 * gather all data item identifiers used in this filter or its child calculations
	 * @return
	 */
	public Map<String, Integer> getReferencedDataItemIdentifiersWithDepthRecusively() {
		
		Map<String, Integer>  referencedDataItemWithDepthMap = new HashMap<String, Integer>();
		
		boolean weHaveDataItem = false;
		// The depth is 1 unless an ordered list operand is present, in which case it is that
		// list's size. For example, a three-value ordered list gives depth 3.
		int ourDataItemDepth = 1;
		List<String> ourDataItemIdentifierList = new ArrayList<String>();
		
		for (FilterOperandInterface operand : _operandList) {
			if (operand instanceof FilterOperation) {
				CollectionUtil.putAllIfDeeper(referencedDataItemWithDepthMap,
											  ((FilterOperation)operand).getReferencedDataItemIdentifiersWithDepthRecusively());
			}
			
			if (operand instanceof GenericFilterOperand) {
				
				if (((GenericFilterOperand)operand).isDataItem()) {
					weHaveDataItem = true;
					ourDataItemIdentifierList.add(((GenericFilterOperand) operand).getDataItemIdentifier());
				}
			}
			
			if (operand instanceof OrderedListFilterOperand) {
				
				ourDataItemDepth = ((OrderedListFilterOperand)operand).getSize();
			}
		}
		
		if (weHaveDataItem) {
			for (String ourDataItemIdentifier : ourDataItemIdentifierList) {
			 CollectionUtil.addDepthIfDeeper(referencedDataItemWithDepthMap,
												ourDataItemIdentifier,
										    	ourDataItemDepth);
			}
		}
		
		return referencedDataItemWithDepthMap;
	}
	
	/**
	 * gather all data item identifiers used in this filter or its child calculations
	 * 
	 * @return
	 */
	public List<String> getReferencedDataItemIdentifiersRecursively() {
		
		Map<String, Integer> referencedDataItemWithDepthMap = getReferencedDataItemIdentifiersWithDepthRecusively();
		
		// The order is HashMap key order, not operand order.
		List<String> identifierList = new ArrayList<String>(referencedDataItemWithDepthMap.keySet());
		
		return identifierList;
	}
	
	/**
	 * @param operator
	 * @param operandList
	 */
	public FilterOperation(FilterOperators operator,
			List<FilterOperation> operandList) {
		
		_operator = operator;
		_operandList.clear();
		// A null list makes addAll throw a NullPointerException.
		_operandList.addAll(operandList);
	}
	
	/**
	 * get the operator
	 * 
	 * @return
	 */
	public FilterOperators getOperator() {
		return _operator;
	}
	
	/**
	 * get the operand list
	 * @return
	 */
	public List<FilterOperandInterface> getOperandList() {
		// This is the live list, so changes made through it change this operation, and cleanNotNot
		// shares such a list between nodes.
		return _operandList;
	}
	
	/**
	 * add an operand
	 * @param operand
	 */
	public void addOperand(FilterOperandInterface operand) {
		_operandList.add(operand);
	}
	
	/**
	 * produce the expression as a string
	 * @return
	 */
	@Override
	public String getExpressionAsString() {
		
		// The form is operator(op1,op2,...), with no spaces. A null operand makes operand.toString
		// throw.
		StringBuilder result = new StringBuilder();
		
		result.append (_operator);
		result.append ('(');
		
		boolean separatorRequired = false;
		
		for (FilterOperandInterface operand : _operandList) {
			
			if (separatorRequired) {
				result.append(',');
			}
			result.append(operand.toString ());
			
			separatorRequired = true;
		}
		
		result.append(')');
		
		return result.toString ();
	}
	
	/**
	 * use the results as toString equivalent
	 */
	@Override
	public String toString() {
		
		return getExpressionAsString();
	}
	
	/**
	 * recursively answer a list of all comparison values tied to an operator and a data item identifier
	 * 
	 * @param operator
	 * @param dataItemIdentifier
	 * @return
	 */
	@Override
	public List<String> getComparisonValueList(FilterOperators operator,
											   String dataItemIdentifier) {
		
		List<String> comparisonValueList = new ArrayList<String>();
		
		if ((_operator != null) &&
			(operator != null) &&
		    (dataItemIdentifier != null)) {
			
			// Operators are compared by their string form. On a match, values are collected at
			// this level only, and only if some operand refers to the requested data item; nested
			// operations are not searched. Without a match, every operand is searched through its
			// own implementation.
			if (_operator.toString().equals(operator.toString())) {
				
				boolean foundMatch = false;
				
				for (FilterOperandInterface operand : _operandList) {
					if (operand instanceof GenericFilterOperand) {
						GenericFilterOperand genericOperand = (GenericFilterOperand) operand;
						
						String operandValue = genericOperand.getValue();
						
						if (AbstractExpressionParser.isDataItemIdentifier(operandValue)) {
							String dataItemReference = AbstractExpressionParser.extractDataItemReference(operandValue);
							
							if ((dataItemReference != null) &&
								(dataItemReference.equals(dataItemIdentifier))) {
								
								// we found at least one matching data item
								// so, it's ok to record constants
								foundMatch = true;
							}
						}
					}
				}
				
				if (foundMatch) {
					// Every generic operand that is not a data item is collected, in operand
					// order.
					for (FilterOperandInterface operand : _operandList) {
						
						if (operand instanceof GenericFilterOperand) {
							GenericFilterOperand genericOperand = (GenericFilterOperand) operand;
							
							String operandValue = genericOperand.getValue();
							
							if (AbstractExpressionParser.isDataItemIdentifier(operandValue)) {
								continue;
								
							} else {
								comparisonValueList.add(operandValue);
							}
						}
					}
				}
				
			} else {
				// try again on  the operands
				
				for (FilterOperandInterface operand : _operandList) {
					
					comparisonValueList.addAll(operand.getComparisonValueList(operator, dataItemIdentifier));
				}
			}
		}
		
		return comparisonValueList;
	}
	
	/**
	 * get the first data item operand
	 * @return
	 */
	public GenericFilterOperand getOperandDataItem() {
		
		GenericFilterOperand result = null;
		
		// Returns the first data item in operand order, or null when there is none, for example at
		// an and or or whose operands are all operations.
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof GenericFilterOperand) {
				if (((GenericFilterOperand) operand).isDataItem()) {
					
					result = (GenericFilterOperand) operand;
					
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * construct a where clause from the filter expression
	 */
	@Override
	public String constructWhereClause(LasrColumnSet lasrColumnSet, 
							 		   DataErrorHandlerInterface dataErrorHandler,
							 		   boolean isNumeric) {
		
		List<String> resolvedOperands = new ArrayList<String>();
		
		for (FilterOperandInterface operand : _operandList) {
			
			// The caller's isNumeric is passed down unchanged.
			String resolvedOperand = operand.constructWhereClause(lasrColumnSet, dataErrorHandler, isNumeric);
			
			resolvedOperands.add(resolvedOperand);
		}
		
		return (FilterOperators.constructWhereClause(_operator, resolvedOperands, dataErrorHandler));
	}
	
	
	/**
	 * determine whether or not the filter or its child operations reference a numeric data item
	 * 
	 * @return
	 */
	public boolean containsNumericRecursive(LasrColumnSet lasrColumnSet,
													 DataErrorHandlerInterface dataErrorHandler) {
		
		boolean result = false;
		
		// A numeric data item at this level counts. Nested operations are still visited after a
		// hit.
		FilterOperandInterface operandDataItem = getOperandDataItem();
		
		if (operandDataItem != null) {
			
			boolean isNumericOperand = ((GenericFilterOperand) operandDataItem).isNumericDataItem(dataErrorHandler, lasrColumnSet);
			
			if (isNumericOperand) {
				result |= true;
			}
		}

		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				result |= ((FilterOperation) operand).containsNumericRecursive(lasrColumnSet, dataErrorHandler);
			}
		}
		
		return result;
	}
		
	/**
	 * construct a where clause from the filter expression
	 */
	@Override
	public String constructWhereClause(LasrColumnSet lasrColumnSet, 
							 		   DataErrorHandlerInterface dataErrorHandler) {
		
		List<String> resolvedOperands = new ArrayList<String>();
		
		FilterOperandInterface operandDataItem = getOperandDataItem();
		
		// When this level has a data item, its numeric type is passed to every operand so that
		// constants are rendered to match it. Otherwise each operand resolves this itself.
		if (operandDataItem != null) {
			
			boolean isNumericOperand = ((GenericFilterOperand) operandDataItem).isNumericDataItem(dataErrorHandler, lasrColumnSet);
			
			for (FilterOperandInterface operand : _operandList) {
				
				String resolvedOperand = operand.constructWhereClause(lasrColumnSet, dataErrorHandler, isNumericOperand);
				
				resolvedOperands.add(resolvedOperand);
			}
		} else {
			for (FilterOperandInterface operand : _operandList) {
				
				String resolvedOperand = operand.constructWhereClause(lasrColumnSet, dataErrorHandler);
				
				resolvedOperands.add(resolvedOperand);
			}
		}
		
		return (FilterOperators.constructWhereClause(_operator, resolvedOperands, dataErrorHandler));
	}
	
	
	/**
	 * check for an ordered list at this level or below
	 * @return
	 */
	public boolean containsOrderedList() {
		
		boolean result = false;
		
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				
				if (((FilterOperation) operand).containsOrderedList()) {
					
					result = true;
				}
			}
			
			if (operand instanceof OrderedListFilterOperand) {
				
				result = true;
			}
		}
		
		return result;
		
	}
	
	/**
	 * determine whether or not the filter uses an operator
	 * 
	 * @param filterOperator
	 * @return
	 */
	public boolean usesOperator(FilterOperators filterOperator) {
		
		boolean result = false;
		
		if ((_operator != null) &&
		    (EqualsUtil.areEquals(filterOperator, _operator))) {
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * gather the timeframe filters at this level or below
	 * 
	 * @param timeframe
	 */
	public List<FilterOperation> recursivelyGatherTimeframeFilters(String timeframe) {
		
		List<FilterOperation> filterOperationList  = new ArrayList<FilterOperation>();
		
		boolean alreadyGathered = false;
		
		// A timeframe node is itself collected, and its operands are still searched, so nested
		// timeframe nodes are gathered as well.
		if (usesOperator(FilterOperators.timeframe)) {
			
			filterOperationList.add(this);
		}
		
		if (!alreadyGathered) {
		
			for (FilterOperandInterface filterOperand : _operandList) {
				
				if (filterOperand instanceof FilterOperation) {
					
					filterOperationList.addAll(((FilterOperation) filterOperand).recursivelyGatherTimeframeFilters(timeframe));
				}
			}
		}
		
		return filterOperationList;
	}
	
	/**
	 * remove the time frame from the filter expression
	 * 
	 * @param timeframe
	 */
	public void removeTimeframeRecursively(String timeframe) {
		
		boolean alreadyRemoved = false;
		
		// A timeframe node is replaced wholesale and its operands dropped, so nothing below it is
		// visited.
		if (usesOperator(FilterOperators.timeframe)) {
			
			alreadyRemoved = true;
			
			_operator = FilterOperators.filterMatchesEverything;
			_operandList.clear();
		}
		
		if (! alreadyRemoved) {
		
			for (FilterOperandInterface filterOperand : _operandList) {
				
				if (filterOperand instanceof FilterOperation) {
					
					((FilterOperation) filterOperand).removeTimeframeRecursively(timeframe);
				}
			}
		}
	}
	
	/**
	 * determine whether the operator is used at this level or below
	 * 
	 * @param filterOperator
	 */
	public boolean recursivelyContainsOperator(FilterOperators filterOperator) {
		
		boolean result = false;
		
		// The method returns at the first match at this level; otherwise every child is searched.
		if (usesOperator(filterOperator)) {
			
			return true;
		}
		
		for (FilterOperandInterface filterOperand : _operandList) {
			
			if (filterOperand instanceof FilterOperation) {
				
				result |= ((FilterOperation) filterOperand).recursivelyContainsOperator(filterOperator);
			}
		}
		
		return result;
	}
	
	/**
	 * determine whether or not the filter uses an operator that is not supported in a where clause
	 * 
	 * @return
	 */
	public boolean recursiveUsesOperatorNotSupportedInWhereClause() {
		
		boolean result = false;
		
		// examine the local operator
		if (!FilterOperators.isOperatorSupportedInWhereClause(_operator)) {
			return true;
		}
		
		// examine the child operator
		if (_operandList != null) {
			// The search stops at the first child that uses an unsupported operator.
			for (FilterOperandInterface filterOperand : _operandList) {
				
				if (filterOperand instanceof FilterOperation) {
					
					result |= ((FilterOperation) filterOperand).recursiveUsesOperatorNotSupportedInWhereClause();
					if (result) {
						return true;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * condenses NOT (NOT (x)) to just X	
	 * where the double NOT spread apart by a set of parenthesis 
	 */
	public void cleanNotNot() {
		
		boolean rebuildForNotNot = false;
		FilterOperation filterOperationToPullUp = null;
		
		// Only not(not(op)) collapses, where each not has exactly one operand and the innermost
		// operand is itself an operation. For example, not(not(eq(a,1))) becomes eq(a,1), while
		// not(not(x)) over a leaf operand is left unchanged.
		if (usesOperator(FilterOperators.not)) {
			
			if (_operandList.size() == 1) {
				
				FilterOperandInterface filterOperand = _operandList.get(0);
				
				if (filterOperand instanceof FilterOperation) {
					
					FilterOperation filterOperation = (FilterOperation) filterOperand;
					
					if (filterOperation.usesOperator(FilterOperators.not)) {
						
						List<FilterOperandInterface> filterOperandInterfaceList = filterOperation.getOperandList();
						
						if (filterOperandInterfaceList != null) {
							if (filterOperandInterfaceList.size() == 1) {
								
								FilterOperandInterface bottomOperand = filterOperandInterfaceList.get(0);
								
								if (bottomOperand instanceof FilterOperation) {
									
									rebuildForNotNot = true;
									
									filterOperationToPullUp = (FilterOperation) bottomOperand;
								}
							}
						}
					}
				}
			}
		}
		
		if ((rebuildForNotNot) && (filterOperationToPullUp != null)) {
			
			// This node takes the inner operator and shares the inner operand list. Its own domain
			// is kept.
			_operator = filterOperationToPullUp.getOperator();
			_operandList = filterOperationToPullUp.getOperandList();
		}
	}
	
	/**
	 * condenses an OR of 'equals' on the same data item into a simple 'in' operator
	 * at this level of the filter
	 */
	public void cleanOrWithEqualsListToIn() {
		
		// An or is rewritten to in only when every nested operation is an eq on the same data
		// item. Any other nested operator, or an eq on a different item, cancels the rewrite.
		// Operands of the or that are not operations are ignored, and the data item of the first
		// eq is kept.
		boolean rebuildForOr = true;
		
		// The values are gathered in a HashSet, so their order in the new in operand list follows
		// set iteration, not the original order.
		Set<GenericFilterOperand> comparisonList = new HashSet<GenericFilterOperand>();
		GenericFilterOperand dataItemBasisOperand = null;
		
		if (usesOperator(FilterOperators.or)) {
			
			for (FilterOperandInterface ourOperand : _operandList) {
				
				if (ourOperand instanceof FilterOperation) {
					
					FilterOperation operation = (FilterOperation) ourOperand;
					
					if (operation.usesOperator(FilterOperators.eq)) {
						
						GenericFilterOperand dataItemOperand = operation.getOperandDataItem();
						
						if (dataItemBasisOperand == null) {
							
							dataItemBasisOperand = dataItemOperand;

						} else if (!EqualsUtil.areEquals(dataItemOperand.getDataItemIdentifier(), dataItemBasisOperand.getDataItemIdentifier())) {
							
							rebuildForOr = false;
						}
						
						List<FilterOperandInterface> allOperands = operation.getOperandList();
						
						for (FilterOperandInterface theirOperand : allOperands) {
							
							if (theirOperand instanceof GenericFilterOperand) {
								if (!((GenericFilterOperand)theirOperand).isDataItem()) {
									comparisonList.add((GenericFilterOperand) theirOperand);
								}
							}
						}
					} else {
						rebuildForOr = false;
					}
				}
			}
		}
		
		// The rewrite needs at least one eq child and at least one comparison value. For example,
		// or(eq(a,1), eq(a,2)) becomes in(a,1,2).
		if ((rebuildForOr) && 
			(dataItemBasisOperand != null) &&
			(comparisonList.size() > 0)) {
			
			_operandList.clear();
			
			_operandList.add(dataItemBasisOperand);
			
			_operandList.addAll(comparisonList);
			
			_operator = FilterOperators.in;
			
		}
	}

	/**
	 * remove navigation filters that are restricted to the time-frame
	 * 
	 * @param timeframeIdentifier
	 * @param queryProperties
	 */
	public void removeTimeFrameNavigationFiltersRecursively(String timeframeIdentifier,
			                                                QueryProperties queryProperties) {
		
		// A crosstab navigation node is neutralized only when every data item directly at this
		// level belongs to the requested timeframe. A data item with no timeframe or a different
		// one keeps the node, and so does a node with no data item at this level.
		if (_filterDomain.equals(FilterDomain.CROSSTAB_NAVIGATION)) {
			
			boolean allTimeframesMatch = false;
			
			List<String> dataItemIdentifiersOnOurLevelList = getNonRecursiveReferencedDataItemIdentifiers();
			
			if ((dataItemIdentifiersOnOurLevelList != null) &&
				(dataItemIdentifiersOnOurLevelList.size() > 0)) {
				
				allTimeframesMatch = true;
				
				for (String dataItemIdentifier : dataItemIdentifiersOnOurLevelList) {
					
					String timeframe = queryProperties.getTimeFrameIdentifierForDataItemIdentifier(dataItemIdentifier);
					
					if (timeframe != null) {
						
						if (!EqualsUtil.areEquals(timeframe, timeframeIdentifier)) {
							
							allTimeframesMatch = false;
						}
					} else {
						
						allTimeframesMatch = false;
					}
				}
			}
			
			// if all timeframes match, and the caller is identifying a specific timeframe to be removed
			// then, replace the filter with a filter that always matches
			if (allTimeframesMatch) {
				_operator = FilterOperators.filterMatchesEverything;
				// A new empty list is assigned rather than clearing the old one. The old list may
				// be one passed into getInstanceForCrosstabNavigation and still held elsewhere.
				_operandList = new ArrayList<FilterOperandInterface>();
			}
		}
		
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				
				((FilterOperation)operand).removeTimeFrameNavigationFiltersRecursively(timeframeIdentifier, queryProperties);
			}
		}
	}
	
	/**
	 * remove filters that belong to the crosstab navigation domain
	 */
	public void removeCrosstabNavigationFiltersRecursively() {
		
		if (_filterDomain.equals(FilterDomain.CROSSTAB_NAVIGATION)) {
			
			_operator = FilterOperators.filterMatchesEverything;
			// A new empty list is assigned for the same reason, and the loop below then has
			// nothing to visit under a removed node.
			_operandList = new ArrayList<FilterOperandInterface>();
		}
		
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				
				((FilterOperation)operand).removeCrosstabNavigationFiltersRecursively();
			}
		}
	}
	
	/**
	 * simplify the expression to reduce the size
	 */
	public void cleanExpressionToReduceSize() {
		
		// Children are reduced first, so the rewrites at this level see already-condensed
		// operands. The or-to-in rewrite runs before the not-not collapse.
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				
				((FilterOperation)operand).cleanExpressionToReduceSize();
			}
		}
		
		cleanOrWithEqualsListToIn();
		
		cleanNotNot();
	}
	
	/**
	 * modify the filter expression because data item identifiers in hierarchies will change
	 * 
	 * @param queryProperties
	 */
	public void cleanExpressionForHierarchies(QueryProperties queryProperties) {
		
		// An ordered list operand at this level is a hierarchy path. It is expanded against the
		// hierarchy of this level's data item: one value gives eq(level1, v1), and n values give
		// and(eq(level1,v1), ..., eq(leveln,vn)). Level numbers start at 1.
		boolean requiresRebuilding = false;
		
		OrderedListFilterOperand orderedListFilterOperand = null;
		
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				
				((FilterOperation)operand).cleanExpressionForHierarchies(queryProperties);
			}
			
			if (operand instanceof OrderedListFilterOperand) {
				
				requiresRebuilding = true;
				
				orderedListFilterOperand = (OrderedListFilterOperand) operand;
			}
		}
		
		if (requiresRebuilding) {
			
			// An ordered list at this level requires a data item operand here as well. Only the
			// last ordered list seen is used.
			GenericFilterOperand operandDataItem = getOperandDataItem();
			
			String dataItemIdentifier = operandDataItem.getDataItemIdentifier();
			
			List<OperandInterface> genericFilterOperandList = orderedListFilterOperand.getOrderedOperandList();
			
			Hierarchy hierarchy = queryProperties.getHierarchy(dataItemIdentifier);
			List <FilterOperandInterface> newOperandList = new ArrayList<FilterOperandInterface>();
			
			// When no hierarchy is registered for the data item, the node is left unchanged.
			if (hierarchy != null) {
				
				if (genericFilterOperandList.size() == 1) {
					
					String levelReference = hierarchy.getLevelName(1); 	
					
					String encodedDataItemIdentifier = AbstractExpressionParser.makeDataItemIdentifier(levelReference);
							
					GenericFilterOperand newOperandDataItem = new GenericFilterOperand(encodedDataItemIdentifier, 
									                                                   queryProperties.getDataErrorHandler());

					// Every value in the ordered list must be a GenericFilterOperand, or this cast
					// fails.
					GenericFilterOperand genericOperand = (GenericFilterOperand)genericFilterOperandList.get(0);
					
					_operandList.clear();
					_operandList.add(newOperandDataItem);
					_operandList.add(genericOperand);
					_operator = FilterOperators.eq;
					
				} else {
				
					for (int operandIndex = 0; operandIndex < genericFilterOperandList.size(); ++operandIndex) {
						
						String levelReference = hierarchy.getLevelName(operandIndex + 1); 
						
						String encodedDataItemIdentifier = AbstractExpressionParser.makeDataItemIdentifier(levelReference);
								
						GenericFilterOperand newOperandDataItem = new GenericFilterOperand(encodedDataItemIdentifier, 
								                                                           queryProperties.getDataErrorHandler());
	
						GenericFilterOperand genericOperand = (GenericFilterOperand)genericFilterOperandList.get(operandIndex);
						
						FilterOperation newOperationExpression = new FilterOperation(FilterOperators.eq,
								newOperandDataItem,
								genericOperand);
						
						newOperandList.add(newOperationExpression);
						
					}
					_operator = FilterOperators.and;
					_operandList = newOperandList;
				}
			}
		} else {
			
			// if we find DataItem == 'something that matches everything" then, set the filter expression to match everything
			GenericFilterOperand operandDataItem = getOperandDataItem();
			
			if (operandDataItem != null) {
				
				String dataItemIdentifier = operandDataItem.getDataItemIdentifier();
				
				Hierarchy hierarchy = queryProperties.getHierarchy(dataItemIdentifier);
				
				if (hierarchy != null) {
			
					// An eq on a hierarchy data item that has no comparison value left matches
					// everything.
					if ((_operator == FilterOperators.eq) &&
						(_operandList.size() == 1)) {
						_operator = FilterOperators.filterMatchesEverything;
						_operandList.clear();
					}
				}
			}
		}
	}
	
	/**
	 * answer true if the current operator can honor ALL/NONE
	 * 
	 * @return
	 */
	private boolean isOperatorHonoringALLorNONE() {

		// ALL and NONE apply only to in, eq and notin.
		boolean result = false;
	
		if (_operator != null) {
			
			if (_operator.equals(FilterOperators.in)) {
				
				result = true;
			}
			
			if (_operator.equals(FilterOperators.eq)) {
				
				result = true;
			}
			
			if (_operator.equals(FilterOperators.notin)) {
				
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * answer true if the current operator is equal or in
	 * 
	 * @return
	 */
	private boolean isOperatorEqOrIn() {

		boolean result = false;
	
		if (_operator != null) {
			
			if (_operator.equals(FilterOperators.in)) {
				
				result = true;
			}
			
			if (_operator.equals(FilterOperators.eq)) {
				
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * answer true if the given keyword is present in the operand list
	 * 
	 * @return
	 */
	private boolean isKeywordPresentInOperands(FilterKeywordOperand keywordOperand) {

		boolean result = false;
	
		for (FilterOperandInterface thisOperationOperand: _operandList) {

			if (thisOperationOperand instanceof FilterKeywordOperand) {

				if (EqualsUtil.areEquals(keywordOperand, (FilterKeywordOperand)thisOperationOperand)) {

					result = true;
				}
			}
		}

		return result;
	}
	
	/**
	 * perform cleanup or re-work for modifiers between keywords and operators 
	 */
	public void cleanExpressionForKeywordModifiers() {

		if (_operandList != null) {

			for (FilterOperandInterface thisOperationOperand: _operandList) {

				if (thisOperationOperand instanceof FilterOperation) {

					((FilterOperation)thisOperationOperand).cleanExpressionForKeywordModifiers();
				}
			}

			// eq or in with ALL matches everything, and notin with ALL matches nothing. NONE gives
			// the reverse. ALL is checked first, so it wins when both keywords are present.
			if (isOperatorHonoringALLorNONE()) {
		
				if (isKeywordPresentInOperands(FilterKeywordOperand.ALL_KEYWORD)) {
					
					if (isOperatorEqOrIn()) {
					
						_operator = FilterOperators.filterMatchesEverything;
					
					} else {
						
						_operator = FilterOperators.filterMatchesNothing;
					}
					_operandList.clear();
					
				} else if (isKeywordPresentInOperands(FilterKeywordOperand.NONE_KEYWORD)) {
					
					if (isOperatorEqOrIn()) {
						
						_operator = FilterOperators.filterMatchesNothing;
					
					} else {
						
						_operator = FilterOperators.filterMatchesEverything;
					}
					_operandList.clear();
				}
			}
			
			if ((_operator != null) &&
				(_operator.equals(FilterOperators.between))) {
				
				// rebuild < ex: between (:col, min, :val) >
				// if the operator is using keywords MIN or MAX
				
				if (_operandList.size() == 3) {
					
					if ((isKeywordPresentInOperands(FilterKeywordOperand.MIN_KEYWORD)) &&
					    (isKeywordPresentInOperands(FilterKeywordOperand.MAX_KEYWORD))) {
						
						// if both MIN and MAX are present, the filter matches everything
						
						_operator = FilterOperators.filterMatchesEverything;
						_operandList.clear();
						
					} else if (isKeywordPresentInOperands(FilterKeywordOperand.MIN_KEYWORD)) {
						
						// example: between (:col, min, :val) --> :col <= :val
						_operator = FilterOperators.le;
						
						List<FilterOperandInterface> newOperandList = new ArrayList<FilterOperandInterface>();
						newOperandList.add(_operandList.get(0));  // DataItem
						newOperandList.add(_operandList.get(2)); // :val
						
						_operandList = newOperandList;
					
					} else if (isKeywordPresentInOperands(FilterKeywordOperand.MAX_KEYWORD)) {
						
						// example: between (:col, :val, max) --> :col >= :val
						_operator = FilterOperators.ge;
						
						List<FilterOperandInterface> newOperandList = new ArrayList<FilterOperandInterface>();
						newOperandList.add(_operandList.get(0));  // DataItem
						newOperandList.add(_operandList.get(1)); // :val
						
						_operandList = newOperandList;
					}
				}
			}
		}
	}
	
	/**
	 * collapse eq, in and notin operations that are left without comparison values
	 */
	@Override
	public void cleanExpressionForNull() {

		
		// Children are cleaned first. An eq, in or notin left holding only its data item then
		// collapses: eq and in match everything, and notin matches nothing.
		for (FilterOperandInterface thisOperationOperand: _operandList) {

			thisOperationOperand.cleanExpressionForNull();
		}

		if (isOperatorHonoringALLorNONE()) {

			if (_operandList.size() == 1) { // only the data item remains, no comparison values

				if (isOperatorEqOrIn()) {

					_operator = FilterOperators.filterMatchesEverything;

				} else {

					_operator = FilterOperators.filterMatchesNothing;
				}
				_operandList.clear();
			}
		}
	}
	
	/**
	 * perform cleanup of constant modifiers like upper, ktrim or trim
	 */
	@Override
	public void cleanExpressionForConstantModifiers(boolean uppercase, boolean ktrim) {
		
		uppercase = false;
		ktrim = false;
		
		if (_operator == FilterOperators.upper) {
			
			uppercase = true;
		}
		
		if ((_operator == FilterOperators.ktrim) ||
			(_operator == FilterOperators.trim)) {
			
			ktrim = true;
		}
		
		// Children are cleaned with this node's flags before any lifting.
		for (FilterOperandInterface thisOperationOperand: _operandList) {

			thisOperationOperand.cleanExpressionForConstantModifiers(uppercase, ktrim);	
		}
		
		List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
		
		// A nested upper, ktrim or trim made only of constants is replaced in place by its own
		// operands, with order preserved. For example, eq(a, upper('x')) becomes eq(a, 'x'), and
		// the lifted constants are cleaned again with this level's flags.
		for (FilterOperandInterface thisOperationOperand: _operandList) {
			
			boolean operandIsOnlyConstants = thisOperationOperand.isOnlyConstants();
			boolean liftedConstants = false;
			
			if ((operandIsOnlyConstants) &&
				(thisOperationOperand instanceof FilterOperation)) {
				
				// lift all constant operands to the current operand list
				
				liftedConstants =  true;
				
				FilterOperation filterOperation = (FilterOperation)thisOperationOperand;
				
				List<FilterOperandInterface> innerOperandList = filterOperation.getOperandList();
				
				for (FilterOperandInterface innerFilterOperand : innerOperandList) {
					
					innerFilterOperand.cleanExpressionForConstantModifiers(uppercase, ktrim);
					
					filterOperandList.add(innerFilterOperand);
				}				
			}
			
			if (!liftedConstants) {
				
				filterOperandList.add(thisOperationOperand);	
			}
		}
		
		_operandList = filterOperandList;
		
	}
	
	/**
	 * is the operand only constants?
	 * 
	 * @return
	 */
	@Override
	public boolean isOnlyConstants() {
		
		// The result starts true only for upper, ktrim and trim, and every operand must also be
		// constant-only. With no operands, the starting value is the answer.
		boolean result = getUnwrapConstants();
		
		for (FilterOperandInterface operand : _operandList) {
			
			result &= operand.isOnlyConstants();
		}
		
		return result;
	
	}
	
	/**
	 * modify the filter for missing number logic
	 */
	@Override
	public void cleanExpressionForMissing(LasrColumnSet lasrColumnSet,
							              DataErrorHandlerInterface dataErrorHandler) {
		
		// The missing-value rewrite applies only when this level has a numeric data item. Nested
		// operations are visited only when this level has no data item.
		FilterOperandInterface operandDataItem = getOperandDataItem();
		
		if (operandDataItem != null) {
			
			boolean isNumericOperand = ((GenericFilterOperand) operandDataItem).isNumericDataItem(dataErrorHandler, lasrColumnSet);
			
			boolean missingNumbers = false;

			for (FilterOperandInterface operand : _operandList) {
				
				if (operand instanceof GenericFilterOperand) {
					
					GenericFilterOperand genericOperand = (GenericFilterOperand)operand;
					
					if ((!genericOperand.isDataItem()) &&
						(isNumericOperand)) {
						
						missingNumbers |= ExpressionHelper.isMissingNumber(operand, dataErrorHandler);
					}
				}
			}
			
			if (missingNumbers) {
				
				boolean negated = (_operator == FilterOperators.ne) || (_operator == FilterOperators.notin);
				
				// Exactly two operands means the data item and one missing value, so the node
				// becomes isnotmissing(item) for ne or notin, and ismissing(item) otherwise.
				if (_operandList.size() == 2) {
					
					_operator = negated ? FilterOperators.isnotmissing : FilterOperators.ismissing;
					
					_operandList.clear();
					_operandList.add(operandDataItem);
					
				} else {
					// With several values the node becomes an or of one test per constant, in the
					// original order. For example, in(x, 1, m, 3), where m is a missing value,
					// becomes or(eq(x,1), ismissing(x), eq(x,3)). For ne or notin it becomes an
					// and of ne and isnotmissing tests instead.
					_operator = negated ? FilterOperators.and : FilterOperators.or;
					
					List<FilterOperandInterface> newOperandList = new ArrayList<FilterOperandInterface>();
	
					// for all constant operands, re-build them with the goal of creating new data item = value,
					// or data item is missing expressions
					// the data item operand itself is skipped
					for (FilterOperandInterface operand : _operandList) {
						
						if (operand instanceof GenericFilterOperand) {
							
							GenericFilterOperand genericOperand = (GenericFilterOperand)operand;
		
							if (!genericOperand.isDataItem()) { 
								
								if (ExpressionHelper.isMissingNumber(operand, dataErrorHandler)) {
									
									FilterOperation newOperationExpression = new FilterOperation(negated ? FilterOperators.isnotmissing : FilterOperators.ismissing,
											                                                     operandDataItem);
									
									newOperandList.add(newOperationExpression);
									
								} else {
								
									FilterOperation newOperationExpression = new FilterOperation(negated ? FilterOperators.ne : FilterOperators.eq,
			                                                                                     operandDataItem,
							                                                                     genericOperand);
						
									newOperandList.add(newOperationExpression);
								}
							}
						}
					}
					
					_operandList = newOperandList;
				}
			}
		} else {
			
			for (FilterOperandInterface operand : _operandList) {
				
				operand.cleanExpressionForMissing(lasrColumnSet, dataErrorHandler);
			}
		}
	}
	/**
	 * re-work multiple values with missing values into an or expression
	 * 
	 * @param operator
	 * @param dataItemReference
	 * @param comparisonOperandList
	 * @param numericComparisonOperand
	 * @param dataErrorHandler
	 */
	public FilterOperation(FilterOperators operator,
			               String dataItemReference,
			               List<String> comparisonOperandList,
			               boolean numericComparisonOperand,
			               DataErrorHandlerInterface dataErrorHandler) {
		
		// The list must be non-null here, because the loop below iterates it whenever no missing
		// number is found.
		boolean missingNumbers = areAnyNumbersActuallyMissing(comparisonOperandList, numericComparisonOperand, dataErrorHandler);
			
		String encodedDataItemReference = StringUtil.encodeDataItemReference(dataItemReference);

		GenericFilterOperand dataItemOperand = new GenericFilterOperand(encodedDataItemReference, dataErrorHandler);
		GenericFilterOperand comparisonOperand;

		
		if (missingNumbers) {
			
			// A single missing value becomes ismissing or isnotmissing on the data item. With
			// several values, each value becomes its own operation built by the four-argument
			// constructor, all joined by or, or by and for ne or notin. For example, eq(x, [1, m, 3])
			// becomes or(eq(x,1), ismissing(x), eq(x,3)).
			if (comparisonOperandList.size() == 1) {

				initializeMissingNumber(operator, dataItemReference);

			} else {

				// multiple comparison values that include at least one missing number
				_operator = (operator == FilterOperators.ne) || (operator == FilterOperators.notin) ? FilterOperators.and : FilterOperators.or;
				_operandList.clear();
				
				FilterOperation newOperand;
				
				for (String comparisonOperandString : comparisonOperandList) {
					
					newOperand = new FilterOperation(operator,
							                         dataItemReference,
							                         comparisonOperandString,
							                         numericComparisonOperand);
					
					_operandList.add(newOperand);
					
				}
			}
		} else {
		
			_operator = operator;
			_operandList.clear();
			_operandList.add(dataItemOperand);
			
			for (String comparisonOperandString : comparisonOperandList) {
				
				if (numericComparisonOperand == false) {
					
					// for 'add filter' ease of use, we accept fully qualified string constants
					comparisonOperandString = StringUtil.encodeSingleQuoteStringConstant(comparisonOperandString);
				}
				
				comparisonOperand = new GenericFilterOperand(comparisonOperandString, dataErrorHandler);
				_operandList.add(comparisonOperand);
			}
		}
	}
	
	/**
	 * evaluate an ismissing operation and verify if it matches the provided data
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateIsMissing(InternalResultInterface result,
                                                  int rowIndex,
                                                  DataErrorHandlerInterface dataErrorHandler) {
		
		if (_operandList.size() == 1) {

			// Only a single operand is accepted. The row matches only when MathUtil.isMissing
			// answers TRUE_DOUBLE.
			Object firstObject = evaluateOperandToUnderlyingObject(_operandList.get(0), result, rowIndex, dataErrorHandler);
		
			Double isMissingResult = MathUtil.isMissing(firstObject);
			
			if (isMissingResult.equals(MathUtil.TRUE_DOUBLE)) {
				return true;
			}
			
		} else {
			DataError dataError = new DataError(ErrorLevel.Severe,
					ErrorType.InvalidInternalState,
					new Exception("incorrect operand count for ge"));
			
			dataErrorHandler.addError(dataError);
		}
		
		return false;
	}
	
	/**
	 * evaluate an equals operation and verify if it matches the result row configuration
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateEquals(InternalResultInterface result,
			                                   int rowIndex,
			                                   DataErrorHandlerInterface dataErrorHandler) {
		
		boolean evaluation = false;
		
		// Post-aggregate eq compares the data item's consecutive result columns, in order, with
		// the list of values. Value i is checked against column start + i. For example, an ordered
		// list of two values on a data item that spans three columns must match columns 0 and 1,
		// and column 2 must be null.
		if (_operandList.size() == 2) {
			
			FilterOperandInterface dataItemOperand = _operandList.get(0);
			
			String dataItemIdentifier = null;
			
			if ((dataItemOperand instanceof GenericFilterOperand) &&
				 (((GenericFilterOperand)dataItemOperand).isDataItem())) {
				
				dataItemIdentifier = ((GenericFilterOperand)dataItemOperand).getDataItemIdentifier();
			
			}
			
			if (dataItemIdentifier == null) {
				
				DataError dataError = new DataError(ErrorLevel.Severe,
				        ErrorType.InvalidInternalState,
				        new Exception("unable to find data item in post aggregate filter"));
				
				dataErrorHandler.addError(dataError);
			}
			
			List<GenericFilterOperand> matchingList = new ArrayList<GenericFilterOperand>();
			
			FilterOperandInterface operand = _operandList.get(1);
			
			if (operand instanceof OrderedListFilterOperand) {
				
				List<OperandInterface> orderedList = ((OrderedListFilterOperand)operand).getOrderedOperandList();
				
				for (OperandInterface listOperand : orderedList) {
					
					if (listOperand instanceof GenericFilterOperand) {
						
						matchingList.add((GenericFilterOperand)listOperand);
					}
				}
				
			} else if (operand instanceof GenericFilterOperand) {
				// standard single operand equals
				matchingList.add((GenericFilterOperand)operand);
			}
			
			DataItemInfo dataItemInfo = new DataItemInfo(dataItemIdentifier, result);
			
			// When the data item is not in the result, the row never matches.
			if (!dataItemInfo.wasFound()) {
			
				// data item was not returned in the result; filter does not match
				return false;
				
			} else {

				evaluation = true;
				
				int validColumns = dataItemInfo.getAvailableColumns();
				int startColumn = dataItemInfo.getStartColumn();
				
				// check the use of the data item over its columns - if it matches the filter or not
				for (int indexOffset = 0; indexOffset < matchingList.size(); ++indexOffset) {
					int columnIndex = startColumn + indexOffset;
					
					if (indexOffset >= validColumns) {
						
						return false;
					}
					
					Object cellValue = result.getCellAt(rowIndex, columnIndex);
					
					GenericFilterOperand filterOperand = matchingList.get(indexOffset);
					
					evaluation &= (filterOperand.equalsAsGenericFilterOperand(cellValue));
					
					if (!evaluation) {
						return false;
					}
				}
				
				// check if there are any usages of the data item over columns - if it does not match the filter then the filter does not match
				for (int indexOffset = matchingList.size(); indexOffset < validColumns; ++indexOffset) {
					int columnIndex = startColumn + indexOffset;
					
					Object cellValue = result.getCellAt(rowIndex, columnIndex);
					
					if (cellValue != null) {
						
						return false;
					}
				}
			}
				
		} else {
			DataError dataError = new DataError(ErrorLevel.Severe,
					ErrorType.InvalidInternalState,
					new Exception("wrong number of operands for eq in Filter"));
			
			dataErrorHandler.addError(dataError);
		}
		
		return evaluation;
	}
	
	/**
	 * evaluate a not and its operand and verify if it matches the result row configuration
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateNot(InternalResultInterface result,
            int rowIndex,
            DataErrorHandlerInterface dataErrorHandler) {
		
		boolean evaluation = false;
		
		if (_operandList.size() == 1) {
			
			FilterOperandInterface operand = _operandList.get(0);
			
			if (operand instanceof FilterOperation) {
					
				FilterOperation filterOperation = (FilterOperation)operand;
				
				// A not whose operand is not a nested operation, or that has more than one
				// operand, evaluates to false.
				return (! filterOperation.evaluatePostAggregateResult(result, rowIndex, dataErrorHandler));
			}
		}
		
		return evaluation;
	}
	
	/**
	 * evaluate an operand to an object - this lets us get the underlying object that represents the operand - i.e. number or String
	 * 
	 * @param filterOperand
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public Object evaluateOperandToUnderlyingObject(FilterOperandInterface filterOperand,
									                InternalResultInterface result,
									                int rowIndex,
									                DataErrorHandlerInterface dataErrorHandler) {
		
		String dataItemIdentifier = null;
		
		// Constants become native objects: string constants stay as their String value, and
		// anything else goes through Double.valueOf, which throws NumberFormatException on
		// non-numeric text. A data item resolves to the cell in its first result column for this
		// row.
		if (filterOperand instanceof GenericFilterOperand) {
			
			if (!((GenericFilterOperand)filterOperand).isDataItem()) {
				
				// need to convert this to a native object
				GenericFilterOperand genericFilterOperand = (GenericFilterOperand) filterOperand;
				
				if (genericFilterOperand.isStringConstant()) {
					
					return genericFilterOperand.getValue();
					
				} else {
					
					String doubleValueString = genericFilterOperand.getValue();
					
					Double doubleValue = Double.valueOf(doubleValueString);
					
					return doubleValue;
				}
			}
			
			dataItemIdentifier = ((GenericFilterOperand)filterOperand).getDataItemIdentifier();
			
			if (dataItemIdentifier == null) {
				
				DataError dataError = new DataError(ErrorLevel.Severe,
				        ErrorType.InvalidInternalState,
				        new Exception("unable to find data item in post aggregate filter"));
				
				dataErrorHandler.addError(dataError);
				
				return null;
			}
			
			DataItemInfo dataItemInfo = new DataItemInfo(dataItemIdentifier, result);
			
			if (dataItemInfo.wasFound()) {
				
				int columnIndex = dataItemInfo.getStartColumn();
				
				return result.getCellAt(rowIndex, columnIndex);
			}
		
		}
		
		// A data item not found in the result, or an operand that is not a GenericFilterOperand,
		// ends here and yields null, which the comparison methods treat as no match.
		String operandErrorRepresentation = "";
		
		if (filterOperand != null) {
			operandErrorRepresentation = filterOperand.toString();
		}
		
		// if we made it down to this point, it is a problem
		DataError dataError = new DataError(ErrorLevel.Severe,
		        ErrorType.InvalidInternalState,
		        new Exception("unable to resolve filter operand correctly" + operandErrorRepresentation));
		
		dataErrorHandler.addError(dataError);
		
		return null;
		
	}
	
	/**
	 * evaluate a greater than expression
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateGt(InternalResultInterface result,
            							   int rowIndex,
            							   DataErrorHandlerInterface dataErrorHandler) {
		
		boolean evaluation = false;
		
		if (_operandList.size() == 2) {
			
			Object firstObject = evaluateOperandToUnderlyingObject(_operandList.get(0), result, rowIndex, dataErrorHandler);
			
			Object secondObject = evaluateOperandToUnderlyingObject(_operandList.get(1), result, rowIndex, dataErrorHandler);
			
			// Two Doubles compare numerically. Any other pair of non-null values is compared as
			// strings in lexicographic order, so "10" sorts before "9". A null on either side
			// leaves the result false.
			if ((firstObject instanceof Double) &&
				(secondObject instanceof Double)) {
			
				Double firstObjectDouble = (Double) firstObject;
				Double secondObjectDouble = (Double) secondObject;
				
				evaluation = (firstObjectDouble > secondObjectDouble);
				
			} else if ((firstObject != null) && (secondObject != null)) {
			
				
				String firstObjectString = firstObject.toString();
				String secondObjectString = secondObject.toString();
				
				evaluation = (firstObjectString.compareTo(secondObjectString) > 0);
				
			}

		} else {
			DataError dataError = new DataError(ErrorLevel.Severe,
					ErrorType.InvalidInternalState,
					new Exception("incorrect operand count for gt"));
			
			dataErrorHandler.addError(dataError);
		}
		
		return evaluation;
	}
	
	/**
	 * evaluate a less than expression
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateLt(InternalResultInterface result,
            							   int rowIndex,
            							   DataErrorHandlerInterface dataErrorHandler) {
		
		boolean evaluation = false;
		
		if (_operandList.size() == 2) {
			
			Object firstObject = evaluateOperandToUnderlyingObject(_operandList.get(0), result, rowIndex, dataErrorHandler);
			
			Object secondObject = evaluateOperandToUnderlyingObject(_operandList.get(1), result, rowIndex, dataErrorHandler);
			
			if ((firstObject instanceof Double) &&
				(secondObject instanceof Double)) {
			
				Double firstObjectDouble = (Double) firstObject;
				Double secondObjectDouble = (Double) secondObject;
				
				evaluation = (firstObjectDouble < secondObjectDouble);
				
			} else if ((firstObject != null) && (secondObject != null)) {
				
				String firstObjectString = firstObject.toString();
				String secondObjectString = secondObject.toString();
				
				evaluation = (firstObjectString.compareTo(secondObjectString) < 0);
				
			}

		} else {
			DataError dataError = new DataError(ErrorLevel.Severe,
					ErrorType.InvalidInternalState,
					new Exception("incorrect operand count for lt"));
			
			dataErrorHandler.addError(dataError);
		}
		
		return evaluation;
	}
	
	/**
	 * evaluate a less than or equal to expression
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateLe(InternalResultInterface result,
            							   int rowIndex,
            							   DataErrorHandlerInterface dataErrorHandler) {
		
		boolean evaluation = false;
		
		if (_operandList.size() == 2) {
			
			Object firstObject = evaluateOperandToUnderlyingObject(_operandList.get(0), result, rowIndex, dataErrorHandler);
			
			Object secondObject = evaluateOperandToUnderlyingObject(_operandList.get(1), result, rowIndex, dataErrorHandler);
			
			// Le is equality by areEquals or strictly less, so two equal strings or two equal
			// numbers both satisfy it.
			evaluation |= EqualsUtil.areEquals(firstObject, secondObject);
			
			if ((firstObject instanceof Double) &&
				(secondObject instanceof Double)) {
				
				Double firstObjectDouble = (Double) firstObject;
				Double secondObjectDouble = (Double) secondObject;
			
				evaluation |= (firstObjectDouble < secondObjectDouble);
				
			} else if ((firstObject != null) && (secondObject != null)) {
			
				
				String firstObjectString = firstObject.toString();
				String secondObjectString = secondObject.toString();
				
				evaluation |= (firstObjectString.compareTo(secondObjectString) < 0);
				
			}

		} else {
			DataError dataError = new DataError(ErrorLevel.Severe,
					ErrorType.InvalidInternalState,
					new Exception("incorrect operand count for le"));
			
			dataErrorHandler.addError(dataError);
		}
		
		return evaluation;
	}
	
	/**
	 * evaluate a between expression
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateBetween(InternalResultInterface result,
            									int rowIndex,
            									DataErrorHandlerInterface dataErrorHandler) {
		
		if (_operandList.size() == 3) {
			
			Object firstObject = evaluateOperandToUnderlyingObject(_operandList.get(0), result, rowIndex, dataErrorHandler);
			
			Object secondObject = evaluateOperandToUnderlyingObject(_operandList.get(1), result, rowIndex, dataErrorHandler);
			
			Object thirdObject = evaluateOperandToUnderlyingObject(_operandList.get(2), result, rowIndex, dataErrorHandler);
			
			// Between is inclusive at both ends. Any result from MathUtil other than TRUE_DOUBLE,
			// including one caused by a null operand, counts as no match.
			Double greaterOrEqualThanResult = MathUtil.greaterThanOrEqual(firstObject, secondObject);
			
			if (! greaterOrEqualThanResult.equals(MathUtil.TRUE_DOUBLE)) {
			
				return false;
			}
			
			Double lessThanOrEqualResult = MathUtil.lessThanOrEqual(firstObject, thirdObject);
		
			if (! lessThanOrEqualResult.equals(MathUtil.TRUE_DOUBLE)) {
				
				return false;
			}
		
			// all checks succeeded; the between matches
			return true;

		} else {
			DataError dataError = new DataError(ErrorLevel.Severe,
					ErrorType.InvalidInternalState,
					new Exception("incorrect operand count for ge"));
			
			dataErrorHandler.addError(dataError);
		}
		
		return false;
	}
	
	/**
	 * evaluate a greater than or equal to expression
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateGe(InternalResultInterface result,
            							   int rowIndex,
            							   DataErrorHandlerInterface dataErrorHandler) {
		
		boolean evaluation = false;
		
		if (_operandList.size() == 2) {
			
			Object firstObject = evaluateOperandToUnderlyingObject(_operandList.get(0), result, rowIndex, dataErrorHandler);
			
			Object secondObject = evaluateOperandToUnderlyingObject(_operandList.get(1), result, rowIndex, dataErrorHandler);
			
			evaluation |= EqualsUtil.areEquals(firstObject, secondObject);
			
			if ((firstObject instanceof Double) &&
				(secondObject instanceof Double)) {
				
				Double firstObjectDouble = (Double) firstObject;
				Double secondObjectDouble = (Double) secondObject;
			
				evaluation |= (firstObjectDouble > secondObjectDouble);
				
			} else if ((firstObject != null) && (secondObject != null)) {
			
				
				String firstObjectString = firstObject.toString();
				String secondObjectString = secondObject.toString();
				
				evaluation |= (firstObjectString.compareTo(secondObjectString) >= 0);
				
			}

		} else {
			DataError dataError = new DataError(ErrorLevel.Severe,
					ErrorType.InvalidInternalState,
					new Exception("incorrect operand count for ge"));
			
			dataErrorHandler.addError(dataError);
		}
		
		return evaluation;
	}
	
	/**
	 * evaluate an and expression and verify if it matches the result row configuration
	 * - recursively evaluate the sub-operands
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateAnd(InternalResultInterface result,
			                                int rowIndex,
			                                DataErrorHandlerInterface dataErrorHandler) {
		
		// An and with no nested operations is true. Non-operation operands are skipped, and
		// evaluation stops at the first false child.
		boolean evaluation = true;
		
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				
				FilterOperation filterOperation = (FilterOperation)operand;
				
				evaluation &= filterOperation.evaluatePostAggregateResult(result, rowIndex, dataErrorHandler);
				
				if (!evaluation) {
					
					return false;
				}
			}
		}
		
		return evaluation;
	}
	
	/**
	 * evaluate an or expression and verify if it matches the result row configuration
	 * - recursively evaluate the sub-operands
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateOr(InternalResultInterface result,
			                               int rowIndex,
			                               DataErrorHandlerInterface dataErrorHandler) {
		
		// An or with no nested operations is false. Evaluation stops at the first true child.
		boolean evaluation = false;
		
		for (FilterOperandInterface operand : _operandList) {
			
			if (operand instanceof FilterOperation) {
				
				FilterOperation filterOperation = (FilterOperation)operand;
				
				evaluation |= filterOperation.evaluatePostAggregateResult(result, rowIndex, dataErrorHandler);
				
				if (evaluation) {
					
					return true;
				}
			}
		}
		
		return evaluation;
	}
	
	/**
	 * evaluate the filter to see if it is satisfied with this result row
	 * 
	 * @param result
	 * @param rowIndex
	 * @param dataErrorHandler
	 * @return
	 */
	public boolean evaluatePostAggregateResult(InternalResultInterface result,
			                                   int rowIndex,
			                                   DataErrorHandlerInterface dataErrorHandler) {
		
		boolean evaluation = true;
		
		// A null operator makes this switch throw a NullPointerException.
		switch (_operator) {			
		
			case filterMatchesNothing:
				return false;
				
			case noOperation:
			case filterMatchesEverything:
				return true;
			
			case eq:
				return evaluatePostAggregateEquals(result, rowIndex, dataErrorHandler);
				
			// ne is the plain negation of the eq evaluation, error cases included.
			case ne:
				return  ! evaluatePostAggregateEquals(result, rowIndex, dataErrorHandler);
				
			case and:
				return evaluatePostAggregateAnd(result, rowIndex, dataErrorHandler);
				
			case or:
				return evaluatePostAggregateOr(result, rowIndex, dataErrorHandler);
				
			case not:
				return evaluatePostAggregateNot(result, rowIndex, dataErrorHandler);
				
			case gt:
				return evaluatePostAggregateGt(result, rowIndex, dataErrorHandler);
				
			case ge:
				return evaluatePostAggregateGe(result, rowIndex, dataErrorHandler);
				
			case lt:
				return evaluatePostAggregateLt(result, rowIndex, dataErrorHandler);
				
			case le:
				return evaluatePostAggregateLe(result, rowIndex, dataErrorHandler);
				
			case between:
				return evaluatePostAggregateBetween(result, rowIndex, dataErrorHandler);
				
			case ismissing:
				return evaluatePostAggregateIsMissing(result, rowIndex, dataErrorHandler);
				
			// Any operator not listed here records a severe error, and the row is then still
			// reported as matching because evaluation stays true.
			default:
			{
				DataError dataError = new DataError(ErrorLevel.Severe,
						ErrorType.InvalidInternalState,
						new Exception("not yet implemented post aggrege filter expression"));
				
				dataErrorHandler.addError(dataError);
			}
		}
		
		return evaluation;
	}
}
