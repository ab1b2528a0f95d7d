/*
 * Builds the GROUP BY clause from the data selection's selected items. prepareSQL keeps only items
 * whose usage is category and asks _generateGroupByForItem for either an ordinal position or a
 * column object, keeping the results that are not null. writeSQL renders each kept entry and joins
 * them with commas. An item that has no usable position and needs no explicit expression is left
 * out of the clause.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLGroupByAbstract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SQLSASGroupBy extends SQLGroupByAbstract
{
	/**
	 * Holds mixed entries in selected-item order: position values from the identifier map, or
	 * SQLColumnAbstract objects.
	 */
	private Collection _groupByList = new ArrayList();

	public void prepareSQL() throws GenerationException
	{	
		List selectedItemsGroupBy = _dataSelection.getSelectedItems();				
		
		for(int j = 0; j < selectedItemsGroupBy.size(); j++)
        {            
            SelectedItem selectedItem = (SelectedItem) selectedItemsGroupBy.get(j);
            DataItem item = selectedItem.getItem();
            if(item.getUsage() == DataItemActionType.USAGE_CATEGORY)
            {
	            Object groupByItem = _generateGroupByForItem(selectedItem);
	            if(groupByItem != null) _groupByList.add(groupByItem);
            }
        }			
		
	
	}
	
	
	
	public String  writeSQL()
	{
		StringBuffer sql = new StringBuffer();
		Iterator columnIterator = _groupByList.iterator();
		
		while(columnIterator.hasNext())
		{
			String sqlText = null;
			Object element = columnIterator.next();
			// A column renders through its own writeSQL and any other entry through toString, so a
			// mapped position value of 2 is written as 2.
			if(element instanceof SQLColumnAbstract)
			{
				SQLColumnAbstract sqlColumn = ((SQLColumnAbstract)element);
				sqlText = sqlColumn.writeSQL();
			}
			else if(element != null)
			{
				sqlText = element.toString();
			}
			
			if(sqlText != null && sqlText.trim().length() > 0)
			{
				if(sql.length() > 0)
				{
					sql.append(",\n\t");
				}
				
				sql.append(sqlText);
			}
		}
		
		if(sql.length() > 0)
		{
			// The keyword is inserted only after at least one entry has been written, so an empty
			// list yields "".
			sql.insert(0, "\n GROUP BY\n\t");
		}
		
		return sql.toString();
	}
	
	
	

	
    public Object _generateGroupByForItem(SelectedItem selectedItem)
        throws GenerationException
    {
        DataItem item = selectedItem.getItem();
        Role role = selectedItem.getRole();
		String rsid = item.getResultSetID();
		
		boolean groupByFormattedValue = GenerationUtil.useFormattedValueForGrouping(item);
		boolean selectFormattedValue = GenerationUtil.useFormattedValueForSelect(item);
		
		Object position = null;
		
		//only use ordinal position if the Select and GroupBy both used formatted value or both used unformatted values
		if(groupByFormattedValue == selectFormattedValue)
		{
			Map mapRsidsToPositions = getGroupByIdentifierPositions();
			
			if(mapRsidsToPositions != null)
			{
				position = mapRsidsToPositions.get(rsid);
			}
		}


        Object itemObject = null;
        if(position != null)
        {
        	itemObject = position;        	
        }
        else 
        {
        	boolean writeGroupByExpression = false;
        	
        	// A hidden item always gets an explicit expression, and any other item gets one only
        	// when the processor says post-processing needs it. Otherwise the method returns null
        	// and prepareSQL omits the item.
        	if(role == Role.HIDDEN) writeGroupByExpression = true;
        	else
        	{
        		boolean isNeededForPostProcess = getDataSelectionProcessor().isNeededForPostProcess(_dataSelection,item,role);
        		writeGroupByExpression = isNeededForPostProcess;
        	}
        	
        	if(writeGroupByExpression)
        	{
        		 SQLColumnAbstract sqlColumn = _generateGroupByColumn(item);
                 itemObject = sqlColumn;
        	}
        }
              
        return itemObject;
    }
}
