/*
 * Presents environment descriptions from the plugin adapter as an eight-column Swing table. The
 * constructor, refresh and setNodeType all load rows through init, which fetches the descriptions
 * only when the success flag is true and otherwise installs an empty list. refresh also fires a
 * data-changed event, so views reload only after the list is replaced. Row and cell reads check
 * for a null list, so a refresh that throws part-way leaves the table showing zero rows instead of
 * failing on every repaint.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class EnvTableModel  extends AbstractTableModel {

	/**
	 * Column headers are looked up in this bundle by key in getColumnName.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");
	
    /**
     * Column indexes read by getValueAt; getColumnName matches the same positions with the
     * literals 0 to 7, so both must change together.
     */
    public static final int NAME_COLUMN = 0;
    public static final int HOST_NAME_COLUMN = 1;
     public static final int CONTENT_PATH_COLUMN = 2;
    public static final int CREATED_COLUMN = 3;
    public static final int LASTUPDATED_COLUMN = 4;
    public static final int REPORTS_FOLDER_COLUMN = 5;
    public static final int VERSION_COLUMN = 6;
    public static final int DESCRIPTION_COLUMN = 7;

	
	private ContextActionHelper.Context nodeType; 
	
    private List<EnvironmentDescription> envDescList;
    private PluginAdapter  adapter;
	/**
	 * Starts at eight to match the column constants; setColumnCount can narrow it, e.g. 3 shows
	 * only name, host name and content path.
	 */
	private int nbrColumns = 8;

	public EnvTableModel(ContextActionHelper.Context nodeType, PluginAdapter adapter, boolean success) throws AdminClientException {
		this.nodeType = nodeType;
		this.adapter = adapter;
		init(success); 
	}

	/**
	 * Arrays.asList gives a fixed-size list backed by the fetched array. The column count is reset
	 * to eight only on success, so after a failed load a value set through setColumnCount still
	 * applies.
	 */
	private void init(boolean success) throws AdminClientException { 
		if(success) {
			envDescList = Arrays.asList(adapter.getEnvironmentDescriptions());
			nbrColumns  = 8;
        } else {
            envDescList = new ArrayList();
        }
	}
	
	public void setNodeType(ContextActionHelper.Context nodeType, boolean success) throws AdminClientException {
		this.nodeType = nodeType;
		refresh(success);
	}
	
	/**
	 * The list is nulled before reloading; if init throws, the list stays null and the event below
	 * is skipped.
	 */
	public void refresh(boolean success) throws AdminClientException {
		envDescList = null;
		init(success);
		fireTableDataChanged();
	}
	
	@Override
	public int getRowCount() {
		return (envDescList != null)? envDescList.size() : 0;
	}

	@Override
	public int getColumnCount() {
		return nbrColumns;
	}

	public void setColumnCount(int columns) {
        nbrColumns  = columns;
	}
	
	/**
	 * A column outside 0 to 7 falls through and returns null; the row index is not checked, so an
	 * out-of-range row throws from List.get.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
  
		if(envDescList != null) {
            switch(columnIndex) {
                case NAME_COLUMN:
                    return envDescList.get(rowIndex).getName();

                case HOST_NAME_COLUMN:
                    return envDescList.get(rowIndex).getHostName();
                
                case CONTENT_PATH_COLUMN:
                    return envDescList.get(rowIndex).getContentPath();
                    
                case CREATED_COLUMN:
                    return envDescList.get(rowIndex).getMetaDataCreated();

                case LASTUPDATED_COLUMN:
                    return envDescList.get(rowIndex).getMetaDataUpdated();

                case REPORTS_FOLDER_COLUMN:
                    return envDescList.get(rowIndex).getReportsRoot();
                
                case VERSION_COLUMN:
                    return envDescList.get(rowIndex).getVersion();

                case DESCRIPTION_COLUMN:
                    return envDescList.get(rowIndex).getDescription();
                    
            }//switch
		}
        return null;
   }

	@Override
	public String getColumnName(int columnIndex) {
		String strColumnName = "";
		switch(columnIndex) {
		case 0:
			strColumnName = rb.getString("TableModel.ColumnHeader.EnvironmentName.txt");
			break;
		case 1:
			strColumnName = rb.getString("TableModel.ColumnHeader.HostName.txt");
			break;
        case 2:
            strColumnName = rb.getString("TableModel.ColumnHeader.ContentPath.txt");
            break;
		case 3:
			strColumnName = rb.getString("TableModel.ColumnHeader.Created.txt");
			break;
		case 4:
			strColumnName = rb.getString("TableModel.ColumnHeader.LastUpdated.txt");
			break;
		case 5:
			strColumnName = rb.getString("TableModel.ColumnHeader.ReportsFolder.txt");
			break;
        case 6:
            strColumnName = rb.getString("TableModel.ColumnHeader.Version.txt");
            break;
		case 7:
			strColumnName = rb.getString("TableModel.ColumnHeader.Description.txt");
			break;
		}
		return strColumnName;
	}
	
	/**
	 * Walks rows in model order, so the selection indexes must be model rows; the sorting
	 * decorator has its own version that maps view rows first.
	 */
	public List getSelectedObjects(ListSelectionModel selectionModel) {
		List selectedItemList = new ArrayList();
		for (int index = 0; index < getRowCount(); index++) {
			if (selectionModel.isSelectedIndex(index)) {
				selectedItemList.add(envDescList.get(index));
			}
		}
		return selectedItemList;
	}
	
	public Object getObjectAt(int index) {
		// Returns null only before any list is loaded; the index is not range-checked.
		return (envDescList != null)? (EnvironmentDescription) envDescList.get(index) : null;
	}

}//end class
