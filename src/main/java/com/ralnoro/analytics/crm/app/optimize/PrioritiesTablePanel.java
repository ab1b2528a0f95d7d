package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * PrioritiesTablePanel displays a list of all the deployed cells for
 * each communication in a campaign and contains a "Priority" column
 * that the users can modify to assign positive priority levels
 * to the cells.
 */
public class PrioritiesTablePanel extends JPanel
{
    private MATable _table;
    private PriorityTableModel _tableModel;
    private CampCommFilter _filter;
    private JButton _clearPrioritiesButton;
    private boolean _rootIsCampaign = false;
    private boolean _readOnly = false;
    
    /**
     * Entries are resource keys, not display text. Column index, TBL_COL_WIDTHS and the *_COL
     * constants must all stay in this same order.
     */
    private static final String[] TBL_COL_NAMES = 
    {
        "PrioritiesTablePanel.campNameCol.txt",
        "PrioritiesTablePanel.campCodeCol.txt",
        "PrioritiesTablePanel.commNameCol.txt",
        "PrioritiesTablePanel.commCodeCol.txt",
        "PrioritiesTablePanel.cellNameCol.txt",
        "PrioritiesTablePanel.priorityCol.txt"
    };

    private static final int[] TBL_COL_WIDTHS = 
    { 
        125,  // Campaign Name
        125,  // Campaign Code
        125,  // Communication Name
        125,  // Communication Code
        100,  // Cell Name
        100   // Priority
    };

    /**
     * These are compile-time constants despite not being static, which is why they can serve as
     * switch case labels in getColumnValue.
     */
    public final int CAMP_NAME_COL = 0;
    public final int CAMP_CODE_COL = 1;
    public final int COMM_NAME_COL = 2;
    public final int COMM_CODE_COL = 3;
    public final int CELL_NAME_COL = 4;
    public final int PRIORITY_COL = 5;

    
    /**
     * Constructs a new PrioritiesTablePanel.
     * @param rootIsCampaign true if the root node is for a campaign.
     * @param readOnly true if the panel is to be constructed as read-only.
     */
    public PrioritiesTablePanel(boolean rootIsCampaign, boolean readOnly)
    {
        _rootIsCampaign = rootIsCampaign;
        _readOnly = readOnly;
        init();
    }


    /**
     * Populates the table with the specified OptimizeSummaryDO.
     * @param optSum the OptimizeSummaryDO to load.
     */
    public void refreshData(OptimizeSummaryDO optSum)
    {
        loadTableModel(optSum);
    }


    /**
     * Populates the table with the specified CampaignOptimizeSummaryDO.
     */
    public void refreshData(CampaignOptimizeSummaryDO optSum)
    {
        loadTableModel(optSum);
    }


    /**
     * Sets the campaign/communication filter on the table.
     * @param node the OptimizeTreeNode (either a Campaign node or 
     *             a Communication node).
     */
    public void setFilter(OptimizeTreeNode node)
    {
        // Editing ends before the filter changes the visible rows under the editor.
        SwingUtil.stopEditing(_table);
        _filter.setFilter(node);
        _table.refreshTable();
		// Clearing is offered only when the current filter leaves at least one row to clear.
		_clearPrioritiesButton.setEnabled(_table.getFilterModel().getRowCount() > 0);
        
        if (node != null)
        {
            // Campaign name and code are shown only at the root of a multi-campaign tree, where
            // rows from several campaigns mix. For a campaign or communication node, every row
            // shares one campaign.
            _table.setColumnVisible(0, node.isRoot() && !_rootIsCampaign);
            _table.setColumnVisible(1, node.isRoot() && !_rootIsCampaign);
            // Communication columns are hidden once a communication node is selected, because all
            // remaining rows then belong to it.
            _table.setColumnVisible(2, node.isRoot() || node.isCampaignNode());
            _table.setColumnVisible(3, node.isRoot() || node.isCampaignNode());
        }
        else
        {
            // With no node selected, the filter shows no rows. Column visibility then depends only
            // on whether the tree root is a campaign.
            _table.setColumnVisible(0, !_rootIsCampaign);
            _table.setColumnVisible(1, !_rootIsCampaign);
            _table.setColumnVisible(2, true);
            _table.setColumnVisible(3, true);
        }
        
        // Showing or hiding columns changes the view columns, so widths are reapplied afterwards.
        resetColumnWidths();
    }


    /**
     * Copies the priorities from the table model into the cells of the
     * specified OptimizeSummaryDO.
     * @param optSum the OptimizeSummaryDO containing the campaign/comm/cell 
     *               data that receives the priorities.
     */
    public void saveData(OptimizeSummaryDO optSum)
    {
        Iterator campIter = optSum.getCampaignList().iterator();
        while (campIter.hasNext())
        {
            CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO)campIter.next();
            saveCampaign(camp);
        }
    }


    /**
     * Copies the priorities from the table model into the cells of the
     * specified CampaignOptimizeSummaryDO.
     * @param optSum the CampaignOptimizeSummaryDO containing the campaign/comm/cell 
     *               data that receives the priorities.
     */
    public void saveData(CampaignOptimizeSummaryDO optSum)
    {
        saveCampaign(optSum);
    }


    // Called by constructor to initialize display.
    private void init()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        // Add the table
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        add(createTable(), gc);
        
        // Add the button panel at the bottom
        gc.gridy++;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(6, 0, 0, 0);
        add(createButtonPanel(), gc);
    }


    // Called by init() to create and return the table.
    private JComponent createTable()
    {
        _tableModel = new PriorityTableModel();
        _table = new MATable(_tableModel, new PriorityTableColumnModel());
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(false);
        _table.setRowHeight(20);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        _filter = new CampCommFilter();
        _table.getFilterModel().setFilter(_filter);

        JScrollPane sp = new JScrollPane(_table);
        return sp;
    }


    // Called by init() to create the panel containing buttons.
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        // The button is created even when read-only because setFilter always calls setEnabled on
        // it. It is added to the panel only when editable.
        _clearPrioritiesButton = new JButton(AppResources.getResource("PrioritiesTablePanel.clearPrioritiesButton.txt"));
		_clearPrioritiesButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				clearPriorities();
			}
		});

        if (!_readOnly)
        {
            panel.add(_clearPrioritiesButton);
            panel.add(Box.createHorizontalGlue());
        }
            
        return panel;
    }


    // Called by refreshData() to populate the permanent row data
    // for the table's TableModel.
    private void loadTableModel(OptimizeSummaryDO optSum)
    {
        List rowList = new ArrayList();
        Iterator campIter = optSum.getCampaignList().iterator();
        while (campIter.hasNext())
        {
            CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO)campIter.next();
            addCampaignRows(camp, rowList);
        }
        // Rows hold references to the cell objects from the given summary. Priority edits change
        // those objects directly.
        _tableModel.setRowData(rowList);
    }


    // Called by refreshData() to populate the permanent row data
    // for the table's TableModel.
    private void loadTableModel(CampaignOptimizeSummaryDO optSum)
    {
        List rowList = new ArrayList();
        addCampaignRows(optSum, rowList);
        _tableModel.setRowData(rowList);
    }


    // Adds the cells from all of the communications in the 
    // specified CampaignOptimizeSummaryDO to the specified List.
    private void addCampaignRows(CampaignOptimizeSummaryDO optSum, List rowList)
    {
        Iterator commIter = optSum.getCommunicationList().iterator();
        while (commIter.hasNext())
        {
            CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
            Iterator cellIter = comm.getCellList().iterator();
            while (cellIter.hasNext())
            {
                CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO)cellIter.next();
                RowData row = new RowData(optSum, comm, cell);
                rowList.add(row);
            }
        }
    }


	// Called when _clearPrioritiesButton is pushed.
	private void clearPriorities()
	{
        // Loops over view rows, so only rows that pass the current filter are cleared. Each view
        // index is converted to its model index before the row is looked up.
        for (int i = 0; i < _table.getFilterModel().getRowCount(); i++)
		{
			int idx = _table.getFilterModel().convertRowIndexToModel(i);
			RowData rowData = (RowData)_tableModel.getRowObject(idx);
			// -1 stands for no priority. The priority renderer shows any value below 1 as blank,
			// and the editor accepts only values from 1 upward.
			rowData.cell.setOptimizationPriority(-1);
		}
        _table.refreshTable();
	}


    // Finds and returns the RowData object associated with the specified
    // communication ID and CellOptimizeSummaryDO.  Returns
    // null if not found.
    private RowData findRow(String commId, CellOptimizeSummaryDO cell)
    {
        // A row is matched on communication ID together with cell ID. The search is linear, so
        // saveCampaign costs about cells × rows comparisons.
        RowData rval = null;
        
        Iterator iter = _tableModel.getAllRows().iterator();
        while (iter.hasNext())
        {
            RowData rowData = (RowData)iter.next();
            if (commId.equals(rowData.commId) &&
                cell.getCellId().equals(rowData.cell.getCellId()))
            {
                rval = rowData;
                break;
            }
        }
        
        return rval;
    }


    // Copies the priority values from the table into the specified CampaignOptimizeSummaryDO object.
    private void saveCampaign(CampaignOptimizeSummaryDO camp)
    {
        Iterator commIter = camp.getCommunicationList().iterator();
        while (commIter.hasNext())
        {
            CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
            Iterator cellIter = comm.getCellList().iterator();
            while (cellIter.hasNext())
            {
                CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO)cellIter.next();
                RowData rowData = findRow(comm.getCommunicationId(), cell);
                // Cells with no matching row keep their current priority.
                if (rowData != null)
                {
                    cell.setOptimizationPriority(rowData.cell.getOptimizationPriority());
                }
            }
        }
    }


    // Called by setFilter() to reset the column widths.
    private void resetColumnWidths()
    {
        for (int i = 0; i < _table.getColumnCount(); i++)
        {
            // TBL_COL_WIDTHS is indexed by model column, and view indices can differ from model
            // indices once columns are hidden. For example, with columns 0–3 hidden, view column 0
            // is model column 4 (Cell Name) and gets width 100.
            int modelIndex = _table.convertColumnIndexToModel(i);
            TableColumn col = _table.getColumnModel().getColumn(i);
            int width = TBL_COL_WIDTHS[modelIndex];
            col.setPreferredWidth(width);
            col.setWidth(width);
        }
    }



    /**
     * Table model used by the table.
     */
    private class PriorityTableModel extends MutableTableModel
    {
        public PriorityTableModel()
        {
            super(TBL_COL_NAMES);
        }


        @Override
        public int getColumnCount()
        {
            return TBL_COL_NAMES.length;
        }


        @Override
        public String getColumnName(int col)
        {
            return TBL_COL_NAMES[col];
        }
        
        
        @Override
        public Class getColumnClass(int col)
        {
            if (col == PRIORITY_COL)
            {
                return Integer.class;
            }
            
            return String.class;
        }
        
        
        @Override
        public boolean isCellEditable(int row, int column) 
        {
            // Only the priority column is editable, and only when the panel is not read-only.
            // setColumnValue throws for any other column.
            return !_readOnly && column == PRIORITY_COL;
        }

      
        /**
         * Returns the value for the specified row and column.
         * @param rowObject the Object containing the row data.
         * @param col the column index of the desired value.
         * @return the value for the specified row and column.
         */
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
                    rval = data.cell.getCellName();
                    break;
                default:
                    // Reached only for PRIORITY_COL. The int is boxed to Integer, which matches
                    // getColumnClass.
                    rval = data.cell.getOptimizationPriority();
                    break;
            }
            
            return rval;
        }
        

        /**
         * Sets the value for the specified row and column.
         * @param rowObject the Object containing the row data.
         * @param col the column index of the value to set.
         * @param value the value to set.
         */
        @Override
        public void setColumnValue(Object rowObject, int col, Object value)
        {
            RowData data = (RowData)rowObject;
            if (col == PRIORITY_COL)
            {
                // The value comes from the IntFormatter editor, which is given the range 1 to
                // Integer.MAX_VALUE.
                data.cell.setOptimizationPriority((Integer)value);
            }
            else
            {
                throw new IllegalStateException("Attempted to set value for non-editable cell.");
            }
        }

    }


    // Takes care of setting the table's column headers, names and widths.
    // Sets the priority column to use an IntFormatter-based editor.
    private class PriorityTableColumnModel extends DefaultTableColumnModel
    {
        public PriorityTableColumnModel() 
        {
            for (int i = 0; i < TBL_COL_NAMES.length; i++)
            {
                TableColumn col = new TableColumn(i);
				col.setIdentifier(TBL_COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
                col.setPreferredWidth(TBL_COL_WIDTHS[i]);
                if (i == PRIORITY_COL)
                {
                    col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT, true)
						{
							// Priorities below 1 are shown as blank.
							@Override
							protected String convertValueToString(Object value)
							{
								if (value instanceof Integer &&
								    ((Integer)value).intValue() < 1)
								{
									return "";
								}
							
								return super.convertValueToString(value);
							}
						});
                    // Entry is bounded below by 1. The only way to get a value under 1 is
                    // clearPriorities, which sets -1.
                    col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT, new IntFormatter(1, Integer.MAX_VALUE, true)));
                }
                else
                {
                    col.setCellRenderer(new TextCellRenderer(true));
                }
				addColumn(col);
            }
        }
    }


    /**
     * Inner class used by the table model to wrap instances of
     * CampaignOptimizeSummaryDO, CommOptimizeSummaryDO, and 
     * CellOptimizeSummaryDO
     */
    private class RowData
    {
        String campId;
        String campName;
        String campCode;
        String commId;
        String commName;
        String commCode;
        CellOptimizeSummaryDO cell;
        
        public RowData(CampaignOptimizeSummaryDO camp, CommOptimizeSummaryDO comm, CellOptimizeSummaryDO cell)
        {
            campId = camp.getCampaignId();
            campName = camp.getCampaignName();
            campCode = camp.getCampaignCode();
            commId = comm.getCommunicationId();
            commName = comm.getCommunicationName();
            commCode = comm.getCommunicationCode();
            this.cell = cell;
        }
    }
    

    /**
     * Filter that hides rows that are not in the campaign and/or
     * communication selected in the tree panel.
     */
    private class CampCommFilter implements FilterInterface
    {
        private OptimizeTreeNode _node = null;
        
        /**
         * Sets the currently selected node in the tree.
         * @param node the OptimizeTreeNode (either a Campaign node or
         *             a Communication node).
         */
        public void setFilter(OptimizeTreeNode node)
        {
            _node = node;
        }

        
        /**
         * Clears the selected node, so that no rows are shown.
         */
        public void clear()
        {
            _node = null;
        }

        
        /**
         * Checks if the specified row should be visible in the table.
         * Returns true if the row should be shown or false if it should be hidden.
         * @param row the row index to check.
         * @param model the TableModel for which the row should be checked.
         * @see FilterInterface#isRowVisible
         */
        public boolean isRowVisible(int row, TableModel model)
        {
            RowData data = (RowData)((MutableTableModel)model).getRowObject(row);
            
			// A null node hides every row. The clear() method and setFilter(null) both lead here.
			if (_node == null)
			{
				return false;
			}
			
            // For the root label node both IDs are null, so every row passes. A campaign node
            // restricts rows to its campaign. A communication node also supplies its parent
            // campaign's ID, so both checks apply to it.
            if (_node.getCampaignId() != null)
            {
                if (!_node.getCampaignId().equals(data.campId))
                {
                    return false;
                }
            }
            if (_node.getCommunicationId() != null)
            {
                if (!_node.getCommunicationId().equals(data.commId))
                {
                    return false;
                }
            }
            
            return true;
        }
    }

}
