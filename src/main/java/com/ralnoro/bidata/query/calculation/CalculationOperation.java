package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.format.FormatUtil;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.abstractExpression.AbstractOperation;
import com.ralnoro.bidata.query.abstractExpression.ConstantModifiers;
import com.ralnoro.bidata.query.abstractExpression.ExpressionOutputType;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.abstractExpression.OperatorInterface;
import com.ralnoro.bidata.query.abstractExpression.ResolvedOperand;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.DataItemInfo;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.result.postAggregate.PeriodBoundary;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.CollectionUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.NamedColumnUtil;
import com.ralnoro.bidata.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * one node of a calculation tree: an operator over an ordered operand list of constants, data item
 * references, keywords, ordered lists or nested calculations. it builds common trees through
 * static factories, resolves output lengths, emits SAS code, evaluates post-aggregate results and
 * rewrites trees. most rewrite methods mutate this instance and its nested calculations in place.
 */
public class CalculationOperation extends AbstractOperation implements CalculationOperandInterface {

	/**
	 * set by recursivelyResolveLength and 0 until then. getLength reads it directly for nested
	 * calculations, so lengths must be resolved child-first.
	 */
	private int _resultantLength = 0;
	/**
	 * only ever set to true, for findAndReplaceString under a multi-byte expression charset.
	 * nothing here resets it, and getCopy carries it over.
	 */
	private boolean _truncateResult = false;

	/**
	 * meaningful only after recursivelyResolveLength has run on this instance.
	 */
	public int getConstrainedResultantLength() {
		return _resultantLength;
	}

	public void addProperty(String key, Object value) {
		// Properties is a Hashtable, so a null key or value throws NullPointerException.
		_calculationProperties.put(key, value);
	}

	public boolean isTruncateToResultantLength() {
		return _truncateResult;
	};

	/**
	 * constructor
	 * @param operator the operator associated with the calculation.
	 */
	public CalculationOperation(OperatorInterface operator) {
		// operands start empty and are added with addOperand in argument order.
		super(operator);
	}
	
	/**
	 * holds the dependent code gathered from nested calculations during one recursivelyOutput
	 * call, and is cleared at the start of each call.
	 */
	private StringBuilder preStringBuilder = new StringBuilder();

	/* variable to allow two identical calculations to have their common sub-expression extracted to the same temporary column
	 * just once. when we first process a clause, we take note of the end column for its intermediate calculations (if any).
	 * then if the clone occurs, we detect it and use a NOP calculation as the inside clause.
	 * CAUTION: this variable will cause problems if we *ever* allow these clones to have their length resolution differ from
	 * the original calculation's length resolution unless sufficiently fixed.
	 */
	private String _columnNameWhereExpressionExpanded = null;  
	
	/* true if when part of a clone all clones can share this one cloned expression */
	private boolean _allowSharing = false;
	public boolean isAllowSharing() {
		return _allowSharing;
	}
	public void setAllowSharing(boolean allowSharing) {
		this._allowSharing = allowSharing;
	}

	private Properties _calculationProperties = new Properties();

	/*
	 * create a copy of ourselves and all our children without copying variable references. use for cloning.
	 */
	public CalculationOperation getCopy() {
		// only nested CalculationOperation operands are copied recursively. constants, data item
		// operands, keywords, ordered lists and the operator object are the same objects in both
		// trees, so mutating one of those shows through in the other.
		CalculationOperation newCalculation = new CalculationOperation(this._operator);
		newCalculation._operandList = new ArrayList<OperandInterface>();
		for(OperandInterface otherOperand : this._operandList) {
			if (otherOperand instanceof CalculationOperation) {
				CalculationOperation operandCO = (CalculationOperation)otherOperand;
				operandCO = operandCO.getCopy();
				otherOperand = operandCO;
			}
			newCalculation._operandList.add(otherOperand);
			
			// copy instance variables over too
			newCalculation._calculationProperties = (Properties)this._calculationProperties.clone();
			newCalculation._resultantLength = _resultantLength;
			newCalculation._truncateResult = _truncateResult;
			// the copy keeps the column recorded by an earlier sharing expansion, so a copy taken
			// after constructCalculationClause ran aliases that column when sharing is allowed.
			newCalculation._columnNameWhereExpressionExpanded = _columnNameWhereExpressionExpanded;
			newCalculation._allowSharing = _allowSharing;
			newCalculation.preStringBuilder = new StringBuilder(preStringBuilder);
		}
		return newCalculation;
	}
	
	/*
	 * replace an operand without disturbing the index order. the operands will be indexed starting with 0.
	 */
	public void replaceOperand(int operandIndex, OperandInterface operand) {
		// an index at or past the end is ignored without notice. a negative index passes the test
		// and makes remove throw IndexOutOfBoundsException. every other operand keeps its
		// position.
		if (_operandList.size()>operandIndex) {
			_operandList.remove(operandIndex);
			_operandList.add(operandIndex, operand);
		}
	}

	/**
	 * scan though the calculation and all sub-calculations. detect the resultant length for the function via its definition.
	 * return value: true if the identified length varies based on the current by group. false if it does not.
	 */
	public boolean recursivelyResolveLength(CalculationSupportInfo calculationSupportInfo) {
		// nested calculations are resolved before this level because getLength reads their cached
		// _resultantLength. the returned flag is whatever the last nested calculation operand
		// reported, or false when there is none; this level never sets it.
		boolean result = false;   
		
		// scan sub-operands
		for(OperandInterface operand : _operandList) {
			if (operand instanceof CalculationOperation) {
				CalculationOperation opCO = (CalculationOperation)operand;
				result = opCO.recursivelyResolveLength(calculationSupportInfo);
			}
		}
		
		// calculate our resultant length
		// to do this, we simply use the definition associated with this calculation operator
		try {
			// default resultant length for user-defined number length
			_resultantLength = calculationSupportInfo.getUndefinedNumberLength();
			
			// compute length of the result based on definition of the operator associated with this function
			switch(this.getOperator().getLengthCalculationDefintion()) {
				case none:
					_resultantLength = calculationSupportInfo.getUndefinedNumberLength();
					break;
					
				case sumFirstOperandLength:
					// only the first operand's length is used, e.g. a character column of length
					// 12 gives 12.
					_resultantLength = getLength(this.getOperandList().get(0), calculationSupportInfo);
					break;
					
				case maxSecondThirdOperandLength:
					// check first we have 3 operands
					if (!(_operandList.size() >= 3)) {
						break;
					}
					// the first operand is ignored: lengths 5, 20 and 8 give 20. with fewer than
					// three operands the preset default stands.
					_resultantLength = Math.max(getLength(this.getOperandList().get(1), calculationSupportInfo), 
							getLength(this.getOperandList().get(2), calculationSupportInfo));
					break;
					
				case sumFirstSecondOperandLength:
					// check first we have 2 operands
					if (!(_operandList.size() >= 2)) {
						break;
					}
					// e.g. lengths 10 and 3 give 13.
					int sum = getLength(this.getOperandList().get(0), calculationSupportInfo);
					sum += getLength(this.getOperandList().get(1), calculationSupportInfo);
					_resultantLength = sum;
					break;
					
				case sumFirstThirdOperandLength:
					// check first we have 3 operands
					if (!(_operandList.size() >= 3)) {
						break;
					}
					// the second operand is skipped: lengths 10, 99 and 4 give 14.
					sum = getLength(this.getOperandList().get(0), calculationSupportInfo);
					sum += getLength(this.getOperandList().get(2), calculationSupportInfo);
					_resultantLength = sum;
					break;
					
				case sumFirstFourthOperandLength:
					// check first we have 4 operands
					if (!(_operandList.size() >= 4)) {
						break;
					}
					// only operands one and four count: lengths 10, 5, 5 and 6 give 16.
					sum = getLength(this.getOperandList().get(0), calculationSupportInfo);
					sum += getLength(this.getOperandList().get(3), calculationSupportInfo);
					_resultantLength = sum;
					break;					
					
				case sumAllOperandLength:
					// compute length as the sum of the length of all the operands
					sum = 0;
					// numeric operands and nested numeric calculations each add the undefined
					// number length. e.g. a length-10 column plus the constant 'ab' under a
					// single-byte charset gives 12.
					for(OperandInterface operand : _operandList) {
						sum += getLength(operand, calculationSupportInfo);
					}
					_resultantLength = sum;
					break;

				case SASFormat:
					// compute length of the first operand and pass it into a routine that understands our SAS formatting
					int lengthOfTargetItem = getLength(this.getOperandList().get(0), calculationSupportInfo);
					_resultantLength = getLengthForFormat(this.getOperandList().get(1), lengthOfTargetItem, 
							calculationSupportInfo.getUndefinedNumberLength());
					if (this.getOperandList().get(1) instanceof GenericOperand) {
						// if the operator is a $ format and has a non-zero positive width, then update the undefined number length of the operand
						// to be equal to the width specified by the format.
						GenericOperand formatOperand = (GenericOperand)this.getOperandList().get(1);
						// runs after the nested calculations were resolved above, so this override
						// of the inner findAndReplaceString length survives until that inner
						// calculation is resolved again. e.g. a width-20 $ format around
						// findAndReplaceString sets the inner length to 20, whatever its own
						// definition gave.
						int formatWidth = FormatUtil.getWidthOfFormat(formatOperand.getFormat());
						if (FormatUtil.is$(formatOperand.getFormat()) && formatWidth > 0 
								&& getOperandList().get(0) instanceof CalculationOperation 
								&& EqualsUtil.areEquals(CalculationOperators.findAndReplaceString, 
										((CalculationOperation)getOperandList().get(0)).getOperator())) {
							((CalculationOperation)getOperandList().get(0))._resultantLength = formatWidth;
						}
					}
					break;

				case needSpecialProcessing:
					// perform special logic depending on what the operator is
					if (getOperator()==CalculationOperators.findAndReplaceString) {
						if (_operandList.size()==4) {
							// resultant length must account for fact that replacement does not have to be single byte columns
							// and therefore the length requirement can grow
							int resultantLengthMaxBytesPerChar = Math.round(calculationSupportInfo.getExpressionCharset().newEncoder().maxBytesPerChar());
							if (resultantLengthMaxBytesPerChar>1) {
								_truncateResult = true;
							}
							
							// detect the length required if string is being appended inline to the strings
							if ("FIRST".equals( _operandList.get(3).getExpressionAsString())
									|| "LAST".equals( _operandList.get(3).getExpressionAsString())
									) {
								
								// compute length of string
								int sum1 = getLength(this.getOperandList().get(0), calculationSupportInfo);
								sum1 += getLength(this.getOperandList().get(2), calculationSupportInfo);
								_resultantLength = Integer.valueOf(sum1);
							}
						}
					}
					break;					
			}
		} catch (UnsupportedOperationException unsx) {
			// default resultant length for user-defined number length
			_resultantLength = calculationSupportInfo.getUndefinedNumberLength();
		}
		
		return result;
	}

	/**
	 * dependent upon operand type, return the associated size to use.
	 * @param operand either a generic calculation operand or a calculation operation
	 * @param calculationSupportInfo associations to all other named columns and other related calculation support
	 * @return length to use for the specified operand
	 */
	static int getLength(OperandInterface operand, CalculationSupportInfo calculationSupportInfo) {
		// every path that cannot work out a length gives the undefined number length, including a
		// data item with no matching named column.
		int result = calculationSupportInfo.getUndefinedNumberLength();

		try {
			if (operand instanceof GenericOperand) {
				GenericOperand genericCalculationOperand = (GenericOperand)operand;
				if (genericCalculationOperand.isDataItem()) {
					String dataItemIdentifier = genericCalculationOperand.getDataItemIdentifier();
					NamedColumnInterface namedColumn = NamedColumnUtil.getNamedColumnForIdentifier(dataItemIdentifier, calculationSupportInfo.getNamedColumnList());
					if (namedColumn!=null) {
						// columns that apply a put format in the where clause take that format's
						// width rather than their stored length.
						if (namedColumn.applyPutInWhereClause()) {
							// no charset support for PutFormat calculations
							int formatLength = getLengthForFormat(namedColumn.getPutFormat(), namedColumn.getColumnLength().intValue(), 
									calculationSupportInfo.getUndefinedNumberLength());
							result = formatLength;
						} else {
							// numeric data items always get the undefined number length; only
							// character columns use their stored length.
							if (genericCalculationOperand.isNumeric(calculationSupportInfo.getNamedColumnList())) {
								// numbers always use the default length
								result = calculationSupportInfo.getUndefinedNumberLength();
							} else {
								result = namedColumn.getColumnLength().intValue();
							}
						}
					}
				} else if (genericCalculationOperand.isStringConstant()) {
					// the stored value keeps its two enclosing quotes, hence the minus 2. the
					// count is then scaled by the charset's bytes per character and floored at 1.
					// e.g. 'abc' gives 3 under a single-byte charset and 9 when maxBytesPerChar
					// rounds to 3, and '' gives 1.
					int len = genericCalculationOperand.getValue().length() - 2;
					len = Math.round(calculationSupportInfo.getExpressionCharset().newEncoder().maxBytesPerChar()) * len;
					// length is at least 1
					if (len<1) {
						len = 1;
					}
					result = Integer.valueOf(len);
				} else if (genericCalculationOperand.isSASFormat()) {
					// a width of 0 means the format carries none, so the default width of the base
					// format for the JVM default locale is used. the result can therefore differ
					// between hosts with different locales.
					int width = FormatUtil.getWidthOfFormat(genericCalculationOperand.getFormat());
					if (width==0) {
						String baseFormat = FormatUtil.getFormatWithoutWidthOrPrecision(genericCalculationOperand.getFormat());
						width = FormatUtil.getDefaultFormatWidth(baseFormat, Locale.getDefault());
					}
					result = Integer.valueOf(width);
				} else {
					result = calculationSupportInfo.getUndefinedNumberLength();			
				}
			} else if (operand instanceof CalculationOperation) {
				CalculationOperation opCO = (CalculationOperation)operand;
				// the cached value is only meaningful after recursivelyResolveLength has run on
				// that calculation; before that it is 0.
				result = opCO._resultantLength;
			} else if (operand.isOnlyConstants()) {
				// length of a constant is the length of the constant without the quotes
				result = operand.getExpressionAsString().length() - 2;			
			}
		} catch (UnsupportedOperationException unsx) {
			// a bad format width or an unsupported charset falls back to the undefined number
			// length instead of aborting resolution.
			result = calculationSupportInfo.getUndefinedNumberLength();
		} catch (NumberFormatException nfx) {
			result = calculationSupportInfo.getUndefinedNumberLength();			
		}
		
		return result;
	}		
	
	/**
	 * akin to getLength() but for an operand holding a format
	 * @param operand either a generic calculation operand or a calculation operation that must evaluate to a string format
	 * @return length to use for the specified operand
	 */
	static int getLengthForFormat(OperandInterface operand, int lengthOfTargetItem, int undefinedNumberLength) {
		// only a GenericOperand holding a SAS format is measured; nested calculations and any
		// other operand give the undefined number length.
		int result = undefinedNumberLength;

		if (operand instanceof GenericOperand) {
			GenericOperand genericCalculationOperand = (GenericOperand)operand;
			if (genericCalculationOperand.isSASFormat()) {
				result = getLengthForFormat(genericCalculationOperand.getFormat(), lengthOfTargetItem, undefinedNumberLength);
			} else {
				// numeric format
				result = undefinedNumberLength;
			}
		}
		
		return result;
	}
	
	static int getLengthForFormat(String format, int lengthOfTargetItem, int undefinedNumberLength) {
		int result = undefinedNumberLength;

		// an explicit width always wins, so $8. gives 8 whatever the target length.
		int width = FormatUtil.getWidthOfFormat(format);
		if (width==0) {
			// tested before the general character branch, so that $QUOTE without a width gets the
			// target length plus 2 for the quotes, e.g. 10 becomes 12, even if isCharacterFormat
			// also matches it.
			if (FormatUtil.isQUOTE(format)) {
				// default length for $QUOTE is to add 2 to width of target item length
				int len = lengthOfTargetItem + 2;
				result = Integer.valueOf(len);
			} else if (FormatUtil.isCharacterFormat(format)){
				// a character format without a width keeps the target item's length.
				result = lengthOfTargetItem;
			} else {
				// other formats without a width use their default width under the JVM default
				// locale.
				String baseFormat = FormatUtil.getFormatWithoutWidthOrPrecision(format);
				width = FormatUtil.getDefaultFormatWidth(baseFormat, Locale.getDefault());
				result = Integer.valueOf(width);
			}
		} else {
			result = Integer.valueOf(width);
		}
		
		return result;
	}	

	/**
	 * recursively construct the calculation clause within this calculation
	 * @param rootWorkColumnName final name real or clone (NOP) of the calculation that holds final result (assign to this column at the end)
	 * @param calculationSupportInfo associations to all other named columns and other related calculation support
	 * @param calculatedColumnsReferredToList external calculated columns referred to by this calculation
	 * @param stringBuilder place to append statements that are required as a precursor to the final expression
	 * @return ResolvedOperand representing output expression comprising this clause (may be a temporary expression)
	 */	
	public ResolvedOperand recursivelyOutput(String rootWorkColumnName, CalculationSupportInfo calculationSupportInfo, 
			List<String> calculatedColumnsReferredToList, StringBuilder stringBuilder) {
		// operands resolve in list order, and the operator reads resolvedOperands by position.
		// ordered-list items land inline where their list operand sits.
		List<ResolvedOperand> resolvedOperands = new ArrayList<ResolvedOperand>();

		// must run before the loop; otherwise code gathered by an earlier call on this instance
		// would be attached again at the end.
		preStringBuilder.setLength(0);

		for(OperandInterface operand : _operandList) {
			if (operand instanceof GenericOperand) {
				ResolvedOperand resolvedOperand = ((GenericOperand)operand).constructClause(calculationSupportInfo, calculatedColumnsReferredToList);
				resolvedOperands.add(resolvedOperand);
			} else if (operand instanceof CalculationKeywordOperand) {
				// keywords such as value(missing) do not need names even if "by" calculations since they always used for constant return
				// of a calculation and therefore will not require subname.name syntax
				String workColumnName = "doesnotmatter";
				ResolvedOperand resolvedOperand = ((CalculationOperandInterface)operand).constructCalculationClause(calculationSupportInfo, 
						calculatedColumnsReferredToList, workColumnName);
				resolvedOperands.add(resolvedOperand);
			} else if (operand instanceof CalculationOperandInterface) {
				// get temporary work column name to be used to store the result of the expression clause
				// it must be unique to the instance of this calculation because it might be used to perform
				// the same operation under the same parent while iterating across groups
				String workColumnName = calculationSupportInfo.getUniqueIdentifierProvider().getUniqueCalcColumnIdentifier(this);
				
				// the test accepts any CalculationOperandInterface but the call casts to
				// CalculationOperation. every other implementation must be caught by an earlier
				// branch, as CalculationKeywordOperand is.
				ResolvedOperand resolvedOperand = ((CalculationOperation)operand).recursivelyOutput(workColumnName, calculationSupportInfo, 
						calculatedColumnsReferredToList, stringBuilder);
				if (resolvedOperand!=null) {
					resolvedOperands.add(resolvedOperand);
				}

				// need to insert any code required to define subexpression as a separate column in output only if this not conditional
				// if 'if' inline clause, this occurred during the clause construction phase for that top level "cond" function
				if (!_operator.equals(CalculationOperators.cond)) {
					// dependent code goes before the statements so every column a statement reads
					// is defined ahead of it.
					preStringBuilder.append(resolvedOperand.getDependentSASCode());
					preStringBuilder.append(resolvedOperand.getSASCodeStatements());
				}
			}
			
			// this test is not chained to the ones above, so an ordered-list operand can be
			// handled there and also have its items appended here. its items go through
			// constructCalculationClause, so the code they need is not gathered in
			// preStringBuilder.
			if (operand instanceof CalculationOrderedListOperand) {
				CalculationOrderedListOperand orderedList = (CalculationOrderedListOperand)operand;
				List<OperandInterface> orderedOperandList = orderedList.getOrderedOperandList();
				if (orderedOperandList!=null) {
					for(OperandInterface operandInList : orderedOperandList) {
						if (operandInList instanceof GenericOperand) {
							ResolvedOperand resolvedOperand = ((GenericOperand)operandInList).constructClause(calculationSupportInfo, calculatedColumnsReferredToList);
							resolvedOperands.add(resolvedOperand);
						}

						if (operandInList instanceof CalculationOperandInterface) {
							// get temporary work column name to be used to store the result of the subexpression calculation
							// it must be unique to the instance of this calculation because it might be used to perform
							// the same operation under the same parent while iterating across groups
							String workColumnName = calculationSupportInfo.getUniqueIdentifierProvider().getUniqueCalcColumnIdentifier(this);
							
							ResolvedOperand resolvedOperand = ((CalculationOperandInterface)operandInList).constructCalculationClause(calculationSupportInfo, calculatedColumnsReferredToList, workColumnName);
							if (resolvedOperand!=null) {
								resolvedOperands.add(resolvedOperand);
							}
						}
					}
				}
			}			
		}

		// a null nested result leaves resolvedOperands shorter than the operand list, which shifts
		// the positions the operator sees.
		ResolvedOperand myResolvedOperand = CalculationOperators.constructCalculationClause(this, resolvedOperands, 
				rootWorkColumnName, calculationSupportInfo.getDataErrorHandler());
	
		// add all sub precedent clauses to resolved operand 
		if (!myResolvedOperand.isConditionalExpression()) {
			myResolvedOperand.setDependentSASCode(preStringBuilder.toString());
		}
		
		// return calculation
		return myResolvedOperand;
	}

	/**
	 * recursively check the sub-calculations to determine if column only works at a tighter interval
	 * @param namedColumnList the current named column list
	 * @return the type of the inner interval or unknown
	 */
	public IntervalType getInnerIntervalOnCalculation(List<NamedColumnInterface> namedColumnList) {
		// by default, the period interval is unknown
		IntervalType currentInterval = IntervalType.unknown;
		
		// determine some operators imply their own interval
		if (_operator instanceof CalculationOperators) {
			// an interval implied by the operator ends the search; nested calculations and data
			// items are consulted only when it is unknown.
			currentInterval = CalculationOperators.getInnerPeriodOnOperator((CalculationOperators)_operator);
		}

		// if we have an inner interval, no need to scan further
		if (currentInterval!=IntervalType.unknown) {
			return currentInterval;
		}
		
		// check all operands -- only check calculation operations and data item column references
		// for generic operands
		for(OperandInterface otherOperand : _operandList) {
			// check subcalculation
			if (otherOperand instanceof CalculationOperation) {
				// the tightest interval found among nested calculations and referenced data items
				// is kept.
				IntervalType operandInnerPeriod = ((CalculationOperation)otherOperand).getInnerIntervalOnCalculation(namedColumnList);
				currentInterval = IntervalType.returnSmallerInterval(currentInterval, operandInnerPeriod);
				continue;
			}
			
			// only GenericCalculationOperand data items count. other operand types and unmatched
			// identifiers leave the interval as it is.
			if (otherOperand instanceof GenericCalculationOperand) {
				GenericCalculationOperand genericCalculationOperand = (GenericCalculationOperand)otherOperand;
				if (genericCalculationOperand.isDataItem()) {
					String dataItemIdentifier = genericCalculationOperand.getDataItemIdentifier();
					NamedColumnInterface namedColumn = NamedColumnUtil.getNamedColumnForIdentifier(dataItemIdentifier, namedColumnList);
					if (namedColumn!=null) {
						IntervalType namedColumnInnerPeriod = namedColumn.getInnerIntervalType();
						currentInterval = IntervalType.returnSmallerInterval(currentInterval, namedColumnInnerPeriod);
					}
				}
			}
		}
		
		// return the interval
		return currentInterval;
	}
	
	/**
	 * recursively check the sub-calculations to determine if column only works at a looser interval
	 * @param namedColumnList the current named column list
	 * @return the type of the outer interval or unknown
	 */
	public IntervalType getOuterIntervalOnCalculation(List<NamedColumnInterface> namedColumnList) {
		// by default, the period interval is unknown
		IntervalType currentInterval = IntervalType.unknown;
		
		// determine some operators imply their own interval
		if (_operator instanceof CalculationOperators) {
			// mirror of the inner interval search, keeping the loosest interval instead.
			currentInterval = CalculationOperators.getOuterPeriodOnOperator((CalculationOperators)_operator);
		}

		// if we have an outer interval, no need to scan further
		if (currentInterval!=IntervalType.unknown) {
			return currentInterval;
		}
		
		// check all operands -- only check calculation operations and data item column references
		// for generic operands
		for(OperandInterface otherOperand : _operandList) {
			// check subcalculation
			if (otherOperand instanceof CalculationOperation) {
				IntervalType operandOuterInterval = ((CalculationOperation)otherOperand).getOuterIntervalOnCalculation(namedColumnList);
				currentInterval = IntervalType.returnLargerInterval(currentInterval, operandOuterInterval);
				continue;
			}
			
			if (otherOperand instanceof GenericCalculationOperand) {
				GenericCalculationOperand genericCalculationOperand = (GenericCalculationOperand)otherOperand;
				if (genericCalculationOperand.isDataItem()) {
					String dataItemIdentifier = genericCalculationOperand.getDataItemIdentifier();
					NamedColumnInterface namedColumn = NamedColumnUtil.getNamedColumnForIdentifier(dataItemIdentifier, namedColumnList);
					if (namedColumn!=null) {
						IntervalType namedColumnOuterPeriod = namedColumn.getOuterIntervalType();
						currentInterval = IntervalType.returnLargerInterval(currentInterval, namedColumnOuterPeriod);
					}
				}
			}
		}
		
		// return the interval
		return currentInterval;		
	}

	/**
	 * construct via factory methods a calculation that returns the data item if it is missing else 1
	 * @param dataItemIdentifier the data item to missing count
	 * @param dataErrorHandler place to report any errors found
	 * @return constructed calculation operation
	 */
	public static CalculationOperation getInstanceForCountAsMissingOrOne(String dataItemIdentifier, DataErrorHandlerInterface dataErrorHandler) {
		// builds cond(ismissing(x), x, 1): a missing x passes through as missing and any other
		// value counts as 1. the operand order is condition, true branch, false branch.
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.cond);
		CalculationOperation isMissingOperation = getInstanceForIsMissing(dataItemIdentifier, dataErrorHandler);
		calculationOperation.addOperand(isMissingOperation);
		GenericOperand identifierReference = GenericCalculationOperand.getIdentifierInstance(dataItemIdentifier, dataErrorHandler);
		calculationOperation.addOperand(identifierReference);
		GenericOperand one = GenericCalculationOperand.getDoubleInstance(1d, dataErrorHandler);
		calculationOperation.addOperand(one);
	
		return calculationOperation;
	}

	/**
	 * get an instance for an operation that returns the value of the element.
	 * @param value input value to be returned by the calculation
	 * @param dataErrorHandler place to report any errors found
	 * @return constructed calculation operation
	 */
	public static CalculationOperation getInstanceForDouble(Double value, DataErrorHandlerInterface dataErrorHandler) {
		// wraps a numeric constant in value() so it can stand where a CalculationOperation is
		// required.
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.value);
		GenericOperand identifierReference = GenericCalculationOperand.getDoubleInstance(value, dataErrorHandler);
		calculationOperation.addOperand(identifierReference);
		return calculationOperation;
	}

	/**
	 * get an instance for an operation that returns the value of the element.
	 * @param dataItemIdentifier input identifier to be returned by the calculation
	 * @param dataErrorHandler place to report any errors found
	 * @return constructed calculation operation
	 */
	public static CalculationOperation getInstanceForDataItem(String dataItemIdentifier, DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.value);
		GenericOperand identifierReference = GenericCalculationOperand.getIdentifierInstance(dataItemIdentifier, dataErrorHandler);
		calculationOperation.addOperand(identifierReference);
		return calculationOperation;
	}	
	
	/**
	 * recursively search this calculation and its subcalculations to determine if the operator is present within any of them
	 * if true, this operation will require a predefined temporary calculation column within the In-LASR calculation clause
	 * @return true once found else false
	 */
	public boolean willNeedTempWorkColumnInLasr() {
		// determine if this calculation will need a temporary by scanning the list of operators
		boolean result = recursivelyCheckForUsesOperator(CalculationOperators.cond);
		result |= recursivelyCheckForUsesOperator(CalculationOperators.condstr);
		
		return result;
	}

	/*
	builds nested conditionals such as:
	cond(and(eq(Region,"North"),in(Device,"Mobile Phone")),-650000000,
	  cond(and(eq(Region,"North"),in(Device,"Tablet")),880000000,
	     -1))
	 */
	
	// to place arguments in order so that first listed returns the requested grouped attribute value analysized by the other results
	public static CalculationOperation getInstanceForCustomGrouping(List<CalculationWithGroupedResult> valuesList, 
			CalculationOperation otherResult, DataErrorHandlerInterface dataErrorHandler) {
		// e.g. entries (g1, r1), (g2, r2) with otherResult o give cond(g1, r1, cond(g2, r2, o)),
		// and the first matching group wins. an empty list returns otherResult itself, and null
		// only when otherResult is null.
		int counter = 0;
		OperandInterface sortCalculation = recursiveGetInstanceForCustomGrouping(valuesList, 
				otherResult, counter, dataErrorHandler);
		if( sortCalculation instanceof CalculationOperation) {
			return (CalculationOperation)sortCalculation;
		} else {
			return null;
		}
	}		
	
	/**
	 * this node is tested first, then nested calculations depth-first, returning at the first
	 * match.
	 */
	private boolean recursivelyCheckForUsesOperator(CalculationOperators operator) {
		boolean result = false;
		
		// check top-level first
		if (EqualsUtil.areEquals(this._operator, operator)) {
			return true;
		}
		
		// scan list of operands looking for another such operation instance
		for(OperandInterface operand : _operandList) {
			if (operand instanceof CalculationOperation) {
				result |= ((CalculationOperation)operand).recursivelyCheckForUsesOperator(operator);
				if (result) {
					return true;
				}
			}
		}
		return result;
	}			

	private static OperandInterface recursiveGetInstanceForCustomGrouping(List<CalculationWithGroupedResult> valuesList, 
			CalculationOperation otherResult, int counter, DataErrorHandlerInterface dataErrorHandler) {
		 // at most 5000 entries are nested; from the 5001st on, the rest are dropped and
		 // otherResult becomes the final else. recursion depth equals the number of entries used,
		 // and each level copies the remaining list, so cost grows with the square of the list
		 // length.
		 if (valuesList.size()!=0 && counter < 5000) {
			 if(valuesList.size()>0) {
				CalculationWithGroupedResult firstValue = valuesList.get(0);
				
				CalculationOperation calculationOperation =
						new CalculationOperation(CalculationOperators.cond);		
				
				calculationOperation.addOperand(firstValue.getGroupCalculation());
				calculationOperation.addOperand(firstValue.getGroupResult());
				counter++;
				
				// process remainder of list.
				List<CalculationWithGroupedResult> copyOfValuesWithoutFirstList = new ArrayList<CalculationWithGroupedResult>();
				copyOfValuesWithoutFirstList.addAll(valuesList);
				copyOfValuesWithoutFirstList.remove(0);
	
				// recursively adds else clause
				OperandInterface remainingOperation =
						recursiveGetInstanceForCustomGrouping(copyOfValuesWithoutFirstList,
								otherResult, counter, dataErrorHandler);
							
				// the nested result is the third operand, the else branch.
				calculationOperation.addOperand(remainingOperation);
				
				// return calculation
				return calculationOperation;
			 } else {
				 return null;
			 }
		 } else {
			 // null case, return otherResult
			return otherResult;
		 }
	}	
	
	public static CalculationOperation getInstanceForStringCompoundColumnWithSeparator(List<String> dataItemIdentifierList, String separator, DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.concatenateWithPadding);
		// a separator follows every identifier, the last one included: identifiers A and B with
		// '|' give concatenateWithPadding(A, '|', B, '|'). an empty list gives the operator with
		// no operands.
		for(int index = 0; index < dataItemIdentifierList.size(); index++) {
			String identifier = dataItemIdentifierList.get(index);
			GenericOperand calculationOperand = GenericCalculationOperand.getIdentifierInstance(identifier, dataErrorHandler);
			// always use the binned form of the column
			calculationOperand.setExplicitlyUseBinnedForm();

			calculationOperation.addOperand(calculationOperand);
			GenericOperand separatorOperand = GenericCalculationOperand.getStringInstance(separator, dataErrorHandler);
			calculationOperation.addOperand(separatorOperand);
		}
		
		// return result
		return calculationOperation;
	}		
	
	/**
	 * like the separator form, but the identifiers are joined back to back.
	 */
	public static CalculationOperation getInstanceForStringCompoundColumnKey(List<String> dataItemIdentifierList, DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.concatenateWithPadding);
		for(String identifier : dataItemIdentifierList) {
			GenericOperand calculationOperand = GenericCalculationOperand.getIdentifierInstance(identifier, dataErrorHandler);
			// always use the binned form of the column
			calculationOperand.setExplicitlyUseBinnedForm();

			calculationOperation.addOperand(calculationOperand);
		}

		// return result
		return calculationOperation;
	}	
	
	 /**
	  * errors go to a DataErrorHandler created here and never reach the caller. e.g. values v0, v1
	  * give cond(eq(x,v0), 0, cond(eq(x,v1), 1, 2)): each value sorts to its list position, and
	  * unmatched values sort last with the list size. an empty list yields a bare constant rather
	  * than a CalculationOperation, so null is returned.
	  */
	 public static CalculationOperation getInstanceForCustomSort(String dataItemIdentifier, List<Object> valuesList) {
			DataErrorHandler dataErrorHandler = new DataErrorHandler();
			int counter = 0;
			OperandInterface sortCalculation = recursiveGetInstanceForCustomSort(dataItemIdentifier, 
					valuesList, counter, dataErrorHandler);
			if( sortCalculation instanceof CalculationOperation) {
				return (CalculationOperation)sortCalculation;
			} else {
				return null;
			}
		}
	
	private static OperandInterface recursiveGetInstanceForCustomSort(String dataItemIdentifier, List<Object> valuesList, int counter, 
			DataErrorHandlerInterface dataErrorHandler) {
		// past 5000 values the remaining ones are dropped, and every unmatched value sorts to
		// 5000.
		if (valuesList.size()!=0 && counter < 5000) {
			if(valuesList.size()>0) {
				Object firstValue = valuesList.get(0);
				
				CalculationOperation calculationOperation =
						new CalculationOperation(CalculationOperators.cond);			
				CalculationOperation equalsOperation = getInstanceForEq(dataItemIdentifier, firstValue, dataErrorHandler);
							
				calculationOperation.addOperand(equalsOperation);
				// the position is read before counter is incremented, so the first value maps to
				// 0.
				Double numberAsDouble = Double.valueOf(counter);
				counter++;
				GenericOperand numberOutput = GenericCalculationOperand.getDoubleInstance(numberAsDouble, dataErrorHandler);
				calculationOperation.addOperand(numberOutput );
						
				// process remainder of list on a copy of the list
				List<Object> copyOfValuesWithoutFirstList = new ArrayList<Object>();
				copyOfValuesWithoutFirstList.addAll(valuesList);
				copyOfValuesWithoutFirstList.remove(0);

				// recursively adds else clause
				OperandInterface remainingOperation =
						recursiveGetInstanceForCustomSort(dataItemIdentifier, copyOfValuesWithoutFirstList, 
								counter, dataErrorHandler);
							
				calculationOperation.addOperand(remainingOperation);
				
				// return calculation
				return calculationOperation;
			} else {
				return null;
			}
		} else {
			// null case, return the number of elements processed
			Double numberAsDouble = Double.valueOf(counter);
			GenericOperand numberOutput = GenericCalculationOperand.getDoubleInstance(numberAsDouble, dataErrorHandler);
			return numberOutput;
		}
	}	

	public static CalculationOperation getInstanceForEq(String dataItemIdentifier, Object value,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.eq);
		GenericOperand calculationOperand = GenericCalculationOperand.getIdentifierInstance(dataItemIdentifier, dataErrorHandler);
		calculationOperation.addOperand(calculationOperand);
		GenericOperand valueOperand = null;
		
		// Double values become numeric constants and Strings become string constants. any other
		// type, Integer and Long included, is compared as its toString text, and null as a single
		// blank.
		if (value instanceof Double) {
			valueOperand = GenericCalculationOperand.getDoubleInstance((Double)value, dataErrorHandler);
		} else if (value instanceof String) {
			valueOperand = GenericCalculationOperand.getStringInstance((String)value, dataErrorHandler);
		} else {
			String unknownType = " ";
			if (value!=null) {
				unknownType =value.toString();
			}
			valueOperand = GenericCalculationOperand.getStringInstance(unknownType, dataErrorHandler);
		}	
		
		calculationOperation.addOperand(valueOperand);
		
		return calculationOperation;
	}
	
	public static CalculationOperation getInstanceForIsMissing(String dataItemIdentifier, 
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.ismissing);
		GenericOperand calculationOperand = GenericCalculationOperand.getIdentifierInstance(dataItemIdentifier, dataErrorHandler);
		calculationOperation.addOperand(calculationOperand);
		return calculationOperation;
	}
	
	public static CalculationOperation getInstanceForPercentOfTotal(String dataItemIdentifier, TotalType totalType,
			DataErrorHandlerInterface dataErrorHandler) {
		// the numerator is always the cell total and only the denominator follows totalType. e.g.
		// a cell of 25 against a column total of 200 gives 0.125.
		OperatorInterface operator = CalculationOperators.div;
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		CalculationOperation calculationNumeratorOperand = getInstanceForAggregatedTotal(dataItemIdentifier, TotalType.cellTotal, dataErrorHandler);
		calculationOperation.addOperand(calculationNumeratorOperand);
		CalculationOperation calculationDenominatorOperand = getInstanceForAggregatedTotal(dataItemIdentifier, totalType, dataErrorHandler);
		calculationOperation.addOperand(calculationDenominatorOperand);
		return calculationOperation;
	}

	public static CalculationOperation getInstanceForIntnxReferencingTodayOrDateOfInterest(CalculationOperation todayOrDateOfInterestCalculation, 
			IntervalType periodInterval, PeriodBoundary periodBoundary, DataErrorHandlerInterface dataErrorHandler) {
		// operands follow the SAS INTNX order of interval, start date, increment and alignment. an
		// increment of 0 aligns within the period that holds the start date.
		OperatorInterface operator = CalculationOperators.intnx;
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		GenericOperand intervalOperand = GenericCalculationOperand.getStringInstance(periodInterval.toString(), dataErrorHandler);
		calculationOperation.addOperand(intervalOperand);
		calculationOperation.addOperand(todayOrDateOfInterestCalculation);
		GenericOperand relativeOffsetOperand = GenericCalculationOperand.getDoubleInstance(0.0, dataErrorHandler);
		calculationOperation.addOperand(relativeOffsetOperand);
		GenericOperand boundaryOperand = GenericCalculationOperand.getStringInstance(periodBoundary.toString(), dataErrorHandler);
		calculationOperation.addOperand(boundaryOperand);
		return calculationOperation;
	}

	public static CalculationOperation getInstanceForIntnxReferencingToday(IntervalType periodInterval, PeriodBoundary periodBoundary, 
			DataErrorHandlerInterface dataErrorHandler) {
		OperatorInterface operator = CalculationOperators.intnx;
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		GenericOperand intervalOperand = GenericCalculationOperand.getStringInstance(periodInterval.toString(), dataErrorHandler);
		calculationOperation.addOperand(intervalOperand);
		CalculationOperation todayOperation = new CalculationOperation(CalculationOperators.today);
		calculationOperation.addOperand(todayOperation);
		GenericOperand relativeOffsetOperand = GenericCalculationOperand.getDoubleInstance(0.0, dataErrorHandler);
		calculationOperation.addOperand(relativeOffsetOperand);
		GenericOperand boundaryOperand = GenericCalculationOperand.getStringInstance(periodBoundary.toString(), dataErrorHandler);
		calculationOperation.addOperand(boundaryOperand);
		return calculationOperation;
	}

	/**
	 * get a calculation that computes intnx() based on arguments passed in
	 * @param referenceDate calculation for the reference date used as the base for the INTNX calculation
	 * @param relativeOffsetOperand calculation for the relative offset value used as the base for the INTNX calculation
	 * @param periodInterval interval type to use for the intnx
	 * @param periodBoundary boundary type to use for the intnx
	 * @param dataErrorHandler place to report any errors
	 * @return operation that the user wanted to match our specification 
	 */
	public static CalculationOperation getInstanceForIntnx(CalculationOperation referenceDate, CalculationOperation relativeOffsetOperand,
			IntervalType periodInterval, PeriodBoundary periodBoundary, DataErrorHandlerInterface dataErrorHandler) {
		OperatorInterface operator = CalculationOperators.intnx;
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		GenericOperand intervalOperand = GenericCalculationOperand.getStringInstance(periodInterval.toString(), dataErrorHandler);
		calculationOperation.addOperand(intervalOperand);
		calculationOperation.addOperand(referenceDate);
		calculationOperation.addOperand(relativeOffsetOperand);
		GenericOperand boundaryOperand = GenericCalculationOperand.getStringInstance(periodBoundary.toString(), dataErrorHandler);
		calculationOperation.addOperand(boundaryOperand);
		return calculationOperation;
	}

	public static CalculationOperation getInstanceForRelativeComparisonToIntnxFromTodayOrDateOfInterest(CalculationOperators operator,
			CalculationOperation dateCalculation, CalculationOperation todayOrDateOfInterest, IntervalType interval, PeriodBoundary periodBoundary,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		calculationOperation.addOperand(dateCalculation);

		CalculationOperation intnxOperation = getInstanceForIntnxReferencingTodayOrDateOfInterest(todayOrDateOfInterest, 
				interval, periodBoundary, dataErrorHandler);

		calculationOperation.addOperand(intnxOperation);
		return calculationOperation;
	}
	
	public static CalculationOperation getInstanceForRelativeComparisonToIntnxFromToday(CalculationOperators operator,
			CalculationOperation dateCalculation, IntervalType interval, PeriodBoundary periodBoundary,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		calculationOperation.addOperand(dateCalculation);
		
		CalculationOperation intnxOperation = getInstanceForIntnxReferencingToday(interval, 
				periodBoundary, dataErrorHandler);
		
		calculationOperation.addOperand(intnxOperation);
		return calculationOperation;
	}

	public static CalculationOperation getInstanceForRelativeComparisonToIntnxFromTodayExternalColumn(CalculationOperators operator,
			String externalReferenceForDateColumn, IntervalType interval, PeriodBoundary periodBoundary,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		GenericOperand calculationOperand = GenericCalculationOperand.getRawIdentifierInstance(externalReferenceForDateColumn, dataErrorHandler);
		calculationOperation.addOperand(calculationOperand);
		
		CalculationOperation intnxOperation = getInstanceForIntnxReferencingToday(interval, 
				periodBoundary, dataErrorHandler);
		
		calculationOperation.addOperand(intnxOperation);
		return calculationOperation;
	}	
	
	/**
	 * construct a comparison calculation that compares a type-matching data item with one computed via intnx() 
	 * @param operator which comparison option (greater than, less than, etc) to use for the comparison
	 * @param calculationWithDateColumn calculation for the dataitem (or created output column) that the date column will be compared with
	 * @param referenceDate calculation for the reference date for the intnx() calculation
	 * @param offset calculation for the relative offset for the intnx() calculation
	 * @param periodInterval interval type to use for the intnx
	 * @param periodBoundary boundary type to use for the intnx
	 * @param dataErrorHandler place to report any errors
	 * @return operation that the user wanted to match our specification 
	 */	
	public static CalculationOperation getInstanceForRelativeComparisonToIntnxWith(CalculationOperators operator,
			CalculationOperation calculationWithDateColumn, CalculationOperation referenceDate, 
			CalculationOperation offset, IntervalType periodInterval, PeriodBoundary periodBoundary,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		calculationOperation.addOperand(calculationWithDateColumn);

		CalculationOperation intnxOperation = getInstanceForIntnx(referenceDate, offset, 
				periodInterval, periodBoundary, dataErrorHandler);

		calculationOperation.addOperand(intnxOperation);
		return calculationOperation;
	}	
	
	public static CalculationOperation getInstanceForRelativeComparison(CalculationOperators operator,
			CalculationOperation calculationWithDateColumn, Double boundaryValue,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		calculationOperation.addOperand(calculationWithDateColumn);

		// boundaryValue must not be null. NaN is written as the missing keyword rather than as a
		// numeric constant.
		if (boundaryValue.isNaN()) {
			CalculationKeywordOperand missing = CalculationKeywordOperand.getMissingInstance();
			calculationOperation.addOperand(missing);
		} else {
			GenericOperand referenceDateOperand = GenericCalculationOperand.getDoubleInstance(boundaryValue, dataErrorHandler);
			calculationOperation.addOperand(referenceDateOperand);
		}
		return calculationOperation;
	}		
	
	public static CalculationOperation getInstanceForMDY(Double referenceMonth, Double referenceDay, 
			Double referenceYear,
			DataErrorHandlerInterface dataErrorHandler) {
		// the operands are created year first but added month, day, year, the argument order MDY
		// expects. only the add order matters.
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.mdy);
		GenericOperand yearOperand = GenericCalculationOperand.getDoubleInstance(referenceYear, dataErrorHandler);
		GenericOperand monthOperand = GenericCalculationOperand.getDoubleInstance(referenceMonth, dataErrorHandler);
		GenericOperand dayOperand = GenericCalculationOperand.getDoubleInstance(referenceDay, dataErrorHandler);
		calculationOperation.addOperand(monthOperand);
		calculationOperation.addOperand(dayOperand);
		calculationOperation.addOperand(yearOperand);
		return calculationOperation;
	}	
	
	public static CalculationOperation getInstanceForDatePartOfDatetimeRaw(String datetimeItemIdentifier,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.datepart);
		GenericOperand calculationOperand = GenericCalculationOperand.getRawIdentifierInstance(datetimeItemIdentifier, dataErrorHandler);
		calculationOperation.addOperand(calculationOperand);
		return calculationOperation;
	}	
	
	public static CalculationOperation getInstanceForRawValue(String dataItemIdentifier,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.value);
		GenericOperand calculationOperand = GenericCalculationOperand.getRawIdentifierInstance(dataItemIdentifier, dataErrorHandler);
		calculationOperation.addOperand(calculationOperand);
		return calculationOperation;
	}	

	/**
	 * get a calculation that returns critical value within a period or no value
	 * if question is not within period, return missing
	 */
	public static CalculationOperation getInstanceForWithinPeriodRelativeToTodayOrDateOfInterest(
			CalculationOperation transactionReferenceDateCalculation,
			CalculationOperation todayOrDayOfInterestCalculation, IntervalType interval,
			DataErrorHandlerInterface dataErrorHandler) {
		// builds cond(and(date >= intnx(interval, ref, 0, beginning), date <= intnx(interval, ref,
		// 0, end)), date, missing): dates inside the reference date's period pass through, and all
		// others become missing. the same date calculation object sits in three places, so an
		// in-place rewrite of it changes all of them.
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.cond);
		CalculationOperation andOperation = new CalculationOperation(CalculationOperators.and);
		calculationOperation.addOperand(andOperation);		
		
		// generate the date comparison to determine if within period or outside of period in andOperation variable 
		// determine if transaction date is within the UI-specified user's time period
		CalculationOperation greaterThanOuterIntervalBeginning = getInstanceForRelativeComparisonToIntnxFromTodayOrDateOfInterest(
				CalculationOperators.ge, transactionReferenceDateCalculation, 
				todayOrDayOfInterestCalculation, 
				interval, PeriodBoundary.beginning,
				dataErrorHandler);
		
		CalculationOperation lessThanInnerIntervalEnd =	getInstanceForRelativeComparisonToIntnxFromTodayOrDateOfInterest(
				CalculationOperators.le, 
				transactionReferenceDateCalculation, 
				todayOrDayOfInterestCalculation, 
				interval, 
				PeriodBoundary.end,
				dataErrorHandler
				);
		
		andOperation.addOperand(greaterThanOuterIntervalBeginning);
		andOperation.addOperand(lessThanInnerIntervalEnd);
		
		// now generate true result - return transaction question 
		calculationOperation.addOperand(transactionReferenceDateCalculation);
		
		// now generate false result - return missing
		CalculationKeywordOperand missing = CalculationKeywordOperand.getMissingInstance();
		calculationOperation.addOperand(missing);
		
		return calculationOperation;
	}
	
	public static CalculationOperation getInstanceForYear(CalculationOperation dateCalculation) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.year);
		calculationOperation.addOperand(dateCalculation);
		return calculationOperation;
	}

	public static CalculationOperation getInstanceForQuarterToMonth(CalculationOperation dateCalculation) {
		// builds ((qtr(date) - 1) * 3) + 1, the first month of the date's quarter, so quarter 3
		// gives 7. the constant 1 is one object used in two places, and its error handler is
		// created here.
		CalculationOperation outerPlusOneCalculation = new CalculationOperation(CalculationOperators.plus);
		CalculationOperation timesThreeCalculation = new CalculationOperation(CalculationOperators.times);
		CalculationOperation minusOneCalculation = new CalculationOperation(CalculationOperators.minus);
		CalculationOperation quarterCalculation = new CalculationOperation(CalculationOperators.qtr);
		quarterCalculation.addOperand(dateCalculation);
		minusOneCalculation.addOperand(quarterCalculation);
		CalculationOperation oneCalculation = getInstanceForDouble(1d, new DataErrorHandler());
		minusOneCalculation.addOperand(oneCalculation);
		CalculationOperation threeCalculation = getInstanceForDouble(3d, new DataErrorHandler());
		timesThreeCalculation.addOperand(minusOneCalculation);
		timesThreeCalculation.addOperand(threeCalculation);
		outerPlusOneCalculation.addOperand(timesThreeCalculation);
		outerPlusOneCalculation.addOperand(oneCalculation);
		return outerPlusOneCalculation;
		
	}	
	
	public static CalculationOperation getInstanceForMonth(CalculationOperation dateCalculation) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.month);
		calculationOperation.addOperand(dateCalculation);
		return calculationOperation;
	}	

	public static CalculationOperation getInstanceForDayOfMonth(CalculationOperation dateCalculation) {
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.dom);
		calculationOperation.addOperand(dateCalculation);
		return calculationOperation;
	}	
	
	public static CalculationOperation getDifferenceFromDateToStartOfPeriodCalculation(
			CalculationOperation dateCalculation,
			IntervalType innerInterval, DataErrorHandlerInterface dataErrorHandler) {
		// builds date - intnx(interval, date, 0, beginning), the distance from the start of the
		// date's period. a date on the first day of its period gives 0; for a SAS date value with
		// a monthly interval, the 15th gives 14.
		CalculationOperation minusOperation =  new CalculationOperation(CalculationOperators.minus);
		minusOperation.addOperand(dateCalculation);
		
		CalculationOperation intnxOperation =  new CalculationOperation(CalculationOperators.intnx);
		GenericOperand intervalOperand = GenericCalculationOperand.getStringInstance(innerInterval.toString(), dataErrorHandler);
		intnxOperation.addOperand(intervalOperand);
		intnxOperation.addOperand(dateCalculation);
		GenericOperand relativeOffsetOperand = GenericCalculationOperand.getDoubleInstance(0.0, dataErrorHandler);
		intnxOperation.addOperand(relativeOffsetOperand);
		GenericOperand boundaryOperand = GenericCalculationOperand.getStringInstance(PeriodBoundary.beginning.toString(), dataErrorHandler);
		intnxOperation.addOperand(boundaryOperand);
		
		minusOperation.addOperand(intnxOperation);		
	
		return minusOperation;
	}	
	
	public static CalculationOperation getConditionByType(boolean isDataItemString) {
		CalculationOperation condOperation = null;
		// string results need condstr; numeric results use cond.
		if (isDataItemString) {
			condOperation = new CalculationOperation(CalculationOperators.condstr);
		} else {
			condOperation = new CalculationOperation(CalculationOperators.cond);
		}	
		return condOperation;
	}
	
	// cumulative period with partial period only for endpoint with inner loop aligned on outer loop
	public static CalculationOperation getInstanceForCumulativePeriodWithPartialPeriodOnlyLastPartial(boolean isDataItemString,
			CalculationOperation calculationWithDateColumn, CalculationOperation calculationWithUpperBound, 
			CalculationOperation inPeriodCalculation,
			CalculationOperation outOfPeriodCalculation, 
			CalculationOperation referenceDate, IntervalType innerInterval, IntervalType outerInterval, 
    		CalculationOperation innerIntervalOffset,
    		CalculationOperation outerIntervalOffset,
			DataErrorHandlerInterface dataErrorHandler) {
		
		// the condition is: date >= start of the outer period at outerIntervalOffset, date <= end
		// of the inner period at innerIntervalOffset, and date <= the same day of the outer period
		// for the upper bound. the upper bound is shifted by outerIntervalOffset alone, with no
		// intck correction as in getInstanceForCumulativePeriodWithPartialPeriod.
		CalculationOperation condOperation = getConditionByType(isDataItemString);
				
		CalculationOperation andOperation = new CalculationOperation(CalculationOperators.and);

		condOperation.addOperand(andOperation);

		// generate the date comparison based on outer interval - this one is fully inclusive
		CalculationOperation greaterThanOuterIntervalBeginning = getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.ge, 
				calculationWithDateColumn, referenceDate, outerIntervalOffset, outerInterval, PeriodBoundary.beginning, dataErrorHandler);

		// generate the date comparison based ONLY on inner interval
		CalculationOperation lessThanInnerIntervalEnd =	getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.le, 
				calculationWithDateColumn, referenceDate, innerIntervalOffset, innerInterval, PeriodBoundary.end, dataErrorHandler);
		
		andOperation.addOperand(greaterThanOuterIntervalBeginning);
		andOperation.addOperand(lessThanInnerIntervalEnd);
		
		// also check that the date is not past the same day of the upper bound
		CalculationOperation lessThanOrEqualCalculation = new CalculationOperation(CalculationOperators.le);
		lessThanOrEqualCalculation.addOperand(calculationWithDateColumn);
		// get same day in outer interval for the upper bound date
		CalculationOperation sameDayCalculation = getInstanceForIntnx(calculationWithUpperBound, outerIntervalOffset, 
				outerInterval, PeriodBoundary.sameday, dataErrorHandler);
		lessThanOrEqualCalculation.addOperand(sameDayCalculation);
		andOperation.addOperand(lessThanOrEqualCalculation);
		
		// add true and false cases
		condOperation.addOperand(inPeriodCalculation);
		condOperation.addOperand(outOfPeriodCalculation);
		
		return condOperation;
	}
	
	public static CalculationOperation getInstanceForAllTimeMonthFromDate(CalculationOperation date, DataErrorHandlerInterface dataErrorHandler) {
		// builds year * 12 + (month - 1), a month count that rises by exactly 1 across a year end:
		// December of year Y gives 12Y + 11 and January of Y+1 gives 12Y + 12. the same date
		// object is referenced twice.
		CalculationOperation baseYear = new CalculationOperation(CalculationOperators.year);
		baseYear.addOperand(date);
		CalculationOperation twelve = getInstanceForDouble(12.0, dataErrorHandler);
		CalculationOperation baseYearToMonth = new CalculationOperation(CalculationOperators.times);
		baseYearToMonth.addOperand(baseYear);
		baseYearToMonth.addOperand(twelve);
		
		CalculationOperation baseMonth = new CalculationOperation(CalculationOperators.month);
		baseMonth.addOperand(date);
		CalculationOperation one = getInstanceForDouble(1.0, dataErrorHandler);
		CalculationOperation adjustedMonth = new CalculationOperation(CalculationOperators.minus);
		adjustedMonth.addOperand(baseMonth);
		adjustedMonth.addOperand(one);

		CalculationOperation result = new CalculationOperation(CalculationOperators.plus);
		result.addOperand(baseYearToMonth);
		result.addOperand(adjustedMonth);
		
		return result;
	}
	
	public static CalculationOperation getInstanceForAllTimeQuarterFromDate(CalculationOperation date, DataErrorHandlerInterface dataErrorHandler) {
		// builds year * 4 + (qtr - 1), a running quarter count, so the third quarter of year Y
		// gives 4Y + 2.
		CalculationOperation baseYear = new CalculationOperation(CalculationOperators.year);
		baseYear.addOperand(date);
		CalculationOperation four = getInstanceForDouble(4.0, dataErrorHandler);
		CalculationOperation baseYearToMonth = new CalculationOperation(CalculationOperators.times);
		baseYearToMonth.addOperand(baseYear);
		baseYearToMonth.addOperand(four);
		
		CalculationOperation baseQuarter = new CalculationOperation(CalculationOperators.qtr);
		baseQuarter.addOperand(date);
		CalculationOperation one = getInstanceForDouble(1.0, dataErrorHandler);
		CalculationOperation adjustedQuarter = new CalculationOperation(CalculationOperators.minus);
		adjustedQuarter.addOperand(baseQuarter);
		adjustedQuarter.addOperand(one);

		CalculationOperation result = new CalculationOperation(CalculationOperators.plus);
		result.addOperand(baseYearToMonth);
		result.addOperand(adjustedQuarter);
		
		return result;
	}

	public static CalculationOperation getInstanceForAllTimeYearFromDate(CalculationOperation date, 
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation result = new CalculationOperation(CalculationOperators.year);
		result.addOperand(date);
		return result;
	}	
	
	public static CalculationOperation getInstanceForAdjustedOuterIntervalForPartial(
			CalculationOperation outerIntervalOffset,
			IntervalType outerInterval, 
			CalculationOperation calculationWithUpperBound,
			CalculationOperation referenceDate,			
			DataErrorHandlerInterface dataErrorHandler) {
		// builds offset + intck(interval, upperBound, referenceDate), so intnx(interval,
		// upperBound, result, sameday) moves the upper bound into the period chosen by offset
		// while it keeps its position inside the period. e.g. with a yearly interval, an upper
		// bound one year before the reference date and offset 0, intck gives 1 and the cut-off
		// becomes the same day in the reference year. offset -1 gives 0 and leaves the upper bound
		// where it is.
		CalculationOperation result = new CalculationOperation(CalculationOperators.plus);
		result.addOperand(outerIntervalOffset);
		CalculationOperation intck = new CalculationOperation(CalculationOperators.intck);
		GenericOperand intervalOperand = GenericCalculationOperand.getStringInstance(outerInterval.toString(), dataErrorHandler);
		intck.addOperand(intervalOperand);
		intck.addOperand(calculationWithUpperBound);
		intck.addOperand(referenceDate);		
		result.addOperand(intck);
		return result;
	}
	
	// cumulative period with partial period only for endpoint
	public static CalculationOperation getInstanceForCumulativePeriodWithPartialPeriod(boolean isDataItemString,
			CalculationOperation calculationWithDateColumn, CalculationOperation calculationWithUpperBound, 
			CalculationOperation inPeriodCalculation,
			CalculationOperation outOfPeriodCalculation, 
			CalculationOperation referenceDate, IntervalType innerInterval, IntervalType outerInterval, 
    		CalculationOperation innerIntervalOffset,
    		CalculationOperation outerIntervalOffset,    		
			DataErrorHandlerInterface dataErrorHandler) {
		
		CalculationOperation condOperation = getConditionByType(isDataItemString);
				
		CalculationOperation andOperation = new CalculationOperation(CalculationOperators.and);

		condOperation.addOperand(andOperation);

		// generate the date comparison based on outer interval - this one is fully inclusive
		CalculationOperation greaterThanOuterIntervalBeginning = getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.ge, 
				calculationWithDateColumn, referenceDate, outerIntervalOffset, outerInterval, PeriodBoundary.beginning, dataErrorHandler);

		// generate the date comparison based ONLY on inner interval
		CalculationOperation lessThanInnerIntervalEnd =	getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.le, 
				calculationWithDateColumn, referenceDate, innerIntervalOffset, innerInterval, PeriodBoundary.end, dataErrorHandler);
		
		andOperation.addOperand(greaterThanOuterIntervalBeginning);
		andOperation.addOperand(lessThanInnerIntervalEnd);
		
		// also check that the date is not past the same day of the upper bound
		CalculationOperation lessThanOrEqualCalculation = new CalculationOperation(CalculationOperators.le);
		lessThanOrEqualCalculation.addOperand(calculationWithDateColumn);
		
		// outerintervaloffset = outerintervaloffset + intck(interval, calculationwithupperbound, referencedate)
		CalculationOperation adjustedOuterIntervalOffset = getInstanceForAdjustedOuterIntervalForPartial(outerIntervalOffset,
				outerInterval, calculationWithUpperBound,
				referenceDate, dataErrorHandler);
		
		// the same-day cut-off uses the adjusted offset so the partial limit lands in the outer
		// period picked by outerIntervalOffset.
		CalculationOperation sameDayCalculation = getInstanceForIntnx(calculationWithUpperBound, adjustedOuterIntervalOffset,
				outerInterval, PeriodBoundary.sameday, dataErrorHandler);
		
		lessThanOrEqualCalculation.addOperand(sameDayCalculation);
		andOperation.addOperand(lessThanOrEqualCalculation);
		
		// add true and false cases
		condOperation.addOperand(inPeriodCalculation);
		condOperation.addOperand(outOfPeriodCalculation);
		
		return condOperation;
	}

	public static CalculationOperation getInstanceForOuterIntervalBoundFilter(
			CalculationOperation calculationWithDateColumn, 
			CalculationOperation referenceDate, 
			IntervalType outerInterval,
    		CalculationOperation outerIntervalOffset,    		
			DataErrorHandlerInterface dataErrorHandler) {
		// both ends are inclusive: the date must fall from the beginning through the end of the
		// outer period at outerIntervalOffset.
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.and);
		// generate the date comparison based on outer interval
		CalculationOperation greaterThanOuterIntervalBeginning = getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.ge, 
				calculationWithDateColumn, referenceDate, outerIntervalOffset, outerInterval, PeriodBoundary.beginning, dataErrorHandler);
		
		CalculationOperation lessThanOuterIntervalEnd =	getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.le, 
				calculationWithDateColumn, referenceDate, outerIntervalOffset, outerInterval, PeriodBoundary.end, dataErrorHandler);		
		calculationOperation.addOperand(greaterThanOuterIntervalBeginning);
		calculationOperation.addOperand(lessThanOuterIntervalEnd);		
		
		return calculationOperation;
	}

	public static CalculationOperation getInstanceForRelativePartialPeriod(boolean isDataItemString,
			CalculationOperation calculationWithDateColumn, CalculationOperation calculationWithUpperBound, 
			CalculationOperation inPeriodCalculation,
			CalculationOperation outOfPeriodCalculation, 
			CalculationOperation referenceDate, IntervalType innerInterval,
    		CalculationOperation innerIntervalOffset,
			DataErrorHandlerInterface dataErrorHandler) {

		CalculationOperation condOperation = getConditionByType(isDataItemString);
		CalculationOperation andOperation = new CalculationOperation(CalculationOperators.and);
		condOperation.addOperand(andOperation);		
		
		CalculationOperation innerIntervalBoundCalculation = getInstanceForInnerIntervalBoundFilter(calculationWithDateColumn, 
				referenceDate, innerInterval, innerIntervalOffset, dataErrorHandler);
		andOperation.addOperand(innerIntervalBoundCalculation);
		
		// generate <= date for dataitem/question date within andoperation
		CalculationOperation lessThanOrEqualCalculation = new CalculationOperation(CalculationOperators.le);
		lessThanOrEqualCalculation.addOperand(calculationWithDateColumn);
		// get same day in inner interval for the upper bound date
		CalculationOperation adjustedOuterIntervalOffset = getInstanceForAdjustedOuterIntervalForPartial(innerIntervalOffset,
				innerInterval, calculationWithUpperBound,
				referenceDate, dataErrorHandler);
		CalculationOperation sameDayCalculation = getInstanceForIntnx(calculationWithUpperBound, 
				adjustedOuterIntervalOffset,
				innerInterval, PeriodBoundary.sameday, dataErrorHandler);
		lessThanOrEqualCalculation.addOperand(sameDayCalculation);

		andOperation.addOperand(lessThanOrEqualCalculation);

		condOperation.addOperand(inPeriodCalculation);
		condOperation.addOperand(outOfPeriodCalculation);
		return condOperation;
	}

	public static CalculationOperation getInstanceForInnerIntervalBoundFilter(CalculationOperation calculationWithDateColumn, 
			CalculationOperation referenceDate, IntervalType innerInterval,
    		CalculationOperation innerIntervalOffset,
    		DataErrorHandlerInterface dataErrorHandler) {
		// both ends are inclusive, using the inner interval at innerIntervalOffset.
		CalculationOperation calculationOperation = new CalculationOperation(CalculationOperators.and);

		CalculationOperation greaterThanInnerIntervalBeginning = getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.ge, 
				calculationWithDateColumn, referenceDate, innerIntervalOffset, innerInterval, PeriodBoundary.beginning, dataErrorHandler);

		CalculationOperation lessThanInnerIntervalEnd =	getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.le, 
				calculationWithDateColumn, referenceDate, innerIntervalOffset, innerInterval, PeriodBoundary.end, dataErrorHandler);
		
		calculationOperation.addOperand(greaterThanInnerIntervalBeginning);
		calculationOperation.addOperand(lessThanInnerIntervalEnd);
		
		return calculationOperation;
	}	
	
	/**
	 * construct a period calculation that computes the in period value if the passed in boundary calculation holds
	 * else the out of period value
	 * @param isDataItemString code type of code to generate
	 * @param boundaryCalculation boolean calculation that indicates boundary times relative to the user's dashboard reference date
	 * @param inPeriodCalculation place holder calculation var that calculates for the in period case
	 * @param outOfPeriodCalculation place holder calculation var that calculates for the outside of period case
	 * @return cond() operation
	 */
	public static CalculationOperation getInstanceForRelativePeriodGivenBoundaryCalculation(boolean isDataItemString,
			CalculationOperation boundaryCalculation,
			CalculationOperation inPeriodCalculation,
			CalculationOperation outOfPeriodCalculation) {
		CalculationOperation calculationOperation = getConditionByType(isDataItemString);
		CalculationOperation andOperation = new CalculationOperation(CalculationOperators.and);
		andOperation.addOperand(boundaryCalculation);
		
		calculationOperation.addOperand(andOperation);
		calculationOperation.addOperand(inPeriodCalculation);
		calculationOperation.addOperand(outOfPeriodCalculation);
		return calculationOperation;
	}		
	
	public static CalculationOperation getInstanceForRelativePeriodWithOuterIntervalBoundFilter(boolean isDataItemString,
			CalculationOperation calculationWithDateColumn, 
			CalculationOperation inPeriodCalculation,
			CalculationOperation outOfPeriodCalculation, 
			CalculationOperation referenceDate, IntervalType innerInterval,
			IntervalType outerInterval, 
			CalculationOperation innerIntervalOffset,
    		CalculationOperation outerIntervalOffset,
    		DataErrorHandlerInterface dataErrorHandler) {

		// the condition is and(inner bounds, outer bounds), each itself an and(), so a date must
		// lie within both periods.
		CalculationOperation boundaryCalculation = new CalculationOperation(CalculationOperators.and);
		CalculationOperation innerIntervalBoundCalculation = getInstanceForInnerIntervalBoundFilter(calculationWithDateColumn, 
				referenceDate, innerInterval, innerIntervalOffset, dataErrorHandler);
		CalculationOperation outerIntervalBoundCalculation = getInstanceForOuterIntervalBoundFilter(calculationWithDateColumn, 
				referenceDate, outerInterval, outerIntervalOffset, dataErrorHandler);
		boundaryCalculation.addOperand(innerIntervalBoundCalculation);
		boundaryCalculation.addOperand(outerIntervalBoundCalculation);
		
		return getInstanceForRelativePeriodGivenBoundaryCalculation(isDataItemString,
				boundaryCalculation, inPeriodCalculation, outOfPeriodCalculation);
	}	
	
	public static CalculationOperation getInstanceForRelativePeriodWithOuterIntervalBoundFilterAndPartialPeriod(boolean isDataItemString,
			CalculationOperation calculationWithDateColumn, 
			CalculationOperation calculationForPartialDateUpperBound, 
			CalculationOperation inPeriodCalculation,
			CalculationOperation outOfPeriodCalculation, 
			CalculationOperation referenceDate, IntervalType innerInterval,
			IntervalType outerInterval, 
			CalculationOperation innerIntervalOffset,
    		CalculationOperation outerIntervalOffset,
    		DataErrorHandlerInterface dataErrorHandler) {

		// adds a third condition to the inner and outer bounds: the date must not pass the same
		// day of the adjusted partial upper bound.
		CalculationOperation boundaryCalculation = new CalculationOperation(CalculationOperators.and);
		CalculationOperation innerIntervalBoundCalculation = getInstanceForInnerIntervalBoundFilter(calculationWithDateColumn, 
				referenceDate, innerInterval, innerIntervalOffset, dataErrorHandler);
		CalculationOperation outerIntervalBoundCalculation = getInstanceForOuterIntervalBoundFilter(calculationWithDateColumn, 
				referenceDate, outerInterval, outerIntervalOffset, dataErrorHandler);
		boundaryCalculation.addOperand(innerIntervalBoundCalculation);
		boundaryCalculation.addOperand(outerIntervalBoundCalculation);		
		
		// generate <= date for dataitem/question date within andoperation
		CalculationOperation lessThanOrEqualCalculation = new CalculationOperation(CalculationOperators.le);
		lessThanOrEqualCalculation.addOperand(calculationWithDateColumn);
		// get same day in outer interval for the partial upper bound date
		CalculationOperation adjustedOuterIntervalOffset = getInstanceForAdjustedOuterIntervalForPartial(outerIntervalOffset,
				outerInterval, calculationForPartialDateUpperBound,
				referenceDate, dataErrorHandler);
		CalculationOperation sameDayCalculation = getInstanceForIntnx(calculationForPartialDateUpperBound, 
				adjustedOuterIntervalOffset,
				outerInterval, PeriodBoundary.sameday, dataErrorHandler);
		lessThanOrEqualCalculation.addOperand(sameDayCalculation);		

		boundaryCalculation.addOperand(lessThanOrEqualCalculation);		
		
		return getInstanceForRelativePeriodGivenBoundaryCalculation(isDataItemString, boundaryCalculation,
				inPeriodCalculation, outOfPeriodCalculation);
	}		
	
	public static CalculationOperation getInstanceForRelativePeriod(boolean isDataItemString,
			CalculationOperation calculationWithDateColumn, 
			CalculationOperation inPeriodCalculation,
			CalculationOperation outOfPeriodCalculation, 
			CalculationOperation referenceDate, IntervalType innerInterval,
    		CalculationOperation intervalOffset,
			DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation innerIntervalBoundCalculation = getInstanceForInnerIntervalBoundFilter(calculationWithDateColumn, 
				referenceDate, innerInterval, intervalOffset, dataErrorHandler);
		return getInstanceForRelativePeriodGivenBoundaryCalculation(isDataItemString,
				innerIntervalBoundCalculation, inPeriodCalculation, outOfPeriodCalculation);
	}

	public static CalculationOperation getInstanceForCumulativePeriod(boolean isDataItemString,
			CalculationOperation calculationWithDateColumn, 
			CalculationOperation inPeriodCalculation, CalculationOperation outOfPeriodCalculation, 
			CalculationOperation referenceDate, IntervalType outerInterval, IntervalType innerInterval, 
			CalculationOperation outerIntervalOffset,
    		CalculationOperation innerIntervalOffset,
			DataErrorHandlerInterface dataErrorHandler) {
		
		// the interval and offset parameters come outer first here, the reverse of the other
		// cumulative factories, and callers must match this order.
		CalculationOperation calculationOperation = getConditionByType(isDataItemString);

		CalculationOperation andOperation = new CalculationOperation(CalculationOperators.and);

		// generate the date comparison based on outer interval
		CalculationOperation greaterThanOuterIntervalBeginning = getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.ge, 
				calculationWithDateColumn, referenceDate, outerIntervalOffset, outerInterval, PeriodBoundary.beginning, dataErrorHandler);

		// generate the date comparison based ONLY on inner interval
		CalculationOperation lessThanInnerIntervalEnd =	getInstanceForRelativeComparisonToIntnxWith(CalculationOperators.le, 
				calculationWithDateColumn, referenceDate, innerIntervalOffset, innerInterval, PeriodBoundary.end, dataErrorHandler);
		
		andOperation.addOperand(greaterThanOuterIntervalBeginning);
		andOperation.addOperand(lessThanInnerIntervalEnd);
		
		calculationOperation.addOperand(andOperation);

		// generate true result from argument
		calculationOperation.addOperand(inPeriodCalculation);
		
		// generate false result from argument
		calculationOperation.addOperand(outOfPeriodCalculation);
		
		// return result
		return calculationOperation;
	}
	
	public static CalculationOperation getInstanceForAggregatablePercentOfTotal(String dataItemIdentifier, TotalType totalType,
			DataErrorHandlerInterface dataErrorHandler) {
		OperatorInterface operator = CalculationOperators.div;
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		CalculationOperation calculationNumeratorOperand = getInstanceForAggregatedTotal(dataItemIdentifier, TotalType.cellTotal, dataErrorHandler);
		calculationOperation.addOperand(calculationNumeratorOperand);
		GenericOperand calculationDenominatorOperand = GenericCalculationOperand.getDoubleInstance(1D, dataErrorHandler);
		calculationOperation.addOperand(calculationDenominatorOperand);
		return calculationOperation;
	}

	public static CalculationOperation getInstanceForAggregatedTotal(String dataItemIdentifier, TotalType totalType,
			DataErrorHandlerInterface dataErrorHandler) {
		OperatorInterface operator;
		// any total type not listed, cellTotal included, maps to aggregatedCellTotal.
		switch(totalType) {
			case columnSubtotal:
				operator = CalculationOperators.aggregatedColumnSubtotal;
				break;
			case rowSubtotal:
				operator = CalculationOperators.aggregatedRowSubtotal;
				break;
			case columnTotal:
				operator = CalculationOperators.aggregatedColumnTotal;
				break;
			case rowTotal:
				operator = CalculationOperators.aggregatedRowTotal;
				break;
			case grandTotal:
				operator = CalculationOperators.aggregatedGrandTotal;
				break;
			case cellTotal:
			default:
				operator = CalculationOperators.aggregatedCellTotal;
				break;
		}
		CalculationOperation calculationOperation = new CalculationOperation(operator);
		GenericOperand calculationOperand = GenericCalculationOperand.getIdentifierInstance(dataItemIdentifier, dataErrorHandler);
		calculationOperation.addOperand(calculationOperand);
		return calculationOperation;
	}	
	
	@Override
	public boolean areWeAnAggregatedOperation() {
		// only the cell total counts; grand, row and column totals answer false.
		if (EqualsUtil.areEquals(_operator, CalculationOperators.aggregatedCellTotal)) {
			return true;
		}
		return false;
	}

	/**
	 * recursively check if this calculation and all sub operations output a character column instead of a numeric column
	 * @param namedColumnList list of columns where referencedIdentifier must resolve to be considered a character output
	 * @return true if any check turns up evidence that this must be a character column
	 */
	public boolean outputsCharacterColumnRecursive(List<NamedColumnInterface> namedColumnList) {
		boolean result = false;
		boolean resolved = false;
		
		// determine some operators imply their own column type
		if (_operator instanceof CalculationOperators) {
			CalculationOperators operator = (CalculationOperators)_operator;
			ExpressionOutputType expressionOutputType = operator.getExpressionOutputType();
			// an operator with a declared output type decides outright; only undeclared types fall
			// through to the operands.
			switch(expressionOutputType) {
				case string:
					result = true;
					resolved = true;
					break;
					
				case numeric:
					result = false;
					resolved = true;
					break;
					
				case bool:
					result = false;
					resolved = true;
					break;
				
				default:
					// not resolved yet, determine by our arguments -- see below
					resolved = false;
					break;
			}
		}
		
		// if we have not found a resolution yet via the return type
		if (!resolved) {
			// check any non calculation operations first
			for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
				OperandInterface operand = _operandList.get(operandIndex);
				if (operand instanceof GenericCalculationOperand) {
					GenericCalculationOperand genericOperand = (GenericCalculationOperand)operand;
					if (genericOperand.isDataItemIdentifier()) {
						String referencedDataItemIdentifier = genericOperand.getDataItemIdentifier();
						NamedColumnInterface namedColumn = CollectionUtil.getNamedColumn(referencedDataItemIdentifier, namedColumnList);
						if (namedColumn!=null) {
							if (namedColumn instanceof MeasureColumn) {
								result = false;
								resolved = true;
							}
							if (namedColumn instanceof CategoryColumn) {
								result = !((CategoryColumn)namedColumn).isNumericOrTimeBased();
								resolved = true;
							}
						}
					}
					// check for constants too
					if (genericOperand.isNumericConstant()) {
						result = false;
						resolved = true;
					}
					if (genericOperand.isStringConstant()) {
						result = true;
						resolved = true;
					}
				}
			}
		}

		// if we have not found a resolution yet, go recursive
		if (!resolved) {
			// check all calculation operations for this result too
			for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
				// reached only when neither the operator nor any plain operand resolved; any
				// nested calculation that yields character makes the whole result character.
				OperandInterface operand = _operandList.get(operandIndex);
				if (operand instanceof CalculationOperation) {
					CalculationOperation calculationOperation = (CalculationOperation)operand;
					boolean outputsCharacterInOperand = calculationOperation.outputsCharacterColumnRecursive(namedColumnList);
					result |= outputsCharacterInOperand;
				}
			}
		}			
		
		// return result
		return result;
	}
	
	/**
	 * return true if it seems to be referencing a character column.
	 * @param namedColumnList list of columns where referencedIdentifier must resolve to be considered a character reference
	 * @return true if a character column identifier was located within this calculation  
	 */
	public boolean refersToCharacterColumn(List<NamedColumnInterface> namedColumnList) {
		boolean result = false;
		String referencedCharacterColumnIdentifier = getFirstReferencedCharacterColumn(namedColumnList);
		if (referencedCharacterColumnIdentifier!=null) {
			result = true;
		}
		return result;
	}

	/**
	 * return identifier of first character column if it seems to be referencing a character column.
	 * @param namedColumnList list of columns where referencedIdentifier must resolve to be considered a character reference
	 * @return identifier of the first referenced character column or null if none
	 */
	public String getFirstReferencedCharacterColumn(List<NamedColumnInterface> namedColumnList) {
		// check for data item references within this calculation first
		List<ReferencedDataItem> referencedDataItemIdentifierList = super.getReferencedDataItemIdentifiers(false);
		// only CategoryColumns with data type "character" count. measures and unmatched
		// identifiers are skipped, and the first hit in the order returned by the base class wins.
		for(ReferencedDataItem referencedDataItem : referencedDataItemIdentifierList) {
			String referencedDataItemIdentifier = referencedDataItem.getIdentifier();
			NamedColumnInterface namedColumn = CollectionUtil.getNamedColumn(referencedDataItemIdentifier, namedColumnList);
			if (namedColumn!=null && namedColumn instanceof CategoryColumn) {
				CategoryColumn categoryColumn = (CategoryColumn)namedColumn;
				if (EqualsUtil.areEquals(categoryColumn.getDataType(), "character")) {
					return referencedDataItemIdentifier;
				}
			}
		}
		
		return null;
	}	

	/**
	 * recursive routine to count conditionals in calculation to determine need for custom code for tracking OVER
	 * @param depth depth of recursion 
	 * @return number of nested conditionals
	 */
	public int getNestedConditionalCount(int depth) {
		// counts every cond and condstr node in the tree, e.g. cond(x, cond(y, a, b), c) gives 2.
		// depth is passed down but does not change the count.
		int counter = 0;
		
		if (EqualsUtil.areEquals(_operator, CalculationOperators.cond) ||
			EqualsUtil.areEquals(_operator, CalculationOperators.condstr)) {
			counter++;
		}
		depth++;
		
		// visit sub operations
		for(OperandInterface operand : _operandList) {
			if (operand instanceof CalculationOperation) {
				CalculationOperation calculationOperation = (CalculationOperation)operand;
				counter += calculationOperation.getNestedConditionalCount(depth);
			}
		}
		
		return counter;
	}
	
	/**
	 * recursive method that detects work necessary to rebuild a calculation to be able to inline a nested conditional.
	 * @param replacementOperand work column to use as replacement for the nested conditional.
	 * @param depth depth of recursion - ensures that we do not try to replace an apparently ideal conditional before looking at children
	 * @return the first nested conditional extracted from a calculation, or null if no conditional extracted.
	 * it has been extracted out of the top-level calculation.
	 */
	public CalculationOperation extractNestedConditionalRecursively(OperandInterface replacementOperand, int depth) {
		// one call extracts at most one conditional and returns it, and replacementOperand takes
		// its place in the parent. children are searched first, so the deepest conditional comes
		// out before any that contain it. e.g. plus(cond(a,b,c), 1) called with depth 0 returns
		// cond(a,b,c) and leaves plus(R, 1), and a further call returns null.
		boolean foundOneToExtract = false;
		int extractionIndex = 0;

		// callers start at 0, so depth is 1 only for the node the caller invoked; the whole-node
		// extraction below depends on that.
		depth++;
		
		// first, check all sub operations to see if there are any nested conditionals to extract
		for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
			OperandInterface operand = _operandList.get(operandIndex);
			if (operand instanceof CalculationOperation) {
				CalculationOperation calculationOperation = (CalculationOperation)operand;
				CalculationOperation nestedConditional = calculationOperation.extractNestedConditionalRecursively(replacementOperand, depth);
				if (nestedConditional!=null) {
					return nestedConditional;
				}
			}
		}

		// scan through the list of operands, checking to see if one of the nested functions is a cond/condstr
		for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
			OperandInterface operand = _operandList.get(operandIndex);
			if (operand instanceof CalculationOperation) {
				CalculationOperation calculationOperation = (CalculationOperation)operand;
				if (calculationOperation.usesOperator(CalculationOperators.cond) ||
					calculationOperation.usesOperator(CalculationOperators.condstr)) {
					// there is no break, so with several conditional operands the last one in list
					// order is extracted first.
					foundOneToExtract = true;
					extractionIndex = operandIndex;
				}
			}
		}
		
		// if we found a sub cond or condstr nested expression to extract
		if (foundOneToExtract) {
			// pull the nested operation out of our list of operands to be processed and return it to caller
			OperandInterface nestedConditional = _operandList.get(extractionIndex);

			if (nestedConditional instanceof CalculationOperation) {				
				// build new list of operands so that operator is operating against defined column
				List<OperandInterface> newOperandList = new ArrayList<OperandInterface>();
				for(int index=0; index<_operandList.size(); index++) {
					if (index==extractionIndex) {
						newOperandList.add(replacementOperand);
					} else {
						newOperandList.add(_operandList.get(index));
					}
				}
				_operandList = newOperandList;

				return (CalculationOperation)nestedConditional;
			}
		}
		
		// check for and perform rectification of top level cond or condstr that is at the top level 
		// of a calculation built strictly for this command and handle any resulting extraction.
		boolean operatorIsConditional = false;
		operatorIsConditional |= EqualsUtil.areEquals(_operator, CalculationOperators.cond);
		operatorIsConditional |= EqualsUtil.areEquals(_operator, CalculationOperators.condstr);
		// a top-level cond or condstr is returned as a copy and this node becomes
		// value(replacementOperand). nested nodes never take this path because their depth is 2 or
		// more.
		if (depth==1 && operatorIsConditional) {
				// need to return a copy of everything in this operation so that it can be extracted and calculated
				// but only if we are at the top of a recursive function unfolding for a cond caused by a OVER clause
				CalculationOperation calculation = getCopy();
				
				// build new list of operands so that operator is operating against defined column
				List<OperandInterface> newOperandList = new ArrayList<OperandInterface>();
				newOperandList.add(replacementOperand);
				
				_operandList = newOperandList;
				_operator = CalculationOperators.value;
				
				return calculation;
		}
		
		return null;
	}

	/**
	 * recursively check this calculation and its nested functions to see if they are all a constant
	 * @return true if all operands are numberic constants else false
	 */
	public boolean areAllOperandsNumericConstantsRecursive() {
		boolean result = true;

		for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
			OperandInterface operand = _operandList.get(operandIndex);
			if (operand instanceof GenericCalculationOperand) {
				GenericCalculationOperand genericCalculationOperand = (GenericCalculationOperand)operand;
				boolean isNumericConstant = genericCalculationOperand.isNumericConstant();
				if (!isNumericConstant) {
					result = false;
				}
			}
			if (operand instanceof CalculationOperation) {
				CalculationOperation calculationOperation = (CalculationOperation)operand;
				if (calculationOperation.usesOperator(CalculationOperators.value)) {
					result &= calculationOperation.areAllOperandsNumericConstantsRecursive();
				}
			} else if (!(operand instanceof GenericCalculationOperand)) {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * return true if less can be done with this operator to recalculate a constant expression.
	 * @return true if this operator can be removed from the calculation else false
	 */
	public boolean shouldThisOperatorBeRebuiltAsConstant() {
		// only the value operator is exempt.
		boolean result = true;
		
		// a value operator does not need to be replaced as it is simply a map from the name column to a substituted value 
		if (EqualsUtil.areEquals(_operator, CalculationOperators.value)) {
			result = false;
		}

		return result;
	}	

	/**
	 * recursively check for an expensive calculation
	 * @return true if an expensive high resource calculation needs to be computed else false is some less detailed check can be performed
	 */
	public boolean containsExpensiveComputationRecursively() {
		boolean result = false;
		
		// value and pass through operators are not expensive
		if (_operator instanceof CalculationOperators) {
			// any operator except value and passThrough makes the tree expensive. an operator that
			// is not a CalculationOperators adds nothing at this level.
			if (!(EqualsUtil.areEquals(_operator, CalculationOperators.value) || 
					EqualsUtil.areEquals(_operator, CalculationOperators.passThrough))) {
				result = true;
			} else {
				result = false;
			}
		}
		
		for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
			OperandInterface operand = _operandList.get(operandIndex);
			if (operand instanceof CalculationOperation) {
				CalculationOperation calculationOperation = (CalculationOperation)operand;
				result |= calculationOperation.containsExpensiveComputationRecursively();
			}
		}

		return result;
	}
	
	
	/**
	 * recursively check whether this calculation consists only of constants and numeric or string operators.
	 * @return true if this operator can be rebuilt as a constant else false
	 */
	public boolean canThisOperatorBeRebuiltAsConstantRecursive() {
		boolean result = true;

		if (_operator instanceof CalculationOperators) {
			CalculationOperators calculationOperator = (CalculationOperators)_operator;
			// value always passes. other operators must declare numeric or string output, so
			// boolean comparisons block hoisting. an operator without operands passes when its
			// output type qualifies.
			if (!EqualsUtil.areEquals(_operator, CalculationOperators.value)) {
				// check only non-constant operators.
				ExpressionOutputType outputType = calculationOperator.getExpressionOutputType();
				if (!(EqualsUtil.areEquals(outputType, ExpressionOutputType.numeric) ||
						EqualsUtil.areEquals(outputType, ExpressionOutputType.string))) {
					result = false;
				}
			}
		}
		
		for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
			OperandInterface operand = _operandList.get(operandIndex);
			if (operand instanceof GenericOperand) {
				GenericOperand genericOperand = (GenericOperand)operand;
				if (!genericOperand.isOnlyConstants()) {
					result = false;
				}
			} else if (operand instanceof CalculationOperation) {
				CalculationOperation calculationOperation = (CalculationOperation)operand; 
				boolean interiorIsAllowed = calculationOperation.canThisOperatorBeRebuiltAsConstantRecursive();
				if (!interiorIsAllowed) {
					result = false;
				}
			} else {
				// keywords, ordered lists and any other operand type block hoisting.
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * recursive method that detects work necessary to identify one-time run constant parts of a calculation
	 * @param calculationSupportInfo query level association info
	 * @return map of new column identifiers to the constant calculations extracted for them
	 */
	public Map<String,CalculationOperation> rebuildOneTimeRunConstantExpressionsRecursively(CalculationSupportInfo calculationSupportInfo) {
		boolean alreadyReplacedThisLevel = false;
		Map<String,CalculationOperation> identifierToCalculationMap = new HashMap<String,CalculationOperation>();     
		
		// the outermost subtree that is both constant-only and expensive is hoisted whole;
		// candidates nested inside it travel in the copy and are not hoisted separately. e.g. in
		// plus(x, times(2, 3)) the times node is hoisted and turns into value of its new column.
		// value(5) alone is never hoisted because it is not expensive.
		if (canThisOperatorBeRebuiltAsConstantRecursive() && containsExpensiveComputationRecursively()) {
			// fully constant expression -- will add everything into a one-time oneTimeRunConstantsMap expression
			
			// add our original calculation to the one-time oneTimeRunConstantsMap expression - we need to get back a new column name
			String newCalcColumn = calculationSupportInfo.getUniqueIdentifierProvider().getUniqueCalcColumnIdentifier(this);  
			// the copy is taken before this node is rewritten below; in the reverse order the map
			// would hold the external column reference instead of the expression.
			identifierToCalculationMap.put(newCalcColumn, getCopy());

			// change this operator to refer the new uniquely-identified column
			_operator = CalculationOperators.value;
			// this node is rewritten in place, so the caller's tree now reads the hoisted column
			// and a second run does not find the same expression again.
			_operandList.clear();
			alreadyReplacedThisLevel = true;
			
			GenericOperand externalColumnOperand = 
					GenericCalculationOperand.getExternalColumnInstance(newCalcColumn, calculationSupportInfo.getDataErrorHandler());
			_operandList.add(externalColumnOperand);
		} 
		
		if (!alreadyReplacedThisLevel) {
			// check if there are any nested sub-expressions that could be processed as constant values
			for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
				OperandInterface operand = _operandList.get(operandIndex);
				if (operand instanceof CalculationOperation) {
					CalculationOperation calculationOperation = (CalculationOperation)operand;
					Map<String, CalculationOperation> innerMap = calculationOperation.rebuildOneTimeRunConstantExpressionsRecursively(calculationSupportInfo);
					String keyArray[] = innerMap.keySet().toArray(new String[innerMap.size()]);
					for(String key : keyArray) {
						CalculationOperation innerOperation = innerMap.get(key);
						identifierToCalculationMap.put(key, innerOperation);
					}
				}
			}
		}
		
		return identifierToCalculationMap;
	}

	/**
	 * generate sas code necessary to setup the constant values for the one-time run only constants
	 * @param calculationSupportInfo query level association info
	 * @param oneTimeRunConstantsMap map of nested conditionals that need to be converted to fully constant values
	 * @param calculatedColumnsReferredToList list of columns that must be tracked for new variables created in
	 * order to compute their final output length if referred to by resulting calculation
	 * @return sas code to define constant variable values
	 */
	public String generateOneTimeConstantsSASCode(CalculationSupportInfo calculationSupportInfo, 
			Map<String,CalculationOperation> oneTimeRunConstantsMap, List<String> calculatedColumnsReferredToList) {
		// the emitted shape, with C a hoisted column, L its length and F the flag name, is: length
		// C $L; if (F=.)then do; C=expr; end; F=1; the block runs only while F is missing, and F
		// is set to 1 right after it.
		StringBuilder stringBuilder = new StringBuilder();
	
		Map<String, ResolvedOperand> oneTimeRunConstantsResolvedOperandMap = new HashMap<String, ResolvedOperand>();
		
		stringBuilder.append('\n');
		
		// calculate all the expressions and output lengths for character results
		String keyArray[] = oneTimeRunConstantsMap.keySet().toArray(new String[oneTimeRunConstantsMap.size()]);
		for(String identifier : keyArray) {
			if (identifier!=null) {
				CalculationOperation calculationOperation = oneTimeRunConstantsMap.get(identifier);
				ResolvedOperand resolvedOperand = calculationOperation.recursivelyOutput(identifier, calculationSupportInfo, 
						calculatedColumnsReferredToList, stringBuilder);
				oneTimeRunConstantsResolvedOperandMap.put(identifier, resolvedOperand);
				
				// output resolved length if needed
				if (calculationOperation.outputsCharacterColumnRecursive(calculationSupportInfo.getNamedColumnList())) {
					// skipped when the resolved code already declares its own length, so the
					// length is not declared twice.
					if (!resolvedOperand.getIncludesLengthInSasCode()) {
						// the length is resolved on the hoisted copy itself right before it is
						// written.
						calculationOperation.recursivelyResolveLength(calculationSupportInfo);
						int length = calculationOperation.getConstrainedResultantLength(); 
						stringBuilder.append("length");
						stringBuilder.append(' ');
						stringBuilder.append(identifier);
						stringBuilder.append(' ');
						stringBuilder.append("$");
						stringBuilder.append(Integer.toString(length));
						stringBuilder.append(';');
						stringBuilder.append('\n');
					}
				}
			}
		}
		
		// write out our constants update clause now
		String oneTimeInitializerIdentifier = calculationSupportInfo.getUniqueIdentifierProvider().getUniqueIdentifierWithinQuery("_va_onetime_");
		stringBuilder.append("if");
		stringBuilder.append(' ');
		stringBuilder.append('(');
		stringBuilder.append(oneTimeInitializerIdentifier);
		stringBuilder.append("=");
		stringBuilder.append('.');
		stringBuilder.append(')');
		stringBuilder.append("then");
		stringBuilder.append(' ');
		stringBuilder.append("do");
		stringBuilder.append(';');
		stringBuilder.append('\n');		
		
		for(String identifier : keyArray) {
			if (identifier!=null) {
				ResolvedOperand resolvedOperand = oneTimeRunConstantsResolvedOperandMap.get(identifier);
				stringBuilder.append(resolvedOperand.getDependentSASCode());

				if (!resolvedOperand.getIncludesLengthInSasCode()) {
					stringBuilder.append(identifier).append("=");
				}
				
				stringBuilder.append(resolvedOperand.toStringWithParensIfNeeded());
				stringBuilder.append(';');
				stringBuilder.append('\n');
			}
		}

		// close the if now that all instructions output individually
		stringBuilder.append("end");
		stringBuilder.append(';');
		stringBuilder.append('\n');

		// alter the flag that indicates that these expressions have been computed
		stringBuilder.append(oneTimeInitializerIdentifier);
		stringBuilder.append("=");
		stringBuilder.append("1");
		stringBuilder.append(';');
		stringBuilder.append('\n');
		
		return stringBuilder.toString();
	}
	
	
	/**
	 * if the column assigned to us for our calculation can be shared freely with other calculations, make that so
	 * @param calculationSupportInfo query level association info
	 * @param calculatedColumnName column name we want to use for our calculation
	 * @param calculatedColumnsReferredToList increment occurences of this name if recycled
	 * @return calculation to compute the request
	 */
	public String constructCalculationClause(CalculationSupportInfo calculationSupportInfo, 
			String calculatedColumnName, List<String> calculatedColumnsReferredToList) {
		String resultClause = "";
		
		// if this operator can be freely shared for the duration of the query and has already been computed, alias it out
		if (isAllowSharing()) {
			// the first expansion records its column. later calls on this same instance, or on a
			// copy taken afterwards while sharing is allowed, emit only an alias such as _c2=_c1;
			// and list _c1 as referenced. this assumes the first expansion's code runs before the
			// alias.
			if (_columnNameWhereExpressionExpanded==null) {
				_columnNameWhereExpressionExpanded = calculatedColumnName;
				resultClause = constructCompleteCalculationClause(calculationSupportInfo, calculatedColumnName, calculatedColumnsReferredToList);
			} else {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(calculatedColumnName).append("=");
				stringBuilder.append(_columnNameWhereExpressionExpanded);
				stringBuilder.append(";");
				resultClause = stringBuilder.toString();
				calculatedColumnsReferredToList.add(_columnNameWhereExpressionExpanded);
			}
		} else {
			resultClause = constructCompleteCalculationClause(calculationSupportInfo, calculatedColumnName, calculatedColumnsReferredToList);
		}
		
		return resultClause;
	}	
	
	private String constructCompleteCalculationClause(CalculationSupportInfo calculationSupportInfo, 
			String calculatedColumnName, List<String> calculatedColumnsReferredToList) {
		StringBuilder stringBuilder = new StringBuilder();
				
		// hoisting must run before recursivelyOutput because it rewrites this tree in place to
		// read the hoisted columns. the one-time code is then placed ahead of the expression that
		// uses it.
		Map<String,CalculationOperation> oneTimeRunConstantsMap = rebuildOneTimeRunConstantExpressionsRecursively(calculationSupportInfo);

		if (oneTimeRunConstantsMap.size() > 0) {
			// generate the one-time initializer sas code
			stringBuilder.append(generateOneTimeConstantsSASCode(calculationSupportInfo, 
						oneTimeRunConstantsMap, calculatedColumnsReferredToList));
		}

		// handle normal inline conditional or full expression
		ResolvedOperand resolvedOperand = recursivelyOutput(calculatedColumnName, calculationSupportInfo, 
				calculatedColumnsReferredToList, stringBuilder);
		if (resolvedOperand.isConditionalExpression()) {
			stringBuilder.append(resolvedOperand.getSASCodeStatements());
		} else if (resolvedOperand.isComplex()) {
			stringBuilder.append(resolvedOperand.getDependentSASCode());
			stringBuilder.append(resolvedOperand.getSASCodeStatements());
		} else {
			// complex operation will fill in its own length if needed from its previously emitted calculations no need to override
			if (resolvedOperand.isType(ResolvedOperand.OperandType.sasclause) && 
					resolvedOperand.isresultType(ResolvedOperand.ResultType.string)) {
				// relies on recursivelyResolveLength having run on this calculation beforehand;
				// otherwise the declared length is $0.
				stringBuilder.append("length ").append(calculatedColumnName).
					append(" $").append(getConstrainedResultantLength()).append(';').append('\n');
			}
			
			// output all dependent subexpressions
			stringBuilder.append(resolvedOperand.getDependentSASCode());
			

			// calculate and store result from resolved operand
			stringBuilder.append(calculatedColumnName).append("=");
			stringBuilder.append(resolvedOperand.toStringWithParensIfNeeded());
			stringBuilder.append(";");
		}
		
		// return result
		return stringBuilder.toString();
	}
	
	@Override
	public ResolvedOperand constructCalculationClause(
			CalculationSupportInfo calculationSupportInfo,
			List<String> calculatedColumnsReferredToList,
			String workColumnName) {

		// unlike recursivelyOutput, every nested operand is handed the same workColumnName rather
		// than a unique one.
		List<ResolvedOperand> resolvedOperands = getResolvedOperandList(calculationSupportInfo, calculatedColumnsReferredToList, workColumnName);

		// determine the output expression clause for this result itself
		return CalculationOperators.constructCalculationClause(this, resolvedOperands, workColumnName, calculationSupportInfo.getDataErrorHandler());
	}

	private List<ResolvedOperand> getResolvedOperandList(CalculationSupportInfo calculationSupportInfo,
			List<String> calculatedColumnsReferredToList, String workColumnName) {
		// first, output all the sub-expressions and determine their return types
		List<ResolvedOperand> resolvedOperands = new ArrayList<ResolvedOperand>();

		for(OperandInterface operand : _operandList) {
			if (operand instanceof GenericOperand) {
				ResolvedOperand resolvedOperand = ((GenericOperand)operand).constructClause(calculationSupportInfo, calculatedColumnsReferredToList);
				resolvedOperands.add(resolvedOperand);
			}

			// these are separate tests, not else-if, so an operand that matches several types is
			// resolved once for each.
			if (operand instanceof CalculationOperandInterface) {
				ResolvedOperand resolvedOperand = ((CalculationOperandInterface)operand).constructCalculationClause(calculationSupportInfo, 
						calculatedColumnsReferredToList, workColumnName);
				if (resolvedOperand!=null) {
					resolvedOperands.add(resolvedOperand);
				}
			}
			
			if (operand instanceof CalculationOrderedListOperand) {
				CalculationOrderedListOperand orderedList = (CalculationOrderedListOperand)operand;
				List<OperandInterface> orderedOperandList = orderedList.getOrderedOperandList();
				if (orderedOperandList!=null) {
					for(OperandInterface operandInList : orderedOperandList) {
						if (operandInList instanceof GenericOperand) {
							ResolvedOperand resolvedOperand = ((GenericOperand)operandInList).constructClause(calculationSupportInfo, calculatedColumnsReferredToList);
							resolvedOperands.add(resolvedOperand);
						}

						if (operandInList instanceof CalculationOperandInterface) {
							ResolvedOperand resolvedOperand = ((CalculationOperandInterface)operandInList).constructCalculationClause(calculationSupportInfo, calculatedColumnsReferredToList, workColumnName);
							if (resolvedOperand!=null) {
								resolvedOperands.add(resolvedOperand);
							}
						}
					}
				}
			}			
		}
		return resolvedOperands;
	}

	/**
	 * Evaluate one operand against the cell total of the postaggregate
	 * @param calculationOperand the operand to be evaluated
	 * @param postAggregateAnalysisSet object holding result we are calculating against
	 * @return value of Double to store for this resolved operand (may be missing)
	 */
	public Double evaluateOperandToUnderlyingDouble(OperandInterface calculationOperand, 
			PostAggregateAnalysisSet postAggregateAnalysisSet) {
		return evaluateOperandToUnderlyingDouble(calculationOperand, postAggregateAnalysisSet, TotalType.cellTotal);
	}
	
	/**
	 * Evaluate one operand for a specified postaggregate target
	 * @param calculationOperand the first operand to be evaluated on the totals of the postaggregate
	 * @param postAggregateAnalysisSet object holding result we are calculating against
	 * @param totalType the type of total that this calculation is operating on
	 * @return value of object to store for this resolved operand (may be missing)
	 */	
	public Object evaluateOperandToUnderlyingValue(OperandInterface calculationOperand, 
			PostAggregateAnalysisSet postAggregateAnalysisSet, 
			TotalType totalType) {
		String dataItemIdentifier = null;      
		InternalResultInterface resultInterface = null;
		int resultRowIndex = 0;
		// the result and row come from the requested total. nested calculations do not use it and
		// evaluate against their own operators.
		resultInterface = postAggregateAnalysisSet.getResult(totalType);
		resultRowIndex = postAggregateAnalysisSet.getRowIndex(totalType);

		if (calculationOperand instanceof CalculationOperation) {
			CalculationOperation calculationOperation = (CalculationOperation)calculationOperand;
			// a nested calculation always comes back as a Double, even when it wraps a character
			// column.
			return calculationOperation.evaluatePostAggregateResult(postAggregateAnalysisSet);
		}

		if (calculationOperand instanceof GenericOperand) {
			if (((GenericOperand)calculationOperand).isDataItem() && resultInterface!=null) {
				dataItemIdentifier = ((GenericOperand)calculationOperand).getDataItemIdentifier();
				if (dataItemIdentifier==null) {
					postAggregateAnalysisSet.reportError("unable to find data item in post aggregate calculation");
					return convertToDouble(null);
				}
				// look up via identifier in the post aggregate object
				DataItemInfo dataItemInfo = new DataItemInfo(dataItemIdentifier, resultInterface);
				// an identifier not present in the result falls through to the error report below
				// and returns missing.
				if (dataItemInfo.wasFound()) {
					int columnIndex = dataItemInfo.getStartColumn(); 
					ColumnInfoInterface columnInfo = resultInterface.getColumnInfo(columnIndex);
					// character cells are returned raw so that eq and in can compare strings;
					// every other column type goes through convertToDouble.
					if (EqualsUtil.areEquals(columnInfo.getDataType(), "character")) {
						return resultInterface.getCellAt(resultRowIndex, columnIndex);
					} else {
						return convertToDouble(resultInterface.getCellAt(resultRowIndex, columnIndex));
					}
				}
			} else {
				
				GenericOperand genericOperand = (GenericOperand)calculationOperand;
				if (genericOperand.isNumericConstant()) {
					String doubleValueString = ((GenericOperand)calculationOperand).getValue();
					try {
						Double doubleValue = Double.valueOf(doubleValueString);
						return doubleValue;
					} catch (NumberFormatException nfx) {
						// an unparsable numeric constant becomes missing rather than an error.
						return MathUtil.MISSING_DOUBLE;
					}
				} else {
					String value = genericOperand.getValue();
					// string constants have their single-quote encoding undone before they are
					// compared.
					value = StringUtil.unencodeSingleQuoteString(value);
					return value;
				}
			}
		}
		
		
		// fail to find our operand in the results
		postAggregateAnalysisSet.reportError("unable to resolve calculation operand correctly");
		return convertToDouble(null);
	}
		
	/**
	 * Evaluate one operand for a specified postaggregate target
	 * @param calculationOperand the first operand to be evaluated on the totals of the postaggregate
	 * @param postAggregateAnalysisSet object holding result we are calculating against
	 * @param totalType the type of total that this calculation is operating on
	 * @return value of double to store for this resolved operand (may be missing)
	 */
	public Double evaluateOperandToUnderlyingDouble(OperandInterface calculationOperand, 
			PostAggregateAnalysisSet postAggregateAnalysisSet, TotalType totalType) {
		String dataItemIdentifier = null;      
		InternalResultInterface resultInterface = null;
		int resultRowIndex = 0;
		resultInterface = postAggregateAnalysisSet.getResult(totalType);
		resultRowIndex = postAggregateAnalysisSet.getRowIndex(totalType);

		if (calculationOperand instanceof CalculationOperation) {
			CalculationOperation calculationOperation = (CalculationOperation)calculationOperand;
			return calculationOperation.evaluatePostAggregateResult(postAggregateAnalysisSet);
		}

		if (calculationOperand instanceof GenericOperand) {
			if (((GenericOperand)calculationOperand).isDataItem() && resultInterface!=null) {
				dataItemIdentifier = ((GenericOperand)calculationOperand).getDataItemIdentifier();
				if (dataItemIdentifier==null) {
					postAggregateAnalysisSet.reportError("unable to find data item in post aggregate calculation");
					return convertToDouble(null);
				}
				// look up via identifier in the post aggregate object
				DataItemInfo dataItemInfo = new DataItemInfo(dataItemIdentifier, resultInterface);
				if (dataItemInfo.wasFound()) {
					int columnIndex = dataItemInfo.getStartColumn(); 
					return convertToDouble(resultInterface.getCellAt(resultRowIndex, columnIndex));
				}
			} else {
				// every operand that is not a data item is parsed as a number here, so a string
				// constant evaluates to missing.
				String doubleValueString = ((GenericOperand)calculationOperand).getValue();
				try {
					Double doubleValue = Double.valueOf(doubleValueString);
					return doubleValue;
				} catch (NumberFormatException nfx) {
					return MathUtil.MISSING_DOUBLE;
				}
			}
		}
		
		
		// fail to find our operand in the results
		postAggregateAnalysisSet.reportError("unable to resolve calculation operand correctly");
		return convertToDouble(null);
	}

	public Double convertToDouble(Object object) {
		// only Double and Long are converted, e.g. Long 5 gives 5.0. null, Integer, String and
		// anything else give missing.
		Double result = MathUtil.MISSING_DOUBLE;
		
		if (object instanceof Double) {
			result = (Double)object;
		} else if (object instanceof Long) {
			Long longObject = (Long)object;
			result = longObject.doubleValue();
		}
		
		return result;
	}		
	
	public Double evaluatePostAggregatePlus(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		// operands fold left to right: plus(a, b, c) is (a + b) + c. a single operand returns its
		// own value, and no operands reports an error and returns missing.
		if (_operandList.size() > 0) {
			 evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			for(int operandIndex=1; operandIndex<_operandList.size(); operandIndex++) {
				Double nextObject = evaluateOperandToUnderlyingDouble(_operandList.get(operandIndex), postAggregateAnalysisSet);
				evaluation = MathUtil.plus(evaluation, nextObject);
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.plus);
		}
		return evaluation;
	}

	public Double evaluatePostAggregateMinus(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		// left fold, so minus(10, 3, 2) gives 5.
		if (_operandList.size() > 0) {
			 evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			for(int operandIndex=1; operandIndex<_operandList.size(); operandIndex++) {
				Double nextObject = evaluateOperandToUnderlyingDouble(_operandList.get(operandIndex), postAggregateAnalysisSet);
				evaluation = MathUtil.minus(evaluation, nextObject);
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.minus);
		}
		return evaluation;
	}	

	public Double evaluatePostAggregateMin(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() > 0) {
			 evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			for(int operandIndex=1; operandIndex<_operandList.size(); operandIndex++) {
				Double nextObject = evaluateOperandToUnderlyingDouble(_operandList.get(operandIndex), postAggregateAnalysisSet);
				evaluation = MathUtil.functionMin(evaluation, nextObject);
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.minus);
		}
		return evaluation;
	}
	
	public Double evaluatePostAggregateMax(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() > 0) {
			 evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			for(int operandIndex=1; operandIndex<_operandList.size(); operandIndex++) {
				Double nextObject = evaluateOperandToUnderlyingDouble(_operandList.get(operandIndex), postAggregateAnalysisSet);
				evaluation = MathUtil.max(evaluation, nextObject);
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.minus);
		}
		return evaluation;
	}	
	
	public Double evaluatePostAggregateTimes(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() > 0) {
			 evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			for(int operandIndex=1; operandIndex<_operandList.size(); operandIndex++) {
				Double nextObject = evaluateOperandToUnderlyingDouble(_operandList.get(operandIndex), postAggregateAnalysisSet);
				evaluation = MathUtil.times(evaluation, nextObject);
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.times);
		}
		return evaluation;
	}			

	public Double evaluatePostAggregateDividedBy(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		// left fold, so div(12, 3, 2) gives 2.
		if (_operandList.size() > 0) {
			 evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			for(int operandIndex=1; operandIndex<_operandList.size(); operandIndex++) {
				Double nextObject = evaluateOperandToUnderlyingDouble(_operandList.get(operandIndex), postAggregateAnalysisSet);
				evaluation = MathUtil.dividedBy(evaluation, nextObject);
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.div);
		}
		return evaluation;
	}			

	public Double evaluatePostAggregateNeg(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() == 1) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			// negation is done as multiplication by -1.
			Double secondValue = -1.0;	
			evaluation = MathUtil.times(firstValue, secondValue);	
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.neg);
		}
		return evaluation;
	}

	public Double evaluatePostPow(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			evaluation = MathUtil.pow(firstValue, secondValue);	
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.pow);
		}
		return evaluation;
	}

	public Double evaluatePostRoot(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			evaluation = MathUtil.root(firstValue, secondValue);	
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.root);
		}
		return evaluation;
	}
	
	public Double evaluatePostAbs(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() == 1) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			evaluation = MathUtil.abs(firstValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.abs);
		}
		return evaluation;
	}

	public Double evaluatePostExp(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() == 1) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			evaluation = MathUtil.exp(firstValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.exp);
		}
		return evaluation;
	}

	public Double evaluatePostLn(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() == 1) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			evaluation = MathUtil.ln(firstValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.ln);
		}
		return evaluation;
	}

	public Double evaluatePostLog(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			evaluation = MathUtil.log(firstValue, secondValue);	
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.log);
		}
		return evaluation;
	}
		

	public Double evaluatePostMod(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;

		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			evaluation = MathUtil.mod(firstValue, secondValue);	
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.mod);
		}
		return evaluation;
	}
	
	public Double evaluatePostEq(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		if (_operandList.size() == 2) {
			// goes through evaluateOperandToUnderlyingValue so character cells and string
			// constants keep their text.
			Object firstValue = evaluateOperandToUnderlyingValue(_operandList.get(0), postAggregateAnalysisSet, TotalType.cellTotal);
			Object secondValue = evaluateOperandToUnderlyingValue(_operandList.get(1), postAggregateAnalysisSet, TotalType.cellTotal);
			evaluation = compareForEquality(firstValue, secondValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.eq);
		}
		return evaluation;
	}

	public Double evaluatePostNe(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = evaluatePostEq(postAggregateAnalysisSet);
		return invertResult(evaluation);
	}	

	public Double invertResult(Double result) {
		Double evaluation = result;
		// comparison is by reference: only the exact MathUtil.FALSE_DOUBLE instance counts as
		// false, and every other value inverts to FALSE_DOUBLE, missing included, as does a
		// distinct Double equal to it. callers must pass the shared constant instance, which
		// compareForEquality always returns.
		if (result==MathUtil.FALSE_DOUBLE) {
			evaluation = MathUtil.TRUE_DOUBLE;
		} else {
			evaluation = MathUtil.FALSE_DOUBLE;
		}
		return evaluation;
	}

	public Double evaluatePostNotIn(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = evaluatePostIn(postAggregateAnalysisSet);
		return invertResult(evaluation);
	}		

	public Double evaluatePostIsNotMissing(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = evaluatePostIsMissing(postAggregateAnalysisSet);
		return invertResult(evaluation);
	}		
	
	public Double evaluatePostIsMissing(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		if (_operandList.size() == 1) {			
			Object testOperandValue = evaluateOperandToUnderlyingValue(_operandList.get(0), postAggregateAnalysisSet, TotalType.cellTotal);
			// strings use the missing-string check without unescaping; everything else goes to
			// MathUtil.isMissing.
			if (testOperandValue instanceof String) {
				if (StringUtil.isMissingStringValueWithoutUnescape((String)testOperandValue)) {
					evaluation = MathUtil.TRUE_DOUBLE;
				} else {
					evaluation = MathUtil.FALSE_DOUBLE;
				}
			} else {
				evaluation = MathUtil.isMissing(testOperandValue);
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.ismissing);
		}
		return evaluation;
	}
	
	public Double evaluatePostOutsideExcludingBounds(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		if (_operandList.size() == 3) {			
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			Double thirdValue = evaluateOperandToUnderlyingDouble(_operandList.get(2), postAggregateAnalysisSet);
			evaluation = MathUtil.outsideExcludingBounds(firstValue, secondValue, thirdValue);			
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.outsideExcludingBounds);
		}
		return evaluation;
	}
	
	public Double evaluatePostOutsideIncludingBounds(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		if (_operandList.size() == 3) {			
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			Double thirdValue = evaluateOperandToUnderlyingDouble(_operandList.get(2), postAggregateAnalysisSet);
			evaluation = MathUtil.outsideIncludingBounds(firstValue, secondValue, thirdValue);			
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.outsideIncludingBounds);
		}
		return evaluation;
	}

	public Double evaluatePostBetweenExcludingBounds(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		if (_operandList.size() == 3) {			
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			Double thirdValue = evaluateOperandToUnderlyingDouble(_operandList.get(2), postAggregateAnalysisSet);
			evaluation = MathUtil.betweenExcludingBounds(firstValue, secondValue, thirdValue);			
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.betweenExcludingBounds);
		}
		return evaluation;
	}

	public Double evaluatePostBetween(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		if (_operandList.size() == 3) {			
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			Double thirdValue = evaluateOperandToUnderlyingDouble(_operandList.get(2), postAggregateAnalysisSet);
			evaluation = MathUtil.between(firstValue, secondValue, thirdValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.between);
		}
		return evaluation;
	}	

	public Double evaluatePostAnd(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		// needs at least two operands and stops at the first one not equal to TRUE_DOUBLE, so a
		// missing operand makes the whole result false.
		if (_operandList.size() > 1) {			
			evaluation = MathUtil.TRUE_DOUBLE;

			// stop at the first operand that is not true
			for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
				Double operandValue = evaluateOperandToUnderlyingDouble(_operandList.get(operandIndex), postAggregateAnalysisSet);
				if (!(operandValue.equals(MathUtil.TRUE_DOUBLE))) {
					evaluation = MathUtil.FALSE_DOUBLE;

					// avoid continuing scan now
					return evaluation;
				}
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.eq);
		}
		return evaluation;
	}

	public Double evaluatePostOr(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		// needs at least two operands and stops at the first one equal to TRUE_DOUBLE; missing
		// operands never count as true.
		if (_operandList.size() > 1) {			
			evaluation = MathUtil.FALSE_DOUBLE;

			// stop at the first operand that is true
			for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
				Double operandValue = evaluateOperandToUnderlyingDouble(_operandList.get(operandIndex), postAggregateAnalysisSet);
				if (operandValue.equals(MathUtil.TRUE_DOUBLE)) {
					evaluation = MathUtil.TRUE_DOUBLE;

					// avoid continuing scan now
					return evaluation;
				}
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.eq);
		}
		return evaluation;
	}		

	public Double evaluatePostNot(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   

		if (_operandList.size() == 1) {			
			Double operandValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			// only FALSE_DOUBLE becomes true; missing and every other value become false.
			if (operandValue.equals(MathUtil.FALSE_DOUBLE)) {
				evaluation = MathUtil.TRUE_DOUBLE;
			} else {
				evaluation = MathUtil.FALSE_DOUBLE;
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.not);
		}
		return evaluation;
	}

	public Double compareForEquality(Object one, Object two) {
		// two Doubles compare through MathUtil.equals; any other pairing, mixed types included,
		// goes through EqualsUtil. only the shared TRUE_DOUBLE and FALSE_DOUBLE instances are
		// returned, and invertResult and evaluatePostIn rely on that identity.
		if (one instanceof Double && two instanceof Double) {
			if (MathUtil.equals((Double)one, (Double)two).equals(MathUtil.TRUE_DOUBLE)) {
				return MathUtil.TRUE_DOUBLE;
			}
		} else {
			boolean result = EqualsUtil.areEquals(one, two);
			if (result) {
				return MathUtil.TRUE_DOUBLE;
			}
		}
		return MathUtil.FALSE_DOUBLE;
	}

	public Double evaluatePostIn(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   
		
		if (_operandList.size() > 1) {
			// the first operand is the value tested and the rest are candidates, checked in order
			// until one matches.
			Object testOperandValue = evaluateOperandToUnderlyingValue(_operandList.get(0), postAggregateAnalysisSet, TotalType.cellTotal);			
			for(int operandIndex=1; operandIndex<_operandList.size(); operandIndex++) {
				Object operandValue = evaluateOperandToUnderlyingValue(_operandList.get(operandIndex), postAggregateAnalysisSet, TotalType.cellTotal);
				evaluation = compareForEquality(testOperandValue, operandValue);
				// reference comparison works here because compareForEquality only ever returns the
				// shared constants.
				if (evaluation==MathUtil.TRUE_DOUBLE) {
					return evaluation;
				}
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.eq);
		}
		return evaluation;
	}
		
	public Double evaluatePostGt(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   
		
		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			evaluation = MathUtil.greaterThan(firstValue, secondValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.gt);
		}
		return evaluation;		
	}

	public Double evaluatePostGe(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   
		
		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			evaluation = MathUtil.greaterThanOrEqual(firstValue, secondValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.ge);
		}
		return evaluation;		
	}	

	public Double evaluatePostLt(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   
		
		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			evaluation = MathUtil.lessThan(firstValue, secondValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.lt);
		}
		return evaluation;		
	}	

	public Double evaluatePostLe(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   
		
		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);	
			evaluation = MathUtil.lessThanOrEqual(firstValue, secondValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.le);
		}
		return evaluation;		
	}
	
	/**
	 * evaluate the result of a post aggregate cond clause
	 * @param postAggregateAnalysisSet object holding result we are calculating against
	 * @return the second operand if the first is not false, else the third operand
	 */
	public Double evaluatePostCond(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.FALSE_DOUBLE;   
		
		if (_operandList.size() == 3) {
			// evaluate the first operand -- if false, supply the third else supply the second
			
			Double testValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);		
			// anything other than FALSE_DOUBLE, missing included, selects the true branch, and
			// only the chosen branch is evaluated.
			if (testValue.equals(MathUtil.FALSE_DOUBLE)) {
				// get the false output
				evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(2), postAggregateAnalysisSet);
			} else {
				// get the true output
				evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);
			}
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.cond);
		}
		return evaluation;		
	}
		
	public Double evaluatePostCeilFunc(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;   
		
		if (_operandList.size() == 1) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			evaluation = MathUtil.ceil(firstValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.ceil);
		}
		return evaluation;		
	}

	public Double evaluatePostFloorFunc(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;   
		
		if (_operandList.size() == 1) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			evaluation = MathUtil.floor(firstValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.floor);
		}
		return evaluation;		
	}	

	public Double evaluatePostRound(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;   
		
		if (_operandList.size() == 2) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			Double secondValue = evaluateOperandToUnderlyingDouble(_operandList.get(1), postAggregateAnalysisSet);
			evaluation = MathUtil.round(firstValue, secondValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.round);
		}
		return evaluation;		
	}	
	
	public Double evaluatePostIntFunc(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;   
		
		if (_operandList.size() == 1) {
			Double firstValue = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet);
			evaluation = MathUtil.intFunc(firstValue);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.intFunc);
		}
		return evaluation;		
	}
	
	/**
	 * evaluate the value or respective total found at the location specified by the passed in total. 
	 * @param postAggregateAnalysisSet object holding result we are calculating against
	 * @param totalType which cell on the result to use for the calculation
	 * @return result (often 0= false, 1=true, from pass)
	 */
	public Double evaluateToUnderlyingDouble(
			PostAggregateAnalysisSet postAggregateAnalysisSet, TotalType totalType) {
		Double evaluation = MathUtil.MISSING_DOUBLE;   
		
		if (_operandList.size() > 0) {
			// only the first operand is read, at the given total; further operands are ignored.
			evaluation = evaluateOperandToUnderlyingDouble(_operandList.get(0), postAggregateAnalysisSet, totalType);
		} else {
			postAggregateAnalysisSet.reportOperandError(CalculationOperators.unknown);
		}
		
		return evaluation;
	}
		
	/**
	 * evaluate the value found in the cell specified by this post aggregate operator. can be an arithmetic, logical, or constant value.
	 */
	public Double evaluatePostAggregateResult(PostAggregateAnalysisSet postAggregateAnalysisSet) {
		Double evaluation = MathUtil.MISSING_DOUBLE;   
		
		// an operator outside CalculationOperators yields missing and reports no error.
		if (_operator instanceof CalculationOperators) {
			CalculationOperators calculationOperator = (CalculationOperators)_operator;
			switch(calculationOperator) {
				case aggregatedCellTotal:
				// value reads the same cell total as aggregatedCellTotal.
				case value:
					evaluation = evaluateToUnderlyingDouble(postAggregateAnalysisSet, TotalType.cellTotal);
					break;	
					
				case aggregatedGrandTotal:	
					evaluation = evaluateToUnderlyingDouble(postAggregateAnalysisSet, TotalType.grandTotal);
					break;					
					
				case aggregatedColumnTotal:
					evaluation = evaluateToUnderlyingDouble(postAggregateAnalysisSet, TotalType.columnTotal);
					break;
					
				case aggregatedRowTotal:
					evaluation = evaluateToUnderlyingDouble(postAggregateAnalysisSet, TotalType.rowTotal);
					break;		
					
				case aggregatedColumnSubtotal:
					evaluation = evaluateToUnderlyingDouble(postAggregateAnalysisSet, TotalType.columnSubtotal);
					break;
					
				case aggregatedRowSubtotal:
					evaluation = evaluateToUnderlyingDouble(postAggregateAnalysisSet, TotalType.rowSubtotal);
					break;		
					
			case plus:
				evaluation = evaluatePostAggregatePlus(postAggregateAnalysisSet);
				break;
			case minus:
				evaluation = evaluatePostAggregateMinus(postAggregateAnalysisSet);
				break;
			case times:
				evaluation = evaluatePostAggregateTimes(postAggregateAnalysisSet);
				break;
			case div:
				evaluation = evaluatePostAggregateDividedBy(postAggregateAnalysisSet);
				break;
			case neg:
				evaluation = evaluatePostAggregateNeg(postAggregateAnalysisSet);
				break;
				
			case pow:
				evaluation = evaluatePostPow(postAggregateAnalysisSet);
				break;
			case root:
				evaluation = evaluatePostRoot(postAggregateAnalysisSet);
				break;					
			case abs:
				evaluation = evaluatePostAbs(postAggregateAnalysisSet);
				break;					
			case intFunc:
				evaluation = evaluatePostIntFunc(postAggregateAnalysisSet);
				break;
			case ceil:
				evaluation = evaluatePostCeilFunc(postAggregateAnalysisSet);
				break;					
			case floor:
				evaluation = evaluatePostFloorFunc(postAggregateAnalysisSet);
				break;
			case round:
				evaluation = evaluatePostRound(postAggregateAnalysisSet);
				break;					
			case exp:
				evaluation = evaluatePostExp(postAggregateAnalysisSet);
				break;					
			case ln:
				evaluation = evaluatePostLn(postAggregateAnalysisSet);
				break;	
			case log:
				evaluation = evaluatePostLog(postAggregateAnalysisSet);
				break;				
			case mod:
				evaluation = evaluatePostMod(postAggregateAnalysisSet);
				break;		
				
			case eq:
				evaluation = evaluatePostEq(postAggregateAnalysisSet);
				break;
			case cond:
			case condstr:
				evaluation = evaluatePostCond(postAggregateAnalysisSet);
				break;
				
			case gt:
				evaluation = evaluatePostGt(postAggregateAnalysisSet);
				break;
			case ge:
				evaluation = evaluatePostGe(postAggregateAnalysisSet);
				break;
				
			case lt:
				evaluation = evaluatePostLt(postAggregateAnalysisSet);
				break;
			case le:
				evaluation = evaluatePostLe(postAggregateAnalysisSet);
				break;	
				
			case ne:
				evaluation = evaluatePostNe(postAggregateAnalysisSet);
				break;
				
			case notmissing:
				evaluation = evaluatePostIsNotMissing(postAggregateAnalysisSet);
				break;					
			case ismissing:
				evaluation = evaluatePostIsMissing(postAggregateAnalysisSet);
				break;								
				
			case between:
				evaluation = evaluatePostBetween(postAggregateAnalysisSet);
				break;
			case betweenExcludingBounds:
				evaluation = evaluatePostBetweenExcludingBounds(postAggregateAnalysisSet);
				break;					
				
			case outsideIncludingBounds:
				evaluation = evaluatePostOutsideIncludingBounds(postAggregateAnalysisSet);
				break;
			case outsideExcludingBounds:
				evaluation = evaluatePostOutsideExcludingBounds(postAggregateAnalysisSet);
				break;					
				
			case and:
				evaluation = evaluatePostAnd(postAggregateAnalysisSet);
				break;
			case or:
				evaluation = evaluatePostOr(postAggregateAnalysisSet);
				break;					
			case not:
				evaluation = evaluatePostNot(postAggregateAnalysisSet);
				break;	
				
			case in:
				evaluation = evaluatePostIn(postAggregateAnalysisSet);
				break;	
			case notin:
				evaluation = evaluatePostNotIn(postAggregateAnalysisSet);
				break;

			case max:
				evaluation = evaluatePostAggregateMax(postAggregateAnalysisSet);
				break;	
			case min:
				evaluation = evaluatePostAggregateMin(postAggregateAnalysisSet);
				break;
				
			default:
				// unsupported operators report an error and leave the result missing.
				postAggregateAnalysisSet.reportError("not yet implemented post aggregate  expression: ");
			}
		}
		
		return evaluation;
	}

	/**
	 * recursively determine if a calculation uses a post aggregate function
	 * @return true if this calculation has a total function at the top level or nested within
	 */
	public boolean refersToTotalRecursively(TotalType totalType) {
		
		if (CalculationOperators.isTotalOfType(_operator, totalType)) {
			return true;
		}
		
		// scan list of operands looking for another such operation instance
		for(int operandIndex=0; operandIndex<_operandList.size(); operandIndex++) {
			OperandInterface operand = _operandList.get(operandIndex);
			if (operand instanceof CalculationOperation) {
				CalculationOperation calculationOperation = (CalculationOperation)operand;
				if (calculationOperation.refersToTotalRecursively(totalType)) {
					return true;
				}
			}
		}

		return false;
	}
	
	public boolean containsPostAggregateFunctionRecursively() {
		boolean result = false;

		// each of the six total types gets its own full tree walk.
		result |= refersToTotalRecursively(TotalType.cellTotal);
		result |= refersToTotalRecursively(TotalType.grandTotal);
		result |= refersToTotalRecursively(TotalType.rowTotal);
		result |= refersToTotalRecursively(TotalType.columnTotal);
		result |= refersToTotalRecursively(TotalType.rowSubtotal);
		result |= refersToTotalRecursively(TotalType.columnSubtotal);

		return result;
	}
	
	/**
	 * recursively scan this calculation to determine if it or any subcalculations use a period with the specified aggregation function (sum, mean, max, etc)
	 * @param aggregation the aggregation function we are looking for -- sum, mean, max, etc
	 * @return true if this and subcalculations use the specified aggregation function
	 */
	public boolean containsPeriodWithAggregationFunctionRecursively(String aggregation) {
		boolean result = false;

		// the same seven period operators appear in operatorIsPeriodFunction,
		// containsPeriodFunctionRecursively and canArgumentBeFullExpression, so a new period
		// operator must be added to all of them.
		result |= recursivelyCheckForUsesOperatorWithAggregation(CalculationOperators.period,aggregation);
		result |= recursivelyCheckForUsesOperatorWithAggregation(CalculationOperators.periodIncludingDate,aggregation);
		result |= recursivelyCheckForUsesOperatorWithAggregation(CalculationOperators.relativeperiod,aggregation);
		result |= recursivelyCheckForUsesOperatorWithAggregation(CalculationOperators.partialperiod,aggregation);
		result |= recursivelyCheckForUsesOperatorWithAggregation(CalculationOperators.relativepartialperiod,aggregation);
		result |= recursivelyCheckForUsesOperatorWithAggregation(CalculationOperators.parallelperiod,aggregation);
		result |= recursivelyCheckForUsesOperatorWithAggregation(CalculationOperators.cumulativeperiod,aggregation);
		
		return result;
	}

	/**
	 * recursively scan this calculation to determine if it or any subcalculations use any type of period 
	 * @return true if this and subcalculations use the period aggregation function
	 */
	public boolean containsPeriodFunctionRecursively() {
		boolean result = false;
		result |= recursivelyCheckForUsesOperator(CalculationOperators.period);
		result |= recursivelyCheckForUsesOperator(CalculationOperators.periodIncludingDate);
		result |= recursivelyCheckForUsesOperator(CalculationOperators.relativeperiod);
		result |= recursivelyCheckForUsesOperator(CalculationOperators.partialperiod);
		result |= recursivelyCheckForUsesOperator(CalculationOperators.relativepartialperiod);
		result |= recursivelyCheckForUsesOperator(CalculationOperators.parallelperiod);
		result |= recursivelyCheckForUsesOperator(CalculationOperators.cumulativeperiod);
		
		return result;
	}	
	
	private boolean recursivelyCheckForUsesOperatorWithAggregation(CalculationOperators operator, String aggregation) {
		boolean result = false;
		
		// check top-level first
		if (EqualsUtil.areEquals(this._operator, operator)) {
			if (_operandList.size()>0) {
				OperandInterface operand = _operandList.get(0);
				if (operand!=null) {
					// the aggregation matches only when it equals the first operand's toString
					// exactly.
					if (EqualsUtil.areEquals(operand.toString(), aggregation)) {
						return true;
					}
				}
			}
		}
		
		// scan list of operands looking for another such operation instance
		for(OperandInterface operand : _operandList) {
			if (operand instanceof CalculationOperation) {
				result |= ((CalculationOperation)operand).
						recursivelyCheckForUsesOperatorWithAggregation(operator, aggregation);
				if (result) {
					return true;
				}
			}
		}
		return result;
	}		

	public CalculationOperation getFirstOperationUsingPeriodRecursively() {
		// pre-order, leftmost first.
		if (operatorIsPeriodFunction()) {
			return this;
		}
		
		for(OperandInterface operand : _operandList) {
			if (operand instanceof CalculationOperation) {
				CalculationOperation operation = (CalculationOperation)operand;
				CalculationOperation recursedResults = operation.getFirstOperationUsingPeriodRecursively();
				if (recursedResults!=null) {
					return recursedResults;
				}
			}
		}
		
		return null;
	}

	public boolean isPeriodWithAggregation(String aggregation) {
		if (operatorIsPeriodFunction()) {
			if (_operandList.size()>0) {
				OperandInterface operand = _operandList.get(0);
				if (operand!=null) {
					if (EqualsUtil.areEquals(operand.toString(), aggregation)) {
						return true;
					}
				}
			}
		}		
		return false;
	}
	
	public CalculationOperation getFirstOperationUsingPeriodAndAggregationRecursively(String aggregation) {
		if (isPeriodWithAggregation(aggregation)) {
			return this;
		}
		
		for(OperandInterface operand : _operandList) {
			if (operand instanceof CalculationOperation) {
				CalculationOperation operation = (CalculationOperation)operand;
				CalculationOperation recursedResults = operation.getFirstOperationUsingPeriodAndAggregationRecursively(aggregation);
				if (recursedResults!=null) {
					return recursedResults;
				}
			}
		}
		
		return null;
	}
	
	public boolean replaceFirstPeriodWithAggregationRecursively(CalculationOperation operation, String aggregation) {
		boolean alreadyReplaced = false; 
		if (isPeriodWithAggregation(aggregation)) {
			// takes the replacement's operator and operand objects by reference, not copies, so
			// both trees share those operands afterwards. the new operands are not searched
			// further.
			_operator = operation._operator;
			_operandList.clear();
			
			for(OperandInterface operand : operation._operandList) {
				_operandList.add(operand);
			}
			alreadyReplaced = true;
		}

		for(OperandInterface operand : _operandList) {
			// only the first match in pre-order is replaced; once it is found, the remaining
			// siblings are skipped.
			if (!(alreadyReplaced) && operand instanceof CalculationOperation) {
				boolean replaced = ((CalculationOperation)operand).replaceFirstPeriodWithAggregationRecursively(
						operation, aggregation);
				alreadyReplaced |= replaced;
			}
		}
		
		return alreadyReplaced;
	}	
	
	public boolean replaceFirstPeriodRecursively(CalculationOperation operation) {
		boolean alreadyReplaced = false; 
		if (operatorIsPeriodFunction()) {			
			_operator = operation._operator;
			_operandList.clear();
			
			for(OperandInterface operand : operation._operandList) {
				_operandList.add(operand);
			}
			alreadyReplaced = true;
		}
		
		for(OperandInterface operand : _operandList) {
			if (!(alreadyReplaced) && operand instanceof CalculationOperation) {
				boolean replaced = ((CalculationOperation)operand).replaceFirstPeriodRecursively(operation);
				alreadyReplaced |= replaced;
			}
		}
		
		return alreadyReplaced;
	}	
	
	public boolean operatorIsPeriodFunction() {
		boolean result = false;
		if (EqualsUtil.areEquals(_operator, CalculationOperators.period)) {
			return true;
		}
		if (EqualsUtil.areEquals(_operator, CalculationOperators.periodIncludingDate)) {
			return true;
		}
		if (EqualsUtil.areEquals(_operator, CalculationOperators.relativeperiod)) {
			return true;
		}
		if (EqualsUtil.areEquals(_operator, CalculationOperators.partialperiod)) {
			return true;
		}
		if (EqualsUtil.areEquals(_operator, CalculationOperators.relativepartialperiod)) {
			return true;
		}
		if (EqualsUtil.areEquals(_operator, CalculationOperators.parallelperiod)) {
			return true;
		}
		if (EqualsUtil.areEquals(_operator, CalculationOperators.cumulativeperiod)) {
			return true;
		}		
		return result;
	}

	@Override
	public boolean canArgumentBeFullExpression(int argumentIndex) {
		// operators outside CalculationOperators accept full expressions in every argument.
		boolean result = true;
		if (_operator instanceof CalculationOperators) {
			CalculationOperators calculationOperator = (CalculationOperators)_operator;
			
			switch(calculationOperator) {
				// aggregate functions require raw expressions for first two arguments 
				case aggregate:
					// aggregate needs raw expressions in its first two arguments; later arguments
					// may be full expressions.
					if (argumentIndex == 0)
						result = false;
					if (argumentIndex == 1)
						result = false;
					break;
					
				case period:
				case periodIncludingDate:
				case relativeperiod:
				case partialperiod:
				case relativepartialperiod:
				case parallelperiod:
				case cumulativeperiod:
					// none of these period functions can take expressions
					result = false;
					break;
				default:
					result = true;
			}
		}
		return result;
	}		
	
	private boolean isOperatorHonoringALLorNONE() {
		// notin honors ALL and NONE with the opposite meaning, and isOperatorEqOrIn tells it
		// apart. a null operator honors neither.
		boolean result = false;
		if (_operator!=null) {
			if (_operator.equals(CalculationOperators.in)) {
				result = true;
			}
			if (_operator.equals(CalculationOperators.eq)) {
				result = true;
			}
			if (_operator.equals(CalculationOperators.notin)) {
				result = true;
			}			
		}
		return result;
	}
	
	private boolean isOperatorEqOrIn() {
		boolean result = false;
		if (_operator!=null) {
			if (_operator.equals(CalculationOperators.in)) {
				result = true;
			}
			if (_operator.equals(CalculationOperators.eq)) {
				result = true;
			}
		}
		return result;
	}
	
	private boolean isKeywordPresentInOperands(CalculationKeywordOperand keywordOperand) {
		// only direct operands are checked, not nested calculations.
		boolean result = false;
		
		for(OperandInterface thisOperationOperand : _operandList) {
			if( (thisOperationOperand instanceof CalculationKeywordOperand) && (EqualsUtil.areEquals(keywordOperand, (CalculationKeywordOperand)thisOperationOperand))) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * recursively replace in/eq/notin operations that have only a single operand (no values to compare against)
	 * with operators that match everything (in/eq) or nothing (notin).
	 */
	public void cleanExpressionForNull() {
		// recursively visit and clean
		for(OperandInterface thisOperationOperand : _operandList) {
			// children are cleaned first, so a parent sees operands that are already rewritten.
			if (thisOperationOperand instanceof CalculationOperation) {
				((CalculationOperation)thisOperationOperand).cleanExpressionForNull();
			}
		}	

		// a single operand means only the tested value is present: eq(x) and in(x) match
		// everything, and notin(x) matches nothing.
		if (isOperatorHonoringALLorNONE() && _operandList.size()==1) {
			if (isOperatorEqOrIn()) {
				// in/eq without values matches everything
				_operator = CalculationOperators.filterMatchesEverything;
			} else {
				// notin without values matches nothing
				_operator = CalculationOperators.filterMatchesNothing;
			}
			_operandList.clear();
		}
	}		
	
	public boolean allOperandsNumeric(List<NamedColumnInterface> namedColumnList) {
		boolean result = true;
		// only calculations and generic operands count; keywords and other operand types are
		// ignored, and an empty list counts as numeric.
		for(OperandInterface thisOperationOperand : _operandList) {
			if (thisOperationOperand instanceof CalculationOperation) {
				result &= ((CalculationOperation)thisOperationOperand).allOperandsNumeric(namedColumnList);
			} else if (thisOperationOperand instanceof GenericOperand) {
				result &= ((GenericOperand)thisOperationOperand).isNumeric(namedColumnList);
			}
		}	
		
		return result;
	}	
					
	public void cleanExpressionForEpsilon(CalculationOperators calculationOperator, 
			int expectedArgCount, String unsubstituedExpression, double comparisonEpsilon,
			List<NamedColumnInterface> namedColumnList) {
		// nothing changes unless calculationOperator equals this node's operator and the operand
		// count equals expectedArgCount. at most three operands are substituted.
		if (_operator.equals(calculationOperator)) {
			// use the parser itself to substitute the arguments into an unparsed replacement
			DataErrorHandler dataErrorHandler = new DataErrorHandler();
			
			// if enough operands
			if (_operandList!=null && _operandList.size()==expectedArgCount) {
				// prepare and replace standard expression tokens
				CalculationExpressionParser calculationParser = new CalculationExpressionParser();
				// the template is parsed again on every call, and its parse errors go to a handler
				// created here, not to the caller.
				CalculationOperation newOperation = calculationParser.internalParse(unsubstituedExpression, dataErrorHandler);
				
				// create operand with our epsilon
				GenericOperand epsilonOperand = GenericOperand.getDoubleInstance(comparisonEpsilon, dataErrorHandler);

				// replace in the original expression, with supplied operands (subcalculations)
				if (expectedArgCount > 0) {
					// operands go in by reference, and each keyword appears several times in a
					// template, so one operand object ends up shared by several places in the
					// rewritten tree.
					newOperation.replaceOperandRecursively(new CalculationKeywordOperand(CalculationKeyword.OPERAND_ONE), _operandList.get(0));	
				}
				if (expectedArgCount > 1) {
					newOperation.replaceOperandRecursively(new CalculationKeywordOperand(CalculationKeyword.OPERAND_TWO), _operandList.get(1));	
				}
				if (expectedArgCount > 2) {
					newOperation.replaceOperandRecursively(new CalculationKeywordOperand(CalculationKeyword.OPERAND_THREE), _operandList.get(2));	
				}
				newOperation.replaceOperandRecursively(new CalculationKeywordOperand(CalculationKeyword.EPSILON), epsilonOperand);
							
				// take over the rebuilt operation
				_operator = newOperation._operator;
				// this node takes over the parsed tree's operator and operands, so every outside
				// reference to this node sees the rewritten form.
				_operandList = newOperation._operandList;				
			}
		}		
	}
	
	/*
	 * recursively look for our substitution keyword and overlay the corresponding operation 
	 */
	public void replaceOperandRecursively(CalculationKeywordOperand calculationKeyword, OperandInterface operand) {
		boolean foundMatch = false;
			
		// nested calculations are processed before this level. the inserted operand is not
		// searched again, so a replacement that itself holds the keyword does not recurse.
		for(OperandInterface thisOperationOperand : _operandList) {
			// sub-check first - do all the subleaves and then handle our own leaf
			if (thisOperationOperand instanceof CalculationOperation) {
				((CalculationOperation)thisOperationOperand).replaceOperandRecursively(calculationKeyword, operand);
			}
			
			if( EqualsUtil.areEquals(calculationKeyword, thisOperationOperand)) {
				foundMatch = true;
			}
		}		
		
		if (foundMatch) {
			List<OperandInterface> newOperandList = new ArrayList<OperandInterface>();
			
			for(OperandInterface thisOperationOperand : _operandList) {
				if (EqualsUtil.areEquals(calculationKeyword, thisOperationOperand)) {
					newOperandList.add(operand);
				} else {
					newOperandList.add(thisOperationOperand);
				}
			}
			
			_operandList = newOperandList;
		}
	}

	public void cleanExpressionForKeywordModifiers() {
		// do a recursive clean if operand is a calculation too
		if (_operandList!=null) {
			for(OperandInterface thisOperationOperand : _operandList) {
				if (thisOperationOperand instanceof CalculationOperation) {
					((CalculationOperation)thisOperationOperand).cleanExpressionForKeywordModifiers();
				}
			}
	
			// handle the all/none case
			if (isOperatorHonoringALLorNONE()) {
				// ALL is checked before NONE, so an operand list holding both is treated as ALL.
				if (isKeywordPresentInOperands(CalculationKeywordOperand.ALL_KEYWORD)) {
					if (isOperatorEqOrIn()) {
						// in/eq with ALL matches everything
						_operator = CalculationOperators.filterMatchesEverything;
					} else {
						// notin with ALL matches nothing
						_operator = CalculationOperators.filterMatchesNothing;
					}
					_operandList.clear();
				} else if (isKeywordPresentInOperands(CalculationKeywordOperand.NONE_KEYWORD)) {
					if (isOperatorEqOrIn()) {
						// in/eq with NONE matches nothing
						_operator = CalculationOperators.filterMatchesNothing;
					} else {
						// notin with NONE matches everything
						_operator = CalculationOperators.filterMatchesEverything;
					}
					_operandList.clear();
				}
			}	
		
			// handle the mixed between case
			if ((_operator!=null && _operator.equals(CalculationOperators.between) && _operandList.size()==3)) {
				// for between(x, low, high), MIN and MAX together match everything. MIN alone
				// becomes le(x, high) and MAX alone becomes ge(x, low). only the keyword's
				// presence is checked, not its position.
				if (isKeywordPresentInOperands(CalculationKeywordOperand.MIN_KEYWORD) && 
						isKeywordPresentInOperands(CalculationKeywordOperand.MAX_KEYWORD)) {
					_operator = CalculationOperators.filterMatchesEverything;
					_operandList.clear();
				} else if (isKeywordPresentInOperands(CalculationKeywordOperand.MIN_KEYWORD)) {
					_operator = CalculationOperators.le;
					
					// keep the tested value and the upper bound
					List<OperandInterface> newOperandList = new ArrayList<OperandInterface>();
					newOperandList.add(_operandList.get(0));
					newOperandList.add(_operandList.get(2));
					_operandList = newOperandList;
				} else if (isKeywordPresentInOperands(CalculationKeywordOperand.MAX_KEYWORD)) {
					_operator = CalculationOperators.ge;

					// keep the tested value and the lower bound
					List<OperandInterface> newOperandList = new ArrayList<OperandInterface>();
					newOperandList.add(_operandList.get(0));
					newOperandList.add(_operandList.get(1));
					_operandList = newOperandList;
				}
			}	
		}
	}	
	
	public void rebuildCalculationsForEpsilon(QueryProperties queryProperties) {
		if (queryProperties!=null) {
			double comparisonEpsilon = 0;
			List<NamedColumnInterface> namedColumnList = queryProperties.getNamedColumnList();
			QueryLimits queryLimits = queryProperties.getQueryLimits();
			if (queryLimits!=null) {
				comparisonEpsilon = queryLimits.getComparisonEpsilon();
			}
			// the tree is left alone unless an epsilon above 0 is configured; null properties or
			// null limits also leave it unchanged.
			if (comparisonEpsilon > 0d) {
				rebuildCalculationsForEpsilon(comparisonEpsilon, namedColumnList);
			}
		}
	}
	
	/**
	 * rebuild the calculation for constant modifiers, ALL/NONE/MIN/MAX keywords and in/eq/notin without values
	 */
	public void rebuildCalculationsForInternalSupportedCalculations() {
		ConstantModifiers constantModifiers = new ConstantModifiers();
		// the keyword pass runs before the empty-list pass, and the operators it produces,
		// filterMatchesEverything and filterMatchesNothing, are not ones the empty-list pass acts
		// on.
		cleanExpressionForConstantModifiers(constantModifiers);
		cleanExpressionForKeywordModifiers();
		cleanExpressionForNull();
	}
		
	/**
	 * rebuild any API-based calculations using comparison epsilon logic
	 * @param comparisonEpsilon comparison tolerance epsilon to use as for all numeric comparisons
	 * @param namedColumnList named column list of columns referenced within calculations
	 */
	public void rebuildCalculationsForEpsilon(double comparisonEpsilon, List<NamedColumnInterface> namedColumnList) {
		// do a recursive clean if operand is a calculation too
		for(OperandInterface thisOperationOperand : _operandList) {
			// children are rewritten first, and the numeric test at each level walks the whole
			// subtree again, already expanded templates included.
			if (thisOperationOperand instanceof CalculationOperation) {
				((CalculationOperation)thisOperationOperand).rebuildCalculationsForEpsilon(comparisonEpsilon, namedColumnList);
			}
		}
		
		/* 
		 *  if we have an epsilon and numeric calculations all the way down, then time to 
		 *  rebuild them
         */
		if (comparisonEpsilon > 0d && allOperandsNumeric(namedColumnList)) {
			// alter any calculations that are numeric comparision functions 
			if (_operator.equals(CalculationOperators.eq)) {
				// eq holds when the values are identical, or when both are present and differ by
				// at most epsilon or by epsilon times the larger magnitude. ismissing(plus(a, b))
				// serves as the missing test and relies on plus being missing when either side is.
				// e.g. epsilon 0.001, a = 1000, b = 1000.5: the difference 0.5 exceeds 0.001 but
				// not 0.001 * 1000.5 = 1.0005, so they count as equal.
				cleanExpressionForEpsilon(CalculationOperators.eq, 2, 
						"or(eq(OPERAND_ONE,OPERAND_TWO),and(not(ismissing(plus(OPERAND_ONE,OPERAND_TWO))),or(le(abs(minus(OPERAND_ONE,OPERAND_TWO)),EPSILON),le(abs(minus(OPERAND_ONE,OPERAND_TWO)), times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))))"
						, comparisonEpsilon, namedColumnList);
			} else if (_operator.equals(CalculationOperators.ne)) {
				// the exact negation of the eq template: the values are unequal, and either one
				// side is missing or the difference exceeds both tolerances.
				cleanExpressionForEpsilon(CalculationOperators.ne, 2, 
						"and(ne(OPERAND_ONE,OPERAND_TWO),or(ismissing(plus(OPERAND_ONE,OPERAND_TWO)),and(gt(abs(minus(OPERAND_ONE,OPERAND_TWO)),EPSILON),gt(abs(minus(OPERAND_ONE,OPERAND_TWO)), times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))))"
						, comparisonEpsilon, namedColumnList);			
			} else if (_operator.equals(CalculationOperators.lt)) {
				// lt needs a to clear both margins, so the wider one decides. e.g. epsilon 0.001,
				// a = 999.5, b = 1000: a < 999.999 holds but a < 999 does not, so lt is false,
				// consistent with eq treating the pair as equal.
				cleanExpressionForEpsilon(CalculationOperators.lt, 2, 
						"and(lt(OPERAND_ONE,minus(OPERAND_TWO,EPSILON)),lt(OPERAND_ONE, minus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))"
						, comparisonEpsilon, namedColumnList);	
			} else if (_operator.equals(CalculationOperators.le)) {
				// le passes if either widened bound holds, so the wider tolerance applies; ge
				// mirrors this on the other side.
				cleanExpressionForEpsilon(CalculationOperators.le, 2, 
						"or(le(OPERAND_ONE,plus(OPERAND_TWO,EPSILON)),le(OPERAND_ONE, plus(OPERAND_TWO,times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))"
						, comparisonEpsilon, namedColumnList);			
			} else if (_operator.equals(CalculationOperators.gt)) {
				cleanExpressionForEpsilon(CalculationOperators.gt, 2, 
						"and(gt(OPERAND_ONE,plus(OPERAND_TWO,EPSILON)),gt(OPERAND_ONE, plus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))"
						, comparisonEpsilon, namedColumnList);
			} else if (_operator.equals(CalculationOperators.ge)) {
				cleanExpressionForEpsilon(CalculationOperators.ge, 2, 
						"or(ge(OPERAND_ONE,minus(OPERAND_TWO,EPSILON)),ge(OPERAND_ONE, minus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))"
						, comparisonEpsilon, namedColumnList);
			} else if (_operator.equals(CalculationOperators.between)) {
				// between is the ge template against the low bound joined with the le template
				// against the high bound, each with both tolerances.
				cleanExpressionForEpsilon(CalculationOperators.between, 3, 
						"and(or(ge(OPERAND_ONE,minus(OPERAND_TWO,EPSILON)),ge(OPERAND_ONE, minus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))),or(le(OPERAND_ONE,plus(OPERAND_THREE,EPSILON)),le(OPERAND_ONE, plus(OPERAND_THREE, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_THREE)))))))"
						, comparisonEpsilon, namedColumnList);
			} else if (_operator.equals(CalculationOperators.betweenExcludingBounds)) {
				cleanExpressionForEpsilon(CalculationOperators.betweenExcludingBounds, 3, 
						"and(and(gt(OPERAND_ONE,plus(OPERAND_TWO,EPSILON)),gt(OPERAND_ONE, plus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))),and(lt(OPERAND_ONE,minus(OPERAND_THREE,EPSILON)),lt(OPERAND_ONE, minus(OPERAND_THREE, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_THREE)))))))"
						, comparisonEpsilon, namedColumnList);
			} else if (_operator.equals(CalculationOperators.outsideIncludingBounds)) {
				cleanExpressionForEpsilon(CalculationOperators.outsideIncludingBounds, 3, 
						"or(or(le(OPERAND_ONE,plus(OPERAND_TWO,EPSILON)),le(OPERAND_ONE, plus(OPERAND_TWO,times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))),or(ge(OPERAND_ONE,minus(OPERAND_THREE,EPSILON)),ge(OPERAND_ONE, minus(OPERAND_THREE, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_THREE)))))))"
						, comparisonEpsilon, namedColumnList);
			} else if (_operator.equals(CalculationOperators.outsideExcludingBounds)) {
				cleanExpressionForEpsilon(CalculationOperators.outsideExcludingBounds, 3, 
						"or(and(lt(OPERAND_ONE,minus(OPERAND_TWO,EPSILON)),lt(OPERAND_ONE, minus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))),and(gt(OPERAND_ONE,plus(OPERAND_THREE,EPSILON)),gt(OPERAND_ONE, plus(OPERAND_THREE, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_THREE)))))))"
						, comparisonEpsilon, namedColumnList);
			}						
		}
	}
	
	@Override
	public void cleanExpressionForConstantModifiers(
			ConstantModifiers constantModifiers) {
		boolean uppercase = false;
		boolean lower = false;
		boolean trim = false;
		boolean reverse = false;

		if (_operator==CalculationOperators.upper) {
			uppercase = true;
		}
		if (_operator==CalculationOperators.lower) {
			lower = true;
		}
		if (_operator==CalculationOperators.trim) {
			trim = true;
		}
		if (_operator==CalculationOperators.reverse) {
			reverse = true;
		}
		
		boolean operationApplied = false;
		operationApplied = uppercase || trim || reverse || lower ;
				
		// operands receive modifiers built from this node's operator alone.
		constantModifiers = new ConstantModifiers();
		if (lower) {
			constantModifiers.setLower();
		}

		if (uppercase) {
			constantModifiers.setUpper();
		}
		if (trim) {
			constantModifiers.setTrim();
		}
		if (reverse) {
			constantModifiers.setReverse();
		}
		
		for(OperandInterface thisOperationOperand : _operandList) {
			thisOperationOperand.cleanExpressionForConstantModifiers(constantModifiers);
		}
		
		// when upper, lower, trim or reverse wraps a single constant-only operand, this level
		// becomes passThrough. a nested passThrough is flattened into this node and its inner
		// operands are cleaned again; a nested calculation with any other operator is left
		// unchanged.
		if (operationApplied && _operandList.size()==1 && _operandList.get(0).isOnlyConstants()) {
			// nested calculation converted to a constant -- lose the modifiers at this level
			if (_operandList.get(0) instanceof CalculationOperation) {
				CalculationOperation calculationOperation = (CalculationOperation)_operandList.get(0);
				List<OperandInterface> operandList = new ArrayList<OperandInterface>();
				if (calculationOperation._operator==CalculationOperators.passThrough) {
					List<OperandInterface> innerOperandList = calculationOperation.getOperandList();
					for(OperandInterface innerOperand : innerOperandList) {
						innerOperand.cleanExpressionForConstantModifiers(constantModifiers);
						operandList.add(innerOperand);
					}
					_operandList = operandList;
					_operator = CalculationOperators.passThrough;
				}
			} else {
				_operator = CalculationOperators.passThrough;
			}
		}
	}

	public List<OperandInterface> getOperandList() {
		// returns the live list, not a copy, so changes made through it change this calculation.
		return _operandList;
	}	

	/**
	 * rebuild an endswith calculation as eq(kindex(reverse(...), reverse(...)), 1), trimming data item operands before reversing them
	 */
	public void rebuildEndsWith() {
		// if endswith
		if (usesOperator(CalculationOperators.endswith)) {
			// endswith(s, suffix) becomes eq(kindex(reverse(trim(s)), reverse(suffix)), 1): the
			// suffix ends s exactly when it is found at position 1 of the reversed text. data
			// items are trimmed first because SAS pads character values with trailing blanks,
			// which would otherwise lead the reversed string. constants are reversed as given.
			// e.g. s holding abc plus two blanks and suffix bc give cba and cb, found at 1. only
			// this node is rewritten; nested calculations are not visited.
			CalculationOperation findCalculation = new CalculationOperation(CalculationOperators.kindex);
			for(OperandInterface operand : _operandList) {
				boolean sasColumn = false;
				if (operand instanceof GenericCalculationOperand) {
					GenericCalculationOperand genericOperand = (GenericCalculationOperand)operand;
					if (genericOperand.isDataItem()) {
						sasColumn = true;
					}
				}
				if (sasColumn) {
					CalculationOperation reverseCalculation = new CalculationOperation(CalculationOperators.reverse);
					CalculationOperation trimCalculation = new CalculationOperation(CalculationOperators.trim);
					trimCalculation.addOperand(operand);
					reverseCalculation.addOperand(trimCalculation);
					findCalculation.addOperand(reverseCalculation);
				} else {
					CalculationOperation reverseCalculation = new CalculationOperation(CalculationOperators.reverse);
					reverseCalculation.addOperand(operand);
					findCalculation.addOperand(reverseCalculation);
				}			
			}			

			// replace: if value was found, it starts with the value at the end of the string
			_operator = CalculationOperators.eq;
			_operandList.clear();
			_operandList.add(findCalculation);	
			GenericOperand one = GenericOperand.getDoubleInstance(1D, new DataErrorHandler());
			_operandList.add(one);			
		}
	}

	/**
	 * convert an aggregatedGrandTotal nested in a calculation into a double constant supplied in the result set
	 * @param identifierToGrandTotalMap map of computed identifiers and grand totals within the results set
	 * @param dataErrorHandler place to report any errors found
	 */
	public void convertAggregatedGrandTotalsToConstantReferencesRecursively(
			Map<String, Double> identifierToGrandTotalMap, DataErrorHandlerInterface dataErrorHandler) {
		// the node becomes value(value(total)), with the total looked up by the first operand's
		// data item identifier. a missing map entry or any other kind of operand gives NaN. the
		// operands of a converted node are dropped, not visited.
		if (this.usesOperator(CalculationOperators.aggregatedGrandTotal)) {
			_operator = CalculationOperators.value;
			
			Double doubleValue = Double.NaN;
			
			if (_operandList.size()>0) {
				OperandInterface identifierOperand = _operandList.get(0);
				if (identifierOperand instanceof GenericOperand) {
					GenericOperand genericCalculationOperand = (GenericOperand)identifierOperand;
					if (genericCalculationOperand.isDataItemIdentifier()) {
						String dataItemIdentifier = genericCalculationOperand.getDataItemIdentifier();
						if (identifierToGrandTotalMap.containsKey(dataItemIdentifier)) {
							doubleValue = identifierToGrandTotalMap.get(dataItemIdentifier);
						}
					}
				}
			}
			
			_operandList.clear();
			CalculationOperation doubleCalculation = 
					CalculationOperation.getInstanceForDouble(doubleValue, dataErrorHandler);
			_operandList.add(doubleCalculation);
		} else {
			for(OperandInterface operand : _operandList) {
				if (operand instanceof CalculationOperation) {
					CalculationOperation operation = (CalculationOperation)operand;
					operation.convertAggregatedGrandTotalsToConstantReferencesRecursively(identifierToGrandTotalMap, dataErrorHandler);
				}
			}
		}
	}

	/**
	 * convert an aggregatedCellTotal nested in a calculation into a plain value reference to the detail data
	 */
	public void convertAggregatedCellTotalsToDetailReferencesRecursively() {
		if (this.usesOperator(CalculationOperators.aggregatedCellTotal)) {
			// only the operator changes and the identifier operand stays, so the node now reads
			// the detail value directly. nested calculations under a converted node are not
			// visited.
			_operator = CalculationOperators.value;
		} else {
			for(OperandInterface operand : _operandList) {
				if (operand instanceof CalculationOperation) {
					CalculationOperation operation = (CalculationOperation)operand;
					operation.convertAggregatedCellTotalsToDetailReferencesRecursively();
				}
			}
		}
	}	
	
	public void recursivelyReplaceDataItem(String toBeReplaced, String replaceWith, 
			DataErrorHandlerInterface dataErrorHandler) {
		// nested calculations are changed in place. matching data item operands at this level are
		// swapped for new identifier instances, and the rebuilt list keeps operand order.
		List<OperandInterface> rebuiltOperandList = new ArrayList<OperandInterface>();
		for(OperandInterface operand : _operandList) {
			if (operand instanceof CalculationOperation) {
				CalculationOperation operation = (CalculationOperation)operand;
				operation.recursivelyReplaceDataItem(toBeReplaced, replaceWith, dataErrorHandler);
			} else if (operand instanceof GenericOperand) {
				GenericOperand genericOperand = (GenericOperand)operand;
				if (genericOperand.isDataItemIdentifier() && 
					EqualsUtil.areEquals(genericOperand.getDataItemIdentifier(), toBeReplaced)) {
					operand = GenericCalculationOperand.getIdentifierInstance(replaceWith, dataErrorHandler);
				}				
			}
			
			rebuiltOperandList.add(operand);
		}
		_operandList = rebuiltOperandList;
	}	

}
