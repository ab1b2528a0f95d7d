/*
 * Static helpers shared by the ROLAP step generators. One sums total-type values, one parses tuple
 * unique names into categories and values, and two build _type_ conditions that replace missing
 * category values on total rows. Others list the result columns in the order categories, _TYPE_,
 * then measures. getTupleCriteria fills two parallel lists, and appendSqlTupleFilters and
 * appendProcRankTupleFilters later read those lists index by index to write SQL or data step
 * equality conditions.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jcip.annotations.Immutable;

import org.apache.log4j.Logger;

@Immutable
public class ROLAPStepGenerationUtil 
{
	private static final Logger _logger = Logger.getLogger(ROLAPStepGenerationUtil.class);
	
	/**
	 * Utility method that computes the sum of total types for a list of categories
	 */
	 static int getSumOfTotalTypeForCategories(List<? extends DataItem> filteredCategoriesList, ROLAPBuilderInformation rolapInfo)
		throws GenerationException
	{
		// Adds each category's total type value; for example, values 1 and 4 give 5, and an empty
		// list gives 0.
		int type = 0;
		for (DataItem dataItem : filteredCategoriesList)
        {
       		type += rolapInfo.getTotalTypeValueForCategory(dataItem);
        }
		return type;
	}
	
    /**
	 * Populate the categoriesOutput and valuesOutput lists with the parse of provided axisTupleCriteria.
	 * The axisTupleCriteria list includes a set of tuple values of unique names for categories.
	 * The categoriesOutput and valuesOutput are populated from the evaluation of each 
	 * unique name of the axisTupleCriteria list.
	 */
	static void getTupleCriteria(List<? extends DataItem> categoriesOnTheSameAxis, 
	        List<String> axisTupleCriteria, List<DataItem> categoriesOutput, List<String> valuesOutput)
		throws GenerationException
	{
		// Each string must yield both a matched category and a value; a failure on any entry
		// throws, and nothing further is added.
		for (String string : axisTupleCriteria) 
		{
			String tupleElementUniqueName = string;
			
			DataItem itemFound = null;
			try
			{
				//the category's result set ID starts at index 3 and ends at the first ']'
				int indexOf = tupleElementUniqueName.indexOf("]");
				// If ']' is missing or comes before index 3, substring throws
				// IndexOutOfBoundsException, which is reported as a tuple syntax error.
				String diUnicName = tupleElementUniqueName.substring(3, indexOf); 
				
				Iterator<? extends DataItem> iter = categoriesOnTheSameAxis.iterator();
				// The first category whose result set ID equals the parsed name wins, and the scan
				// stops there.
				while (itemFound == null && iter.hasNext())
                {
					DataItem di = iter.next();
	                if(diUnicName.equals(di.getResultSetID()))
	                {
	                    itemFound = di;
	                }
                }
				// A well-formed name with no matching category on the axis raises a separate "no
				// category value" error.
				if(itemFound == null)
				{
					MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("AggregatedFilterStep.generateCategoryEqualValue.NoCategoryValue.txt");
					throw new GenerationException(mft);
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("AggregatedFilterStep.generateCategoryEqualValue.TupleSyntaxError.fmt.txt");
				_logger.error(formatter);
				throw new GenerationException(formatter,e);
			}
			
			//extract the dimension value from the criteria string 
			//e.g. [Orders].[Order Method Type].&[Telephone]
			//where [Orders].[Order Method Type] = "Telephone"
			final String value;
			
			try
			{
				// The value is the text between the last '[' and the last ']', so "&[Telephone]"
				// yields "Telephone"; if ']' comes before '[', substring throws.
				int lastIndexOf = tupleElementUniqueName.lastIndexOf("[");
				int lastIndexOf2 = tupleElementUniqueName.lastIndexOf("]");
				value = tupleElementUniqueName.substring(lastIndexOf + 1, lastIndexOf2);
			}
			catch (IndexOutOfBoundsException e)
			{
				MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("AggregatedFilterStep.generateCategoryEqualValue.TupleSyntaxError.fmt.txt");
				_logger.error(formatter);
				throw new GenerationException(formatter,e);
			}
			
			// The category and its value are appended together, so both output lists stay aligned
			// by index.
			categoriesOutput.add(itemFound);
			valuesOutput.add(value);
        }
	}

	/**
	 * Builds the start of a data step statement that replaces a missing category value
	 * on total rows.
	 */
	static String createTotalReplacementString(RolapDataSelectionProcessor dsProcessor, DataItem di,
			ROLAPBuilderInformation rbi) throws GenerationException
	{
		StringBuffer replacementValueString= new StringBuffer();
		// Produces text such as "if missing(var) and _type_ in (0,1) then ", and the caller
		// completes the assignment.
		String identifier= dsProcessor.generateDataStepVar(di.getResultSetID());
		replacementValueString.append("\nif missing("+identifier+") and ");
		replacementValueString.append(generateExcludedTypeIn(di, rbi));
		replacementValueString.append(" then ");
		return replacementValueString.toString();
	}
	
	
	static String generateExcludedTypeIn(DataItem di, ROLAPBuilderInformation rbi)
	{
		StringBuffer replacementValueString= new StringBuffer();		
		
		replacementValueString.append( "_type_ in (");		

		int typeMask= rbi.calculateTotalTypeMask(di);
		int maxTotalTypes= rbi.getMaxTotalTypes();
		// Because excluded stays true, the test below keeps exactly the _type_ values from 0 to
		// maxTotalTypes that share no bit with the category's mask.
		boolean excluded= true;
		boolean inTotal= false;
		boolean foundValue=false;
		for(int i=0;i<=maxTotalTypes;i++)
		{
			inTotal= false;
			if( (i & typeMask) > 0 )
			{
				inTotal= true;
			}
			
			// Example: with mask 2 and maxTotalTypes 3, values 0 and 1 are kept and 2 and 3 are
			// dropped, giving "_type_ in (0,1)"; if every value is dropped, the result is "_type_
			// in ()".
			if( ( inTotal && !excluded ) || ( !inTotal && excluded ) )
			{
				if(foundValue)
				{
					replacementValueString.append(",");
				}
				
				replacementValueString.append(i);
				foundValue=true;
			}
		}
		replacementValueString.append(")");
		return replacementValueString.toString();
	}
	
	public static List<String> getResultColumnsList(RolapDataSelectionProcessor dsProcessor, ROLAPBuilderInformation rolapInfo)
		throws GenerationException
	{
		ArrayList<String> columns = new ArrayList<String>();

		List<DataItem> categories = rolapInfo.getCategoryItems();

		for(int i=0; i < categories.size(); i++) {
			DataItem category = categories.get(i);
			columns.add(category.getResultSetID());
		}
		// _TYPE_ sits between the category columns and the measure columns, matching the layout of
		// the summary output.
		columns.add("_TYPE_");
		List<DataItem> measures = rolapInfo.getMeasureItems();
		for (DataItem measure: measures) {
			columns.add(measure.getResultSetID());
		}
		return columns;
	}

	
	/**
	 * Append the SQL tuple filters to a SQL SELECT WHERE statement or join ON statement.
	 *
	 * SAS SUMMARY/SQL
	 * SELECT ...
	 * WHERE country='US' and station_type='B'
	 */
	static void appendSqlTupleFilters(StringBuffer sql, DataSelectionProcessorAbstract dsProcessor, 
		List<? extends DataItem> whereTupleCats, List<String> whereTupleValues)
		throws GenerationException 
	{
		// A null category list appends nothing; otherwise the value list must have at least as
		// many entries, because it is read by the same index.
		if (whereTupleCats != null)
		{
			for (int i = 0; i < whereTupleCats.size(); i++)
			{
				DataItem itemFound = whereTupleCats.get(i);
				String value = whereTupleValues.get(i);
			
				// Every condition begins with "and", so the caller must already have opened the
				// WHERE or ON clause with an earlier condition.
				sql.append("\n     and ");
				String categoryAlias = dsProcessor.generateColumnIdentifier(itemFound.getResultSetID());
				String format= GenerationUtil.generateFormat(itemFound);
				boolean useFormat= false;
				// A non-blank format other than "$." wraps the column in a put expression, so the
				// comparison is made against the formatted text rather than the raw value.
				if(format != null && format.trim().length() > 0 && !format.equals("$."))
				{
					useFormat= true;
				}
				if(useFormat)
				{
					String putSql= GenerationUtil.generatePut(dsProcessor, categoryAlias, format);
					sql.append(putSql);
				}
				else
				{
					sql.append(categoryAlias);
				}
				sql.append("=");
				sql.append(GenerationUtil.generateQuotedLiteral(value));
				sql.append(" ");
			}
		}
	}


	/**
	 * Append the tuple filters as data step conditions using data step variables.
	 */
	static void appendProcRankTupleFilters(StringBuffer procRank, DataSelectionProcessorAbstract dsProcessor, 
		List<? extends DataItem> whereTupleCats, List<String> whereTupleValues)
		throws GenerationException 
	{
		if (whereTupleCats != null)
		{
			for (int i = 0; i < whereTupleCats.size(); i++)
			{
				DataItem itemFound = whereTupleCats.get(i);
				String value = whereTupleValues.get(i);

				procRank.append("\n     and ");
								
				// Uses data step variable names instead of SQL column identifiers, because these
				// conditions are evaluated in data step code.
				String categoryAlias = dsProcessor.generateDataStepVar(itemFound.getResultSetID());
				String format= GenerationUtil.generateFormat(itemFound);
				boolean useFormat= false;
				if(format != null && format.trim().length() > 0 && !format.equals("$."))
				{
					useFormat= true;
				}
				if(useFormat)
				{
					// The formatted data step put expression is compared with the quoted literal,
					// mirroring the SQL variant.
					procRank.append(GenerationUtil.generateDataStepPut(categoryAlias, format));
				}
				else
				{
					procRank.append(categoryAlias);
				}
				
				procRank.append("=");
				procRank.append(GenerationUtil.generateQuotedLiteral(value));
				procRank.append(" ");
			}
		}
	}
}
