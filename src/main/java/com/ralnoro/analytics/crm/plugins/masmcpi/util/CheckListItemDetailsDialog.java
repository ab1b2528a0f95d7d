/*
 * Builds a modal, resizable dialog that shows a checklist item's name read-only, lets the user
 * edit its description, and edits its user-defined fields in a UserDefinedFieldsPanel loaded from
 * the udf and original lists. The widgets are created only in layoutWidgets, so _descField and
 * _customDetails stay null until then. validateData, getUserDefinedFields and getDescription all
 * read those widgets, so they rely on layout having run first.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.udf.UserDefinedFieldsPanel;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CheckListItemDetailsDialog extends BaseDialog {

	private List _udf;
	private List _original;
	private String _name;
	private String _description;
	private TextAreaPanel _descField;
	private UserDefinedFieldsPanel _customDetails;

	public CheckListItemDetailsDialog(Dialog owner, String itemName,
			String itemDescription, List udf, List original) {

		super(owner, true); // make modal

		setResizable(true); // always
		_udf = udf;
		_name = itemName;
		_description = itemDescription;
		_original = original;
		setHelpProduct("masmcpi");
		setHelpTopic("smc_edit_checklistitem");
		// The title comes from a format resource with the item name filled in.
		setTitle(SMCResources
				.getMessageString("checkListItemDetailsDialog.title.fmt", _name));
		addComponentListener(new MinimumFrameSize());

		ConsoleLog.logDebug(getClass().getName());

	}

	protected void layoutWidgets() {
		super.layoutWidgets();
		getContentPane().add(createMainPanel());
	}
	
	/**
	 * Lays out four rows with one GridBagConstraints object that is changed between adds, so any
	 * field left unchanged carries over to the next component: name, description, a section label,
	 * then the user-defined fields panel.
	 */
	private JPanel createMainPanel() {
		GridBagConstraints gc = new GridBagConstraints();

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.setLayout(new GridBagLayout());
		// set some constraints we will reuse
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weighty = 0;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(6, 0, 0, 6);
		// add the Name label and the Name field
		panel.add(new JLabel(SMCResources
				.getString("checkListItemDetailsDialog.name.control.label")),
				gc);
		gc.gridx += 1;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// name control for list item
		JTextArea nameArea = new JTextArea(_name);
		nameArea.setEditable(false);
		nameArea.setLineWrap(true);
		// Since we're introducing a JTextArea as a replacement for a label
		// we have to "fake" the JLabel attributes
		JLabel temp = new JLabel();
		nameArea.setFont(temp.getFont());
		nameArea.setForeground(temp.getForeground());
		nameArea.setBackground(temp.getBackground());
		nameArea.setBorder(temp.getBorder());
		panel.add(nameArea, gc);
		gc.gridx = 0;
		gc.gridy += 1;
		gc.insets = new Insets(6, 0, 0, 6);
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		panel.add(new JLabel(SMCResources
				.getString("checkListItemDetailsDialog.description.control.label")),
				gc);
		_descField = new TextAreaPanel(_description);
		gc.weightx = 1;
		gc.gridx += 1;
		// REMAINDER makes the description field end its row and take the rest of the width.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(6, 0, 6, 0);
		panel.add(_descField, gc);
                // The section label below keeps the description's constraints apart from its
                // position, so it also spans the row, stretches horizontally and keeps the 6-pixel
                // bottom inset.
                gc.gridx = 0;
		gc.gridy += 1;

                panel.add(new JLabel(SMCResources
                                     .getString("checkListItemDetailsDialog.customDetails.control.label")),gc);

                gc.gridx = 0;
		gc.gridy += 1;

                gc.weightx = 1;
		// Only this row has a weighty of 1, so the fields panel takes all extra height when the
		// dialog is resized.
		gc.weighty = 1;
		gc.gridwidth = 2;
		gc.insets = new Insets(2, 0, 0, 6);
		gc.fill = GridBagConstraints.BOTH;
                _customDetails = new UserDefinedFieldsPanel();

                 _customDetails.setAvailableGroupTypes(new String[] { "campaigns" });
	         _customDetails.setTagContext("campaigns");
                _customDetails.loadTableData(_udf, _original);
                _customDetails.setColumnVisible(5, false);

		panel.add(_customDetails,gc);

		return panel;

	}

	protected void onShow() {
		super.onShow();
            
	}

	protected void refresh() {
	
	}

	/**
	 * Only the user-defined fields are checked; any description text is accepted.
	 */
	protected boolean validateData() {
		return _customDetails.validateData();
		
	}

	protected boolean onOK() {

		return super.onOK();
	}

        /**
         * Reads the fields as they are currently edited in the panel, not the list passed to the
         * constructor.
         */
        public List getUserDefinedFields() {
           return _customDetails.getUserDefinedFields();
         
        }

       public String getDescription() {
                return _descField.getText();
        }

}
