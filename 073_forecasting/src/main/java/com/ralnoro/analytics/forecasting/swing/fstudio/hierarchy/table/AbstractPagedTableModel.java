package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import javax.swing.table.AbstractTableModel;

/**
 * Page numbers start at 1 and _currPage defaults to 1. The constructors declare
 * PageDoesNotExistException but never throw it.
 */
public abstract class AbstractPagedTableModel extends AbstractTableModel implements PagedTableModel
{

	protected int _maxPages;
	protected int _currPage;
	
	public AbstractPagedTableModel(int maxPages) throws PageDoesNotExistException
	{
		_maxPages = maxPages;
		_currPage = 1;
	}
	
	public AbstractPagedTableModel(int maxPages, int currPage) throws PageDoesNotExistException
	{
		_maxPages = maxPages;
		_currPage = currPage;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.PagedTableModel#getCurrentPage()
	 */
	public int getCurrentPage() {
		return _currPage;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.PagedTableModel#getMaxPageNumber()
	 */
	public int getMaxPageNumber() {
		return _maxPages;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.PagedTableModel#isNextPageAvailable()
	 */
	public boolean isNextPageAvailable() {
		return _maxPages > _currPage;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.PagedTableModel#isPageAvailable(int)
	 */
	public boolean isPageAvailable(int page) {
		// Accepts 1 through _maxPages inclusive.
		return (page >= 1 && page <= _maxPages);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.PagedTableModel#isPreviousPageAvailable()
	 */
	public boolean isPreviousPageAvailable() {
		return _currPage > 1;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.PagedTableModel#nextPage()
	 */
	public void nextPage() throws PageDoesNotExistException
	{
		setCurrentPage(_currPage + 1);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.PagedTableModel#prevPage()
	 */
	public void prevPage() throws PageDoesNotExistException
	{
		setCurrentPage(_currPage - 1);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.PagedTableModel#setCurrentPage(int)
	 */
	public void setCurrentPage(int page) throws PageDoesNotExistException
	{
		if(isPageAvailable(page))
		{
			int error = loadPage(page);
			// A nonzero error leaves _currPage unchanged and throws nothing. Listeners are
			// notified after _currPage changes, so during the event they see the new page
			// number.
			if (error == 0)
			{
				_currPage = page;
				fireTableDataChanged();
			}			
		}		
		else
		{
			throw new PageDoesNotExistException(page, _maxPages);
		}
	}
	
	/**
	 * Must return 0 on success; any other value is treated as a failure.
	 */
	abstract public int loadPage(int page);

}
