/*
 * Shows a scenario's constraints in an SWT table through a JFace TableViewer subclass with twelve
 * fixed columns. Each column's name, alignment, width, type and tooltip flag sits in parallel
 * arrays that the *_INDEX constants address. The constructor builds the table, attaches header
 * listeners, installs one comparator per column in a TableViewerSorter, sets content and label
 * providers over the scenario's constraint list and applies an initial sort. In-place editing is
 * limited to the Select checkbox and the sensitivity-analysis Yes/No combo. Clicking the Name cell
 * of a constraint that is not prepopulated opens an edit dialog on a copy. Every accepted change
 * marks the constraint dirty, refreshes the viewer and calls propertyChanged.
 */
package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.MOTableViewer;
import com.ralnoro.analytics.mo.common.table.TableHeaderResizeAdapter;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.labels.ConstraintComputationUtil;
import com.ralnoro.analytics.mo.ui.labels.ConstraintLimitOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintScopeNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintTypeNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureFilterRuleFormatter;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.Collator;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ConstraintsTableViewer extends MOTableViewer {
    /**
     * Header of column 0, which createTable gives zero width and makes non-resizable, so it never
     * shows.
     */
    public static final String DUMMY = "Dummy"; //$NON-NLS-1$
    /**
     * Used both as the header of the checkbox column and as the default blank text that the label
     * provider returns for cells with nothing to show.
     */
    public static final String SELECT = ""; //$NON-NLS-1$
    public static final String TYPE = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_TYPE_txt;
    public static final String PREPOULATED = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_PREPOPULATED_txt;
    public static final String NAME = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_NAME_txt;
    public static final String OPERATOR = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_OPERATOR_txt;
    public static final String LIMIT = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_LIMIT_txt;
    public static final String CONSTRAINT_SCOPE = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_CONSTRAINT_SCOPE_txt;
    public static final String COMPUTATION = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_COMPUTATION_txt;
    public static final String INCLUDE_IN_SENSITIVITY_ANALYSIS = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_INCLUDE_IN_SENSITIVITY_ANALYSIS_txt;
    public static final String COMMUNICATION_FILTER = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_COMM_FILTER_txt;
    public static final String CUSTOMER_FILTER = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_CUSTOMER_FILTER_txt;
    public static final String NO = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_NO_txt;
    public static final String YES = Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_YES_txt;

    public static final String CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_TITLE =
            Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_TITLE_txt;
    public static final String CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_MESSAGE =
            Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_MESSAGE_txt;
    public static final String SENSITIVITY_ANALYSIS_NOT_APPLIED =
            Messages.ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_SENSITIVITY_ANALYSIS_NOT_APPLIED_txt;


    /**
     * These two indices must match the positions of YES and NO in the labels array, because the
     * combo editor exchanges Integer positions rather than strings.
     */
    public static final int INCLUDE_IN_SENSITIVITY_ANALYSIS_YES_INDEX_IN_LABELS_ARRAY = 0;
    public static final int INCLUDE_IN_SENSITIVITY_ANALYSIS_NO_INDEX_IN_LABELS_ARRAY = 1;
    /**
     * Option list of the sensitivity-analysis combo editor. Position 0 is YES and position 1 is
     * NO.
     */
    public static final String[] INCLUDE_IN_SENSITIVITY_ANALYSIS_LABELS_ARRAY = { YES, NO };

    /**
     * Column order here must match the *_INDEX constants and every other per-column array. The
     * names also serve as the viewer's column properties, and the cell modifier maps a property
     * back to a column by matching header text.
     */
    public static String[] COLUMN_NAMES = new String[] { DUMMY, SELECT, TYPE, PREPOULATED, NAME, OPERATOR, LIMIT,
            CONSTRAINT_SCOPE, COMPUTATION, INCLUDE_IN_SENSITIVITY_ANALYSIS, COMMUNICATION_FILTER, CUSTOMER_FILTER };

    /**
     * Only the Limit column (index 6) is right-aligned, which suits its numeric values. All other
     * columns are left-aligned.
     */
    public static int[] COLUMN_ALIGNMENTS = new int[] { SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT,
            SWT.RIGHT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT };

    /**
     * Width given to the sensitivity-analysis column at creation and restored by
     * setPriorityOptimizationMode when the column is shown again.
     */
    public static int INCLUDE_IN_SENSITIVITY_ANALYSIS_COLUMN_WIDTH = 200;

    public static boolean[] COLUMN_TOOLTIPS = new boolean[] { false, false, false, false, false, false, false, false,
            true, false, true, true }; // Computation and both filter columns have tooltips

    /**
     * Column types for the editable table. The Name column is a conditional hyperlink, resolved by
     * the ConstraintNameHyperlinkResolver that createTableMetadata registers.
     */
    public static ColumnType[] COLUMN_TYPES = new ColumnType[] { ColumnType.TEXT, ColumnType.CHECKBOX, ColumnType.TEXT,
            ColumnType.TEXT, ColumnType.CONDITIONAL_HYPERLINK, ColumnType.TEXT, ColumnType.NUMBER, ColumnType.TEXT,
            ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };

    /**
     * Same as COLUMN_TYPES except that the Name column is plain TEXT, so a read-only table shows
     * no hyperlink there.
     */
    public static ColumnType[] READ_ONLY_COLUMN_TYPES = new ColumnType[] { ColumnType.TEXT, ColumnType.CHECKBOX,
        ColumnType.TEXT,
        ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.NUMBER, ColumnType.TEXT, ColumnType.TEXT,
        ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };

    /**
     * Column positions shared by the arrays above, the comparator list, the label provider switch
     * and the cell modifier.
     */
    public static final int DUMMY_INDEX = 0;
    public static final int SELECT_INDEX = 1;
    public static final int TYPE_INDEX = 2;
    public static final int PREPOPULATED_INDEX = 3;
    public static final int NAME_INDEX = 4;
    public static final int OPERATOR_INDEX = 5;
    public static final int LIMIT_INDEX = 6;
    public static final int CONSTRAINT_SCOPE_INDEX = 7;
    public static final int COMPUTATION_INDEX = 8;
    public static final int INCLUDE_IN_SENSITIVITY_ANALYSIS_INDEX = 9;
    public static final int COMMUNICATION_FILTER_INDEX = 10;
    public static final int CUSTOMER_FILTER_INDEX = 11;

    /**
     * Passed to CreateConstraintDialog when a constraint is edited. Changing it with the setter
     * affects only dialogs opened afterwards.
     */
    private boolean inputDataContainsHouseholds;
    /**
     * Read by the cell modifier and label provider to check whether the scenario creates a
     * sensitivity analysis, and passed to the edit dialog.
     */
    private Scenario scenario;
    /**
     * May be null. When present it supplies the initial sort column and direction and is handed to
     * every header selection adapter.
     */
    private TableViewerSortingPreference tableViewerSortingPreference;

    public ConstraintsTableViewer(final Composite parent, final Scenario scenario,
            final Listener tableSelectionListener, final boolean isReadOnly, final boolean inputDataContainsHouseholds,
            TableViewerSortingPreference tableViewerSortingPreference) {

        // The table is built by a static helper because the superclass constructor needs it before
        // any instance field can be set.
        super(ConstraintsTableViewer.createTable(parent, scenario), isReadOnly, tableSelectionListener);

        this.inputDataContainsHouseholds = inputDataContainsHouseholds;
        this.scenario = scenario;
        this.tableViewerSortingPreference = tableViewerSortingPreference;
        // Column properties are the header names. The cell modifier receives one of these strings
        // and resolves it to a column index.
        this.setColumnProperties(ConstraintsTableViewer.COLUMN_NAMES);
        setUseHashlookup(true);
        // Attaches a sort-on-click adapter and a resize adapter to every column created in
        // createTable.
        this.addTableHeaderListener();

        // Create the Comparators specific for the data in each table column.
        Comparator[] comparators = this.createComparators();
        // The sorter picks a comparator by column position, so createComparators must return them
        // in *_INDEX order.
        TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
        setSorter(sorter);

        // The content provider keeps a reference to the scenario's own entries list, so its add
        // and remove calls change the scenario's model directly.
        this.setContentProvider(new ConstraintTableContentProvider(scenario.getConstraintsModel().getEntries(), this));
        this.setLabelProvider(new TableLabelProvider());
        // The input is the same list, but the content provider ignores the input object and
        // returns its own model from getElements.
        this.setInput(scenario.getConstraintsModel().getEntries());

        // With no saved preference the table sorts ascending by Name. Otherwise the stored column
        // index and direction are used.
        int sortColumnIndex = tableViewerSortingPreference != null ? tableViewerSortingPreference.getSortingIndex() : ConstraintsTableViewer.NAME_INDEX;
        boolean ascendingSort = tableViewerSortingPreference != null ? tableViewerSortingPreference.isAscendingSort() : true;
        this.sort(sortColumnIndex, ascendingSort);

    }

    @Override
    protected Listener createTableRowItemPaintListener() {
        // The paint listener gets the same cached metadata that createTableMetadata returns, so
        // column types and tooltips apply to painting.
        return new ConstraintTableRowItemPaintListener(createTableMetadata());
    }

    @Override
    protected Listener createTableRowItemEraseListener() {
        return new ConstraintTableRowItemEraseListener();
    }

    /**
     * Name is the fallback sort column, matching the constructor's default when no preference
     * exists.
     */
    protected int getDefaultSortColumnIndex() {
        return ConstraintsTableViewer.NAME_INDEX;
    }

    @Override
    protected TableMetadata createTableMetadata() {
        // Metadata is built on the first call and cached in the inherited field. That first call
        // decides between the read-only and editable variants, and later calls return the cached
        // object.
        if (this.tableMetadata == null) {
            if (isReadOnly()) {
                // The read-only variant has no hyperlink resolver map, so the Name column renders
                // as plain text.
                this.tableMetadata = new TableMetadata(ConstraintsTableViewer.getColumnWidths(),
                        ConstraintsTableViewer.COLUMN_ALIGNMENTS,
                        ConstraintsTableViewer.READ_ONLY_COLUMN_TYPES,
                        ConstraintsTableViewer.COLUMN_TOOLTIPS);
            } else {
                // Create a conditional hyperlink resolver for the Name column.
                HashMap conditionalHyperlinkResolverMap = new HashMap();
                // The resolver map is keyed by the column index as an Integer. Here only Name (4)
                // gets a resolver.
                Integer constraintNameIndex = new Integer(ConstraintsTableViewer.NAME_INDEX);
                ConstraintNameHyperlinkResolver nameHyperlinkResolver =
                        new ConstraintNameHyperlinkResolver();
                conditionalHyperlinkResolverMap.put(constraintNameIndex, nameHyperlinkResolver);

                this.tableMetadata = new TableMetadata(ConstraintsTableViewer.getColumnWidths(),
                        ConstraintsTableViewer.COLUMN_ALIGNMENTS,
                        ConstraintsTableViewer.COLUMN_TYPES,
                        ConstraintsTableViewer.COLUMN_TOOLTIPS,
                        conditionalHyperlinkResolverMap);
            }
        }

        return this.tableMetadata;
    }

    @Override
    protected Listener createTableCellSelectionListener(final Table table) {
        return new TableCellSelectionListener(this, table);
    }

    @Override
    protected CellEditor[] createCellEditors() {
        // One editor per column, in column order. Most are text editors, but canModify still
        // blocks every column except Select and sensitivity analysis.
        CellEditor[] editors = new CellEditor[ConstraintsTableViewer.COLUMN_NAMES.length];

        for (int i = 0; i < ConstraintsTableViewer.COLUMN_NAMES.length; i++) {
            if (i == ConstraintsTableViewer.SELECT_INDEX) {
                // The checkbox editor works with the Boolean that getValue returns and hands a
                // Boolean back to modify.
                editors[i] = new CheckboxCellEditor(getTable(), SWT.CENTER);
            } else if (i == ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_INDEX) {
                // A ComboBox with two options: Yes and No
                editors[i] =
                        new ComboBoxCellEditor(getTable(),
                                ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_LABELS_ARRAY,
                                SWT.CENTER | SWT.READ_ONLY);
            } else {
                // Text editors are created for the remaining columns, but none of them can open
                // because canModify returns false for those properties.
                editors[i] = new TextCellEditor(getTable());
            }
        }

        // The array is ordered like COLUMN_NAMES, so an editor's position matches its column
        // property.
        return editors;
    }

    @Override
    protected ICellModifier createCellModifier() {
        // The modifier reads the outer scenario field, so after setScenario it checks the new
        // scenario's sensitivity-analysis setting.
        return new ConstraintTableCellModifier(this);
    }

    /**
     * Switches the table to another scenario's constraints. It installs a new content provider
     * over that scenario's list and resets the input; the outer scenario field is updated first so
     * labels and the modifier read the new one.
     */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
        this.setContentProvider(new ConstraintTableContentProvider(scenario.getConstraintsModel().getEntries(), this));
        this.setInput(scenario.getConstraintsModel().getEntries());
    }

    public void setInputDataContainsHouseholds(boolean inputDataContainsHouseholds) {
        this.inputDataContainsHouseholds = inputDataContainsHouseholds;
    }

    private static Table createTable(final Composite parent, final Scenario scenario) {
        // Multi-row selection with full-row highlighting and both scroll bars.
        Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION
                | SWT.BORDER);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        // Add columns to table.
        int[] columnWidths = ConstraintsTableViewer.getColumnWidths();

        // Creates one column per entry in COLUMN_NAMES, using the matching alignment and width.
        // The *_INDEX positions therefore equal actual table column positions.
        for (int i = 0; i < ConstraintsTableViewer.COLUMN_NAMES.length; i++) {
            TableColumn column =
                    new TableColumn(table, ConstraintsTableViewer.COLUMN_ALIGNMENTS[i]);
            column.setText(ConstraintsTableViewer.COLUMN_NAMES[i]);
            column.setWidth(columnWidths[i]);

            // The dummy column is not resizeable; the sensitivity analysis column is hidden for priority optimization.
            if (i == ConstraintsTableViewer.DUMMY_INDEX) {
                column.setResizable(false);
            } else if (i == ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_INDEX
                    && (Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization())) {
                // The sensitivity-analysis column is hidden by zero width when either the session
                // configuration or this scenario is in priority-optimization mode, and is locked
                // so the user cannot drag it open.
                column.setResizable(false);
                column.setWidth(0);
            }
        }

        return table;
    }

    private static int[] getColumnWidths() {
        // A new array is built on each call, in the same column order as COLUMN_NAMES. The Dummy
        // column is 0 wide, so it never takes space.
        int[] columnWidths = new int[] {
                0, // Dummy
                30, // Selected
                75, // Type
                90, // Prepopulated
                125, // Name
                75, // Operator
                125, // Limit
                125, // Constraint scope
                200, // Computation
                ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_COLUMN_WIDTH,
                200, // Communication filter
                200 // Customer filter
        };

        return columnWidths;
    }

    public void setPriorityOptimizationMode(boolean priorityOptimization) {
        // Shows or hides the sensitivity-analysis column after creation. The same hide rule as in
        // createTable applies, but the passed flag replaces the scenario's flag.
        TableColumn tableColumn = this.getTable().getColumn(ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_INDEX);

        // The column is shown only when neither flag is set. For example, a configuration value of
        // false with priorityOptimization true takes the else branch, giving width 0 and no
        // resize.
        if (!Session.getInstance().getConfiguration().isPriorityOptimization() && !priorityOptimization) {
            tableColumn.setResizable(true);
            tableColumn.setWidth(ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_COLUMN_WIDTH);
        } else {
            tableColumn.setResizable(false);
            tableColumn.setWidth(0);
        }
    }

    private void addTableHeaderListener() {
        Table table = this.getTable();

        // Each header gets its own column index for sorting, plus a resize adapter bound to this
        // viewer.
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumn(i);
            column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column, this.tableViewerSortingPreference));
            column.addControlListener(new TableHeaderResizeAdapter(this));
        }
    }

    private Comparator[] createComparators() {
        // Always returns 0, so asking the sorter to sort by the Dummy column leaves rows as equal.
        Comparator dummyComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                // Dummy is not sortable so it always sorts to zero.
                return 0;
            }
        };

        Comparator selectComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;

                // Compares the strings "false" and "true", so an ascending sort puts unselected
                // constraints before selected ones.
                return Boolean.toString(entry1.isSelected()).compareTo(Boolean.toString(entry2.isSelected()));
            }
        };

        Comparator typeComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;

                // Sorts by the displayed type name, so the order follows the label text and the
                // current locale's Collator rather than any internal ordering.
                String name1 = ConstraintTypeNames.getName(entry1.getType());
                String name2 = ConstraintTypeNames.getName(entry2.getType());
                return Collator.getInstance().compare(name1, name2);
            }
        };

        Comparator prepopulatedComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;

                // Same string trick as the Select comparator: an ascending sort puts
                // non-prepopulated constraints first.
                return String.valueOf(entry1.isPrepopulated()).compareTo(String.valueOf(entry2.isPrepopulated()));
            }
        };

        Comparator nameComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;

                // A locale-aware Collator orders names as the user reads them rather than by raw
                // character codes.
                return Collator.getInstance().compare(entry1.getName(), entry2.getName());
            }
        };

        Comparator operatorComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;
                // Sorts by the same operator label the table displays.
                String value1 = ConstraintLimitOperatorNames.getName(entry1.getOperator());
                String value2 = ConstraintLimitOperatorNames.getName(entry2.getOperator());

                return Collator.getInstance().compare(value1, value2);
            }
        };

        // Limits are stored as strings, so they are parsed to numbers before comparing. This way
        // "10" sorts after "9", unlike a plain string comparison.
        Comparator limitComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;
                Double value1 = null;
                Double value2 = null;

                try {
                    // A limit that fails to parse leaves its value null instead of aborting the
                    // sort.
                    value1 = NumberUtil.convertStringToDouble(entry1.getLimit());
                } catch (ParseException e) {
                }
                try {
                    value2 = NumberUtil.convertStringToDouble(entry2.getLimit());
                } catch (ParseException e) {
                }

                if (value1 == null || value2 == null) {
                    // Unparseable limits sort before numbers. For example, if entry1's limit fails
                    // and entry2's is "5", the result is -1; if both fail, it is 0; if only entry2
                    // fails, it is 1.
                    return value1 == null ? (value2 == null ? 0 : -1) : 1;
                }
                return value1.compareTo(value2);
            }
        };

        Comparator constraintScopeComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;

                // Sorts by the scope label shown in the Constraint scope column.
                String value1 = ConstraintScopeNames.getName(entry1.getConstraintScope());
                String value2 = ConstraintScopeNames.getName(entry2.getConstraintScope());

                return Collator.getInstance().compare(value1, value2);
            }
        };

        Comparator computationComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;
                // Uses the same computation text that the label provider shows, so the sort
                // matches what is on screen.
                String computation1 = ConstraintComputationUtil.getComputationAsString(entry1);
                String computation2 = ConstraintComputationUtil.getComputationAsString(entry2);

                return Collator.getInstance().compare(computation1, computation2);
            }
        };

        Comparator includeInSensitivityAnalysisComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;

                // Boolean text comparison again, so constraints not in the analysis come first
                // when ascending. The order is the same whether or not the scenario creates a
                // sensitivity analysis.
                return Boolean.toString(entry1.isIncludeInSensitivityAnalysis()).compareTo(
                        Boolean.toString(entry2.isIncludeInSensitivityAnalysis()));
            }
        };

        Comparator communicationFilterComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;
                // Prepopulated constraints sort by their stored filter string; the rest sort by a
                // horizontal expression built from the filter rules, as the label provider does.
                String communicationFilter1 = entry1.isPrepopulated() ? entry1.getCommunicationFilterString() :
                    MeasureFilterRuleFormatter.createHorizontalExpression(entry1.getCommunicationFilter().getRules());
                String communicationFilter2 = entry2.isPrepopulated() ? entry2.getCommunicationFilterString() :
                    MeasureFilterRuleFormatter.createHorizontalExpression(entry2.getCommunicationFilter().getRules());

                return Collator.getInstance().compare(communicationFilter1, communicationFilter2);
            }
        };

        Comparator customerFilterComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Constraint entry1 = (Constraint) o1;
                Constraint entry2 = (Constraint) o2;
                // Same key construction as the communication filter comparator, applied to the
                // customer filter.
                String customerFilter1 = entry1.isPrepopulated() ? entry1.getCustomerFilterString() :
                    MeasureFilterRuleFormatter.createHorizontalExpression(entry1.getCustomerFilter().getRules());
                String customerFilter2 = entry2.isPrepopulated() ? entry2.getCustomerFilterString() :
                    MeasureFilterRuleFormatter.createHorizontalExpression(entry2.getCustomerFilter().getRules());

                return Collator.getInstance().compare(customerFilter1, customerFilter2);
            }
        };

        // The insertion order must follow the *_INDEX constants exactly, because the sorter looks
        // up a comparator by column position.
        ArrayList<Comparator> comparators = new ArrayList<Comparator>();
        comparators.add(dummyComparator);
        comparators.add(selectComparator);
        comparators.add(typeComparator);
        comparators.add(prepopulatedComparator);
        comparators.add(nameComparator);
        comparators.add(operatorComparator);
        comparators.add(limitComparator);
        comparators.add(constraintScopeComparator);
        comparators.add(computationComparator);
        comparators.add(includeInSensitivityAnalysisComparator);
        comparators.add(communicationFilterComparator);
        comparators.add(customerFilterComparator);
        return comparators.toArray(new Comparator[comparators.size()]);
    }

    /**
     * Allows in-place edits only for the Select checkbox and the sensitivity-analysis combo, and
     * writes accepted values back to the Constraint.
     */
    class ConstraintTableCellModifier implements ICellModifier {
        private TableViewer tableViewer;

        public ConstraintTableCellModifier(final TableViewer tableViewer) {
            this.tableViewer = tableViewer;
        }

        /**
         * Returns true for Select every time. For the sensitivity-analysis column it returns true
         * only when the scenario creates a sensitivity analysis and the constraint qualifies.
         * Every other column returns false.
         */
        public boolean canModify(final Object element, final String property) {
            boolean canModify = false;
            if (this.getColumnIndex(property) == ConstraintsTableViewer.SELECT_INDEX) {
                canModify = true;
            } else if (this.getColumnIndex(property) == ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_INDEX) {
                Constraint entry = (Constraint) element;
                // When the scenario creates no sensitivity analysis, editing is refused without a
                // message; the cell then shows the not-applied label.
                if (!scenario.getOptimizationParameters().isCreateSensitivityAnalysis()) {
                    canModify = false;
                } else if (entry.getComputationType().isAverage() || entry.getComputationType().isRatio() ||
                        entry.getConstraintScope().isCustomer() || entry.getConstraintScope().isHousehold() ||
                        entry.getType().isReportOnly()) {
                    // Average or ratio computations, customer or household scope, and report-only
                    // types cannot take part. An information dialog explains this, and canModify
                    // stays false.
                    String title = ConstraintsTableViewer.CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_TITLE;
                    String message =
                            ConstraintsTableViewer.CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_MESSAGE;
                    MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
                } else {
                    canModify = true;
                }
            }
            return canModify;
        }

        /**
         * Gives the editor its starting value: a Boolean for the checkbox, or the Integer position
         * of YES or NO for the combo. Other columns get null, which is never used because
         * canModify refuses them.
         */
        public Object getValue(final Object element, final String property) {
            Object value = null;

            if (this.getColumnIndex(property) == ConstraintsTableViewer.SELECT_INDEX) {
                Constraint entry = (Constraint) element;
                value = new Boolean(entry.isSelected());
            } else if (this.getColumnIndex(property) == ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_INDEX) {
                Constraint entry = (Constraint) element;
                if (entry.isIncludeInSensitivityAnalysis()) {
                    // Position 0 in the labels array selects YES in the combo.
                    value = new Integer(ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_YES_INDEX_IN_LABELS_ARRAY);
                } else {
                    value = new Integer(ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_NO_INDEX_IN_LABELS_ARRAY);
                }
            }
            return value;
        }

        public void modify(final Object element, final String property, final Object value) {
            // JFace passes the TableItem here rather than the model element, so the Constraint is
            // taken from the item's data. The instanceof check skips calls that carry something
            // else.
            if (this.getColumnIndex(property) == ConstraintsTableViewer.SELECT_INDEX && element instanceof Item) {
                TableItem tableItem = (TableItem) element;
                Constraint entry = (Constraint) tableItem.getData();
                boolean selected = ((Boolean) value).booleanValue();
                entry.setSelected(selected);
                // Marking the constraint dirty lets later code detect that it changed since it was
                // loaded.
                entry.setDirty(true);
                // Update the table to reflect a change in an item's check box.
                this.tableViewer.refresh(entry);
                // Notifies the outer viewer that the model changed after the cell has been
                // redrawn.
                ConstraintsTableViewer.this.propertyChanged();
            } else if (this.getColumnIndex(property) == ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_INDEX &&
                    element instanceof Item) {
                TableItem tableItem = (TableItem) element;
                Constraint entry = (Constraint) tableItem.getData();
                // The combo hands back the chosen position. For example, 0 maps to true (YES) and
                // 1 maps to false (NO).
                Integer index = (Integer) value;
                boolean includeInSensitivityAnalysis =
                        index.intValue() == ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_YES_INDEX_IN_LABELS_ARRAY;
                entry.setIncludeInSensitivityAnalysis(includeInSensitivityAnalysis);
                entry.setDirty(true);
                // Update the table to reflect the changed selection.
                this.tableViewer.refresh(entry);
                ConstraintsTableViewer.this.propertyChanged();
            }
        }

        /**
         * Linear search over header texts; returns the first match, or -1 when no header equals
         * the property. canModify, getValue and modify each call it once or twice per invocation.
         */
        private int getColumnIndex(final String columnName) {
            // Finds the column index by matching each column's text against the property name.
            int columnIndex = -1;
            for (int i = 0; i < this.tableViewer.getTable().getColumns().length; i++) {
                TableColumn column = this.tableViewer.getTable().getColumn(i);
                if (column.getText().equals(columnName)) {
                    columnIndex = i;
                    break;
                }
            }

            return columnIndex;
        }
    }

    /**
     * Serves the scenario's constraint list to the viewer and offers add and remove operations
     * that change that list in place.
     */
    class ConstraintTableContentProvider implements IStructuredContentProvider {
        private ArrayList model;
        private TableViewer tableViewer;

        public ConstraintTableContentProvider(final ArrayList model, final TableViewer tableViewer) {
            this.model = model;
            this.tableViewer = tableViewer;
        }

        /**
         * Appends to the shared list, refreshes every row so the new constraint is sorted in, then
         * reports the change.
         */
        public void add(final Constraint constraint) {
            this.model.add(constraint);
            this.tableViewer.refresh();
            ConstraintsTableViewer.this.propertyChanged();
        }

        /**
         * Removes by equality from the shared list. If the constraint is not in the list, the list
         * is unchanged but the refresh and change notice still happen.
         */
        public void remove(final Constraint constraint) {
            this.model.remove(constraint);
            this.tableViewer.refresh();
            ConstraintsTableViewer.this.propertyChanged();
        }

        public Object[] getElements(final Object inputElement) {
            // Returns a snapshot array of the current list, whatever input object the viewer
            // passes.
            return this.model.toArray();
        }

        public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
        }

        public void dispose() {
        }
    }

    /**
     * Turns each Constraint into the image and text for each column, using the same label helpers
     * as the comparators.
     */
    class TableLabelProvider implements ITableLabelProvider {
        private ArrayList listeners = new ArrayList();

        public TableLabelProvider() {
        }

        public Image getColumnImage(final Object element, final int columnIndex) {
            Image image = null;

            // Only the Select column has an image: a checkbox picture chosen by the read-only
            // state and the selected flag.
            if (columnIndex == ConstraintsTableViewer.SELECT_INDEX) {
                Constraint entry = (Constraint) element;
                image =
                        ConstraintsTableViewer.this.getCheckboxImage(ConstraintsTableViewer.this.isReadOnly(),
                                entry.isSelected());
            }

            return image;
        }

        public String getColumnText(final Object element, final int columnIndex) {
            // Every column starts as the blank SELECT text, so Dummy and Select, and any index not
            // in the switch, show nothing.
            String text = ConstraintsTableViewer.SELECT; // Default to empty string.

            Constraint entry = (Constraint) element;
            switch (columnIndex) {
            case ConstraintsTableViewer.DUMMY_INDEX:
                // NO-OP
                break;
            case ConstraintsTableViewer.SELECT_INDEX:
                // Selected is a checkbox column and we rely on the default entry setting to handle that
                break;
            case ConstraintsTableViewer.TYPE_INDEX:
                text = ConstraintTypeNames.getName(entry.getType());
                break;
            case ConstraintsTableViewer.PREPOPULATED_INDEX:
                // Prepopulated is shown as the localized YES or NO text.
                text = entry.isPrepopulated() ? ConstraintsTableViewer.YES : ConstraintsTableViewer.NO;
                break;
            case ConstraintsTableViewer.NAME_INDEX:
                text = entry.getName();
                break;
            case ConstraintsTableViewer.OPERATOR_INDEX:
                text = ConstraintLimitOperatorNames.getName(entry.getOperator());
                break;
            case ConstraintsTableViewer.LIMIT_INDEX:
                // The limit text is formatted per row and may show currency, as decided in
                // getLimit.
                text = this.getLimit(entry);
                break;
            case ConstraintsTableViewer.CONSTRAINT_SCOPE_INDEX:
                text = ConstraintScopeNames.getName(entry.getConstraintScope());
                break;
            case ConstraintsTableViewer.COMPUTATION_INDEX:
                text = ConstraintComputationUtil.getComputationAsString(entry);
                break;
            case ConstraintsTableViewer.INCLUDE_IN_SENSITIVITY_ANALYSIS_INDEX:
                text = this.getIncludeInSensitivityAnalysisLabel(entry);
                break;
            case ConstraintsTableViewer.COMMUNICATION_FILTER_INDEX:
                text = this.getCommunicationFilter(entry);
                break;
            case ConstraintsTableViewer.CUSTOMER_FILTER_INDEX:
                text = this.getCustomerFilter(entry);
                break;
            }

            return text;
        }

        /**
         * Formats the limit string either as currency or as a number that keeps all decimal
         * places, depending on DisplayConstraintLimitCurrencyResolver.
         */
        private String getLimit(Constraint entry) {
            String limit = ConstraintsTableViewer.SELECT;
            try {
                boolean displayCurrency =
                    DisplayConstraintLimitCurrencyResolver.displayLimitCurrency(entry);

                if (displayCurrency) {
                    limit =
                            NumberUtil.convertStringDoubleToStringCurrency(entry.getLimit(), true);
                } else {
                    boolean keepAllDecimalPlaces = true;
                    limit =
                        NumberUtil.convertStringToFormattedDoubleString(entry.getLimit(),
                                keepAllDecimalPlaces);
                }
            } catch (Exception e) {
                // Display an error message with the exception message.
                String errorMessage =
                        MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                                e.getMessage());
                MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt,
                        errorMessage);
            }

            return limit;
        }

        /**
         * Shows the not-applied label whenever the scenario creates no sensitivity analysis,
         * whatever the constraint's own flag. Otherwise it shows YES or NO.
         */
        private String getIncludeInSensitivityAnalysisLabel(Constraint entry) {
            String label = ConstraintsTableViewer.SELECT;
            boolean createSensitivityAnalysis =
                    ConstraintsTableViewer.this.scenario.getOptimizationParameters().isCreateSensitivityAnalysis();
            if (!createSensitivityAnalysis) {
                label = ConstraintsTableViewer.SENSITIVITY_ANALYSIS_NOT_APPLIED;
            } else {
                label = entry.isIncludeInSensitivityAnalysis() ? ConstraintsTableViewer.YES : ConstraintsTableViewer.NO;
            }
            return label;
        }

        /**
         * Blank unless the customer filter is applied. Prepopulated constraints show their stored
         * string; others show an expression built from the filter rules.
         */
        private String getCustomerFilter(Constraint entry) {
            String value = ConstraintsTableViewer.SELECT;
            if (entry.isApplyCustomerFilter()) {
                if (entry.isPrepopulated()) {
                    value = entry.getCustomerFilterString();
                } else {
                    value =
                            MeasureFilterRuleFormatter.createHorizontalExpression(entry.getCustomerFilter().getRules());
                }
            }
            return value;
        }

        /**
         * Same pattern as the customer filter: blank when the filter is not applied, the stored
         * string for prepopulated constraints, otherwise an expression built from the rules.
         */
        private String getCommunicationFilter(Constraint entry){
            String value = ConstraintsTableViewer.SELECT;
            if (entry.isApplyCommunicationFilter()) {
                if (entry.isPrepopulated()) {
                    value = entry.getCommunicationFilterString();
                } else {
                    value =
                            MeasureFilterRuleFormatter.createHorizontalExpression(entry.getCommunicationFilter().getRules());
                }
            }
            return value;
        }

        /**
         * Returning false means property-based updates never redraw labels. That is why this
         * class's code calls refresh instead.
         */
        public boolean isLabelProperty(final Object element, final String property) {
            return false;
        }

        /**
         * Listeners are kept in a plain list; this class's code never fires them.
         */
        public void addListener(final ILabelProviderListener listener) {
            this.listeners.add(listener);
        }

        public void removeListener(final ILabelProviderListener listener) {
            this.listeners.remove(listener);
        }

        public void dispose() {
        }
    }

    /**
     * The table cell selection listener. It does not cover cell editing, but only selection clicking!
     */
    class TableCellSelectionListener implements Listener {

        /**
         * The table viewer.
         */
        private TableViewer tableViewer;

        /**
         * The table.
         */
        private Table table;

        /**
         * Creates the cell selection listener.
         *
         * @param tableViewer
         *            The table viewer
         * @param table
         *            The table
         */
        public TableCellSelectionListener(final TableViewer tableViewer, final Table table) {
            this.tableViewer = tableViewer;
            this.table = table;
        }

        /*
         * (non-Javadoc)
         *
         * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
         */
        public void handleEvent(final Event event) {
            // Hit-tests the mouse position. getItem returns null when the click lands outside any
            // row, and the method returns then.
            Point pt = new Point(event.x, event.y);
            TableItem tableItem = this.table.getItem(pt);
            if (tableItem == null) {
                return;
            }

            // Checks every column's bounds in the clicked row; only a hit in the Name column leads
            // to any action.
            for (int i = 0; i < this.table.getColumnCount(); i++) {
                Rectangle rect = tableItem.getBounds(i);
                if (rect.contains(pt)) {
                    if (i == ConstraintsTableViewer.NAME_INDEX) {

                        // Prepopulated constraints cannot be edited.
                        Constraint constraint = (Constraint) tableItem.getData();

                        if (!constraint.isPrepopulated()) {
                            // The dialog edits a copy, so a cancel leaves the table's constraint
                            // untouched.
                            Constraint copy = (Constraint) constraint.copy();
                            CreateConstraintDialog dialog = new CreateConstraintDialog(
                                    ConstraintsTableViewer.this.getTable().getShell(),
                                    ConstraintsTableViewer.this.inputDataContainsHouseholds,
                                    ConstraintsTableViewer.this.scenario,
                                    ScenarioElementOperationType.EDIT, copy);

                            // On OK each edited field is copied back onto the original object, so
                            // it stays the same instance in the list. Any new editable Constraint
                            // field must also be copied here, or the dialog's change to it is
                            // lost.
                            if (dialog.open() == Window.OK) {
                                constraint.setType(copy.getType());
                                constraint.setName(copy.getName());
                                constraint.setOperator(copy.getOperator());
                                constraint.setLimit(copy.getLimit());
                                constraint.setConstraintScope(copy.getConstraintScope());
                                constraint.setComputationType(copy.getComputationType());
                                constraint.setIncludeInSensitivityAnalysis(copy.isIncludeInSensitivityAnalysis());
                                constraint.setMeasure1(copy.getMeasure1());
                                constraint.setMeasure2(copy.getMeasure2());
                                constraint.setApplyCustomerFilter(copy.isApplyCustomerFilter());
                                constraint.setApplyCommunicationFilter(copy.isApplyCommunicationFilter());
                                constraint.setCustomerFilter(copy.getCustomerFilter());
                                constraint.setCommunicationFilter(copy.getCommunicationFilter());
                                // Dirty is set after the copy-back so the change is recorded even
                                // when the dialog returns identical values.
                                constraint.setDirty(true);

                                // A full refresh redraws every row and re-sorts, since a new name,
                                // limit or type can move the constraint's position.
                                this.tableViewer.refresh();
                                ConstraintsTableViewer.this.propertyChanged();
                            }
                        }
                    }
                }
            }
        }
    }


}
