package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Subclasses supply the editors, modifier, cell-selection listener and metadata. These factory
 * methods run inside this constructor, before subclass fields are initialised, so implementations
 * must not rely on subclass state.
 */
public abstract class MOTableViewer extends TableViewer implements IPropertyChangeObservable
{
	private boolean isReadOnly;
	private Listener tableRowItemPaintListener;
	private Listener tableCellSelectionListener;
	private IPropertyChangeObserver propertyChangeObserver;
	protected TableMetadata tableMetadata;
	
	public MOTableViewer(Table table, boolean isReadOnly, Listener tableSelectionListener)
	{
		super(table);
		this.isReadOnly = isReadOnly;
//		setup listener for column type cell editors
		tableCellSelectionListener = createTableCellSelectionListener(this.getTable());
		if(!isReadOnly)
		{
//			set cell editors and modifier
			setCellEditors(createCellEditors());
			setCellModifier(createCellModifier());
		}
		tableRowItemPaintListener = createTableRowItemPaintListener();
		this.getTable().addListener(SWT.PaintItem, tableRowItemPaintListener);
		// erase the entire row before it is painted
		this.getTable().addListener(SWT.EraseItem, createTableRowItemEraseListener());
		this.getTable().addListener(SWT.MeasureItem, createTableRowItemMeasureListener());
		this.getTable().addListener(SWT.MouseHover, createTableRowItemHoverListener());
		
		if(tableSelectionListener != null)
		{
			getTable().addListener(SWT.Selection, tableSelectionListener);
		}
		if(!isReadOnly) // cell selection listeners not required for read only tables
		{
//			handle the selection of any check boxes
			if(tableCellSelectionListener != null)
			{
				getTable().addListener(SWT.MouseDown, tableCellSelectionListener);
			}
		}
		
//		add any column resize listeners
		TableColumnResizeListenerUtil.createColumnResizeListeners(this.getTable(), createTableMetadata());
	}
	
	/**
	 * sortColumnIndex is a viewer column index, and the sorter must be a TableViewerSorter. The
	 * code assumes one doSort gives ascending order, because it relies on a second call to flip
	 * it.
	 */
	public void sort(int sortColumnIndex, boolean ascendingSort)
	{
		TableColumn tableColumn = this.getTable().getColumn(sortColumnIndex);
		TableViewerSorter sorter = (TableViewerSorter)this.getSorter();
		sorter.doSort(sortColumnIndex, tableColumn);
		if(!ascendingSort)
		{
			// this is now a descending sort, so flip the current sort order for this column
			sorter.doSort(sortColumnIndex, tableColumn);
		}
		this.refresh();
	}

	/**
	 * Does nothing when the state is unchanged. Otherwise the editors, modifier and mouse-down
	 * listener are removed or re-added, and the paint listener is rebuilt so it picks up the new
	 * state.
	 */
	public void setIsReadOnly(boolean isNowReadOnly)
	{
		if(this.isReadOnly != isNowReadOnly)
		{
			this.isReadOnly = isNowReadOnly;
			if(this.isReadOnly)
			{
//				no longer editable so remove the cell editor and cell modifer
				setCellEditors(null);
				setCellModifier(null);
				if(tableCellSelectionListener != null)
				{
					this.getTable().removeListener(SWT.MouseDown, tableCellSelectionListener);
				}
			}
			else
			{
//				editable again so add the cell editor and cell modifier
				setCellEditors(createCellEditors());
				setCellModifier(createCellModifier());
				if(tableCellSelectionListener != null)
				{
					this.getTable().addListener(SWT.MouseDown, tableCellSelectionListener);
				}
			}
//			take off the listener and put it back on to repaint all the rows
			this.getTable().removeListener(SWT.PaintItem, tableRowItemPaintListener);
			tableRowItemPaintListener = createTableRowItemPaintListener();
			this.getTable().addListener(SWT.PaintItem, tableRowItemPaintListener);
			// refresh(true) also updates the labels of rows already shown.
			this.refresh(true);
			
			// A read-only table is also disabled, so it takes no user input.
			this.getTable().setEnabled(!isReadOnly);
		}
	}

	protected Listener createTableRowItemPaintListener()
	{
		return new TableRowItemPaintListener(createTableMetadata());
	}
	
	protected Listener createTableRowItemEraseListener()
	{
		return new TableRowItemEraseListener();
	}

	protected Listener createTableRowItemMeasureListener()
	{
		return new TableRowItemMeasureListener();
	}
	protected Listener createTableRowItemHoverListener()
	{
		return new TableRowItemHoverListener(this.getTable(), createTableMetadata());
	}
		
	public boolean isReadOnly()
	{
		return this.isReadOnly;
	}
	
	/**
	 * Only one observer is kept; a later call replaces the earlier one.
	 */
	public void addPropertyChangeObserver(IPropertyChangeObserver observer)
	{
		this.propertyChangeObserver = observer;
	}
	
	protected void propertyChanged()
	{
		if(this.propertyChangeObserver != null)
		{
			this.propertyChangeObserver.propertyChanged();
		}
	}

	/**
	 * Chooses one of four checkbox images. Read-only selects the disabled variants.
	 */
	protected Image getCheckboxImage(boolean isReadOnly, boolean isSelected)
	{
		Image image = null;
		if(isReadOnly)
		{
			if(isSelected)
			{
//				checked and disabled
				image = ApplicationResources.getInstance().getCheckboxCheckedDisabledImage();
			}
			else
			{
//				unchecked and disabled
				image = ApplicationResources.getInstance().getCheckboxUncheckedDisabledImage();
			}
		}
		else
		{
			if(isSelected)
			{
//				checked and enabled
				image = ApplicationResources.getInstance().getCheckboxCheckedImage();
			}
			else
			{
//				unchecked and enabled
				image = ApplicationResources.getInstance().getCheckboxUncheckedImage();
			}
		}
		return image;
	}
	
	protected abstract CellEditor[] createCellEditors();
	protected abstract ICellModifier createCellModifier();
	protected abstract Listener createTableCellSelectionListener(Table table);
	protected abstract TableMetadata createTableMetadata();
}
