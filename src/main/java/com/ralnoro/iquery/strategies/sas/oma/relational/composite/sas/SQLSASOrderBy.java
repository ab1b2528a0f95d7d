package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLOrderByAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage.RelationalSortingStep;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
purpose: this class inherits from SQLOrderByAbstract to implement
				 standard SAS datarep  specific ORDER BY clause.
*/

public class SQLSASOrderBy extends SQLOrderByAbstract 
{
	/**
	 * Column order here is the ORDER BY precedence.
	 */
	private List<SQLColumnAbstract> _columnList = new ArrayList<SQLColumnAbstract>(); 


    public boolean delayedSort() 
	{
    	return false;
	}

    public void prepareSQL() throws GenerationException 
		{
			DataSelectionProcessorAbstract dsp = getDataSelectionProcessor();
	    	// The list order sets column precedence, and the loop keeps that order.
	    	List <DataItem> dataItems = dsp.getEffectiveSortOrderPrecedence(_dataSelection);
	    	//in this case we can simply check if the data item would contribute to the sort
	    	for (int index = 0; index < dataItems.size(); index++) 
	    	{
	    		DataItem sortItem = dataItems.get(index);
	    		// Items that fail isValidInSort are left out, so there can be fewer columns than
	    		// items.
	    		boolean useInSort = RelationalSortingStep.isValidInSort(_dataSelection,sortItem);		    	
	    		if(useInSort)
	    		{
		    		//process order by column
		    		SQLColumnAbstract sqlColumn = _generateOrderByColumn(sortItem);
		    		addSortColumn(sqlColumn);
	    		}
	    	}
		}

    public String writeSQL() 
		{
			StringBuffer sqlColumn = new StringBuffer();
			// The header is written only when there is at least one column; an empty list yields
			// "".
			if ( _columnList.size() > 0 )
				sqlColumn.append("\nORDER BY\n\t");
			Iterator columnIterator = _columnList.iterator();
			while (columnIterator.hasNext()) 
			{
				SQLComponentAbstract sqlComponentAbstract = (SQLComponentAbstract) columnIterator.next();
				// The last column is followed by a space instead of a comma, e.g. two columns give
				// "\nORDER BY\n\tA,\n\tB ".
				sqlColumn.append(sqlComponentAbstract.writeSQL());
				//we need a comma in between each column in the list
				if (columnIterator.hasNext())
					sqlColumn.append(",\n\t");
				else 
					sqlColumn.append(" ");
			}
			return sqlColumn.toString();
		}

	protected void addSortColumn(SQLColumnAbstract column) 
    {
		_columnList.add(column);
    }

	
	/**
	 * @return Returns the sort columns.
	 */
	public List<SQLColumnAbstract> getSortColumns() 
	{
		// Returns the field itself, so changes made by callers show up in writeSQL.
		return _columnList;
	}	
    
}
