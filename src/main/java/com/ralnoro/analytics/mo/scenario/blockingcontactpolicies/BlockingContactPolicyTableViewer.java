package com.ralnoro.analytics.mo.scenario.blockingcontactpolicies;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.MOTableViewer;
import com.ralnoro.analytics.mo.common.table.TableHeaderResizeAdapter;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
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

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class BlockingContactPolicyTableViewer extends MOTableViewer
{
	public final static String DUMMY = "DUMMY";
	
	/**
	 * The select column is found by its empty header text in TableCellModifier.getColumnIndex.
	 * Header texts must therefore stay distinct, or the first match wins.
	 */
	public final static String SELECT = "";
	public final static String PREPOULATED = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_PREPOPULATED_txt;
	public final static String NAME = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_NAME_txt;
	public final static String TARGET = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_TARGET_txt;
	public final static String TIME_BASED_POLICY = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_TIMEBASED_txt;
	public final static String START_PERIOD = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_START_PERIOD_txt;
	public final static String END_PERIOD = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_END_PERIOD_txt;
	public final static String BLOCKING_LENGTH = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_BLOCKING_LENGTH_txt;
	public final static String COMMUNICATION_FILTER = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_COMM_FILTER_A_txt;
	public final static String BLOCKING_COMMUNICATION_FILTER = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_COMM_FILTER_b_txt;
	public final static String CUSTOMER_FILTER = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_CUSTOMER_FILTER_txt;
	
	public final static String NO = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_NO_txt;
	public final static String YES = Messages.BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_YES_txt;
	
	/**
	 * The position of each name is its column index. DUMMY_INDEX to CUSTOMER_FILTER_INDEX,
	 * COLUMN_ALIGNMENTS, COLUMN_TOOLTIPS, both type arrays, getColumnWidths and the comparator
	 * list in createComparators must all keep the same order and length of 12.
	 */
	public static String[] COLUMN_NAMES = {DUMMY,
		SELECT,
		PREPOULATED,
		NAME,
		TARGET,
		TIME_BASED_POLICY,
		START_PERIOD,
		END_PERIOD,
		BLOCKING_LENGTH,
		COMMUNICATION_FILTER,
		BLOCKING_COMMUNICATION_FILTER,
		CUSTOMER_FILTER
	};
	
	public static int[] COLUMN_ALIGNMENTS = {
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT,
		SWT.RIGHT,
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT,
	};
	
	public static int TARGET_COLUMN_WIDTH = 100;
	
	public static boolean[] COLUMN_TOOLTIPS = {
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		true,
		true,
		true
	};
	
	public static ColumnType[] COLUMN_TYPES =  {
		ColumnType.TEXT,
		ColumnType.CHECKBOX,
		ColumnType.TEXT,
		ColumnType.CONDITIONAL_HYPERLINK,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.NUMBER,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT,
	};
	
	public static ColumnType[] READ_ONLY_COLUMN_TYPES = {
		ColumnType.TEXT,
		ColumnType.CHECKBOX,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.NUMBER,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT
	};

	//Column indexes
	public final static int DUMMY_INDEX = 0;
	public final static int SELECT_INDEX = 1;
	public final static int PREPOPULATED_INDEX = 2;
	public final static int NAME_INDEX = 3;
	public final static int TARGET_INDEX = 4;
	public final static int TIME_BASED_POLICY_INDEX = 5;
	public final static int START_PERIOD_INDEX = 6;
	public final static int END_PERIOD_INDEX = 7;
	public final static int ROLLING_LENGTH_INDEX = 8;
	public final static int COMMUNICATION_FILTER_INDEX = 9;
	public final static int BLOCKING_COMMUNICATION_FILTER_INDEX = 10;
	public final static int CUSTOMER_FILTER_INDEX = 11;
	
	//Reference to scenario data
	private Scenario scenario;
	
	//Reference to table viewer sorting preference to support sorting on the table headers
	private TableViewerSortingPreference tableViewerSortingPreference;

	/**
	 * The constructor
	 * 
	 * @param parent
	 * @param scenario
	 * @param tableSelectionListener
	 * @param isReadOnly
	 * @param tableViewerSortingPreference
	 */
	public BlockingContactPolicyTableViewer(Composite parent,
			Scenario scenario,
			Listener tableSelectionListener,
			boolean isReadOnly,
			TableViewerSortingPreference tableViewerSortingPreference)
	{
		// The table is built in a static helper because it must exist before the super constructor
		// runs. The scenario is passed in so the target column can start hidden.
		super(createTable(parent, scenario), isReadOnly, tableSelectionListener);
		
		this.scenario = scenario;
		this.tableViewerSortingPreference = tableViewerSortingPreference;

		//Set the column properties. Needed for Cell Modifier
		setColumnProperties(COLUMN_NAMES);
		
		//Use the hash lookup
		setUseHashlookup(true);
		
		//Add listeners to the table headers
		addTableHeaderListener();

		//Create comparators for the table columns
		Comparator[] comparators = createComparators();
		// The sorter picks comparators by column index, so the array order must match
		// COLUMN_NAMES.
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);

		//Add sorter
		setSorter(sorter);

		//Add content provider
		setContentProvider(new BlockingContactPolicyTableContentProvider(scenario.getBlockingContactPoliciesModel().getEntries(), this));

		//Add label provider
		setLabelProvider(new TableLabelProvider());

		//Set input
		setInput(scenario.getBlockingContactPoliciesModel().getEntries());
		
		//Sort model, by name unless a sorting preference is given
		int sortColumnIndex = tableViewerSortingPreference != null ? tableViewerSortingPreference.getSortingIndex() : NAME_INDEX;
		boolean ascendingSort = tableViewerSortingPreference != null ? tableViewerSortingPreference.isAscendingSort() : true;

		// Sorting runs after setInput so the initial rows are ordered. With no saved preference it
		// sorts by name, ascending.
		sort(sortColumnIndex, ascendingSort);
	}
	
	protected TableMetadata createTableMetadata()
	{
		// Metadata is built once and cached. The read-only choice made on the first call stays
		// fixed for the life of the viewer.
		if(tableMetadata == null)
		{
			if(isReadOnly())
			{
				// Read-only tables use READ_ONLY_COLUMN_TYPES, where the name column is plain TEXT
				// instead of CONDITIONAL_HYPERLINK.
				tableMetadata = new TableMetadata(getColumnWidths(), COLUMN_ALIGNMENTS, READ_ONLY_COLUMN_TYPES, COLUMN_TOOLTIPS);
			}
			else
			{
				//Create conditional hyperlink resolver map
				HashMap conditionalHyperlinkResolverMap = new HashMap();
				
				//Add blocking contact policy name resolver to the map
				Integer contactPolicyNameIndex = new Integer(NAME_INDEX);
				BlockingContactPolicyNameHyperlinkResolver nameHyperlinkResolver = new BlockingContactPolicyNameHyperlinkResolver();
				// The resolver is keyed by the name column index and is only used for editable
				// tables.
				conditionalHyperlinkResolverMap.put(contactPolicyNameIndex, nameHyperlinkResolver);
				
				tableMetadata = new TableMetadata(getColumnWidths(), COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS, conditionalHyperlinkResolverMap);
			}
		}
		
		return tableMetadata;
	}

	/**
	 * Create a cell selection listener
	 * 
	 * @return Listener cell selection listener
	 */
	protected Listener createTableCellSelectionListener(Table table)
	{
		return new TableCellSelectionListener(this, table);
	}

	/**
	 * Create cell editors
	 * 
	 * @return CellEditor[] cell editors
	 */
	protected CellEditor[] createCellEditors()
	{
		CellEditor[] editors = new CellEditor[COLUMN_NAMES.length];

		for(int i = 0; i < COLUMN_NAMES.length; i++)
		{
			// Only the select column gets a checkbox editor. The rest get text editors, but
			// canModify rejects every column except select.
			if(i == SELECT_INDEX)
			{
				editors[i] = new CheckboxCellEditor(getTable(), 16777232);
			}
			else
			{
				editors[i] = new TextCellEditor(getTable());
			}
		}
		return editors;

	}

	/**
	 * Create a cell modifier
	 * 
	 * @return CellModifier cell modifier
	 */
	protected ICellModifier createCellModifier()
	{
		return new TableCellModifier(this);
	}

	/**
	 * 
	 * @param scenario
	 * 
	 * Set a new scenario to the existing table viewer.
	 */
	public void setScenario(Scenario scenario)
	{
		this.scenario = scenario;

		//Replace content provider with information from the new scenario
		setContentProvider(new BlockingContactPolicyTableContentProvider(scenario.getBlockingContactPoliciesModel().getEntries(), this));

		//Set input
		setInput(scenario.getBlockingContactPoliciesModel().getEntries());
	}
	
	/**
	 * Constructor helper method to create a table
	 * 
	 * @param parent
	 *        the parent composite
	 * @return Table the table
	 */
	private static Table createTable(Composite parent, Scenario scenario)
	{
		//Create table
		Table table = new Table(parent, // Parent Composite
				SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
	
		//Enable table lines(cell borders) and headers
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
	
		//Get column widths
		int[] columnWidths = getColumnWidths();
	
		//Add the columns
		for(int i = 0; i < COLUMN_NAMES.length; i++)
		{
			TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(columnWidths[i]);
			
			// prevent dummy column from being resized
			if (i == 0)
			{
				// The dummy column keeps its 0 width because it cannot be resized.
				column.setResizable(false);
			}
			// for priority optimization, hide the target column
			else if (i == TARGET_INDEX)
			{
				// The target column is hidden with width 0 and locked when either the session
				// configuration or the scenario is in priority optimization.
				if (Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization())
				{
					column.setResizable(false);
					column.setWidth(0);
				}
			}
		}
		
		return table;
	}
	
	/**
	 * Get the column widths
	 * 
	 * @return
	 */
	private static int[] getColumnWidths()
	{
		//Return an array with column widths
		int[] columnWidths = {0, 30, 90, 125, TARGET_COLUMN_WIDTH, 100, 100, 100, 100, 200, 200, 200};
		return columnWidths;
	}
	
	public void setPriorityOptimizationMode(boolean priorityOptimization)
	{
		TableColumn tableColumn = getTable().getColumn(TARGET_INDEX);
		// The target column is shown only when neither the session configuration nor the argument
		// asks for priority optimization. The session setting wins over the argument.
		if (!Session.getInstance().getConfiguration().isPriorityOptimization() && !priorityOptimization)
		{
			// Restoring uses the same width the column was created with.
			tableColumn.setWidth(TARGET_COLUMN_WIDTH);
			tableColumn.setResizable(true);
		}
		else
		{
			tableColumn.setWidth(0);
			tableColumn.setResizable(false);
		}
	}

	/**
	 *
	 * The method registers a selection listener to the column label widgets.
	 * The user can click on the column labels and sort the table rows on specific columns.
	 *
	 */
	private void addTableHeaderListener()
	{
		Table table = getTable();
		
		//Register a selection listener on the headers
		for(int i = 0; i < table.getColumnCount(); i++)
		{
			TableColumn column = table.getColumn(i);
			// Each header listener is bound to the column's position i, so that position must
			// match the comparator order.
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column, tableViewerSortingPreference));
			column.addControlListener(new TableHeaderResizeAdapter(this));
		}
	}
	
	/**
	 * Register the column comparators
	 *
	 * @return Comparator[]
	 */
	private Comparator[] createComparators()
	{
		Comparator dummyComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				//Do nothing. The dummy column is disabled.
				return 0;
			}
		};
		
		Comparator selectComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				// Boolean columns sort by collating the strings "true" and "false". With the
				// default collator, false rows come before true rows in ascending order.
				return Collator.getInstance().compare(String.valueOf(entry1.isSelected()), String.valueOf(entry2.isSelected()));
			}
		};
		
		Comparator prepopulatedComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				return Collator.getInstance().compare(String.valueOf(entry1.isPrepopulated()), String.valueOf(entry2.isPrepopulated()));
			}
		};
		
		Comparator nameComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				return Collator.getInstance().compare(entry1.getName(), entry2.getName());
			}
		};
		
		Comparator targetComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
			
				// Target sorting compares the display names, not the raw target types, so the
				// order matches what the column shows.
				String target1 = ContactPolicyTargetNames.getName(entry1.getTargetType());
				String target2 = ContactPolicyTargetNames.getName(entry2.getTargetType());
				return Collator.getInstance().compare(target1, target2);
			}
		};
		
		Comparator timeBasedComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				return Collator.getInstance().compare(String.valueOf(entry1.isTimeBasedPolicy()), String.valueOf(entry2.isTimeBasedPolicy()));
			}
		};
		
		Comparator startPeriodComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;

				//If the policy is non-timed, set to lowest order
				Integer startOrder1;
				if(entry1.isTimeBasedPolicy())
				{
					// An earliest start period ranks one below its own order, so it sorts before a
					// period with the same order. For example, earliest with order 3 gives 2 and a
					// regular period with order 3 gives 3. A policy that is not time-based gets
					// Integer.MIN_VALUE and sorts first when ascending.
					startOrder1 = new Integer(entry1.getStartPeriod().isEarliestTimePeriod() ? entry1.getStartPeriod().getOrder() - 1 : entry1.getStartPeriod().getOrder());
				}
				else
				{
					startOrder1 = Integer.MIN_VALUE;
				}
				
				//If the policy is non-timed, set to lowest order
				Integer startOrder2;
				if(entry2.isTimeBasedPolicy())
				{
					startOrder2 = new Integer(entry2.getStartPeriod().isEarliestTimePeriod() ? entry2.getStartPeriod().getOrder() - 1 : entry2.getStartPeriod().getOrder());
				}
				else
				{
					startOrder2 = Integer.MIN_VALUE;
				}
				
				return startOrder1.compareTo(startOrder2);
			}
		};
		
		Comparator endPeriodComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				
				//If the policy is non-timed, set to lowest order
				Integer endOrder1;
				if(entry1.isTimeBasedPolicy())
				{
					// A last end period ranks one above its own order. For example, last with
					// order 5 gives 6 and a regular period with order 5 gives 5. A policy that is
					// not time-based gets Integer.MIN_VALUE, so it sorts first when ascending.
					endOrder1 = new Integer(entry1.getEndPeriod().isLastTimePeriod() ? entry1.getEndPeriod().getOrder() + 1 : entry1.getEndPeriod().getOrder());
				}
				else
				{
					endOrder1 = Integer.MIN_VALUE;
				}
				
				//If the policy is non-timed, set to lowest order
				Integer endOrder2;
				if(entry2.isTimeBasedPolicy())
				{
					endOrder2 = new Integer(entry2.getEndPeriod().isLastTimePeriod() ? entry2.getEndPeriod().getOrder() + 1 : entry2.getEndPeriod().getOrder());
				}
				else
				{
					endOrder2 = Integer.MIN_VALUE;
				}
				
				return endOrder1.compareTo(endOrder2);
			}
		};
		
		Comparator blockingLengthComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				
				Integer value1 = null;
				// An empty blocking length sorts as Integer.MIN_VALUE, below every real value. A
				// non-empty value must be a plain integer string, because new Integer throws
				// NumberFormatException on anything else during the sort.
				if(StringUtil.isEmpty(entry1.getNumberBlockingPeriods()))
				{
					//Set the value to the lowest integer value for empty entries
					value1 = new Integer(Integer.MIN_VALUE);
				}
				else
				{
					value1 = new Integer(entry1.getNumberBlockingPeriods());
				}
				
				Integer value2 = null;
				if(StringUtil.isEmpty(entry2.getNumberBlockingPeriods()))
				{
					value2 = new Integer(Integer.MIN_VALUE);
				}
				else
				{
					value2 = new Integer(entry2.getNumberBlockingPeriods());
				}
				return value1.compareTo(value2);
			}
		};
		
		Comparator communicationFilterComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				
				// Prepopulated policies compare their stored filter text. Other policies compare
				// the text formatted from the rules, matching how the label provider builds the
				// text.
				String communicationFilter1 = entry1.isPrepopulated() ? entry1.getBlockingCommunicationFilterAString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry1.getBlockingCommunicationFilterA().getRules());
				String communicationFilter2 = entry2.isPrepopulated() ? entry2.getBlockingCommunicationFilterAString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry2.getBlockingCommunicationFilterA().getRules());
				
				return Collator.getInstance().compare(communicationFilter1, communicationFilter2);
			}
		};
		
		Comparator blockingCommunicationFilterComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				
				String communicationFilter1 = entry1.isPrepopulated() ? entry1.getBlockingCommunicationFilterBString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry1.getBlockingCommunicationFilterB().getRules());
				String communicationFilter2 = entry2.isPrepopulated() ? entry2.getBlockingCommunicationFilterBString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry2.getBlockingCommunicationFilterB().getRules());
				
				return Collator.getInstance().compare(communicationFilter1, communicationFilter2);
			}
		};
		
		Comparator customerFilterComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				BlockingContactPolicy entry1 = (BlockingContactPolicy) o1;
				BlockingContactPolicy entry2 = (BlockingContactPolicy) o2;
				
				String customerFilter1 = entry1.isPrepopulated() ? entry1.getCustomerFilterString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry1.getCustomerFilter().getRules());
				String customerFilter2 = entry2.isPrepopulated() ? entry2.getCustomerFilterString() : MeasureFilterRuleFormatter.createHorizontalExpression(entry2.getCustomerFilter().getRules());
				
				return Collator.getInstance().compare(customerFilter1, customerFilter2);
			}
		};
		
		//Add comparators to the list
		ArrayList comparators = new ArrayList();
		comparators.add(dummyComparator);
		comparators.add(selectComparator);
		comparators.add(prepopulatedComparator);
		comparators.add(nameComparator);
		comparators.add(targetComparator);
		comparators.add(timeBasedComparator);
		comparators.add(startPeriodComparator);
		comparators.add(endPeriodComparator);
		comparators.add(blockingLengthComparator);
		comparators.add(communicationFilterComparator);
		comparators.add(blockingCommunicationFilterComparator);
		comparators.add(customerFilterComparator);

		//Return array list in Comparator[] format
		return (Comparator[])comparators.toArray(new Comparator[comparators.size()]);
	}

	/**
	 * Cell modifier implementation - modify
	 * 
	 * Support for selecting or deselecting a blocking contact policy
	 * 
	 */
	class TableCellModifier implements ICellModifier
	{
		private TableViewer tableViewer = null;

		public TableCellModifier(TableViewer tableViewer)
		{
			this.tableViewer = tableViewer;
		}

		/**
		 * Determines whether or not the cell can be modified by the cell editor
		 */
		public boolean canModify(Object element, String property)
		{
			// Only the select checkbox is editable in place. Every other column goes through the
			// dialog or is read-only.
			return getColumnIndex(property) == SELECT_INDEX;
		}

		/**
		 * Returns the the value for the property
		 */
		public Object getValue(Object element, String property)
		{
			Object value = null;
			// Returns a Boolean for the select column and null for every other property.
			if(getColumnIndex(property) == SELECT_INDEX)
			{
				BlockingContactPolicy entry = (BlockingContactPolicy)element;
				value = new Boolean(entry.isSelected());
			}
			return value;
		}

		/**
		 * Modify the property with the specified value
		 */
		public void modify(Object element, String property, Object value)
		{
			//Get the item
			if(getColumnIndex(property) == SELECT_INDEX && element instanceof Item)
			{
				TableItem tableItem = (TableItem)element;
				BlockingContactPolicy entry = (BlockingContactPolicy)tableItem.getData();
				
				//Set value
				boolean selected = ((Boolean)value).booleanValue();
				// The policy is marked dirty, the row is refreshed, and then listeners are
				// notified, in that order, so they see the updated table.
				entry.setSelected(selected);
				entry.setDirty(true);

				//Refresh item
				tableViewer.refresh(entry);
				
				propertyChanged();
			}

		}

		/**
		 * Get the column index for a given column name
		 * 
		 * @param columnName
		 * @return int column index
		 */
		private int getColumnIndex(String columnName)
		{
			//Resolve the property
			int columnIndex = -1;
			// The property arrives as header text because setColumnProperties uses COLUMN_NAMES.
			// The method returns -1 when no header matches.
			for(int i = 0; i < tableViewer.getTable().getColumns().length; i++)
			{
				TableColumn column = tableViewer.getTable().getColumn(i);
				if(column.getText().equals(columnName))
				{
					columnIndex = i;
					break;
				}
			}
			return columnIndex;
		}
	}

	/**
	 * Content provider implementation - getElements
	 */
	class BlockingContactPolicyTableContentProvider implements IStructuredContentProvider
	{
		private ArrayList model;
		private TableViewer tableViewer;

		/**
		 * The constructor.
		 * 
		 * @param model
		 *        an array list of blocking contact policies
		 * @param tableViewer
		 *        the table viewer
		 */
		public BlockingContactPolicyTableContentProvider(ArrayList model, TableViewer tableViewer)
		{
			// The model list is held by reference, so add and remove change the list passed in
			// directly.
			this.model = model;
			this.tableViewer = tableViewer;
		}

		/**
		 * Add a blocking contact policy to the model
		 * 
		 * @param blockingContactPolicy
		 */
		public void add(BlockingContactPolicy blockingContactPolicy)
		{
			model.add(blockingContactPolicy);
			// The whole table is refreshed before notifying listeners, so the new row appears and
			// is re-sorted first.
			tableViewer.refresh();
			
			//Set the propertyChanged() method to inform the listeners of a model change
			propertyChanged();
		}
		
		/**
		 * Remove the blocking contact policy from the model
		 * 
		 * @param blockingContactPolicy
		 */
		public void remove(BlockingContactPolicy blockingContactPolicy)
		{
			model.remove(blockingContactPolicy);
			tableViewer.refresh();
			
			//Set the propertyChanged() method to inform the listeners of a model change
			propertyChanged();
		}

		/**
		 * Gets the model elements
		 */
		public Object[] getElements(Object inputElement)
		{
			// The inputElement is ignored. Rows always come from the list given to the
			// constructor, which is why setScenario replaces the provider before setInput.
			return model.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}

		public void dispose()
		{
		}
	}

	/**
	 * Table label provider implementation
	 * 
	 */
	class TableLabelProvider implements ITableLabelProvider
	{
		private ArrayList listeners = new ArrayList();

		public TableLabelProvider()
		{
		}

		public Image getColumnImage(Object element, int columnIndex)
		{
			Image image = null;
			switch(columnIndex)
			{
				case SELECT_INDEX:
				{
					BlockingContactPolicy entry = (BlockingContactPolicy)element;
					// The checkbox image depends on both the read-only state and the policy's
					// selected flag.
					image = getCheckboxImage(isReadOnly(), entry.isSelected());
				}
			}
			return image;
		}
		
		public String getColumnText(Object element, int columnIndex)
		{
			// Columns without a case, such as dummy and select, show empty text. The select column
			// shows only an image.
			String text = "";
			BlockingContactPolicy entry = (BlockingContactPolicy)element;

			switch(columnIndex)
			{
				case PREPOPULATED_INDEX:
				{
					text = entry.isPrepopulated() ? YES : NO;
					break;
				}
				case NAME_INDEX:
				{
					text = entry.getName();
					break;
				}
				case TARGET_INDEX:
				{
					text = ContactPolicyTargetNames.getName(entry.getTargetType());
					break;
				}
				case TIME_BASED_POLICY_INDEX:
				{
					text = entry.isTimeBasedPolicy() ? YES : NO;
					break;
				}
				case START_PERIOD_INDEX:
				{
					text = getStartPeriodName(entry);
					break;
				}
				case END_PERIOD_INDEX:
				{
					text = getEndPeriodName(entry);
					break;
				}
				case ROLLING_LENGTH_INDEX:
				{
					text = getNumberBlockingPeriods(entry);
					break;
				}
				case COMMUNICATION_FILTER_INDEX:
				{
					text = getBlockingCommunicationFilterA(entry);
					break;
				}
				case BLOCKING_COMMUNICATION_FILTER_INDEX:
				{
					text = getBlockingCommunicationFilterB(entry);
					break;
				}
				case CUSTOMER_FILTER_INDEX:
				{
					text = getCustomerFilter(entry);
					break;
				}
			}

			return text;
		}
		
		/**
		 * Get the blocking contact policy start period name
		 * @param entry
		 * @return
		 */
		private String getStartPeriodName(BlockingContactPolicy entry)
		{
			String value = "";
			
			// Period names are blank for policies that are not time-based, even if periods are
			// set.
			if(entry.isTimeBasedPolicy())
			{
				value = entry.getStartPeriodName();
			}
			return value;
		}
		
		/**
		 * Get the blocking contact policy end period name
		 * @param entry
		 * @return
		 */
		private String getEndPeriodName(BlockingContactPolicy entry)
		{
			String value = "";
			
			if(entry.isTimeBasedPolicy())
			{
				value = entry.getEndPeriodName();
			}
			return value;
		}
		
		/**
		 * Get the number of blocking periods
		 * 
		 * @param entry
		 * @return
		 */
		private String getNumberBlockingPeriods(BlockingContactPolicy entry)
		{
			String value = "";
			
			// A blocking length is shown only for time-based policies.
			if(entry.isTimeBasedPolicy())
			{
				try {
					// A value that cannot be parsed is shown as an empty cell instead of raising
					// an error.
					value = NumberUtil.convertStringToFormattedIntegerString(entry.getNumberBlockingPeriods());
				} catch (ParseException e) {};
			}
			
			return value;
		}
		
		/**
		 * Get the filter associated with the BCP as a String
		 * 
		 * @param entry
		 * @return
		 */
		private String getCustomerFilter(BlockingContactPolicy entry)
		{
			String value = "";
			
			// The customer filter text is shown only when the apply flag is set. Prepopulated
			// policies show their stored string, and others format their rules.
			if(entry.isApplyCustomerFilter())
			{
				if(entry.isPrepopulated())
				{
					value = entry.getCustomerFilterString();
				}
				else
				{
					value = MeasureFilterRuleFormatter.createHorizontalExpression(entry.getCustomerFilter().getRules());
				}
			}
			
			return value;
		}
		
		/**
		 * Get the communication filter (A) associated with the blocking contact policy
		 * if applicable
		 * 
		 * @param entry - The BCP
		 * @return
		 */
		private String getBlockingCommunicationFilterA(BlockingContactPolicy entry)
		{
			String value = "";
			
			// Filters A and B are both governed by the single apply-blocking-communication-filter
			// flag.
			if(entry.isApplyBlockingCommunicationFilter())
			{
				if(entry.isPrepopulated())
				{
					value = entry.getBlockingCommunicationFilterAString();
				}
				else
				{
					value = MeasureFilterRuleFormatter.createHorizontalExpression(entry.getBlockingCommunicationFilterA().getRules());
				}
			}
			
			return value;
		}
		
		/**
		 * Get the communication filter (B) associated with the blocking contact policy
		 * if applicable
		 * 
		 * @param entry - The BCP
		 * @return
		 */
		private String getBlockingCommunicationFilterB(BlockingContactPolicy entry)
		{
			String value = "";
			
			if(entry.isApplyBlockingCommunicationFilter())
			{
				if(entry.isPrepopulated())
				{
					value = entry.getBlockingCommunicationFilterBString();
				}
				else
				{
					value = MeasureFilterRuleFormatter.createHorizontalExpression(entry.getBlockingCommunicationFilterB().getRules());
				}
			}
			
			return value;
		}

		/**
		 * Returning false means update calls do not relabel rows. Changes here rely on refresh
		 * instead.
		 */
		public boolean isLabelProperty(Object element, String property)
		{
			return false;
		}

		public void addListener(ILabelProviderListener listener)
		{
			listeners.add(listener);
		}

		public void removeListener(ILabelProviderListener listener)
		{
			listeners.remove(listener);
		}

		public void dispose()
		{
		}
	}

	/**
	 * The table cell selection listener
	 * 
	 * This methods opens a blocking contact policy dialog in edit mode when the
	 * user clicks the name cell of a policy that is not prepopulated.
	 * 
	 */
	class TableCellSelectionListener implements Listener
	{
		private TableViewer tableViewer = null;
		private Table table = null;

		/**
		 * The constructor
		 * 
		 * @param tableViewer
		 * @param table
		 */
		public TableCellSelectionListener(TableViewer tableViewer, Table table)
		{
			this.tableViewer = tableViewer;
			this.table = table;
		}

		public void handleEvent(Event event)
		{
			// Clicks outside any row have no item and are ignored.
			Point pt = new Point(event.x, event.y);
			TableItem tableItem = table.getItem(pt);

			if(tableItem == null)
			{
				return;
			}

			for(int i = 0; i < table.getColumnCount(); i++)
			{
				// Each column's bounds are checked against the click point to find which cell was
				// hit.
				Rectangle rect = tableItem.getBounds(i);

				// Only a click inside the name cell bounds opens the dialog. All other cells are
				// ignored.
				if(rect.contains(pt) && i == NAME_INDEX)
				{
					// get blocking contact policy
					BlockingContactPolicy contactPolicy = (BlockingContactPolicy)tableItem.getData();
					
					// Only policies that are not prepopulated open the edit dialog. The dialog
					// works on a copy, so Cancel leaves the row's policy untouched and nothing is
					// marked dirty.
					if(!contactPolicy.isPrepopulated())
					{
						//Copy the policy object
						BlockingContactPolicy copy = (BlockingContactPolicy)contactPolicy.copy();

						//Create the contact policy dialog in edit mode
						CreateBlockingContactPolicyDialog dialog = new CreateBlockingContactPolicyDialog(getTable().getShell(), scenario, ScenarioElementOperationType.EDIT, copy);
	
						//Open the dialog
						if(dialog.open() == Window.OK)
						{
							//Update the model only when OK is pressed
							contactPolicy.setName(copy.getName());
							// Only these fields are copied back on OK. The original's selected and
							// prepopulated flags keep their previous values.
							contactPolicy.setTargetType(copy.getTargetType());
							contactPolicy.setTimeBasedPolicy(copy.isTimeBasedPolicy());
							contactPolicy.setStartPeriod(copy.getStartPeriod());
							contactPolicy.setEndPeriod(copy.getEndPeriod());
							contactPolicy.setNumberBlockingPeriods(copy.getNumberBlockingPeriods());
							contactPolicy.setApplyCustomerFilter(copy.isApplyCustomerFilter());
							contactPolicy.setApplyBlockingCommunicationFilter(copy.isApplyBlockingCommunicationFilter());
							contactPolicy.setCustomerFilter(copy.getCustomerFilter());
							contactPolicy.setBlockingCommunicationFilterA(copy.getBlockingCommunicationFilterA());
							contactPolicy.setBlockingCommunicationFilterB(copy.getBlockingCommunicationFilterB());

							//Set dirty flag
							contactPolicy.setDirty(true);
							
							//Refresh the table viewer
							tableViewer.refresh();

							//Set the propertyChanged() method to inform the listeners of a model change
							propertyChanged();
						}
					}
				}
			}
		}
	}
	
}
