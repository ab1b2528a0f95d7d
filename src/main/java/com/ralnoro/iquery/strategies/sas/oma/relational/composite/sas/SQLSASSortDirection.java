/*
 * Renders the sort-direction suffix for one item. prepareSQL reads the item's sort direction and
 * stores " ASC" or " DESC", with a leading space so the suffix can follow a column expression, and
 * writeSQL returns it.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLOrderAbstract;

public class SQLSASSortDirection extends SQLOrderAbstract
{
	
	private String _sortDirection = "";

    SQLSASSortDirection()
    {
        super();
    }
	
	public void prepareSQL() throws GenerationException
	{
		StringBuffer sql = new StringBuffer();
		DataItem item = getItem();
		
        if (item.getSortDirection() == DataItemActionType.SORT_ASCENDING)
		{
			 sql.append(" ASC");
		}
		//sort is DESC
		//we need to append ' DESC'
        else if ( item.getSortDirection() == DataItemActionType.SORT_DESCENDING)
		{
		     sql.append(" DESC");
		}
        // Any direction other than the two handled here gives an empty suffix, leaving the column
        // without a direction keyword.
        _sortDirection = sql.toString();
	}
	
	public String writeSQL()
	{		
		return _sortDirection;
	}	
}
