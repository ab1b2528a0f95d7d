/*
 * Panel that shows the properties and the column names of one dataset from a RiskItem's
 * environment, in two tabs. createPromptContents must run first. It fetches the dataset's
 * unformatted result set, wraps it in a JDBCTableModel and adds a tabbed pane whose tabs start as
 * empty JLabel placeholders. When a tab is selected, its placeholder is replaced once by real
 * content built from the dataset name, a row count query and the model's columns. closeDataset
 * closes the statement behind the result set. Labels and formats all come from the resource bundle
 * and key prefix of TableContentsPrompt.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TableContentsPanel extends JPanel {
    protected RiskItem _item;
    protected String _datasetName;
    /**
     * Set by createPromptContents; both tabs read column counts and names from it, so they cannot
     * be built before it exists.
     */
    protected TableModel _model;
    /**
     * Held so closeDataset can close its statement; it is null again once closed.
     */
    protected ResultSet _unformattedResultSet;
    /**
     * Tab ids in order: tab index i maps to valueOf(i), and each id also forms the resource key
     * for that tab's name.
     */
    protected Enum _tabs = new Enum("properties;columns");


    public TableContentsPanel(RiskItem item, String datasetName) {
        super();

        _item = item;
        _datasetName = datasetName;
    }

 
    /**
     * Formats the bundle's title pattern with the item's text as argument 0 and the dataset name
     * as argument 1.
     */
    protected String getTitle() {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();        
        MessageFormat format = ResourceManager.getMessageFormat(rb.getString(rbkey + "title"));
        
        return format.format(new Object[] { _item.toString(), _datasetName });
 
    }
  

    /**
     * Builds the panel in place and returns this; the 7-pixel empty border pads all four sides.
     */
    protected Component createPromptContents()
    {
    	Environment env = _item.getEnvironment();

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        
        // A RiskException from fetching the result set is rethrown unchecked, so no tabs are added
        // and no model is set.
        try {
            _unformattedResultSet = env.getUnformattedResultSet(_datasetName);
            _model = new JDBCTableModel(_unformattedResultSet);
        }
        catch (RiskException e) {
            throw new RuntimeException(e);
        }

        add(createCenterPanel(), BorderLayout.CENTER);


        return this;
    }

   
    /**
     * Closes the statement rather than only the result set; a second call returns at once because
     * the field is cleared, and failures are rethrown unchecked.
     */
    protected void closeDataset() {
        try {
            if (_unformattedResultSet == null) {
                return ;
            }

            _unformattedResultSet.getStatement().close();
            _unformattedResultSet = null ;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
   

    /**
     * Builds the tab strip with one tab per id, each labelled from the key prefix plus "tabname."
     * plus the id.
     */
    private JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        
       

        JTabbedPane tabbedpane = new JTabbedPane();
        // The adapter turns tab changes into item events; only SELECTED events lead to building
        // content.
        ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(tabbedpane);
        adapter.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (ItemEvent.SELECTED == event.getStateChange()) {
                    processTabSelection(event);
                }
            }
        });


        for (int i = 0 ; i < _tabs.size() ; i += 1) {
            tabbedpane.add(rb.getString(rbkey + "tabname." + _tabs.valueOf(i)), new JLabel());
        }
        tabbedpane.setSelectedIndex(0);

        panel.add(tabbedpane, BorderLayout.CENTER);
        return panel;
    }


    /**
     * Builds a tab's content lazily: a JLabel still in the slot marks a tab not yet built, so each
     * tab is built at most once and later selections reuse it.
     */
    protected void processTabSelection(ItemEvent event) {
        ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
        JTabbedPane tabbedpane = (JTabbedPane)adapter.getEventSource();
        int index = tabbedpane.getSelectedIndex();
        // Any id other than properties gets the columns tab.
        String id = _tabs.valueOf(index);
        Component c = tabbedpane.getSelectedComponent();

        if (c instanceof JLabel) {
            c = new JPanel(new BorderLayout());
            ((JPanel)c).setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 7));
            ((JPanel)c).add(("properties".equals(id)) ? createPropertiesTab() : createColumnsTab(), BorderLayout.CENTER);
            tabbedpane.setComponentAt(index, c);
        }
    }

 
    /**
     * Lists library, member, row count and column count as a two-column attribute and value table.
     */
    private JComponent createPropertiesTab() {
        ResourceBundle rb = getRB();
        Environment env = _item.getEnvironment();
        String rbkey = getRBKEY();
        String columnNames[] = { rb.getString(rbkey + "propertiesTab.label.attribute"), rb.getString(rbkey + "propertiesTab.label.value") };
        String libraryName = null;
        String memberName = null;
        // A name without a dot is taken as a member of WORK; otherwise the text before the first
        // dot is the library and the rest is the member, both trimmed, so "mylib.cars" gives mylib
        // and cars while "cars" gives WORK and cars.
        int offset = _datasetName.indexOf(".");
        if (offset == -1) {
            libraryName = "WORK";

            memberName = _datasetName;
        }
        else {
            libraryName = _datasetName.substring(0, offset).trim();
            memberName = _datasetName.substring(offset + 1).trim();
        }
        try {

        	 // The row count is queried from the environment each time the tab is built, while the
        	 // column count comes from the model already loaded.
        	 String rowData[][] = {
                     { rb.getString(rbkey + "propertiesTab.label.libname"), libraryName },
                     { rb.getString(rbkey + "propertiesTab.label.memname"), memberName },
                     { rb.getString(rbkey + "propertiesTab.label.rows"), String.valueOf(env.getResultSetRowCount(_datasetName)) },
                     { rb.getString(rbkey + "propertiesTab.label.cols"), String.valueOf(this._model.getColumnCount()) }
                     
             };
        	
            // Read only: every cell refuses edits.
            TableModel model = new DefaultTableModel(rowData, columnNames) {
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return false;
                }
            };
            JTable table = new JTable(model);
            // The table's current renderer for column 0 is wrapped so that cells never draw a
            // focus border.
            TableCellRenderer currentRenderer = JTableOp.getCellRenderer(table, 0);
            JTableOp.setCellRenderer(table, getTableCellRenderer(currentRenderer));
            // A selection model that always reports nothing selected, so rows never show as
            // selected.
            ListSelectionModel lsm = new DefaultListSelectionModel() {
                public boolean isSelectedIndex(int index) {
                    return false;
                }

                public boolean isSelectionEmpty() {
                    return true;
                }
            };
            table.setSelectionModel(lsm);
            table.setShowGrid(false);
            return new JScrollPane(table);
        }
        catch (RiskException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * One row per model column, holding the column name, in model order; a model with no columns
     * gives an empty table.
     */
    private JComponent createColumnsTab() {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        String columnNames[] = { rb.getString(rbkey + "columnsTab.label.name") };
        int nColumns = _model.getColumnCount();
        String rowData[][] = new String[nColumns][columnNames.length];

        for (int i = 0; i < nColumns; i += 1) {
            String columnName = _model.getColumnName(i);
            rowData[i][0] = columnName;
        }

        TableModel model = new DefaultTableModel(rowData, columnNames) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };
        JTable table = new JTable(model);
        TableCellRenderer currentRenderer = JTableOp.getCellRenderer(table, 0);
        JTableOp.setCellRenderer(table, getTableCellRenderer(currentRenderer));
        ListSelectionModel lsm = new DefaultListSelectionModel() {
            public boolean isSelectedIndex(int index) {
                return false;
            }

            public boolean isSelectionEmpty() {
                return true;
            }
        };
        table.setSelectionModel(lsm);
        table.setShowGrid(false);
        return new JScrollPane(table);
    }
    
   

    /**
     * Delegates to the given renderer with hasFocus forced to false; the cast expects that
     * renderer to return a JLabel.
     */
    private TableCellRenderer getTableCellRenderer(TableCellRenderer currentRenderer) {
        TableCellRenderer renderer = new NestedTableCellRenderer(currentRenderer) {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                hasFocus = false;
                JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                return label;
            }
        };
        return renderer;
    }

    /**
     * The bundle and key prefix are taken from TableContentsPrompt, so this panel shares that
     * prompt's resources.
     */
    protected final ResourceBundle getRB() {
        return ResourceManager.getResourceBundle(TableContentsPrompt.class);
    }

    protected String getRBKEY() {
        return ResourceManager.getResourcePrefix(TableContentsPrompt.class);
    }
}
