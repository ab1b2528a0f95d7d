/*
 * A dialog lists each library's name and path(s) in a read-only, single-selection table, with add,
 * delete and refresh buttons beside it. createPromptContents builds the table panel once and
 * starts a PopulateBrowser thread. That thread marks the dialog busy on the event thread, then
 * runs populateWithData off it, which queries sashelp.vlibnam over the session's JDBC connection
 * and posts the rows back with invokeLater. Delete, the add button's refresh hook and the refresh
 * button each start a new PopulateBrowser to reload the table. A selection listener keeps the
 * delete button enabled only for libraries that may be removed.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewLibraryButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Library Browser Prompt.
 */
public class LibraryBrowserPrompt extends PromptBuilder implements ActionListener{

    /**
     * These are created once by getTablePanel and stay null until then; the selection listener and
     * getSelectedRowName read _table and _tableModel, so they need the panel to exist first.
     */
    protected WsTable _table                       = null;
    protected LibraryBrowserTableModel _tableModel = null;
    protected JPanel _tablePanel                   = null;
    protected JPanel _contentsPanel                = null;
    protected JButton _addButton                   = null;
    protected JButton _deleteButton                = null;
    protected JButton _refreshButton               = null;

    //Columns
    protected static final int COLUMN_NAME = 0;
    protected static final int COLUMN_PATH = 1;
    /**
     * COLUMN_COUNT sizes the column array in buildTableColumnsStructure; NAME and PATH are model
     * column indexes into each row list.
     */
    protected static final int COLUMN_COUNT = 2;

    public RiskItem getRiskItem(){ return null; }

    public LibraryBrowserPrompt() {
        super();
        // The prompt shows only an OK button; library changes go through the side buttons instead.
        setPromptButtonTypes(new String[]{"OK"});
        setSize(955,520);
    }// LibraryBrowserPrompt

    /**
     * The cached panel is returned on later calls, so a second call does not start another load.
     */
    protected Component createPromptContents(){
        if(_contentsPanel != null)
            return _contentsPanel;

        _tablePanel = getTablePanel();

        // The load starts before the panel is laid out; rows reach the model later through
        // invokeLater, so the table first appears empty.
        PopulateBrowser pb = new PopulateBrowser();
        pb.start();

        _contentsPanel = new JPanel(new BorderLayout());
        _tablePanel.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
        _contentsPanel.add(BorderLayout.CENTER, _tablePanel);

        setTitle(getRB().getString("LibraryBrowserPrompt.title.txt"));

        return _contentsPanel;

    }// createPromptContents


    /* +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
     * TABLE CREATION
     * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+ */

    public JPanel getTablePanel(){
        // Cached after the first call, so the model, table and buttons are built only once.
        if(_tablePanel != null)
            return _tablePanel;

        _tableModel = new LibraryBrowserTableModel();
        // Columns must exist before createTable wraps the model in a table.
        _tableModel.buildTableColumnsStructure();
        _table = createTable(_tableModel);

        JScrollPane sp = new JScrollPane(_table);

        _tablePanel = new JPanel(new BorderLayout());
        // Replaces the layout passed to the constructor with one that has 10-pixel gaps between
        // the table and the button column.
        _tablePanel.setLayout(new BorderLayout(10,10));
        _tablePanel.add(sp, BorderLayout.CENTER);
        _tablePanel.add(createTableButtonPanel(),BorderLayout.EAST);
        return _tablePanel;
    }// getTablePanel

    /**
     * Create table based on model.
     * @param model
     * @return
     */
    public WsTable createTable(BrowserModel model){
        // A null model gives a null table instead of an exception.
        if(model == null)
            return null;

        WsTable table = new com.ralnoro.workspace.WsTable(model);
        table.setEditable(false);
        table.setAutoResizeMode(WsTable.AUTO_RESIZE_LAST_COLUMN);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowSelectionAllowed(true);
        table.setRowHeight(table.getRowHeight()+3);
        table.setPopupMenuEnabled(true);
        // Row height and both intercell spacings each grow by 3 pixels over the table's defaults.
        Dimension ic = table.getIntercellSpacing();
        ic.width += 3;
        ic.height += 3;
        table.setIntercellSpacing(ic);

        //Add ListSelectionListener to table selection model
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // An event with no first index carries no row to inspect.
                if (e.getFirstIndex() == -1)
                    return;
                // createTable runs before createTableButtonPanel in getTablePanel, so the delete
                // button can still be null when early events arrive.
                if(_deleteButton ==null)
                    return;

                // Delete stays disabled for an empty selection, for any library the session
                // reports as a risk library, and for the four reserved names compared ignoring
                // case, so "work" disables it just as "WORK" does.
                String name =getSelectedRowName();
                if (StringUtility.isNullOrEmpty(name)) //Not a row selection
                    _deleteButton.setEnabled(false);
                else if(getSession().isRiskLib(name))
                    _deleteButton.setEnabled(false);
                else if("WORK".equalsIgnoreCase(name) || "SASUSER".equalsIgnoreCase(name) || "SASHELP".equalsIgnoreCase(name) || "RISKSAMP".equalsIgnoreCase(name)){
                    _deleteButton.setEnabled(false);
                }else
                    _deleteButton.setEnabled(true);
            }
        }
        );
        return table;
    }//createTable

    /**
     * A table model for the library browser.
     */
    public class LibraryBrowserTableModel extends BrowserModel {

        public boolean isCellEditable(int row, int column) { return false; }

        public void buildTableColumnsStructure(){
            ResourceBundle RB = ResourceManager.getResourceBundle(LibraryBrowserTableModel.class);
            // Two columns: names are 50 wide and paths 700 wide.
            m_aColumns = new WsAbstractTableColumn[COLUMN_COUNT];
            m_aColumns[COLUMN_NAME] = new WsStringTableColumn(COLUMN_NAME,RB.getString("LibraryBrowserTableModel.name.txt"), 50);
            m_aColumns[COLUMN_PATH] = new WsStringTableColumn(COLUMN_PATH,RB.getString("LibraryBrowserTableModel.path.txt"), 700);
            // A library with several paths gets them joined into one long cell, so paths use a
            // multi-line renderer.
            m_aColumns[COLUMN_PATH].setCellRenderer(new MultiLineCellRenderer());
        }

        /**
         * Runs on the calling thread (the PopulateBrowser worker) and builds rows in a local list;
         * the model is touched only in the invokeLater block at the end.
         */
        public void populateWithData() throws RiskException{
            final List<List> rows = new ArrayList<List>();
            Statement stmt = null;
            ResultSet rs = null;
            try {
                stmt = LibraryBrowserPrompt.this.getSession().getJDBCConnection().createStatement();
                // number_paths comes from max(level) for the library and tells the loop how many
                // consecutive rows belong to it; rows are ordered by libname then level so those
                // rows are adjacent.
                rs = stmt.executeQuery(
                    "  select distinct libname, level, path, max(level) as number_paths " +
                    " from sashelp.vlibnam " +
                    " group by libname " +
                    " order by libname, level ");
                while(rs.next()){
                    List row = createDefaultRowValues();
                    int numPaths = rs.getInt("number_paths");
                    String path = rs.getString("path").trim();
                    row.set(COLUMN_NAME, rs.getString("libname"));
                    // Example: number_paths 2 with paths /a then /b gives ('/a' '/b'); a single
                    // path is stored without quotes or parentheses.
                    if(numPaths > 1){
                        // concat paths
                        StringBuffer pathConcat = new StringBuffer();
                        pathConcat.append("'" + path + "'");
                        // Consumes the library's remaining numPaths-1 rows with rs.next so the
                        // outer while resumes at the next library; it stops early if the result
                        // set runs out.
                        for(int i=1; i<numPaths; i++){
                            if(rs.next()){
                                path = rs.getString("path").trim();
                                pathConcat.append(" '" + path + "'");
                            }
                            else
                                break;
                        }
                        path = "("+pathConcat.toString()+")";
                    }
                    row.set(COLUMN_PATH, path.trim());
                    rows.add(row);
                } // while
            } catch (Exception e) {
                throw new RiskException(e);
            }
            finally{
                // Both are closed whether the query succeeded or not; errors while closing are
                // ignored.
                if(rs != null){ try{ rs.close(); } catch(Exception e){} }
                if(stmt != null){ try{ stmt.close(); } catch(Exception e){}}
            }
            // The model is changed only on the event thread; clearing before inserting makes a
            // refresh replace the rows instead of appending them.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    clear();
                    insertRows(0, rows);
                }
            });
        }
    }

    /**
     * Used to execute code on the server asynchronously
     * @see Thread#run
     */
    protected class PopulateBrowser extends Thread {
        /**
         * Set by whichever step fails and read by finalSwingStuff to report the error.
         */
        public Exception exception = null;
        public PopulateBrowser(){
            super();
        }
        /**
         * invokeAndWait blocks until the dialog is busy and the table cleared, then the query runs
         * on this thread, and finalSwingStuff is queued whether or not an earlier step failed, so
         * the busy state is released.
         */
        public void run(){
            try {
                SwingUtilities.invokeAndWait(new Runnable(){
                    public void run(){
                        // A failure here is stored but does not stop serverSide from running.
                        try{ initialSwingStuff(); }
                        catch(Exception e){ exception = e; }
                    }
                });
                serverSide();
            } catch (RuntimeException re){
                exception = re;
            } catch (Exception e){
                exception = e;
            }
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    try{
                        finalSwingStuff();
                    }
                    catch(Exception e){
                        // Errors while reporting or clearing busy are only printed.
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Prepare the GUI
         * @see Thread#run
         */
        public void initialSwingStuff(){
            setBusy(true, getRB().getString("LibraryBrowserPrompt.retrieveData.status.txt"));
            // Leaves the table empty while the query runs.
            if(_tableModel != null)
                _tableModel.clear();
        }

        /**
         * Execute Library query on server
         * @see Thread#run
         */
        public void serverSide() throws RiskException{
            // Does nothing if the model has not been built yet.
            if(_tableModel != null)
                _tableModel.populateWithData();
        }

        /**
         * Update the GUI
         * @see Thread#run
         */
        public void finalSwingStuff(){
            // The error is shown before the busy indicator is cleared.
            if(exception != null)
                UnhandledExceptionPrompt.handleUnhandledException(_tablePanel, exception);
            setBusy(false, "");
        }

    }// class PopulateBrowser


    /**
     * Create the buttons that appear down the side of the table.
     * @return the JPanel containing the buttons
     */
    protected JPanel createTableButtonPanel(){
        // Buttons stack in one column, each on the next gridy row, all stretched to the same
        // width.
        JPanel buttonPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gridBagContraints;
        gridBagContraints = new GridBagConstraints();
        gridBagContraints.gridx = 0;
        gridBagContraints.gridy = 0;
        gridBagContraints.fill = GridBagConstraints.HORIZONTAL;

        // add
        _addButton = new NewLibraryButton(MainView.getView().getSession().getWorkspace()) {
            protected void refresh(final String libname) {
                refreshData();
            }
        };
        // The add button shows only its icon.
        _addButton.setText("");

        //delete
        Icon deleteIcon = ImageCache.getIcon("Delete.gif");
        _deleteButton = new JButton(deleteIcon);
        _deleteButton.setDisabledIcon(ImageCache.getIcon("Delete_disabled.gif"));
        _deleteButton.addActionListener(this);
        // The selection listener in createTable enables it once an allowed library is selected.
        _deleteButton.setEnabled(false); //disabled until a selection is made
        _deleteButton.setToolTipText(getRB().getString("LibraryBrowserPrompt.deleteButton.tooltip.txt"));

        //Refresh
        Icon refreshIcon = ImageCache.getIcon("Refresh.gif");
        _refreshButton = new JButton(refreshIcon);
        _refreshButton.addActionListener(this);
        _refreshButton.setToolTipText(getRB().getString("LibraryBrowserPrompt.refreshButton.tooltip.txt"));

        // add component
        buttonPanel.add(_addButton,gridBagContraints);
        gridBagContraints.gridy++;
        buttonPanel.add(_deleteButton,gridBagContraints);
        gridBagContraints.gridy++;
        // A blank label adds a gap between delete and refresh.
        buttonPanel.add(new JLabel(" "),gridBagContraints);
        gridBagContraints.gridy++;
        buttonPanel.add(_refreshButton,gridBagContraints);
        gridBagContraints.gridy++;

        // put the button panel on the north
        JPanel p = new JPanel(new BorderLayout());
        // NORTH keeps the button column at the top at its natural height instead of stretching
        // down the side.
        p.add(buttonPanel, BorderLayout.NORTH);

        return p;

    } //createTableButtonPanel


    /**
     * Action Handler
     */
    public void actionPerformed(ActionEvent e){

        // The add button handles its own clicks, so only delete and refresh are routed here.
        if(e.getSource().equals(_deleteButton))
            actionDeleteSelectedRows();
        else if(e.getSource().equals(_refreshButton))
            refreshData();
    }//actionPerformed

    /**
     * Each call starts its own loader thread; the table is cleared and refilled when that thread's
     * rows arrive.
     */
    public void refreshData(){
        PopulateBrowser pb = new PopulateBrowser();
        pb.start();
    }

    public void actionDeleteSelectedRows(){
        String name =getSelectedRowName();
        if (StringUtility.isNullOrEmpty(name)) //Not a row selection
            return;

        // The library name is passed as the only argument to the warning message format.
        MessageFormat fmt = ResourceManager.getMessageFormat(getRB().getString("LibraryBrowserPrompt.deleteLib.warning.fmt.txt"));
        int result = UserMessage.showConfirmationDialog(
            _table,
            fmt.format(new Object[]{name}),
            getRB().getString("LibraryBrowserPrompt.deleteLib.warning.title.txt"),
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, true);
        // Removal happens only on YES; on success the table reloads, on RiskException the error is
        // shown and no reload happens.
        if(result==JOptionPane.YES_OPTION){
            try{
                getSession().removeLibraryName(name.toString(),true);
                refreshData();
            }catch(RiskException e){
                UnhandledExceptionPrompt.handleUnhandledException(_table, e);
            }
        }
    }

    /**
     * Gets the library name in the given model row.
     * @param row
     * @return the trimmed library name, or an empty string if there is none
     */
    public String getSelectedRowName(int row){
        // -1 means no row, reported as an empty string like an empty name cell.
        if(row == -1)
            return "";
        List rowValues =_tableModel.getRowValues(row);
        if(rowValues== null)
            return "";

        // Empty name cells give ""; other values are converted with String.valueOf and trimmed.
        Object name = rowValues.get(COLUMN_NAME);
        if(StringUtility.isNullOrEmpty(name))
            return "";
        else
            return String.valueOf(name).trim();
    }//getSelectedRowName

    public String getSelectedRowName(){
        int row =-1;
        // Only the first selected cell's row is used.
        int[][] cells = _table.getSelectedCells();
        if(cells!= null && cells.length >=1){
            row = cells[0][0];
        }
        //Table converts row in view to model upon return so converting back.
        int modelRow = _table.convertRowIndexToModel(row);
        // If conversion gives -1 the row is left as it was, so with no selection -1 reaches the
        // overload and yields "".
        if(modelRow!=-1)
            row=modelRow;
        return getSelectedRowName(row);
    }//getSelectedRowName

    /*
     * Get the current session
     */
    public Session getSession(){
        // The session comes from the main view each time; the selection listener, the query and
        // delete all go through here.
        return MainView.getView().getSession();
    }
} // LibraryBrowserPrompt
