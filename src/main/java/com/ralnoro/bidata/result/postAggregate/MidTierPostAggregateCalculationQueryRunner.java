/*
 * Answers a query containing post-aggregate measures by running an inner query without them and
 * computing those measures from its cells. `initialize` builds a column map. Each inner column
 * either passes through or, when its name matches a post-aggregate measure, is computed; measures
 * that match no inner column are appended at the end. `getCellAt` evaluates a measure's
 * calculation operation over an analysis set that points back at this runner. It uses the query's
 * grand total result when that is defined and the inner result otherwise. A depth counter stops
 * runaway self-reference.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.PostAggregateAnalysisSet;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.SingleResult;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class MidTierPostAggregateCalculationQueryRunner extends AbstractSingleResultComposite
{
	
	private QueryProperties _queryProperties;

	
	
	
	public MidTierPostAggregateCalculationQueryRunner(QueryProperties queryProperties)
	{
		this._queryProperties=queryProperties;
		QueryProperties partiallyAggregatedQueryDefinition=new QueryProperties(queryProperties);
		partiallyAggregatedQueryDefinition.removePostAggregateMeasures();
		// The copy keeps the caller's query properties intact; `initialize` later reads their
		// post-aggregate measures.
		this._result=ResultQueryRunnerFactory.getInternalQueryRunner(partiallyAggregatedQueryDefinition);	
	}

	
	
	
	/**
	 * Collects the names of post-aggregate measures, skipping null entries; a null list gives an
	 * empty list.
	 */
	List<String> getIdentifiersToPerformGrandTotalPercentage(List<MeasureColumn> measureColumnList)
	{
		List<String> identifierList=new ArrayList<String>();
		if (measureColumnList!=null)
		{
			for (MeasureColumn measureColumn:measureColumnList)
			{
				if (measureColumn!=null)
				{
					if (measureColumn.isPostAggregateCalculation())
					{
						identifierList.add(measureColumn.getName());
					}
				}
			}
		}
		return identifierList;
	}
	

	/**
	 * Describes one output column: a null measure means the inner result's cell at the same index
	 * is passed through.
	 */
	public static class ColumnToResultOrPostAggMeasure
	{
		private MeasureColumn _measureColumn;
		public ColumnToResultOrPostAggMeasure()
		{}
		
		public ColumnToResultOrPostAggMeasure(MeasureColumn measureColumn)
		{
			this._measureColumn=measureColumn;
		}
		
		public boolean hasPostAggMeasure()
		{
			return _measureColumn!=null;
		}
		public MeasureColumn getPostAggregateMeasure()
		{
			return this._measureColumn;
		}
		
		@Override
		public String toString()
		{
			StringBuilder stringBuilder = new StringBuilder();
			if (_measureColumn!=null)
			{
				stringBuilder.append("measure:"+this._measureColumn.getName());
			}
			else
			{
				stringBuilder.append("column");
			}
			return stringBuilder.toString();
		}
		
	}
	
	
	/**
	 * Empty until `initialize` runs, so `getColumnCount` reports zero before that.
	 */
	private List<ColumnToResultOrPostAggMeasure> _columnToResultOrPostAggMeasureList = new ArrayList<ColumnToResultOrPostAggMeasure>();
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		return this._columnToResultOrPostAggMeasureList.size();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#getColumnInfo(int)
	 */
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex)
	{
		if (columnIndex<this._columnToResultOrPostAggMeasureList.size())
		{
			ColumnToResultOrPostAggMeasure columnToResultOrPostAggMeasure=this._columnToResultOrPostAggMeasureList.get(columnIndex);
			if (columnToResultOrPostAggMeasure.hasPostAggMeasure())
			{
				return new PostAggregateCalculationColumnInfo(columnToResultOrPostAggMeasure.getPostAggregateMeasure());
			}
			else
			{
				// Pass-through columns keep the inner result's index, because the map's leading
				// entries line up with the inner columns.
				return _result.getColumnInfo(columnIndex);
			}
		}
		
		return new InvalidColumnInfo();
	}


	/**
	 * Returns the first measure whose name equals the column's name, or null for null inputs or no
	 * match.
	 */
	private MeasureColumn getMeasureMatchingColumnInfo(ColumnInfoInterface columnInfo, List<MeasureColumn> postAggregateMeasureList)
	{
		if (columnInfo!=null && postAggregateMeasureList!=null)
		{
			for (MeasureColumn measureColumn:postAggregateMeasureList)
			{
				if (measureColumn!=null)
				{
					if (EqualsUtil.areEquals(columnInfo.getName(), measureColumn.getName()))
					{
						return measureColumn;
					}
				}
			}
		}
		return null;
	}


	private boolean columnInPostAggregateMeasures(ColumnInfoInterface columnInfo, List<MeasureColumn> postAggregateMeasureList)
	{
		MeasureColumn measureColumn=getMeasureMatchingColumnInfo(columnInfo, postAggregateMeasureList);
		return measureColumn!=null;
	}
	
	/**
	 * Builds a new list holding every entry whose name differs from the given measure's name, so
	 * same-named duplicates are all dropped.
	 */
	public List<MeasureColumn> removeMeasureFromList(MeasureColumn measureColumn, List<MeasureColumn> postAggregateMeasureList)
	{
		List<MeasureColumn> newList=new ArrayList<MeasureColumn>();
		for (MeasureColumn testMeasureColumn:postAggregateMeasureList)
		{

			if (EqualsUtil.areEquals(measureColumn.getName(), testMeasureColumn.getName()))
			{
				continue;
			}
			newList.add(testMeasureColumn);
		}
		return newList;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#initialize()
	 */
	@Override
	public void initialize()
	{
		super.initialize();
		// The map is rebuilt from scratch, so repeated initialization does not add duplicate
		// entries.
		this._columnToResultOrPostAggMeasureList=new ArrayList<ColumnToResultOrPostAggMeasure>();
		List<MeasureColumn> postAggregateMeasureList = this._queryProperties.getPostAggregateMeasures();
		int columnCount = _result.getColumnCount();
		for (int columnIndex=0; columnIndex< columnCount; columnIndex++)
		{
			ColumnInfoInterface columnInfo = _result.getColumnInfo(columnIndex);
			if (this.columnInPostAggregateMeasures(columnInfo, postAggregateMeasureList))
			{
				MeasureColumn measureColumn=getMeasureMatchingColumnInfo(columnInfo, postAggregateMeasureList);
				// Removing the matched measure keeps it from claiming a second inner column or
				// being appended again below.
				postAggregateMeasureList=removeMeasureFromList(measureColumn, postAggregateMeasureList);
				ColumnToResultOrPostAggMeasure columnToPostAggMeasure = new ColumnToResultOrPostAggMeasure(measureColumn);
				this._columnToResultOrPostAggMeasureList.add(columnToPostAggMeasure);
			}
			else
			{
				ColumnToResultOrPostAggMeasure columnToPostAggMeasure = new ColumnToResultOrPostAggMeasure();
				this._columnToResultOrPostAggMeasureList.add(columnToPostAggMeasure);
			}
		}
		for (MeasureColumn measureColumn: postAggregateMeasureList) //add postAggMeasures to the END, since they are by definition at the end of the query at 'this' level
		{
			if (measureColumn!=null)
			{
				ColumnToResultOrPostAggMeasure columnToPostAggMeasure = new ColumnToResultOrPostAggMeasure(measureColumn);
				this._columnToResultOrPostAggMeasureList.add(columnToPostAggMeasure);
			}
		}
	}

	
	/**
	 * A column matches when its name equals any identifier; null inputs give false.
	 */
	public boolean isPercentOfGrandTotalColumn(ColumnInfoInterface columnInfo, List<String> identifierList)
	{
		boolean result=false;
		
		if (identifierList!=null && columnInfo!=null)
		{
			for (String identifier:identifierList)
			{
				if (EqualsUtil.areEquals(columnInfo.getName(), identifier))
				{
					return true;
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Counts nested `getCellAt` calls on this instance, which happen when a calculation reads
	 * cells back through the analysis set.
	 */
	private int _recursiveDepth=0;
	
	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#getCellAt(long, int)
	 */
	@Override
	public Object getCellAt(long row, int column)
	{
		Object returnedObject=null;
		_recursiveDepth++;
		InternalResultInterface grandTotalResult=this._queryProperties.getGrandTotalResult();
		// Assumes the query's grand total result is a `SingleResult`. When it holds no result, the
		// inner result stands in as the totals source.
		if (!((SingleResult)grandTotalResult).resultDefined())
		{
			grandTotalResult=this._result;
		}
		
		// At 500 nested calls a severe error is recorded and the cell is null, instead of
		// recursing further.
		if (_recursiveDepth>=500)
		{
			DataError dataError=new DataError (ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception("Post aggregate result is referring to itself in too deep a manner, check for self reference"));
			DataErrorHandlerInterface dataErrorHandler=this._queryProperties.getDataErrorHandler();
			if (dataErrorHandler!=null)
			{
				dataErrorHandler.addError(dataError);
			}
		}
		else
		{
			if (column<_columnToResultOrPostAggMeasureList.size())
			{
				ColumnToResultOrPostAggMeasure columnToResultOrPostAggMeasure = _columnToResultOrPostAggMeasureList.get(column);
				
				if (!columnToResultOrPostAggMeasure.hasPostAggMeasure())
				{
					// Only leading columns can pass through; appended columns always carry a
					// measure, so they never index past the inner result.
					returnedObject=this._result.getCellAt(row, column);
				}
				else
				{
					MeasureColumn measureColumnWithPostAggregateCalculation = columnToResultOrPostAggMeasure.getPostAggregateMeasure();
					CalculationOperation calculationOperation=measureColumnWithPostAggregateCalculation.getCalculationOperation();
					// A measure without a calculation operation yields a null cell.
					if (calculationOperation!=null)
					{	
						// The grand total and column totals are read from row 0 and column 0. The
						// row and row subtotal both use the current row, and all three totals
						// sources point at the same grand total result.
						int grandTotalRowIndex = 0;
						int rowIndex=(int)row;
						int columnTotalIndex = 0;
						int rowSubtotalIndex=(int)row;
						int columnSubtotalIndex=0;
						PostAggregateAnalysisSet postAggregateAnalysisSet=new PostAggregateAnalysisSet(this, (int)row, grandTotalRowIndex, rowIndex, columnTotalIndex, rowSubtotalIndex, columnSubtotalIndex, this.getDataErrorHandler());
						postAggregateAnalysisSet.setGrandTotalResult(grandTotalResult);
						postAggregateAnalysisSet.setColumnTotalResult(grandTotalResult);
						postAggregateAnalysisSet.setColumnSubtotalResult(grandTotalResult);
						returnedObject=calculationOperation.evaluatePostAggregateResult(postAggregateAnalysisSet);
					}
				}
			}
		}
		// Decrementing on every normal return keeps the counter measuring only the active nesting
		// depth.
		_recursiveDepth--;
		return returnedObject;
	}
	
}
