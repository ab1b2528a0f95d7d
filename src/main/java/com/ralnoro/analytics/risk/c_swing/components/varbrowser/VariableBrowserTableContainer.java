/*
 * Builds and runs a Swing editor for a table of variables: a header with a find bar, a scrolling
 * table, a column of action buttons and a row-count label. Nothing is built until getTablePanel is
 * first called; it creates the model, primes it, creates the table, removes hidden columns, then
 * builds the button and header panels. Button clicks reach actionPerformed, which runs the add,
 * copy, copy-into-many, delete and find actions against the model. This object also listens to the
 * model, so a role or data type change in a row updates that row's data type, length and format.
 */
package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.VariableDuplicateIntoManyCommand;
import com.ralnoro.analytics.risk.c_swing.components.CommandFactory;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableItem;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsBooleanTableColumn;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.Element;

/**
 * Creates and displays a VariableBrowserTableModel and renders information
 * about the content of the table model.
 */

public class VariableBrowserTableContainer implements ActionListener, TableModelListener {
    protected Environment _environment = null;
    protected VarObjectType _displayVOT = VarObjectType.INSTRUMENT;
    protected VariableRole _displayRole = null;
    protected String _displayGroupName = null;
    
    protected VariableBrowserTableModel _tableModel = null;
    protected WsTable _table = null;
    protected JPanel _tablePanel = null;
    protected JButton _addButton = null;
    protected JButton _openButton = null;
    protected JButton _copyButton = null;
    protected JButton _copyManyButton = null;
    protected JButton _deleteButton;
    protected JButton _findNextButton = null;
    protected JButton _findPreviousButton = null;


    /**
     * Value editor shown in the find bar; setFindComponent replaces it each time the find column
     * changes, and getFindFieldValue reads it according to its current type.
     */
    protected JComponent _findThisValueComponent = null;
    protected JPanel _findThisValuePanel = null;
    protected GridBagLayout _findPanelLayout = null;
    protected JComboBox _findColumnComboBox = null;
    /**
     * Cached role and data type choices for the find bar's combo boxes, filled on first use so
     * later column switches reuse them.
     */
    protected VariableRole[] _findValidRoleChoices = null;
    protected VariableDataType[] _findValidDataTypeChoices = null;


    /**
     * Text is reset from the model's row count by the listener added in getTablePanel, so it
     * follows every model change.
     */
    protected JLabel _numberOfRows = new JLabel();

    /**
     * When true, primeTableModel adds 20 blank rows each time it runs.
     */
    protected boolean _emptyRows;
    protected boolean _showDetails;
    protected boolean _showPrintButton = true;

    protected RiskItem _riskItem = null;
    
    /**
     * Only stores its arguments; the model, table and panels are created later by getTablePanel,
     * so the table getters return null until that has run.
     */
    public VariableBrowserTableContainer( Environment env,
                                          VarObjectType displayVOT,
                                          VariableRole displayRole,
                                          String        displayGroupName,
                                          boolean       includeEmptyRows,
                                          boolean       showDetails,
                                          RiskItem      riskItem
                                        )
    {
        _riskItem = riskItem;
        
        _environment     = env;
        _emptyRows       = includeEmptyRows;
        _showDetails     = showDetails;
        _displayVOT      = displayVOT;
        _displayRole     = displayRole;
        _displayGroupName= displayGroupName;
    }

    /**
     * Does nothing when v or the row values are null. The command receives the table's current and
     * real variable names and the environment, and is executed with the risk item. Only when it
     * reports success are the rows it returns copied from originalRowValues and inserted at
     * insertAt.
     */
    public void actionCopyIntoMany(Variable v, List originalRowValues, int insertAt) throws RiskException {
        if ( v == null ) return;
        if ( originalRowValues == null  ) return;
        // The command is parented on the table panel, so getTablePanel must have run first.
        VariableDuplicateIntoManyCommand cmd = new VariableDuplicateIntoManyCommand( getTableModel().getTableAndRealVariableNames(),
                                                                                     _tablePanel,
                                                                                     v,
                                                                                     getEnvironment());
        if ( cmd.execute(null, _riskItem)) {
            List<String[]> createThese = cmd.getVariableNamesAndDescToCreate();
            getTableModel().copyRowUseTargetNames(originalRowValues, createThese, insertAt);
        }
    }

    /**
     * Open edits are committed first so the copied row values include them. The selected view row
     * is mapped to its model index, and a clone of that row's variable is duplicated. A
     * RiskException is both printed and shown to the user.
     */
    public void actionCopyIntoMany() {
        getTable().stopCellEditing();
        try {
            int row = getTable().convertRowIndexToModel(getSelectedRow());
            Variable v = getTableModel().getCloneOfVariable(row);
            actionCopyIntoMany(v, getTableModel().getRowValues(row), row);
        } catch (RiskException e1) {
            e1.printStackTrace();
            UnhandledExceptionPrompt.handleUnhandledException(null,e1);
        }
    }
 
    /**
     * Dispatches on the event source; each button registers this object as its listener when it is
     * built.
     */
    public void actionPerformed(ActionEvent e) {
        if ( e.getSource().equals(_addButton) ) {
            actionAddRow();
        } else if ( e.getSource().equals(_openButton) ) {
            // Opening rows is not handled here.
        } else if ( e.getSource().equals(_deleteButton) ) {
            actionDeleteSelectedRows();
        } else if ( e.getSource().equals(_copyButton) ) {
            actionCopySelectedRows();
        } else if ( e.getSource().equals(_copyManyButton)) {
            actionCopyIntoMany();
        } else if ( e.getSource().equals(_findNextButton) ) {
            actionFindRow(true);
        } else if ( e.getSource().equals(_findPreviousButton) ) {
            actionFindRow(false);
        }
    } 

    /**
     * With no selection getSelectedRow returns -1, so the new blank row goes in at index 0, the
     * top of the table. The editor is stopped before the model changes.
     */
    public void actionAddRow() {
    	int selectedRow = getSelectedRow();
    	if ( selectedRow == -1 ) selectedRow = 0;
    	getTable().stopCellEditing();
        getTableModel().createEmptyRows(1, selectedRow);
    }

    
    /**
     * Builds a blank template in place of a selected row: a fresh variable under a name generated
     * by the model, plus default row values whose column 0 holds that name. It then uses the same
     * duplicate-into-many flow as copying a row. The insert point is the first selected row after
     * conversion, or 0 when nothing is selected. Errors here are only printed.
     */
    public void actionAddMultipleRows() {

        if ( getTable().isEditing() ) getTable().stopCellEditing();
        try {
            String emptyName = getTableModel().createNewNameFor(null);
            Variable v = getEnvironment().getVariables().createVariable(getVarObjType(), emptyName);
            List rowValues = getTableModel().createDefaultRowValues();
            rowValues.set(0, emptyName);
            int rows[] = convertSelectedRowsToModelIndex();
            int row = rows.length == 0 ? 0 : rows[0];
            actionCopyIntoMany(v, rowValues, row);
        } catch (RiskException e1) {
            e1.printStackTrace();
        }

    }
    
    /**
     * An empty selection is a no-op; otherwise editing is stopped and the model copies every
     * selected row.
     */
    public void actionCopySelectedRows() {
        int rows[] = convertSelectedRowsToModelIndex();
        if ( rows == null ) return;
        if ( rows.length == 0 ) return;
        getTable().stopCellEditing();
        getTableModel().copyRows( rows );
    }

    /**
     * Returns null for a null model. The anonymous subclass locks the name column of rows for
     * existing variables. The table keeps a fixed row order and has intercell spacing widened by 2
     * pixels in each direction.
     */
    public WsTable createTable( VariableBrowserTableModel model ) {
        if ( model == null ) return null;
        WsTable table = new WsTable( model ) {
          
            /**
             * Prevents editing of the name cell for an existing variable.
             */
            public boolean isCellEditable(int iRow, int iCol) {

                //prevent editing for custom name cells if the original name is
                //not null or empty string and inheritance is not NEW.  In other
                //words, prevent editing custom name cells for an existing variable.
                
                if ( iCol == 0 ) {
                    // Values 10 and 11 of the model row are the original name and inheritance. The
                    // name stays editable only when the original name is empty or the inheritance
                    // is NEW. For example, a row loaded with original name "RATE" and non-NEW
                    // inheritance is read-only here.
                    try {
                    	int modelIndex = convertRowIndexToModel(iRow);
                        List values = VariableBrowserTableContainer.this.getTableModel().getRowValues(modelIndex);
                        String originalName = (String) values.get(10);
                        Object inh          = values.get(11);
                        
                        if ( !StringUtility.isNullOrEmpty(originalName) &&
                             !InheritanceType.NEW.equals(inh)
                           )
                        {
                            return false;
                        }
                    } catch (Exception e) {
                        // Row values may not be filled in yet (for example while custom names
                        // are being edited or rows copied); fall back to the default editability.
                    }
                }
                // Every column other than 0, and any row that could not be read, gets the base
                // table's rule.
                return super.isCellEditable(iRow, iCol);
            }
            
            
        };
        // The spacing Dimension is enlarged and set back, so each cell gets one extra pixel of gap
        // on each side.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setRowsReorderable(false);
        Dimension ic = table.getIntercellSpacing();
        ic.width=ic.width+2;
        ic.height=ic.height+2;
        table.setIntercellSpacing(ic);
        return table;
    }

    /**
     * Open, copy, copy-many and delete start disabled; rowSelectionSet enables them once rows are
     * selected. Add is always enabled.
     */
    protected JPanel createTableButtonPanel() {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagContraints = new GridBagConstraints();
        gridBagContraints.gridx = 0;
        gridBagContraints.gridy = 0;
        gridBagContraints.fill = GridBagConstraints.HORIZONTAL;

        Icon addIcon = ImageCache.getIcon("Add.gif");
        _addButton = new JButton( addIcon);
        _addButton.addActionListener(this);
        _addButton.setToolTipText(ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.add.button.tooltip.txt"));
        Icon openIcon = ImageCache.getIcon("Open.gif");
        _openButton = new JButton( openIcon);
        _openButton.addActionListener(this);
        _openButton.setEnabled(false);
        _openButton.setToolTipText(ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.open.button.tooltip.txt"));
        Icon copyIcon = ImageCache.getIcon("Copy.gif");
        _copyButton = new JButton( copyIcon);
        _copyButton.addActionListener(this);
        _copyButton.setEnabled(false);
        _copyButton.setToolTipText(ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.copySingle.button.tooltip.txt"));
        Icon multiCopyIcon = ImageCache.getIcon("CopyMulti.gif");
        _copyManyButton = new JButton( multiCopyIcon );
        _copyManyButton.setEnabled(false);
        _copyManyButton.addActionListener(this);
        _copyManyButton.setToolTipText(ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.copyMultiple.button.tooltip.txt"));
        Icon deleteIcon = ImageCache.getIcon("Delete.gif");
        _deleteButton = new JButton( deleteIcon);
        _deleteButton.setToolTipText(ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.delete.button.tooltip.txt"));
        _deleteButton.addActionListener(this);
        _deleteButton.setEnabled(false);
        // Each button goes one grid row lower in the same column, so the buttons stack vertically
        // in the order add, copy, copy-many, delete.
        buttonPanel.add( _addButton, gridBagContraints );
        gridBagContraints.gridy++;
        buttonPanel.add( _copyButton, gridBagContraints );
        gridBagContraints.gridy++;
        buttonPanel.add( _copyManyButton, gridBagContraints );
        gridBagContraints.gridy++;
        buttonPanel.add( _deleteButton, gridBagContraints );
        gridBagContraints.gridy++;
        // Wrapping in the NORTH slot of a BorderLayout keeps the stack at its preferred height at
        // the top of the east area rather than stretched over it.
        JPanel p = new JPanel(new BorderLayout());
        p.add(buttonPanel,BorderLayout.NORTH);
        return p;
    }

    /**
     * The left label names the kind of variables shown, and the group name is appended when one is
     * set. The find bar holds the value editor, the column chooser and the previous and next
     * buttons.
     */
    protected JPanel createTableHeaderPanel() {
        MessageFormat fmt = ResourceManager.getMessageFormat(getClass(), "VariableBrowserTableContainer.KindOfVariables.fmt.txt");
        String kindText = fmt.format(new Object[]{_displayVOT.getKind().getDescription()});
        if ( !StringUtility.isNullOrEmpty(_displayGroupName)) {
            MessageFormat fmt2 = ResourceManager.getMessageFormat(getClass(), "VariableBrowserTableContainer.VariablesForGroupName.fmt.txt");
            kindText = kindText + " " + fmt2.format(new Object[]{_displayGroupName});
        }
        JLabel variableTypeAndGroupLabel = new JLabel(kindText);
        JLabel findObjectLabel = new JLabel(ResourceManager.getResourceBundle(VariableBrowserTableContainer.class).getString("VariableBrowserTableContainer.findObject.label.txt"));
        JLabel forColumnLabel = new JLabel(ResourceManager.getResourceBundle(VariableBrowserTableContainer.class).getString("VariableBrowserTableContainer.findColumn.label.txt"));

        Icon findNextIcon = ImageCache.getIcon("FindNext.gif");
        _findNextButton = new JButton(findNextIcon);
        _findNextButton.setToolTipText(ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.FindNext.button.tooltip.txt"));
        _findNextButton.addActionListener( this );
        
        Icon findPreviousIcon = ImageCache.getIcon("FindPrevious.gif");
        _findPreviousButton = new JButton(findPreviousIcon);
        _findPreviousButton.setToolTipText(ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.FindPrevious.button.tooltip.txt"));
        _findPreviousButton.addActionListener( this );

        
        // Column names are read from the table after getTablePanel has removed hidden columns, so
        // only visible columns can be chosen; getFindColumn maps the chosen name back to a model
        // index.
        String columnNames[] = new String[getTable().getColumnCount()];
        for ( int i = 0 ; i < columnNames.length ; i++) {
            columnNames[i] = getTable().getColumnName(i);
        }
        _findColumnComboBox = new JComboBox(columnNames);
        // Only SELECTED events rebuild the editor; the paired DESELECTED event from the same
        // change is ignored, so the editor is rebuilt once per choice.
        _findColumnComboBox.addItemListener( new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if ( e.getStateChange() == ItemEvent.SELECTED ) {
                        setFindComponent();
                    }
                }}); 
        
        
        _findPanelLayout = new GridBagLayout();
        _findThisValuePanel = new JPanel(_findPanelLayout);
        _findThisValuePanel.setBorder( BorderFactory.createEmptyBorder() );
        // The panel and its layout must exist before this call, since setFindComponent adds the
        // first editor to the panel.
        setFindComponent();

        JPanel findPanel = new JPanel(new FlowLayout());
        findPanel.add(findObjectLabel);
        findPanel.add( _findThisValuePanel );
        findPanel.add(new JLabel(" "));
        findPanel.add(forColumnLabel);
        findPanel.add( _findColumnComboBox );
        findPanel.add(new JLabel("  "));
        findPanel.add( _findPreviousButton );
        findPanel.add( _findNextButton );
        
        JPanel headerPanel = new JPanel(new BorderLayout(0,0));
        headerPanel.add("West",   variableTypeAndGroupLabel);
        headerPanel.add("Center", findPanel);

        return headerPanel;
    }

    /**
     * A new model for the environment and this object type, parented on the table panel.
     */
    public VariableBrowserTableModel createTableModel() {
        return new VariableBrowserTableModel( getEnvironment(), false, _tablePanel, getVarObjType() );
    }


    /**
     * Same guard and order as copying: empty selection returns, open edits are stopped, then the
     * model deletes all selected rows.
     */
    public void actionDeleteSelectedRows() {
    	int rows[] = convertSelectedRowsToModelIndex();
        if ( rows == null ) return;
        if ( rows.length == 0 ) return;
        getTable().stopCellEditing();
        getTableModel().deleteRows( rows );
    }

   
    /**
     * Never returns null; a null selection becomes an empty array, so callers can test length
     * alone. It returns the same array it passed to convertRowIndexesToModel.
     */
    protected int[] convertSelectedRowsToModelIndex() {

        int rows[] = getSelectedRows();
        if ( rows == null ) return new int[0];
        getTable().convertRowIndexesToModel(rows);
        return rows;
    }
    
    
    
    /**
     * Searches the chosen column for the find value and selects the next or previous matching row
     * after the first selected row, wrapping around at the ends. Nothing changes when there is no
     * match.
     */
    public void actionFindRow(boolean forward) {

        int foundRow = -1;
        int columnIndex = _findColumnComboBox.getSelectedIndex();
        Object findValue = getFindFieldValue();
        int selectedRows[] = getSelectedRows();
        // -1 stands for no selection, which makes every match count as after the selection.
        int firstSelectedRow = selectedRows == null ? -1 : selectedRows.length == 0 ? -1 : selectedRows[0];
        // The combo index is a view column position, so it is converted before the model search.
        int modelColumnIndex = getTable().convertColumnIndexToModel(columnIndex);
        int rows[] = getTableModel().findRows(modelColumnIndex , findValue);
        
        if (  rows != null && rows.length > 0 ) {
            // Both directions rely on ascending order; foundRow starts as the lowest match going
            // forward and the highest going back, so the search wraps to it when no match lies
            // beyond the selection.
            Arrays.sort(rows);
            // Trace with matches [2,5,9] and row 5 selected: forward stops at 9, the first match
            // above 5. Backward stops at index 1 (5 >= 5) and picks rows[0] = 2. With row 1
            // selected, backward hits rows[0] first, and previousRow wraps to 9. With row 10
            // selected, backward never breaks and keeps the preset 9.
            foundRow = forward ? rows[0] : rows[rows.length - 1];

            for ( int i = 0 ; i < rows.length ; i++ ) {
                // Index of the match before i, wrapping to the last match when i is 0.
                int previousRow = i - 1 >= 0 ? i - 1 : rows.length - 1;
                if ( !forward && rows[i] >= firstSelectedRow ) {
                    // Find previous mode and a previous row to the first instance of the find value
                    // has been found.
                    foundRow = rows[previousRow];
                    break;
                } else  if ( forward && rows[i] > firstSelectedRow ) {
                    // Find next mode and a next instance of the find value has been found relative
                    // to the currently selected row.
                    foundRow = rows[i];
                    break;
                }
            }
        }
        
        // -1 means no match was found, so the selection is left unchanged.
        if ( foundRow != -1 ) {
            getTable().selectRow(foundRow);
        }
    }
    

    protected Environment getEnvironment() {
        return _environment;
    }
    
    /**
     * Returns a value whose type matches the editor: a Boolean for input-only, the chosen item for
     * combo boxes, the parsed number for the length field, and text otherwise. Returns null when
     * no editor exists or its type is not handled.
     */
    protected Object getFindFieldValue() {
        if ( _findThisValueComponent == null ) return null;
        int column = getFindColumn();
        // The input-only combo is built as {No, Yes}, so index 0 maps to false and index 1 to
        // true.
        if ( column == 7 ) {
            //Yes or No drop down means find rows where input only is/not true
            if (((JComboBox)_findThisValueComponent).getSelectedIndex() == 0  ) {
                //No selected
                return false;
            } 
            return true;
        } else {
            if ( _findThisValueComponent instanceof JComboBox ) {
                return ((JComboBox)_findThisValueComponent).getSelectedItem();
            } else if ( _findThisValueComponent instanceof JFormattedTextField ) {
                return ((JFormattedTextField)_findThisValueComponent).getValue(); 
            } else if ( _findThisValueComponent instanceof JTextField ){
                return ((JTextField)_findThisValueComponent).getText();
            }
            return null;
        }
    }


    /**
     * Returns 0, not -1, when the table is not built yet. Otherwise it prefers rows taken from
     * selected cells and falls back to the plain row selection. It returns -1 only when both are
     * empty, and otherwise returns the first view row.
     */
    public int getSelectedRow() {

        if ( _table == null ) return 0;
        int aSelectedRows[] = _table.getSelectedRowsFromSelectedCells();
        // An empty cell-based result also triggers the fallback here, unlike in getSelectedRows,
        // which falls back on null only.
        if ( aSelectedRows == null || aSelectedRows.length == 0 ) {
            aSelectedRows = _table.getSelectedRows();
            if ( aSelectedRows == null || aSelectedRows.length == 0 ) return -1;
        }
        return aSelectedRows[0];
    }
    
    /**
     * Returns view indexes and never null. An empty cell-based array is returned as is, without
     * trying the plain row selection.
     */
    public int[] getSelectedRows() {

        if ( _table == null ) return new int[0];
        int aSelectedRows[] = _table.getSelectedRowsFromSelectedCells();
        if ( aSelectedRows == null ) {
            aSelectedRows = _table.getSelectedRows();
            if ( aSelectedRows == null ) {
                aSelectedRows = new int[0];
            }
        }
        return aSelectedRows;
    }

    public WsTable getTable() {
        return _table;
    }

    public VariableBrowserTableModel getTableModel() {
        return _tableModel;
    }

    /**
     * Builds the panel once and returns the cached one afterwards. The order matters: the model
     * must exist before the table, and the table must exist and have its hidden columns removed
     * before createTableHeaderPanel reads its column names.
     */
    public JPanel  getTablePanel() {

        if ( _tablePanel != null ) return _tablePanel;
        _tablePanel = new JPanel ( new BorderLayout() );
        _tableModel = createTableModel();
        // Refreshes the row-count label on every model event, so adds, copies, deletes and resets
        // all update it.
        TableModelListener tml = new TableModelListener() {
            public void tableChanged(  TableModelEvent e ) {
                MessageFormat mf = ResourceManager.getMessageFormat(getClass(), "VariableBrowserTableContainer.NumberOfRows.fmt.txt");
                _numberOfRows.setText(mf.format(new Object[]{Integer.valueOf(_tableModel.getRowCount())}));
            }
        };
        _tableModel.addTableModelListener(tml);
        // Priming clears the model, sets up columns, adds optional empty rows and registers this
        // object as a model listener before the table is created.
        primeTableModel( _tableModel );
        _table = createTable(_tableModel);
        // Every selection change passes the selected row count to rowSelectionSet, which enables
        // or disables the action buttons.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(  ListSelectionEvent e )  {
                int selections[] = getSelectedRows();
                rowSelectionSet(selections == null || selections.length == 0 ? 0 :selections.length );
            }
        });
        // Hidden columns are removed from the table's column model only, so their data stays in
        // the model and code that uses model indexes such as 10 and 11 still reads it.
        List<Integer> columnsToHide = _tableModel.getHiddenColumnIndicies();
        TableColumnModel tcm = _table.getColumnModel();
        int columnsToHideSize = columnsToHide == null ? 0 : columnsToHide.size();
        if ( columnsToHide != null ) {
            Collections.sort(columnsToHide);
        }
        // Removing from the highest index down keeps the lower indexes valid. For example, hiding
        // [2,5] removes 5 first, and column 2 is still at index 2.
        for ( int i = columnsToHideSize - 1; i >= 0;i--) {
            int index = columnsToHide.get(i).intValue();
            TableColumn tc = tcm.getColumn(index);
            tcm.removeColumn(tc);
        }
        JScrollPane sp = new JScrollPane( _table );
        JPanel buttonPanel = createTableButtonPanel();
        // Built after the table exists because the header reads the table's column names.
        JPanel headerPanel = createTableHeaderPanel();
        _tablePanel.setLayout(new BorderLayout(10, 10));
        _tablePanel.add(headerPanel, BorderLayout.NORTH);
        _tablePanel.add(sp,           BorderLayout.CENTER);
        _tablePanel.add(buttonPanel, BorderLayout.EAST);
        _tablePanel.add(_numberOfRows, BorderLayout.SOUTH);
        _tablePanel.setPreferredSize( new Dimension( 1094, 400));
        return _tablePanel;
    }

    /**
     * Open and copy-many need exactly one row; copy and delete need at least one. For a single
     * row, delete is then narrowed by that row's inheritance. For example, a count of 3 enables
     * copy and delete only, and a count of 0 disables all four.
     */
    protected void rowSelectionSet(int count) {
        _openButton.setEnabled(count == 1);
        _copyButton.setEnabled(count > 0);
        _copyManyButton.setEnabled(count == 1);
        _deleteButton.setEnabled(count > 0);
        if ( count == 1 ) {
            //Do not allow user to delete records whose inheritance (column 11) is not NEW.
            int row = getSelectedRow();
            Object inh = getTableModel().getValueAt(getTable().convertRowIndexToModel(row), 11);
            // A null inheritance counts as a new row, so blank rows can still be deleted.
            boolean canDelete =  inh == null || InheritanceType.NEW.equals(inh); 
            _deleteButton.setEnabled(canDelete);
        }
    }

    protected VarObjectType getVarObjType() {
        return _displayVOT;
    }
    
    /**
     * Returns silently when no model has been built. Variables are filtered by the display group
     * and object type only, and are then added to the model.
     */
    public void populateWithData() throws RiskException {
        
        VariableBrowserTableModel tableModel = getTableModel();
        if ( tableModel == null ) return;
        
        List<Variable> variables = _environment.getVariables().getVariables(null, null, _displayGroupName, _displayVOT, null);
        tableModel.insertRows(variables);
    }

    
    
    /**
     * Clears the model and prepares its data checks, but a RiskException there is only printed and
     * setup goes on. Columns are built once per model, and blank rows are added when requested.
     */
    public void primeTableModel(VariableBrowserTableModel tableModel) {
        if ( tableModel == null ) return;
        try {
            tableModel.clear();
            tableModel.primeDataChecks();
            
        } catch (RiskException e) {
            e.printStackTrace();
        }

        // The isColumnSetupDone guard lets actionReset call this again without rebuilding the
        // column layout.
        if ( !tableModel.isColumnSetupDone() ) {
            tableModel.buildTableColumnsStructure();
        }

        if ( _emptyRows ) {
            tableModel.createEmptyRows(20);
        }

        // Removing before adding means repeated priming leaves this object registered once, so
        // each model change is synced once.
        tableModel.removeTableModelListener(this);
        tableModel.addTableModelListener( this );
    }



    public void actionPrint() {
        try {
            getTable().print();
        } catch (PrinterException e) {
            e.printStackTrace();
        }
        
    }


    /**
     * Clears and re-primes the same model, so any rows the user added or edited are dropped. When
     * populate is true it reloads the variables from the environment and shows any error to the
     * user.
     */
    public void actionReset(boolean populate) {

        primeTableModel( _tableModel );
        if ( populate ) {
            try {
                populateWithData();
            } catch(RiskException re) {
                re.printStackTrace();
                UnhandledExceptionPrompt.handleUnhandledException(null,re);
            }
        }
    }

    /**
     * Maps the chosen column name to its model index by comparing it with each model column name.
     * Returns -1 when nothing is chosen or no name matches. With duplicate names the lowest index
     * wins.
     */
    protected int getFindColumn() {
        String name = (String) _findColumnComboBox.getSelectedItem();
        if ( name == null ) return -1;
        int columnCount = getTableModel().getColumnCount();
        
        for ( int i = 0 ; i < columnCount ; i++ ) {
            if ( getTableModel().getColumnName(i).equals(name) ) {
                return i;
            }
        }
        return -1;
    }
    
    
    /**
     * Rebuilds the find editor for the chosen column and swaps it into the find panel. Role, data
     * type, input-only and group get combo boxes, length gets an integer field, and any other
     * column gets a 20-column text field. Before the column chooser exists, the text field is used
     * too.
     */
    public void setFindComponent() {
        JComponent oldComponent = _findThisValueComponent;
        
        if ( _findColumnComboBox == null ) {
            _findThisValueComponent = new JTextField(20);
        } else {
            int column = getFindColumn();
            if ( column == -1 ) {
                _findThisValueComponent = new JTextField(20);
            } else if ( 1 == column ) {
                // Role column
                if ( _findValidRoleChoices == null ) {
                    // Starts with every role, then narrows it to the environment's valid roles for
                    // this kind. If that lookup throws, the exception is ignored and the full list
                    // stays.
                    _findValidRoleChoices = VariableRole.getValues();
                    try {
                        // Valid roles depend on the kind of the displayed object type, so the
                        // cache holds for this container only.
                        _findValidRoleChoices = getEnvironment().getVariables().getValidRoles(_displayVOT.getKind());
                    } catch(Exception dscException) {
                    }
                }
                _findThisValueComponent = new JComboBox(_findValidRoleChoices);
            } else if ( 3 == column) {
                // Data type column
                if ( _findValidDataTypeChoices == null ) {
                    _findValidDataTypeChoices = VariableDataType.getValues();
                    try {
                        _findValidDataTypeChoices = getEnvironment().getVariables().getValidDataTypes(_displayVOT.getKind());
                    } catch(Exception dscException) {
                    }
                }
                _findThisValueComponent = new JComboBox(_findValidDataTypeChoices);
            } else if ( 4 == column) {
                // Length column
                NumberFormat nf = NumberFormat.getNumberInstance();
                // Integer-only parsing makes getValue return a whole number, matching the length
                // column.
                nf.setParseIntegerOnly(true);
                JFormattedTextField intField = new JFormattedTextField(nf);
                intField.setColumns(10);
                _findThisValueComponent = intField;
            } else if ( 7 == column ) {
                // Input only column
                WAdminResource bundle = WAdminResource.getBundle(WsBooleanTableColumn.class);
                // The order No then Yes is what getFindFieldValue relies on when it maps index 0
                // to false.
                String[] yesNo = new String[]{bundle.getString("Common.No.nomnem.txt"), bundle.getString("Common.Yes.nomnem.txt")};
                _findThisValueComponent = new JComboBox(yesNo);
                _findThisValueComponent.setMinimumSize(new Dimension(40,10));
            } else if ( 2 == column ) {
                // Group column
                String groups[] = getTableModel().getAvailableGroupNames();
                // Offers the model's known group names but stays editable, so any group text can
                // be searched.
                _findThisValueComponent = new JComboBox(groups);
                ((JComboBox)_findThisValueComponent).setEditable(true);
                _findThisValueComponent.setMinimumSize(new Dimension(40,10));
            } else {
                _findThisValueComponent = new JTextField(20);
            }
        }
        // The old editor is removed before the new one is added, so the panel holds one editor at
        // a time.
        if ( oldComponent != null ) {
            _findThisValuePanel.remove(oldComponent);
        }
        _findThisValuePanel.add(_findThisValueComponent, new GridBagConstraints());
        // Hiding and showing the panel again makes Swing lay it out and repaint it around the new
        // editor.
        _findThisValuePanel.setVisible(false);
        _findThisValuePanel.setVisible(true);
        String tooltip = ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.findObject.tooltip.txt");
        // Tooltips render line breaks only as HTML, so each newline in the resource text becomes a
        // br tag.
        tooltip = "<html><body>"+tooltip.replace("\n", "<br>")+"</body><html>"; //Replace embedded \n characters with html tags
        _findThisValueComponent.setToolTipText( tooltip );
    }
    
    
    public void setShowPrinterButton( boolean b ) {
        _showPrintButton = b;
    }

    /**
     * Runs after a role change in the given model row. If the row's data type is not among the
     * types valid for its new role, it is set to the default type for the displayed object type.
     * Nothing happens when the data type column is hidden, the row is missing, or no valid list is
     * returned.
     */
    protected void syncDataTypePerRoleSelection(int row) {
        
        if ( !_tableModel.showDataType() )return;
        List rowContents = _tableModel.getRowValues(row);
        if ( rowContents == null ) return;
        // Column 3 holds the data type and column 1 the role; lookup turns the stored cell values
        // into enum values.
        VariableDataType dte = VariableDataType.lookup(rowContents.get(3));
        VariableRole rowRole = VariableRole.lookup(rowContents.get(1));
        VariableDataType[] validDTs = _tableModel.getValidDataTypeNames(rowRole);

        if ( validDTs != null ) {
            List<VariableDataType> l = Arrays.asList(validDTs);
            boolean isValid = l != null && l.contains(dte);
            if ( !isValid ) {
                // Written through setValueAt, so a model event for column 3 can follow and reach
                // syncLengthFormatPerDataType through tableChanged.
                VariableDataType defaultDataType = VariableDataType.getDefaultType(getVarObjType());
                _tableModel.setValueAt( defaultDataType, row, 3);
            }
        }
    }

    /**
     * Resets length (column 4) and format (column 6) to the defaults for the row's role and data
     * type. It returns early when neither column is shown, and each column is reset only when it
     * is shown.
     */
    protected void syncLengthFormatPerDataType(int row) {
        
        if ( !_tableModel.showLength() && !_tableModel.showFormat()) {
            return;
        }
        
        List rowContents = _tableModel.getRowValues(row);
        if ( rowContents == null ) return;
        try {
            // A temporary variable with the row's role and data type supplies the defaults; it is
            // not stored in the table.
            Variable defaultsVar = getEnvironment().getVariables().createVariable(getVarObjType(), "fooDefault");
            VariableRole rowRole = VariableRole.lookup(rowContents.get(1));
            if ( rowRole != null ) {
                defaultsVar.setRoleEnum(rowRole);
            }
            Object o = rowContents.get(3);
            defaultsVar.setDataTypeEnum(VariableDataType.lookup(o));
            boolean formatOrLengthChanged = false;
             
            if ( _tableModel.showLength() ) {
                int defaultLength = defaultsVar.getLength();
                // Stays -1 when the cell does not hold an Integer, for example on a blank row, so
                // the default length is always written in that case.
                int currentLength = -1;
                try {
                    currentLength = ((Integer)rowContents.get(4)).intValue();
                } catch (ClassCastException cce) { 
                }

                // Example: if the new data type defaults to 8 and the cell holds 20, the cell is
                // set to 8 and the row is marked for writing back.
                if ( currentLength != defaultLength ) {
                    rowContents.set(4, defaultLength);
                    formatOrLengthChanged = true;
                }
            }
              
            if ( _tableModel.showFormat() ) {
                String defaultFormat = defaultsVar.getFormat();
                String currentFormat = (String)rowContents.get(6);
                // Null and blank formats both become empty strings, and the comparison ignores
                // case and outer spaces, so " abc" against "ABC" counts as unchanged.
                currentFormat = currentFormat == null ? "" : currentFormat.trim();
                defaultFormat = defaultFormat == null ? "" : defaultFormat.trim();
                
                if ( !currentFormat.equalsIgnoreCase(defaultFormat) ) {
                    rowContents.set(6, defaultFormat);
                    formatOrLengthChanged = true;
                }
            }
            
            // The row is written back once, and only when length or format changed, which avoids
            // extra model updates.
            if ( formatOrLengthChanged ) {
                _tableModel.setRowValues(row, rowContents);
            }
        } catch (RiskException re) {
            // On failure the row keeps its current length and format; the error is only printed.
            System.out.println("A problem was encountered establishing the default length and format format for row " + row + ".  The standard variable defaults will be used. " + re.getMessage() );
            re.printStackTrace();
        }
    }

    /**
     * Only events for a single column 1 (role) or column 3 (data type) trigger a sync, each row in
     * the event's range in turn. Events that cover all columns report a different column and are
     * ignored.
     */
    public void tableChanged(TableModelEvent e) {
        int columnIndex = e.getColumn();
        if ( columnIndex == 1 ) {
            for ( int i = e.getFirstRow() ; i <= e.getLastRow() ; i++ ) {
                syncDataTypePerRoleSelection(i);
            }
        } else if ( columnIndex == 3 ) {
            for ( int i = e.getFirstRow() ; i <= e.getLastRow() ; i++ ) {
                syncLengthFormatPerDataType(i);
            }
        }
    }
 
    /**
     * Both permission checks always allow the action in this class.
     */
    protected boolean canDeleteSelected() {
        //Allow or disallow user from deleting selected rows from table
        return true;
    }

    protected boolean canDuplicateSelected() {
        //Allow or disallow user from duplicating selected rows from table
        return true;
    }



    
    // Opens a variable dialog for the first selected row only.
    protected void actionOpenSelectedRow() throws RiskException {
        
        // Takes the first selected row after conversion to a model index.
        int indicies[] = convertSelectedRowsToModelIndex();
        int rowIndex = indicies[0];
        // -1 means there is no row to open.
        if ( rowIndex == -1 ) return;
        Variable variable = getTableModel().updateVariableFromRow(rowIndex, true);
        // The row's values are applied to a variable, which is then wrapped in a temporary tree
        // item so the open command can take it like a normal variable item.
        VariableItem item = VariableDefinitionGroupItem.createTempVariableItem(getVarObjType(), variable);
        Element actionElement = ((MainView)MainView.getView()).getActionLoader().getElement("ActionLoader.menu.edit.open");
        CommandFactory.createCommand(actionElement.getAttribute("command"), item);
    }

    
    /**
     * Lets an apply or OK action go ahead only if any open cell edit holds a valid value. A valid
     * edit is committed and true is returned. An invalid one returns false and leaves the editor
     * open.
     */
    public boolean validForApplyOkay() {

        if ( _table.isEditing() ) {
            TableCellEditor currentEditor = _table.getCellEditor();
            // Editing with no editor object is treated as nothing to check.
            if ( currentEditor == null ) return true;
            Object currentEditorValue = currentEditor.getCellEditorValue();
            int editRow = _table.getEditingRow();
            int editColumn = _table.getEditingColumn();
            // The editor's value is checked before stopCellEditing, so an invalid value never
            // reaches the model.
            boolean okayToEndEdit = _table.validateValueAt(currentEditorValue, editRow, editColumn);
            if ( !okayToEndEdit ) {
                int modelColumn = _table.convertColumnIndexToModel(editColumn);
                // Invalid values in model column 0, the name column, are rejected here without
                // this error message.
                if ( 0 != modelColumn ) {
                    UserMessage.showErrorMessage(_table, ResourceManager.getResource(VariableBrowserTableContainer.class, "VariableBrowserTableContainer.invalidValue.txt"));
                }
                return false;
            }
            // Committing here means the caller's apply sees the edited value in the model.
            currentEditor.stopCellEditing();
        }
        return true; 
    }
}
