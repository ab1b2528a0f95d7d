/*
 * Shows the scenario's calculated measures in an editable JFace table and writes the user's edits
 * straight back into the Measure objects. The constructor builds the SWT table and its columns,
 * hooks the header adapters and a sorter, and gives the viewer an empty list so it has input
 * before setScenario swaps in the scenario's list and applies the saved or default sort. Sorting
 * compares the text that TableLabelProvider shows, so the comparators and the label provider must
 * use the same column indexes. Role changes come through the combo cell editor and the cell
 * modifier, and name clicks come through TableCellSelectionListener and the edit dialog. Both
 * paths mark the measure dirty, refresh the viewer and call the inherited propertyChanged.
 */
package com.ralnoro.analytics.mo.scenario.measures;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.MOTableViewer;
import com.ralnoro.analytics.mo.common.table.TableHeaderResizeAdapter;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.constraints.ConstraintsTableViewer;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.labels.MeasureRoleNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureTypeNames;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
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

/**
 * Table of the scenario's calculated measures: a hidden first column, Name, Type, Role and Expression. Clicking a name opens the measure in the edit dialog. The role is chosen in place. The
 * table stays empty until setScenario hands over the scenario.
 */
public class CalculatedMeasuresTableViewer extends MOTableViewer
{
	/**
	 * DUMMY is the header of the hidden first column, which has width 0. It is also the text
	 * returned for any cell that has nothing to show.
	 */
	public static final String DUMMY = ""; //$NON-NLS-1$
	public static final String NAME = ConstraintsTableViewer.NAME;
	public static final String TYPE = ConstraintsTableViewer.TYPE;
	/**
	 * ROLE is also the property name that canModify checks, because setColumnProperties hands the
	 * header texts to JFace as the property names.
	 */
	public static final String ROLE = Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_ROLE_LABEL_txt;
	public static final String EXPRESSION = Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_EXPR_LABEL_txt;

	/**
	 * The parallel arrays below are indexed by the *_INDEX constants and must keep the same length
	 * and order. createTable, createCellEditors and createComparators all size themselves from
	 * COLUMN_NAMES.
	 */
	public static String[] COLUMN_NAMES = { DUMMY, NAME, TYPE, ROLE, EXPRESSION };
	public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT };
	public static int[] COLUMN_WIDTHS = { 0, 150, 100, 100, 300 };
	public static boolean[] COLUMN_TOOLTIPS = { false, false, false, false, true };
	/**
	 * Name is a hyperlink column in the editable table. READ_ONLY_COLUMN_TYPES turns it into plain
	 * text, and createTableMetadata picks that array when isReadOnly() is true.
	 */
	public static ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.HYPERLINK, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };
	public static ColumnType[] READ_ONLY_COLUMN_TYPES = { ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };

	public static final int DUMMY_INDEX = 0;
	public static final int NAME_INDEX = 1;
	public static final int TYPE_INDEX = 2;
	public static final int ROLE_INDEX = 3;
	public static final int EXPRESSION_INDEX = 4;

	private Scenario scenario;
	private TableViewerSortingPreference tableViewerSortingPreference;

	/**
	 * tableSelectionListener is passed to MOTableViewer as given. tableViewerSortingPreference may
	 * be null, and setScenario then falls back to sorting by name, ascending.
	 */
	public CalculatedMeasuresTableViewer(Composite parent, Listener tableSelectionListener, boolean isReadOnly, TableViewerSortingPreference tableViewerSortingPreference)
	{
		super(createTable(parent), isReadOnly, tableSelectionListener);

		this.tableViewerSortingPreference = tableViewerSortingPreference;
		setColumnProperties(COLUMN_NAMES);
		setUseHashlookup(true);
		// This runs after the field is assigned, so each header adapter receives the sorting
		// preference rather than null.
		addTableHeaderListener();

		// The sorter is set before the label provider. This works because each comparator fetches
		// the label provider only while comparing, and the list stays empty until setScenario.
		TableViewerSorter sorter = new TableViewerSorter(getTable(), createComparators());
		setSorter(sorter);

		// The empty placeholder list gives the viewer valid input until setScenario supplies the
		// scenario's list.
		ArrayList model = new ArrayList();
		setContentProvider(new TableContentProvider(model, this));
		setLabelProvider(new TableLabelProvider());
		setInput(model);
	}

	/** Add and remove then change the scenario's own measures. */
	public void setScenario(Scenario scenario)
	{
		this.scenario = scenario;
		// A new content provider is needed because TableContentProvider keeps the list it was
		// built with, and its add and remove change that list.
		setContentProvider(new TableContentProvider(scenario.getMeasures().getCalculatedMeasures(), this));
		setInput(scenario.getMeasures().getCalculatedMeasures());

		// With no saved preference the table sorts by name, ascending. The sort runs after
		// setInput so that the scenario's rows are present.
		int sortColumnIndex = tableViewerSortingPreference != null ? tableViewerSortingPreference.getSortingIndex() : NAME_INDEX;
		boolean ascendingSort = tableViewerSortingPreference != null ? tableViewerSortingPreference.isAscendingSort() : true;
		sort(sortColumnIndex, ascendingSort);
	}

	/**
	 * The metadata is built on the first call and cached in the inherited tableMetadata field, so
	 * the read-only choice of column types is made only once.
	 */
	protected TableMetadata createTableMetadata()
	{
		if (tableMetadata == null)
			tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, isReadOnly() ? READ_ONLY_COLUMN_TYPES : COLUMN_TYPES, COLUMN_TOOLTIPS);
		return tableMetadata;
	}

	protected Listener createTableCellSelectionListener(Table table)
	{
		return new TableCellSelectionListener(table);
	}

	protected CellEditor[] createCellEditors()
	{
		// Only the Role column gets an editor. The other slots stay null, and JFace treats a
		// column with a null editor as not editable.
		CellEditor[] editors = new CellEditor[COLUMN_NAMES.length];
		// SWT.READ_ONLY limits the combo to the entries of MeasureRoleNames.LABELS_ARRAY, so its
		// value is a selection index into that array.
		editors[ROLE_INDEX] = new ComboBoxCellEditor(getTable(), MeasureRoleNames.LABELS_ARRAY, SWT.READ_ONLY);
		return editors;
	}

	protected ICellModifier createCellModifier()
	{
		return new ICellModifier()
		{
			public boolean canModify(Object element, String property)
			{
				return ROLE.equals(property);
			}

			public Object getValue(Object element, String property)
			{
				// The combo editor works with an Integer selection index, so the measure's role is
				// turned into its position in LABELS_ARRAY.
				return new Integer(MeasureRoleNames.getLabelsArrayIndex(((Measure) element).getRole()));
			}

			public void modify(Object element, String property, Object value)
			{
				// JFace may pass the TableItem instead of the element, so the Measure is taken
				// from the item's data.
				if (element instanceof Item)
					element = ((Item) element).getData();
				int index = ((Integer) value).intValue();
				// A negative index means no combo entry is selected. The measure is then left
				// untouched and nothing is reported.
				if (index < 0)
					return;
				Measure measure = (Measure) element;
				// The role is reached through its label. For example, index 2 gives
				// LABELS_ARRAY[2], and getMeasureRole maps that label back to a role.
				measure.setRole(MeasureRoleNames.getMeasureRole(MeasureRoleNames.LABELS_ARRAY[index]));
				measure.setDirty(true);
				// refresh(measure) redraws only this row. The inherited propertyChanged is then
				// called, as in the other edit paths.
				refresh(measure);
				propertyChanged();
			}
		};
	}

	private static Table createTable(Composite parent)
	{
		// MULTI lets several rows be selected at once, and FULL_SELECTION highlights whole rows.
		Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		for (int i = 0; i < COLUMN_NAMES.length; i++)
		{
			TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
			// The hidden first column has width 0 and is made non-resizable so it cannot be
			// dragged open.
			if (i == DUMMY_INDEX)
				column.setResizable(false);
		}

		return table;
	}

	private void addTableHeaderListener()
	{
		Table table = getTable();

		for (int i = 0; i < table.getColumnCount(); i++)
		{
			TableColumn column = table.getColumn(i);
			// Each column gets one selection adapter and one resize adapter. Each selection
			// adapter is given its own index i, its column and the shared sorting preference.
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column, tableViewerSortingPreference));
			column.addControlListener(new TableHeaderResizeAdapter(this));
		}
	}

	private Comparator[] createComparators()
	{
		// There is one comparator per column. Each compares the text the label provider shows in
		// that column using the default locale's Collator, so Type and Role sort by their display
		// names and not by their stored values.
		Comparator[] comparators = new Comparator[COLUMN_NAMES.length];
		for (int i = 0; i < comparators.length; i++)
		{
			// The loop variable is copied into a final local so that each anonymous comparator
			// keeps its own column index.
			final int columnIndex = i;
			comparators[i] = new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					// The cast requires the viewer's label provider to be this file's
					// TableLabelProvider whenever a sort runs.
					TableLabelProvider labels = (TableLabelProvider) getLabelProvider();
					return Collator.getInstance().compare(labels.getColumnText(o1, columnIndex), labels.getColumnText(o2, columnIndex));
				}
			};
		}
		return comparators;
	}

	/**
	 * The list is held by reference. getElements copies it into a new array on each call, so the
	 * viewer reads the list's current contents on every refresh.
	 */
	class TableContentProvider implements IStructuredContentProvider
	{
		private ArrayList model;
		private TableViewer tableViewer;

		public TableContentProvider(ArrayList model, TableViewer tableViewer)
		{
			this.model = model;
			this.tableViewer = tableViewer;
		}

		/**
		 * The list is changed first, then the whole viewer is refreshed so the sorter places the
		 * new row, and then the outer viewer's propertyChanged is called.
		 */
		public void add(Measure measure)
		{
			model.add(measure);
			tableViewer.refresh();
			propertyChanged();
		}

		public void remove(Measure measure)
		{
			// ArrayList.remove drops only the first entry equal to the measure. If no entry
			// matches, the list stays unchanged, but refresh and propertyChanged still run.
			model.remove(measure);
			tableViewer.refresh();
			propertyChanged();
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
	}

	class TableLabelProvider implements ITableLabelProvider
	{
		private ArrayList listeners = new ArrayList();

		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		/**
		 * The hidden column and any unknown index keep DUMMY. A null from the measure or from a
		 * name lookup is also replaced by DUMMY, so neither the table nor the Collator ever
		 * receives null.
		 */
		public String getColumnText(Object element, int columnIndex)
		{
			String text = DUMMY;
			Measure measure = (Measure) element;
			switch (columnIndex)
			{
			case NAME_INDEX:
				text = measure.getName();
				break;
			case TYPE_INDEX:
				text = MeasureTypeNames.getName(measure.getType());
				break;
			case ROLE_INDEX:
				text = MeasureRoleNames.getName(measure.getRole());
				break;
			case EXPRESSION_INDEX:
				text = measure.getValue();
				break;
			}
			return text == null ? DUMMY : text;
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

	/** A click on a name opens a copy of the measure in the edit dialog. */
	class TableCellSelectionListener implements Listener
	{
		private Table table;

		public TableCellSelectionListener(Table table)
		{
			this.table = table;
		}

		/**
		 * The click position is tested first against the row under it and then against the bounds
		 * of that row's Name cell. Clicks on other cells of the row therefore do nothing.
		 */
		public void handleEvent(Event event)
		{
			Point pt = new Point(event.x, event.y);
			TableItem tableItem = table.getItem(pt);
			// A click below the last row finds no item and is ignored.
			if (tableItem == null)
				return;

			Rectangle rect = tableItem.getBounds(NAME_INDEX);
			if (rect.contains(pt))
			{
				Measure measure = (Measure) tableItem.getData();
				CreateMeasureDialog dialog = new CreateMeasureDialog(getTable().getShell(), scenario, ScenarioElementOperationType.EDIT, measure);
				// The dialog edits a copy; OK writes it back into the same instance.
				if (dialog.open() == Window.OK)
				{
					Measure edited = dialog.getMeasure();
					// Any Measure field not copied here keeps its old value. A field the dialog
					// can edit must be added to this list to take effect.
					measure.setName(edited.getName());
					measure.setValue(edited.getValue());
					measure.setRole(edited.getRole());
					measure.setType(edited.getType());
					measure.setValueType(edited.getValueType());
					measure.setDirty(true);
					// A full refresh, rather than refresh(measure), lets the sorter place the row
					// again after its name, type or role has changed.
					refresh();
					propertyChanged();
				}
			}
		}
	}
}
