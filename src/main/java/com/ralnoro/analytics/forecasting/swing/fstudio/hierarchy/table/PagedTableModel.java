/*
 * Table model divided into numbered pages, moved through by index or by one step; a move to a page
 * that is not there throws PageDoesNotExistException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import javax.swing.table.TableModel;

public interface PagedTableModel extends TableModel
{
	public int getCurrentPage(); 
	public void setCurrentPage(int pageIndex)throws PageDoesNotExistException;
	public void nextPage()throws PageDoesNotExistException;
	public void prevPage()throws PageDoesNotExistException;
	public int getMaxPageNumber();
	
	public boolean isPageAvailable(int pageToCheck);
	public boolean isNextPageAvailable();
	public boolean isPreviousPageAvailable();
}
