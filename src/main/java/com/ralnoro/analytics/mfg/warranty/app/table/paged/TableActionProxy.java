package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.command.ApplyTableActionCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableActionScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Proxy to run TableAction objects
 * 
 *
 */
public class TableActionProxy extends Action 
{
	private TableAction _tableAction;
	private PagedTablePanel _tablePanel;
	
	/**
	 * Creates a new instance of TableActionProxy using the specified TableAction
	 * and PagedTablePanel
	 * 
	 * @param tableAction The TableAction that can be directly invoked by this object
	 * @param tablePanel The PagedTablePanel using this object
	 */
	public TableActionProxy(TableAction tableAction, PagedTablePanel tablePanel) 
	{
		super();
		
		_tableAction = tableAction;
		_tablePanel = tablePanel;
		
		// Registering the listener here means the enabled state is computed now and recomputed
		// whenever the page selection changes.
		init();
	}

	@Override
	public void run() 
	{
		// The command receives this proxy, which gives it both the table action and the panel.
		ApplyTableActionCommand cmd = new ApplyTableActionCommand(this);
		cmd.run();
	}
	
	/**
	 * Returns the TableAction that can be directly invoked by this object
	 * @return Returns the TableAction that can be directly invoked by this object
	 */
	public TableAction getTableAction()
	{
		return _tableAction;
	}
	
	/**
	 * Returns the PagedTablePanel using this object
	 * @return Returns the PagedTablePanel using this object
	 */
	public PagedTablePanel getPagedTablePanel()
	{
		return _tablePanel;
	}
	
	private void init() 
	{
		setText(_tableAction.getMenuItemLabel());
		
		_tablePanel.addPageRowSelectionChangedListener(
				new ISelectionChangedListener()
				{					
					@Override
					public void selectionChanged(SelectionChangedEvent event) 
					{
						onSelectionChanged();						
					}					
				});
		
		onSelectionChanged();
	}
	
	private void onSelectionChanged()
	{
		List selRows = _tablePanel.getPageSelectedRows();
		int nSelRows = selRows.size();
		TableActionScope scope = _tableAction.getScope();
		
		// TABLE scope is enabled no matter how many rows are selected, including none.
		if(TableActionScope.TABLE.equals(scope))
		{
			// the TableAction is always enabled for TABLE scope
			setEnabled(true);
		}
		else if((TableActionScope.MULTI_ROW.equals(scope)) &&
				(nSelRows > 1))
		{
			// the TableAction is enabled for MULTI_ROW scope if 2+ rows are selected
			
			// set the selected RowKeys on the TableAction
			List rowKeys = new ArrayList(nSelRows);
			for (Iterator iter = selRows.iterator(); iter.hasNext();)
			{
				Row row = (Row) iter.next();		
				rowKeys.add(row.getKey());
			}
			// The keys are stored on the table action before enabling, so the action carries the
			// selection that enabled it.
			_tableAction.setRowKeys(rowKeys);			
			
			setEnabled(true);
		}
		else if((TableActionScope.ROW.equals(scope)) &&
				(nSelRows == 1))
		{
			// the TableAction is enabled for ROW scope if only 1 row is selected
			
			// set the selected row key on the TableAction
			Row row = (Row)selRows.get(0);			
			_tableAction.setRowKey(row.getKey());
			
			setEnabled(true);
		}
		else
		{
			// An unmatched scope, or a row count that doesn't fit the scope, disables the action.
			setEnabled(false);
		}	
	}

}
