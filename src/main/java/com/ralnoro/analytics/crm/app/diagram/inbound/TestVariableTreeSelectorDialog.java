package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.VariableTreeSelectorPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 *	Dialog to allow the selection of one or more variables via a tree
 */
public class TestVariableTreeSelectorDialog extends BaseDialog {
	//--------------------------------------------------------------------------------
	private TestVariableTreeSelectorPanel _treePanel;
	private List _dataPatterns;
	private boolean _decisionTreatmentType;

	//--------------------------------------------------------------------------------------------
	public TestVariableTreeSelectorDialog(Frame owner, List dataPatterns,
		boolean decisionTreatmentType) {
		super(owner);
		_decisionTreatmentType = decisionTreatmentType;
		_dataPatterns = dataPatterns;

		// The title depends on the flag; the flag has no other use in this class.
		if (_decisionTreatmentType) {
			setTitle(AppResources.getResource("TestVariableTreeSelectorDialog.treatment.title.txt"));
		}
		else {
			setTitle(AppResources.getResource("TestVariableTreeSelectorDialog.reply.title.txt"));
		}

		// _dataPatterns is assigned above this call because createContentPanel reads it.
		initDialog("maug_select_test_variables");
	}

	/**
	 *	Get the list of VarInfo items selected by the user
	 */
	public List getSelectedVarInfos() {
		// _treePanel is created in createContentPanel, so these methods need that to have run.
		return _treePanel.getSelectedVarInfos();
	}

	public List getSelectedVarInfoIds() {
		return _treePanel.getSelectedVarInfoIds();
	}

	/**
	 *	Populate the table with the given VarInfo items.
	 *
	 * @param idList the list of VarInfo identifiers
	 */
	public void setSelectedVarInfoIds(List idList) {
		_treePanel.setSelectedVarInfoIds(idList);
	}

	//--------------------------------------------------------------------------------
	// Protected methods - extends BaseDialog
	//--------------------------------------------------------------------------------
	/**
	 *	Create the content for the dialog
	 */
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		_treePanel = new TestVariableTreeSelectorPanel(_dataPatterns);
		// Columns 1 to 3 are hidden, leaving only column 0 visible.
		_treePanel.setColumnVisible(1, false);
		_treePanel.setColumnVisible(2, false);
		_treePanel.setColumnVisible(3, false);
		_treePanel.setPreferredTableSize(new Dimension(200, 200));
		_treePanel.setPreferredTreeSize(new Dimension(180, 200));

		panel.add(_treePanel);

		return panel;
	}

	/**
	 *	Validate that all of the required information has been entered or
	 *	chosen.
	 *
	 * @return boolean true if the data is valid, false if not.
	 */
	protected boolean validateData() {
		// No checks are made, so any selection, including none, is accepted.
		boolean rval = true;

		return rval;
	}


	//--------------------------------------------------------------------------------
	// Inner classes
	//--------------------------------------------------------------------------------
	//This class enhances the super to hide the table header
	private class TestVariableTreeSelectorPanel extends VariableTreeSelectorPanel {
		//----------------------------------------------------------------------------
		public TestVariableTreeSelectorPanel(List dataPatterns) {
			super(dataPatterns);
			// With no header and grid lines drawn in the background colour, the table shows as a
			// plain list.
			_table.setTableHeader(null); //no headers
			_table.setGridColor(_table.getBackground());
		}

		//keeps only VarInfoDO items that are not already in the table
		protected List removeVarsAlreadyAdded(List varsToBeAdded) {
			// Builds a new list and leaves varsToBeAdded unchanged. Items that are not VarInfoDO
			// are dropped. Only the table is checked, so an item repeated inside varsToBeAdded is
			// kept each time it appears.
			List ret = new ArrayList();
			Iterator it = varsToBeAdded.iterator();

			while (it.hasNext()) {
				Object item = it.next();

				//we want only VarInfoDO objects!
				if (item instanceof VarInfoDO) {
					if (_tableModel.indexOf(item) < 0) { //not present!
						ret.add(item);
					}
				}
			}

			return ret;
		} //End of removeVarsAlreadyAdded
	} //End of TestVariableTreeSelectorPanel inner cls
}
