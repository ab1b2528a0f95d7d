/*
 * Answers a query that has period measures by running the query without them and appending columns
 * computed by time-frame objects. The constructor groups the period measures into time frames and
 * classifies them. It makes sure the query has an identifier they can gather on, optionally
 * attaches prequeries to qualifying frames, and creates the inner runner from a copy stripped of
 * period measures. `initialize` runs the inner result first, then initializes each frame from it.
 * Cells for the inner columns come first, followed by each frame's columns in list order.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;

import java.util.ArrayList;
import java.util.List;

public class MidTierPeriodCalculationQueryRunner extends AbstractSingleResultComposite
{
	private QueryProperties _queryProperties;
	List<PeriodMeasure> _periodMeasureList;
	List<TimeFrameInfo> _periodDateInfoList=new ArrayList<TimeFrameInfo>();
	InternalResultInterface _periodResult;
	
	
	public MidTierPeriodCalculationQueryRunner(QueryProperties queryProperties)
	{
		this._queryProperties=queryProperties;
		this._periodMeasureList=this._queryProperties.getPeriodMeasuresList();
		_periodDateInfoList=PeriodHelper.createPeriodDateAssociatedInfoList(_periodMeasureList);
		
		PeriodHelper.determineTypeOfTimeframePerTimeFrameInfo(_queryProperties, _periodDateInfoList);
		PeriodHelper.addOrFindIdentifierInOriginalQueryForAttemptedGatherOnData(_queryProperties, _periodDateInfoList);
		// Works on a copy so that the caller's query properties keep their period measures for the
		// time frames.
		QueryProperties partiallyAggregatedQueryDefinition=new QueryProperties(queryProperties);
		partiallyAggregatedQueryDefinition.removePeriodMeasures();
		this.attachPrequeriesIfNeededForOptimization(partiallyAggregatedQueryDefinition, _periodDateInfoList);		
		this._result=ResultQueryRunnerFactory.getInternalQueryRunner(partiallyAggregatedQueryDefinition);	
	}

		
	
	
	/**
	 * Prequeries are attached only when the query limits enable the first-run optimization, and
	 * only to frames that are coherent but not real time frames. Each frame receives a fresh copy
	 * of the query.
	 */
	public void attachPrequeriesIfNeededForOptimization(QueryProperties queryProperties, List<TimeFrameInfo> periodDateInfoList)
	{
		if (queryProperties.getQueryLimits().getOptimizePeriodCalculationsWithFirstRun())
		{
			for (TimeFrameInfo timeFrameInfo: periodDateInfoList)
			{
				if (timeFrameInfo!=null && !timeFrameInfo.isRealTimeframe() && timeFrameInfo.isCoherentTimeframe())
				{
					QueryProperties newPrequeryProperties = new QueryProperties(queryProperties);
					timeFrameInfo.buildSynthesizeTimeframePrequery(newPrequeryProperties);
				}
			}
		}
		
	}



	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#initialize()
	 */
	@Override
	public void initialize()
	{
		super.initialize();
		
		for (TimeFrameInfo periodDateInfo:this._periodDateInfoList)
		{
			// Both branches initialize the frame from the inner result; a frame with a prequery
			// initializes that prequery first.
			if (periodDateInfo.prequeryExists())
			{
				periodDateInfo.initializePrequeryIfItExists();
				periodDateInfo.initializeOffPreliminaryResult(_result, this._queryProperties);
			}
			else
			{
				periodDateInfo.initializeOffPreliminaryResult(this._result, this._queryProperties);
			}
			
		}		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		int columnCount=this._result.getColumnCount();
		for (TimeFrameInfo periodDateInfo: this._periodDateInfoList)
		{
			// Each frame adds its own column count, which may be more than one.
			columnCount+=periodDateInfo.getColumnCount();
		}
		return columnCount;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#getColumnInfo(int)
	 */
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex)
	{
		if (columnIndex<this._result.getColumnCount())
		{
			return this._result.getColumnInfo(columnIndex);
		}
		columnIndex-=this._result.getColumnCount();
		// Past the inner columns, info is taken from the period measure at the same offset;
		// anything beyond that is an `InvalidColumnInfo`.
		if (columnIndex<this._periodMeasureList.size())
		{
			return new PostAggregateCalculationColumnInfo(this._periodMeasureList.get(columnIndex).getMeasureColumn());

		}
		return new InvalidColumnInfo();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#getCellAt(long, int)
	 */
	@Override
	public Object getCellAt(long row, int columnIndex)
	{
		Object returnedObject=null;
		if (columnIndex<this._result.getColumnCount())
		{
			return this._result.getCellAt(row, columnIndex);
		}
		// Example: inner result has 4 columns, and the frames have 2 and 3 columns. Column 7
		// becomes offset 3, which is past the first frame (3 − 2 = 1), so the cell is the second
		// frame's column 1.
		columnIndex-=this._result.getColumnCount();
		int periodDateCount=this._periodDateInfoList.size();
		int columnInPeriodDateIndex=0;
		TimeFrameInfo matchingPeriodDate=null;
		for (int periodDateIndex=0; periodDateIndex<periodDateCount;periodDateIndex++)
		{
			// Once a frame matches, the remaining iterations do nothing. An offset beyond all
			// frames leaves the result null.
			if (matchingPeriodDate==null)
			{
				TimeFrameInfo periodDateInfo=this._periodDateInfoList.get(periodDateIndex);
				int dateColumnCount=periodDateInfo.getColumnCount();
				if (columnIndex<dateColumnCount)
				{
					matchingPeriodDate=periodDateInfo;
					columnInPeriodDateIndex=columnIndex;
				}
				else
				{
					columnIndex-=dateColumnCount;
				}
			}
		}
		if (matchingPeriodDate!=null)
		{
			returnedObject=matchingPeriodDate.getCellAt(row, columnInPeriodDateIndex);
		}
		return returnedObject;
	}
	
}
