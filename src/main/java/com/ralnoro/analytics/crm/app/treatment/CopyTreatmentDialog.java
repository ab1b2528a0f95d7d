/*
 * A modal-style dialog for copying a treatment: the caller passes in a TreatmentDO already
 * prepared as the copy, and the dialog shows its name, code and folder for editing. The folder
 * changes right away when the user picks one through the Browse button. The typed name and code
 * are only written back when getNewTreatment is called. OK is handled by a validation command that
 * receives the dialog itself.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectFolderCommand;
import com.ralnoro.analytics.crm.app.commands.ValidateTreatmentCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CopyTreatmentDialog extends BaseDialog
{
	private TreatmentDO _newTreatment;
	private JTextField _nameField;
	private JTextField _codeField;
	private JTextField _folderField;
	private JButton _browseButton;

	public CopyTreatmentDialog(Frame owner, TreatmentDO newTreatment)
	{
		super(owner);
		_newTreatment = newTreatment;
		setResizable(false);
		setTitle(AppResources.getResource("CopyTreatmentDialog.treatment.title"));
		initDialog("maug_copy_treatment");
	}

	public TreatmentDO getNewTreatment()
	{
		// Writes the trimmed name and code into the same TreatmentDO passed to the constructor and
		// returns that object, so the caller's instance is changed. An input of "  Gold Offer " is
		// stored as "Gold Offer".
		_newTreatment.setName(_nameField.getText().trim());
		_newTreatment.setCode(_codeField.getText().trim());
		return _newTreatment;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		// Keeps the dialog at least 400 pixels wide: a computed width of 320 becomes 400, while
		// 450 is left as is.
		d.width = Math.max(400, d.width);
		return d;
	}

	@Override
	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		JLabel nameLabel = new JLabel(AppResources.getResource("CopyTreatmentDialog.name.control.label"));
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.WEST;
		// The 12-pixel bottom inset spaces the rows, and the 5-pixel right inset separates each
		// label from its field.
		gc.insets = new Insets(0, 0, 12, 5);
		panel.add(nameLabel, gc);
		
		_nameField = new JTextField(_newTreatment.getName());
		// REMAINDER makes the field the last cell in its row, so the next label starts a new row.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(_nameField, gc);

		JLabel codeLabel = new JLabel(AppResources.getResource("CopyTreatmentDialog.code.control.label"));
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 12, 5);
		panel.add(codeLabel, gc);
		
		_codeField = new JTextField(20);
		// A null code leaves the 20-column field empty rather than setting null text.
		if (_newTreatment.getCode() != null) _codeField.setText(_newTreatment.getCode());
		// Setting the minimum to the preferred size stops GridBagLayout from shrinking the field
		// to its tiny minimum when space is short.
		_codeField.setMinimumSize(_codeField.getPreferredSize());
		_codeField.setEditable(AppHelper.isTreatmentCodeEditable());
		// Opacity follows editability, so a read-only code field is drawn like the read-only
		// folder field.
		_codeField.setOpaque(_codeField.isEditable()); // maintain LAF
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(_codeField, gc);

		JLabel folderLabel = new JLabel(AppResources.getResource("CopyTreatmentDialog.folder.control.label"));
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 0, 5);
		panel.add(folderLabel, gc);
		
		_folderField = new JTextField(AppHelper.getShortenedFolderName(_newTreatment.getFolder()));
		_folderField.setEditable(false);
		_folderField.setOpaque(false); // maintain LAF
		// gridwidth stays 1 here so the folder field and the Browse button share the last row; the
		// field takes the extra width through weightx.
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 6);
		panel.add(_folderField, gc);

		_browseButton = new JButton(AppResources.getResource("CopyTreatmentDialog.browseButton.txt"));
		_browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onBrowse();
			}
		});
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_browseButton, gc);

		return panel;
	}

	@Override
	protected void handleOKClicked()
	{
		// Validate name and code.
		ValidateTreatmentCommand cmd = new ValidateTreatmentCommand();
		// The override does not call the superclass handler, so whatever happens after OK rests
		// with the command.
		cmd.execute(this);
	}

	private void onBrowse()
	{
		SelectFolderCommand cmd = new SelectFolderCommand(_newTreatment.getFolder());
		cmd.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				FolderDO selFolder = cmd.getSelectedFolder();
				// The selected folder is applied only when the user confirmed the folder
				// selection. Both the treatment's folder and the shortened text shown in the field
				// are updated.
				if (cmd.okClicked())
				{
					_newTreatment.setFolder(selFolder);
					_folderField.setText(AppHelper.getShortenedFolderName(selFolder));
				}
			}
		});
		cmd.execute(this);
	}
}
