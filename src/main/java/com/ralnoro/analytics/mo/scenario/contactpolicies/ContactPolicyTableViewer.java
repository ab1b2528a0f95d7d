/*
 * Shows a scenario's contact policies in a JFace table viewer with thirteen columns. The static
 * table factory builds the columns. The constructor adds header listeners for sorting and
 * resizing, one comparator per column, a content provider over the scenario's policy list and a
 * label provider. It then sorts by the saved preference, or by name ascending. In place, only the
 * select checkbox column can be edited; clicking the name of a policy that is not pre-populated
 * opens an edit dialog on a copy. A column's position is shared by the parallel arrays and the
 * index constants, so they must change together, and each edit, add or remove ends with a call to
 * propertyChanged.
 */
package com.ralnoro.analytics.mo.scenario.contactpolicies;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.MOTableViewer;
import com.ralnoro.analytics.mo.common.table.TableHeaderResizeAdapter;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.labels.ConstraintLimitOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ContactPolicyTargetNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureFilterRuleFormatter;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.Collator;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Its inner classes are non-static, so they can reach the viewer's scenario, read-only flag,
 * checkbox images and propertyChanged.
 */
public class ContactPolicyTableViewer extends MOTableViewer {
	public static final String DUMMY = "DUMMY"; //$NON-NLS-1$
	public static final String SELECT = ""; //$NON-NLS-1$
	public static final String PREPOULATED = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_PREPOPULATED_txt;
	public static final String NAME = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_NAME_txt;
	public static final String OPERATOR = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_OPERATOR_txt;
	public static final String LIMIT = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_LIMIT_txt;
	public static final String TARGET = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_TARGET_txt;
	public static final String TIME_BASED_POLICY = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_TIMEBASED_txt;
	public static final String START_PERIOD = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_START_PERIOD_txt;
	public static final String END_PERIOD = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_END_PERIOD_txt;
	public static final String ROLLING_LENGTH = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_ROLLING_LENGTH_txt;
	public static final String COMMUNICATION_FILTER = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_COMM_FILTER_txt;
	public static final String CUSTOMER_FILTER = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_CUST_FILTER_txt;
	public static final String NO = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_NO_txt;
	public static final String YES = Messages.ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_YES_txt;
	
	/**
	 * Defines column order and header text. The same strings become the viewer's column
	 * properties, and the cell modifier finds a column by matching header text against them.
	 */
	public static String[] COLUMN_NAMES = {DUMMY, SELECT, PREPOULATED, NAME, OPERATOR, LIMIT, TARGET, TIME_BASED_POLICY, START_PERIOD, END_PERIOD, ROLLING_LENGTH, 
		                                   COMMUNICATION_FILTER, CUSTOMER_FILTER};
	/**
	 * Parallel to COLUMN_NAMES. The numeric LIMIT and ROLLING_LENGTH columns are right aligned;
	 * all others are left aligned.
	 */
	public static int[] COLUMN_ALIGNMENTS = {SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.RIGHT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.RIGHT, 
											 SWT.LEFT, SWT.LEFT};
	/**
	 * Used both when the table is built and when setPriorityOptimizationMode shows the TARGET
	 * column again.
	 */
	public static int TARGET_COLUMN_WIDTH = 100;
	/**
	 * Only the two filter columns at the end ask for tooltips, since their formatted rule text can
	 * be wider than the 200 pixel column.
	 */
	public static boolean[] COLUMN_TOOLTIPS = {false, false, false, false, false, false, false, false, false, false, false, true, true};
	/**
	 * Used for editable tables. NAME is a conditional hyperlink, resolved per row by the resolver
	 * that createTableMetadata registers for NAME_INDEX.
	 */
	public static ColumnType[] COLUMN_TYPES = {
		                                       ColumnType.TEXT,                  // DUMMY 
		                                       ColumnType.CHECKBOX,              // SELECT
			                                   ColumnType.TEXT,                  // PREPOPULATED
		                                       ColumnType.CONDITIONAL_HYPERLINK, // NAME
		                                       ColumnType.TEXT,                  // OPERATOR
		                                       ColumnType.NUMBER,                // LIMIT
		                                       ColumnType.TEXT,                  // TARGET
		                                       ColumnType.TEXT,                  // TIME-BASED POLICY
		                                       ColumnType.TEXT,                  // START_PERIOD
		                                       ColumnType.TEXT,                  // END_PERIOD
		                                       ColumnType.NUMBER,                // ROLLING LENGTH
		                                       ColumnType.TEXT,                  // COMMUNICATION FILTER NAME
			                                   ColumnType.TEXT                   // CUSTOMER FILTER NAME
		                                      };
	/**
	 * Same as COLUMN_TYPES except that NAME is plain TEXT, so a read-only table shows no hyperlink
	 * on names.
	 */
	public static ColumnType[] READ_ONLY_COLUMN_TYPES = {
        ColumnType.TEXT, ColumnType.CHECKBOX, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.NUMBER, ColumnType.TEXT, ColumnType.TEXT, 
        ColumnType.TEXT, ColumnType.TEXT, ColumnType.NUMBER, ColumnType.TEXT, ColumnType.TEXT };
	
	/**
	 * These positions must match the order of COLUMN_NAMES, COLUMN_ALIGNMENTS, COLUMN_TYPES, the
	 * widths array and the comparator list.
	 */
	public static final int DUMMY_INDEX = 0;
	public static final int SELECT_INDEX = 1;
	public static final int PREPOPULATED_INDEX = 2;
	public static final int NAME_INDEX = 3;
	public static final int OPERATOR_INDEX = 4;
	public static final int LIMIT_INDEX = 5;
	public static final int TARGET_INDEX = 6;
	public static final int TIME_BASED_POLICY_INDEX = 7;
	public static final int START_PERIOD_INDEX = 8;
	public static final int END_PERIOD_INDEX = 9;
	public static final int ROLLING_LENGTH_INDEX = 10;
	public static final int COMMUNICATION_FILTER_INDEX = 11;
	public static final int CUSTOMER_FILTER_INDEX = 12;
	
	/**
	 * Replaced by setScenario. It is also handed to the edit dialog opened from the name column.
	 */
	private Scenario scenario;
	/**
	 * May be null. The constructor then falls back to sorting by name ascending.
	 */
	private TableViewerSortingPreference tableViewerSortingPreference;


	/**
	 * The table is built before super runs. Sorter, providers and input are set before the final
	 * sort, so rows already exist when the saved order is applied.
	 */
	public ContactPolicyTableViewer(Composite parent, Scenario scenario, Listener tableSelectionListener, boolean isReadOnly, TableViewerSortingPreference tableViewerSortingPreference) {
		super(createTable(parent, scenario), isReadOnly, tableSelectionListener); 
		
		this.scenario = scenario;
		this.tableViewerSortingPreference = tableViewerSortingPreference;
		
		// Makes each column's property equal its header text, which
		// TableCellModifier.getColumnIndex relies on.
		this.setColumnProperties(ContactPolicyTableViewer.COLUMN_NAMES);
		// Lets the viewer map each policy to its table item by hash, so refresh(entry) after a
		// checkbox edit finds the right row.
		this.setUseHashlookup(true);
		
		// Add sort listener
		addTableHeaderListener();
		
		// The sorter picks comparators by column index, so the array order must follow the index
		// constants.
		Comparator[] comparators = this.createComparators();
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		this.setSorter(sorter);
		
		// The content provider and the input are the same list from the scenario, so adding to or
		// removing from the provider changes the scenario's model directly.
		this.setContentProvider(new ContactPolicyTableContentProvider(scenario.getContactPoliciesModel().getEntries(), this));
		this.setLabelProvider(new TableLabelProvider());
		this.setInput(scenario.getContactPoliciesModel().getEntries());
		
		// Finally, sort table based on previous sorting settings
		int sortColumnIndex = tableViewerSortingPreference != null ? tableViewerSortingPreference.getSortingIndex() : ContactPolicyTableViewer.NAME_INDEX;
		boolean ascendingSort = tableViewerSortingPreference != null ? tableViewerSortingPreference.isAscendingSort() : true;
		// With no preference, this sorts by NAME_INDEX (3) ascending.
		this.sort(sortColumnIndex, ascendingSort);

	}

	@Override
	protected TableMetadata createTableMetadata() {
		// Built once and cached in the inherited field, so changing the read-only flag later does
		// not rebuild it.
		if (tableMetadata == null) {
			if (this.isReadOnly()) {
				tableMetadata = new TableMetadata(ContactPolicyTableViewer.getColumnWidths(), ContactPolicyTableViewer.COLUMN_ALIGNMENTS, 
						                          ContactPolicyTableViewer.READ_ONLY_COLUMN_TYPES, ContactPolicyTableViewer.COLUMN_TOOLTIPS
						                         );
			}
			else {
 		     	// Keys are boxed column indexes. Only NAME_INDEX gets a resolver, matching the
 		     	// single CONDITIONAL_HYPERLINK entry in COLUMN_TYPES.
 		     	HashMap conditionalHyperlinkResolverMap = new HashMap();
		    	Integer contactPolicyNameIndex = new Integer(ContactPolicyTableViewer.NAME_INDEX);
		    	ContactPolicyNameHyperlinkResolver nameHyperlinkResolver = new ContactPolicyNameHyperlinkResolver();
		    	conditionalHyperlinkResolverMap.put(contactPolicyNameIndex, nameHyperlinkResolver);
		    	
		    	tableMetadata = new TableMetadata(ContactPolicyTableViewer.getColumnWidths(), ContactPolicyTableViewer.COLUMN_ALIGNMENTS, 
                        ContactPolicyTableViewer.COLUMN_TYPES, ContactPolicyTableViewer.COLUMN_TOOLTIPS,
                        conditionalHyperlinkResolverMap
                       );
			}
		}
				
		return tableMetadata;
	}
	
	/**
	 * The returned listener opens the edit dialog when a name cell is clicked.
	 */
	protected Listener createTableCellSelectionListener(Table table) {
		return new TableCellSelectionListener(this, table);
	}
	
	/**
	 * One editor per column, in column order, because the viewer looks editors up by column index.
	 */
	protected CellEditor[] createCellEditors() {
		CellEditor[] editors = new CellEditor[ContactPolicyTableViewer.COLUMN_NAMES.length];
		for (int i = 0; i < ContactPolicyTableViewer.COLUMN_NAMES.length; i++) {
			// The select column gets a checkbox editor, which matches the Boolean that
			// TableCellModifier.getValue returns for it.
			if (i == ContactPolicyTableViewer.SELECT_INDEX) {
				editors[i] = new CheckboxCellEditor(this.getTable(), 16777232);
			}
			else {
				editors[i] = new TextCellEditor(this.getTable());
			}
		}
		
		return editors;
	}
	
	/**
	 * The modifier lets only the SELECT column change, so the text editors made for the other
	 * columns are never opened.
	 */
	protected ICellModifier createCellModifier() {
		return new ContactPolicyTableViewer.TableCellModifier(this);
	}
	
	/**
	 * Static because it is called in the super(...) argument, before this instance exists, so it
	 * can read only static state and its parameters.
	 */
	private static Table createTable(Composite parent, Scenario scenario) {
		int columnWidths[] = ContactPolicyTableViewer.getColumnWidths();
		
		// MULTI allows several rows to be selected at once, and FULL_SELECTION highlights whole
		// rows.
		Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
				
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		for (int i = 0; i < ContactPolicyTableViewer.COLUMN_NAMES.length; i++) {	 
			TableColumn tableColumn = new TableColumn(table, ContactPolicyTableViewer.COLUMN_ALIGNMENTS[i]); 
			tableColumn.setText(ContactPolicyTableViewer.COLUMN_NAMES[i]);
			tableColumn.setWidth(columnWidths[i]);
			
			// Make TARGET column resizable only if priority optimization is NOT applied. 
			if (i == 0) {
				// Column 0 has width 0 from getColumnWidths. Making it fixed stops the user from
				// dragging it open.
				tableColumn.setResizable(false);
			}
			else if (i == ContactPolicyTableViewer.TARGET_INDEX) {
				// The TARGET column is hidden, width 0 and fixed, if priority optimization is on
				// either for the session configuration or for this scenario.
				if (Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization()) {
					tableColumn.setResizable(false);
					tableColumn.setWidth(0);
				}
			}
		} 
				
		return table;	   
	}
	
	/**
	 * Returns a new array on each call, so callers may change it. The widths line up with
	 * COLUMN_NAMES; the leading 0 hides the DUMMY column.
	 */
	private static int[] getColumnWidths() {	
		int[] columnWidths = {0, 30, 90, 125, 75, 75, TARGET_COLUMN_WIDTH, 100, 100, 100, 100, 200, 200};
		return columnWidths;
	}

	/**
	 * The session setting takes precedence: if the configuration has priority optimization on, the
	 * column stays hidden even when the argument is false.
	 */
	public void setPriorityOptimizationMode(boolean priorityOptimization) {
		TableColumn tableColumn = getTable().getColumn(TARGET_INDEX);

		// Make TARGET column resizable only if priority optimization is NOT applied. 
		if (Session.getInstance().getConfiguration().isPriorityOptimization() || priorityOptimization) {
			// Width 0 hides the column; making it fixed stops the user from dragging it back open.
			tableColumn.setWidth(0);
			tableColumn.setResizable(false);
		}
		else {
			// Showing the column again restores the default width and lets the user resize it.
			tableColumn.setWidth(TARGET_COLUMN_WIDTH);
			tableColumn.setResizable(true);
		}
	}
	
	/**
	 * Runs on every column, including the hidden DUMMY one, so header index i matches the
	 * comparator index.
	 */
	private void addTableHeaderListener() {
		Table table = this.getTable();
		for (int i = 0; i < table.getColumnCount(); i++) {
		  TableColumn column = table.getColumn(i);
		  // The selection adapter receives the column index and the sorting preference, so a
		  // header click can sort and record the choice.
		  column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column, this.tableViewerSortingPreference));
		  column.addControlListener(new TableHeaderResizeAdapter(this));
		}
	}
	
	/**
	 * Returns thirteen comparators in column order. Each one except the DUMMY comparator casts
	 * both arguments to ContactPolicy.
	 */
	private Comparator[] createComparators() {
		// Returns 0 for every pair, so sorting on the hidden column leaves all rows equal.
		Comparator dummyComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				return 0;
			}
		};

		Comparator selectComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;

				// Compares the strings "false" and "true", so unselected rows come before selected
				// ones in ascending order.
				return String.valueOf(entry1.isSelected()).compareTo(String.valueOf(entry2.isSelected()));
			}
		};

		Comparator prepopulatedComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;

				return String.valueOf(entry1.isPrepopulated()).compareTo(String.valueOf(entry2.isPrepopulated()));
			}
		};

		Comparator nameComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;
								
				// Collator gives locale-aware order for the default locale, which plain
				// String.compareTo does not.
				return Collator.getInstance().compare(entry1.getName(), entry2.getName());
			}
		};
		
		Comparator operatorComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;
				
				// Get the operator as displayed
				String value1 = ConstraintLimitOperatorNames.getName(entry1.getOperator());
				// Sorts by the operator text the user sees, not by its stored value, so the order
				// matches the displayed column.
				String value2 = ConstraintLimitOperatorNames.getName(entry2.getOperator());
								
				return Collator.getInstance().compare(value1, value2);
			}
		};

		Comparator limitComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;

				// Delegates to the limit object's own compareTo.
				return entry1.getLimit().compareTo(entry2.getLimit());
			}
		};

		Comparator targetComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;
				
				// Get the target type as displayed
				String target1 = ContactPolicyTargetNames.getName(entry1.getTargetType());
				// Sorts by the displayed target name, as the label provider shows it.
				String target2 = ContactPolicyTargetNames.getName(entry2.getTargetType());
								
				return Collator.getInstance().compare(target1, target2);
			}
		};
		
		Comparator timeBasedComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;

				// Same string trick as selection: non-time-based policies sort first in ascending
				// order.
				return String.valueOf(entry1.isTimeBasedPolicy()).compareTo(String.valueOf(entry2.isTimeBasedPolicy()));
			}
		};

		Comparator startPeriodComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;

				// Policies that are not time-based get the lowest value, so they sort before every
				// real start period in ascending order.
				Integer startOrder1 = Integer.MIN_VALUE;
				if (entry1.isTimeBasedPolicy()) {
					// The earliest-period marker is moved one step before its order. For example,
					// an earliest period with order 1 becomes 0, so it sorts ahead of a regular
					// period with order 1.
					startOrder1 = new Integer(entry1.getStartPeriod().isEarliestTimePeriod() ? entry1.getStartPeriod().getOrder() - 1 : entry1.getStartPeriod().getOrder());
				}

				Integer startOrder2 = Integer.MIN_VALUE;
				if (entry2.isTimeBasedPolicy()) {
					startOrder2 = new Integer(entry2.getStartPeriod().isEarliestTimePeriod() ? entry2.getStartPeriod().getOrder() - 1 : entry2.getStartPeriod().getOrder());
				}

				return startOrder1.compareTo(startOrder2);
			}
		};

		Comparator endPeriodComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;

				Integer endOrder1 = Integer.MIN_VALUE;
				if (entry1.isTimeBasedPolicy()) {
					// Mirror of the start rule: the last-period marker becomes order + 1, so it
					// sorts after a regular period with the same order, for example 5 becomes 6.
					endOrder1 = new Integer(entry1.getEndPeriod().isLastTimePeriod() ? entry1.getEndPeriod().getOrder() + 1 : entry1.getEndPeriod().getOrder());
				}

				Integer endOrder2 = Integer.MIN_VALUE;
				if (entry2.isTimeBasedPolicy()) {
					endOrder2 = new Integer(entry2.getEndPeriod().isLastTimePeriod() ? entry2.getEndPeriod().getOrder() + 1 : entry2.getEndPeriod().getOrder());
				}

				return endOrder1.compareTo(endOrder2);
			}
		};
		

		Comparator rollingLengthComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;

				Integer value1 = null;
				// Policies with an empty rolling count get MIN_VALUE, so they sort first in
				// ascending order. The label provider also leaves this cell blank for policies
				// that are not time-based.
				if (StringUtil.isEmpty(entry1.getNumberRollingPeriods())) {
					value1 = new Integer(Integer.MIN_VALUE);
				}
				else {
					value1 = new Integer(entry1.getNumberRollingPeriods());
				}

				Integer value2 = null;
				if (StringUtil.isEmpty(entry2.getNumberRollingPeriods())) {
					value2 = new Integer(Integer.MIN_VALUE);
				}
				else {
					value2 = new Integer(entry2.getNumberRollingPeriods());
				}

				return value1.compareTo(value2);
			}
		};
		
		Comparator communicationFilterComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;
				
				// Pre-populated policies keep a stored filter string. Other policies format their
				// rule list with the same formatter the label provider uses.
				String communicationFilter1 = entry1.isPrepopulated() ? 
					entry1.getCommunicationFilterString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry1.getCommunicationFilter().getRules());
					
				String communicationFilter2 = entry2.isPrepopulated() ? 
						entry2.getCommunicationFilterString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry2.getCommunicationFilter().getRules());
								
				return Collator.getInstance().compare(communicationFilter1, communicationFilter2);
			}
		};
				
		Comparator customerFilterComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				ContactPolicy entry1 = (ContactPolicy) o1;
				ContactPolicy entry2 = (ContactPolicy) o2;
				
				// Same rule as the communication filter: the stored string for pre-populated
				// policies, formatted rules for the rest.
				String customerFilter1 = entry1.isPrepopulated() ? 
					entry1.getCustomerFilterString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry1.getCustomerFilter().getRules());
					
				String customerFilter2 = entry2.isPrepopulated() ? 
						entry2.getCustomerFilterString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry2.getCustomerFilter().getRules());
										
				return Collator.getInstance().compare(customerFilter1, customerFilter2);
			}
		};
		
		// Order of add calls is the column order; inserting a column means adding its comparator
		// at the matching position.
		ArrayList comparators = new ArrayList();
		comparators.add(dummyComparator);
		comparators.add(selectComparator);
		comparators.add(prepopulatedComparator);
		comparators.add(nameComparator);
		comparators.add(operatorComparator);
		comparators.add(limitComparator);
		comparators.add(targetComparator);
		comparators.add(timeBasedComparator);
		comparators.add(startPeriodComparator);
		comparators.add(endPeriodComparator);
		comparators.add(rollingLengthComparator);
		comparators.add(communicationFilterComparator);
		comparators.add(customerFilterComparator);

		// The array is sized exactly, so the sorter receives thirteen entries.
		return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
	}
	
	
	/**
	 * Only the selection checkbox can be edited in place. The other columns change only through
	 * the dialog opened from the name cell.
	 */
	class TableCellModifier implements ICellModifier {

		private TableViewer tableViewer;

		public TableCellModifier(TableViewer tableViewer) {
			this.tableViewer = tableViewer;
		}
		
		/**
		 * The property is a header string, mapped back to a column index by matching header text.
		 */
		public boolean canModify(Object element, String property) {
			return (this.getColumnIndex(property) == ContactPolicyTableViewer.SELECT_INDEX);
		}

		/**
		 * Returns a Boolean for the SELECT column, as the checkbox editor needs, and null for any
		 * other column.
		 */
		public Object getValue(Object element, String property) {
			Object value = null;
			if (this.getColumnIndex(property) == ContactPolicyTableViewer.SELECT_INDEX) {
				ContactPolicy entry = (ContactPolicy)element;
			    value = new Boolean(entry.isSelected());
		    }
			
			return value;
		}

		/**
		 * JFace passes the TableItem here rather than the model element, so the policy is read
		 * from the item's data.
		 */
		public void modify(Object element, String property, Object value) {
			if (this.getColumnIndex(property) == ContactPolicyTableViewer.SELECT_INDEX) {
				// Calls with a bare element rather than an Item are ignored.
				if (element instanceof Item) {
					TableItem tableItem = (TableItem)element;
					ContactPolicy entry = (ContactPolicy)tableItem.getData();
					boolean selected = ((Boolean)value).booleanValue();
					entry.setSelected(selected);
					// Marks the policy as changed, refreshes only its row, then tells the outer
					// viewer that its contents changed.
					entry.setDirty(true);
					tableViewer.refresh(entry);
					propertyChanged();
				}
			}	
		}
		
		/**
		 * Returns -1 if no header matches. If two headers had the same text, the first, lower
		 * index would win.
		 */
		private int getColumnIndex(String columnName) {
			int columnIndex = -1;
			
			for (int i = 0; i < tableViewer.getTable().getColumns().length; i++) {
				TableColumn column = tableViewer.getTable().getColumn(i);
				if (column.getText().equals(columnName)) {
					columnIndex = i;
					break;
				}
			}
			
			return columnIndex;
		}
	}   // ContactPolicyTableViewer.TableCellModifier
	

	/**
	 * Wraps the scenario's own policy list, not a copy, so the table always shows that list's
	 * current contents.
	 */
	class ContactPolicyTableContentProvider implements IStructuredContentProvider {
		private ArrayList model;
		private TableViewer tableViewer;

		public ContactPolicyTableContentProvider(ArrayList model, TableViewer tableViewer) {
			this.model = model;
			this.tableViewer = tableViewer;
		}
		
		/**
		 * Changes the shared list, refreshes the whole viewer so the sorter places the new row,
		 * and then reports the change.
		 */
		public void add(ContactPolicy policy) {
			this.model.add(policy);
			this.tableViewer.refresh();
			propertyChanged();
		}
		
		public void remove(ContactPolicy policy) {
			this.model.remove(policy);
			this.tableViewer.refresh();
			propertyChanged();
		}

		/**
		 * Ignores inputElement and always returns the wrapped list, so input and model must be the
		 * same list.
		 */
		public Object[] getElements(Object inputElement) {
			return this.model.toArray();
		}

		public void dispose() {
			/* Not Used */
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			/* Not Used */
			
		}

	} // ContactPolicyTableViewer.ContactPolicyTableContentProvider

	/**
	 * Maps each column index to text or an image for one policy. Only the select column has an
	 * image.
	 */
	class TableLabelProvider implements ITableLabelProvider {		
		private ArrayList listeners = new ArrayList();

		public TableLabelProvider() {
			/* Not Used */
		}
		
		/**
		 * The checkbox image depends on both the read-only flag and the policy's selected state.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			Image image = null;
			if (columnIndex == ContactPolicyTableViewer.SELECT_INDEX) {
				ContactPolicy entry = (ContactPolicy)element;
				image = getCheckboxImage(isReadOnly(), entry.isSelected());
			}
			return image;
		}

		/**
		 * DUMMY, SELECT and any index outside the switch keep the empty default text. The select
		 * column shows its state only as an image.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String text= ""; //$NON-NLS-1$
			ContactPolicy entry = (ContactPolicy)element;
			
			switch (columnIndex) {
				case ContactPolicyTableViewer.PREPOPULATED_INDEX:
					text = entry.isPrepopulated() ? ContactPolicyTableViewer.YES : ContactPolicyTableViewer.NO;
					break;
				case ContactPolicyTableViewer.NAME_INDEX:
					text = entry.getName();
					break;
				case ContactPolicyTableViewer.OPERATOR_INDEX:
					text = ConstraintLimitOperatorNames.getName(entry.getOperator());
					break;
				case ContactPolicyTableViewer.LIMIT_INDEX:
					text = NumberUtil.convertIntegerToString(entry.getLimit());
					break;
				case ContactPolicyTableViewer.TARGET_INDEX:
					text = ContactPolicyTargetNames.getName(entry.getTargetType());
					break;
				case ContactPolicyTableViewer.TIME_BASED_POLICY_INDEX:
					text = entry.isTimeBasedPolicy() ? ContactPolicyTableViewer.YES : ContactPolicyTableViewer.NO;
					break;
				case ContactPolicyTableViewer.START_PERIOD_INDEX:
					text = getStartPeriodName(entry);
					break;
				case ContactPolicyTableViewer.END_PERIOD_INDEX:
					text = getEndPeriodName(entry);
					break;
				case ContactPolicyTableViewer.ROLLING_LENGTH_INDEX:
					text = getNumberRollingPeriods(entry);
					break;
				case ContactPolicyTableViewer.COMMUNICATION_FILTER_INDEX:
					text = getCommunicationFilter(entry);
					break;
				case ContactPolicyTableViewer.CUSTOMER_FILTER_INDEX:
					text = getCustomerFilter(entry);
					break;
			}
			
			return text;
		}

		private String getStartPeriodName(ContactPolicy entry) {
			String value = ""; //$NON-NLS-1$
			
			if (entry.isTimeBasedPolicy()) {
				value = entry.getStartPeriodName();
			}
			
			return value;
		}

		private String getEndPeriodName(ContactPolicy entry) {
			String value = ""; //$NON-NLS-1$
			
			if (entry.isTimeBasedPolicy()) {
				value = entry.getEndPeriodName();
			}
			
			return value;
		}

		/**
		 * Blank for policies that are not time-based. If the number cannot be formatted, the
		 * ParseException is swallowed and the cell stays blank.
		 */
		private String getNumberRollingPeriods(ContactPolicy entry) {
			String value = ""; //$NON-NLS-1$

			if (entry.isTimeBasedPolicy()) {
				try {					
					value = NumberUtil.convertStringToFormattedIntegerString(entry.getNumberRollingPeriods());
				}
				catch (ParseException e) {
					// Do nothing
				}
			}
			
			return value;
		}
		
		/**
		 * Blank unless the customer filter is applied. Pre-populated policies show their stored
		 * string; others have their rules formatted into one line.
		 */
		private String getCustomerFilter(ContactPolicy entry) {
			String value = ""; //$NON-NLS-1$
						
			if (entry.isApplyCustomerFilter()) {
				if (entry.isPrepopulated()) {
					value = entry.getCustomerFilterString();
				}
				else {
					value = MeasureFilterRuleFormatter.createHorizontalExpression(entry.getCustomerFilter().getRules());
				}
			}

			return value;
		}
		
		/**
		 * Same pattern as the customer filter, driven by the communication filter's apply flag.
		 */
		private String getCommunicationFilter(ContactPolicy entry) {
			String value = ""; //$NON-NLS-1$

			if (entry.isApplyCommunicationFilter()) {
				if (entry.isPrepopulated()) {
					value = entry.getCommunicationFilterString();
				}
				else {
					value = MeasureFilterRuleFormatter.createHorizontalExpression(entry.getCommunicationFilter().getRules());
				}
			}

			return value;
		}
		
		public void dispose() {
			/* Not Used */
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		/**
		 * Listeners are only collected; nothing in this provider ever notifies them.
		 */
		public void addListener(ILabelProviderListener listener) { 
			this.listeners.add(listener);
		}

		public void removeListener(ILabelProviderListener listener) {
			this.listeners.remove(listener);
		}

	}  // ContactPolicyTableViewer.TableLabelProvider
	
	
    /**
     * Handles mouse events on the table. A click in the name cell of a policy that is not
     * pre-populated opens an edit dialog.
     */
    class TableCellSelectionListener implements Listener {
    private TableViewer tableViewer;
    private Table table;
    
        public TableCellSelectionListener(TableViewer tableViewer, Table table) {
            this.tableViewer = tableViewer;
            this.table = table;
        }

        /**
         * getItem returns null when the point lies below the last row, and then nothing happens.
         */
        public void handleEvent(Event event) {
        	Point pt = new Point(event.x, event.y);
            TableItem item = table.getItem(pt);
            if (item == null) {
                return;
            }
    
            // Finds which column the click fell in by testing each cell's bounds. Only a hit on
            // NAME_INDEX leads to an action.
            for (int i = 0; i < table.getColumnCount(); i++) {
                Rectangle rect = item.getBounds(i);
                if (rect.contains(pt)) {
                	if (i == ContactPolicyTableViewer.NAME_INDEX) {
                		ContactPolicy contactPolicy = (ContactPolicy)item.getData();
                		
                	    // Can't edit pre-populated policies
                		if (!contactPolicy.isPrepopulated()) {
	                		// The dialog edits a copy, so cancelling leaves the policy in the
	                		// table unchanged.
	                		ContactPolicy copy = (ContactPolicy)contactPolicy.copy();
	                		CreateContactPolicyDialog dialog = new CreateContactPolicyDialog(getTable().getShell(), scenario, ScenarioElementOperationType.EDIT, copy);
	                		// On OK the twelve edited fields are copied back onto the original
	                		// object rather than replacing it. The model list and the viewer's
	                		// hash lookup still hold that same instance.
	                		if (dialog.open() == Dialog.OK) {
	                			contactPolicy.setName(copy.getName());
	                			contactPolicy.setOperator(copy.getOperator());
	                			contactPolicy.setLimit(copy.getLimit());
	                			contactPolicy.setTargetType(copy.getTargetType());
	                			contactPolicy.setTimeBasedPolicy(copy.isTimeBasedPolicy());
	                			contactPolicy.setStartPeriod(copy.getStartPeriod());
	                			contactPolicy.setEndPeriod(copy.getEndPeriod());
	                			contactPolicy.setNumberRollingPeriods(copy.getNumberRollingPeriods());
	                			contactPolicy.setApplyCustomerFilter(copy.isApplyCustomerFilter());
	                			contactPolicy.setApplyCommunicationFilter(copy.isApplyCommunicationFilter());
	                			contactPolicy.setCustomerFilter(copy.getCustomerFilter());
	                			contactPolicy.setCommunicationFilter(copy.getCommunicationFilter());
	                			// Marked dirty like a checkbox change. The full refresh re-sorts,
	                			// since the name or other sorted fields may have changed.
	                			contactPolicy.setDirty(true);

	                			tableViewer.refresh();
	                			propertyChanged();
	                		}
                		}
                	}
                }
            }
        }
    } // ContactPolicyTableViewer.TableCellSelectionListener
	
	
	/**
	 * Swaps in the new scenario's policy list with a fresh content provider. The column layout,
	 * sorter and cached metadata are kept, and the TARGET column's visibility is not recomputed.
	 */
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
		this.setContentProvider(new ContactPolicyTableContentProvider(scenario.getContactPoliciesModel().getEntries(), this));
		this.setInput(scenario.getContactPoliciesModel().getEntries());
	}
	
}
