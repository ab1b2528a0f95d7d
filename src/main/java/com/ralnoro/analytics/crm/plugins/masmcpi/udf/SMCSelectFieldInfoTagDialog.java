package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

/**
 * Modal, resizable dialog for choosing a tag for a field of the given data type and tag context.
 * The current tag is passed in as the starting selection.
 */
public class SMCSelectFieldInfoTagDialog extends BaseDialog {
	private SMCSelectFieldInfoTagPanel _tagPanel;
	private int _fieldType;
	private String _tagContext;
	private FieldInfoTagDO _selTag;

	/**
	 * Creates the dialog.
	 * @param parent the parent dialog.
	 * @param fieldType the data type of the <code>FieldInfoDO</code> object being edited.
	 * @param tagContext the tag context.
	 * @param selTag the field currently selected.
	 */
	public SMCSelectFieldInfoTagDialog(Dialog parent, int fieldType, String tagContext, FieldInfoTagDO selTag) {
		super(parent);
		setModal(true);
		setResizable(true);
		setTitle(SMCResources.getString("SMCSelectFieldInfoTagDialog.title"));
		_fieldType = fieldType;
		_tagContext = tagContext;
		_selTag = selTag;
		init();
		setHelpProduct("masmcpi");
		setHelpTopic("smc_select_custom_detailtag");
		addComponentListener(new MinimumFrameSize());
	}

	/**
	 * Gets the selected <code>FieldInfoTagDO</code> object.
	 * @return the selected <code>FieldInfoTagDO</code> object.
	 */
	public FieldInfoTagDO getSelectedTag() {
		// Read by the caller after the dialog returned 1.
		return _tagPanel.getSelectedTag();
	}

	private void init() {
		_tagPanel = new SMCSelectFieldInfoTagPanel(_fieldType, _tagContext, _selTag);
		_tagPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Only a double-click is handled: it runs the OK path and closes the dialog when onOK()
		// succeeds. Other panel actions leave the OK button unchanged.
		_tagPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                String cmd = evt.getActionCommand();
                if (cmd.equals("doubleClicked")) {
					if (onOK()) {
						dispose();
					}
				}
			}
		});
		getContentPane().add(_tagPanel, BorderLayout.CENTER);
	}
}
