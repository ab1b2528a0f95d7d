/*
 * Shows lifecycle objects as a five-column table that cannot be edited, with columns for name,
 * description, type, owner and creation date. updateData clears the rows and adds one row per list
 * element, keeping the LifeCycleImpl as each row's user object. isCellEditable returns false for
 * every cell.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * The model to display lifecycle information in a AVP table.
 * </p>
 * 
 * 
 */
public class ResultsLifecycleAdapter extends AppTableModel
{
	
    /**
     * Creates a new <code>ResultsLifecycleAdapter</code>.
     */
    public ResultsLifecycleAdapter()
    {
        super();

        addColumn(RB.getString("ResultsLifecycleAdapter.Name.txt"));
        addColumn(RB.getString("ResultsLifecycleAdapter.Description.txt"));
        addColumn(RB.getString("ResultsLifecycleAdapter.Type.txt"));
        addColumn(RB.getString("ResultsLifecycleAdapter.Owner.txt"));
        addColumn(RB.getString("ResultsLifecycleAdapter.CreationDate.txt"));
    }

    /**
     * update the table with the list
     * 
     */ 
    public void updateData(List lifecycles)
    {
        clearRowData();
        for (Iterator iter = lifecycles.iterator(); iter.hasNext();)
        {
        	// Elements are cast to the concrete LifeCycleImpl class, so a list holding any other
        	// type throws ClassCastException. An empty list yields no rows.
        	LifeCycleImpl lc=(LifeCycleImpl)iter.next();
            Object rowData[] =
            {
                lc.getName(),
    	        lc.getDescription(),
        	    lc.getType(),
            	lc.getOwner(), 
            	lc.getCreateDate()
            };
            addRow(new Row(rowData, lc));
        }
        // Called once, after every row has been added.
        fireTableDataChanged();
    }
     
   
    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column)
    {
        // False for every row and column, so none of the lifecycle cells can be edited.
        return false;
    }
}
