/*
 * Builds a Swing panel for finding functions in the repository index and listing them in a table.
 * The four search fields feed processFind, which builds a where clause. updateWhereClause adds the
 * ordering clause, and updateWhereClause2 runs the query on the event dispatch thread and installs
 * a JDBCTableModel on the shared table. The current ResultSet is kept in a field, and done closes
 * its statement before each new query. A listener on the DataModelManager re-runs the last
 * successful query whenever a property change fires. Popup-trigger clicks on the table pass the
 * selected entity to Actions and show its popup menu.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupLabels;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.FunctionFullName;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.Actions;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.ui.JTableRowHeader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Creates the browser for the repository. The browser allows users to:
 * 
 * 1. Search the repository using criteria 2. Viewing entities returned from the
 * search
 * 
 */
public class BrowserFunction {
	static {
		//initialize I18N for gui resources
		ResourceManager.loadBundle(FCmpComponentKeys.class); //initialize resources
	}

    /**
     * Column names for the query, in the order that FULLNAME_COL, GROUP_COL and LABEL_COL assume;
     * those indexes address both the table model and the column model.
     */
    private static String[] SQL_TABLE_COLUMN_NAMES;

    private static final int FULLNAME_COL=0;
    private static final int GROUP_COL=1;
    private static final int LABEL_COL=2;

    static {
    	SQL_TABLE_COLUMN_NAMES = new String[]{"FullName", "Group", "Label"};
    }

    /**
     * Every search starts from this condition, and processFind appends " and ..." terms to it.
     */
    private static String BASE_WHERE = "SubType=\"Function\"";
    /**
     * Starts with a space and is appended after one more space, so the query text holds two spaces
     * before "order".
     */
    private static String GROUP_CLAUSE = " order by Libname, Dataset, Package, Name";

    /**
     * Result of the current query; done closes its statement before updateWhereClause2 replaces
     * it.
     */
    private ResultSet _resultSet = null;
    private DataModelManager _dataModelManager = null;

    private JScrollPane _scrollpane;
    private JPanel _panel;
    private JTable _table;
    private JViewport _viewport;

    private JTextField _libraryNameTextfield;
    private JTextField _datasetNameTextfield;
    private JTextField _packageNameTextfield;
    private JTextField _functionNameTextfield;
    private JPanel _lookupFieldsPanel;

    /**
     * Full query text, ordering clause included, of the last query call that returned without
     * throwing; the data model listener re-runs it.
     */
    private String _lastQuery;

    private Actions _actionManager;
    private FCmpViewManager _viewManager;
    private MouseListener _mouseListener;

	private JPanel _findPanel;

    /**
     * The first query runs here, before any panel exists; updateWhereClause2 creates the table
     * through getTable, so createPromptContents later finds it already filled.
     */
    public BrowserFunction(DataModelManager dmm, FCmpViewManager viewManager) {        
        this._dataModelManager = dmm;
        this._viewManager = viewManager;
        _actionManager = new Actions(viewManager);

        updateWhereClause(BASE_WHERE);
        // Any data model change re-runs the last query that succeeded, or the base query if none has.
        _dataModelManager.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt)
            {
                   updateWhereClause(_lastQuery != null ? _lastQuery : BASE_WHERE);
            }
        });
    }

    /**
     * Closes the statement of the current result set, if any.
     */
    public void done() {
        // Any exception from closing is swallowed; the field is cleared only when close returns
        // normally.
        try {
            if (_resultSet != null) {
                _resultSet.getStatement().close();
                _resultSet = null;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * The panel is built on the first call, and later calls return the same instance.
     */
    public JPanel getPanel() {
        if (_panel == null)
            createPromptContents();
        return _panel;
    }

    /**
     * Gets the first entity currently selected. If none is selected, then it returns null.
     * @return
     */
    public ETSEntitySummary getSelectedEntity() {
        // The returned index comes from the view and is used as is against the model.
        int row = _table.getSelectedRow();
        if (row == -1)
            return null;

        // The value is trimmed before it is parsed, just as StringRenderer trims it for display.
        String fullname = (String)_table.getModel().getValueAt(row, FULLNAME_COL);

        FunctionFullName f = new FunctionFullName(fullname.trim());
        // FunctionFullName splits the text into library, dataset, package and entity parts, which
        // the view manager uses to look up the entity.
        return _viewManager.getFunctionEntity(f.lib, f.ds, f.pkg, f.entity);
    }

    /**
     * Creates the user interface for the prompt
     */
    public Component createPromptContents() {
        // This guard lets getPanel and direct callers share a single panel; a second call must not
        // rebuild the fields.
        if (_panel != null)
            return _panel;
            
        _panel = new JPanel(new BorderLayout());
        _panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        _panel.setPreferredSize(new Dimension(885, 490));
        
        //create text fields and associated labels for function search criteria
        JLabel libraryLabel = new JLabel(ResourceManager.getString("Browser.FindLibraryName.label.txt"));
        _libraryNameTextfield = new JTextField();
        _libraryNameTextfield.setColumns(8);
        _libraryNameTextfield.setDocument(new SasNameDocument(8));
        libraryLabel.setLabelFor(_libraryNameTextfield);
        
        JLabel datasetNameLabel = new JLabel(ResourceManager.getString("Browser.FindDatasetName.label.txt"));
        _datasetNameTextfield = new JTextField();
        _datasetNameTextfield.setColumns(32);
        _datasetNameTextfield.setDocument(new SasNameDocument());
        // The 32-column preferred size becomes the minimum for the dataset, package and function
        // fields, so GridBagLayout does not shrink them below it when space is short.
        Dimension fieldSize = _datasetNameTextfield.getPreferredSize();
        _datasetNameTextfield.setMinimumSize(fieldSize);
        datasetNameLabel.setLabelFor(_datasetNameTextfield);
        
        JLabel packageNameLabel = new JLabel(ResourceManager.getString("FunctionBrowser.FindPackageName.label.txt"));
        _packageNameTextfield = new JTextField();
        _packageNameTextfield.setColumns(32);
        _packageNameTextfield.setDocument(new SasNameDocument());
        _packageNameTextfield.setMinimumSize(fieldSize);
        packageNameLabel.setLabelFor(_packageNameTextfield);

        JLabel functionNameLabel = new JLabel(ResourceManager.getString("FunctionBrowser.FindFunctionName.label.txt"));
        _functionNameTextfield = new JTextField();
        _functionNameTextfield.setColumns(32);
        _functionNameTextfield.setDocument(new SasNameDocument());
        _functionNameTextfield.setMinimumSize(fieldSize);
        functionNameLabel.setLabelFor(_functionNameTextfield);

        // Labels go in columns 0 and 2 and fields in columns 1 and 3: library and dataset on row
        // 0, package and function on row 1.
        GridBagLayout gbl = new GridBagLayout();
        _lookupFieldsPanel = new JPanel(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new java.awt.Insets(5, 5, 5, 5);
        gbc.anchor = gbc.WEST;
        gbc.gridx = 0; gbc.gridy = 0;_lookupFieldsPanel.add(libraryLabel, gbc);
        gbc.gridx = 2; gbc.gridy = 0;_lookupFieldsPanel.add(datasetNameLabel, gbc);
        gbc.gridx = 0; gbc.gridy = 1;_lookupFieldsPanel.add(packageNameLabel, gbc);
        gbc.gridx = 2; gbc.gridy = 1;_lookupFieldsPanel.add(functionNameLabel, gbc);
        // gbc is reused, so weightx 0.1 and horizontal fill apply to all four fields but not to
        // the labels added before.
        gbc.gridx = 1; gbc.gridy = 0; gbc.weightx=0.1; gbc.fill = gbc.HORIZONTAL;_lookupFieldsPanel.add(_libraryNameTextfield, gbc);
        gbc.gridx = 3; gbc.gridy = 0;_lookupFieldsPanel.add(_datasetNameTextfield, gbc);
        gbc.gridx = 1; gbc.gridy = 1;_lookupFieldsPanel.add(_packageNameTextfield, gbc);
        gbc.gridx = 3; gbc.gridy = 1;_lookupFieldsPanel.add(_functionNameTextfield, gbc);
       
        JButton findBtn = new JButton(ResourceManager.getString("Browser.FindButton.action.label"));
        findBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processFind();
            }
        });
        JButton resetBtn = new JButton(ResourceManager.getString("CommonStrClear.txt"));
        resetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processReset();
            }
        });

        // Fresh constraints keep the buttons from inheriting fill and weight; they stack in column
        // 5 with a 10-pixel left inset.
        gbc = new GridBagConstraints();
        gbc.anchor = gbc.WEST;
        gbc.insets.left = 10;
        gbc.gridx = 5;
        gbc.gridy = 0;
        _lookupFieldsPanel.add(findBtn, gbc);        
        gbc.gridx = 5;
        gbc.gridy = 1;
        _lookupFieldsPanel.add(resetBtn, gbc);   
        
        // Wraps the fields in a titled border; weightx 1.0 with BOTH fill lets the fields panel
        // take the full width.
        JPanel lookupPanel = new JPanel(new GridBagLayout());
		lookupPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("FunctionBrowser.Find.title")));
        gbc = new GridBagConstraints();
        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.BOTH;
        gbc.insets = new Insets(10,10,10,10);
        gbc.weightx = 1.0;
        lookupPanel.add(_lookupFieldsPanel, gbc);
 
        _panel.add(lookupPanel, BorderLayout.NORTH);
 
        //create search results table with search results summary
        JTable table = getTable();
        // The table returned here was filled by the constructor's query; only the scroll pane is
        // new.
        getScrollPane().setViewportView(table);
        _panel.add(getScrollPane(), BorderLayout.CENTER);
   
        return _panel;
    }
    
    private JTable getTable() {
    	if (_table != null) 
    		return _table;
    	
        _table = new JTable();
      
        // Platforms differ on whether the popup trigger comes with the press or the release;
        // _processed keeps it to one popup per press and release pair.
        _mouseListener = new MouseAdapter() {          
            private boolean _processed;
 
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    if (!_processed) {
                        _processed = true;
                        final MouseEvent evt = e;
                        // Deferred with invokeLater, so the popup is handled after the current
                        // mouse event has been fully dispatched.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                            	processPopupRequest(evt);
                            }
                        });
                    }
                }
            }
 
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() && !_processed) {
                    _processed = true;
                    final MouseEvent evt = e;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            processPopupRequest(evt);
                        }
                    });
                }
                // Cleared after every release, so the next click can trigger a popup again.
                _processed = false;
            }
        };    
        _table.addMouseListener(_mouseListener);       
        return _table;
    }
    
    private void processPopupRequest(MouseEvent e) {
		getSelectedEntity();
		// With no row selected, null is passed as the selected item.
		_actionManager.setSelectedItem(getSelectedEntity());
		JPopupMenu menu = _actionManager.getPopup();		
		// getPopup can return null, in which case nothing is shown; otherwise the menu opens at
		// the click point in table coordinates.
		if (menu != null) 
			menu.show(getTable(), e.getX(), e.getY());		
	}

    /**
     * Created lazily; the viewport is replaced with a new JViewport before the table is set as its
     * view.
     */
    private JScrollPane getScrollPane() {
    	if (_scrollpane != null)
    		return _scrollpane;
    	
        _scrollpane = new JScrollPane();
        _viewport = new JViewport();
        _scrollpane.setViewport(_viewport);
        // updateWhereClause2 installs a new row header after each query once this scroll pane
        // exists.
        _scrollpane.setRowHeaderView(new JTableRowHeader());
    	return _scrollpane;
    }

    /**
     * Updates the where clause to filter the information in the tables.
     */
    private void updateWhereClause(String clause) {
        String query = clause;

        // The check stops a re-run of _lastQuery, which already ends with the clause, from
        // ordering twice. Example: BASE_WHERE becomes SubType="Function" followed by two spaces
        // and then "order by Libname, Dataset, Package, Name".
        if (query.indexOf(GROUP_CLAUSE) == -1)
            query += " " + GROUP_CLAUSE;

        updateWhereClause2(query);
    }

    private void updateWhereClause2(final String conditional) {
        // The constructor and the data model listener may call this off the event dispatch thread;
        // invokeAndWait re-enters on that thread and blocks the caller until the table is updated.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                	public void run() {
                        updateWhereClause2(conditional);
                	}
                });
            }
            catch (InterruptedException e) {
                // The warning is logged with the text "null" when the exception has no message.
                AbstractSystemManager.getInstance()
                        .getLogger()
                        .log(Level.WARNING,
                             e.getMessage() == null ? "null" : e.getMessage(), e);
            }
            catch (InvocationTargetException e) {
                AbstractSystemManager.getInstance()
                        .getLogger()
                        .log(Level.WARNING,
                             e.getMessage() == null ? "null" : e.getMessage(), e);
            }
            // The nested call has already done all the work on the event dispatch thread.
            return;
        }

        // Closes the previous statement before _resultSet is overwritten by the new query.
        done();

        try {
            // Queries the index dataset for the three columns, using the conditional as the filter
            // and ordering text.
            _resultSet = _dataModelManager.getQueryUtil().getUnformattedResultSet(
                               _dataModelManager.getIndexDatasetName(),
                               SQL_TABLE_COLUMN_NAMES, conditional);
            // Reached only when the query call returns normally, so a failing search leaves
            // _lastQuery at the previous successful query; the exception is discarded.
            _lastQuery = conditional;
        } catch (Exception e) {
        }
        // Wraps whatever _resultSet holds after the attempt.
        JDBCTableModel model = new JDBCTableModel(_resultSet);
        JTable table = getTable();
       
        // The scroll pane is still null during the constructor's query; in that case getScrollPane
        // adds the row header later.
        if (null != _scrollpane)
        	_scrollpane.setRowHeaderView(new JTableRowHeader());

        boolean initialSet = !(table.getModel() instanceof JDBCTableModel);
        // Setting the model rebuilds the columns from it, so the width, renderers and headers
        // below must be applied again after every query.
        table.setModel(model);
        // Applies to every column the model reports as String; GROUP_COL gets its own renderer
        // below.
        table.setDefaultRenderer(String.class, new StringRenderer());

        TableColumn tc;
        // Columns are fetched by position, so the model must expose at least the three requested
        // columns.
        tc = table.getColumnModel().getColumn(FULLNAME_COL);
    	tc.setPreferredWidth(120);
        tc.setHeaderValue(ResourceManager.getString("Browser.Fullname.Column.label.txt"));
        
        tc = table.getColumnModel().getColumn(GROUP_COL);
        tc.setCellRenderer(new GroupRenderer());
        tc.setHeaderValue(ResourceManager.getString("Browser.Kind.Column.label.txt"));
        
        tc = table.getColumnModel().getColumn(LABEL_COL);
        tc.setHeaderValue(ResourceManager.getString("Browser.Description.Column.label.txt"));
    }

    private void processFind() {
        // get statement or criteria from user interface
        String flib = _libraryNameTextfield.getText().trim();
        String fds = _datasetNameTextfield.getText().trim();
        String fpkgs = _packageNameTextfield.getText().trim();
        String fnm = _functionNameTextfield.getText().trim();
 
        // build where clause for sql statement; embedded double quotes are doubled
        StringBuffer whereClause = new StringBuffer();
        // Each non-empty field adds an upper-cased equality test, and empty fields add nothing.
        // Example: function "abc" and library "work" give SubType="Function" and
        // upcase(Name)="ABC", then, after two spaces, and upcase(Libname)="WORK" with a trailing
        // space.
        whereClause.append(BASE_WHERE);

        if (fnm.length() > 0) {
        	whereClause.append(" and upcase(Name)=\"");
        	whereClause.append(fnm.toUpperCase().replace("\"", "\"\""));
        	whereClause.append("\" ");
        }
        
        if (fpkgs.length() > 0) {
        	whereClause.append(" and upcase(Package)=\"");
        	whereClause.append(fpkgs.toUpperCase().replace("\"", "\"\""));
        	whereClause.append("\" ");
        }

        if (fds.length() > 0) {
        	whereClause.append(" and upcase(Dataset)=\"");
        	whereClause.append(fds.toUpperCase().replace("\"", "\"\""));
        	whereClause.append("\" ");
        }

        if (flib.length() > 0) {
        	whereClause.append(" and upcase(Libname)=\"");
        	whereClause.append(flib.toUpperCase().replace("\"", "\"\""));
        	whereClause.append("\" ");
        }
        
        // updateWhereClause appends the ordering clause before the query runs.
        updateWhereClause(whereClause.toString() );
    }

    /**
     * Clears all four fields and re-runs the base query, which becomes _lastQuery if it succeeds.
     */
    private void processReset() {
        _libraryNameTextfield.setText("");
        _datasetNameTextfield.setText("");
        _packageNameTextfield.setText("");
        _functionNameTextfield.setText("");
    	updateWhereClause(BASE_WHERE );
    }

    /**
     * Utility cell renderer for the table. Converts strings in table to be displayed
     * properly. e.g. strips out leading spaces.
     */
    static class StringRenderer extends DefaultTableCellRenderer {

        /**
         * Only String values are trimmed; null and other types go to the superclass unchanged.
         */
        public void setValue(Object value) {
            if (value != null && value instanceof String) {
                String n = ((String)value).trim(); //strip leading spaces
                value = n;
            }
            super.setValue(value);
        }
    }

    /**
     * Renders the group column: String values are trimmed and mapped by ETSFunctionGroupLabels to
     * their display label, and other values pass through unchanged.
     */
    static class GroupRenderer extends DefaultTableCellRenderer {

        public void setValue(Object value) {
            if (value != null && value instanceof String) {
                String n = ((String)value).trim();
                value = ETSFunctionGroupLabels.translateServerGroupToDisplayGroup(n);
            }
            super.setValue(value);
        }
    }
}
