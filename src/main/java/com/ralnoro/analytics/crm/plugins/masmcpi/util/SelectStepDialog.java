/*
 * A modal dialog where the user picks which kind of step to add to a checklist. The constructor
 * builds a combo model from the allowed step types, leaving out any type already in the item list.
 * A user-defined step is always added as the last entry. Each entry is a new, not-required
 * CheckListItemDO labelled from a resource key. The caller reads the choice with getSelectedStep,
 * or with getSingleCheckListItem when only one choice is left.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.WAPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class SelectStepDialog extends BaseDialog
{
	private List _items;
	private String[] _allowedSteps;
	private JComboBox _combo;
	private DefaultComboBoxModel _comboModel;

	public SelectStepDialog(Dialog parent, List items, String[] allowedSteps) {
		super(parent, true);
		// _allowedSteps must be set before createComboModel runs, because that method reads the
		// field rather than a parameter.
		_items = items;
		_allowedSteps = allowedSteps;

		_comboModel = createComboModel(_items);

		setResizable(true);
		setModal(true);
		setMainPanel(createMainPanel());
		setTitle(SMCResources.getString("SelectStepDialog.window.title"));
		setHelpProduct("masmcpi");
		setHelpTopic("smc_selectstep");
		addComponentListener(new MinimumFrameSize());
	}
	
	private WAPanel createMainPanel() {
		WAPanel panel = new WAPanel();
		panel.setLayout(new GridBagLayout());
		JLabel label = new JLabel(SMCResources.getString("SelectStepDialog.label.steps.txt"));
		GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridwidth = 1;
        gc.insets = new Insets(4, 0, 4, 0);
		panel.add(label, gc);
		
		_combo = new JComboBox(_comboModel);
		Dimension d = _combo.getPreferredSize();
		// Widens the combo beyond its natural size. For example, a preferred width of 150 becomes
		// (int)(150 * 2.66) = 399 pixels.
		d.width = (int)(d.width * 2.66);
		_combo.setPreferredSize(d);
		gc.gridy++;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_combo, gc);
		
		return panel;
	}
	
	public CheckListItemDO getSelectedStep()
    {
        return (CheckListItemDO)_combo.getSelectedItem();
    }
	
	DefaultComboBoxModel createComboModel(List items) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// The order of the allowed types is kept. A type already present in items is left out, and
		// "user" is skipped here so it is added only once.
		for (int i = 0; i < _allowedSteps.length; i++) {
			String stepType = _allowedSteps[i];
			// don't offer a step that is already in the list
			if (!itemInList(items, stepType)) {
				if (stepType.equals("user") == false) {
					model.addElement(createItem(stepType, false));
				}
			}
		}

        // a user-defined step is always offered, as the last entry
       
            model.addElement(createItem("user", false));
		
		return model;
	}
	
	public CheckListItemDO getSingleCheckListItem() {
		CheckListItemDO retVal = null;
		// Because the user-defined entry is always in the model, a size of 1 means no other
		// allowed step is left and the only choice is that user step.
		if (_comboModel.getSize() == 1) {
			retVal = (CheckListItemDO)_comboModel.getElementAt(0);
		}
		return retVal;
	}
	
	private CheckListItemDO createItem(String type, boolean required) {
		String key = getKey(type);
		CheckListItemDO item = new CheckListItemDO();
		item.setLabel(SMCResources.getString(key));
		item.setItemType(type);
		// Every caller in this class passes false, and each item starts with an empty list of
		// user-defined fields.
		item.setRequired(required);
        item.setUserDefinedFields(new ArrayList());
		return item;
	}
	
	private String getKey(String type) {
		// Each check compares against a different literal, so at most one assignment happens. A
		// type not listed here keeps the initial value.
		String retVal = ""; 
		if (type.equals("brief")) {
			retVal = "CheckListItem.brief.txt";
		}
		if (type.equals("sched")) {
			retVal = "CheckListItem.schedule.txt";
		}
		if (type.equals("optimize")) {
			retVal = "CheckListItem.optimization.txt";
		}
		if (type.equals("approv")) {
			retVal = "CheckListItem.approval.txt";
		}
		if (type.equals("execute")) {
			retVal = "CheckListItem.execution.txt";
		}
        if (type.equals("user")) {
            retVal = "CheckListItem.userDefinedStep.txt";
        }
        if (type.equals("diagram")) {
        	retVal = "CheckListItem.diagram.txt";
        }
        if (type.equals("report")) {
            retVal = "CheckListItem.report.txt";
        }
        if (type.equals("standardReply")) {
            retVal = "CheckListItem.standardReply.txt";
        }
        if (type.equals("test")) {
        	retVal = "CheckListItem.test.txt";
        }
        if (type.equals("members")) {
            retVal = "CheckListItem.members.txt";
        }
		return retVal;
	}
	
	private boolean itemInList(List items, String type) {
		boolean retVal = false;
		// A null list counts as containing nothing, and null entries are skipped. The search stops
		// at the first item whose type matches.
		if (items != null) {
			Iterator it = items.iterator();
			while (it.hasNext()) {
				CheckListItemDO item = (CheckListItemDO)it.next();
				if (item != null) {
					if (item.getItemType().equals(type)) {
						retVal = true;
						break;
					}
				}
			}
		}
		
		return retVal;
	}

 
}
