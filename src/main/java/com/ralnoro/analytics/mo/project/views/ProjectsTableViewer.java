/*
 * Shows one table row per scenario, across every project handed to the viewer, and reacts to
 * clicks on the scenario, input data and refresh-message cells. The constructor builds the SWT
 * table and its columns, then adds the header click handlers and a column sorter whose comparator
 * at index i sorts column i. It also installs a content provider holding an ArrayList of Scenario
 * rows, a label provider, and paint, erase, hover and mouse listeners that share one TableMetadata
 * with hyperlink resolvers for columns 1, 9 and 15. setModel flattens a list of projects into that
 * scenario list and makes it the viewer input; the content provider can also add or remove
 * projects and scenarios one at a time and then refresh the viewer. A left click on column 1, 9 or
 * 15 opens a scenario editor, the project's input data or a refresh-messages dialog, after
 * checking for refresh or optimize tasks in progress.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ProjectInputDataNameTableItemHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.ScenarioNameHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.ScenarioRefreshMessagesTableItemHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.TableCellRendererUtil;
import com.ralnoro.analytics.mo.common.table.TableColumnResizeListenerUtil;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveRefreshMessagesRunnable;
import com.ralnoro.analytics.mo.ui.labels.ObjectiveOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ScenarioStatusNames;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DateTimeUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PartInitException;

/***********************************************************************************************************************
 * Specialized viewer for a table of projects
 */
public class ProjectsTableViewer extends TableViewer {

	/**
	 * Link text shown in column 15 for scenarios that have refresh messages; the paint listener
	 * draws that column as a hyperlink.
	 */
	public static final String VIEW
		= Messages.ProjectsTableViewer_PROJECTS_TABLE_VIEWER_VIEW_txt;

	/**
	 * Title of every error dialog opened by this viewer.
	 */
	public static final String ERROR
		= Messages.ProjectsTableViewer_PROJECTS_TABLE_VIEWER_ERROR_txt;
	
	/**
	 * MessageFormat pattern; each use here fills its single argument with the toString of an
	 * exception.
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1
		= Messages.ProjectsTableViewer_PROJECTS_TABLE_VIEWER_ERROR_MESSAGE_fmt_txt;
	
	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_TITLE
		= Messages.OpenScenarioAction_OPEN_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_TITLE_txt;

	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE
		= Messages.OpenScenarioAction_OPEN_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE_txt;

	public static final String NO
		= Messages.CommonMessages_NO_txt;

	public static final String YES
		= Messages.CommonMessages_YES_txt;

	/**
	 * The enclosing view, asked whether an editor is already open and used to open scenario
	 * editors and input data.
	 */
	private IProjectsView projectsView;
	
	/**
	 * The project list last passed to setModel; it is null until then and is handed on when input
	 * data is displayed from column 9.
	 */
	private List projects;

	/*******************************************************************************************************************
	 * Create a viewer for a list of the scenarios of a list of projects
	 * 
	 * @param parent
	 *        the parent composite
	 *        
	 * @param projectsView
	 *        the view containing the projects
	 */
	public ProjectsTableViewer(Composite parent, IProjectsView projectsView) {
		// createTable is static and runs inside the super call because the Table and all its
		// columns must exist before TableViewer wraps them and before the header listeners below
		// are attached.
		super(ProjectsTableViewer.createTable(parent));
		
		this.projectsView = projectsView;
		
		// Column properties use the same names array that labels the columns, so property i
		// matches column i.
		setColumnProperties(ProjectsTableViewConstants.COLUMN_NAMES);
		// Hash lookup maps each Scenario element to its TableItem through a hash table, so
		// refreshes and lookups of one element need consistent equals and hashCode on Scenario.
		setUseHashlookup(true);
		
		// Must come after super, since it walks the columns that createTable made on the table
		// returned by getTable.
		addTableHeaderListener();

		// The sorter is for when the user sorts by one of the columns
		Comparator[] comparators = ProjectsTableViewer.createComparators();
		// The sorter gets one comparator per column, in column order; a mismatch between the array
		// and the columns would sort by the wrong field.
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		setSorter(sorter);

		// The content provider knows about the list of scenarios and provides the model back to the viewer
		ArrayList model = new ArrayList();
		// The content provider is set before setInput because JFace requires a content provider
		// when input is set; both start with the same empty list.
		setContentProvider(new TableContentProvider(model, this));

		// The label provider provides the images and text for each of the columns
		setLabelProvider(new TableLabelProvider());

		// Set the initial, empty input
		setInput(model);

		// Add the hyperlinked columns indices and resolvers in here
		HashMap conditionalHyperlinkResolverMap = new HashMap();
		
		// Column 1 is the scenario name, the same index the mouse listener uses to open the
		// scenario editor.
		Integer scenarioNameIndex = new Integer(1);
		ScenarioNameHyperlinkResolver scenarioNameHyperlinkResolver = new ScenarioNameHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(scenarioNameIndex, scenarioNameHyperlinkResolver);

		// Column 9 is the project input data name, matching the click handler's input data branch.
		Integer projectInputDataNameIndex = new Integer(9);
		ProjectInputDataNameTableItemHyperlinkResolver projectInputDataNameHyperlinkResolver 
			= new ProjectInputDataNameTableItemHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(projectInputDataNameIndex, projectInputDataNameHyperlinkResolver);
				
		// Column 15 holds the refresh messages link, matching the click handler and the VIEW text
		// in the label provider.
		Integer refreshMessagesIndex = new Integer(15);
		ScenarioRefreshMessagesTableItemHyperlinkResolver refreshMessagesHyperlinkResolver 
			= new ScenarioRefreshMessagesTableItemHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(refreshMessagesIndex, refreshMessagesHyperlinkResolver);

		// Metadata holding the column widths, alignments, types, tooltips and hyperlink resolvers
		TableMetadata tableMetadata = new TableMetadata(
			ProjectsTableViewConstants.COLUMN_WIDTHS, 
			ProjectsTableViewConstants.COLUMN_ALIGNMENTS, 
			ProjectsTableViewConstants.COLUMN_TYPES,
			ProjectsTableViewConstants.COLUMN_TOOLTIPS,
			conditionalHyperlinkResolverMap );

		// Custom painting of the table cells, including the hyperlinked columns
		getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		// Erase and paint listeners work as a pair: the erase listener runs before each cell is
		// drawn and the paint listener then draws the cell content from the metadata.
		getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		
		// This handles the cell selection events for the scenario, project input data and refresh messages columns
		getTable().addListener(SWT.MouseDown, new TableCellSelectionListener(getTable()));
		// The hover listener shares the metadata so tooltips and hyperlink columns agree with what
		// is painted.
		getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));
		
		// Listeners for the column resize events
		TableColumnResizeListenerUtil.createColumnResizeListeners(getTable(), tableMetadata);
	}

	/*******************************************************************************************************************
	 * Setter for the model
	 * 
	 * @param projects
	 */
	public void setModel(List projects) {
		// Kept for the column 9 click handler; the list must not be null, since size is called on
		// it next.
		this.projects = projects;
		
		// A new list is built rather than reusing the old one, so the previous input object is
		// replaced as a whole.
		ArrayList model = new ArrayList();
		
		// Create the scenario table model
		for (int i = 0; i < projects.size(); i++) {
			// Rows come out in project order and then in each project's scenario order, not sorted
			// by name; for projects A with scenarios s1 and s2 and B with s3, the model is s1, s2,
			// s3.
			Project project = (Project)projects.get(i);
			for (int j = 0; j <project.getScenarios().size(); j++) {
				Scenario scenario = (Scenario)project.getScenarios().get(j);
				model.add(scenario);
			}
		}
		
		// Add the model to the content provider
		TableContentProvider contentProvider = (TableContentProvider)this.getContentProvider();
		// getElements reads the provider's own list and ignores the input argument, so the
		// provider must receive the new list before setInput asks for elements.
		contentProvider.setModel(model);
		
		// Set the new input of the viewer
		this.setInput(model);		
	}
	
	/*******************************************************************************************************************
	 * Create and initialize the scenario table widget
	 * 
	 * @param parent
	 *        the parent composite
	 * 
	 * @return ScenarioTable
	 *         the newly created table
	 */
	private static Table createTable(Composite parent) {
		// MULTI allows several rows to be selected at once and FULL_SELECTION highlights the whole
		// row rather than one cell.
		Table table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// COLUMN_ALIGNMENTS and COLUMN_WIDTHS are indexed by the same i, so each must be at least
		// as long as COLUMN_NAMES.
		for (int i = 0; i < ProjectsTableViewConstants.COLUMN_NAMES.length; i++) {
			TableColumn column = new TableColumn(table, ProjectsTableViewConstants.COLUMN_ALIGNMENTS[i]);
			column.setText(ProjectsTableViewConstants.COLUMN_NAMES[i]);
			column.setWidth(ProjectsTableViewConstants.COLUMN_WIDTHS[i]);
			
			// Don't allow the first column to be resized
			if (i == 0) {
				// Column 0 shows no text, since the label provider returns an empty string and no
				// image for it.
				column.setResizable(false);
			}
			
			// Only display the objective and objective value columns if this is an analytical optimization configuration
			if (!Session.getInstance().getConfiguration().isAnalyticalOptimization() && ((i == 4) || (i == 5))) {
				column.setWidth(0);
				column.setResizable(false);
			}					
		}
		return table;
	}

	/*******************************************************************************************************************
	 * Adds table header listener
	 */
	private void addTableHeaderListener() {

		// Called from the constructor after createTable, so every column already exists when this
		// loop runs.
		Table table = getTable();
		
		for (int i = 0; i < table.getColumnCount(); ++i) {
			TableColumn column = table.getColumn(i);
			// Each adapter gets this viewer, the column index and the column itself, tying a click
			// on header i to column i.
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	}

	/*******************************************************************************************************************
	 * Initialize the comparators array for sorting the project data by the various columns in the table
	 */
	private static Comparator[] createComparators() {

		/*******************************************************************************************************************
		 * Placeholder comparator for the first column, which keeps the order unchanged
		 ******************************************************************************************************************/
		Comparator dummyComparator = new Comparator() { public int compare(Object o1, Object o2) { return 0; } };
		
		/*******************************************************************************************************************
		 * Comparator used to sort by the project name
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator projectNameComparator = new Comparator() {
			// Like the other string comparators here, this compares with the default-locale
			// Collator, so ordering follows locale rules rather than raw character codes.
			public int compare(Object o1, Object o2) {
				int value = 0;

				// The sorter passes table elements, which are always Scenario objects from the
				// content provider, so the casts hold.
				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;
				// Sorting by a project field compares the parent project of each scenario, so
				// scenarios of one project group together.
				String name1 = scenario1.getProject().getName();
				String name2 = scenario2.getProject().getName();

				Collator collator = Collator.getInstance();
				value = collator.compare(name1, name2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the project description
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator projectDescriptionComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int value = 0;

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;
				
				// Project description, sorted as stored; the displayed text has special characters
				// removed first.
				String description1 = scenario1.getProject().getDescription();
				String description2 = scenario2.getProject().getDescription();

				Collator collator = Collator.getInstance();
				value = collator.compare(description1, description2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the input data name
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator inputDataNameComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int value = 0;

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;
				// Sorts by the same input data name text shown in column 9.
				String inputDataName1 = scenario1.getProject().getInputDataName();
				String inputDataName2 = scenario2.getProject().getInputDataName();

				Collator collator = Collator.getInstance();
				value = collator.compare(inputDataName1, inputDataName2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the owner
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator ownerComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int value = 0;

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;
				// Owner of the parent project, as shown in column 10.
				String owner1 = scenario1.getProject().getOwner();
				String owner2 = scenario2.getProject().getOwner();

				Collator collator = Collator.getInstance();
				value = collator.compare(owner1, owner2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the scenario name
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator scenarioNameComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int value = 0;

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;

				Collator collator = Collator.getInstance();
				// Only the scenario name is compared, with the same Collator rule that addScenario
				// uses to place new rows.
				value = collator.compare(scenario1.getName(), scenario2.getName());

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the scenario description
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator scenarioDescriptionComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int value = 0;

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;
				
				// Raw descriptions are compared, while column 2 shows them with special characters
				// removed.
				String description1 = scenario1.getDescription();
				String description2 = scenario2.getDescription();

				Collator collator = Collator.getInstance();
				value = collator.compare(description1, description2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the status
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator statusComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int value = 0;

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;
				
				// Statuses are compared by their display names, so the order is alphabetical by
				// label rather than by any status order.
				String status1 = ScenarioStatusNames.getName(scenario1.getStatus());
				String status2 = ScenarioStatusNames.getName(scenario2.getStatus());

				Collator collator = Collator.getInstance();
				value = collator.compare(status1, status2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the objective
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator objectiveComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int value = 0;

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;

				// The objective text is rebuilt as operator name, a space, then the attribute, and
				// the two strings are compared as wholes, so the operator name decides first.
				OptimizationParameters optimizationParameters1 = scenario1.getOptimizationParameters();
				OptimizationParameters optimizationParameters2 = scenario2.getOptimizationParameters();

				StringBuffer buffer1 = new StringBuffer();
				// The same operator name and attribute string is built for both scenarios, so the
				// two sides always compare in the same form.
				buffer1.append(ObjectiveOperatorNames.getName(optimizationParameters1.getObjectiveOperator()));
				buffer1.append(" ");
				buffer1.append(optimizationParameters1.getObjectiveAttribute());

				StringBuffer buffer2 = new StringBuffer();
				buffer2.append(ObjectiveOperatorNames.getName(optimizationParameters2.getObjectiveOperator()));
				buffer2.append(" ");
				buffer2.append(optimizationParameters2.getObjectiveAttribute());
				
				String objective1 = buffer1.toString();
				String objective2 = buffer2.toString();

				Collator collator = Collator.getInstance();
				value = collator.compare(objective1, objective2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the objective value
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator objectiveValueComparator = new Comparator() {
			public int compare(Object o1, Object o2) {

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;

				// A missing objective value becomes negative infinity so it sorts below every real
				// number; null against 4.0 gives negative infinity compareTo 4.0, which is -1.
				Double objectiveValue1 
					= (scenario1.getObjectiveValue() != null) ? scenario1.getObjectiveValue() : new Double(Double.NEGATIVE_INFINITY);
				Double objectiveValue2 
					= (scenario2.getObjectiveValue() != null) ? scenario2.getObjectiveValue() : new Double(Double.NEGATIVE_INFINITY);

				return objectiveValue1.compareTo(objectiveValue2);
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the sample
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator sampleComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int value = 0;

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;
				// Uses the same sample text that column 6 displays, so the sort matches what the
				// user sees.
				String sample1 = ProjectsViewerUtil.getSample(scenario1);
				String sample2 = ProjectsViewerUtil.getSample(scenario2);

				Collator collator = Collator.getInstance();
				value = collator.compare(sample1, sample2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the created date
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator createdComparator = new Comparator() {
			public int compare(Object o1, Object o2) {

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;

				// Convert the time stamp into a long first
				long time1 = (scenario1.getCreated() != null) ? scenario1.getCreated().getTime() : 0;
				long time2 = (scenario2.getCreated() != null) ? scenario2.getCreated().getTime() : 0;
				
				// Wrapping in Long gives compareTo, which avoids the overflow that subtracting two
				// longs could cause.
				Long longValue1 = new Long(time1);
				Long longValue2 = new Long(time2);

				return longValue1.compareTo(longValue2);
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the updated date
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator updatedComparator = new Comparator() {
			public int compare(Object o1, Object o2) {

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;

				// Convert the time stamp into a long first
				long time1 = (scenario1.getUpdated() != null) ? scenario1.getUpdated().getTime() : 0;
				long time2 = (scenario2.getUpdated() != null) ? scenario2.getUpdated().getTime() : 0;
				
				Long longValue1 = new Long(time1);
				Long longValue2 = new Long(time2);
				
				return longValue1.compareTo(longValue2);
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the promote solution scenario name
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator promoteSolutionNameComparator = new Comparator() {
			public int compare(Object o1, Object o2) {

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;

				// The promoted scenario names
				String promotedSolutionName1 = scenario1.getPromotedSolutionName();
				String promotedSolutionName2 = scenario2.getPromotedSolutionName();

				Collator collator = Collator.getInstance();
				int value = collator.compare(promotedSolutionName1, promotedSolutionName2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by the promoted solution scenario description
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator promoteSolutionDescriptionComparator = new Comparator() {
			public int compare(Object o1, Object o2) {

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;

				// The descriptions
				String description1 = scenario1.getPromotedSolutionDescription();
				String description2 = scenario2.getPromotedSolutionDescription();

				Collator collator = Collator.getInstance();
				int value = collator.compare(description1, description2);

				return value;
			}
		};

		/*******************************************************************************************************************
		 * Comparator used to sort by whether the scenario contains refresh messages
		 * 
		 * 
		 ******************************************************************************************************************/
		Comparator refreshMessagesComparator = new Comparator() {
			public int compare(Object o1, Object o2) {

				Scenario scenario1 = (Scenario) o1;
				Scenario scenario2 = (Scenario) o2;

				// The refresh messages
				Boolean containsRefreshMessages1 = new Boolean(scenario1.isContainsRefreshMessages());
				Boolean containsRefreshMessages2 = new Boolean(scenario2.isContainsRefreshMessages());

				return containsRefreshMessages1.toString().compareTo(containsRefreshMessages2.toString());
			}
		};

		/*******************************************************************************************************************
		 * Add these comparators to the collection
		 * 
		 * 
		 ******************************************************************************************************************/
		ArrayList comparators = new ArrayList();
		// List order, not declaration order, fixes which column each comparator serves: index 0 is
		// the no-op comparator and indices 1 to 15 follow columns 1 to 15 of the label provider.
		comparators.add(dummyComparator);
		comparators.add(scenarioNameComparator);
		comparators.add(scenarioDescriptionComparator);
		comparators.add(statusComparator);
		comparators.add(objectiveComparator);
		comparators.add(objectiveValueComparator);
		comparators.add(sampleComparator);
		comparators.add(projectNameComparator);
		comparators.add(projectDescriptionComparator);
		comparators.add(inputDataNameComparator);
		comparators.add(ownerComparator);
		comparators.add(createdComparator);
		comparators.add(updatedComparator);
		comparators.add(promoteSolutionNameComparator);
		comparators.add(promoteSolutionDescriptionComparator);
		comparators.add(refreshMessagesComparator);

		// Converted to a typed array of exactly 16 entries, as the sorter expects.
		return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
	}

	/*******************************************************************************************************************
	 * Content provider that knows about the collection of scenario objects.
	 * 
	 * 
	 ******************************************************************************************************************/
	public class TableContentProvider implements IStructuredContentProvider {

		/**
		 * The viewer refreshed after each change to the list.
		 */
		private TableViewer tableViewer;
		
		/**
		 * The list returned by getElements; setModel may replace it, and the add and remove
		 * methods change it in place.
		 */
		private ArrayList model;

		/***************************************************************************************************************
		 * Constructor
		 * 
		 * @param model
		 *        the model from which scenario objects are contributed
		 */
		public TableContentProvider(ArrayList model, TableViewer tableViewer) {
			// The list is kept by reference, so the viewer's input and this model start as the
			// same object.
			this.model = model;
			this.tableViewer = tableViewer;
		}

		public List getModel() {
			// Returns the live list, not a copy, so callers that change it change the table's
			// rows.
			return model;
		}
	
		public void setModel(ArrayList model) {
			// Only swaps the list; callers must refresh or set input themselves, as
			// ProjectsTableViewer.setModel does.
			this.model = model;
		}

		public void addProject(Project project) {
			// Convenience form that refreshes the table once all scenarios are added.
			boolean refreshView = true;
			addProject(project, refreshView);
		}
		
		public void addProject(Project project, boolean refreshView) {
			
			// Add all of the project's scenario to the model
			for (int i = 0; i < project.getScenarios().size(); i++) {
				Scenario scenario = (Scenario)project.getScenarios().get(i);
				// Each scenario is added with refresh suppressed, so a project with many scenarios
				// causes only one refresh below instead of one per scenario.
				addScenario(scenario, false);
			}
			
			// Since we suppressed the refresh, we need to call it now
			if (refreshView) {
				this.tableViewer.refresh();
			}
		}
		
		public void removeProject(Project project) {
			// Convenience form that refreshes the table.
			boolean refreshView = true;
			removeProject(project, refreshView);
		}
		
		public void removeProject(Project project, boolean refreshView) {
			
			// Remove all of the project's scenario from the model
			for (int i = 0; i < project.getScenarios().size(); i++) {
				Scenario scenario = (Scenario)project.getScenarios().get(i);
				// Rows are matched by scenario id, not by object, so a different Scenario instance
				// with the same id is still removed.
				removeScenario(scenario.getId(), refreshView);
			}

			// Refresh the table
			if (refreshView) {
				this.tableViewer.refresh();
			}
		}

		public void addScenario(Scenario scenario) {
			// Convenience form that refreshes the table at once.
			boolean refreshView = true;
			addScenario(scenario, refreshView);
		}

		public void addScenario(Scenario scenario, boolean refreshView) {
			
			// Tracks whether the scan found a place, so the append below runs only when no
			// existing name sorts after the new one.
			boolean addedScenario = false;
			
			// Add a scenario in alphabetical order by scenario name
			for (int i = 0; i < model.size(); i++) {
				Scenario temp = (Scenario)model.get(i);
				// The new scenario goes before the first row whose name sorts after it; with rows
				// Alpha, Gamma, adding Beta gives Beta vs Alpha > 0 and Beta vs Gamma < 0, so it
				// lands at index 1. An equal name compares 0, so a second Alpha lands after the
				// first. The list stays in name order only if it was already in name order.
				int compare = Collator.getInstance().compare(scenario.getName(), temp.getName());
				if (compare < 0) {
					model.add(i, scenario);
					addedScenario = true;
					// Stops at the first insertion so the scenario is not inserted again at later
					// positions.
					break;
				}
			}

			// If the scenario hasn't yet been added, then it should be added to the end
			if (!addedScenario) {
				// Reached when the model is empty or every existing name sorts before or equal to
				// the new one.
				model.add(scenario);
			}

			// Update the table now unless the refresh is suppressed
			if (refreshView) {
				this.tableViewer.refresh();
			}
		}

		public void removeScenario(Scenario scenario) {
			// Removal is always by id and always refreshes.
			removeScenario(scenario.getId());
		}
		
		public void removeScenario(int scenarioId) {
			boolean refreshView = true;
			// Convenience form that refreshes the table after removal.
			removeScenario(scenarioId, refreshView);
		}

		public void removeScenario(int scenarioId, boolean refreshView) {
			// Only the first row with a matching id is removed; if none matches, nothing changes
			// and no refresh happens.
			for (int i = 0; i < model.size(); i++) {
				Scenario temp = (Scenario)model.get(i);
				if (temp.getId() == scenarioId) {
					model.remove(i);
					
					if (refreshView) {
						// Now refresh the table
						this.tableViewer.refresh();
					}
					
					// Leaving the loop right after removal avoids reading indices that shifted
					// down when the row was removed.
					break;
				}
			}
		}
		
		public Object[] getElements(Object inputElement) {
			// The inputElement argument is ignored; toArray returns a new array, so the viewer
			// never holds this list itself.
			return model.toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}
	
	/*******************************************************************************************************************
	 * Label provider that returns the text for each column of the scenario table
	 * 
	 * 
	 ******************************************************************************************************************/
	class TableLabelProvider implements ITableLabelProvider {

		/**
		 * Label provider listeners registered by the viewer, kept in registration order.
		 */
		private ArrayList listeners;

		/***************************************************************************************************************
		 * Constructor
		 * 
		 */
		public TableLabelProvider() {
			// Starts with no listeners; addListener and removeListener change this list.
			listeners = new ArrayList();
		}

		/***************************************************************************************************************
		 * Return the image on the column on a particular row
		 * 
		 * @param element
		 *        the scenario contained in row
		 * 
		 * @param columnIndex
		 *        the column ordinal on which the image exists
		 * 
		 */
		public Image getColumnImage(Object element, int columnIndex) {

			// Columns other than 1, 3 and 9 get no image.
			Image image = null;

			if (columnIndex == 1) {
				Scenario scenario = (Scenario) element;
				// Column 1 shows an icon only for the preferred scenario; other scenarios get
				// none.
				if (scenario.isPreferredScenario()) {
					image = ApplicationResources.getInstance().getPreferredScenarioStatusImage();
				}
			} else if (columnIndex == 3) {
				Scenario scenario = (Scenario) element;
				// Column 3 takes its icon from the same helper family as the status text.
				image = ProjectsViewerUtil.getScenarioStatusImage(scenario);
			} else if (columnIndex == 9) {
				Scenario scenario = (Scenario) element;
				Project project = scenario.getProject();
				InputDataStatus inputDataStatus = project.getInputDataStatus();
				// Input data states are checked in a fixed order, so a scheduled refresh wins over
				// every status and valid wins over invalid. Submitted and refreshing share one
				// image, and any other state shows no icon.
				if (project.isInputDataScheduledForRefresh()) {
					image = ApplicationResources.getInstance().getScheduledJob();
				} else if (inputDataStatus.isValid()) {
					image = ApplicationResources.getInstance().getScenarioStatusOptimized();
				} else if (inputDataStatus.isInValid() || inputDataStatus.isRefresFailed()) {
					image = ApplicationResources.getInstance().getScenarioStatusFailed();
				} else if (inputDataStatus.isSubmitted()) {
					image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
				} else if (inputDataStatus.isRefreshing()) {
					image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
				}
			}

			return image;
		}

		/***************************************************************************************************************
		 * Return the string value of the column on a particular row
		 * 
		 * @param element
		 *        the scenario contained in row
		 * 
		 * @param columnIndex
		 *        the column ordinal on which the text exists
		 * 
		 */
		public String getColumnText(Object element, int columnIndex) {

			// Column 0 and any index not listed below keep the empty string.
			String text = "";
			Scenario scenario = (Scenario) element;

			switch (columnIndex) {
				case 1:
					text = scenario.getName();
					break;

				case 2:
					// Special characters are stripped, and only from the two description columns,
					// before the text reaches the single-line cell.
					text = TableCellRendererUtil.removeSpecialCharacters(scenario.getDescription());
					break;

				case 3:
					text = ProjectsViewerUtil.getStatus(scenario);
					break;

				case 4:
					// Column 4 and 5 text is still supplied even when those columns are hidden at
					// zero width.
					text = ProjectsViewerUtil.getObjective(scenario);
					break;

				case 5:
					text = ProjectsViewerUtil.getObjectiveValue(scenario);
					break;

				case 6:
					text = ProjectsViewerUtil.getSample(scenario);
					break;

				case 7:
					text = scenario.getProject().getName();
					break;
					
				case 8:
					// Project descriptions get the same cleaning as scenario descriptions.
					text = TableCellRendererUtil.removeSpecialCharacters(scenario.getProject().getDescription());
					break;

				case 9:
					text = scenario.getProject().getInputDataName();
					break;
					
				case 10:
					text = scenario.getProject().getOwner();
					break;

				case 11:
					// Both timestamp columns use the same formatter, while their sorting uses the
					// raw milliseconds.
					text = DateTimeUtil.getFormattedTimestamp(scenario.getCreated());
					break;
					
				case 12:
					text = DateTimeUtil.getFormattedTimestamp(scenario.getUpdated());
					break;

				case 13:
					text = scenario.getPromotedSolutionName();
					break;
					
				case 14:
					text = scenario.getPromotedSolutionDescription();
					break;
					
				case 15:
					// The link text appears only when messages exist, the same test the click
					// handler makes before opening the dialog.
					text = scenario.isContainsRefreshMessages() ? VIEW : ""; 
					break;						
			}

			return text;
		}

		public boolean isLabelProperty(Object element, String property) {
			// Returning false tells the viewer no property change affects labels, so updates
			// redraw rows fully through refresh.
			return false;
		}

		public void addListener(ILabelProviderListener listener) {
			// Listeners are stored in the list built by the constructor.
			listeners.add(listener);
		}

		public void removeListener(ILabelProviderListener listener) {
			// Drops the listener from the same list.
			listeners.remove(listener);
		}

		public void dispose() {
		}
	}

	/*******************************************************************************************************************
	 * Listener for handling project or scenario cell selection events
	 * 
	 * 
	 ******************************************************************************************************************/
	class TableCellSelectionListener implements Listener {

		private Table table;

		public TableCellSelectionListener(Table table) {
			// The same Table as the viewer's, used for hit-testing and as the parent of error
			// dialogs.
			this.table = table;
		}

		public void handleEvent(Event event) {
			
			try {
				// Button 1 is the primary mouse button; other buttons are ignored.
				if (event.button == 1) {
					Point pt = new Point(event.x, event.y);
					// SWT returns the row under the point, or null when the click is below the
					// last row or outside any item.
					TableItem tableItem = table.getItem(pt);
					if (tableItem != null) {
						// Scanning every column's bounds finds which cell was clicked, since the
						// mouse event gives only coordinates.
						for (int i = 0; i < table.getColumnCount(); i++) {
							Rectangle rect = tableItem.getBounds(i);
							if (rect.contains(pt)) {
								// Each row's data is the Scenario element the viewer placed there
								// from the content provider.
								Scenario scenario = (Scenario)tableItem.getData();

								// Project input data name column
								if (i == 9) {
									boolean displayProjectInputDataEditor = true;
									Project project = scenario.getProject();
									// The tasks check runs only when the input data editor is not
									// already open, so an open editor is always shown regardless
									// of running tasks.
									if (!projectsView.isProjectInputDataEditorOpen(project.getInputDataId())) {
										TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(project.getInputDataId()); 
										if (tasksInProgress.isTasksInProgress()) {
											// When a refresh or optimize task is running, a
											// message is shown instead of the editor.
											displayProjectInputDataEditor = false; 
											DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
										}
									}
									if (displayProjectInputDataEditor) {
										// Uses the list saved by setModel; the local name shadows
										// nothing else in this method.
										List projects = ProjectsTableViewer.this.projects;
										ProjectsViewerUtil.displayProjectInputData(projectsView, projects, project);
									}

								// Scenario column
								} else if (i == 1) {
									
									// We don't want to allow the user to edit an imported scenario.
									if (!scenario.getStatus().isImported()) {
										// Imported scenarios are skipped here, so clicking their
										// name does nothing.
										boolean displayScenarioEditor = true;
										// As for input data, running tasks block only opening a
										// new editor, not switching to one already open; the check
										// uses the scenario's input data id.
										if (!projectsView.isScenarioEditorOpen(scenario)) {
											TasksInProgressDO tasksInProgress 
												= CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(
													scenario.getInputDataId());
											if (tasksInProgress.isTasksInProgress()) {
												displayScenarioEditor = false; 
												DisplayRefreshOptimizeNowInProgressMessageUtil
													.displayTaskInProgressMessage(tasksInProgress);
											}
										} 
										if (displayScenarioEditor) {
											projectsView.openScenarioEditor(scenario);
										}
									}

								// Scenario refresh message column
								} else if (i == 15) {
									// The click does nothing on rows that show no link text in
									// this column.
									if (scenario.isContainsRefreshMessages()) {
										displayRefreshMessagesDialog(scenario);
									}
								}
								
							}
						}
					}
				}	
			} catch (PartInitException e) {
				// Raised by the editor-opening calls above; the stack trace is printed and the
				// user sees the message in an error dialog.
				e.printStackTrace();
				// The exception text fills the pattern's single placeholder.
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
				MessageDialog.openError(table.getShell(), ERROR, errorMessage);
			}
		}
	}

	/*******************************************************************************************************************
	 * Displays the scenario refresh messages dialog
	 * 
	 * 
	 ******************************************************************************************************************/
	private void displayRefreshMessagesDialog(Scenario scenario) {
		// The table's shell is the parent of both the progress dialog and any error dialog.
		Shell parentShell = getTable().getShell();
		try {
			// Retrieve the refresh messages while showing a progress dialog
			RetrieveRefreshMessagesRunnable runnable = new RetrieveRefreshMessagesRunnable(scenario.getId());
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(parentShell);
			// The first argument forks the work onto a separate thread while the dialog keeps the
			// UI responsive; the second disables the cancel button. The call returns only after
			// the runnable finishes.
			progressDialog.run(true, false, runnable);
			// The runnable reports its own failure through isSuccess and getException rather than
			// by throwing, so both paths are checked here.
			if (runnable.isSuccess()) {
				ArrayList messages = runnable.getMessages();
				ScenarioRefreshMessagesDialog2 messagesDialog 
					= new ScenarioRefreshMessagesDialog2(getTable().getShell(), messages);
				// Opens the dialog with the fetched messages, parented on the table's shell.
				messagesDialog.open();
			} else {
				// Failure reported by the runnable is shown with the same error pattern as other
				// failures.
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() });
				MessageDialog.openError(parentShell, ERROR, errorMessage);
			}
		} catch (Exception e) {
			// Catches what run itself throws, such as a wrapped error or an interruption, and
			// shows it the same way.
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
			MessageDialog.openError(parentShell, ERROR, errorMessage);
		}
	}

	public static void main(String[] args) {
		// Standalone check of the Double ordering that the objective value comparator relies on
		// for missing values.
		Double d1 = new Double(Double.NEGATIVE_INFINITY);
		Double d2 = new Double(4.0);
		
		// Negative infinity compared to 4.0 gives -1, so scenarios with no objective value sort
		// first in ascending order.
		int compare = d1.compareTo(d2);
		System.out.println("compare = " + compare);
	}
	
}
