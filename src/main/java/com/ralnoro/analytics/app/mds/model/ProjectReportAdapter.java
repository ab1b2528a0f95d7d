package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * The table model to display project report information in a AVP table.
 * </p>
 * 
 */
public class ProjectReportAdapter extends AppTableModel
{
	
    /**
     * Creates a new <code>ProjectReportAdapter</code> model.
     */
    public ProjectReportAdapter()
    {
        super();
        
        // This is a single column with no type and no editing.
        addColumn(RB.getString("ProjectReportAdapter.ReportDesc.txt"), null, false);
    }


    /**
     * This method updates the table model with the reports contained in the list.
     * 
     * @param reportObjects The list that contains the reports to be added to the table.
     */
    public void updateData(List reportObjects)
    {
        clearRowData();
        for (Iterator iter = reportObjects.iterator(); iter.hasNext();)
        {
        	Map pobject = (Map) iter.next();
            // Null entries are skipped, so row indexes can differ from positions in the input
            // list.
            if (pobject != null)
            {            
                Object rowData[] =
                {
                	pobject.get("report_desc") 
                };
                // Only "report_desc" is shown, but the whole map is kept as the row's user object.
                addRow(new Row(rowData, pobject));
            }
        }
        fireTableDataChanged();
    }
    

    /**
     * set all objects in the table selected
     */
    public void setSelectAll()
    {
    	// There is one user object per added row, so the count equals the row count.
    	List reportList =  this.getUserObjects();
    	int count = reportList.size();
   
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
    	List reportList =  this.getUserObjects();
    	int count = reportList.size();
   
    	for(int i=0; i<count; i++)
    	{
    		setValueAt(false, i, 0);
    	}
    }  
}
