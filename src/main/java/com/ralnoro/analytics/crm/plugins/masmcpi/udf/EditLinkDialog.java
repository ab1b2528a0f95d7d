package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.EditLinkPanel;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Modal dialog that edits one LinkDO through an EditLinkPanel. OK is enabled only while the panel
 * reports a valid link.
 */
public class EditLinkDialog extends BaseDialog {
	private EditLinkPanel _linkPanel;
	private LinkDO _link;

	/**
	 * Creates the dialog.
	 * @param parent the parent dialog.
	 * @param link the <code>LinkDO</code> to edit.
	 */
	public EditLinkDialog(Dialog parent, LinkDO link) {
		super(parent);
		setModal(true);
		setTitle(SMCResources.getString("EditLinkDialog.title"));
		// The link must be stored before init(), because createCenterPanel() hands it to the
		// panel.
		_link = link;
		init();
		setHelpProduct("masmcpi");
		setHelpTopic("smc_edit_link");
	}
	
	/**
	 * Returns the updated <code>LinkDO</code>.
	 * @return the updated <code>LinkDO</code>.
	 */
	public LinkDO getUpdatedLink() {
		return _linkPanel.getUpdatedLink();
	}

	/**
	 * Invoked when the dialog is shown.
	 */
	@Override
	protected void onShow() {
		super.onShow();
		// Sets the OK state for the starting link before the user changes anything.
		updateControlStates();
	}

	//
	// Initializes the dialog.
	//
	private void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
	}

	//
	// Creates the center panel object.
	//
	private JPanel createCenterPanel() {
		_linkPanel = new EditLinkPanel(_link);
		// Every panel action re-checks validity, which keeps the OK button in step with edits.
		_linkPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateControlStates();
			}
		});
		return _linkPanel;
	}

	/**
	 * Updates the enabled state of the controls.
	 */
	protected void updateControlStates() {
		// The guard skips the update while there is no OK button.
		if (m_btnOk != null) {
			m_btnOk.setEnabled(_linkPanel.isValidLink());
		}
	}
}
