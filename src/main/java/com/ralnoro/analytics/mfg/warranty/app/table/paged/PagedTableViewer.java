package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Pagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * Subclass of the CustomTableViewer for paged tables
 *
 */
public class PagedTableViewer extends CustomTableViewer
{
	protected static final String SORT_ACTION = "sort";
	private Composite _parent;
	
	private Pagination _pagination;
	
	/**
	 * Constructor
	 * @param parent The parent composite
	 * @param style The SWT style
	 */
	public PagedTableViewer(Composite parent, int style)
	{
		super(parent, style);
		
		_parent = parent;
		// More than one column can take part in a sort.
		setMultiSortAllowed(true);
	}
	
	public Composite getParent()
	{
		return _parent;
	}
	
	@Override
	public void sort(TableColumn column, int dir)
	{	
		// Without a comparator the call does nothing, and no sort event is fired.
		if (getComparator() != null)
		{
			getTable().setSortColumn(column);
			getTable().setSortDirection(dir);
			
			try
			{
				savePreferences();				
			}
			catch (Exception e)
			{
				ErrorHandlerFactory.handleException(e);
			}
			finally
			{
				// The event is fired in finally, so listeners learn of the sort even when saving
				// the preferences fails.
				fireColumnSortedEvent();
			}
		}
	}
	
	public TableColumnMetadata getSortColumn()
	{
		return getSortColumnFromProvider(getTable().getSortColumn());		
	}
	
	public int getColumnCount()
	{
		PagedTableColumnProvider columnProvider = (PagedTableColumnProvider)getColumnProvider();
		
		return columnProvider.getNumColumns();
	}
	
	public List getColumnMetadata()
	{
		PagedTableColumnProvider columnProvider = (PagedTableColumnProvider)getColumnProvider();
		return columnProvider.getColumnMetadata();		
	}
	
	public Pagination getPagination()
	{
		return _pagination;
	}
	
	public void setPagination(Pagination pagination)
	{
		_pagination = pagination;
	}
	
	@Override
	public int getRowCount()
	{
		// This is the total from the pagination, not the number of items shown, and it is 0 until
		// a pagination is set.
		return ((_pagination != null) ? _pagination.getRowCount() : 0);
	}
	
	/**
	 * Return the column that is currently being sorted
	 * 
	 * @param col
	 * @return The TableColumnMetadata object
	 */
	protected TableColumnMetadata getSortColumnFromProvider(TableColumn col)
	{
		// Returns null when col is null or no metadata matches.
		TableColumnMetadata rval = null;
		
		if (col != null)
		{
			// The column data must hold the zero-based id as a numeric String, or parseInt throws.
			// For example, id "2" matches the metadata with column index 3.
			int colId = Integer.parseInt((String)col.getData());
			PagedTableColumnProvider columnProvider = (PagedTableColumnProvider)getColumnProvider();			
			Iterator i = columnProvider.getColumnMetadata().iterator();
			
			while (i.hasNext())
			{
				TableColumnMetadata colMetadata = (TableColumnMetadata)i.next();

				// the column id starts from zero, the column index from one
				if (colId == (colMetadata.getColumnIndex() - 1))
				{
					rval = colMetadata;
					break;
				}
			}
		}
		
		return rval;
	}
	
	/**
	 * Find the table item whose row value at the given column index
	 * equals the key.
	 * 
	 * @param key
	 * @param index
	 * @return The matching table item, or null
	 */
	public TableItem getTableItemByRowKey(Object key, int index)
	{
		TableItem rval = null;
		
		TableItem[] items = getTable().getItems();
		
		for (int i=0; i<items.length; i++)
		{
			Row row = (Row)items[i].getData();
			
			// The first matching item wins, and null is returned when no item matches.
			if (row.getColumnValue(index).equals(key))
			{
				rval = items[i];
				break;
			}
		}
		
		return rval;
	}
	
	/**
	 * Returns a list of the rows currently selected in the viewer.
	 * 
	 * @return The selected Row objects
	 */
	public java.util.List getSelectedAlertRows()
	{
		java.util.List selRows = new java.util.ArrayList();
		StructuredSelection selection = (StructuredSelection)
			this.getSelection();
		
		if ((selection != null) && (!selection.isEmpty()))
		{
			Iterator itr = selection.iterator();
			
			while (itr.hasNext())
			{
				Row row = (Row)itr.next();
				
				selRows.add(row);
			}
		}
		return selRows;
	}
	
	/**
	 * Selects matching elements in the viewer by comparing
	 * by key value pairs
	 * 
	 * @param toSelect
	 */
	public void selectAlertRows(java.util.List toSelect)
	{
		java.util.List elements = getElements();
		java.util.List selRows = new java.util.ArrayList(
			toSelect.size());
		
		int len = elements.size();
		
		for (int i=0; i<len; i++)
		{
			Row row = (Row)elements.get(i);
			
			RowKey key = row.getKey();
			int size = toSelect.size();			
			
			// Loop over all keys to select
			for (int j = 0; j < size; j++)
			{
				Row toSelRow = (Row) toSelect.get(j);
				RowKey toSelKey = toSelRow.getKey();
				
				// if the current Row has a key and tosel has a key 
				if (key != null && toSelKey != null)
				{
					String[] names = key.getColumnNames();
					int colMatches = 0;
					
					for (int k = 0; k < names.length; k++)
					{
						Object val = key.getColumnValue(names[k]);
						Object toSelVal = toSelKey.getColumnValue(names[k]);
						
						if (val != null && toSelVal != null)
						{
							if (val.equals(toSelVal))
							{
								colMatches++;
							}
						}		
					}
					
					// A row matches only when every key column is non-null and equal on both
					// sides. A key with no column names matches, since 0 == 0.
					if (colMatches == names.length)
					{
						selRows.add(row);
						// Each viewer row is added at most once, even when several keys match it.
						break;
					}
				}				
			}		
		}
		if (! selRows.isEmpty())
		{
			java.util.List currSelRows = 
					((IStructuredSelection) this.getSelection()).toList();

			// The selection is reset, and revealed, only when it differs from the current one.
			if (Util.unequal(selRows, currSelRows))
			{
				this.setSelection(new StructuredSelection(selRows), true);
			}
		}
		else
		{
			// When nothing matches, including an empty toSelect, the first row is selected
			// instead.
			selectFirstRow();
		}
	}

	public Object getExportableControl(String name)
	{
		// When the viewer sits two levels inside a PagedTablePanel, the panel is exported rather
		// than the bare viewer.
		if(_parent.getParent() instanceof PagedTablePanel)
		{
			return _parent.getParent();
		}
		
		return this;
	}
}
