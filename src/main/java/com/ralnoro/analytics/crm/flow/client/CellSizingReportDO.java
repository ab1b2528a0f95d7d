package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * A report of type "cellSizing" with data type "html". It holds a list of cell ids that are saved
 * to and loaded from Properties.
 */
public class CellSizingReportDO extends BaseDO implements ReportInterface {
    
	private static final long serialVersionUID = 2L;
	
	private static final String PROP_CELL_ID = "CellSizingReportDO.cellID";
    
    /**
     * Holds value of property cellIdList.
     */    
    private List _cellIdList = new ArrayList();
    
    /**
     * Getter for property cellIdList.
     * @return Value of property cellIdList.
     */
    public List getCellIdList() {
        return _cellIdList;
    }
    
    /**
     * Setter for property cellIdList.
     * @param missingDataList New value of property cellIdList.
     */
    public void setCellIdList(List missingDataList) {
        this._cellIdList = missingDataList;
    }
    
    /** Creates new CellSizingReportDO */
    public CellSizingReportDO() {
        super();
    }
    
    /**
     * @return the report type
     */    
    public String getReportType() {
        return "cellSizing";
    }
    
    /**
     * @return the data type
     */    
    public String getDataType() {
        return "html";
    }
    
    /** Stores each cell id under a numbered property name. */    
    public void saveProperties(Properties props) {
        String currentMDL;
        
        // Each id is stored under the prefix plus its index, for example
        // "CellSizingReportDO.cellID0" and "CellSizingReportDO.cellID1". List entries must be
        // non-null Strings: a null value makes Properties.setProperty throw NullPointerException.
        for(int i=0; i < getCellIdList().size(); i++)
        {
            currentMDL = (String)getCellIdList().get(i);
            props.setProperty(PROP_CELL_ID + i, currentMDL);
        }
        
    }
    
    /** Adds every cell id property to the cell id list. */    
    public void loadProperties(Properties props){
        // Properties keys come back in hash order, so the loaded list order need not match the
        // saved order. Ids are appended to the existing list, so loading twice without clearing
        // duplicates them.
        Iterator iter = props.keySet().iterator();
        while( iter.hasNext() ) {
            String propName = (String) iter.next();
            String propValue = props.getProperty( propName );
            if ( propName.startsWith(PROP_CELL_ID))
                getCellIdList().add(propValue);
        }
    }
}
