/*
 * Extends the table editor with a non-floating toolbar at the top holding icon-only add-row and
 * delete-row buttons. The component listens to both buttons and routes each click by event source
 * to add or delete on the inherited table model, reporting failures to ExceptionHandler. Delete
 * asks for confirmation first. Delete starts disabled, and selection changes enable it only when a
 * row is selected and the table holds more than one row.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorComponent;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class TableEditCreateComponent
		extends TableEditorComponent
		implements ActionListener
{
	protected JPanel m_mainToolbarPanel;
	protected JButton m_btnAdd;
	protected JButton m_btnDelete;
	
	public TableEditCreateComponent(
			TableEditorModel variablesModel
			, TableEditorControl control)
					throws ApplicationException, PlatformException
	{
		// The superclass is built first so the inherited panel and model exist before
		// addToolbarPanel adds the toolbar.
		super(variablesModel, control);
		addToolbarPanel();
	}

	/** The editor of a table of the diagram's workspace (the model already reads it). */
	public TableEditCreateComponent(TableEditorModel variablesModel, TableEditorControl control, MiningWorkspace workspace)
					throws ApplicationException, PlatformException
	{
		this(variablesModel, control);
	}
	
	public void addToolbarPanel() 
	{
		// Both flags are fixed true, so both buttons are always created; valueChanged still checks
		// m_btnDelete for null.
		boolean isAddAction = true;
		boolean isDeleteAction = true;
		
		// Top panel.
		m_mainToolbarPanel = new JPanel();
		m_mainToolbarPanel.setLayout(new BorderLayout());

		JToolBar editorToolBar = new JToolBar(JToolBar.HORIZONTAL);
		if(isAddAction)
		{
			m_btnAdd = new JButton();
			m_btnAdd.setText(null);
			m_btnAdd.setIcon(new ImageIcon(ImageLoader.getIcon("New.gif", 16)));
			m_btnAdd.setToolTipText(RB.getString("buttons.row.add.txt"));
			m_btnAdd.addActionListener(this);

			editorToolBar.add(m_btnAdd);
		}

		if(isDeleteAction)
		{
			m_btnDelete = new JButton();
			m_btnDelete.setText(null);
			m_btnDelete.setEnabled(false);
			m_btnDelete.setIcon(new ImageIcon(ImageLoader.getIcon("Delete.gif", 16)));
			m_btnDelete.setToolTipText(RB.getString("buttons.row.delete.txt"));
			m_btnDelete.addActionListener(this);

			editorToolBar.add(m_btnDelete);
		}
		
		editorToolBar.setFloatable(false);

		m_mainToolbarPanel.add(editorToolBar);

		// Put into the main panel
		add(m_mainToolbarPanel, BorderLayout.NORTH);
	}


	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		// Buttons are matched by identity; events from any other source are ignored.
		if( source == m_btnAdd)
		{
			addTableRow();
		}
		else if( source == m_btnDelete)
		{
			deleteTableRow();
		}
	}

	public void addTableRow()
	{
		try
		{
			// Any Throwable from the model is reported instead of propagated, so a failed add
			// leaves the editor usable.
			_tableModel.addRow();	
		}
		catch (Throwable ex) 
		{
			ExceptionHandler.handle (ex);
		}
	}

	public void deleteTableRow()
	{
		int rtnValue = JOptionPane.showConfirmDialog(this, "Do you want to delete the selected row", "Delete row", JOptionPane.YES_NO_OPTION);

		// Choosing No or closing the dialog skips the deletion.
		if (rtnValue == JOptionPane.YES_OPTION) 
		{
			try
			{

				// Only the single row reported by getSelectedRow is deleted, even if several are
				// selected.
				int selectedRow = _attributesTable.getSelectedRow();
				_tableModel.deleteRow(selectedRow);
			}
			catch (Throwable ex) 
			{
				ExceptionHandler.handle (ex);
			}
		}
	}
	
	public void valueChanged(ListSelectionEvent evt)
	{
		// Ignore extra messages.
		if (evt.getValueIsAdjusting())
		{
			return;
		}

		if(m_btnDelete != null)
		{

			ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
			// Example: with the only row of a one-row table selected, the count test fails and
			// Delete stays disabled, so the last row cannot be deleted here.
			if (!lsm.isSelectionEmpty() && _tableModel.getRowCount() > 1)
			{
				m_btnDelete.setEnabled(true);
			}
			else
			{
				m_btnDelete.setEnabled(false);
			}
		}
	}

}
