/*
 * Checked exception whose message names the requested page and the maximum page number.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

public class PageDoesNotExistException extends Exception
{
	public PageDoesNotExistException(int currPage, int maxPage)
	{
		super("Page # " + currPage + "does not exist, Maximum pages = " + maxPage+"\n");
	}
}
