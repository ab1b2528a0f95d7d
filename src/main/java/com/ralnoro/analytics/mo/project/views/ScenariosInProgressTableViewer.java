/*
 * Lists in-progress scenarios, one ScenarioInfo per row, in a five-column JFace table: a
 * zero-width placeholder, then owner, project name, scenario name and a text naming the running
 * action. The class keeps its own header texts, action texts, per-column arrays and column indices
 * as static fields, and ScenariosInProgressDialog creates it with the dialog's scenario list. The
 * constructor creates the SWT table and columns and adds one header selection adapter per column.
 * It then installs a TableViewerSorter built from one comparator per column and sets the content
 * and label providers and the input. Finally it registers paint, erase and hover listeners with a
 * TableMetadata made from the same arrays.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.scenario.ScenarioInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
* Class to handle rendering the data in the table viewer.
*/
public class ScenariosInProgressTableViewer extends TableViewer {

	// Strings to be used for the Column Names
	public static final String DUMMY = ""; //$NON-NLS-1$

	/**
	 * Header texts for columns 1 to 4, resolved from Messages when the class is initialised.
	 */
	public static final String OWNER = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OWNER_txt;
	public static final String PROJECT_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_NAME_txt;
	public static final String SCENARIO_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_SCENARIO_NAME_txt;
	public static final String ACTION_TYPE = Messages.ScenariosInProgressTableViewer_TASK_COLUMN_HEADER_txt;
	
	// Strings to be used for the action type of a scenario
	public static final String CREATING_PROJECT = Messages.ScenariosInProgressTableViewer_PROJECT_CREATE_IN_PROGRESS_txt;
	/**
	 * Display texts for the action column, picked by getActionTypeAsString from the code of a
	 * scenario's type.
	 */
	public static final String COPYING_PROJECT = Messages.ScenariosInProgressTableViewer_PROJECT_COPY_IN_PROGRESS_txt;
	public static final String CREATING_SCENARIO = Messages.ScenariosInProgressTableViewer_SCENARIO_CREATE_IN_PROGRESS_txt;
	public static final String COPYING_SCENARIO = Messages.ScenariosInProgressTableViewer_SCENARIO_COPY_IN_PROGRESS_txt;
	public static final String SAVING_SCENARIO = Messages.ScenariosInProgressTableViewer_SCENARIO_SAVE_IN_PROGRESS_txt;
	public static final String OPTIMIZING = Messages.ScenariosInProgressTableViewer_SCENARIO_OPTIMIZATION_IN_PROGRESS_txt;
	public static final String PROMOTING = Messages.ScenariosInProgressTableViewer_SCENARIO_PROMOTE_IN_PROGRESS_txt;
	public static final String CREATING_REPORT = Messages.ScenariosInProgressTableViewer_SCENARIO_REPORT_IN_PROGRESS_txt;
	public static final String OPTIMIZE_NOW = Messages.ScenariosInProgressTableViewer_SCENARIO_OPTIMIZE_NOW_IN_PROGRESS_txt;

	
	// String array to be used for the ColumnHeads
	public static String[] COLUMN_NAMES = new String[] {DUMMY, OWNER, PROJECT_NAME, SCENARIO_NAME, ACTION_TYPE};

	// int array to be used to hold Column Alignments
	public static int[] COLUMN_ALIGNMENTS = new int[] {SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT};
	
	/**
	 * Widths in pixels; column 0 gets 0 so the placeholder stays hidden, and each data column
	 * starts at 150.
	 */
	public static int[] COLUMN_WIDTHS = new int[] {0, 150, 150, 150, 150};

	public static ColumnType[] COLUMN_TYPES = new ColumnType[] {ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT};

	/**
	 * Every tooltip flag is false, so the metadata given to the hover listener marks no column for
	 * tooltips.
	 */
	public static boolean[] COLUMN_TOOLTIPS = new boolean[] {false, false, false, false, false};

	/**
	 * These indices follow the order of COLUMN_NAMES and are the cases the label provider switches
	 * on; keep them in step when adding or moving a column.
	 */
	public static final int DUMMY_INDEX = 0;
	public static final int OWNER_INDEX = 1;
	public static final int PROJECT_NAME_INDEX = 2;
	public static final int SCENARIO_NAME_INDEX = 3;
	public static final int ACTION_TYPE_INDEX = 4;

	
	/**
	 * Constructor
	 * 
	 * @param parent The Composite containing the TableViewer.
	 */
	public ScenariosInProgressTableViewer(Composite parent, List<ScenarioInfo> scenarios)
	{
		// createTable is static because it runs inside the super call before this viewer exists;
		// it reads only the static column arrays of this class.
		super(createTable(parent));
		
		setColumnProperties(ScenarioRefreshTableViewerConstants.COLUMN_NAMES);
		// Hash lookup maps elements to table items by hashing, so ScenarioInfo objects need
		// consistent equals and hashCode.
		setUseHashlookup(true);
		addTableHeaderListener();
		
		Comparator[] comparators = createComparators();
	
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		// Set before setInput so the first fill of the table already passes through the sorter.
		setSorter(sorter);
	
		// The same list goes to the content provider and in as input; JFace needs the content
		// provider in place before setInput.
		setContentProvider(new TableContentProvider(scenarios));
		setLabelProvider(new ScenariosInProgressTableViewer.TableLabelProvider());
		setInput(scenarios);
		

		// One metadata object, built from the arrays above, is shared by the paint and hover
		// listeners.
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
	    
	    // Handling PaintItem and EraseItem puts the table into SWT owner-draw mode.
	    getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata)); 
	    getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
	    getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));
	    getTable().setToolTipText("");
	    
	    
	} // Constructor
	

	/**
	 * Method to create the Table.
	 *
	 * @return Table representing the Table component.
	 */

	private static Table createTable(Composite parent)
	{
		Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);

		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Each column takes text, alignment and width from index i of the parallel arrays, e.g. i
		// = 1 yields the owner column, left aligned and 150 pixels wide.
		for (int i = 0; i < COLUMN_NAMES.length; i++) 
		{
			TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
			
			// Locking the zero-width placeholder stops the user from dragging it into view.
			if(i == 0) // column 0 is used as a dummy
			{
				column.setResizable(false);
			}
		}			
					
		return table;
	} // createTable()

	
	private void addTableHeaderListener()
	{
		Table table = getTable();

		// Runs after createTable has built the columns, so getColumnCount returns the five columns
		// of COLUMN_NAMES here.
		for (int i = 0; i < table.getColumnCount(); i++) 
		{
			TableColumn column = table.getColumn(i);
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	} // addTableHeaderListener()


	/**
	 * Comparators are added in column order, index 0 for the placeholder through 4 for the action
	 * type, matching COLUMN_NAMES.
	 */
	private static Comparator[] createComparators()
	{
		// To be used on the first column
		Comparator dummyComparator = new Comparator() {
			@Override
			public int compare(Object object1, Object object2)
			{
				// Treats every pair as equal, giving the placeholder column no ordering of its
				// own.
				return 0;
			}
		};

		Comparator ownerComparator = new Comparator() {
			@Override
			public int compare(Object object1, Object object2)
			{
				ScenarioInfo scenarioInfo1 = (ScenarioInfo) object1;
				ScenarioInfo scenarioInfo2 = (ScenarioInfo) object2;


				// String compareTo is case-sensitive and not locale-aware, and a null owner in the
				// first row throws NullPointerException; the project and scenario name comparators
				// behave the same.
				return scenarioInfo1.getOwner().compareTo(scenarioInfo2.getOwner());
			}
		};

		Comparator projectNameComparator = new Comparator() {
			@Override
			public int compare(Object object1, Object object2)
			{
				ScenarioInfo scenarioInfo1 = (ScenarioInfo) object1;
				ScenarioInfo scenarioInfo2 = (ScenarioInfo) object2;


				return scenarioInfo1.getProjectName().compareTo(scenarioInfo2.getProjectName());
			}
		};

		Comparator scenarioNameComparator = new Comparator() {
			@Override
			public int compare(Object object1, Object object2)
			{
				ScenarioInfo scenarioInfo1 = (ScenarioInfo) object1;
				ScenarioInfo scenarioInfo2 = (ScenarioInfo) object2;


				return scenarioInfo1.getScenarioName().compareTo(scenarioInfo2.getScenarioName());
			}
		};
		
		Comparator actionTypeComparator = new Comparator() {
			@Override
			public int compare(Object object1, Object object2)
			{
				ScenarioInfo scenarioInfo1 = (ScenarioInfo) object1;
				ScenarioInfo scenarioInfo2 = (ScenarioInfo) object2;


				// Orders by the type object's own compareTo, not by the display text the column
				// shows.
				return scenarioInfo1.getType().compareTo(scenarioInfo2.getType());
			}
		};
				
		List comparators = new ArrayList();
		comparators.add(dummyComparator);
		comparators.add(ownerComparator);
		comparators.add(projectNameComparator);
		comparators.add(scenarioNameComparator);
		comparators.add(actionTypeComparator);
		
		Comparator[] comparatorsArray = (Comparator[])comparators.toArray(new Comparator[comparators.size()]);
		return comparatorsArray; 
	} // createComparators()
	
	
	/**
	 * getElements copies the constructor's list on each call and ignores the viewer's input, and
	 * inputChanged is empty, so only that list is ever shown.
	 */
	class TableContentProvider implements IStructuredContentProvider 
	{
		private List model;

		public TableContentProvider(List list)
		{
			model = list;
		}

		public Object[] getElements(Object inputElement)
		{
			return model.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}

		public void dispose()
		{
		}
	} // class TableContentProvider
	

	class TableLabelProvider implements ITableLabelProvider
	{
		private ArrayList listeners = new ArrayList();

		public TableLabelProvider()
		{
			super();
		}

		/**
		 * Always null, so cells carry text only.
		 */
		public Image getColumnImage(Object element, int columnIndex)
		{
			Image image = null;	
			
			return image;
		}
		
		
		public String getColumnText(Object element, int columnIndex)
		{
			String text = "";

			final ScenarioInfo entry = (ScenarioInfo) element;
			// Column 0 and any index outside 1 to 4 fall to default and produce an empty string.
			switch (columnIndex)
			{
				case OWNER_INDEX:
					text = entry.getOwner();
					break;
				case PROJECT_NAME_INDEX:
					text = entry.getProjectName();
					break;
				case SCENARIO_NAME_INDEX:
					text = entry.getScenarioName();
					break;
				case ACTION_TYPE_INDEX:
					// The action column shows the text mapped from the type's code rather than the
					// type itself.
					text = getActionTypeAsString(entry);
					break;
				default:
					text = "";
					break;
			}
			return text;
		} // getColumnText()
		
		
		// Maps the code of the scenario's type to its display text
		private String getActionTypeAsString(ScenarioInfo scenarioInfo)
		{
			String type = "";
			
			// Codes 0 through 8 map to display texts. Any other code falls through and leaves the
			// empty string.
			switch (scenarioInfo.getType().getCode())
			{
				// For example, a type whose code is 5 shows the OPTIMIZING text.
				case 0:
					type = CREATING_PROJECT;
					break;
				case 1:
					type = COPYING_PROJECT;
					break;
				case 2:
					type = CREATING_SCENARIO;
					break;
				case 3:
					type = COPYING_SCENARIO;
					break;
				case 4:
					type = SAVING_SCENARIO;
					break;
				case 5:
					type = OPTIMIZING;
					break;
				case 6:
					type = PROMOTING;
					break;
				case 7:
					type = CREATING_REPORT;
					break;
				case 8:
					type = OPTIMIZE_NOW;
					break;
			} // switch
			
			return type;
		} // getActionTypeAsString()
		

		/**
		 * False means no property change causes the viewer to relabel a row.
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
	} // class TableLabelProvider

} // class ScenariosInProgressTableViewer
