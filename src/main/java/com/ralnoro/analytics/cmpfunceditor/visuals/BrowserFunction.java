/*
 * Builds a function search panel whose table lists rows of an index dataset, read through the data
 * model manager's query utility with a where clause that always starts with the base function
 * filter. Find turns the non-empty text fields into upper-cased equality conditions, Clear empties
 * them, and both go through updateWhereClause, which appends the ordering clause and runs the
 * query on the event dispatch thread. Each query closes the previous statement, wraps the new
 * cursor in a JDBCTableModel and reapplies headers and renderers. Navigation model changes rerun
 * the last successful query, and a popup trigger shows the action manager's menu for the selected
 * row's function.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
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
 * BrowserFunction class builds and displays the JDBC table that also allows for the user to do function 
 * searches based on the following:
 *    Library Name
 *    Dataset Name
 *    Package Name
 *    Function Name
 * The JDBC table contains following information:
 *    Fully Qualified Name
 *    Function Group
 *    Description 
 *
 */

public class BrowserFunction
{
    /**
     * Runs once at class initialisation, before any constructor, so the bundle is registered with
     * ResourceManager ahead of the label and header lookups made while building the panel and on
     * every query.
     */
    static
    {
        ResourceManager.loadBundle(FCmpComponentKeys.class);
    }

    /**
     * Columns selected from the index dataset; FULLNAME_COL, GROUP_COL and LABEL_COL below assume
     * the table model exposes them in this order.
     */
    private static String[] SQL_TABLE_COLUMN_NAMES = {
            "FullName", "Group", "Label" };
    private static final int FULLNAME_COL = 0;
    private static final int GROUP_COL = 1;
    private static final int LABEL_COL = 2;
    /**
     * The base "where" clause to use all the time.
     */
    private static String BASE_WHERE = "SubType=\"Function\"";
    /**
     * Begins with a space and is appended by updateWhereClause only when absent, so a rerun of
     * _lastQuery, which already ends with it, is not ordered twice.
     */
    private static String GROUP_CLAUSE = " order by Libname, Dataset, Package, Name";

    /**
     * Cursor of the current query; done() closes its statement and nulls it before each new query,
     * so it stays null if the next query throws.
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
     * Last conditional that ran without an exception, already including the order-by clause; read
     * by the navigation model listener.
     */
    private String _lastQuery;
    private Actions _actionManager;
    private FCmpViewManager _viewManager;
    private MouseListener _mouseListener;
    private JPanel _findPanel;

    /**
     * Creates a new BrowserFunction object. 
     * @param dmm the data model manager.
     */
    public BrowserFunction(DataModelManager dmm, FCmpViewManager viewManager)
    {
        _dataModelManager = dmm;
        _viewManager = viewManager; 
        _actionManager = new Actions(_viewManager);
        // The base query runs before any panel exists, so getTable creates the table here while
        // _scrollpane is still null, which is why updateWhereClause2 checks it.
        updateWhereClause(BASE_WHERE);
        _dataModelManager.getNavigationModel().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // A change in the navigation model re-runs the last query that succeeded, or the
                // base query if none has, refreshing the rows under the same filter.
                updateWhereClause(_lastQuery != null ? _lastQuery : BASE_WHERE);
            }
        });
    }

    /*
     * Closes the result cursor.
     */
    public void done()
    {
        try
        {
            // The owning statement is closed rather than only the result set, and the field is
            // nulled so a second call does nothing.
            if (_resultSet != null)
            {
                _resultSet.getStatement().close();
                _resultSet = null;
            }
        }
        catch (Exception e)
        {
            // ignore failures while closing
        }
    }

    /**
     * Gets the JPanel containing the components in the BrowserFunction uI.
     * @return JPanel 
     */
    public JPanel getPanel()
    {
        // The panel is built lazily, so getPanel and createPromptContents share one instance.
        if(_panel == null)
        {
            createPromptContents();
        }
        return _panel;
    }

    /**
     * Gets the function information for a selected function in the result set table.
     * @return The ETSEntitySummary object for the function or null if no function was selected.
     */
    public ETSEntitySummary getSelectedEntity()
    {
        int row = _table.getSelectedRow();
        if (row == -1)
        {
            return null;
        }
        // The full name is trimmed before FunctionFullName splits it into library, dataset,
        // package and entity parts, which the view manager uses to look up the entity.
        String fullname = (String) _table.getModel().getValueAt(row, FULLNAME_COL);
        FunctionFullName f = new FunctionFullName(fullname.trim());
        return _viewManager.getFunctionEntity(f.lib, f.ds, f.pkg, f.entity);
    }

    /**
     * Creates the user interface components for the Function Browser dialog.
     * @return The dialog prompt contents.
     */
    public Component createPromptContents()
    {
        // A second call returns the existing panel without rebuilding the fields.
        if(_panel != null)
        {
            return _panel;
        }

        int hgap = 5;
        int vgap = 5;
        
        _panel = new JPanel(new BorderLayout());
        _panel.setBorder(BorderFactory.createEmptyBorder(hgap + 2, hgap + 2, hgap + 2, hgap + 2));
        // Fixes the panel's initial preferred size at 885 by 490 pixels.
        _panel.setPreferredSize(new Dimension(885, 490));
        JLabel libraryLabel = new JLabel(ResourceManager.getString("Browser.FindLibraryName.label.txt"));

        _libraryNameTextfield = new JTextField();
        _libraryNameTextfield.setColumns(8);
        // The library field is the only one with 8 columns and a SasNameDocument built with 8; the
        // other three use 32 columns and the no-argument document.
        _libraryNameTextfield.setDocument(new SasNameDocument(8));
        libraryLabel.setLabelFor(_libraryNameTextfield);

        JLabel datasetNameLabel = new JLabel(ResourceManager.getString("Browser.FindDatasetName.label.txt"));

        _datasetNameTextfield = new JTextField();
        _datasetNameTextfield.setColumns(32);
        _datasetNameTextfield.setDocument(new SasNameDocument());
        // The dataset field's preferred size becomes the minimum for the dataset, package and
        // function fields, so GridBagLayout does not shrink them below 32 columns when space is
        // short.
        Dimension d = _datasetNameTextfield.getPreferredSize();
        _datasetNameTextfield.setMinimumSize(d);
        datasetNameLabel.setLabelFor(_datasetNameTextfield);

        JLabel packageNameLabel = new JLabel(ResourceManager.getString("FunctionBrowser.FindPackageName.label.txt"));

        _packageNameTextfield = new JTextField();
        _packageNameTextfield.setColumns(32);
        _packageNameTextfield.setDocument(new SasNameDocument());
        _packageNameTextfield.setMinimumSize(d);
        packageNameLabel.setLabelFor(_packageNameTextfield);

        JLabel functionNameLabel = new JLabel(ResourceManager.getString("FunctionBrowser.FindFunctionName.label.txt"));

        _functionNameTextfield = new JTextField();
        _functionNameTextfield.setColumns(32);
        _functionNameTextfield.setDocument(new SasNameDocument());
        _functionNameTextfield.setMinimumSize(d);
        functionNameLabel.setLabelFor(_functionNameTextfield);

        GridBagLayout gbl = new GridBagLayout();
        _lookupFieldsPanel = new JPanel(gbl);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(vgap, hgap, vgap, hgap);
        gbc.anchor = GridBagConstraints.WEST;

        // Labels go in grid columns 0 and 2, fields in 1 and 3, and the buttons in column 5, over
        // two rows.
        gbc.gridx = 0;
        gbc.gridy = 0;
        _lookupFieldsPanel.add(libraryLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        _lookupFieldsPanel.add(datasetNameLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        _lookupFieldsPanel.add(packageNameLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        _lookupFieldsPanel.add(functionNameLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        // Weight and horizontal fill stay in gbc for the four field adds that follow, so the
        // fields share extra width while the labels, added earlier with weight 0, keep their size.
        gbc.weightx = 0.1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        _lookupFieldsPanel.add(_libraryNameTextfield, gbc);

        gbc.gridx = 3;
        gbc.gridy = 0;
        _lookupFieldsPanel.add(_datasetNameTextfield, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        _lookupFieldsPanel.add(_packageNameTextfield, gbc);

        gbc.gridx = 3;
        gbc.gridy = 1;
        _lookupFieldsPanel.add(_functionNameTextfield, gbc);

        JButton findBtn = new JButton(ResourceManager.getString("Browser.FindButton.action.label"));
        findBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processFind();
            }
        });
        
        JButton resetBtn = new JButton(ResourceManager.getString("CommonStrClear.txt"));
        resetBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processReset();
            }
        });

        // Fresh constraints keep the buttons from inheriting the fields' weight and fill.
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.left = 10;
        gbc.gridx = 5;
        gbc.gridy = 0;
        _lookupFieldsPanel.add(findBtn, gbc);

        gbc.gridx = 5;
        gbc.gridy = 1;
        _lookupFieldsPanel.add(resetBtn, gbc);

        JPanel lookupPanel = new JPanel(new GridBagLayout());
        lookupPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager
                .getString("FunctionBrowser.Find.title")));
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.weightx = 1;
        lookupPanel.add(_lookupFieldsPanel, gbc);
        _panel.add(lookupPanel, BorderLayout.NORTH);

        // Returns the table the constructor's first query already created and gave a model.
        JTable table = getTable();
        getScrollPane().setViewportView(table);
        _panel.add(getScrollPane(), BorderLayout.CENTER);
        return _panel;
    }

    private JTable getTable()
    {
        if (_table != null)
        {
            return _table;
        }
        _table = new JTable();
        // A popup trigger may be reported on press or on release depending on the platform;
        // _processed lets only the first one in a click show the menu, and the request is deferred
        // with invokeLater until the current mouse event has finished dispatching.
        _mouseListener = new MouseAdapter()
        {
            private boolean _processed;

            @Override
            public void mousePressed(final MouseEvent e)
            {
                if (e.isPopupTrigger()) 
                {
                    if (!_processed)
                    {
                        _processed = true;
                        final MouseEvent evt = e;
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                processPopupRequest(evt);
                            }
                        });
                    }
                }
            }

            @Override
            public void mouseReleased(final MouseEvent e)
            {
                if (e.isPopupTrigger()) 
                {
                    if (!_processed)
                    {
                        _processed = true;

                        final MouseEvent evt = e;
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                processPopupRequest(evt);
                            }
                        });
                    }
                }
                // Cleared on every release, so the next click can show the menu again.
                _processed = false;
            }

        };
        _table.addMouseListener(_mouseListener);
        return _table;
    }
    
    private void processPopupRequest(MouseEvent e)
    {

        // With no row selected, getSelectedEntity returns null and that null is passed to the
        // action manager; the menu is shown at the click point in table coordinates.
        _actionManager.setSelectedItem(getSelectedEntity());
        JPopupMenu menu = _actionManager.getPopup();
        if(menu != null){
            menu.show(getTable() , e.getX(), e.getY());
        }
    }
    private JScrollPane getScrollPane()
    {
        if (_scrollpane != null)
        {
            return _scrollpane;
        }
        _scrollpane = new JScrollPane();
        // A fresh viewport is installed here and later receives the table as its view; the row
        // header set here is replaced on each query.
        _viewport = new JViewport();
        _scrollpane.setViewport(_viewport);
        _scrollpane.setRowHeaderView(new JTableRowHeader());
        return _scrollpane;
    }

    private void updateWhereClause(String c)
    {
        String query = c;
        // For BASE_WHERE the query becomes SubType="Function" followed by two spaces and the
        // order-by text, since GROUP_CLAUSE itself starts with a space.
        if (query.indexOf(GROUP_CLAUSE) == -1)
        {
            query = query + " " + GROUP_CLAUSE;
        }
        updateWhereClause2(query);
    }

    private void updateWhereClause2(final String conditional)
    {
        // Called off the event thread, such as from a property change fired elsewhere, it
        // re-invokes itself on that thread and blocks until it finishes; an interrupt or an
        // exception thrown inside is logged at WARNING.
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        updateWhereClause2(conditional);
                    }

                });

            }
            catch (InterruptedException e)
            {
                    AbstractSystemManager
                            .getInstance()
                            .getLogger()
                            .log(Level.WARNING, (e.getMessage() == null ? "null" : e.getMessage()), //$NON-NLS-1$
                                    e);

            }
            catch (InvocationTargetException e)
            {
                AbstractSystemManager
                        .getInstance()
                        .getLogger()
                        .log(Level.WARNING, (e.getMessage() == null ? "null" : e.getMessage()), //$NON-NLS-1$
                                e);
            }

            // Returning here keeps the query from running a second time on the calling thread.
            return;
        }

        // Closes the previous statement first, so only one cursor is open at a time.
        done();
        try
        {
            // If this throws, _resultSet stays null from done() and _lastQuery keeps its previous
            // value, so the model below is built from null.
            _resultSet = _dataModelManager.getQueryUtil().getUnformattedResultSet(
                    _dataModelManager.getIndexDatasetName(), SQL_TABLE_COLUMN_NAMES, conditional);
            _lastQuery = conditional;
        }
        catch (Exception e)
        {
            try
            {
                AbstractSystemManager.getInstance().getLogger().log(Level.FINE, "browser update sql where2", e); //$NON-NLS-1$
            }
            catch (Throwable t)
            {
                // logging must not break the table update
            }

        }
        // A new model is made on every query rather than updating the old one.
        JDBCTableModel model = new JDBCTableModel(_resultSet);

        JTable table = getTable();
        if (_scrollpane != null)
        {
            // Replaced with a fresh row header once the scroll pane exists; during the
            // constructor's first query it is still null and getScrollPane supplies one later.
            _scrollpane.setRowHeaderView(new JTableRowHeader());
        }
        boolean initialSet = false;
        if (!(table.getModel() instanceof JDBCTableModel))
        {
            initialSet = true;
        }
        // setModel rebuilds the column model from the new model by default, so the renderer, width
        // and header settings below are lost with each model and must be applied again after every
        // query.
        table.setModel(model);

        // Applies to String-class columns; the group column's own GroupRenderer overrides it for
        // that column.
        table.setDefaultRenderer(String.class, new StringRenderer());
        TableColumn tc = table.getColumnModel().getColumn(FULLNAME_COL);
        tc.setPreferredWidth(120);
        tc.setHeaderValue(ResourceManager.getString("Browser.Fullname.Column.label.txt"));

        tc = table.getColumnModel().getColumn(GROUP_COL);
        tc.setCellRenderer(new GroupRenderer());
        tc.setHeaderValue(ResourceManager.getString("Browser.Kind.Column.label.txt"));

        tc = table.getColumnModel().getColumn(LABEL_COL);
        tc.setHeaderValue(ResourceManager.getString("Browser.Description.Column.label.txt"));
    }

    /**
     * Implements the action for the FIND button.
     * It first concatenates the text entries into an index search string. It then loads the model
     * for the JDBC table based on that string.
     */
    private void processFind()
    {
        // Each field is trimmed and empty ones add nothing, so entering function abs and library
        // mylib gives SubType="Function" and upcase(Name)="ABS"  and upcase(Libname)="MYLIB";
        // conditions are joined with and, so every given field must match exactly, ignoring case.
        String flib = _libraryNameTextfield.getText().trim();
        String fds = _datasetNameTextfield.getText().trim();
        String fpkgs = _packageNameTextfield.getText().trim();
        String fnm = _functionNameTextfield.getText().trim();
        StringBuffer whereClause = new StringBuffer();
        whereClause.append(BASE_WHERE);
        // embedded double quotes are doubled so the value stays inside its string literal
        if (fnm.length() > 0)
        {
            whereClause.append(" and upcase(Name)=\""); //$NON-NLS-1$
            whereClause.append(fnm.toUpperCase().replace("\"", "\"\""));
            whereClause.append("\" ");
        }
        if (fpkgs.length() > 0)
        {
            whereClause.append(" and upcase(Package)=\""); //$NON-NLS-1$
            whereClause.append(fpkgs.toUpperCase().replace("\"", "\"\""));
            whereClause.append("\" ");
        }
        if (fds.length() > 0)
        {
            whereClause.append(" and upcase(Dataset)=\""); //$NON-NLS-1$
            whereClause.append(fds.toUpperCase().replace("\"", "\"\""));
            whereClause.append("\" ");
        }
        if (flib.length() > 0)
        {
            whereClause.append(" and upcase(Libname)=\""); //$NON-NLS-1$
            whereClause.append(flib.toUpperCase().replace("\"", "\"\""));
            whereClause.append("\" ");
        }
        updateWhereClause(whereClause.toString());

    }

    /**
     * Implements the action for the CLEAR button.
     * It resets all the text entries and loads the result set with the default search string.
     */
    private void processReset()
    {
        // After the fields are emptied the base query reruns, and _lastQuery becomes the base
        // filter plus the ordering clause.
        _libraryNameTextfield.setText("");
        _datasetNameTextfield.setText("");
        _packageNameTextfield.setText("");
        _functionNameTextfield.setText("");

        updateWhereClause(BASE_WHERE);

    }

    /**
     * Displays the function group values to the user by converting group values in the CMP library to display group values.
     */
    static class GroupRenderer extends DefaultTableCellRenderer
    {
        public GroupRenderer()
        {
        }

        @Override
        public void setValue(Object value)
        {
            // Only String values are trimmed and translated from server group names to display
            // names; null and other types reach the default renderer unchanged.
            if (value != null && value instanceof String)
            {
                String n = ((String)value).trim();
                value = ETSFunctionGroupSummary.translateServerGroupToDisplayGroup(n);
            }
            super.setValue(value);
        }
    }

    /**
     * Ensures leading and trailing whitespace characters are removed from a String column entry. Trailing white space
     * is the result of SAS storing character values in a fixed length.
     */
    static class StringRenderer extends DefaultTableCellRenderer
    {
        public StringRenderer()
        {
        }

        @Override
        public void setValue(Object value)
        {
            // Only String values are trimmed; other values are passed through as they are.
            if (value != null && value instanceof String)
            {
                value = ((String)value).trim();
            }
            super.setValue(value);
        }

    }

 }
