/*
 * A JFace TableViewer that builds its own two-column, multi-select table and shows the name of
 * each IMAModel element. The elements live in a list held by TableContentProvider. Every change
 * made through the provider re-sorts that list with a locale-aware Collator and refreshes the
 * viewer, so the rows follow the list order. Paint, erase and hover listeners draw the rows and
 * their tooltips from one TableMetadata built from the static column arrays.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.model.moma.IMAModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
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
 * Multi-select table of customer attributes, a hidden first column followed by Name. The page
 * moves attributes between two of these through their content providers; each keeps its
 * attributes sorted by name.
 */
public class SelectCustomerAttributeTableViewer extends TableViewer
{
	public static final String DUMMY = "";
	public static final String NAME = Messages.SelectCustomerAttributeTableViewer_NAME_txt;

	/**
	 * The column arrays are parallel: index i in each one describes column i, and createTable and
	 * TableMetadata read them together, so a column has to be added or removed in all of them at
	 * once.
	 */
	public static String[] COLUMN_NAMES = { DUMMY, NAME };
	public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT };
	/**
	 * A width of 0, together with setResizable(false) in createTable, keeps the DUMMY column out
	 * of sight; the label provider gives it empty text.
	 */
	public static int[] COLUMN_WIDTHS = { 0, 250 };
	public static ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.TEXT };
	public static boolean[] COLUMN_TOOLTIPS = { false, true };

	/**
	 * These indexes must match the positions of DUMMY and NAME in COLUMN_NAMES.
	 */
	public static final int DUMMY_INDEX = 0;
	public static final int NAME_INDEX = 1;

	public SelectCustomerAttributeTableViewer(Composite parent)
	{
		// The table and its columns must exist before the superclass wraps it, which is why they
		// are built by a static factory called inside super().
		super(createTable(parent));

		setColumnProperties(COLUMN_NAMES);
		setUseHashlookup(true);

		// This one list is both the provider's model and the viewer's input, so changes made
		// through the provider show after refresh without another setInput call.
		ArrayList model = new ArrayList();
		setContentProvider(new TableContentProvider(model));
		setLabelProvider(new TableLabelProvider());
		setInput(model);

		// The paint and hover listeners share one metadata instance, so drawing and tooltips use
		// the same widths, alignments, types and tooltip flags.
		TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
		this.getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		this.getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		this.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(this.getTable(), tableMetadata));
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
			// A fixed width stops the user from dragging the hidden column open.
			if (i == DUMMY_INDEX)
				column.setResizable(false);
		}

		return table;
	}

	/**
	 * Holds the attributes of the table; every change sorts them by name and refreshes the table.
	 */
	public class TableContentProvider implements IStructuredContentProvider
	{
		private List model;

		public TableContentProvider(List model)
		{
			this.model = model;
		}

		/** The given list itself becomes the table's model. */
		public void setModel(List model)
		{
			// getElements ignores the viewer input and reads this field, so the new list is shown
			// after changed() even though setInput is not called again; later add and remove calls
			// change the caller's list.
			this.model = model;
			changed();
		}

		public List getModel()
		{
			return model;
		}

		public IMAModel get(int index)
		{
			return (IMAModel) model.get(index);
		}

		public int size()
		{
			return model.size();
		}

		public void add(IMAModel customerAttribute)
		{
			// List.add allows duplicates, so the same attribute added twice shows as two rows.
			model.add(customerAttribute);
			changed();
		}

		public void add(List customerAttributes)
		{
			model.addAll(customerAttributes);
			changed();
		}

		public void remove(IMAModel customerAttribute)
		{
			// Only the first equal element is removed here, whereas remove(List) removes every
			// element equal to one in the given list.
			model.remove(customerAttribute);
			changed();
		}

		public void remove(List customerAttributes)
		{
			model.removeAll(customerAttributes);
			changed();
		}

		public void removeAll()
		{
			model.clear();
			changed();
		}

		private void changed()
		{
			// Collections.sort is stable, so attributes whose names compare equal keep their
			// insertion order. With an English default locale, "apple" sorts before "Banana",
			// while String.compareTo would put "Banana" first.
			Collections.sort(model, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					return Collator.getInstance().compare(((IMAModel) o1).getName(), ((IMAModel) o2).getName());
				}
			});
			// refresh re-reads getElements, which is how the new sorted order reaches the widget.
			refresh();
		}

		public Object[] getElements(Object inputElement)
		{
			// The inputElement argument is ignored; the provider's current list is always the
			// source of the rows.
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
			// Every column other than NAME_INDEX, which here is only the hidden DUMMY column, gets
			// the empty string.
			return columnIndex == NAME_INDEX ? ((IMAModel) element).getName() : DUMMY;
		}

		public boolean isLabelProperty(Object element, String property)
		{
			// Returning false means a property-based viewer update never relabels an item; new
			// labels appear through refresh.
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
