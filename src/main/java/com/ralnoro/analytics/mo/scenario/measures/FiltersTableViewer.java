/*
 * Lists a caller-owned set of measure filters in a single-select JFace table, sorted by name with
 * the default locale's Collator. The constructor builds the SWT table, installs a sorter with one
 * comparator per column, and wires the content and label providers to the given list. It then
 * sorts once by Name and hands mouse events to the caller's listener. Painting, erasing and hover
 * go to the shared row listeners through a TableMetadata built from the same column arrays.
 */
package com.ralnoro.analytics.mo.scenario.measures;

import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.measure.IMeasure;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Single-select list of the measure filters that an expression of the measure dialog can take, with a
 * hidden first column followed by Name, sorted by name; the caller's mouse listener picks them.
 */
public class FiltersTableViewer extends TableViewer
{
	/**
	 * DUMMY is the header of the hidden first column and the text of that column's cells.
	 */
	public static final String DUMMY = "";
	public static final String NAME = com.ralnoro.analytics.mo.scenario.measurefilters.MeasureFilterTableViewer.NAME;

	/**
	 * These parallel arrays are indexed by DUMMY_INDEX and NAME_INDEX. createTable and the
	 * TableMetadata both read them, so they must stay the same length.
	 */
	public static String[] COLUMN_NAMES = { DUMMY, NAME };
	public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT };
	public static int[] COLUMN_WIDTHS = { 0, 250 };
	public static ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.TEXT };
	public static boolean[] COLUMN_TOOLTIPS = { false, true };

	public static final int DUMMY_INDEX = 0;
	public static final int NAME_INDEX = 1;

	/**
	 * model must hold IMeasure objects, because the comparator and the label provider cast each
	 * element. The content provider keeps the caller's list reference, so later changes to the
	 * list show after a refresh.
	 */
	public FiltersTableViewer(Composite parent, ArrayList model, MouseListener mouseListener)
	{
		super(createTable(parent));

		setColumnProperties(COLUMN_NAMES);
		setUseHashlookup(true);

		Comparator nameComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return Collator.getInstance().compare(((IMeasure) o1).getName(), ((IMeasure) o2).getName());
			}
		};
		Comparator dummyComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				// The hidden column's comparator treats every pair of rows as equal.
				return 0;
			}
		};
		// The comparators are indexed by column, so this array must follow the order of
		// COLUMN_NAMES.
		TableViewerSorter sorter = new TableViewerSorter(this.getTable(), new Comparator[] { dummyComparator, nameComparator });
		setSorter(sorter);

		setContentProvider(new TableContentProvider(model));
		setLabelProvider(new TableLabelProvider());
		setInput(model);
		// The initial sort is by Name. It runs after setInput so the rows exist, and refresh then
		// redraws them.
		sorter.doSort(NAME_INDEX, getTable().getColumn(NAME_INDEX));
		refresh();

		// Picking a filter is left to the caller's mouse listener, since this viewer adds no
		// selection handling of its own.
		getTable().addMouseListener(mouseListener);

		// The metadata reuses the column arrays, so the Name column's tooltip flag reaches the
		// hover listener.
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
		this.getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		this.getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		this.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(this.getTable(), tableMetadata));
	}

	private static Table createTable(Composite parent)
	{
		// SINGLE allows only one filter to be selected at a time.
		Table table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		for (int i = 0; i < COLUMN_NAMES.length; i++)
		{
			TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
			// The hidden first column has width 0 and cannot be resized, so it stays out of view.
			if (i == DUMMY_INDEX)
				column.setResizable(false);
		}

		return table;
	}

	class TableContentProvider implements IStructuredContentProvider
	{
		private ArrayList model;

		public TableContentProvider(ArrayList model)
		{
			this.model = model;
		}

		/**
		 * A new array is built from the list on each call, so additions and removals made by the
		 * caller appear after a refresh.
		 */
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

		public String getColumnText(Object element, int columnIndex)
		{
			// Only the Name column has text. The hidden column gets DUMMY.
			return columnIndex == NAME_INDEX ? ((IMeasure) element).getName() : DUMMY;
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
