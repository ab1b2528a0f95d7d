/*
 * Shows one table row per cell of every communication in an optimize summary, lets the user set
 * each cell's mandatory flag and its two exclusion flags, and writes those flags back into summary
 * objects. refreshData flattens campaigns, communications and cells into RowData entries for the
 * table model. setFilter narrows the visible rows to the selected tree node's campaign or
 * communication and hides the columns that would repeat. Edits change the cell objects held in
 * RowData, and saveData copies their flags onto the cells of a summary it is given, matching them
 * by communication id and cell id.
 */
package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Encapsulates all the functionality for the 'Inclusions' tab.
 */
public class InclusionsPanel extends JPanel {
    
    /**
     * Built by createTable with InclusionsTableColumnModel, and its filter model uses _filter to
     * decide which rows show.
     */
    private MATable _table;
    private InclusionsTableModel _tableModel;
    private CampCommFilter _filter;
    /**
     * When true, the campaign name and code columns stay hidden even at the root node or when no
     * node is selected.
     */
    private boolean _rootIsCampaign = false;
    /**
     * When true, isCellEditable refuses every cell, including the checkbox columns.
     */
    private boolean _readOnly = false;    
    private JPanel _tablePanel;    
    
    // make-up of the inclusions table 
    private static final String [] TBL_COL_NAMES = {
        "InclusionsPanel.campNameCol.txt",
        "InclusionsPanel.campCodeCol.txt",
        "InclusionsPanel.commNameCol.txt", 
        "InclusionsPanel.commCodeCol.txt", 
        "InclusionsPanel.cellNameCol.txt",
        "InclusionsPanel.mandatoryCol.txt", 
        "InclusionsPanel.constraintsCol.txt", 
        "InclusionsPanel.contactPoliciesCol.txt"        
    };
    
    /**
     * Indexed by model column in the same order as TBL_COL_NAMES, and read both when columns are
     * built and by resetColumnWidths after visibility changes.
     */
    private static final int [] TBL_COL_WIDTHS = {100, 100, 100, 125, 100, 70, 70, 80};
    
    /**
     * Model column indices into TBL_COL_NAMES; the order matters because code tests col >=
     * MANDATORY_COL or i < MANDATORY_COL to split text columns from boolean ones.
     */
    public final int CAMP_NAME_COL = 0;
    public final int CAMP_CODE_COL = 1;    
    public final int COMM_NAME_COL = 2;
    public final int COMM_CODE_COL = 3;    
    public final int CELL_NAME_COL = 4;
    public final int MANDATORY_COL = 5;
    public final int CONSTRAINTS_COL = 6;
    public final int CONTACT_POLICIES_COL = 7;
    
    
    public InclusionsPanel(boolean rootIsCampaign, boolean readOnly) {
        _rootIsCampaign = rootIsCampaign;
        _readOnly = readOnly;
        init();
    }
    
    /**
     * Replaces all rows with the cells of every campaign in the summary, in campaign,
     * communication, cell order.
     */
    public void refreshData(OptimizeSummaryDO optSum) {
        loadTableModel(optSum);
    }
    
    public void refreshData(CampaignOptimizeSummaryDO optSum) {        
        loadTableModel(optSum);
    }
    
    /**
     * Example: for a non-root campaign node, columns 0 and 1 (campaign) are hidden while 2 and 3
     * (communication) show; for a node that is neither root nor a campaign node, all four hide and
     * only cell name and flags remain. With a null node the columns reset to their defaults, but
     * CampCommFilter then hides every row.
     */
    public void setFilter(OptimizeTreeNode node) {        
        _filter.setFilter(node);
        _table.refreshTable();
        
        if (node != null) {
            _table.setColumnVisible(0, node.isRoot() && !_rootIsCampaign);
            _table.setColumnVisible(1, node.isRoot() && !_rootIsCampaign);
            _table.setColumnVisible(2, node.isRoot() || node.isCampaignNode());
            _table.setColumnVisible(3, node.isRoot() || node.isCampaignNode());
        }
        else {
            _table.setColumnVisible(0, !_rootIsCampaign);
            _table.setColumnVisible(1, !_rootIsCampaign);
            _table.setColumnVisible(2, true);
            _table.setColumnVisible(3, true);
        }

        // Reapplies the configured widths to whichever columns are now shown.
        resetColumnWidths();
    }
    
    /**
     * Each campaign of the given summary has its cells' flags overwritten from the matching table
     * rows.
     */
    public void saveData(OptimizeSummaryDO optSum) {
        Iterator campIter = optSum.getCampaignList().iterator();
        while (campIter.hasNext()) {
            CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO) campIter.next();
            // write data into the input objects
            saveCampaign(camp);            
        }
    }
    
    public void saveData(CampaignOptimizeSummaryDO optSum) {
        // write data into the input objects
        saveCampaign(optSum);
    }

    
    
    /**
     * Constructs the panel.
     */
    private void init() {
        
        setLayout(new BorderLayout());

        _tablePanel = createTable();
        
        add(_tablePanel, BorderLayout.CENTER);
    }
    
    private JPanel createTable() {
        JPanel tablePanel = new JPanel(new BorderLayout());

        _tableModel = new InclusionsTableModel();

        // The custom column model supplies the renderers, editors and header text, so the table
        // does not build default columns from the model.
        _table = new MATable(_tableModel, new InclusionsTableColumnModel());
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(false);
        _table.setRowHeight(20);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // group the exclusion columns under a common header
        _table.addColumnGroup(AppResources.getResource("InclusionsPanel.excludeFromColGroup.txt"),
                new String [] {TBL_COL_NAMES[CONSTRAINTS_COL], TBL_COL_NAMES[CONTACT_POLICIES_COL]});
        
        // Until setFilter is called with a non-null node, the filter hides every row.
        _filter = new CampCommFilter();
        _table.getFilterModel().setFilter(_filter);

        JScrollPane sp = new JScrollPane(_table);

        tablePanel.add(sp, BorderLayout.CENTER);

        return tablePanel;
    }
    
    
    private void loadTableModel(OptimizeSummaryDO optSum) {
        List rowList = new ArrayList();
        Iterator campIter = optSum.getCampaignList().iterator();
        while (campIter.hasNext()) {
            CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO) campIter.next();
            addCampaignRows(camp, rowList);
        }
        
        _tableModel.setRowData(rowList);
    }
    
    private void loadTableModel(CampaignOptimizeSummaryDO optSum) {
        List rowList = new ArrayList();
        addCampaignRows(optSum, rowList);
        
        _tableModel.setRowData(rowList);
    }    
    
    /**
     * Adds one row per cell, so a campaign with two communications holding three and one cells
     * adds four rows; a communication with no cells adds none.
     */
    private void addCampaignRows(CampaignOptimizeSummaryDO optSum, List rowList) {
        Iterator commIter = optSum.getCommunicationList().iterator();
        while (commIter.hasNext()) {
            CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO) commIter.next();
            Iterator cellIter = comm.getCellList().iterator();
            while (cellIter.hasNext()) {
                CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO) cellIter.next();
                RowData row = new RowData(optSum, comm, cell);
                rowList.add(row);
            }
        }
        
    }
    
    /**
     * Searches every row in the model, hidden ones too, and returns the first whose communication
     * id and cell id both match, or null if none does; equals is called on commId, so it must not
     * be null.
     */
    private RowData findRow(String commId, CellOptimizeSummaryDO cell) {
        RowData rval = null;
        
        Iterator iter = _tableModel.getAllRows().iterator();
        while (iter.hasNext()) {
            RowData rowData = (RowData) iter.next();
            
            if (commId.equals(rowData.commId) &&
                    cell.getCellId().equals(rowData.cell.getCellId())) {
                rval = rowData;
                break;
            }
        }
        
        return rval;
    }
    
    /**
     * Walks the given campaign's own communications and cells, so only cells present in that
     * object are written.
     */
    private void saveCampaign(CampaignOptimizeSummaryDO camp) {
        Iterator commIter = camp.getCommunicationList().iterator();
        while (commIter.hasNext()) {
            CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO) commIter.next();
            Iterator cellIter = comm.getCellList().iterator();
            while (cellIter.hasNext()) {
                CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO) cellIter.next();
                
                // find the table row for this cell and copy mandatory, constraints and policies flags
                RowData rowData = findRow(comm.getCommunicationId(), cell);
                
                // Mandatory and the two exclusion flags are taken from the cell object held by the
                // table row, which setColumnValue has been editing.
                cell.setMandatoryForOptimization(rowData.cell.getMandatoryForOptimization());
                cell.setMandatoryOptExcludeConstraints(rowData.cell.getMandatoryOptExcludeConstraints());
                cell.setMandatoryOptExcludeContactPolicy(rowData.cell.getMandatoryOptExcludeContactPolicy());
            }
        }        
    }
    
    private void resetColumnWidths() {
        for (int i=0; i < _table.getColumnCount(); i++) {
            // View index i is mapped to its model index so each column keeps its own width when
            // earlier ones are hidden: with columns 0 and 1 hidden, view column 0 is the
            // communication name, width 100.
            int modelIndex = _table.convertColumnIndexToModel(i);
            TableColumn col = _table.getColumnModel().getColumn(i);
            int width = TBL_COL_WIDTHS[modelIndex];
            col.setPreferredWidth(width);
            col.setWidth(width);
        }
    }
    
    /**
     * Table model for the Inclusions table.
     */
    private class InclusionsTableModel extends MutableTableModel {
        
        public InclusionsTableModel() {
            super (TBL_COL_NAMES);
        }

        @Override
        public int getColumnCount() {
            return TBL_COL_NAMES.length;
        }
        
        @Override
        public String getColumnName(int col) {
            return TBL_COL_NAMES[col];
        }

        @Override
        public Class getColumnClass(int col) {
            // Columns 5 to 7 (mandatory and the two exclusions) are checkboxes, while columns 0 to
            // 4 are text.
            if (col >= MANDATORY_COL) {
                return Boolean.class;
            }
            
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if (_readOnly) {
                return false;
            }
            
            RowData rowData;
            // The filter hides rows, so the view row must be converted before looking up the row
            // object; otherwise view row n would read another model row.
            int modelRow = _table.convertMARowIndexToMAModel(row);
            
            switch (column) {
                case CAMP_NAME_COL: 
                case CAMP_CODE_COL:
                case COMM_NAME_COL:
                case COMM_CODE_COL:
                case CELL_NAME_COL: return false;
                case MANDATORY_COL: return true;
                // The exclusion checkboxes can be edited only while the cell's mandatory flag is
                // 1.
                case CONSTRAINTS_COL: 
                    rowData = (RowData) getRowObject(modelRow);
                    return rowData.cell.getMandatoryForOptimization() == 1;
                case CONTACT_POLICIES_COL:
                    rowData = (RowData) getRowObject(modelRow);
                    return rowData.cell.getMandatoryForOptimization() == 1;
            }
            
            return false;
        }

        @Override
        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;
            RowData data = (RowData) rowObject;
            
            switch (col) {
                case CAMP_NAME_COL: rval = data.campName; break;
                case CAMP_CODE_COL: rval = data.campCode; break;    
                case COMM_NAME_COL: rval = data.commName; break;
                case COMM_CODE_COL: rval = data.commCode; break;
                case CELL_NAME_COL: rval = data.cell.getCellName(); break;
                // Flags are stored as ints; only 1 reads as TRUE, and any other value reads as
                // FALSE.
                case MANDATORY_COL: rval = data.cell.getMandatoryForOptimization() == 1 ? Boolean.TRUE : Boolean.FALSE; break;
                case CONSTRAINTS_COL: rval = data.cell.getMandatoryOptExcludeConstraints() == 1 ? Boolean.TRUE : Boolean.FALSE; break;
                // Reached for CONTACT_POLICIES_COL, the only column left after the cases above.
                default:
                    rval = data.cell.getMandatoryOptExcludeContactPolicy() == 1 ? Boolean.TRUE : Boolean.FALSE; 
            }
            
            return rval;
        }
        
        @Override
        public void setColumnValue(Object rowObject, int col, Object value) {
            RowData data = (RowData) rowObject;
            
            switch (col) {
                case MANDATORY_COL: 
                    // Switching mandatory on or off also clears both exclusion flags, and firing a
                    // full data change redraws every row so the cleared checkboxes and their new
                    // editable state show.
                    data.cell.setMandatoryForOptimization(((Boolean)value).booleanValue() ? 1 : 0); 
                    data.cell.setMandatoryOptExcludeConstraints(0);
                    data.cell.setMandatoryOptExcludeContactPolicy(0);
                    fireTableDataChanged();
                    break;
                case CONSTRAINTS_COL: 
                    data.cell.setMandatoryOptExcludeConstraints(((Boolean)value).booleanValue() ? 1 : 0);
                    break;
                case CONTACT_POLICIES_COL:
                    data.cell.setMandatoryOptExcludeContactPolicy(((Boolean)value).booleanValue() ? 1 : 0);
                    break;
                default:
                    // Text columns are never editable, so a normal edit does not get here.
                    throw new IllegalStateException("Attempted to set value for non-editable cell.");
            }
        }
    }

    /**
     * TableColumnModel for the Inclusions table; builds the columns with
     * their renderers and editors.
     */
    private class InclusionsTableColumnModel extends DefaultTableColumnModel {
        
        public InclusionsTableColumnModel() {
            // Column i uses model index i, its resource key as identifier and the translated text
            // as header.
            for (int i=0; i < TBL_COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                col.setIdentifier(TBL_COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
                col.setPreferredWidth(TBL_COL_WIDTHS[i]);
                
                // Columns before MANDATORY_COL are text, and the rest get BooleanTableCell as both
                // renderer and editor.
                if (i < MANDATORY_COL) {
                    // text data
                    col.setCellRenderer(new TextCellRenderer(true));    
                }
                else {
                    col.setCellRenderer(new BooleanTableCell());
                    col.setCellEditor(new BooleanTableCell());
                }
                
                addColumn(col);
            }
        }
        
    }    
    
    /**
     * Util class to hold one entry in the InclusionsTable.
     */
    private class RowData {
        /**
         * Campaign and communication values are copied as strings at load time, while the cell is
         * kept as the object passed in, so table edits change that object directly.
         */
        String campId, campName, campCode;
        String commId, commName, commCode;
        CellOptimizeSummaryDO cell;
        
        public RowData(CampaignOptimizeSummaryDO camp, CommOptimizeSummaryDO comm, CellOptimizeSummaryDO cell) {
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
     * Table row filter class.  Rows are filtered by the campaign / communication
     * of the selected tree node.
     */
    private class CampCommFilter implements FilterInterface {
        private OptimizeTreeNode _node = null;
        
        public void setFilter(OptimizeTreeNode node) {
            _node = node;
        }
        
        public void clear() {
            _node = null;
        }

        /**
         * A null campaign or communication id on the node leaves that level unrestricted; a node
         * with campaign id C1 and no communication id shows every cell of C1 across all its
         * communications.
         */
        public boolean isRowVisible(int modelRow, TableModel model) {
            RowData data = (RowData) ((MutableTableModel)model).getRowObject(modelRow);
            
            if (_node == null) {
                return false;
            }
            else {
                if (_node.getCampaignId() != null) {
                    if (!_node.getCampaignId().equals(data.campId)) {
                        return false;
                    }
                }
                
                if (_node.getCommunicationId() != null) {
                    if (!_node.getCommunicationId().equals(data.commId)) {
                        return false;
                    }
                }
            }
            
            return true;
        }

    }
    
    
}
