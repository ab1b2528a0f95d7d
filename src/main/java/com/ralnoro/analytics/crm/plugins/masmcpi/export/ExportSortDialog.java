package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.app.export.ExportSortPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.WAPanel;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Modal, fixed-size dialog around an ExportSortPanel for the list items passed in.
 */
public class ExportSortDialog extends BaseDialog
{

	private ExportSortPanel _sortPanel;
	private List _listItems;

	public ExportSortDialog (Dialog owner, List listItems)
	{
		super( owner );
		_listItems = listItems;

		setModal( true );
		setResizable( false );

		setTitle( SMCResources.getString( "Sort.Dialog.txt" ) );
		setHelpProduct( "masmcpi" );
		setHelpTopic( "smc_sortorder" );
		setLocationRelativeTo( owner );
	}

	protected void initialize ()
	{
		_sortPanel = new ExportSortPanel( _listItems );
		// OK is enabled only while the panel reports a sort different from the starting one.
		_sortPanel.addActionListener( new ActionListener() {
			public void actionPerformed (ActionEvent evt)
			{
				m_btnOk.setEnabled( _sortPanel.hasSortChanged() );
			}
		} );

		super.initialize();

		// OK stays disabled until the sort changes
		m_btnOk.setEnabled( false );
	}

	/**
	 * Set the layout of the widgets in the dialog
	 */
	protected void layoutWidgets ()
	{
		WAPanel mainPanel = new WAPanel();
		mainPanel.add( _sortPanel );
		setMainPanel( mainPanel );
		super.layoutWidgets();
		// Packs after the base layout so the size includes the main panel.
		pack();
	}

	/** {@inheritDoc}<br> */
	protected boolean doDataExchange (boolean saveToModel)
	{
		// No interactions with the model on this dialog, line items are passed in through updateLineItems()
		return true;
	}

	/** {@inheritDoc}<br> */
	protected boolean validateData ()
	{
		// Nothing in this dialog needs validation.
		return true;
	}

	/**
	 * Forwards to the panel, so initialize must have run before this is called.
	 */
	public void updateLineItems (List lineItems)
	{
		_sortPanel.updateLineItems( lineItems );
	}

}
