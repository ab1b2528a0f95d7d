/*
 * Builds the HAVING clause of a SAS SQL query from the data selection's filter list. prepareSQL
 * translates each non-null filter through genSql and joins the non-empty results with AND into a
 * string field. writeSQL then puts the HAVING keyword before that string, so prepareSQL must run
 * before writeSQL.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLExpressionAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLHavingAbstract;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SQLSASHaving extends SQLHavingAbstract
{	    
    /**
     * Holds the translated filters joined by AND; it starts empty and prepareSQL only appends to
     * it, so a second call adds the same filters again.
     */
    private String _strHavingClause = "";
	private static final Logger _logger = Logger.getLogger(SQLSASHaving.class);
	
		
	public SQLSASHaving()
	{
		super();
	}
	
    public void prepareSQL() throws GenerationException
    {
		//retrieve filters
    	List filters =  getFilterList(); 
    	String strFilters;
    	
	    	Iterator i = filters.iterator();
	    	
	    	while (i.hasNext())
			{
				FilterItem filter = (FilterItem)i.next();

		//Generating Expressions
				try
				{
					if (filter != null)
					{						
						strFilters = genSql(filter);
						if (strFilters != null && strFilters.length() > 0)
			            {
			                // The separator goes only between terms: filters translating to "a",
			                // "" and "b" give "a AND \n\tb", because the empty one was skipped
			                // above.
			                if (_strHavingClause.length() > 0)
			                    _strHavingClause += " AND \n\t";
			                _strHavingClause += strFilters;
			            }
					
					}
				}
							
				catch (GenerationException e)
				{
					_logger.error("Error when generating Having Clause");
					// The failure is logged and rethrown with a localized message, with the
					// original exception as its cause, so no later filter is processed.
					throw new GenerationException(IQDataServicesResourceBundle.getMessageFormatter("SQLSASHaving.prepareSQL.GenerationException.txt"), e);
				}


			}	
	    	
    		
    }
    
    public String writeSQL()
    {
    	StringBuffer sql = new StringBuffer();
    
		if (_strHavingClause.length() > 0)        
	 	{
	 		sql.append("\nHAVING\n\t");
			sql.append(_strHavingClause);
		}
		
	     
    	return sql.toString();
    }
    

    


	//Generating Expressions
	
	protected String genSql(FilterItem filterItem) throws GenerationException
	{
		String havingColumn = "";
		ExpressionInterface expression = filterItem.getExpression();
		if (expression != null)
		{
			SQLExpressionAbstract sqlExpression = (SQLExpressionAbstract)generateExpression();
			//have the expression translated.
			int declareOrReference = 2;
			// The HAVING clause translates expressions with mode 2 and switches to mode 3, the
			// mode the WHERE clause always uses, when the processor reports isTSSQL.
			if (_dataSelectionProcessor.isTSSQL() ){
				declareOrReference = 3;
			}
			havingColumn = sqlExpression.generateExpressionSQL(expression, declareOrReference,null);
		}
		return havingColumn;
	}
	
	

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
    	String debugStr = writeSQL();
    	// A placeholder comment replaces the empty string so that debug output shows the clause is
    	// absent.
    	return (("".equals(debugStr))?"/* No SQLSASHaving */":debugStr);
    }
    
 
	
}
