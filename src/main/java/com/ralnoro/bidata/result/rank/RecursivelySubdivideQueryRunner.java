package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterDomain;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.copyOfResult.CopyOfResultWithMaxRows;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.LasrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a summarized query for one rank item. If the server reports a by-group size exceeded error,
 * it splits the category space into bounded filters and queries each piece. Pieces that still fail
 * are split again, up to a maximum depth, and every piece that succeeds is merged into one
 * TopOrBottomResult.
 */
public class RecursivelySubdivideQueryRunner extends AbstractSingleResultComposite implements RankResultInterface {

	/*
	 * When we do a aggregate or count distinct query, the rules are different and we are fuzzing the result.
	 * so we need to make sure it is set lower than we think
	 * 
	 */
	private static int SAFETY_ROW_COUNT_TO_AVOID_MISSING_ANY = 5;

	private DataErrorHandlerInterface _privateDataErrorHandler = new DataErrorHandler();
	private int _depth = 0;
	private SubdivisionOfCategories _subdivisionOfCategories = null;
	private QueryProperties _originalQueryProperties = null;
	private TopOrBottomResult _topOrBottomResult = null;
	private QueryProperties _queryProperties = null;
	private RankForGroupBy _rankForGroupBy = null;
	private InternalResultInterface _summarizedQueryRunner = null;
	
	public RecursivelySubdivideQueryRunner(QueryProperties queryProperties, RankForGroupBy rankForGroupBy) {
		this(queryProperties, 0, null,null,null, rankForGroupBy);
	}
	
	public RecursivelySubdivideQueryRunner(QueryProperties queryProperties, int depth,SubdivisionOfCategories subdivisionOfCategories, QueryProperties originalQueryProps, TopOrBottomResult topOrBottomResult, RankForGroupBy rankForGroupBy) {
		_rankForGroupBy = rankForGroupBy;
		// Works on a copy, so setting the rank definition, error handler and sorting never changes
		// the caller's properties.
		_queryProperties = new QueryProperties(queryProperties);
		_topOrBottomResult = topOrBottomResult;
		_originalQueryProperties = originalQueryProps;
		// A top-level runner treats the caller's properties as the original. Nested runners are
		// handed the top-level ones, so their errors and limits always refer to the outermost
		// query.
		if(_originalQueryProperties == null){
			_originalQueryProperties = queryProperties;
		}
		_depth = depth;
		if(subdivisionOfCategories != null){
			_subdivisionOfCategories = new SubdivisionOfCategories(subdivisionOfCategories);
		}
		_privateDataErrorHandler = new DataErrorHandler();
		// A private handler lets the by-group error of this query be detected on its own. Errors
		// meant for the caller are added to the original properties' handler instead.
		_queryProperties.setDataErrorHandler(_privateDataErrorHandler);
		
		
    	/*
    	 * Need to change depending on which measures.
    	 * 
    	 */
    	int measureCount = _queryProperties.getAggregatedMeasureCount();
    	if(measureCount == 0){
    		measureCount++;
    	}
    	
    	/*
    	 * Remove rank filter because sub query doesnt need rank
    	 */
    	_queryProperties.setRankDefinition(new RankDefinition());
    	
    	// First time through, we may need to check is sorting is needed
    	// If sorting is enabled on an outer rank query, we cannot do server sorting.
    	// Because we cannot correctly LAFlowSort when PROC ORs the subqueries together
    	// and resorts the final result set. We must do midtier sorting instead for correctness
    	if(_depth == 0){
			_queryProperties.turnOnMidTierSortingForUnsupportedLasrSorting();
			_summarizedQueryRunner = ResultQueryRunnerFactory.getInternalQueryRunner(_queryProperties);
    	}
    	else{
    		_summarizedQueryRunner = ResultQueryRunnerFactory.getInternalQueryRunner(_queryProperties);
    	}
    	// Starts as the raw summarized runner. After initialize it is replaced by a paged copy or
    	// by the merged subdivision result.
    	_result = _summarizedQueryRunner;
	}

	private void reportSevereDataTruncationErrorToOuterQuery(){
		DataError error = new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Query result too large and truncated"));
		_originalQueryProperties.getDataErrorHandler().addError(error);
	}
	
    @Override
    public void initialize() {
    	
    	//methods can return without running query if stop flag hit or log off
    	if(QueryHelper.shouldQueryStopExecution(_queryProperties)){
    		return;
    	}
    	runSummarizedQuery();
    	
    	/*
    	 * Did we run into a by-group size exceeded error? If so, split the space
    	 */
    	if(ranIntoByGroupExceptionDuringSummary()){
    	   	// Without extended search the space is never split. The caller just gets a severe
    	   	// truncation error.
    	   	if(_queryProperties.getQueryLimits().getExtendedSearchForQueryResult()){
        		initiateRecursiveSubdivisionOfSpace();
    		}
    		else{
    			reportSevereDataTruncationErrorToOuterQuery();
    		}
    	}
    	else{

        	/*
        	 * Page out of the summary result: the current rows plus the ties limit.
        	 * We don't know what rank number we are at, since there could be several discrete groups included between the lower and upper limit specified,
        	 * so the CopyOfResult works best.
        	 */
    		int maxRows = _rankForGroupBy.getTopCount();
			int maxRowsOfTiesToAdd = 0;
    		if(_rankForGroupBy.includeTies()){
    			// The ties allowance is zero unless the rank includes ties, and its cap comes from
    			// the top-level limits.
    			maxRowsOfTiesToAdd = _originalQueryProperties.getQueryLimits().getMaxTiesToIncludeOnRank();
    		}
    		
    		String rankDataItemIdentifier = _rankForGroupBy.getMeasureDataItemIdentifier(); 
    		
        	// For a top count of 10 with a ties limit of 5, the page holds 10 rows plus up to 5
        	// tied rows. Ties are judged on the rank measure.
        	_result = new CopyOfResultWithMaxRows(_summarizedQueryRunner,maxRows,maxRowsOfTiesToAdd,rankDataItemIdentifier);
        	
        	/*
        	 * Warn for large ties
        	 */
        	if(maxRowsOfTiesToAdd > 0){
	        	if(((CopyOfResultWithMaxRows)_result).wereTiesTruncatedInTheMiddle()){
	        	DataError dataError = new DataError(ErrorLevel.Warn,ErrorType.TiesTruncatedInMiddleOfRanking,new Exception("Too many tied values resulted in truncated ties on rank"));
					_originalQueryProperties.getDataErrorHandler().addError(dataError);
	        	}
        	}
    	}
	}
  
    public void runSummarizedQuery(){
    	// Runs only the query, without paging or subdivision. The parent uses this to probe each
    	// subdivided piece.
    	_summarizedQueryRunner.initialize();
    }
    
    /*
     * When we get this error we don't know if we just missed our
     * limit by a little bit for causing the error and actually ACCIDENTALLY found the
     * items in the top TopN or we hadn't ever gotten to that relational consideration.
     * So we will put in enough queries to make it so that we wont get the error,
     * but not for the purpose of going through all the data, but rather to find error
     * BUT this isn't a guarantee because of our subdivision bound logic...so some groups may still be cut off
     * if two measures create a split group, there will be still a density problem, so not only are we stopping two queries after
     * getting failure, we are just hoping the problem probability will be high enough to actually find something
     * if there is a failure that could invalidate the outer result... it will be an imperfect solution
     */
    public boolean ranIntoByGroupExceptionDuringSummary(){
    	boolean rankIntoExceptionError = false;
		// Only the private handler is checked, so errors from other queries never trigger
		// subdivision here.
		if(LasrUtil.doesByGroupExceededErrorExist(_privateDataErrorHandler)){
			rankIntoExceptionError = true; 
		}
		return rankIntoExceptionError;
    }
    
    private void initiateRecursiveSubdivisionOfSpace(){
    	// Only the top-level runner builds the subdivision from the original category columns.
    	// Nested runners use the copy passed to their constructor.
    	if(_subdivisionOfCategories == null){
			List<CategoryColumn> categoryColumnList = _originalQueryProperties.getCategoryColumnList();
			_subdivisionOfCategories = new SubdivisionOfCategories(categoryColumnList,_originalQueryProperties);
		}
    	// Children are given this accumulator and never call this method, so every level adds into
    	// the same result.
    	_topOrBottomResult = new TopOrBottomResult(_originalQueryProperties, _rankForGroupBy);
    	_result = _topOrBottomResult;
    	
    	recursivelySolveProblem();
    }
    
    @Override
    public boolean wasDataTruncatedForRank(){
    	/*
    	 * Can we trust the current rank query to deterrmine whether or not data was truncated for rank?
    	 * We need this when we run rank > n for the rollup of other, because we gave up on making something perfect, and just wanted
    	 * something reasonable (n< x < rank)
    	 * If the result is not a rank result, assume it was truncated.
    	 */
    	boolean result = true;
    	if(_result instanceof RankResultInterface){
	    	RankResultInterface rankResult = (RankResultInterface)_result;
	    	result = rankResult.wasDataTruncatedForRank();
    	}
    	return result;
    }
    
    private void recursivelySolveProblem(){
   			
   		/*
   		 * Protection against infinite recursion, if we were greedy enough to ask for ridculous amount of data
   		 * on a problem that is very well done for dividing up the space, but still has a local segment that is large enough
   		 * that it would choke the server, and so a divide and conquer will never help.
   		 */ 
   		if(_depth >= _originalQueryProperties.getQueryLimits().getMaxDepthForRecursiveSearch()){
   			reportSevereDataTruncationErrorToOuterQuery();
   			return;
   		}
    	List<SubdivisionOfCategories> filterSubdivisionBoundsSetList = _subdivisionOfCategories.generateSubdividingBoundaries();

    	/*
    	 * Since we are splitting the space, if we ran into truncation issues with this one, we need to split it again
    	 * and make sure of being not truncated. Otherwise, load the data into our top n result.
    	 * The top or bottom result is responsible for accumulating and merging together our ranks
    	 */
    	List<RecursivelySubdivideQueryRunner> queryRunnersThatNeedFurtherResolutionList = new ArrayList<RecursivelySubdivideQueryRunner>();

    	/*
    	 * For each bounds required to solve the problem, see how many we really need to perfectly resolve the space without truncation
    	 */
    	for(SubdivisionOfCategories subdivisionBoundary : filterSubdivisionBoundsSetList){
        	/*
        	 * We have to properly set the group by cardinality. When we do count distinct or post aggregate calculations,
        	 * those sums and products can be misleading and the order of events can affect whether the query goes through,
        	 * so in that case we set our group by cardinality to (summarized row limit - safety)/measureCount.
        	 * Otherwise the extended search cardinality limit is used.
        	 */
    		QueryProperties subdividedQueryProperties = new QueryProperties(_originalQueryProperties);
    		
    		
    		if(hasCountDistinctOrPostAggregateMeasure(subdividedQueryProperties)){
	    		int limitedNumberOfLasrRows = _originalQueryProperties.getQueryLimits().getReturnedFromServerSummarizedRowLimit();
	
	    		/*
	    		 * Remove quanta to make sure to get all the rows (this is a safety)
	    		 */
	    		limitedNumberOfLasrRows -= RecursivelySubdivideQueryRunner.SAFETY_ROW_COUNT_TO_AVOID_MISSING_ANY;
	    		
	        	int measureCount = _originalQueryProperties.getVisibleOrAggregatedMeasureCount();
	        	
	        	int byGroupMeasureMax = limitedNumberOfLasrRows;
	        	if(measureCount > 0){
	        		byGroupMeasureMax = limitedNumberOfLasrRows / measureCount;
	        	}
	    		subdividedQueryProperties.getQueryLimits().setCardinalityLimitOnGroupBy(byGroupMeasureMax);
    		}
    		else{
	    		// Otherwise the larger extended-search cardinality limit applies.
	    		long largerGroupBy = subdividedQueryProperties.getQueryLimits().getExtendedSearchCardinalityLimitOnGroupBy();
	    		subdividedQueryProperties.getQueryLimits().setCardinalityLimitOnGroupBy(largerGroupBy);
    		}

    		
    		/*
    		 * Set the filter of all items in the categorical group by space so that we split up the query
    		 */
    		FilterOperation filterOperationForBounds = subdivisionBoundary.generateFilterOperationFromSubdivisionBoundry();
    		// Tags the bounds filter so it can be told apart from user filters.
    		filterOperationForBounds.setDomain(FilterDomain.SUBDIVISION_FOR_SIZE);
    		subdividedQueryProperties.addDetailFilterToDataAndBrush(new Filter(filterOperationForBounds));
    		
    		/*
    		 * Run query without splitting up but in a way that we will not return truncated data
    		 */

        	
        	RecursivelySubdivideQueryRunner topOrBottomNQueryRunner =
        			new RecursivelySubdivideQueryRunner(subdividedQueryProperties
        					, 
        					_depth + 1, 
        					subdivisionBoundary, 
        					_originalQueryProperties,
        					_topOrBottomResult,
        					_rankForGroupBy);
    		topOrBottomNQueryRunner.runSummarizedQuery();
    		
    		/*
    		 * Do we still have too much relative to the returned limit?
    		 */
    		if(topOrBottomNQueryRunner.ranIntoByGroupExceptionDuringSummary()){
    			// Failed pieces are set aside until all their siblings have run, then split
    			// further below.
    			queryRunnersThatNeedFurtherResolutionList.add(topOrBottomNQueryRunner);
    		}
    		else{
    			// Empty pieces are not merged.
    			if(topOrBottomNQueryRunner.getTotalRowCount() > 0){
    				_topOrBottomResult.addResult(topOrBottomNQueryRunner);
    			}
    		}
    	}
    	
    	/*
    	 * For the spaces that we failed on the first try, try them again with an even finer solution grid
    	 */
    	for(RecursivelySubdivideQueryRunner furtherResolutionQueryNeeded : queryRunnersThatNeedFurtherResolutionList){
    			// Each retry runs on a child one level deeper, so the depth check above bounds the
    			// recursion.
    			furtherResolutionQueryNeeded.recursivelySolveProblem();
    	}
    }
    
    private boolean hasCountDistinctOrPostAggregateMeasure(QueryProperties subdividedQueryProperties){
    	boolean result = false;
    	if(subdividedQueryProperties != null){
    		result |= subdividedQueryProperties.isPostAggregatCalculationDefined();
    		result |= subdividedQueryProperties.usesCountDistinct();
    	}
		return result;
    }
    
    /**
     * Each bound becomes item > bottom and item <= top, and all of them are ANDed together. For
     * bottom "B" and top "M" this gives item > "B" and item <= "M", so neighbouring ranges that
     * share an endpoint never overlap. A null bound leaves that side open.
     */
    public FilterOperation generateFilterOperationFromSubdivisionBoundry(FilterSubdivisionBoundsSet filterSubdivisionBoundsSet){
    	
    	/*
    	 * Loop through all bounds and generate a filter for each bottom and top value
    	 */
    	List<FilterOperation> filterOperationListForDivision = new ArrayList<FilterOperation>();
    	List<FilterSubdivisionBounds> filterSubdivisionBoundsList = filterSubdivisionBoundsSet.getListOfBounds();
    	for(FilterSubdivisionBounds filterSubdivisionBounds : filterSubdivisionBoundsList){
    	
	    	Object topValue = filterSubdivisionBounds.getTopValue();
	    	Object bottomValue = filterSubdivisionBounds.getBottomValue();
	    	
	    	String dataItemIdentifier = filterSubdivisionBounds.getDataItemIdentifier();
	    	
	    	if(bottomValue != null){
		    	FilterOperandInterface operandDataItem = GenericFilterOperand.getInstanceFromDataItemIdentifier(dataItemIdentifier,_queryProperties.getDataErrorHandler());
		    	FilterOperandInterface cellValueOperand = GenericFilterOperand.getInstanceEscapingStrings(bottomValue);
		    	FilterOperation equalsFilterOperation = new FilterOperation(FilterOperators.gt, operandDataItem, cellValueOperand);
		    	filterOperationListForDivision.add(equalsFilterOperation);
	    	}
	    	
	    	if(topValue != null){
		    	FilterOperandInterface operandDataItem = GenericFilterOperand.getInstanceFromDataItemIdentifier(dataItemIdentifier,_queryProperties.getDataErrorHandler());
		    	FilterOperandInterface cellValueOperand = GenericFilterOperand.getInstanceEscapingStrings(topValue);
		    	FilterOperation equalsFilterOperation = new FilterOperation(FilterOperators.le, operandDataItem, cellValueOperand);
		    	filterOperationListForDivision.add(equalsFilterOperation);
	    	}
    	}
    	
    	/*
    	 * Combine filters with AND logic and return
    	 */
    	FilterOperation divisionFilterOperation = new FilterOperation(FilterOperators.and, filterOperationListForDivision);
    	return divisionFilterOperation;
    }
    
	@Override
	public boolean totalsExist() {
		return false;
	}

	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return new ArrayList<TotalType>();
	}
	
	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return false;
	}
}
