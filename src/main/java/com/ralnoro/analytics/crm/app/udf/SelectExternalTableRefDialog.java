/*
 * Wraps a SelectExternalTableRefPanel in a BaseDialog so the user can pick a table from a
 * library/table tree. The panel is created in createContentPanel with the initial table reference,
 * and its events are wired back: a double-click on a table acts as OK, and a selection change
 * re-evaluates the OK button. After setup, init runs RefreshSelectExternalTableRefDialogCommand
 * with this dialog; tree data arrives through refreshData, and the chosen table is read with
 * getExternalReference or getExternalTable.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.RefreshSelectExternalTableRefDialogCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JPanel;

public class SelectExternalTableRefDialog extends BaseDialog
{
	private SelectExternalTableRefPanel _tableRefPanel;
	private ExternalTableRefDO _initTableRef;
	private LibraryDataProvider _libraryProvider;
	private boolean _retrieveAvailableTableColumns = false;
	private String _libname = null;


	/**
	 * This Dialog-owned form leaves _libname null; the Frame-owned form passes a library name
	 * through to the refresh command.
	 */
	public SelectExternalTableRefDialog(Dialog owner, ExternalTableRefDO tableRef, 
		LibraryDataProvider provider, boolean retrieveAvailableTableColumns)
	{
		super(owner);
		_initTableRef = tableRef;
		_libraryProvider = provider;
		_retrieveAvailableTableColumns = retrieveAvailableTableColumns;
		init();
	}

	public SelectExternalTableRefDialog(Frame owner, ExternalTableRefDO tableRef, 
		LibraryDataProvider provider, boolean retrieveAvailableTableColumns, String libname)
	{
		super(owner);
		_initTableRef = tableRef;
		_libraryProvider = provider;
		_retrieveAvailableTableColumns = retrieveAvailableTableColumns;
		_libname = libname;
		init();
	}


	public ExternalListRefDO getExternalReference()
	{
		return _tableRefPanel.getExternalReference();
	}
	
	public ExternalTableRefDO getExternalTable()
	{
		return _tableRefPanel.getExternalTable();
	}

	
	public LibraryDataProvider getLibraryDataProvider() 
	{
		return _libraryProvider;
	}
	
	public void refreshData(Map libRefMap)
	{
		_tableRefPanel.refreshTree(libRefMap);
	}

	/**
	 * doRefresh is called last, after the title, initDialog and the OK-default setup.
	 */
	private void init()
	{
		setTitle(AppResources.getResource("SelectExternalTableRefDialog.title"));
		initDialog("maug_select_table_column");
		setOKDefaultButton(true);
		doRefresh();
	}


	protected JPanel createContentPanel()
	{
		_tableRefPanel = new SelectExternalTableRefPanel(_initTableRef);
		_tableRefPanel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				String cmd = evt.getActionCommand();
				if(cmd.equals(SelectExternalTableRefPanel.CMD_DOUBLE_CLICKED))
				{
					doOKClick();
				}
				else if(cmd.equals(SelectExternalTableRefPanel.CMD_SELECTED_TABLE_CHANGED))
				{
					updateControlStates();
				}
			}
		});

		return _tableRefPanel;
	}


	/**
	 * OK is enabled only while a table node, not a library node, is selected.
	 */
	protected void updateControlStates()
	{
		setOKButtonEnabled(_tableRefPanel.isTableSelected());
	}

    /**
     * Passes whether table columns should be fetched, and the library name, to the refresh
     * command, which runs against this dialog.
     */
    private void doRefresh()
    {
        RefreshSelectExternalTableRefDialogCommand cmd =
             new RefreshSelectExternalTableRefDialogCommand(_retrieveAvailableTableColumns,_libname);
        cmd.execute(this);
    }
}
