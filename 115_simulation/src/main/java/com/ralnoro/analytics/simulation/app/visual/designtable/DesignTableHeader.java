/*
 * Supplies the design table's header, which keeps its own column-header selection, gives
 * per-column tooltips and builds right-click popups. A left click leaves exactly one column
 * selected in the DesignTable's column-header selection model, keyed by model index. A popup
 * trigger is ignored while the project is running the experiment. Otherwise the replicates column
 * offers expand-all and collapse-all, response columns offer a choice of how replicate responses
 * are summarized, and every non-response column offers a set-value dialog. That dialog writes one
 * value into the DesignMatrix points and the table model, for all rows or only the selected ones.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.designexperiment.Maximum;
import com.ralnoro.analytics.simulation.designexperiment.Minimum;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * getTable() is cast to DesignTable throughout, and header renderers to DesignTableHeaderRenderer,
 * so this header only works when installed on a DesignTable whose column renderers are of that
 * type or null.
 */
class DesignTableHeader 
    extends JTableHeader
{
    /**
     * Action that toggles replicateExpansionView for all points.
     *
     */
    private class ToggleAllReplicatesAction
        extends AbstractAction
    {
        /**
         * When true, the action expands the row of every point; when false, it collapses it.
         */
        private boolean _forExpansion;
        
        /**
         * Constructor
         * 
         * @param forExpansion A <code>true</code> value will create an action to expand all replicates; 
         * a <code>false</code> value will create the action to collapse all replicates.
         */
        public ToggleAllReplicatesAction(Boolean forExpansion) {
            _forExpansion = forExpansion;

            String actionName = _forExpansion ? SimulationAppProperties.REPLICATES_EXPAND_ALL_ACTION_LABEL
                                              : SimulationAppProperties.REPLICATES_COLLAPSE_ALL_ACTION_LABEL;
            
            GUIUtilities.initAction(this, actionName);            

        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // The table's row indices change as rows are expanded or collapsed, so the current
            // selection is saved as point indices, the rows are changed, and the selection is then
            // mapped back to rows.
            DesignTable dt = (DesignTable)getTable();
            DesignMatrix dm = dt.getExperiment().getDesignMatrix();
            DesignTableModel dtm = (DesignTableModel)dt.getModel();
            ListSelectionModel lsm = dm.getPointSelectionModel();

            // save point selection.
            ArrayList<Integer> selectedPoints = null;
            // The indices come from the design matrix's point selection model, so they name
            // points, not table rows, and stay meaningful however rows move. When nothing is
            // selected, selectedPoints stays null and the table selection is left untouched
            // afterwards.
            if ( ! lsm.isSelectionEmpty() ) {
                selectedPoints = new ArrayList<Integer>();
                for (int pntIdx = 0; pntIdx < dm.getPointCount(); pntIdx++) {
                   if ( lsm.isSelectedIndex(pntIdx) ) 
                       selectedPoints.add(pntIdx);
                }
            }
            
            // expand or collapse replicates for rows corresponding to each point.
            int pointCount = dm.getPointCount();
            for (int pointIdx = 0; pointIdx < pointCount; pointIdx++) {
                // findRow gives a negative result for a point with no row, and such points are
                // skipped.
                int row = dtm.findRow(dm.getPoint(pointIdx));
                if ( row >= 0 ) {
                    if ( _forExpansion ) 
                        dtm.expand(row);
                    else
                        dtm.collapse(row);
                }
            }
            
            
            // restore point selection
            if ( selectedPoints != null ) {
                // The table's row selection is rebuilt from scratch, with one single-row interval
                // for each saved point at its new row.
                dt.getSelectionModel().clearSelection();
                for(int pntIdx : selectedPoints ) {
                    int row = dtm.findRow(dm.getPoint(pntIdx));
                    dt.getSelectionModel().addSelectionInterval(row, row);
                }
            }
        }   
    }

    /**
     * Constructor
     * 
     * @param columnModel The columns.
     */
    public DesignTableHeader(TableColumnModel columnModel) {
        // The header reacts to left clicks by changing the column-header selection, and to popup
        // triggers by showing a context menu built for the column under the mouse.
        super(columnModel);
        
        
        
        // add handler for mouse click events.
        MouseAdapter ma = new MouseAdapter()     {
            
            // Only the left button is handled. The x position gives a view column index, which is
            // converted to a model index because the column-header selection model stores model
            // indices and so stays correct when columns are reordered.
            public void mouseClicked(MouseEvent e) {
                // we want to capture on left mouse.
                if ( e.getButton() != MouseEvent.BUTTON1) return;
                
                Point p = e.getPoint();
                int index = getTable().getColumnModel().getColumnIndexAtX(p.x);
                if ( index < 0 ) return;
                int realIndex = table.getColumnModel().getColumn(index).getModelIndex();
                
                // Make sure selection occurs only in the header of the table.
                ListSelectionModel _columnHeaderSelectionModel = 
                    ((DesignTable)getTable()).getColumnHeaderSelectionModel();
                
                // A click on the column that is already the only selected one changes nothing. For
                // example, with selection {3}, a click on model column 3 returns here; with
                // selection {2, 3}, min 2 differs from max 3, so the selection is reset to {3}.
                if ( _columnHeaderSelectionModel.isSelectedIndex(realIndex) &&
                        _columnHeaderSelectionModel.getMinSelectionIndex() ==
                        _columnHeaderSelectionModel.getMaxSelectionIndex()) 
                    return;
                
                // only the selected column to be select, clear any previous column selection.
                _columnHeaderSelectionModel.clearSelection();
                _columnHeaderSelectionModel.setSelectionInterval(realIndex, realIndex);
                
            } 
            
            // Press events are routed to mouseReleased because isPopupTrigger is true on press on
            // some platforms and on release on others; mouseReleased ignores any event that is not
            // the trigger.
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }
            
            public void mouseReleased(MouseEvent e) {
                // check if popup trigger only.
                if ( ! e.isPopupTrigger() ) return;
                
                final DesignTable dt = (DesignTable)getTable();
                // No popup is offered while the project reports this experiment as running.
                if ( dt.getProject().isRunning(dt.getExperiment()) ) return;
                
                TableColumnModel columnModel = getTable().getColumnModel();
                Point p = e.getPoint();
                final int index = columnModel.getColumnIndexAtX(p.x);
                if ( index < 0 ) return;
                
                // check if mouse was over the replicates column.
                boolean toshowSetValue = true;
                JPopupMenu popup = null;
                final TableColumn column = columnModel.getColumn(index);
                int realIndex = column.getModelIndex();
                // The replicates column gets the expand-all and collapse-all actions.
                // toshowSetValue stays true, so the set-value item is added below them after a
                // separator.
                if ( realIndex == DesignTableModel.COLUMN_REPLICATES ) {
                    popup = new JPopupMenu();
                    Action a = new ToggleAllReplicatesAction(true);
                    popup.add(a);
                    a = new ToggleAllReplicatesAction(false);
                    popup.add(a);
                } else {
                    // A column with no header renderer of its own, or with a renderer of a type
                    // other than RESPONSE, leaves popup null here and ends up with only the
                    // set-value item.
                    DesignTableHeaderRenderer headerRenderer = 
                        (DesignTableHeaderRenderer)column.getHeaderRenderer();
                    if ( headerRenderer != null && 
                         headerRenderer.getType() == DesignTableHeaderRenderer.Type.RESPONSE) {
                        // it is a response column. 
                        
                        // assign value option is suppressed for response.
                        toshowSetValue = false;
                        
                        popup = new JPopupMenu();
                        
                        // create a submenu to choose how replicate responses are summarized.
                        JMenu subMenu = 
                            new JMenu(SimulationAppProperties.RESPONSE_SUMMARY_MENU_TITLE);
                        popup.add(subMenu);
                        
                        final DesignMatrix dm = dt.getExperiment().getDesignMatrix();
                        final String response = column.getIdentifier().toString();
                        // The name of the current summarizer is used below to pre-select the
                        // matching radio item, compared without regard to case against the three
                        // labels.
                        final String summarizer = dm.getResponseSummarizer(response).getName();
                        // One action serves all three radio items and tells them apart by action
                        // command, which for a menu item defaults to its label text. Average
                        // stores a null summarizer, and minimum and maximum store new summarizer
                        // objects. Any other command returns before the cells are touched.
                        Action a = new AbstractAction() {

                            @Override
                            public void actionPerformed(ActionEvent e) {                                
                                if ( e.getActionCommand().equalsIgnoreCase(
                                                SimulationAppProperties.RESPONSE_AVERAGE_ACTION_LABEL)) 
                                    dm.setResponseSummarizer(response, null);                                  
                                else if ( e.getActionCommand().equalsIgnoreCase(
                                            SimulationAppProperties.RESPONSE_MINIMUM_ACTION_LABEL) ) 
                                    dm.setResponseSummarizer(response, new Minimum());                                 
                                else if ( e.getActionCommand().equalsIgnoreCase(
                                            SimulationAppProperties.RESPONSE_MAXIMUM_ACTION_LABEL) )
                                    dm.setResponseSummarizer(response, new Maximum());
                                else
                                    return;
                                                           
                                // update cell values with the point summaries.
                                DesignTableModel dtm = (DesignTableModel)dt.getModel();
                                // The view column index is looked up by identifier when the action
                                // runs, not when the menu is built, so it is still correct if the
                                // column has moved in between.
                                int columnIdx = dt.getColumnModel().getColumnIndex(column.getIdentifier());
                                for (int i = 0; i < dm.getPointCount(); i++) {
                                    DesignPoint point = dm.getPoint(i);
                                    double summary = point.summarizeResponseRecord(response);
                                    // A point whose response record summarizes to NaN keeps both
                                    // its stored response value and its cell unchanged; only
                                    // points with a real summary are updated.
                                    if ( ! Double.isNaN(summary) ) {
                                       point.setResponseValue(response, summary);    
                                       // JTable.setValueAt takes a view column index, which is why
                                       // columnIdx was looked up in the table's column model
                                       // rather than taken from the column's model index.
                                       dt.setValueAt(summary, dtm.findRow(point), columnIdx);
                                    }
                                }
                            }
                        }; 
                        
                        // add actions to the subMenu
                        String[] actionNames = { 
                                SimulationAppProperties.RESPONSE_AVERAGE_ACTION_LABEL,
                                SimulationAppProperties.RESPONSE_MINIMUM_ACTION_LABEL,
                                SimulationAppProperties.RESPONSE_MAXIMUM_ACTION_LABEL
                        };
                    
                        // The ButtonGroup makes the three items mutually exclusive. An item starts
                        // selected only if its label matches the current summarizer's name; if
                        // none matches, no item starts selected.
                        ButtonGroup btns = new ButtonGroup();
                        for (int i = 0; i < actionNames.length; i++) {
                            JRadioButtonMenuItem btn = new JRadioButtonMenuItem(actionNames[i]);
                            btns.add(btn);
                            btn.addActionListener(a);
                            btn.setSelected(actionNames[i].equalsIgnoreCase(summarizer));
                            subMenu.add(btn);
                        }
                    }                   
                } 
                
                // Set value is offered for every column that is not a response column. A separator
                // is added only when the popup already holds the replicates actions.
                if ( toshowSetValue ) {
                    if (popup == null )
                        popup = new JPopupMenu();
                    else
                        popup.addSeparator();
                    Action a = new AbstractAction(){
                        {   // instance initializer
                            GUIUtilities.initAction(this, 
                                    SimulationAppProperties.SET_VALUE__ACTION_LABEL);
                        }
                        
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // display Value Edit Window
                            SimDialog dlg = new ValueEditDialog(null, column, true);
                            dlg.setVisible(true);
                        }
                    };
                    popup.add(a);
                }
                if ( popup != null )
                    popup.show((Component)e.getSource(), e.getX(), e.getY());
                
            }
        };
        addMouseListener(ma);
    }
    
    /**
     * Columns without a renderer of their own are drawn by this DEFAULT-type renderer, while their
     * TableColumn header renderer stays null. getToolTipText treats that null as a run-parameter
     * column.
     */
    protected TableCellRenderer createDefaultRenderer() {
       TableCellRenderer renderer = new DesignTableHeaderRenderer(
               DesignTableHeaderRenderer.Type.DEFAULT);
       return renderer;
    }

    /**
     * The tooltip is chosen by the column's renderer type. No renderer gives the run-parameter
     * tip, FACTOR and RESPONSE give their own tips, and any other type, for example DEFAULT set
     * explicitly on a column, gives null, which shows no tooltip.
     */
    public String getToolTipText(MouseEvent e) {
        Point p = e.getPoint();      
        int index = columnModel.getColumnIndexAtX(p.x);
        if ( index < 0 ) return null;
        DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer)table.getColumnModel()
                                                    .getColumn(index).getHeaderRenderer();
        String tip = null;
        
        if ( headerRenderer == null ) 
            tip = SimulationAppProperties.DESIGN_TABLE_RUN_PARAMETER_HEADER_TOOLTIP;
        else if ( headerRenderer.getType() == DesignTableHeaderRenderer.Type.FACTOR ) 
            tip = SimulationAppProperties.DESIGN_TABLE_FACTOR_HEADER_TOOLTIP; 
        else if ( headerRenderer.getType() == DesignTableHeaderRenderer.Type.RESPONSE ) 
            tip = SimulationAppProperties.DESIGN_TABLE_RESPONSE_HEADER_TOOLTIP;
        
        return tip;
    }

    /**
     * Indicates if column associate with <code>columnIndex</code> is selected.
     * 
     * @param columnIndex The column.
     * @return <code>true</code> if header cell specified by <code>columnIndex</code> is selected;
     *  <code>false</code> otherwise.
     */
    public boolean isColumnHeaderSelected(int columnIndex) {
        DesignTable dt = (DesignTable)getTable();
        // columnIndex is a view index and is converted to a model index, because the column-header
        // selection model stores model indices.
        int readIndex = dt.getColumnModel().getColumn(columnIndex).getModelIndex();
        return dt.getColumnHeaderSelectionModel().isSelectedIndex(readIndex);
    }
    
    /**
     * Dialog used to set value for any column in the DesignTable associated with this 
     * DesignTableHeader.
     * 
     *
     */
    private class ValueEditDialog
        extends SimDialog
    {
        /**
         * This is the column being edited. Its model index decides both the starting value and
         * which DesignPoint setter okPressed calls.
         */
        private TableColumn _column;
        private JFormattedTextField _valueField;
        private JRadioButton _applyToAll;
        private JRadioButton _applyToSelected;
        
        /**
         *  Constructor.
         * 
         * @param owner The parent frame, or <code>null</code>.
         * @param column The column of the design table.
         * @param modal <code>true</code> if this is a modal window; <code>false</code> otherwise.
         */
        public ValueEditDialog(Frame owner, TableColumn column, boolean modal) {
            // The title is built by formatting the column's identifier into the title pattern.
            super(owner,
                  GUIUtilities.formatString(SimulationAppProperties.VALUE_EDIT_WINDOW_TITLE_FMT,
                                            new Object[] { column.getIdentifier().toString() }), modal);
          
            // initialize value that drives init().
            _column = column;

            // initialize dialog.
            init();
            
            // window opens with ok button active.
            setModified(true);
        }

        protected void installMainPanel(JPanel mainPanel) {
            // create panel containing the new value field.
            JPanel replicatePanel = new JPanel();
           
            JLabel countLabel = new JLabel(SimulationAppProperties.VALUE_EDIT_NEW_VALUE_CONTROL_LABEL);            
            _valueField = new JFormattedTextField();
            Dimension size = _valueField.getPreferredSize();
            // Only the width is forced, to 200 pixels; the preferred height from the field's
            // default size is kept.
            size.width = 200;
            _valueField.setPreferredSize(size);
                          
            replicatePanel.add(countLabel);
            replicatePanel.add(_valueField);
            
            // create panel with radio buttons selecting the target rows.
            JPanel targetPanel = new JPanel();
            targetPanel.add(_applyToAll = new JRadioButton(SimulationAppProperties.VALUE_EDIT_ALL_RADIO_LABEL));
            targetPanel.add(_applyToSelected = new JRadioButton(SimulationAppProperties.VALUE_EDIT_SELECTED_RADIO_LABEL));
            targetPanel.setBorder(new TitledBorder(SimulationAppProperties.VALUE_EDIT_TARGET_GROUPBOX_TITLE));
            
            // group to radio buttons.
            ButtonGroup btnGroup = new ButtonGroup();
            btnGroup.add(_applyToAll);
            btnGroup.add(_applyToSelected);
            // The default target is the selected rows.
            _applyToSelected.setSelected(true);
            
            // add to main panel.
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(replicatePanel, BorderLayout.NORTH);
            mainPanel.add(targetPanel, BorderLayout.SOUTH);
            
            // register listeners last.
            registerListeners();
        }

        protected void registerListeners() {
            // add action listeners for radio buttons.
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Switching the target counts as a modification of the dialog.
                    setModified(true);
                }
            };
            _applyToAll.addActionListener(al);
            _applyToSelected.addActionListener(al);
        }
        
        /**
         * The starting value depends only on the column. Replicates, start time and end time use
         * the matrix defaults, and any other editable column, such as a factor, starts at 0.0. The
         * value is set inside the point loop, so a matrix with no points leaves the field without
         * a value.
         */
        protected void init() {            
            // initialize value field with default value for associated run
            // parameter, otherwise use 0.
            DesignTable dt = (DesignTable)getTable();
            DesignMatrix matrix = dt.getExperiment().getDesignMatrix();
                       
            int columnIdx = _column.getModelIndex();            
            for (int i = 0; i < matrix.getPointCount(); i++) {
                Object value;
                if ( columnIdx == DesignTableModel.COLUMN_REPLICATES ) {
                   value = matrix.getDefaultReplicateCount();
                } else if ( columnIdx == DesignTableModel.COLUMN_START_TIME ) {
                   value = matrix.getDefaultStartTime();
                } else if ( columnIdx == DesignTableModel.COLUMN_END_TIME ) {
                   value = matrix.getDefaultEndTime();
                } else if ( columnIdx == DesignTableModel.COLUMN_DESIGN_POINT ||
                            columnIdx == DesignTableModel.COLUMN_POINT_NAME) {
                    // The design-point and point-name columns cannot be edited. Because init runs
                    // in the constructor, the dialog cannot be created for them.
                    throw new IllegalArgumentException(
                            SimulationAppProperties.VALUE_NOT_EDITABLE_ERROR_MESSAGE);
                } else {
                    value = 0.0;
                }
                _valueField.setValue(value);
            }
        }
        
        protected void okPressed() {
            // commit the formatted text field
            try {
                // commitEdit parses the typed text. On a ParseException the look and feel gives
                // error feedback and the method returns before super.okPressed, so nothing is
                // applied.
                _valueField.commitEdit();
            } catch (ParseException e1) {
                e1.printStackTrace();
                UIManager.getLookAndFeel().provideErrorFeedback(_valueField);
                return;
            }
            super.okPressed();
            
            // determine rows to update, including current selection.
            DesignTable dt = (DesignTable)getTable();
            Object value = _valueField.getValue();

            // update model
            DesignTableModel dtm = (DesignTableModel)dt.getModel();
            DesignMatrix matrix = dt.getExperiment().getDesignMatrix(); 
            
            int columnIdx = _column.getModelIndex();
            for (int i = 0; i < matrix.getPointCount(); i++) {
                // Every point is updated when "all" is chosen. Otherwise only points whose table
                // row is selected are updated.
                DesignPoint point = matrix.getPoint(i);
                // Each point's row is found again with findRow and checked against the table's row
                // selection. Points whose row is not selected are skipped only in "selected" mode.
                if ( ! _applyToSelected.isSelected() || dt.isRowSelected(dtm.findRow(point)))  {
                    if ( columnIdx == DesignTableModel.COLUMN_REPLICATES ) {
                        // These casts rely on commitEdit producing a value of the same class that
                        // init placed in the field for this column.
                        point.setNumReplicates( (Integer)value);
                    } else if ( columnIdx == DesignTableModel.COLUMN_START_TIME ) {
                        point.setStartTime( (Double)value);
                    } else if ( columnIdx == DesignTableModel.COLUMN_END_TIME ) {
                        point.setEndTime( (Double)value);
                    } 
                    
                    // update the value in the table model.
                    dtm.setValueAt(value,
                                   dtm.findRow(point), 
                                   columnIdx);
                }
            }             
        }
    }
}
