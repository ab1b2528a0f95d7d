package com.ralnoro.bidata.result.lasrMultiAggregate;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.CalculatedColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.lasr.LasrSummarizedPreparer;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRGroupBySet;
import com.ralnoro.lasr.LASRMDSummaryOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.messages.LASRMDSummaryInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * @exclude
 * This class will execute MD summary calls for the list of Query Runners.
 */
public class MDSummaryQueryRunnerHelper
{
	/**
	 * Get the varnames for the MD summary call, taken from the first summary options in the list
	 */
	public static String[] getVarNames(List<LASRSummaryOptions> lasrSummaryOptionsList)
	{
    	//In the case that we are executing a GroupAll-type query, then there won't be anything
    	//selected via varnames. But additional things might be selected in temp computed column
    	//expressions (for example, 'select "col1"*2 hello' may cause the LASR_C_FLAGS
    	//argument to be set, but the "varnames" list in LasrSummaryOptions will be
    	//empty. If we tried to specify it directly with no varnames, we would error. Thus, 
    	//we copy the varnames from the first LasrSummaryOptions in this list.
    	return lasrSummaryOptionsList.get(0).getVarNames();
	}
	
	/**
	 * Get the data step operators that must always be retained in the data steps prior to the MD summary call(s)
	 */
	public static List<DataStepOperators> dataStepsToBeRetainedForMDSummaryRun()
	{
		// A new list is built on each call, so callers can change it without affecting later
		// calls.
		List<DataStepOperators> dataStepOperatorsList = new ArrayList<DataStepOperators>();
		
		//Drill defines the cross axis hierarchies, so we have to keep it.
		dataStepOperatorsList.add(DataStepOperators.drill);
		
		//timeframes are also required for cross-axis queries, so we have to keep 
		//these operators as well.
		dataStepOperatorsList.add(DataStepOperators.removeLevelForTimeframe);
		dataStepOperatorsList.add(DataStepOperators.removeNavigationTimeframeFilters);
		
		return dataStepOperatorsList;
	}
	
	/**
	 * This method will get all temp computed columns that might be associated 
	 * with any of the MD Summary queries.
	 */
	public static String[] getTempComputedColumnNames(List<LASRSummaryOptions> lasrSummaryOptionsList)
	{
		//We only want one temp computed column names entry per expression,
		//so store things using a set.
		LinkedHashSet<String> nameSet = new LinkedHashSet<String>();
		
	    // Null options are skipped. The LinkedHashSet drops repeated names but keeps the order in
	    // which each name was first seen. An empty input list gives an empty array.
	    for (LASRSummaryOptions lasrSummaryOptions : lasrSummaryOptionsList)
		{
			if (lasrSummaryOptions != null)
			{				
	    		String[] varNames = lasrSummaryOptions.getTempComputedColumnNames();
	    		
				//Add any missing temp computed column names
				if (varNames != null)
				{
					for (int index = 0 ; index < varNames.length ; index++)
					{						
						nameSet.add(varNames[index]);
					}
				}
			}
	    }
		
		return nameSet.toArray(new String[0]);
	}

	/**
	 * This method will get the largest temp computed column expression
	 * that might be associated with any of the MD Summary queries.
	 * 
	 * Since the expressions might vary by hierarchy, we return the
	 * largest one assuming that it contains all of the others.
	 */
	public static String getTempComputedColumnExpression(List<LASRSummaryOptions> lasrSummaryOptionsList)
	{
		// Starting from the empty string means the result is never null: "" when no options carry
		// an expression.
		String expression = "";
		
	    // The strict > comparison means that of two expressions of equal length, the earlier one
	    // in the list is kept.
	    for (LASRSummaryOptions lasrSummaryOptions : lasrSummaryOptionsList)
		{
			if (lasrSummaryOptions != null)
			{				
	    		String possibleExpression = lasrSummaryOptions.getTempComputedColumnExpression();
	    		
				//Keep the longest expression found so far
				if (possibleExpression != null && possibleExpression.length() > expression.length())
				{
					expression = possibleExpression;
				}
			}
	    }
		
		return expression;
	}
	
	
	/**
	 * This method iterates through a list of results, and runs the appropriate MDSummary commands
	 * to initialize the results contained in the list.
	 * 
	 * @param listOfResults A list of results where we want all results to be summarized together.
	 * @param queryProperties The query properties that describe the query being run
	 */
	public static void initialize(List<InternalResultInterface> listOfResults, QueryProperties queryProperties)
	{
		//Debug logging
		long startTime = System.currentTimeMillis();
		
		// A null or empty list skips the summary call entirely. The timing is still logged below,
		// so queryProperties must be non-null either way.
		if (listOfResults != null && listOfResults.size() > 0)
		{
			DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
			
			//Store a list of the temp computed columns required, for expression parsing
			List<CalculatedColumn> masterCalculatedColumnList = new ArrayList<CalculatedColumn>();
			
			//Store a list of LasrSummaryOptions
			List<LASRSummaryOptions> lasrSummaryOptionsList = new ArrayList<LASRSummaryOptions>();

			//Prepare each result
			for (InternalResultInterface result : listOfResults)
			{
				//Prepare for init
				result.initialize();
		
				// Results that are not LasrSummarizedPreparer are still initialized but add no
				// summary options. If none of the results is a preparer, the get(0) below throws
				// IndexOutOfBoundsException.
				if (result instanceof LasrSummarizedPreparer)
				{
					//Get the LasrSummaryOptions
					lasrSummaryOptionsList.add(((LasrSummarizedPreparer)result).getLasrSummaryOptions());
					
					//Merge the calculated column lists for all results
					List<CalculatedColumn> childCalculatedColumnList = ((LasrSummarizedPreparer)result).getCalculatedColumnList();
					// The merge returns a new master list, so the variable is reassigned on each
					// pass.
					masterCalculatedColumnList = LasrQueryRunnerHelper.mergeCalculatedColumnsLosingDuplicates(masterCalculatedColumnList, childCalculatedColumnList);		
				}
			}
		
			//Get the data source and summary options
			DataSourceInterface dataSource = queryProperties.getDataSource();
			
			// Flags, and through getVarNames the varnames too, come from the first options only.
			// Every other entry is assumed to agree with it.
			LASRSummaryOptions genericSummary = lasrSummaryOptionsList.get(0);

			//Get the flags required - The flags should match for all summary options
			//that are in the list
			int flags = genericSummary.getFlags();
			
			//Get the list of varnames for the MDSummary call
			String[] varNames = getVarNames(lasrSummaryOptionsList);
			
			//See what stats we need from the query
			//these arguments are the same for all calls, by definition
			LASRMDSummaryOptions lasrMDSummaryOptions = new LASRMDSummaryOptions(flags);
			
			//Add the ordered list of columns that we are selecting in the summary call
			lasrMDSummaryOptions.setVarNames(varNames);
			
			//Add missing data support if necessary
			LasrQueryRunnerHelper.modifyFlagsForMissing(lasrMDSummaryOptions, queryProperties);

			//Build a computed column expression from the List so we can set it as an argument
			String tempComputedColumnExpression = LasrQueryRunnerHelper.getComputedColumnExpressionStringFromCalculatedColumns(masterCalculatedColumnList);
			
			//Set the temp computed column name array if we have names
			if (tempComputedColumnExpression != null && tempComputedColumnExpression.length() > 0)
			{
				//Set the LasrSummaryOption arguments
				lasrMDSummaryOptions.setTempComputedColumnExpression(tempComputedColumnExpression);
				// Names are set only together with a non-empty expression, so one is never sent
				// without the other.
				lasrMDSummaryOptions.setTempComputedColumnNames(LasrQueryRunnerHelper.getComputedColumnNamesFromCalculatedColumnList(masterCalculatedColumnList));
			}
			
			// Set the limit to 1 larger so we can tell if the server limits the data
			QueryLimits queryLimits = queryProperties.getQueryLimits();
			
		    //The LASR limit is set to one above the server limit if it has a positive value. If
			// the server limit does not have a positive value, then use a default of 50000
			int limitOfReturnedData = 50000;
			// With a server limit of 1000, the request asks for 1001 rows, and a 1001st row shows
			// the server truncated. With no positive limit, 50000 gives 50001.
			if (queryLimits != null && queryLimits.getReturnedFromServerSummarizedRowLimit() > 0)
				limitOfReturnedData = queryLimits.getReturnedFromServerSummarizedRowLimit();
			
			//Set the max response count and limit in the LASRMDSummaryOptions
			lasrMDSummaryOptions.setLimit(limitOfReturnedData + 1);
			// The limit and the max response count must both be raised. setLasrVarInfo below gets
			// the unadjusted limit so it can compare against it.
			lasrMDSummaryOptions.setMaxResponseCount(limitOfReturnedData + 1);
			
			//Build a list of GroupBy sets to be run
			for (int index = 0 ; index < lasrSummaryOptionsList.size() ; index++)
			{
				LASRSummaryOptions lasrSummaryOptions = lasrSummaryOptionsList.get(index);
				
				// Null options add no group-by set. The returned infos are then fewer than the
				// results, which the length check below rejects.
				if (lasrSummaryOptions != null)
				{
					LASRGroupBySet lasrGroupBySet = new LASRGroupBySet();
					
					//Add all of the details provided
					lasrGroupBySet.setWhereClause(lasrSummaryOptions.getWhereClause());
					lasrGroupBySet.setGroupByFormatNames(lasrSummaryOptions.getGroupByFormatNames());
					lasrGroupBySet.setGroupByVarNames(lasrSummaryOptions.getGroupByVarNames());

					lasrMDSummaryOptions.addGroupBySet(lasrGroupBySet);
				}
			}
			
			//Modify options if necessary to perform client-side sorting
			LasrQueryRunnerHelper.modifyOptionsForSorting(lasrMDSummaryOptions);
			
			//Check the results of all of these calculations to see if they will generate too many rows
			LasrQueryRunnerHelper.modifyOptionsForCardinalityChecking(queryProperties, lasrMDSummaryOptions);

			// For any other data source type nothing is run and no error is recorded.
			if (dataSource instanceof LasrDataSource)
			{
				//Get the authorization signature
				byte signature[] = ((LasrDataSource)dataSource).getAuthorizationSignature(Tasks.TASK_MDSUMMARY);
				String tableName = ((LasrDataSource)dataSource).getTableName();
				LASRClient lasrClient = ((LasrDataSource)dataSource).getLasrClient(queryProperties.getQueryLimits().getSocketTimeout());
				
				//Set the signature of the query
				lasrMDSummaryOptions.setSignature(signature);
				
				//This will store all of the results
				LASRMDSummaryInfo[] lasrMDSummaryInfo = null;
				
				//Run the call
				if (lasrClient != null)
				{
					// Failures are recorded in the error handler rather than thrown.
					// lasrMDSummaryInfo then stays null, so the else branch below records a second
					// error. A null client records only that second error.
					try
					{	
						lasrMDSummaryInfo = lasrClient.getMDSummary(tableName, lasrMDSummaryOptions);
								
					} catch (IOException e)
					{
						DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, e);
						dataErrorHandler.addError(error);
					}
					catch (LASRException e)
					{
						DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, e);
						dataErrorHandler.addError(error);
					}
				}
		
				//Ensure that the list of results matches the number of returned result sets from the MD Summary
				if (lasrMDSummaryInfo != null && lasrMDSummaryInfo.length == listOfResults.size())
				{
					//Now, distribute the various results among our result list
					int resultIndex = 0;
					for (int summaryIndex = 0 ; summaryIndex < lasrMDSummaryInfo.length ; summaryIndex++)
					{
						// Infos are matched to results purely by position: summary info i goes to
						// result i. A result that is not a preparer still uses up its slot.
						InternalResultInterface result = listOfResults.get(resultIndex);
						
						if (result instanceof LasrSummarizedPreparer)
						{
							//Update the LasrVar info
							((LasrSummarizedPreparer)result).setLasrVarInfo(lasrMDSummaryOptions, 
									lasrMDSummaryInfo[summaryIndex].getVarInfo(), limitOfReturnedData);
						}
						resultIndex++;
					}
				}
				else
				{
					DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, 
							new Exception("Unexpected number of result sets for MD summary"));
					dataErrorHandler.addError(error);
				}
		
			}
		}
		
		//Debug logging
		long endTime = System.currentTimeMillis();
		// This runs even when no call was made, so the time logged can be near zero.
		queryProperties.debugLogTime(startTime, endTime, "MD Summary call");

	}

}
