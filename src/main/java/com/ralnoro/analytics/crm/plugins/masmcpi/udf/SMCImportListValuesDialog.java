/*
 * Shows a modal dialog where the user picks a table that holds list values, using an
 * SMCExternalListRefPanel that starts with no reference. The panel's action events drive the
 * dialog: a "doubleClicked" command works like pressing OK, and any other command rechecks whether
 * OK may be enabled. The caller reads the chosen reference through getUpdatedExternalRef after the
 * dialog closes.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.LibraryDataProvider;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

public class SMCImportListValuesDialog extends BaseDialog {
	private SMCExternalListRefPanel _listRefPanel;
	private LibraryDataProvider _libraryProvider;

	/**
	 * Creates the dialog.
	 * @param parent the parent dialog.
	 * @param libraryProvider the <code>LibraryDataProvider</code> implementation.
	 */
	public SMCImportListValuesDialog(Dialog parent, LibraryDataProvider libraryProvider) {
		super(parent);
		setModal(true);
		setTitle(SMCResources.getString("SMCImportValuesDialog.title"));
		_libraryProvider = libraryProvider;
		// init builds the panel from _libraryProvider, so the provider must be assigned first.
		init();
		setHelpProduct("masmcpi");
		setHelpTopic("smc_import_values");
	}

	/**
	 * Gets the updated <code>ExternalListRefDO</code> object.
	 * @return the updated <code>ExternalListRefDO</code> object.
	 */
	public ExternalListRefDO getUpdatedExternalRef() {
		return _listRefPanel.getUpdatedExternalRef();
	}

	/**
	 * Called when the dialog is about to become visible.
	 */
	@Override
	protected void onShow() {
		super.onShow();
		updateControlStates();
	}

	/**
	 * Called to update the control states.
	 */
	protected void updateControlStates() {
		if (m_btnOk != null) {
			// OK stays disabled until the panel can produce a non-null reference.
			m_btnOk.setEnabled(_listRefPanel.getUpdatedExternalRef() != null);
		}
	}

	private void init() {
		_listRefPanel = new SMCExternalListRefPanel(null, _libraryProvider);
		_listRefPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		_listRefPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                String cmd = evt.getActionCommand();
                // The dialog is disposed only when onOK returns true, so a failed OK leaves it
                // open.
                if (cmd.equals("doubleClicked")) {
					if (onOK()) {
						dispose();
					}
				}
				else {
					// Any other panel event may change whether a reference is available.
					updateControlStates();
				}
			}
		});
		getContentPane().add(_listRefPanel, BorderLayout.CENTER);
	}
}
