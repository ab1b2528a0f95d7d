package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.EqualsUtil;

/**
 * Holds the results and row indices used for calculations on grandTotal, rowTotal, columnTotal, rowSubtotal and
 * columnSubtotal.
 */
public class PostAggregateAnalysisSet
{
	private int _grandTotalRowIndex = 0;
	private int _rowTotalIndex = 0;
	private int _columnTotalIndex = 0;
	private int _rowSubtotalIndex = 0;
	private int _columnSubtotalIndex = 0;
	
	private int _rowIndex = 0;
	private InternalResultInterface _result;
	private InternalResultInterface _grandTotalResult;
	private InternalResultInterface _columnTotalResult;
	private InternalResultInterface _columnSubtotalResult;
	private InternalResultInterface _rowTotalResult;
	private InternalResultInterface _rowSubtotalResult;
	private DataErrorHandlerInterface _dataErrorHandler;
	
	/**
	 * A post aggregate analysis set initialized with only an error handler
	 * @param dataErrorHandler
	 */
	public PostAggregateAnalysisSet(final DataErrorHandlerInterface dataErrorHandler)
	{
		// With this constructor every result stays null and every index stays 0 until the setters
		// are called, so getResult returns null for every total type before then.
		this._dataErrorHandler = dataErrorHandler;
	}
	
	/**
	 * A post aggregate analysis set initialized with all of its results
	 * @param result
	 * @param rowIndex
	 * @param grandTotalRowIndex
	 * @param rowTotalIndex
	 * @param columnTotalIndex
	 * @param rowSubotalIndex
	 * @param columnSubtotalIndex
	 * @param dataErrorHandler
	 */
	public PostAggregateAnalysisSet(final InternalResultInterface result,
									final int rowIndex,
									final int grandTotalRowIndex,
									final int rowTotalIndex,
									final int columnTotalIndex,
									final int rowSubotalIndex,
									final int columnSubtotalIndex,
									final DataErrorHandlerInterface dataErrorHandler
									)
	{
		this._result = result;
		// Every total result starts as the main result, so a setter is only needed for a total
		// type whose data lives in a separate result.
		this._grandTotalResult = result;
		this._columnTotalResult = result;
		this._columnSubtotalResult = result;
		this._rowTotalResult = result;
		this._rowSubtotalResult = result;
		this._grandTotalRowIndex = grandTotalRowIndex;
		this._rowIndex = rowIndex;
		this._rowTotalIndex = rowTotalIndex;
		this._columnTotalIndex = columnTotalIndex;
		this._rowSubtotalIndex = rowSubotalIndex;
		this._columnSubtotalIndex = columnSubtotalIndex;
		this._dataErrorHandler = dataErrorHandler;
	}

	/**
	 * @param grandTotalResult
	 *            the _grandTotalResult to set
	 */
	public void setGrandTotalResult(InternalResultInterface grandTotalResult)
	{
		this._grandTotalResult = grandTotalResult;
	}

	/**
	 * @param columnTotalResult
	 *            the _columnTotalResult to set
	 */
	public void setColumnTotalResult(InternalResultInterface columnTotalResult)
	{
		this._columnTotalResult = columnTotalResult;
	}

	/**
	 * @param columnSubtotalResult
	 *            the _columnSubtotalResult to set
	 */
	public void setColumnSubtotalResult(InternalResultInterface columnSubtotalResult)
	{
		this._columnSubtotalResult = columnSubtotalResult;
	}

	/**
	 * @param rowTotalResult
	 *            the _rowTotalResult to set
	 */
	public void setRowTotalResult(InternalResultInterface rowTotalResult)
	{
		this._rowTotalResult = rowTotalResult;
	}

	/**
	 * @param rowSubtotalResult
	 *            the _rowSubtotalResult to set
	 */
	public void setRowSubtotalResult(InternalResultInterface rowSubtotalResult)
	{
		this._rowSubtotalResult = rowSubtotalResult;
	}

	/**
	 * Provides the result set which is being aggregated for the specified total type
	 * @param totalType
	 * @return the result for the total type
	 */
	public InternalResultInterface getResult(TotalType totalType)
	{
		InternalResultInterface result =  _result;
		if (EqualsUtil.areEquals(totalType, TotalType.grandTotal))
		{
			result = _grandTotalResult;
		}
		// totalType must not be null, because switching on a null enum throws
		// NullPointerException. Any TotalType not listed here falls back to the main result.
		switch(totalType)
		{
		case grandTotal:
			result = _grandTotalResult;
			break;
		case rowTotal:
			result = _rowTotalResult;
			break;
		case columnTotal:
			result = _columnTotalResult;
			break;
		case rowSubtotal:
			result = _rowSubtotalResult;
			break;
		case columnSubtotal:
			result = _columnSubtotalResult;
			break;
		default:
			result = _result;
			break;
		}
		return result;
	}
	
	/**
	 * Provides the row index for the specified total type
	 * @param totalType
	 * @return the row index for the total type
	 */
	public int getRowIndex(TotalType totalType)
	{
		// Any total type not listed here uses the plain row index, which matches the fallback in
		// getResult.
		int result = 0;
		switch(totalType)
		{
		case grandTotal:
			result = _grandTotalRowIndex;
			break;
		case rowTotal:
			result = _rowTotalIndex;
			break;
		case columnTotal:
			result = _columnTotalIndex;
			break;
		case rowSubtotal:
			result = _rowSubtotalIndex;
			break;
		case columnSubtotal:
			result = _columnSubtotalIndex;
			break;
		default:
			result = _rowIndex;
			break;
		}
		return result;
	}
	
	/**
	 *  Reports an operand error
	 * @param operator
	 */
	public void reportOperandError(CalculationOperators operator)
	{
		// An empty name keeps the message buildable when no operator is given.
		String operatorName = "";
		if(operator != null) operatorName = operator.toString();
		// Without an error handler, both report methods drop the error silently rather than
		// throwing.
		if(_dataErrorHandler != null)
		{
			DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception("Incorrect operand count for operand:" + operatorName));
			_dataErrorHandler.addError(dataError); 
		}
	}
	
	/**
	 * Reports an error
	 * @param message
	 */
	public void reportError(String message)
	{
		if(_dataErrorHandler != null)
		{
			DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception(message));
			_dataErrorHandler.addError(dataError); 
		}
	}
}
