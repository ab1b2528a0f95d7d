package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * The table model to display recipient information in a AVP table.
 * </p>
 * 
 * 
 */
public class RecipientAdapter extends AppTableModel
{
    /**
     * True if selection are multiple, false otherwise
     */
    private boolean multipleSelection = false;
	
    /**
     * Creates a new <code>RecipientAdapter</code>.
     */
    public RecipientAdapter()
    {
        super();
        
        // The headers reuse the DashboardContactAdapter resource keys. Neither column is editable.
        addColumn(RB.getString("DashboardContactAdapter.Status.txt"), null, false);
        addColumn(RB.getString("DashboardContactAdapter.MailAddress.txt"), null, false);
    }


    /**
     * This method updates the table model with the recipients contained in the list.
     * 
     * @param recipientObjects The list that contains the recipients to be added to the table.
     */
    public void updateData(List recipientObjects)
    {
        clearRowData();
        for (Iterator iter = recipientObjects.iterator(); iter.hasNext();)
        {
        	Map recipient = (Map) iter.next();
            // Null entries are skipped, so row indexes can differ from positions in the input
            // list.
            if (recipient != null)
            {            
                Object rowData[] =
                {
                	recipient.get("status_desc") ,   
                	recipient.get("recipient") 
                };
                // The whole recipient map is kept as the row's user object.
                addRow(new Row(rowData, recipient));
            }
        }
        fireTableDataChanged();
    }
    

    /**
     * set all objects in the table selected
     */
    public void setSelectAll()
    {
    	// There is one user object per added row, so this writes column 0 of every row.
    	List recipientList =  this.getUserObjects();
    	int count = recipientList.size();
   
    	for(int i=0; i<count; i++)
    	{
    		setValueAt(true, i, 0);
    	}
    }

    /**
     * set all objects in the table unselected
     */
    public void disSelectAll()
    {
    	// Same row count as setSelectAll, writing false to column 0 of every row.
    	List recipientList =  this.getUserObjects();
    	int count = recipientList.size();
   
    	for(int i=0; i<count; i++)
    	{
    		setValueAt(false, i, 0);
    	}
    }
}
