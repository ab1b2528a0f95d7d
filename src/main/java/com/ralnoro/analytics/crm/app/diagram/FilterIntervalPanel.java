/*
 * A Swing panel for defining interval groups over a numeric or date variable, edited both as rows
 * of a table and as reference ranges drawn on a histogram. The table model holds
 * IntervalLineItemDO rows. An edited bound cell is checked by validateBound, written to its row,
 * and pushed to the histogram through updateHistogram. Ranges added, dragged or removed on the
 * histogram come back through HistogramChangeListener, which updates the table. _refRangeMap links
 * each group to its range, and _updatingHistogram stops the listener from echoing changes the
 * panel makes itself. validateGroups checks priorities, fills in unset bounds and rejects
 * overlapping groups; saveFilterData then writes the rows and the panel options back into the
 * SelectNodeDataDO.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.table.TextComboCellEditor;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.DatePicker;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.HistogramParmComponent;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Filtering panel used for interval variables.
 */
public class FilterIntervalPanel extends FilterPanel {


    private JCheckBox _missingGroupCheckBox;
    private MATable _groupTable;
    private GroupTableModel _tableModel;
    private TableButtonPanel _buttonPanel;
    private GraphInterface _histComp;
    /**
     * Links each table group to the histogram range that draws it. updateHistogram and
     * deleteHistogramRange look ranges up by group, while getGroupForRange scans the values to go
     * from a range back to its group. A group with an unset bound, and the missing group, have no
     * entry.
     */
    private Map _refRangeMap = new HashMap(23);    // key=IntervalLineItemDO, value=ReferenceRange
    /**
     * Set while this panel itself adds, changes or removes ranges in the histogram's range model.
     * HistogramChangeListener returns at once while it is true, so those changes are not fed back
     * into the table as if the user had made them.
     */
    private boolean _updatingHistogram = false;
    private JComboBox _dateTypeCombo;
    private JPanel _histPanel;
    private JLabel _expandCollapseLabel;

    /**
     * Static, so every instance of this panel shares it. A newly built panel opens with the
     * histogram expanded or collapsed as the last panel left it.
     */
    private static boolean _isExpanded = false;

    /**
     * Resource keys, in the order given by the *_COL indices. Each key serves both as the header
     * text lookup and as the column identifier that setColumnVisible and addColumnGroup use to
     * find a column.
     */
    private static final String[] TBL_COL_NAMES = {"FilterDialog.intervalPanel.priorityCol.txt", "FilterDialog.intervalPanel.lowerBoundCol.txt",
        "FilterDialog.intervalPanel.upperBoundCol.txt", "FilterDialog.intervalPanel.countCol.txt",
        "FilterDialog.intervalPanel.percentCol.txt", "FilterDialog.intervalPanel.condCountCol.txt",
        "FilterDialog.intervalPanel.condPercentCol.txt"};

    /**
     * Preferred pixel widths, indexed like TBL_COL_NAMES.
     */
    private static final int[] TBL_COL_WIDTHS = { 75, 100, 100, 75, 75, 75, 75 };
    private static final int PRIORITY_COL = 0;
    private static final int LOWER_BOUND_COL = 1;
    private static final int UPPER_BOUND_COL = 2;
    private static final int COUNT_COL = 3;
    private static final int PERCENT_COL = 4;
    private static final int COND_COUNT_COL = 5;
    private static final int COND_PERCENT_COL = 6;

    /**
     * Index 0 is the inclusive operator and index 1 the exclusive one. BoundIntervalCellEditor
     * maps combo index 0 to inclusive, and BoundData.toString picks _ops[0] or _ops[1] from the
     * inclusive flag, so this order must not change.
     */
    private static final String[] LOWER_BOUND_OPS = {"=", ">"};
    private static final String[] UPPER_BOUND_OPS = {"=", "<"};

    /**
     * The label shows EXPANDED_ICON while the histogram is collapsed and COLLAPSED_ICON while it
     * is open, so the icon hints at what a click will do.
     */
    private static final Icon EXPANDED_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/Expand.gif");
    private static final Icon COLLAPSED_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/Collapse.gif");


    /**
     * Boxed infinities that represent FlowConst.INFINITE_BOUND on the histogram's numeric axis,
     * and on the comparison path for non-date values. convertFromHistogramValue maps them back
     * with equals.
     */
    private static final Double POSITIVE_INFINITY = new Double(Double.POSITIVE_INFINITY);
    private static final Double NEGATIVE_INFINITY = new Double(Double.NEGATIVE_INFINITY);



    /**
     * The superclass stores the filter data, variable info and dialog before init runs, because
     * init reads all three through the getters.
     */
    public FilterIntervalPanel(SelectNodeDataDO filterData, VarInfoDO varInfo, FilterNodeDialog dialog) {
        super(filterData, varInfo, dialog);

        init();
    }



    /**
     * Writes the table rows back as line items. In the IB flow the exclude flag comes from the
     * exclude checkbox. Otherwise it comes from the selected rule, if there is one; with no rule
     * outside the IB flow, the exclude flag and the rule are left as they were.
     */
    public void saveFilterData(SelectNodeDataDO filterData) {
        filterData.setLineItems(_tableModel.getAllRows());

        if (getFilterDialog().isIBFlow())
            filterData.setExcludeFlag(isExcludeChecked());
        else if (getSelectedRule() != null) {
            filterData.setExcludeFlag(getSelectedRule().isExclude());
            filterData.setSelectedRule(getSelectedRule().getRule());
        }

        filterData.setCreateMissingGroup(_missingGroupCheckBox.isSelected());

        // save the date type selection
        filterData.setDateType(((ResourceComboBoxModel) _dateTypeCombo.getModel()).getSelectedValue().toString());
    }



    /**
     * Enables or disables the panel's editable controls together with the superclass's own.
     */
    public void setEnabled(boolean enabled) {
        _buttonPanel.setEnabled(enabled);
        _groupTable.setEnabled(enabled);
        _missingGroupCheckBox.setEnabled(enabled);
        _dateTypeCombo.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    
    /**
     * Runs full validation with messages shown and auto-fill on. Passing validation can therefore
     * change groups, by filling in their unset bounds.
     */
    public boolean validateData() {
        return validateGroups(true, true);
    }


    /**
     * Two passes. The first checks each non-missing group against every other row for a duplicate
     * priority, and fills or reports its unset bounds. The second runs only if the first passed,
     * and rejects any pair of overlapping groups. Both passes stop at the first failure, so at
     * most one message is shown. With autoFill off, any unset bound fails validation.
     */
    public boolean validateGroups(boolean showMsg, boolean autoFill) {
        boolean valid = true;

        // verify all groups
        Iterator iter = _tableModel.getAllRows().iterator();
        // Each outer row is compared against every row in the inner loop; the identity test below
        // skips the row itself.
        while (iter.hasNext() && valid) {
            IntervalLineItemDO group = (IntervalLineItemDO)iter.next();

            if (group.isMissingGroup())
                continue;

            int priority = group.getPriority();

            // verify priorities and lower/upper bounds

            boolean unsetLowerBoundFound = false;
            boolean unsetUpperBoundFound = false;

            Iterator iter2 = _tableModel.getAllRows().iterator();
            while (iter2.hasNext() && valid) {
                IntervalLineItemDO group2 = (IntervalLineItemDO)iter2.next();

                if (group != group2) {
                    if (priority == group2.getPriority()) {
                        if (showMsg)
                            Message.showMessage("FilterDialog.intervalPanel.duplicatePriority.error.txt"); //$NON-NLS-1$

                        valid = false;
                    }

                    if (group2.getLowerBound().equals(FlowConst.UNSET_BOUND))
                        unsetLowerBoundFound = true;

                    if (group2.getUpperBound().equals(FlowConst.UNSET_BOUND))
                        unsetUpperBoundFound = true;
                }
            }

            boolean unsetBounds = false;

            // an unset lower bound is filled from the upper bound or with "*" when possible
            if (group.getLowerBound().equals(FlowConst.UNSET_BOUND)) {
                if (!autoFill)
                    unsetBounds = true;
                else if (group.getUpperBound().equals(FlowConst.UNSET_BOUND))
                    unsetBounds = true;
                else if (group.isUpperBoundInclusive() && !group.getUpperBound().equals(FlowConst.INFINITE_BOUND)) {
                    // try to set lower bound equal to upper bound
                    group.setLowerBound(group.getUpperBound());
                    group.setLowerBoundInclusive(true);
                    // updateHistogram, as written, returns true on every path, so this clears
                    // unsetBounds and the filled-in range is drawn on the histogram.
                    unsetBounds = !updateHistogram(group);
                }
                else if (!unsetLowerBoundFound) {
                    group.setLowerBound(FlowConst.INFINITE_BOUND);
                    group.setLowerBoundInclusive(true);
                    unsetBounds = !updateHistogram(group);
                }
                else
                    unsetBounds = true;
            }

            // The upper bound is examined only if the lower bound is now set. It mirrors the
            // lower-bound logic: an inclusive finite lower bound is copied up to the upper bound,
            // or else the upper bound becomes "*".
            if (!unsetBounds && group.getUpperBound().equals(FlowConst.UNSET_BOUND)) {
                if (!autoFill)
                    unsetBounds = true;
                else if (group.getLowerBound().equals(FlowConst.UNSET_BOUND))
                    unsetBounds = true;
                else if (group.isLowerBoundInclusive() && !group.getLowerBound().equals(FlowConst.INFINITE_BOUND)) {
                    // try to set upper bound equal to lower bound
                    group.setUpperBound(group.getLowerBound());
                    group.setUpperBoundInclusive(true);
                    unsetBounds = !updateHistogram(group);
                }
                else if (!unsetUpperBoundFound) {
                    group.setUpperBound(FlowConst.INFINITE_BOUND);
                    group.setUpperBoundInclusive(true);
                    unsetBounds = !updateHistogram(group);
                }
                else
                    unsetBounds = true;
            }

            if (unsetBounds) {
                if (showMsg)
                    Message.showMessage("FilterDialog.intervalPanel.missingBound.error.txt"); //$NON-NLS-1$

                valid = false;
            }

        }

        // verify groups don't overlap
        if (valid) {
            // Counts every row, including the skipped missing group, so the value matches the
            // table row passed to selectRow.
            int rowIndex = -1;
            Iterator iter3 = _tableModel.getAllRows().iterator();
            while (iter3.hasNext() && valid) {
                IntervalLineItemDO group = (IntervalLineItemDO)iter3.next();
                rowIndex++;

                if (group.isMissingGroup())
                    continue;

                // Each pair is compared in both orders, because groupsOverlap only tests whether
                // an endpoint of its first argument falls inside the second. For [0,10] against
                // [3,4], only the reversed call finds the overlap.
                Iterator iter4 = _tableModel.getAllRows().iterator();
                while (iter4.hasNext() && valid) {
                    IntervalLineItemDO group2 = (IntervalLineItemDO)iter4.next();

                    if (group == group2 || group2.isMissingGroup()) {
                        continue;
                    }

                    if (groupsOverlap(group, group2)) {
                        if (showMsg)
                            Message.showMessage("FilterDialog.intervalPanel.groupOverlap.error.txt");

                        // Selects the outer row of the first overlapping pair found, showing the
                        // user where the conflict is.
                        _groupTable.selectRow(rowIndex);
                        valid = false;
                    }
                }
            }
        }

        return valid;
    }


    
    /**
     * Releases the histogram component. Call this only when the panel is finished, because the
     * histogram methods here all go through _histComp.
     */
    public void cleanup() {
        if (_histComp != null) {
            _histComp.dispose();
            _histComp = null;
        }
    }
    




    /**
     * The build order matters. createTablePanel creates _tableModel and _buttonPanel.
     * createExpandCollapsePanel and createHistogramPanel create the label, _histPanel and
     * _histComp. setExpandedState, updateControlStates and initHistogram, which run last, use all
     * of them.
     */
    private void init() {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 0, 10, 0);
        add(createDatePanel(), gc);

        gc.gridy++;
        // The table gets 0.4 and the histogram 0.6 of any spare vertical space.
        gc.weighty = 0.4;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 10, 0);
        add(createTablePanel(), gc);

        gc.gridy++;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 10, 0);
        add(createRulePanel(), gc);

        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 0);
        add(createMissingGroupPanel(), gc);

        // Built in every case but added only in the IB flow, where saveFilterData reads the
        // exclude checkbox instead of a rule.
        JPanel excludePanel = createExcludePanel();

        gc.gridy++;
        gc.insets = new Insets(10, 0, 0, 0);
        if (getFilterDialog().isIBFlow())
            add(excludePanel, gc);

        gc.gridy++;
        gc.insets = new Insets(10, 0, 0, 0);
        add(createExpandCollapsePanel(), gc);

        gc.gridy++;
        gc.weighty = .6;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        add(createHistogramPanel(), gc);

        gc.gridy++;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 50);
        add(createTotalCountPanel(), gc);

        // Applies the expand state shared by all instances to this new panel.
        setExpandedState(_isExpanded);
        updateControlStates();
        
        // Draws a range for every group already loaded into the table.
        initHistogram();
    }



    /**
     * A label and the date-type combo, pushed to the left by a spacer column that takes all extra
     * width. The panel is shown only for variables of type "Date".
     */
    private JPanel createDatePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        JLabel dateTypeLabel = new JLabel(AppResources.getResource("FilterDialog.intervalPanel.dateTypeLabel.txt")); //$NON-NLS-1$
        gc.gridx = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(dateTypeLabel, gc);


        _dateTypeCombo = new JComboBox(buildDateTypeComboBoxModel());
        // On a new selection: if the table has rows and the choice differs from the stored date
        // type, the user must confirm; with an empty table the change goes ahead at once. Going
        // ahead deletes every group except the missing group, then asks the dialog to refresh.
        // Declining, or picking the stored value again, reselects the stored date type. isDateType
        // reads the filter data rather than the combo, so the rest of the panel keeps using the
        // stored type until that data changes.
        _dateTypeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    boolean rval = false;
                    ResourceComboBoxModel model = (ResourceComboBoxModel) _dateTypeCombo.getModel();

                    // getRowCount counts the missing-group row too, so a table holding only that
                    // row still leads to the confirmation check.
                    if (_tableModel.getRowCount() > 0) {

                        if (!((String)model.getSelectedValue()).equals(getFilterData().getDateType()))
                            rval = Message.confirm("FilterDialog.intervalPanel.changeSelection.confirm.txt");
                    } else {
                        rval = true;
                    }

                    if (rval) {
                        deleteAllGroups();

                        getFilterDialog().doRefresh(false);
                    } else
                        model.setSelectedValue(getFilterData().getDateType());
                }
            }
        });
        gc.gridx = 2;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_dateTypeCombo, gc);

        // add dummy JPanel to keep controls from becoming spaced apart
        JPanel spacer = new JPanel();
        gc.gridx = 3;
        gc.weightx = 1.0;
        panel.add(spacer, gc);

        panel.setVisible(isDateVariable());
        return panel;
    }

    /**
     * A single left-button press anywhere on the strip toggles the histogram, repacks the dialog
     * to fit its new size and centres it again on the application's host window. The cast assumes
     * the panel's top-level ancestor is a JDialog.
     */
    private JPanel createExpandCollapsePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        String text = AppResources.getResource("FilterDialog.intervalPanel.expandCollapseLabel.txt"); //$NON-NLS-1$
        _expandCollapseLabel = new JLabel(text, null, SwingConstants.LEADING);

        panel.add(_expandCollapseLabel, BorderLayout.CENTER);


        panel.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
                    setExpandedState(!_isExpanded);

                    JDialog dialog = (JDialog)getTopLevelAncestor();
                    dialog.pack();
                    dialog.setLocationRelativeTo(MAApp.getInstance().getAppHost().getAWTHost());
                }
            }
        });

        return panel;
    }

    /**
     * Day and month date types get a discrete HistogramComponent with ascending X categories and
     * no major ticks; every other case gets a HistogramParmComponent. The X role uses the variable
     * name and the response role uses the Y-axis resource. Both must match the variable names
     * HistogramDataModel.init sets, which come from the same getters.
     */
    private JPanel createHistogramPanel() {

        _histPanel = new JPanel(new BorderLayout());

        if (isDiscrete())
            _histComp = new HistogramComponent();
        else
            _histComp = new HistogramParmComponent();

        ((GraphBackgroundInterface)_histComp).setSolidBackground(_histPanel.getBackground());

        ((JComponent)_histComp).setPreferredSize(new Dimension(500, 150));

        // The chart's popup menu is turned off.
        _histComp.enablePopup(false);

        // feed the histogram through a data source filter, then map the
        // variable roles for the X axis and the response
        ((SourceInterface)_histComp).setDataSource(FilterFactory.getDataSourceFilter((new HistogramDataModel())));

        ((RoleInterface)_histComp).setRole(getHistogramXAxis(), RoleInterface.ROLE_X);
        ((RoleInterface)_histComp).setDiscrete(RoleInterface.ROLE_X, isDiscrete());
        if (isDiscrete())
            ((RoleInterface)_histComp).setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_ASCENDING);
        ((RoleInterface)_histComp).setRole(getHistogramYAxis(), RoleInterface.ROLE_RESPONSE);

        // Axis titles are hidden.
        _histComp.getAxis("X").setLabel(Boolean.FALSE);
        _histComp.getAxis("Y").setLabel(Boolean.FALSE);

        _histComp.getAxis("X").setMajorTicks(new Boolean(!isDiscrete()));
        
        // A 9-point font for the chart tips; applyPropertyChanges then commits the property values
        // set just above it.
        Font newFont = new Font("Dialog", Font.PLAIN, 9);
        _histComp.getChartTip().setFontObject(newFont);
        ((PropertyInterface)_histComp).setPropertyValue(216, newFont);
        ((PropertyInterface)_histComp).setPropertyValue(238, new Integer(1));
        ((PropertyInterface)_histComp).setPropertyValue(216, newFont);
        ((PropertyInterface)_histComp).applyPropertyChanges();

        // configure the X axis range model
        RangeModel rangeModel = _histComp.getAxis("X").getRangeModel(true);
        AppLog.logDebug("var precision=" + getVarInfo().getPrecision());
        // The axis precision follows the variable's precision, so the range values the user drags
        // come back rounded to that precision.
        rangeModel.setPrecision(getVarInfo().getPrecision());
        AppLog.logDebug("range model precision=" + rangeModel.getPrecision() +
                "  min=" + rangeModel.getMinimum() + "  max=" + rangeModel.getMaximum());
        // Only the discrete axis is bounded.
        rangeModel.setBounded(isDiscrete());
        // This listener carries ranges the user adds, removes or drags on the histogram back into
        // the table.
        rangeModel.addPropertyChangeListener(new HistogramChangeListener());

        // show the Silk component
        ((JComponent) _histComp).setVisible(true);
        _histPanel.add((JComponent) _histComp, BorderLayout.CENTER);

        return _histPanel;
    }


    /**
     * The checkbox label is a format filled with the subject label. Toggling it adds or removes
     * the missing-value row through FlowUIHelper, then reloads the table from the changed list.
     * isCellEditable and onRemove assume that, while the box is checked, the missing group is row
     * 0.
     */
    private JPanel createMissingGroupPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        _missingGroupCheckBox = new JCheckBox(AppResources.getResource(
                                              "FilterDialog.missingGroupCheckBox.fmt", new Object[] { AppHelper.getSubjectLabel(getFilterData().getSubjectID()) }));
        _missingGroupCheckBox.setBorder(null);
        _missingGroupCheckBox.setSelected(getFilterData().getCreateMissingGroup());
        _missingGroupCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                List lineItems = _tableModel.getAllRows();

                FlowUIHelper.toggleIntervalMissingValue(lineItems);

                _tableModel.setRowData(lineItems);
            }
        });

        panel.add(_missingGroupCheckBox);
        panel.add(Box.createHorizontalGlue());

        return panel;
    }




    /**
     * A caption above the group table, with the add and remove buttons to its right. Two column
     * groups put shared headers over the total and the selected count and percent pairs.
     */
    private JPanel createTablePanel() {

        JPanel panel = new JPanel(new BorderLayout(3, 0));

        // set up label and panel for table
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        labelPanel.add(new JLabel(AppResources.getResource("FilterDialog.intervalPanel.tableLabel.txt")));
        panel.add(labelPanel, BorderLayout.NORTH);

        // set up group data table
        _tableModel = new GroupTableModel();
        _groupTable = new MATable(_tableModel, new GroupTableColumnModel());

        _groupTable.addColumnGroup(
                AppResources.getResource("FilterDialog.intervalPanel.totalColGroup.txt"),
                new String[] { TBL_COL_NAMES[COUNT_COL], TBL_COL_NAMES[PERCENT_COL] });
        _groupTable.addColumnGroup(
                AppResources.getResource("FilterDialog.intervalPanel.selectedColGroup.txt"),
                new String[] { TBL_COL_NAMES[COND_COUNT_COL], TBL_COL_NAMES[COND_PERCENT_COL] });

        _groupTable.setRowSelectionAllowed(true);
        _groupTable.setColumnSelectionAllowed(false);
        _groupTable.setRowHeight(20);
        // This standard JTable client property ends editing when the table loses focus, so a typed
        // bound is committed through setValueAt rather than lost.
        _groupTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        _groupTable.setSurrendersFocusOnKeystroke(true);

        // Sorting stays off because row order matters: the missing group is assumed to be row 0,
        // and overlap errors select rows by position.
        _groupTable.setAllowSort(false);

        // set visibility false for columns not shown in IB flow
        _groupTable.setColumnVisible(TBL_COL_NAMES[PRIORITY_COL], !getFilterDialog().isIBFlow());
        _groupTable.setColumnVisible(TBL_COL_NAMES[COUNT_COL], !getFilterDialog().isIBFlow());
        _groupTable.setColumnVisible(TBL_COL_NAMES[PERCENT_COL], !getFilterDialog().isIBFlow());
        _groupTable.setColumnVisible(TBL_COL_NAMES[COND_COUNT_COL], !getFilterDialog().isIBFlow());
        _groupTable.setColumnVisible(TBL_COL_NAMES[COND_PERCENT_COL], !getFilterDialog().isIBFlow());

        // button panel
        _buttonPanel = new CustomButtonPanel();
        panel.add(_buttonPanel, BorderLayout.EAST);

        // scroll data table
        JScrollPane scrollPane = new JScrollPane(_groupTable);
        scrollPane.setPreferredSize(new Dimension(500, 125));
        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }


    /**
     * True only for the day and month date types, whose values are whole numbers shown as discrete
     * bars. It is always false for a variable that is not a date, because isDateType checks the
     * variable type first.
     */
    private boolean isDiscrete() {
        return isDateType("day") || isDateType("month");
    }

    
    /**
     * Returns one more than the largest priority in the table, counting every row, or 1 when no
     * row has a positive priority. Example: priorities 2 and 5 give 6.
     */
    private int getNextPriority() {
        int rval = 0;

        Iterator iter = _tableModel.getAllRows().iterator();
        while (iter.hasNext()) {
            IntervalLineItemDO group = (IntervalLineItemDO)iter.next();

            int priority = group.getPriority();
            if (priority > rval)
                rval = priority;
        }

        return rval + 1;
    }


    /**
     * Removes every row except the missing group, together with each removed row's histogram
     * range, then puts the remaining list back into the model.
     */
    private void deleteAllGroups() {
        List lineItems = _tableModel.getAllRows();
        Iterator iter = lineItems.iterator();
        while (iter.hasNext()) {
            IntervalLineItemDO group = (IntervalLineItemDO)iter.next();
            if (!group.isMissingGroup()) {
                iter.remove();
                deleteHistogramRange(group);
            }
        }
        _tableModel.setRowData(lineItems);
    }


    /**
     * A group whose two finite bounds are equal but not both inclusive, such as "> 5" and "< 5",
     * can hold no value. It is turned into "= 5" and "= 5", which holds the single value 5, and
     * the user is told. This runs before updateHistogram, so the histogram receives the corrected
     * flags.
     */
    private void checkEqualBounds(IntervalLineItemDO group) {
        if (!group.getLowerBound().equals(FlowConst.UNSET_BOUND) &&
                !group.getUpperBound().equals(FlowConst.UNSET_BOUND) &&
                !group.getLowerBound().equals(FlowConst.INFINITE_BOUND) &&
                !group.getUpperBound().equals(FlowConst.INFINITE_BOUND) &&
                group.getLowerBound().equals(group.getUpperBound()) &&
                (!group.isLowerBoundInclusive() || !group.isUpperBoundInclusive())) {
            Message.showMessage("FilterDialog.intervalPanel.equalBoundsInvalidOp.error.txt");

            group.setLowerBoundInclusive(true);
            group.setUpperBoundInclusive(true);

            int rowIndex = _tableModel.indexOf(group);
            _tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }


    /**
     * Compares the variable's type string with "Date".
     */
    private boolean isDateVariable() {
        return getVarInfo().getType().equals("Date");
    }


    /**
     * True for the date types whose bounds are java.util.Date values: whole, datetime and time.
     * These need converting to and from SAS date numbers for the histogram. Day, month, year and
     * today bounds are already Doubles.
     */
    private boolean isDateValue() {
        return isDateType("whole") || isDateType("datetime") || isDateType("time");
    }


    /**
     * Always false for a variable that is not a date, whatever date type the filter data holds.
     */
    private boolean isDateType(String type) {
        return isDateVariable() && getFilterData().getDateType().equals(type);
    }


    /**
     * Each element is shown through the resource key pattern, with the element replacing {0}.
     * Datetime and time are offered only in the IB flow. The stored date type starts out selected.
     */
    private ComboBoxModel buildDateTypeComboBoxModel() {
        ResourceComboBoxModel rval = new ResourceComboBoxModel("FilterDialog.intervalPanel.dateType.{0}.txt");

        rval.addElement("whole"); //$NON-NLS-1$

        // only the IB flow supports selecting datetime/time
        if (getFilterDialog().isIBFlow()) {
            rval.addElement("datetime"); //$NON-NLS-1$
            rval.addElement("time"); //$NON-NLS-1$
        }

        rval.addElement("day"); //$NON-NLS-1$
        rval.addElement("month"); //$NON-NLS-1$
        rval.addElement("year"); //$NON-NLS-1$
        rval.addElement("today"); //$NON-NLS-1$
        rval.setSelectedValue(getFilterData().getDateType());

        return rval;
    }


    protected void updateControlStates() {
        _buttonPanel.updateButtonStates();
    }



    /**
     * Determines whether a bound value entered in the table is valid.
     * Checks that the value could be parsed, that day and month values
     * are within range, and that the bound does not cross the opposite
     * bound of the same group.
     *
     * @param bound          The bound value to validate.
     * @param row            the row of the table where the bound resides
     * @param isLower        if true, the value is the lower value, else the higher
     * @param showMsg        should a message be shown if an error is found?
     *
     * @return True if the value is valid; false otherwise.
     */
    private boolean validateBound(BoundData bound, int row, boolean isLower, boolean showMsg) {
        boolean valid = true;
        // parseBoundValue supplies a Date, a Double, FlowConst.INFINITE_BOUND or
        // FlowConst.UNSET_BOUND here, or null when the text could not be parsed.
        Comparable value = (Comparable) bound.value;

        // Null means the text failed to parse. The message explains the format the current date
        // type expects.
        if (value == null) {
            if (showMsg) {
                if (isDateType("whole")) {
                    MAOptionPane.showMessage(Message.getDateParseMessage(null, "dateNoTime"));
                } else if (isDateType("datetime")) {
                    MAOptionPane.showMessage(Message.getDateParseMessage(null, "dateTimeRequired"));
                } else if (isDateType("time")) {
                    MAOptionPane.showMessage(Message.getTimeParseMessage(null));
                } else if (isDateType("day")) {
                    MAOptionPane.showMessage(Message.getParseMessageForDefaultField("Validation.invalidDay.fmt"));
                } else if (isDateType("month")) {
                    MAOptionPane.showMessage(Message.getParseMessageForDefaultField("Validation.invalidMonth.fmt"));
                } else if (isDateType("year")) {
                    MAOptionPane.showMessage(Message.getParseMessageForDefaultField("Validation.invalidYear.fmt"));
                } else {
                    MAOptionPane.showMessage(Message.getDefaultParseMessage());
                }
            }
            valid = false;
        } else {
            // An empty cell is accepted here; validateGroups deals with unset bounds later.
            if (value.equals(FlowConst.UNSET_BOUND)) {
                valid = true;   // an unset bound is allowed here
            } else {
                // The opposite bound is read from the row's current group, which still holds the
                // value from before this edit.
                IntervalLineItemDO thisGroup = (IntervalLineItemDO) _tableModel.getRowObject(row);
                Comparable oppValue = (Comparable) ((isLower)
                        ? thisGroup.getUpperBound() : thisGroup.getLowerBound());

                // Infinite bounds are turned into comparable extremes of the same type as finite
                // values. Example: lower 5 against upper "*" compares 5.0 with positive infinity
                // and passes.
                value = (Comparable)convertInfiniteBoundToValue(value, isLower);
                oppValue = (Comparable)convertInfiniteBoundToValue(oppValue, !isLower);

                // valid range of day: 1 to 31
                if (isDateType("day")) {
                    int lower = value.compareTo(new Double(1));
                    int upper = value.compareTo(new Double(31));
                    if (lower < 0 || upper > 0) {
                        if (showMsg)
                            MAOptionPane.showMessage(Message.getParseMessageForDefaultField("Validation.invalidDay.fmt"));
                        valid = false;
                    }
                } else if (isDateType("month")) {
                    int lower = value.compareTo(new Double(1));
                    int upper = value.compareTo(new Double(12));
                    if (lower < 0 || upper > 0) {
                        if (showMsg)
                            MAOptionPane.showMessage(Message.getParseMessageForDefaultField("Validation.invalidMonth.fmt"));
                        valid = false;
                    }
                }

                if (valid) {
                    // An unset opposite bound was not converted and has no value to compare with,
                    // so the range check is skipped.
                    if (!oppValue.equals(FlowConst.UNSET_BOUND)) {
                        // test for ranges (e.g. the lower value isn't larger than the top value,
                        // and vice-versa)
                        int compare = value.compareTo(oppValue);
                        // Equal bounds pass. Example: a lower bound of 10 against an upper bound
                        // of 5 gives compare > 0 and is rejected.
                        if (isLower && compare > 0) {
                            if (showMsg)
                                Message.showMessage("FilterDialog.intervalPanel.minGreaterThanMax.error.txt"); //$NON-NLS-1$

                            valid = false;
                        } else if (!isLower && compare < 0) {
                            if (showMsg)
                                Message.showMessage("FilterDialog.intervalPanel.maxLessThanMin.error.txt"); //$NON-NLS-1$

                            valid = false;
                        }
                    }
                }
            }
        }

        return valid;
    }



    /**
     * Also used as the histogram's X variable name, so the role and the data model refer to the
     * same variable.
     */
    private String getHistogramXAxis() {
        return getVarInfo().getName();
    }



    private String getHistogramYAxis() {
        return AppResources.getResource("FilterDialog.intervalPanel.histogramYAxis.txt");
    }



    /**
     * Day and month use a two-digit integer format, year four digits and today eight. Whole,
     * datetime and time use Const.DATE_FORMAT. A non-date variable uses its own SAS format,
     * falling back to Const.NUMBER_FORMAT when that is null or empty.
     */
    private SASFormat getVarFormat() {
        SASFormat rval;
        String format = getVarInfo().getSasFormat();

        if (isDateVariable()) {
            // use integer formats for day, month, year and today types

            if (isDateType("day"))
                format = "comma2.";
            else if (isDateType("month"))
                format = "comma2.";
            else if (isDateType("year"))
                format = "comma4.";
            else if (isDateType("today"))
                format = "comma8.";
            else
                format = Const.DATE_FORMAT;
        }
        if (format == null || format.equals(""))
            format = Const.NUMBER_FORMAT;


        rval = SASFormat.getInstance(format);

        return rval;
    }


    /**
     * Called once from init, after the table model and the histogram both exist.
     */
    private void initHistogram() {
        Iterator iter = _tableModel.getAllRows().iterator();
        while (iter.hasNext()) {
            updateHistogram((IntervalLineItemDO)iter.next());
        }
    }
    
    /**
     * The missing group is never drawn. A group with any unset bound loses its range. Otherwise
     * its bounds are converted to axis values and either a new ReferenceRange is added and
     * recorded in _refRangeMap, or the existing range is updated in place. It returns true on
     * every path shown.
     */
    private boolean updateHistogram(IntervalLineItemDO group) {
        boolean success = true;
        
        if (group.isMissingGroup())
            return true;
        
        Object lowerBound = group.getLowerBound();
        Object upperBound = group.getUpperBound();
        if (lowerBound.equals(FlowConst.UNSET_BOUND) || upperBound.equals(FlowConst.UNSET_BOUND)) {
            deleteHistogramRange(group);
        } else {
            lowerBound = convertToHistogramValue(lowerBound, true);
            upperBound = convertToHistogramValue(upperBound, false);
    
            // Adding or changing a range fires events on the range model; the flag makes
            // HistogramChangeListener ignore them, so no duplicate row is created.
            _updatingHistogram = true;
            
            ReferenceRange range = (ReferenceRange)_refRangeMap.get(group);
            if (range == null) {
                range = new ReferenceRange(lowerBound, group.isLowerBoundInclusive(),
                                upperBound, group.isUpperBoundInclusive());
                RangeModel rangeModel = _histComp.getAxis("X").getRangeModel(true);
                rangeModel.add(range);
                _refRangeMap.put(group, range);
            } else {
                range.setValueRange(lowerBound, group.isLowerBoundInclusive(),
                        upperBound, group.isUpperBoundInclusive());
            }
    
            _updatingHistogram = false;
        }
    
        return success;
    }


    // deletes the range from the histogram
    private void deleteHistogramRange(IntervalLineItemDO group) {
        // The caller's flag value is kept, so a caller that has already set _updatingHistogram
        // does not see it cleared here too early.
        ReferenceRange range = (ReferenceRange)_refRangeMap.get(group);
        if (range != null) {
            boolean alreadyUpdating = _updatingHistogram;
            if (!alreadyUpdating)
                _updatingHistogram = true;
    
            RangeModel rangeModel = _histComp.getAxis("X").getRangeModel(true);
            rangeModel.remove(range);
            _refRangeMap.remove(group);
    
            if (!alreadyUpdating)
                _updatingHistogram = false;
        }
    }


    /**
     * Converts a Java date into a SAS date value for the histogram.
     * @param date      The date to convert
     * @return          The SAS date value
     */
    private Double convertDateJavaToSAS(Object date) {
        // The Date's millisecond time is converted to the SAS date number the histogram axis uses.
        return new Double(SASDateTimeFormat.javaDateToSASDate(((Date)date).getTime()));
    }

    
    /**
     * Converts a SAS date value from the histogram back into a Java date.
     * @param date      The date to convert
     * @return          The Java date
     */
    private Date convertDateSASToJava(Object date) {
        // The reverse of convertDateJavaToSAS, for values read back from the histogram.
        return new Date(SASDateTimeFormat.SASDateToJavaDate(((Double)date).doubleValue()));
    }


    /**
     * When the variable has no metadata or there is no value data, the histogram and its toggle
     * label are both hidden, whatever is requested, and the shared _isExpanded is left unchanged.
     */
    private void setExpandedState(boolean expanded) {
        if (!getVarInfo().isNoMetadata() && !isEmptyChart()) {
            _histPanel.setVisible(expanded);
            _isExpanded = expanded;
            _expandCollapseLabel.setIcon(_isExpanded ? COLLAPSED_ICON : EXPANDED_ICON);
        } else {
            // nothing to chart, so hide the histogram and its toggle
            _histPanel.setVisible(false);
            _expandCollapseLabel.setVisible(false);
        }
    }


    private boolean isEmptyChart() {
        // Empty when the filter data has no var data, or its value list has no entries.
        return getFilterData().getVarData() == null || getFilterData().getVarData().getValueList().size() == 0;
    }


    /**
     * Parses the text of a bound cell. "*" means an infinite bound and an
     * empty string an unset bound.
     * @param value     the trimmed cell text
     * @return          the parsed value, or null if it could not be parsed
     */
    private Object parseBoundValue(String value) {
        // For date variables, whole, datetime and time text is parsed into Dates. Day, month, year
        // and today text is parsed as an integer and widened to a Double so it compares with
        // histogram values; for example, "15" under the day type gives 15.0. Text for other
        // variables is parsed as a Double.
        Object rval;

        if (value.equals("*"))
            rval = FlowConst.INFINITE_BOUND;
        else if (value.equals(""))
            rval = FlowConst.UNSET_BOUND;
        else if (isDateVariable()) {
            try {
                if (isDateType("datetime"))
                    rval = TextFormatter.parseDateTime(value);
                else if (isDateType("time"))
                    rval = TextFormatter.parseTime(value);
                else if (isDateType("whole"))
                    rval = TextFormatter.parseDate(value);
                else {
                    Integer intValue = TextFormatter.parseInteger(value);
                    rval = new Double(intValue.doubleValue());
                }
            } catch (ParseException e) {
                rval = null;
            }
        } else {
            try {
                rval = TextFormatter.parseDouble(value);
            } catch (ParseException e) {
                rval = null;
            }
        }

        return rval;
    }


    /**
     * Either infinity becomes "*". SAS date numbers become Java Dates for whole, datetime and
     * time. Today values are rounded to a whole number, for example 3.6 to 4.0. Any other value is
     * returned unchanged.
     */
    private Object convertFromHistogramValue(Object value) {
        Object rval = value;

        if (value != null) {
            if (value.equals(NEGATIVE_INFINITY) || value.equals(POSITIVE_INFINITY))
                rval = FlowConst.INFINITE_BOUND;
            else if (isDateValue())
                rval = convertDateSASToJava(value);
            else if (isDateType("today"))
                // round to a whole number of days
                rval = new Double(Math.round(((Double) rval).doubleValue()));
        }

        return rval;
    }


    /**
     * The reverse of convertFromHistogramValue: "*" becomes negative infinity on a lower bound and
     * positive infinity on an upper bound, and Dates become SAS date numbers.
     */
    private Object convertToHistogramValue(Object value, boolean isLower) {
        Object rval = value;

        if (value != null) {
            if (value.equals(FlowConst.INFINITE_BOUND))
                rval = (isLower) ? NEGATIVE_INFINITY : POSITIVE_INFINITY;
            else if (isDateValue())
                rval = convertDateJavaToSAS(value);
        }

        return rval;
    }


    /**
     * Used only for comparisons, never stored. Date-valued types turn "*" into the earliest or
     * latest representable Date so that compareTo works against other Dates; numeric types use the
     * infinities.
     */
    private Object convertInfiniteBoundToValue(Object value, boolean isLower) {
        Object rval = value;

        if (value != null) {
            if (value.equals(FlowConst.INFINITE_BOUND)) {
                if (isLower) {
                    if (isDateValue())
                        rval = new Date(Long.MIN_VALUE);
                    else
                        rval = NEGATIVE_INFINITY;
                } else {
                    if (isDateValue())
                        rval = new Date(Long.MAX_VALUE);
                    else
                        rval = POSITIVE_INFINITY;
                }
            }
        }

        return rval;
    }


    /**
     * validateGroups calls this only once no group has an unset bound, so every value compared is
     * a Double or a Date. It first tests whether an endpoint of g1 lies strictly inside g2, as
     * with [5,10] against [0,7]. If not, it resolves shared endpoints with boundsOverlap. The
     * IsRange flags are false for a single-value group whose bounds are equal.
     */
    private boolean groupsOverlap(IntervalLineItemDO g1, IntervalLineItemDO g2) {
        boolean overlap = false;

        Comparable g1Lower = (Comparable)convertInfiniteBoundToValue(g1.getLowerBound(), true);
        Comparable g1Upper = (Comparable)convertInfiniteBoundToValue(g1.getUpperBound(), false);
        Comparable g2Lower = (Comparable)convertInfiniteBoundToValue(g2.getLowerBound(), true);
        Comparable g2Upper = (Comparable)convertInfiniteBoundToValue(g2.getUpperBound(), false);

        boolean g1IsRange = g1Lower.compareTo(g1Upper) != 0;
        boolean g2IsRange = g2Lower.compareTo(g2Upper) != 0;

        if (g1Lower.compareTo(g2Lower) > 0 && g1Lower.compareTo(g2Upper) < 0)
            overlap = true;
        else if (g1Upper.compareTo(g2Lower) > 0 && g1Upper.compareTo(g2Upper) < 0)
            overlap = true;
        else if (g1Lower.compareTo(g2Lower) == 0
                && boundsOverlap(g1.isLowerBoundInclusive() , g2.isLowerBoundInclusive(), false, g1IsRange, g2IsRange))
            overlap = true;
        else if (g1Lower.compareTo(g2Upper) == 0
                && boundsOverlap(g1.isLowerBoundInclusive(), g2.isUpperBoundInclusive(), true, g1IsRange, g2IsRange))
            overlap = true;
        else if (g1Upper.compareTo(g2Upper) == 0
                && boundsOverlap(g1.isUpperBoundInclusive(), g2.isUpperBoundInclusive(), false, g1IsRange, g2IsRange))
            overlap = true;
        else if (g1Upper.compareTo(g2Lower) == 0
                && boundsOverlap(g1.isUpperBoundInclusive(), g2.isLowerBoundInclusive(), true, g1IsRange, g2IsRange))
            overlap = true;

        return overlap;
    }


    /**
     * Determines whether the two bounds of two intervals intersect or not.
     * @param b1Inclusive   Is bound 1 inclusive?
     * @param b2Inclusive   Is bound 2 inclusive?
     * @param oppositeBounds Is the b1 bound on the opposite of the interval than the b2 bound?
     * @param b1IsRange      Does b1 make up a range of values?
     * @param b2IsRange      Does b2 make up a range of values?
     * @return      true if the bounds overlap, else false
     */
    private boolean boundsOverlap(boolean b1Inclusive, boolean b2Inclusive, boolean oppositeBounds, boolean b1IsRange, boolean b2IsRange) {
        // Opposite bounds meet, as in [0,5] and [5,9], and overlap only if both are inclusive.
        // Bounds on the same side overlap when their inclusiveness matches. When it differs, they
        // overlap only if the inclusive side spans more than one value. For example, [5,9] and
        // (5,8] share 6, but the single value [5,5] and (5,8] share nothing.
        boolean overlap = false;

        if (oppositeBounds) {
            if (b1Inclusive && b2Inclusive)
                overlap = true;
        } else {
            if (b1Inclusive == b2Inclusive)
                overlap = true;
            else if ((b1Inclusive && b1IsRange) || (b2Inclusive && b2IsRange))
                overlap = true;
        }

        return overlap;
    }



    /**
     * The add and remove buttons bound to the group table.
     */
    private class CustomButtonPanel extends TableButtonPanel {

        public CustomButtonPanel() {
            super(_groupTable, 3);

            setAddToolTip(AppResources.getResource("FilterDialog.intervalPanel.addGroupButton.tooltip.txt")); //$NON-NLS-1$
            setRemoveToolTip(AppResources.getResource("FilterDialog.intervalPanel.deleteGroupButton.tooltip.txt")); //$NON-NLS-1$
        }

        /**
         * A new row gets the next free priority; the user then fills in its bounds.
         */
        protected Object newRowObject() {
            IntervalLineItemDO rval = new IntervalLineItemDO();
            rval.setPriority(getNextPriority());

            return rval;
        }

        /**
         * Called after a new row is added; starts editing the lower bound field.
         * @param rows row indices of added rows
         */
        protected void postAdd(int[] rows) {
            // try to open the cell editor for the lower bound
            int valueCol = _groupTable.convertColumnIndexToView(LOWER_BOUND_COL);
            SwingUtil.editCell(_groupTable, rows[0], valueCol);
        }

        /**
         * Custom validation during remove processing.
         */
        protected void onRemove() {
            // Only the first selected row is handled here.
            int selRow = _groupTable.getSelectedRow();
            if (selRow >= 0) {
                // removing the missing group unchecks the missing group checkbox
                if (selRow == 0 && _missingGroupCheckBox.isSelected()) {
                    _missingGroupCheckBox.setSelected(false);
                } else {
                    IntervalLineItemDO group = (IntervalLineItemDO)_tableModel.getRowObject(selRow);

                    deleteHistogramRange(group);
                    super.onRemove();
                }
            }
        }
    }
    
    
    
    /**
     * The rows come from DataObjectUtil.copyDataObjectList of the filter's line items; edits reach
     * the filter data only through saveFilterData.
     */
    private class GroupTableModel extends MutableTableModel {

        /**
         * Shown in both bound columns of the missing-group row.
         */
        private final String MISSING_VALUE = AppResources.getResource("FilterDialog.missingValue.txt");

        public GroupTableModel() {
            super(TBL_COL_NAMES, DataObjectUtil.copyDataObjectList(getFilterData().getLineItems()));
        }

        /**
         * Only priority and the two bounds can be edited, and none of them on row 0 while the
         * missing-group box is checked.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            boolean isMissingGroup = (rowIndex == 0 && _missingGroupCheckBox.isSelected());

            return (columnIndex == LOWER_BOUND_COL ||
                    columnIndex == UPPER_BOUND_COL || columnIndex == PRIORITY_COL) && !isMissingGroup;
        }

        /**
         * A priority of 0 or less shows as a blank. Bounds are wrapped in BoundData carrying the
         * column's operators, so the renderer shows toString, for example "= 5". A negative count
         * or percent shows as an empty string.
         */
        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;
            IntervalLineItemDO group = (IntervalLineItemDO)rowObject;

            switch (col) {
                case PRIORITY_COL:
                    if (group.isMissingGroup())
                        rval = null;
                    else {
                        int priority = group.getPriority();
                        rval = (priority > 0) ? new Integer(priority) : null;
                    }
                    break;

                case LOWER_BOUND_COL:
                    if (group.isMissingGroup())
                        rval = MISSING_VALUE;
                    else {
                        BoundData lowerBound = new BoundData(LOWER_BOUND_OPS);
                        lowerBound.inclusive = group.isLowerBoundInclusive();
                        lowerBound.value = group.getLowerBound();

                        rval = lowerBound;
                    }
                    break;

                case UPPER_BOUND_COL:
                    if (group.isMissingGroup())
                        rval = MISSING_VALUE;
                    else {
                        BoundData upperBound = new BoundData(UPPER_BOUND_OPS);
                        upperBound.inclusive = group.isUpperBoundInclusive();
                        upperBound.value = group.getUpperBound();

                        rval = upperBound;
                    }
                    break;

                case COUNT_COL:
                    long count = group.getCount();
                    rval = (count >= 0) ? TextFormatter.formatNumber(count) : "";
                    break;

                case PERCENT_COL:
                    int percent = group.getPercent();
                    rval = (percent >= 0) ? TextFormatter.formatNumber(percent) : "";
                    break;

                case COND_COUNT_COL:
                    long condCount = group.getConditionalCount();
                    rval = (condCount >= 0) ? TextFormatter.formatNumber(condCount) : "";
                    break;

                case COND_PERCENT_COL:
                    int condPercent = group.getConditionalPercent();
                    rval = (condPercent >= 0) ? TextFormatter.formatNumber(condPercent) : "";
                    break;
            }

            return rval;
        }

        /**
         * A null or non-positive priority is ignored. A bound is stored only after validateBound
         * accepts it; a rejected bound leaves the group unchanged, and a message has already been
         * shown. Accepted bounds go through checkEqualBounds before the histogram is updated.
         * Every other column throws, which matches isCellEditable.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            IntervalLineItemDO group = (IntervalLineItemDO) getRowObject(rowIndex);

            switch (columnIndex) {
                case PRIORITY_COL:
                    if (aValue != null) {
                        int p = ((Integer)aValue).intValue();
                        if (p > 0)
                            group.setPriority(p);
                    }
                    break;
                case LOWER_BOUND_COL: {
                        BoundData lowerBound = (BoundData)aValue;
                        
                        if (validateBound(lowerBound, rowIndex, true, true)) {
                            group.setLowerBoundInclusive(lowerBound.inclusive);
                            group.setLowerBound(lowerBound.value);

                            checkEqualBounds(group);

                            updateHistogram(group);
                        }
                    }
                    break;
                case UPPER_BOUND_COL: {
                        BoundData upperBound = (BoundData)aValue;
                        
                        if (validateBound(upperBound, rowIndex, false, true)) {
                            group.setUpperBoundInclusive(upperBound.inclusive);
                            group.setUpperBound(upperBound.value);

                            checkEqualBounds(group);

                            updateHistogram(group);
                        }
                    }
                    break;
                default:
                    throw new IllegalStateException("Attempted to update read-only column."); //$NON-NLS-1$
            }

            // Refreshes the button states after every edit.
            updateControlStates();
        }

    }






    /**
     * The editor for the continuous bound columns: an operator combo, a text field and a calendar
     * button that is shown only for the whole and datetime date types.
     */
    private class BoundIntervalCellEditor extends TextComboCellEditor {
        private String[] _ops;

        public BoundIntervalCellEditor(String[] operators) {
            super(operators, AppHelper.getIcon("res/Date.gif")); //$NON-NLS-1$
            _ops = operators;
        }


        /**
         * Combo index 0 means inclusive. The value may be null when the text fails to parse;
         * validateBound reports that in setValueAt.
         */
        public Object getCellEditorValue() {
            BoundData rval = new BoundData(_ops);
            rval.inclusive = getComboBox().getSelectedIndex() == 0;  // "=" is first option
            rval.value = parseBoundValue(getTextField().getText().trim());

            return rval;
        }

        public void setCellEditorValue(Object value) {
            BoundData data = (BoundData)value;
            // Whatever the value's type, the text field shows the same formatted text as the
            // table, so reopening an editor shows the current bound.
            getComboBox().setSelectedIndex(data.inclusive ? 0 : 1);  // "=" is first option

            /*
             * We don't check for a particular type of value in
             * BoundData.value; whatever it is, the text field
             * shows its formatted form
             */
            getTextField().setText(data.getFormattedValue());
        }


        public void actionPerformed(ActionEvent evt) {
            // The calendar opens at the button's screen position and starts on the current value
            // when it is already a Date. Choosing a date writes it in and commits the edit,
            // keeping the selected operator; closing the calendar without a choice cancels the
            // edit.
            Point p = getButton().getLocationOnScreen();

            BoundData data = (BoundData)getCellEditorValue();

            Date curDate = null;
            if (data.value instanceof Date) {
                curDate = (Date)data.value;
            }

            Date selDate = DatePicker.showCalendar(AppHelper.getFrame(), p.x, p.y, curDate);
            if (selDate != null) {
                data.value = selDate;
                setCellEditorValue(data);
                stopCellEditing();
            } else {
                cancelCellEditing();
            }
        }

        protected boolean showButtonEditor(JTable table, Object value, boolean isSelected, int row, int column) {
            return (isDateType("whole") || isDateType("datetime"));
        }
    }







    /**
     * The editor for day and month bounds: text only, and always inclusive, because discrete
     * values have no operator.
     */
    private class BoundDiscreteCellEditor extends TextCellEditor {
        public BoundDiscreteCellEditor() {
            super(SwingConstants.RIGHT);
        }

        public Object getCellEditorValue() {
            BoundData rval = new BoundData();
            rval.inclusive = true;
            rval.value = parseBoundValue(((JTextField)getComponent()).getText().trim());

            return rval;
        }
    }







    /**
     * Convenience class to associate an opcode with a value.
     * The inclusive member is ignored for discrete intervals.
     */
    private class BoundData {
        /**
         * Ignored for discrete intervals; bounds there are always inclusive.
         */
        public boolean inclusive;
        public Object value;
        /**
         * Stays null for the BoundData built by BoundDiscreteCellEditor. toString never indexes it
         * for discrete types.
         */
        private String[] _ops = null;

        public BoundData() {
        }
        
        public BoundData(String[] operators) {
            super();
            _ops = operators;
        }
        
        
        /**
         * Returns the value formatted without its operator.
         * @return the formatted value
         */
        public String getFormattedValue() {
            // Non-date variables pass an empty date type to IntervalLineItemDO.formatBound.
            String dateType = "";
            if (isDateVariable())
                dateType = getFilterData().getDateType();
            return IntervalLineItemDO.formatBound(value, dateType);
        }
        
        

        /**
         * For display in the bound columns. The operator is shown only for
         * set, finite bounds of non-discrete intervals.
         */
        public String toString() {
            // Examples: an inclusive lower bound of 5 shows as "= 5" and an exclusive upper bound
            // of 10 as "< 10". A "*" or unset bound, and any discrete value, shows without an
            // operator.
            String rval;

            if (value.equals(FlowConst.INFINITE_BOUND) ||
                value.equals(FlowConst.UNSET_BOUND))
                rval = getFormattedValue();
            else if (isDiscrete())
                rval = getFormattedValue();
            else {
                String op = inclusive ? _ops[0] : _ops[1];
                rval = op + " " + getFormattedValue();
            }

            return rval;
        }
    }





    /**
     * Builds one column per entry in TBL_COL_NAMES, indexed by model position. The bound editors
     * are chosen by isDiscrete when the model is constructed, so they reflect the date type in
     * force at that time.
     */
    private class GroupTableColumnModel extends DefaultTableColumnModel {

        public GroupTableColumnModel() {
            super();

            for (int i = 0; i < TBL_COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);

                if (i == PRIORITY_COL) {
                    // Priority cells are edited through an IntFormatter, which gives setValueAt an
                    // Integer.
                    TextCellEditor editor = new TextCellEditor(SwingConstants.LEADING, new IntFormatter());
                    col.setCellEditor(editor);
                    col.setCellRenderer(new TextCellRenderer(true));
                } else if (i == LOWER_BOUND_COL) {
                    if (isDiscrete())
                        col.setCellEditor(new BoundDiscreteCellEditor());
                    else
                        col.setCellEditor(new BoundIntervalCellEditor(LOWER_BOUND_OPS));
                    
                    col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT, true));
                } else if (i == UPPER_BOUND_COL) {
                    if (isDiscrete())
                        col.setCellEditor(new BoundDiscreteCellEditor());
                    else
                        col.setCellEditor(new BoundIntervalCellEditor(UPPER_BOUND_OPS));
                    
                    col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT, true));
                } else {
                    col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT, true));
                }

                col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
                // The resource key is the identifier, the same key that setColumnVisible and
                // addColumnGroup use to find this column.
                col.setIdentifier(TBL_COL_NAMES[i]);
                col.setPreferredWidth(TBL_COL_WIDTHS[i]);

                addColumn(col);
            }
        }
    }

    /**
     * Carries range changes made on the histogram into the table. Events fired while the panel
     * itself updates the range model are skipped.
     */
    private class HistogramChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            if (_updatingHistogram)
                return;

            String propName = evt.getPropertyName();
            // A new range becomes a new group with the next priority and is recorded in the map,
            // so later drags on that range find its row.
            if (propName.equals("addRange")) {
                // The event's new value is an array whose first element is the affected
                // ReferenceRange.
                Object[] newValue = (Object[]) evt.getNewValue();
                ReferenceRange range = (ReferenceRange)newValue[0];

                IntervalLineItemDO group = new IntervalLineItemDO();
                updateGroupFromRange(group, range);
                group.setPriority(getNextPriority());

                _tableModel.addRow(group);
                _refRangeMap.put(group, range);
            }
            else if (propName.equals("removeRange")) {
                Object[] oldValue = (Object[]) evt.getOldValue();
                ReferenceRange range = (ReferenceRange)oldValue[0];

                IntervalLineItemDO group = getGroupForRange(range);
                _tableModel.removeRow(group);
                _refRangeMap.remove(group);
            }
            else if (propName.equals("lowValue") || 
                     propName.equals("lowInclusive") || 
                     propName.equals("highValue") || 
                     propName.equals("highInclusive") ||
                     propName.equals("multipleValues")) {
                Object[] newValue = (Object[]) evt.getNewValue();
                ReferenceRange range = (ReferenceRange)newValue[0];

                IntervalLineItemDO group = getGroupForRange(range);
                updateGroupFromRange(group, range);

                int rowIndex = _tableModel.indexOf(group);
                _tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }


        /**
         * A linear scan of the map, matching values with equals. A range with no group is treated
         * as an internal error and throws.
         */
        private IntervalLineItemDO getGroupForRange(ReferenceRange range) {
            IntervalLineItemDO group = null;
            
            Iterator iter = _refRangeMap.entrySet().iterator();
            while (iter.hasNext()) {
                java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
                if (entry.getValue().equals(range)) {
                    group = (IntervalLineItemDO)entry.getKey();
                    break;
                }
            }
            
            if (group == null) {
                // we should never get here
                throw new IllegalStateException("Range found in histogram with no corresponding group");
            }
            
            return group;
        }
        
        
        /**
         * The histogram's values are converted back to table bounds: infinities become "*", and
         * SAS dates become Java Dates for date-valued types.
         */
        private void updateGroupFromRange(IntervalLineItemDO group, ReferenceRange range) {
            group.setLowerBoundInclusive(range.getLowInclusive());
            group.setUpperBoundInclusive(range.getHighInclusive());
            
            group.setLowerBound(convertFromHistogramValue(range.getLowValue()));
            group.setUpperBound(convertFromHistogramValue(range.getHighValue()));
        }
        
        

    } // end HistogramChangeListener








    // supplies the histogram with the counts (Y) and values (X) of the variable
    private class HistogramDataModel extends SgDataModel {

        /**
         * Variable indices in this data model: the counts on Y and the variable's values on X.
         */
        public static final int Y_AXIS_VAR = 0;
        public static final int X_AXIS_VAR = 1;


        /**
         * Create a new HistogramDataModel.
         */
        public HistogramDataModel() {
            // One observation per distinct value in the var data, or none when there is no var
            // data.
            super(0, (getFilterData().getVarData() != null) ? getFilterData().getVarData().getValueList().size() : 0);

            init();
        }

        /**
         * Create the variables in our SgDataModel (i.e. X, Y, ...) and
         * fill them with data.
         */
        public void init() {
            // Set up the Y Variable
            addVars(Y_AXIS_VAR, 1, "Numeric Variable");
            // These names must match the roles set in createHistogramPanel, which come from the
            // same getters.
            setVarName(Y_AXIS_VAR, getHistogramYAxis());
            setVarFormat(Y_AXIS_VAR, Const.NUMBER_FORMAT);

            // Set up the X Axis Variable
            addVars(X_AXIS_VAR, 1, "Numeric Variable");
            setVarName(X_AXIS_VAR, getHistogramXAxis());
            // The X values are shown with the same format the panel uses for the current date
            // type.
            setVarFormat(X_AXIS_VAR, FilterIntervalPanel.this.getVarFormat());

            IntervalVarDataDO varData = getFilterData().getVarData();
            if (varData != null) {
                List countList = varData.getCountList();

                // Reads the counts and values lists in parallel by index, taking each count as a
                // Long and widening it to a Double.
                for (int i = 0; i < getNumObs(); i++) {
                    Object obj;

                    // the Y axis holds the counts as doubles
                    obj = countList.get(i);
                    Double value = new Double(((Long)obj).doubleValue());
                    setValue(Y_AXIS_VAR, i, value);

                    obj = varData.getValueList().get(i);
                    // For date-valued types each Date becomes a SAS date number, and a null date
                    // becomes NaN. Other values are stored as they are.
                    if (isDateValue()) {
                        if (obj != null)
                            obj = convertDateJavaToSAS(obj);
                        else
                            obj = new Double(Double.NaN);
                    }

                    setValue(X_AXIS_VAR, i, obj);
                }
            }
        }
    } // end HistogramDataModel
    
} // end FilterIntervalPanel
