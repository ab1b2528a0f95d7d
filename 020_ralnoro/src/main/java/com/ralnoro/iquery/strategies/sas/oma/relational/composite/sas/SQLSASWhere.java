/*
 * Builds the WHERE clause of a SAS SQL query. prepareSQL first adds any cross-join condition text,
 * then adds each filter that useFilter accepts, translated by genSql, with AND between the
 * non-empty parts. writeSQL puts WHERE before the result. Subclasses can narrow which filters are
 * used by overriding useFilter, and writeSQL shows only what prepareSQL has appended.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLExpressionAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLWhereAbstract;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/*
purpose: this class inherits from SQLWhereAbstract to implement
				 standard SAS datarep  specific WHERE clause.
 */

public class SQLSASWhere extends SQLWhereAbstract 
{
	    
    /**
     * Holds the condition text built so far; prepareSQL only appends to it, so every call extends
     * what earlier calls built.
     */
    private String _strWhereClause = "";
	private static final Logger _logger = Logger.getLogger(SQLSASWhere.class);
	
		
	protected SQLSASWhere()
	{
		super();
	}	
	
    public void prepareSQL() throws GenerationException
    {
    	//add the cross join conditions first
    	String crossJoinConditionsText = getCrossJoinConditionsText();
    	if(crossJoinConditionsText != null && crossJoinConditionsText.length() > 0){
    		 // On a first call the clause is still empty, so the cross-join text becomes its start
    		 // with no leading " And ".
    		 if (_strWhereClause.length() > 0)        
                 _strWhereClause += " And ";
             _strWhereClause += crossJoinConditionsText;    		
    	}
    	
//		retrieve filters
    	List filters =  getFilterList(); 
    	String strFilters;
    	
    	 Iterator i = filters.iterator();
    	
    	while (i.hasNext())
		{
			FilterItem filter = (FilterItem)i.next();

			
//			Generating Expressions
			try
			{
				// Filters that are null or rejected are skipped, and a filter that translates to
				// an empty string adds no separator.
				if (useFilter(filter))
				{						
					strFilters = genSql(filter);
					if (strFilters != null && strFilters.length() > 0)
		            {
		                if (_strWhereClause.length() > 0)        
		                    _strWhereClause += " AND \n\t";
		                _strWhereClause += strFilters;
		            }
				}
			}						
			catch (GenerationException e)
			{
				_logger.error("Error when generating Where Clause");
				// Any translation failure is logged and rethrown, wrapped in this clause's
				// localized message, and the remaining filters are not processed.
				throw new GenerationException(IQDataServicesResourceBundle.getMessageFormatter("SQLSASWhere.prepareSQL.GenerationException.txt"), e);
			}
		}								
    }
    
    /**
     * This overridable test decides which filters reach the clause; by default it accepts every
     * non-null filter.
     */
    protected boolean useFilter(FilterItem filter){    	
    	boolean returnValue = false;
    	//if filter is not null then use it.
    	if (filter != null)
    	{						
    			returnValue=true;	
    	}	    	
    	return returnValue;    	
    }
    	
    
    
	    
    public String writeSQL()
    {
    	StringBuffer sql = new StringBuffer();
    
		if (_strWhereClause.length() > 0)        
	 	{
	 		sql.append("\nWHERE\n\t");
			sql.append(_strWhereClause);
		}
		
	     
    	return sql.toString();
    }
    

    


	//Generating Expressions
	
	protected String genSql(FilterItem filterItem) throws GenerationException
	{
		String sqlString = "";
		ExpressionInterface expression = filterItem.getExpression();
		if (expression != null)
		{
			SQLExpressionAbstract sqlExpression = (SQLExpressionAbstract)generateExpression();	
			//have the expression translated.
			int declareOrReference = 3;
			sqlString = sqlExpression.generateExpressionSQL(expression, declareOrReference,null);
		}
		return sqlString;
	}

   

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
    	String debugStr = writeSQL();
    	// A placeholder comment replaces the empty string so that debug output shows the clause is
    	// absent.
    	return (("".equals(debugStr))?"/* No SQLSASWhere */":debugStr);
    }


	
}
