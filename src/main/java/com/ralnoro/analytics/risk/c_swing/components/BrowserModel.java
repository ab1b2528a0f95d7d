package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WsAbstractTableModel;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

/**
 * The model that backs the BrowserPanel component.
 */
public abstract class BrowserModel
	extends WsAbstractTableModel
	{
	/***************************************************************************
	* @see com.ralnoro.workspace.WsAbstractTableModel#populateStore()
	*/
	public void populateStore() throws MdException, RemoteException
		{
		// do nothing by default
		}
	/***************************************************************************
	* @see com.ralnoro.workspace.WsAbstractTableModel#moveDataToModel()
	*/
	public void moveDataToModel() throws MdException, RemoteException
		{
		// do nothing by default
		}
	/***************************************************************************
	* @see com.ralnoro.workspace.WsAbstractTableModel#moveDataToStore()
	*/
	public void moveDataToStore() throws MdException, RemoteException
		{
		// do nothing by default
		}
	/***************************************************************************
	* Append multiple rows to the model
	*/
	public void createEmptyRows(int numRows)
		{
		// Appends by inserting at the current row count.
		createEmptyRows(numRows, getRowCount());
		}
	/***************************************************************************
	* Insert multiple rows in the model
	*/
	public void createEmptyRows(int numRows, int atIndex)
		{
		// A numRows of 0 or less inserts nothing. Every row is inserted at the same index,
		// atIndex-1.
		for (int i=0; i<numRows; i++)
			{
			insertRow(atIndex-1,createDefaultRowValues());
			}
		}
	/***************************************************************************
	* Delete multiple rows in the model
	*/
	public  void deleteRows(int[] rowIndicies)
		{
		if (rowIndicies == null || rowIndicies.length == 0)
			{
			return;
			}
		// Sorts the caller's array in place. Deleting from the highest index down keeps lower
		// indices valid. For example, [5,2,7] deletes 7, then 5, then 2.
		Arrays.sort(rowIndicies);
		int origNumRows = rowIndicies.length;
		int countDownSize = origNumRows;

		for (int i = origNumRows-1 ; i>=0; i--)
			{
			int rowNum = rowIndicies[i];
			if (i < 0 || i > countDownSize)
				{
				continue;
				}
			List values = getRowValues(rowNum);
			// The hook receives the row values before removal. Its second argument is the row
			// number being deleted.
			deleteRowAdditionalWork(values, rowNum);
			deleteRow(rowNum);
			countDownSize--;
			}
		}

	/***************************************************************************
	* Insert multiple rows in the model at a specific index
	*/
	public void insertRows(int index, java.util.List<List> rows)
		{
		// A negative index is treated as 0. An index equal to the row count appends.
		if (index < 0)
			{
			index = 0;
			}
		if (index == getRowCount())
			{
			m_lData.addAll(rows);
			}
		else
			{
			m_lData.addAll(index, rows);
			}
		// Reports the inserted range. For example, index 3 with 2 rows gives rows 3 to 4.
		fireTableRowsInserted(index, (index + rows.size() - 1));
		}

	/***************************************************************************
	* A method which can be overwritten to do additional cleanup work
	* on a delete row.
	*/
	public void deleteRowAdditionalWork(List values, int rowNum)
		{
		// default does nothing
		}
	}
