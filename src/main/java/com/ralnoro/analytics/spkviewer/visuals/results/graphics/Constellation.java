/*
 * Builds a constellation (node and link) chart and, optionally, a by-set filter bar above it. init
 * either configures the chart from frame variables or wires two data sources: the link model as
 * source 1, with from, to, value and id roles, and the node model read from m_key2 as source 0,
 * with id, size, label, shape and position roles. It then picks a layout, loads the chart and
 * hands it to bipCI. When a by-set column and a second column are both named and exist in
 * nodeModel, two combo boxes are built. Choosing a by-set value refills the value combo through
 * addListItemsForVariable, and choosing a value clears earlier where clauses on bipCI and applies
 * a new one against linkModel. term removes and disposes the chart before the base class cleanup.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.ColumnVariableIndexNotFoundException;
import com.ralnoro.analytics.spkviewer.visuals.Main;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Constellation diagram showing nodes and the links between them, with an
 * optional by-set filter.
 */
public class Constellation extends GraphView {

    private static final String CONSTELLATION_TITLE = "blocks.descriptions.constellation.txt";

    /**
     * Created in init and set to null by term; setupMenu, print and term all act on it.
     */
    private ConstComponent constChart;

    /**
     * Node data model read from m_key2; it is loaded only on the path that does not use frame
     * variables.
     */
    protected DataModel dataModel2;

    private static Logger logger = Logger.getLogger(Constellation.class);

    // By set members
    private JComboBox cboxFilterVariable;

    private JComboBox cboxFilterValue;

    private JLabel filterVariableLabel = new JLabel();

    private JLabel filterValueLabel = new JLabel();

    /**
     * By-set column taken from byset_var; the selected entry of the variable combo is matched
     * against this column's values.
     */
    private String filterVariable = null;

    /**
     * Name of a second nodeModel column, read from the viewer's user object. Its distinct values,
     * restricted to rows matching the selected filterVariable value, fill the value combo.
     */
    private String filterValue = null;

    /**
     * True when the filterVariable column has exactly one distinct value. The variable combo is
     * then left off the panel, and the value combo gets an extra ALL entry at the top.
     */
    private boolean isVariableFilterValueUnique = false;

    /**
     * Text of the extra first value entry; choosing it clears the where clauses and adds none.
     */
    private static String ALL_FILTER_VALUES = "ALL";

    int startIndex;

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    public void init() throws ResultViewException, Exception {

        super.init();

        getVars();

        constChart = new ConstComponent();

        // With frame variables, getConstellation configures the chart; otherwise the roles below
        // are assigned by hand from the *_var fields.
        if (useFrameVars) {
            getConstellation(constChart);
        } else {
            dataModel2 = getDataModel(m_key2);

            logger.debug("Const.: tooltip_var= " + tooltip_var + " size_var="
                    + size_var + " from_var=" + from_var + " to_var=" + to_var
                    + " value_var=" + value_var + " linkID_var=" + linkID_var
                    + " nodeID_var=" + nodeID_var + " x_var=" + x_var
                    + " y_var=" + y_var);

            // Fixed starting size of 400 by 400 pixels for the chart component.
            int compSizeX = 400;
            int compSizeY = 400;

            constChart.setSize(compSizeX, compSizeY);

            constChart.setDatasetType("assoc");

            // set datamodel 1 of 2 for constellation chart
            constChart.setDataSource(1, dataModel);

            // in link dataModel assign roles for the fields
            constChart.setRole(from_var, RoleInterface.ROLE_LINK_FROM);
            constChart.setRole(to_var, RoleInterface.ROLE_LINK_TO);
            constChart.setRole(value_var, RoleInterface.ROLE_LINK_VALUE);
            constChart.setRole(linkID_var, RoleInterface.ROLE_LINK_ID);

            // set datamodel 2 of 2 for constellation chart
            constChart.setDataSource(0, dataModel2);
            // Roles from here on apply to source 0, the node model; size_var feeds node values and
            // tooltip_var feeds node labels.
            constChart.setRole(nodeID_var, RoleInterface.ROLE_NODE_ID);
            constChart.setRole(0, size_var, "Value");
            constChart.setRole(0, tooltip_var, "Label");
            constChart.setRole(nodeshape, RoleInterface.ROLE_NODE_SHAPE);

            // Both columns must be named for user positions; if only one is set, the chart falls
            // back to a layout strategy.
            if (x_var != null && y_var != null) {
                // if X and Y are specified use the user-defined node positions
                constChart.setLayout("USER");
                constChart.setRole(0, x_var, "X");
                constChart.setRole(0, y_var, "Y");
            } else {
                // otherwise use layout strategy 3 unless a layout method
                // selects spring (0), hierarchy (1) or hybrid (2)
                constChart.setLayoutStrategy(3);
                // Matching ignores letter case, so "Spring" gives strategy 0, while an unknown
                // name such as "circle" keeps strategy 3.
                if (layoutMethod != null) {
                    if (layoutMethod.equalsIgnoreCase("spring")) {
                        constChart
                                .setLayoutStrategy(0);
                    } else if (layoutMethod.equalsIgnoreCase("hybrid")) {
                        constChart
                                .setLayoutStrategy(2);
                    } else if (layoutMethod.equalsIgnoreCase("hierarchy")) {
                        constChart
                                .setLayoutStrategy(1);
                    }
                }
            }// end of else

            // tooltip_var also gets the Info role, on top of the Label role set above; a null name
            // skips it.
            if (tooltip_var != null) {
                constChart.setRole(0, tooltip_var, "Info");
            }
        }// end of else condition for 1st if

        // show direction arrows in a constellation chart if direction is set
        // to Y, Yes or true
        if (!VisualUtilities.isNullOrEmptyString(direction)
                && (direction.equalsIgnoreCase("Y")
                        || direction.equalsIgnoreCase("Yes")
                        || direction.equalsIgnoreCase("true"))) {
            // Reached for Y, yes or true in any letter case, for example "YES"; any other text, or
            // none, leaves the component's own arrow setting.
            constChart.showDirectionArrow(true);
        }

        // disable animation
        constChart.doAnimate(false);
        // load is called only after every role, layout and arrow setting above has been set.
        constChart.load();

        // assign this chart object to bip chart
        bipCI = constChart;

        // BorderLayout lets the select panel sit north while the chart fills the center.
        setLayout(new BorderLayout());

        // the base variable from the byset
        filterVariable = byset_var;

        // The key is tDesc followed by chart_byset0_0; a null or empty result leaves filterValue
        // null.
        String obj = (String) viewer.getUserObject(tDesc + "chart_byset0"
                + "_" + 0);

        if (!VisualUtilities.isNullOrEmptyString(obj)) {
            // the filter value from the byset for which a chart will be
            // displayed
            filterValue = obj;
        }

        boolean isFilterVariableNullorEmpty = VisualUtilities
                .isNullOrEmptyString(filterVariable);
        boolean isFilterValueNullorEmpty = VisualUtilities
                .isNullOrEmptyString(filterValue);

        // Three cases: both names present, so validate and build the filter bar; only the by-set
        // column present, so warn; no by-set column, so add no filter bar.
        if (!isFilterVariableNullorEmpty && !isFilterValueNullorEmpty) {

            // Both names must be columns of nodeModel, because the value combo is filled from the
            // filterValue column.
            boolean validFilterVariable = checkForValidColumnName(nodeModel,
                    filterVariable);
            boolean validFilterValue = checkForValidColumnName(nodeModel,
                    filterValue);

            if (validFilterVariable && validFilterValue) {

                // cascade node filters to links
                constChart.getChart().setCascadeLinkFilters(true);

                cboxFilterVariable = new JComboBox();

                cboxFilterValue = new JComboBox();

                startIndex = -1;

                // Column labels are shown beside the combos; an empty or null label falls back to
                // the column name itself.
                int filterVarIndex = nodeModel.findVarIndex(filterVariable);
                int filterValuelIndex = nodeModel.findVarIndex(filterValue);

                String filterVarLabelString = nodeModel
                        .getVarLabel(filterVarIndex);
                String filterValueLabelString = nodeModel
                        .getVarLabel(filterValuelIndex);

                filterVarLabelString = VisualUtilities
                        .isNullOrEmptyString(filterVarLabelString) ? filterVariable
                                : filterVarLabelString;
                filterValueLabelString = VisualUtilities
                        .isNullOrEmptyString(filterValueLabelString)
                                ? filterValue : filterValueLabelString;

                filterVariableLabel.setText(filterVarLabelString + ": ");
                filterValueLabel.setText(filterValueLabelString + ": ");

                // Add list items to filter variable combobox
                addListItemsForVariable(nodeModel, filterVariable, null, null,
                        cboxFilterVariable);

                // A single distinct value in the by-set column sets the unique flag before the
                // listeners and the panel are built.
                if (cboxFilterVariable.getItemCount() == 1) {
                    isVariableFilterValueUnique = true;
                }

                // The listeners are attached only after the first fill, so filling the variable
                // combo above fires neither of them.
                cboxFilterVariable.addActionListener(filterVariableComboBoxListener);
                cboxFilterValue.addActionListener(filterValueComboBoxListener);

                // The value combo is still empty here; it is filled once a selection in the
                // variable combo fires its listener.
                createWhereClausePanel(constChart);

                if (cboxFilterVariable.getItemCount() > 0) {
                    // JComboBox fires its action listeners on setSelectedIndex even when index 0
                    // is already selected, so this call runs the variable listener and fills the
                    // value combo.
                    cboxFilterVariable.setSelectedIndex(0);
                }

                // Disable cboxFilterVariable if only one value is available so
                // that it can't be selected
                if (cboxFilterVariable.getItemCount() == 1) {
                    cboxFilterVariable.setEnabled(false);
                }
                // Select first item in cboxFilterValue
                if (cboxFilterValue.getItemCount() > 0
                        && cboxFilterValue.getSelectedIndex() != 0) {
                    // If the refill already left the first value selected, this step is skipped
                    // and the value listener does not run a second time.
                    cboxFilterValue.setSelectedIndex(0);
                }
            } else {
                // Only the names that are not columns go into the message, the variable first and
                // then the value, as its format arguments.
                ArrayList<String> variables = new ArrayList<String>();
                if (!validFilterVariable) {
                    variables.add(filterVariable);
                }
                if (!validFilterValue) {
                    variables.add(filterValue);
                }
                String msg = MessageFormat.format(
                        VisualUtilities.RB.getString(
                                "message.viewer.notvalidbysetvars.txt"),
                        variables.toArray());

                JOptionPane.showMessageDialog(Main.window, msg,
                        VisualUtilities.RB.getString(
                                "blocks.descriptions.constellation.txt"),
                        JOptionPane.WARNING_MESSAGE);
            }
        } else if (!isFilterVariableNullorEmpty && isFilterValueNullorEmpty) {
            // A by-set column with no second column gets a warning and no filter bar; the chart is
            // still shown.
            JOptionPane.showMessageDialog(Main.window,
                    VisualUtilities.RB
                            .getString("message.viewer.insufficientbysetnoofvars.txt"),
                    VisualUtilities.RB
                            .getString("blocks.descriptions.constellation.txt"),
                    JOptionPane.WARNING_MESSAGE);
        }

        // Added without a constraint, so the chart takes the center region, below any select panel
        // placed north.
        add(constChart);
    }

    /**
     * Checks for valid column name from the variables selection
     *
     * @param dataModel
     *            dataModel with columns
     * @param colName
     *            column name to check for
     */
    public boolean checkForValidColumnName(DataModel dataModel,
            String colName) {

        boolean columnExists = false;

        // check for valid column name from the variables selection
        int var_index = dataModel.findVarIndex(colName);

        // Any index of 0 or more counts as an existing column; a negative one counts as missing.
        if (var_index >= 0) {
            columnExists = true;
        }
        return columnExists;
    }

    /**
     * Populates value list for the specified column
     *
     * @param dataModel
     *            dataModel with columns
     * @param variable
     *            columnName name to add ListItems
     * @param whereColumn
     *            dependant columnName
     * @param whereValue
     *            value of the dependant column
     * @param cbox
     *            combobox to add items
     */
    public void addListItemsForVariable(DataModel dataModel, String variable,
            String whereColumn, Object whereValue, JComboBox cbox) {

        // Clearing first makes each call replace the list rather than append to it. If the column
        // is missing, the combo stays empty.
        cbox.removeAllItems();

        // Get column index for variable
        int var_index = dataModel.findVarIndex(variable);
        // Stays -1 when no where column is given, or, after the lookup, when the named where
        // column is not found.
        int whereClauseColumn_Index = -1;

        if (whereColumn != null) {
            // Get column index for dependent column
            whereClauseColumn_Index = dataModel.findVarIndex(whereColumn);
        }

        // To store the sorted unique values
        TreeSet<Object> treeSet = new TreeSet<>();

        if (var_index >= 0) {
            // read the values through the data filter when there is one
            DataFilterReadInterface filter = getDataFilter();

            // With a data filter, the row count and the values come from the filter by column
            // name, not from dataModel.
            if (filter != null) {
                int cnt = filter.getNumberObservations(variable);
                for (int i = 0; i < cnt; i++) {
                    Object obj = filter.getValue(variable, i);
                    // With no where column, every value of the column is collected; the TreeSet
                    // drops duplicates.
                    if (whereColumn == null) {
                        treeSet.add(obj);
                    } else {
                        // A where column that is missing from the model adds no values at all.
                        // Matching compares text, so whereValue must be non-null.
                        if (whereClauseColumn_Index != -1) {
                            Object whereColumnValue = filter
                                    .getValue(whereColumn, i);
                            // The match compares text. For example, a whereValue of "A" keeps the
                            // rows whose where-column value prints as "A", and a numeric
                            // whereValue of 3 matches a stored "3".
                            if (whereValue.toString().equals(
                                    String.valueOf(whereColumnValue))) {
                                treeSet.add(obj);
                            }
                        }
                    }
                }
            } else {
                // add only unique values
                for (int row = 0; row < dataModel.getNumObs(); row++) {
                    // Without a filter, rows are read straight from dataModel by index, with the
                    // same where matching as above.
                    if (whereColumn == null) {
                        treeSet.add(dataModel.getValue(var_index, row));
                    } else if (whereClauseColumn_Index != -1
                            && whereValue.toString().equals(String.valueOf(
                                    dataModel.getValue(whereClauseColumn_Index, row)))) {
                        treeSet.add(dataModel.getValue(var_index, row));
                    }
                }
            }
        } else {
            // An unknown column name gets a warning dialog, and the combo is left empty.
            String msg = MessageFormat.format(VisualUtilities.RB.getString(
                    "message.viewer.nobysetvar.txt"), variable);

            JOptionPane.showMessageDialog(Main.window, msg,
                    VisualUtilities.RB.getString(
                            "blocks.descriptions.constellation.txt"),
                    JOptionPane.WARNING_MESSAGE);
        }

        // add combobox values
        Iterator<Object> iter = treeSet.iterator();
        // The TreeSet yields values in their natural order before each is turned into text, so
        // Integers 10 and 2 are listed as "2" then "10".
        while (iter.hasNext()) {

            String element = iter.next().toString();
            cbox.addItem(element);
        }
    }

    /**
     * Creates panel with 'Where' clause elements (label and combo box for the
     * dependant variable and its value) for chart
     *
     */
    private void createWhereClausePanel(JComponent jc) {

        createPanelsForConstellation(jc);

        boolean hasCombo = false;

        if (cboxFilterVariable != null) {

            // Each combo gets a preferred height of 26 and a width taken from getAdjustedWidth on
            // its current items.
            int widestItemWidth = getAdjustedWidth(cboxFilterVariable);
            cboxFilterVariable
                    .setPreferredSize(new Dimension(widestItemWidth, 26));

            widestItemWidth = getAdjustedWidth(cboxFilterValue);
            cboxFilterValue
                    .setPreferredSize(new Dimension(widestItemWidth, 26));

            getInnerSelectPanel().setLayout(new FlowLayout());

            // Nothing is placed, and hasCombo stays false, when the variable combo has no items.
            if (cboxFilterVariable.getItemCount() > 0) {
                // Add the variable combobox only if more than one item is
                // available
                if (!isVariableFilterValueUnique()) {
                    getInnerSelectPanel().add(filterVariableLabel);
                    getInnerSelectPanel().add(cboxFilterVariable);
                }
                // Always add the value combobox
                getInnerSelectPanel().add(filterValueLabel);
                getInnerSelectPanel().add(cboxFilterValue);
                hasCombo = true;
            }
        }
        // The select panel goes north only when combos were placed on it.
        if (hasCombo) {
            add(selectPanel, BorderLayout.NORTH);
        }
    }

    @Override
    public void print() {
        Print.print(constChart);
    }

    @Override
    protected void setupMenu(JMenuBar menu) {
        setupSaveMenu(menu);

        // The edit menu uses the chart's own popup menu, so it is set up only while the chart
        // exists.
        if (constChart != null) {
            m_popup = constChart.getPopupMenu();
            logger.debug("Constellation: setupMenu: constChart=" + constChart
                    + "  m_popup =" + m_popup);
            setupEditMenu(menu, m_popup);
        }
    }

    @Override
    public void showTable() {
        // The first table shows the link data under m_key; its description comes from the link
        // format pattern filled with this view's description.
        SgTableView view = new SgTableView("BIP");
        view.setNodeid(getNodeid());
        view.setKey(m_key);
        String s = MessageFormat
                .format(RB.getString("views.descriptions.link.fmt.txt"),
                        getDescription());
        view.setDescription(s);
        this.getResultsViewer().display(view);

        // A second table for the node data is opened only when a node key exists.
        if (m_key2 != null) {
            view = new SgTableView("BIP");
            view.setNodeid(getNodeid());
            view.setKey(m_key2);
            s = MessageFormat
                    .format(RB.getString("views.descriptions.node.fmt.txt"),
                            getDescription());
            view.setDescription(s);
            this.getResultsViewer().display(view);
        }
    }

    /**
     * Returns true for graph views with the GraphWizard
     */
    @Override
    public boolean supportsGraphWizard() {
        return false;
    }

    @Override
    public void term() {
        // The chart is detached from the view and disposed before the base class term runs; the
        // null check makes a repeated term harmless.
        if (constChart != null) {
            remove(constChart);
            constChart.dispose();
            constChart = null;
        }

        super.term();
    }

    /**
     * Instance field initializers run at construction, so this listener exists before init
     * attaches it. Each selection first clears any where clause on bipCI.
     */
    ActionListener filterVariableComboBoxListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // removes all the whereclause from the previous sets
            bipCI.applyWhereClause(null, true);

            // Refills the value combo from the filterValue column, keeping only rows whose
            // filterVariable value equals the selected entry. For example, selecting "A" lists the
            // filterValue values found in rows where filterVariable is "A".
            addListItemsForVariable(nodeModel, filterValue, filterVariable,
                    cboxFilterVariable.getSelectedItem(), cboxFilterValue);

            // With a single by-set value, ALL is put first so the user can view the chart without
            // a by-set filter.
            if (isVariableFilterValueUnique()) {
                // Add extra ALL filter element
                cboxFilterValue.insertItemAt(ALL_FILTER_VALUES, 0);
            }
        }
    };

    ActionListener filterValueComboBoxListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

            // A null selection occurs while the combo is being emptied and refilled; those events
            // are ignored.
            if (cboxFilterValue.getSelectedItem() != null) {
                // removes all the whereclause from the previous sets
                bipCI.applyWhereClause(null, true);

                String filterValueSelected = (String) cboxFilterValue
                        .getSelectedItem();

                try {
                    if (isVariableFilterValueUnique()) {

                        // Choosing ALL only clears the where clauses, so the whole chart is shown.
                        if (!filterValueSelected
                                .equalsIgnoreCase(ALL_FILTER_VALUES)) {

                            // In the unique case only the selected value is passed, with linkModel
                            // as the model.
                            addBysetWhereClauseForConstellationPlot(linkModel,
                                    (String) cboxFilterValue.getSelectedItem());

                        }

                    } else {

                        // Otherwise the selected by-set value and the selected value are both
                        // passed, applied against linkModel.
                        addBysetWhereClause(linkModel,
                                (String) cboxFilterVariable.getSelectedItem(),
                                filterValueSelected);
                    }
                } catch (ColumnVariableIndexNotFoundException ex) {
                    // if adding a whereclause fails, just remove the panel
                    // altogether
                    if (selectPanel != null) {
                        // The filter bar is taken off the view, and a warning is shown in its
                        // place.
                        remove(selectPanel);
                    }
                    JOptionPane.showMessageDialog(Main.window, VisualUtilities.RB
                            .getString("message.viewer.invalidbysetwhereclause.txt"),
                            VisualUtilities.RB
                                    .getString("blocks.descriptions.constellation.txt"),
                            JOptionPane.WARNING_MESSAGE);

                } catch (Throwable ex) {
                    // Any other failure reports missing link data and reselects the first item
                    // unless it is already selected, which runs this listener again.
                    JOptionPane.showMessageDialog(null, VisualUtilities.RB
                            .getString("message.constellation.linkdatanotpresent.txt"),
                            VisualUtilities.RB
                                    .getString("title.constellation.linkdatanotpresent.txt"),
                            JOptionPane.ERROR_MESSAGE);
                    if (cboxFilterValue.getSelectedIndex() != 0) {
                        cboxFilterValue.setSelectedIndex(0);
                    }
                }
            }
        }
    };

    public boolean isVariableFilterValueUnique() {
        return isVariableFilterValueUnique;
    }

}
