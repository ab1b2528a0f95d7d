package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Lists node definitions.
 */
public class ListNodeDefsPanel extends ListPanel {

    /**
     * Action event fired when the select column changes.
     */
    public static final String CMD_SELECT_COLUMN_CHANGED = "selColumnChanged";

    /**
     * The model is created at field initialization, before the constructor body, so it exists when
     * setRowData and initPanel run.
     */
    private NodeDefsTableModel _tableModel = new NodeDefsTableModel();
    private HashMap<String,JLabel> _labels;
    private List<String> _selectedIds = new ArrayList<String>();
    /**
     * Quantities are kept after a row is deselected, so reselecting a row restores its last
     * quantity. A stored -1 is read as "no quantity".
     */
    private HashMap<String,Integer> _selectedQuantity = new HashMap<String,Integer>();

    private static final String[] TBL_COL_NAMES = {
            "ListNodeDefsPanel.selectCol.txt",
            "ListNodeDefsPanel.typeCol.txt",
            "ListNodeDefsPanel.quantityCol.txt"
    };

    private static final int[] TBL_COL_WIDTHS = {75, 150, 100};

    /** Select column index. */
    public static final int SELECT_COL = 0;
    /** Type column index. */
    public static final int TYPE_COL = 1;
    /** Quantity column index. */
    public static final int QUANTITY_COL = 2;



    /**
     * Constructs a node type table.
     * @param nodeDefs A list of NodeDefinitionDO objects.
     */
    public ListNodeDefsPanel(List<NodeDefinitionDO> nodeDefs)  {

        _selectedIds.clear();

        // Labels are built after the rows are set but before initPanel. The type column reads
        // every row's label from _labels, and a row without one gives the renderer a null value.
        _tableModel.setRowData(nodeDefs);

        // Construct the labels for the table
        _labels = new HashMap<String,JLabel>();
        for (NodeDefinitionDO nodeDef : nodeDefs) {
            Icon icon = MAApp.getInstance().getAppView().getIconMap().getIcon(nodeDef.getIconPath());
            // If two definitions share an id, the later definition's label replaces the earlier
            // one.
            _labels.put(nodeDef.getId(), new JLabel(nodeDef.getLabel(), icon, JLabel.LEFT));
        }

        initPanel();
        init();

        // These defaults apply because getColumnClass reports Integer for the quantity column.
        // Edited quantities are limited to 1 through Integer.MAX_VALUE, so the user can never
        // enter 0 or -1.
        getTable().setDefaultEditor(Integer.class, new TextCellEditor(SwingConstants.RIGHT,
                                                    new IntFormatter(1, Integer.MAX_VALUE, true)));
        getTable().setDefaultRenderer(Integer.class, new TextCellRenderer(SwingConstants.RIGHT, true));

        /**
         * This renderer is used so the cell editor will work on the type
         * column. It simply draws the text and icon on the label.
         */
        getTable().getColumnModel().getColumn(TYPE_COL).setCellRenderer(new DefaultTableCellRenderer() {
            // The value is the JLabel from _labels. Its text and icon are copied onto this
            // renderer instead of painting the label itself. A null or non-JLabel value throws.
            public void setValue(Object value) {
                setText(((JLabel) value).getText());
                setIcon(((JLabel) value).getIcon());
            }

        });

    }



    /**
     * Returns a list of all the selected NodeDefinitionDO objects.
     * @return Returns a List.
     */
    public List<NodeDefinitionDO> getSelectedNodeDefs() {
        // The result follows the table's row order, not the order in which rows were selected.
        List rval = new ArrayList<NodeDefinitionDO>();
        for (NodeDefinitionDO nodeDef : getAllNodeDefs()) {
            if (_selectedIds.contains(nodeDef.getId())) {
                rval.add(nodeDef);
            }
        }
        return rval;
    }



    /**
     * Returns the select quantity for a node definition.
     * @param nodeDefId The node definition id.
     * @return Returns an int value specifying the select quantity.
     */
    public int getNodeDefQuantity(String nodeDefId) {

        Integer quantity = _selectedQuantity.get(nodeDefId);

        // A deselected id can still return its last quantity, because deselection never removes it
        // from _selectedQuantity.
        if (quantity == null || quantity.intValue() == -1) {
            return 0;
        }

        return quantity.intValue();
    }



    /**
     * Return all the node definitons.
     * @return Returns a List of NodeDefinitionDO objects.
     */
    public List<NodeDefinitionDO> getAllNodeDefs() {
        return _tableModel.getAllRows();
    }



    /**
     * Deselects all rows.
     */
    public void deselectAll() {

        // Quantities are left in place so a later selectAll restores them.
        _selectedIds.clear();

        _tableModel.fireTableDataChanged();
        fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
    }



    /**
     * Selects all rows.
     */
    public void selectAll() {

        // Clearing first rebuilds the selection in row order without duplicates. Existing
        // quantities are kept, and rows with no quantity get 1.
        _selectedIds.clear();

        for (NodeDefinitionDO nodeDef : getAllNodeDefs()) {
            setNodeDefSelected(nodeDef, true);
        }

        // setNodeDefSelected fires no events, so a single refresh and a single action event cover
        // the whole batch.
        _tableModel.fireTableDataChanged();
        fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
    }



    /**
     * Initializes state.
     */
    private void init() {

        setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    }



    /**
     * Returns the table model.
     * @return Returns a table model.
     */
    protected TableModel getTableModel() {
        return _tableModel;
    }


    /**
     * Returns true.
     * @return Returns true.
     */
    protected boolean allowMultipleRowSelection() {
        return true;
    }



    /**
     * Table column widths.
     * @param col The column index.
     * @return Returns an int value.
     */
    protected int getColumnPreferredWidth(int col) {
        // col must be 0 to 2, or the array lookup throws.
        return TBL_COL_WIDTHS[col];
    }



    /**
     * Set the node definition selected state.
     * @param nodeDef The NodeDefinitionDO object.
     * @param selected Set to true to be selected.
     */
    private void setNodeDefSelected(NodeDefinitionDO nodeDef, boolean selected) {
        if (selected) {
            // The contains check keeps each id in the list only once. The quantity defaults to 1
            // only when none is stored.
            if (!_selectedIds.contains(nodeDef.getId())) {
                _selectedIds.add(nodeDef.getId());
                if (_selectedQuantity.get(nodeDef.getId()) == null) {
                    _selectedQuantity.put(nodeDef.getId(), new Integer(1));
                }
            }
        } else {
            // The quantity is left in place on purpose, so it survives until the row is selected
            // again.
            _selectedIds.remove(nodeDef.getId());
        }
    }


    /**
     * Custom table model for the node def table. Column are customerized so
     * that the types are boolean, string, and number. This allows the cell
     * editors and renderers to be customerized on a class basis.
     */
    private class NodeDefsTableModel extends MutableTableModel {


        /**
         * Constructs the table model.
         */
        public NodeDefsTableModel() {
            super(TBL_COL_NAMES);
        }


        /**
         * Returns the column name.
         * @param col The column index.
         * @return Returns a String name.
         */
        public String getColumnName(int col) {
            return AppResources.getResource(TBL_COL_NAMES[col]);
        }


        /**
         * Return the column class. The is so that the cell editors and
         * renderers can be changed.
         * @param col The column index.
         * @return Returns the class.
         */
        public Class getColumnClass(int col) {
            // Integer selects the quantity editor and renderer installed in the constructor.
            // Boolean gives the table's default checkbox.
            if (col == QUANTITY_COL) {
                return Integer.class;
            } else if (col == SELECT_COL) {
                return Boolean.class;
            }
            return String.class;
        }


        /**
         * Returns true for the quantity and select column.
         * @param row The row index.
         * @param column The column index.
         * @return Returns true if the cell is editable.
         */
        public boolean isCellEditable(int row, int column) {
            return (column == SELECT_COL || column == QUANTITY_COL);
        }



        /**
         * Returns the column value.
         * @param rowObject The row object.
         * @param col The column index.
         * @return Returns the value.
         */
        public Object getColumnValue(Object rowObject, int col) {

            Object rval = null;
            NodeDefinitionDO nodeDefDO = (NodeDefinitionDO) rowObject;

            switch(col) {

                case SELECT_COL:
                    rval = new Boolean(_selectedIds.contains(nodeDefDO.getId()));
                    break;

                case TYPE_COL:
                    rval = _labels.get(nodeDefDO.getId());
                    break;

                case QUANTITY_COL:
                    Integer quantity = _selectedQuantity.get(nodeDefDO.getId());
                    // A stored -1 shows as an empty cell. A missing quantity is also null.
                    if (quantity == null || quantity.intValue() != -1) {
                        rval = quantity;
                    }
                    break;
            }

            return rval;
        }


        /**
         * Sets the column value. If the select column is changed an action
         * event is fired.
         * @param rowObject The row object.
         * @param col The column index.
         * @param value The column value.
         */
        public void setColumnValue(Object rowObject, int col, Object value) {

            NodeDefinitionDO nodeDefDO = (NodeDefinitionDO) rowObject;

            switch(col) {

                case SELECT_COL:
                    setNodeDefSelected(nodeDefDO, ((Boolean) value).booleanValue());
                    // Only select changes notify listeners. Quantity edits fire no action event.
                    fireActionEvent(ListNodeDefsPanel.CMD_SELECT_COLUMN_CHANGED);
                    break;

                case QUANTITY_COL:
                    // The quantity is stored even when the row is not selected.
                    _selectedQuantity.put(nodeDefDO.getId(), (Integer) value);
                    break;
            }
        }

    }
}
