package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Panel class which provides a means for displaying the optimization results for a campaign. The results are contained
 * in a table which is filtered when a node in an OptimizeTreePanel is selected. 
 */
public class OptimizeTablePanel extends JPanel
{
    public static final String CMD_OPTIMIZE_BUTTON_CLICKED		= "optButtonClicked";

    private MATable _table;
    private OptimizeTableModel _tableModel;
    private CampCommFilter _filter;
    private JButton _optimizeButton;
    private JLabel _lastRunLabel;
    private JLabel _lastRunField;

    private List _listeners = new ArrayList();

    private boolean _rootIsCampaign = false;

    // Localizeable strings for table column headers
	private static final String[] TBL_COL_NAMES = {
			"OptimizeTablePanel.campNameCol.txt",
			"OptimizeTablePanel.campCodeCol.txt",
			"OptimizeTablePanel.commNameCol.txt",
			"OptimizeTablePanel.commCodeCol.txt",
			"OptimizeTablePanel.cellNameCol.txt",
			"OptimizeTablePanel.initialCountCol.txt",
			"OptimizeTablePanel.optimizedCountCol.txt",
	};
	
	// Default table column widths
	private static final int[] TBL_COL_WIDTHS = { 125, 125, 125, 125, 100, 100, 100
	};

	/**
	 * These indexes must follow the order of TBL_COL_NAMES and TBL_COL_WIDTHS. They are
	 * compile-time constants, which lets them serve as case labels below.
	 */
	private final int CAMP_NAME_COL		= 0;
	private final int CAMP_CODE_COL		= 1;
	private final int COMM_NAME_COL		= 2;
	private final int COMM_CODE_COL		= 3;
	private final int CELL_NAME_COL		= 4;
	private final int INIT_COUNT_COL	= 5;
	private final int OPT_COUNT_COL		= 6;

    /**
     * Specifies whether a campaign object is set as the root of the data. When true, the campaign name and campaign code
     * columns are never shown.
     */
	public OptimizeTablePanel(boolean rootIsCampaign)
	{
        super();
        this._rootIsCampaign = rootIsCampaign;
		init();
	}

    /**
     * Loads the table model with data and sets the lastRunField to the date from the OptimizeSummaryDO object's lastRunDate 
     * field.
     * 
     * @param optSum 
     * @see com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO
     */
	public void refreshData(OptimizeSummaryDO optSum)
	{
		loadTableModel(optSum);
		_lastRunField.setText(TextFormatter.formatDateTime(optSum.getLastRunDate()));
	}

    
    /**
     * Load the table model with the data
     * 
     * @param optSum
     * @see com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO
     */
	public void refreshData(CampaignOptimizeSummaryDO optSum)
	{
		loadTableModel(optSum);
	}

	
    /**
     * Sets the filter model's node property. This determines what rows are shown in the table, and what columns are shown. For example,
     * if the root node is selected, all the rows are shown, and the campaign name and campaign code columns are shown unless the root
     * is a campaign. If a campaign node is selected, only the rows for the specified campaign are shown, along with the communication
     * name and communication code columns. This means the columns will appear and disappear based on node selection.
     * 
     * @param node -- the selected tree node, or null.
     */
	public void setFilter(OptimizeTreeNode node)
	{
		// The filter is applied before the table is refreshed, so the new row set is used. Column
		// visibility is set afterwards.
		_filter.setFilter(node);
		_table.refreshTable();

        // Show/hide columns based on the selected tree node.
        if (node != null)
        {
            _table.setColumnVisible( CAMP_NAME_COL, node.isRoot() && !_rootIsCampaign );
            _table.setColumnVisible( CAMP_CODE_COL, node.isRoot() && !_rootIsCampaign );
            _table.setColumnVisible( COMM_NAME_COL, node.isRoot() || node.isCampaignNode() );
            _table.setColumnVisible( COMM_CODE_COL, node.isRoot() || node.isCampaignNode() );
        }
        else
        {
            // A null node hides every row in the filter, but the columns are laid out as if the
            // root were selected.
            _table.setColumnVisible( CAMP_NAME_COL, !_rootIsCampaign );
            _table.setColumnVisible( CAMP_CODE_COL, !_rootIsCampaign );
            _table.setColumnVisible( COMM_NAME_COL, true );
            _table.setColumnVisible( COMM_CODE_COL, true );
        }
        
        // Need to set the column widths again because of the changes in visibility.
        _table.resetColumnWidths(TBL_COL_WIDTHS);
	}
	
	
    
    /**
     * Sets the optimize button's visibility. It is not visible in the optimize tab of the
     * budgeting dialog.
     */
	public void setOptimizeButtonVisible(boolean visible)
	{
		_optimizeButton.setVisible(visible);
	}
    
    
    
    /**
     * Sets whether the optimize button is enabled.
     */
	public void setOptimizeButtonEnabled(boolean enabled)
	{
		_optimizeButton.setEnabled(enabled);
	}
	
	
    /**
     * Sets the visibility of the "Last Run:" label and output field. 
     */
	public void setLastRunVisible(boolean visible)
	{
		_lastRunLabel.setVisible(visible);
        _lastRunField.setVisible(visible);
	}

    
    /**
     * A hook for handling an optimize button click. Adds an action listener to the internal collection, which then is notified 
     * at the appropriate time. 
     * 
     * @param l a java.awt.event.ActionListener
     */
    public void addActionListener(ActionListener l) { _listeners.add(l); }

    
	/**
	 * Clients can remove listeners by calling this method.
	 * @param l
	 */
	public void removeActionListener(ActionListener l) { _listeners.remove(l); }

	
    /**
     * In-class initialize.
     */
	private void init()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
	
		// Add the table
        gc.gridy = 0;           // row 0
        gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill=GridBagConstraints.BOTH;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 0, 0);
		add(createTable(), gc);
		
		// Add the Optimize button
		_optimizeButton = new JButton(AppResources.getResource("OptimizeTablePanel.optimizeButton.txt"));
		_optimizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fireActionEvent(CMD_OPTIMIZE_BUTTON_CLICKED);
			}
		});

		// gridx is left at its default, so the button, label and field are placed left to right in
		// row 1. The field takes the spare width, which keeps the button and label at the left.
		gc.gridy++;             /* row 1 */
        gc.gridwidth = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill=GridBagConstraints.NONE;
		gc.insets = new Insets(6, 0, 0, 6);
		add(_optimizeButton, gc);

		// Add the last-run label
		_lastRunLabel = new JLabel(AppResources.getResource("OptimizeTablePanel.lastRun.control.label"));
		gc.insets = new Insets(6, 0, 0, 5);
		add(_lastRunLabel, gc);

		// Add the last-run field
		_lastRunField = new JLabel(); // text will be set later when refreshData is called
		gc.gridwidth=GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.insets = new Insets(6, 0, 0, 0);
		add(_lastRunField, gc);
	}

	private JComponent createTable()
	{
		_tableModel = new OptimizeTableModel();

		_table = new MATable(_tableModel, new OptimizeTableColumnModel());
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(false);
        // Together with AUTO_RESIZE_OFF, the column widths come from TBL_COL_WIDTHS, and the
        // scroll pane scrolls horizontally when they exceed the view.
        _table.setRowHeight(20);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_filter = new CampCommFilter();
		// The filter is installed once here. setFilter only changes which node the same filter
		// object holds.
		_table.getFilterModel().setFilter(_filter);
		
		JScrollPane sp = new JScrollPane(_table);

		return sp;
	}

    
    /*
     * Load the table model using the provided object model (OptimizeSummaryDO)
     */
	private void loadTableModel(OptimizeSummaryDO optSum)
	{
		List rowList = new ArrayList();

        // getCampaignList must not return null.
        Iterator campIter = optSum.getCampaignList().iterator();
        while (campIter.hasNext())
        {
            CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO)campIter.next();
            addCampaignRows(camp, rowList);
        }
        
		// Replaces every existing row; nothing from an earlier load is kept.
		_tableModel.setRowData(rowList);
	}
	
    /*
     * Load the table model using the provided object model (CampaignOptimizeSummaryDO)
     */
	private void loadTableModel(CampaignOptimizeSummaryDO optSum)
	{
		List rowList = new ArrayList();
        addCampaignRows(optSum, rowList);
		_tableModel.setRowData(rowList);
	}

    /*
     * Synthesizes table row objects and adds them to the list, using the provided campaign object
     */
    private void addCampaignRows(CampaignOptimizeSummaryDO camp, List rowList)
    {
        // For each communication in the campaign...
        Iterator commIter = camp.getCommunicationList().iterator();
        while (commIter.hasNext())
        {
            CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
            
            // Create a table row object for each cell in the communication.
            Iterator cellIter = comm.getCellList().iterator();
            while (cellIter.hasNext())
            {
                CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO)cellIter.next();
                RowData row = new RowData(camp, comm, cell);
                rowList.add(row);
            }
        }
    }
    
    private void fireActionEvent(String cmd)
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Iterates from the end, so a listener that removes itself during notification does not
        // cause the others to be skipped. The most recently added listener is called first.
        for (int i=_listeners.size()-1; i>=0; i--)
            ((ActionListener)_listeners.get(i)).actionPerformed(event);
    }


//==============================================================================
// Table Model
    private class OptimizeTableModel extends MutableTableModel
    {
        public OptimizeTableModel()
        {
            super(TBL_COL_NAMES);
        }
        
        @Override
        public Class getColumnClass(int col)
        {
            switch(col)
            {
                // Literal indexes equal INIT_COUNT_COL and OPT_COUNT_COL. Long matches the count
                // fields of RowData.
                case 5:
                case 6:
                    return Long.class;
                default:
                    return String.class;
            }
        }
        
        @Override
        public Object getColumnValue(Object rowObject, int col)
        {            
            Object rval = null;
            
            RowData data = (RowData)rowObject;
            
            switch (col)
            {
                case CAMP_NAME_COL:
                    rval = data.campName;
                    break;
                case CAMP_CODE_COL:
                    rval = data.campCode;
                    break;
                case COMM_NAME_COL:
                    rval = data.commName;
                    break;
                case COMM_CODE_COL:
                    rval = data.commCode;
                    break;
                case CELL_NAME_COL:
                    rval = data.cellName;
                    break;
                case INIT_COUNT_COL:
                    rval = checkForNegativeOne(data.initCount);
                    break;
                case OPT_COUNT_COL:
                    rval = checkForNegativeOne(data.optimizedCount);
                    break;
            }
            
            return rval;
        }
        
        private Object checkForNegativeOne(Object value)
        {
            // Don't display counts of '-1'
            return (value instanceof Number && ((Number)value).intValue() == -1) ? null : value;
        }
    }

//==============================================================================
// Table Column Model
    private class OptimizeTableColumnModel extends DefaultTableColumnModel
    {
        public OptimizeTableColumnModel()
        {
            super();
            for (int i=0; i<TBL_COL_NAMES.length; i++)
            {
                // The model index equals i, and the resource key serves as the column identifier.
                TableColumn col = new TableColumn(i);
                col.setIdentifier(TBL_COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
                col.setPreferredWidth(TBL_COL_WIDTHS[i]);
                
                // Count columns are right-aligned; all others use the default text alignment.
                if (i != INIT_COUNT_COL && i != OPT_COUNT_COL)
                    col.setCellRenderer(new TextCellRenderer(true));
                else
                    col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT, true));
                
                addColumn(col);
            }
        }
    }


//==============================================================================
// Filter
    private class CampCommFilter implements FilterInterface
    {
        private OptimizeTreeNode _node = null;
        
        public void setFilter(OptimizeTreeNode node)
        {
            _node = node;
        }
        
        public void clear()
        {
            _node = null;
        }
        
        public boolean isRowVisible(int row, TableModel model)
        {
            RowData data = (RowData)((MutableTableModel)model).getRowObject(row);
            
            // If null, then nothing is selected, so we actually hide everything. 
            if( _node == null )
            	return false;

            // If the selected node has a campaign, then check that the row's campaign matches the selected node's campaign.
            if ( _node.getCampaignId() != null && !_node.getCampaignId().equals(data.campId) )
            	return false;

            // If the selected node has a communication, then check that the row's communication matches the selected node's communication.
            if ( _node.getCommunicationId() != null && !_node.getCommunicationId().equals(data.commId) )
            	return false;

           return true;
        }
    }

//==============================================================================
// Object used to contain data for one row in the table

    private class RowData
    {
        String campId;
        String campName;
        String campCode;
        String commId;
        String commName;
        String commCode;
        String cellName;
        Long   initCount;
        Long   optimizedCount;
        
        /**
         * Values are copied when the row is built, so later changes to the summary objects appear
         * only after the next refreshData.
         */
        public RowData(CampaignOptimizeSummaryDO camp, CommOptimizeSummaryDO comm, CellOptimizeSummaryDO cell)
        {
            this.campId      = camp.getCampaignId();
            this.campName    = camp.getCampaignName();
            this.campCode    = camp.getCampaignCode();
            this.commId      = comm.getCommunicationId(); 
            this.commName    = comm.getCommunicationName();
            this.commCode    = comm.getCommunicationCode();
            this.cellName    = cell.getCellName();
            this.initCount   = cell.getInitialCount();
            this.optimizedCount = cell.getOptimizedCount();
        }
    }
}
