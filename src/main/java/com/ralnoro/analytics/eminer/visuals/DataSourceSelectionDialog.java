/*
 * Shows the active project's data sources in a single-selection table and lets the user commit one
 * as the cell's DataSource property. It loads the data sources and their property maps into
 * parallel arrays and feeds them to an anonymous table model. Row selection updates current, and
 * OK in doDataExchange copies current into m_dataSource, sets the tool node description to its
 * name and writes its id to the property cell's table model. A New button opens the data-source
 * wizard. The dialog listens for project events, so a newly added source is reloaded, inserted and
 * selected. Main-window enabling and listener removal are tied to the window events and to term.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.dswizard.DSWizardDialog;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * DataSourceSelectionDialog, lets the user pick a data source of the active project for a property cell
 */
public class DataSourceSelectionDialog extends CustomEditor implements
     ActionListener, ProjectListener {

    /**
     * The data source highlighted in the table or most recently added. It is not committed until
     * OK is pressed.
     */
    private MiningDataSource current;
    JPanel m_center;
    private AbstractTableModel m_dataModel;
    /**
     * The committed choice, whose id getValue returns. setValue also assigns it before any OK.
     */
    private MiningDataSource m_dataSource;
    /**
     * Rows of the table. m_properties holds the property map for the data source at the same
     * index.
     */
    private MiningDataSource[] m_dataSources;
    private Map[] m_properties;
    private JTable table;

    private JButton m_btnNewDataSource;

    /**
     * Only the New data source button is handled. It opens the wizard without modality and keeps
     * this dialog disabled for as long as the wizard window is open.
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == m_btnNewDataSource){
            MainWindow.isDatasourceAddedMain = false;
             DSWizardDialog f = new DSWizardDialog(this, Main.getActiveProject(),null);
                    f.setModal(false);
                    f.addWindowListener(new WindowAdapter() {

                        public void windowClosed(WindowEvent we) {
                            setEnabled(true);
                            toFront();
                        }

                        public void windowOpened(WindowEvent we) {
                            setEnabled(false);
                        }
                    });
                    // A fresh event queue is pushed onto the system queue before the wizard is
                    // shown.
                    Toolkit.getDefaultToolkit().getSystemEventQueue().push(
                            new EventQueue());
                    f.setVisible(true);
            }

    }

    /**
     * Exchange data with the form.
     */
    public boolean doDataExchange(boolean saveToModel) {
        if (saveToModel){
            // OK with no selected row shows an error and returns false, so nothing is committed.
            if (current == null){
                JOptionPane.showMessageDialog(this, 
                    RB.getString("messages.datasource.selectDataSource.txt"), 
                    RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }       
            try{
                m_dataSource = current;
                if(m_dataSource != null){
                    // Committing also renames the static tool node's description to the chosen
                    // data source's name, and stores the id under the DataSource key in the cell's
                    // table model.
                    ToolNode tn = NodeAction.toolNode;
                    tn.setDescription(m_dataSource.getName());
                    propertyCell.tableModel.setPropertyValue("DataSource", 
                    	  m_dataSource.getId());
                }
            } catch (Throwable e){
     		   ExceptionHandler.handle(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the buttons: New data source, OK and Cancel.
     */
    protected java.util.List getButtons() {
        // The buttons keep their natural widths. New data source is inserted at index 0, giving
        // the order New, OK, Cancel.
        isEqualSizeButton = false;

        ArrayList list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);
        m_btnNewDataSource = new JButton();
        VisualUtilities.setup(m_btnNewDataSource, 
            RB.getString("labels.datasource.new.txt"));
        m_btnNewDataSource.addActionListener(this);
        list.add(0, m_btnNewDataSource);
        return list;
    }

    /**
     * getDataSources().
     */
    private void getDataSources(){
        // If the project cannot list its data sources, the error is reported and the table falls
        // back to zero rows.
        try {
            m_dataSources = Main.getActiveProject().getDataSources();
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
            m_dataSources = new MiningDataSource[0];
        }

        // The map array is sized before it is filled. If any data source fails to return its
        // properties, the data-source array is emptied, so the model shows no rows.
        m_properties = new Map[m_dataSources.length];
        for (int i = 0; i < m_dataSources.length; i++) {
            try {
                m_properties[i] = m_dataSources[i].getProperties();
            } catch (Throwable e) {
				ExceptionHandler.handle(e);
                m_dataSources = new MiningDataSource[0];
                break;
            }
        }
    }

    /**
     * Return current value
     */
    public Object getValue(){
        // Returns null when nothing has been committed, and also when reading the id fails, since
        // that failure is only printed.
        if (m_dataSource == null){
            return null;
        }
        Object value = null;
        try{
            value = m_dataSource.getId();
        }catch(Throwable t){
            t.printStackTrace();
        }
        return value;
    }
    
    /**
     * Project event
     */
    public synchronized void projectEvent(ProjectEvent event) {
        int id = event.getID();
        Object o = event.getObject();
        switch (id) {
        // After reloading, the new source is found by id equality. The loop stops at the first
        // match, and ix stays -1 if none is found.
        case 11: // a data source was added; the event object is its id
            getDataSources();
            String dsid = (String)o;
            int i;
            int ix = -1;
            MiningDataSource ds = null;
            for (i = 0; i < m_dataSources.length && ds == null; i++) {
                if (m_dataSources[i].getId().equals(dsid)) {
                    ix = i;
                    ds = m_dataSources[i];
                }
            }
            current = ds;
            if (ix != -1) {
                // When the id is found, its row is announced as inserted and then selected, which
                // also runs the selection listener. Otherwise the whole table is refreshed and
                // current ends up null.
                m_dataModel.fireTableRowsInserted(ix, ix);
                table.setRowSelectionInterval(ix, ix);
            } else {
                m_dataModel.fireTableDataChanged();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Layout widgets.
     */
    protected void layoutWidgets(){
        super.layoutWidgets();
        setResizable(true);

        // The dialog registers for project events before building the model, so a data source
        // added through the wizard updates this table.
        Main.getActiveProject().addProjectListener(this);
        getDataSources();

        m_dataModel = new AbstractTableModel() {
            public int getColumnCount() {
                return 3;
            }

            public String getColumnName(int col) {
                switch (col) {
                case 0:
                    return RB.getString("names.common.name.txt");
                case 1:
                    return RB.getString("names.common.id.txt");
                case 2:
                    return RB.getString("names.common.table.txt");
                default:
                    return RB.getString("names.common.variables.txt");
                }
            }

            public int getRowCount() {
                return m_dataSources.length;
            }

            public Object getValueAt(int row, int col) {
                MiningDataSource datasource = m_dataSources[row];
                try{
                    switch (col) {
                    case 0:
                        return datasource.getName();
                    case 1:
                        return datasource.getId();
                    case 2:
                        // The table column comes from the parallel property map at the same row
                        // index.
                        return m_properties[row].get("Table");
                    default:
                        return " ";
                    }
                }catch(Throwable e){
                }
                return null;
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        table = new JTable(m_dataModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new 
            ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e){
                    int row = table.getSelectedRow();
                    // A row of -1 means the selection was cleared, and current then keeps its
                    // previous value.
                    if (row >= 0){
                        current = m_dataSources[row];
                    }
            }
        });
        addWindowListener(new WindowAdapter() {

            public void windowClosed(WindowEvent we) {
                // Closing the dialog re-enables and raises the main window, and unregisters this
                // dialog from the active project. Opening it disables the main window.
                if (Main.window != null){
                    Main.window.setEnabled(true);
                    Main.window.toFront();
                    Main.getActiveProject().removeProjectListener(DataSourceSelectionDialog.this);

                }                
            }

            public void windowClosing(WindowEvent we) {
                if (Main.window != null){
                    Main.window.setEnabled(true);
                    Main.window.toFront();
                    Main.getActiveProject().removeProjectListener(DataSourceSelectionDialog.this);
                }                
            }

            public void windowOpened(WindowEvent we) {
                if (Main.window != null){
                    Main.window.setEnabled(false);
                }                
            }
        });

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        setTitle(RB.getString("titles.datasource.inputdatasources.txt"));
    }

    /**
     * Return help file
     */
    protected String getHelpFile() {
        return "selectdata_1";
    }

    /**
     * Set current data source
     */
    public void setValue(Object o) {
        // Null, blank and "." values are ignored, so no row is selected.
        if (o == null || o.toString().trim().equals("") || o.toString().trim().equals(".")){
            return;
        }
        String id = o.toString();
        try {
            // The lookup result is stored as the committed choice immediately. If the lookup
            // throws, nothing changes.
            m_dataSource = Main.getActiveProject().getDataSource(id);
        } catch (Throwable e) {
            return;
        }

        for (int i = 0; i < m_dataSources.length; i++) {
            // The row is matched by object identity, so it is selected only when the project
            // returned the same instance held in the loaded array.
            if (m_dataSources[i] == m_dataSource){
                table.setRowSelectionInterval(i, i);
                break;
            }
        }
    }

    /**
     * Terminate
     */
    public void term(){
        // Both listeners are removed before the base class tears the dialog down.
        m_btnNewDataSource.removeActionListener(this);
        Main.getActiveProject().removeProjectListener(this);

        super.term();
    }
}
