/*
 * Builds the SWT table before the JFace viewer wraps it, then wires per-column text comparators,
 * header listeners, content and label providers, and custom row painting and hover handling. The
 * single static getText turns a Scenario into each cell's string and serves both the label
 * provider and the comparators, so the sort order follows exactly what the cells show. The
 * scenario list passed to the constructor is both the rows' model and the viewer input.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.ProjectsTableViewConstants;
import com.ralnoro.analytics.mo.ui.labels.ScenarioStatusNames;

import java.text.Collator;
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
 * Multi-select table of the scenarios whose reports can be published: a hidden first column, then
 * the scenario name, its status and the project name, sorted by scenario name.
 */
public class PublishableScenariosTableViewer extends TableViewer
{
	/**
	 * Empty text used for the hidden column's header and cells, and in place of any null scenario
	 * name, status name or project name.
	 */
	public static final String DUMMY = "";

	/**
	 * The COLUMN_ arrays are read in parallel by column index, so each needs an entry for every
	 * name here; createTable indexes alignments and widths by the position in this array.
	 */
	public static String[] COLUMN_NAMES = { DUMMY, ProjectsTableViewConstants.SCENARIO_NAME, ProjectsTableViewConstants.STATUS,
		ProjectsTableViewConstants.PROJECT_NAME };
	public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT };
	/**
	 * Width 0 together with the non-resizable setting in createTable keeps column 0 out of sight.
	 */
	public static int[] COLUMN_WIDTHS = { 0, 250, 150, 250 };
	public static ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };
	public static boolean[] COLUMN_TOOLTIPS = { false, true, false, true };

	public static final int DUMMY_INDEX = 0;
	public static final int SCENARIO_NAME_INDEX = 1;
	public static final int STATUS_INDEX = 2;
	public static final int PROJECT_NAME_INDEX = 3;

	public PublishableScenariosTableViewer(Composite parent, List scenarios)
	{
		// createTable is static because it must run inside the super call, before this viewer
		// exists; the columns it creates are what the header loop below iterates over.
		super(createTable(parent));

		setColumnProperties(COLUMN_NAMES);
		// Hash lookup maps each Scenario to its row, so the scenarios need consistent equals and
		// hashCode.
		setUseHashlookup(true);

		// One comparator per column, each comparing the two scenarios' cell text with the
		// default-locale Collator; for column 0 getText gives empty text for every row, so all
		// rows compare equal.
		Comparator[] comparators = new Comparator[COLUMN_NAMES.length];
		for (int i = 0; i < comparators.length; i++)
		{
			final int columnIndex = i;
			comparators[i] = new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					return Collator.getInstance().compare(getText(o1, columnIndex), getText(o2, columnIndex));
				}
			};
		}
		TableViewerSorter sorter = new TableViewerSorter(this.getTable(), comparators);
		setSorter(sorter);

		Table table = getTable();
		// Each header gets an adapter bound to its own column index.
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			TableColumn column = table.getColumn(i);
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}

		setContentProvider(new TableContentProvider(scenarios));
		setLabelProvider(new TableLabelProvider());
		// The content provider ignores this argument and returns the list it was built with;
		// passing that same list keeps input and rows in step.
		setInput(scenarios);
		sorter.doSort(SCENARIO_NAME_INDEX, table.getColumn(SCENARIO_NAME_INDEX));
		refresh();

		// Only the name and project columns are flagged for tooltips in COLUMN_TOOLTIPS; the hover
		// listener receives these flags through this metadata.
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
		table.addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		table.addListener(SWT.EraseItem, new TableRowItemEraseListener());
		table.addListener(SWT.MouseHover, new TableRowItemHoverListener(table, tableMetadata));
	}

	private static Table createTable(Composite parent)
	{
		Table table = new Table(parent, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		for (int i = 0; i < COLUMN_NAMES.length; i++)
		{
			TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
			if (i == DUMMY_INDEX)
				column.setResizable(false);
		}

		return table;
	}

	/**
	 * Casts without a check, so every element must be a Scenario. Column 0, and any index outside
	 * 1 to 3, falls through the switch and keeps empty text; a null result from any case also ends
	 * as empty text, so callers never get null.
	 */
	private static String getText(Object element, int columnIndex)
	{
		Scenario scenario = (Scenario) element;
		String text = DUMMY;
		switch (columnIndex)
		{
		case SCENARIO_NAME_INDEX:
			text = scenario.getName();
			break;
		case STATUS_INDEX:
			text = ScenarioStatusNames.getName(scenario.getStatus());
			break;
		case PROJECT_NAME_INDEX:
			// A scenario without a project shows an empty project cell.
			text = scenario.getProject() != null ? scenario.getProject().getName() : DUMMY;
			break;
		}
		return text == null ? DUMMY : text;
	}

	class TableContentProvider implements IStructuredContentProvider
	{
		private List model;

		public TableContentProvider(List model)
		{
			this.model = model;
		}

		public Object[] getElements(Object inputElement)
		{
			// Builds a new array from the construction-time list on each call; an empty list gives
			// an empty table.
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
	 * isLabelProperty answers false for every property, so a property-based update does not by
	 * itself relabel a row.
	 */
	class TableLabelProvider implements ITableLabelProvider
	{
		private ArrayList listeners = new ArrayList();

		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		public String getColumnText(Object element, int columnIndex)
		{
			return getText(element, columnIndex);
		}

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
}
