package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.udf.LibraryDataProvider;
import com.ralnoro.analytics.crm.app.udf.SelectExternalTableRefPanel;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListLibrefTableColumnsCommand;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;

/**
 * This class implements a Browse Libraries dialog
 * 
 */

public final class BrowseLibrariesDialog extends BaseDialog {

	/** The list reference panel */
	private SelectExternalTableRefPanel _listRefPanel;

	/** The object with the list reference */
	private ExternalListRefDO _initListRef;

	/** The library data provider associated with the dialog */
	private LibraryDataProvider _libraryProvider;

	/**
	 * Creates a new instance of the Browse Library dialog
	 * 
	 * @param owner
	 *            The parent dialog
	 * @param initListRef
	 *            the list reference initially selected
	 * @param libraryProvider
	 *            the data provider to use for this dialog
	 */
	public BrowseLibrariesDialog(Dialog owner, ExternalListRefDO initListRef,
			LibraryDataProvider libraryProvider) {
		super(owner);
		setResizable(true);
		setModal(true);
		setTitle(SMCResources.getString("BrowseLibrariesDialog.title"));
		setHelpProduct("masmcpi");
		setHelpTopic("smc_browse");
		addComponentListener(new MinimumFrameSize());
		
		// Both fields are assigned before init(), which passes _initListRef to the new panel.
		_initListRef = initListRef;
		_libraryProvider = libraryProvider;

		// init() must run before retrieveTreeData() so that _listRefPanel exists when the command
		// works against this dialog; refreshTree and getExternalListRef dereference it.
		init();
		retrieveTreeData();
		ConsoleLog.logDebug(getClass().getName());
	}

	/**
	 * Gets the list reference object with the name of the library and SAS data
	 * set selected by the user.
	 * 
	 * @return the list reference object with the library and SAS data set name
	 *         selected by the user.
	 */
	public ExternalListRefDO getExternalListRef() {
		// Returns the panel's current reference, which reflects the user's choice rather than
		// _initListRef.
		return _listRefPanel.getExternalReference();
	}

	/**
	 * @return the library data provider that implements the access for this
	 *         component
	 */
	public LibraryDataProvider getLibraryDataProvider() {
		return _libraryProvider;
	}

	/**
	 * Refreshes the tree panel using the set of librefs given as input.
	 * 
	 * @param librefs
	 *            A map (libref Name, SAS Library) with the list of librefs to
	 *            show on the tree
	 */
	public void refreshTree(Map librefs) {
		_listRefPanel.refreshTree(librefs);
	}

	/**
	 * Creates the list reference panel and its listener
	 */
	private void init() {
		_listRefPanel = new SelectExternalTableRefPanel(_initListRef == null ? null
				: new ExternalTableRefDO(_initListRef.getLibname(), _initListRef.getTableName()));
		_listRefPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
		_listRefPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String cmd = evt.getActionCommand();
				// A double click acts as OK, and the dialog closes only if onOK accepts. Any other
				// panel action only re-evaluates the OK button.
				if (cmd.equals("doubleClicked")) {
					if (onOK()) {
						dispose();
					}
				} else {
					updateControlStates();
				}
			}
		});
	}

	/**
	 * Override to add the list reference panel
	 */
	protected void layoutWidgets() {

		super.layoutWidgets();

		getContentPane().add(_listRefPanel);
		// Packing after the panel is added sizes the dialog to fit it.
		pack();
	}

	/**
	 * Retrieve the librefs with their tables and columns
	 */
	private void retrieveTreeData() {
		ListLibrefTableColumnsCommand cmd = new ListLibrefTableColumnsCommand();
		cmd.execute(this);
	}

	/**
	 * Adjusts the state of controls
	 */
	protected void onShow() {
		super.onShow();

		// Sets the OK button for the initial selection before the user acts.
		updateControlStates();
	}

	protected void updateControlStates() {
		// OK is enabled only while a table is selected. The check does nothing while m_btnOk is
		// null.
		if (m_btnOk != null) {
			m_btnOk.setEnabled(_listRefPanel.isTableSelected());
		}
	}

}
