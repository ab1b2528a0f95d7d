package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.CreateCalcVarCommand;
import com.ralnoro.analytics.crm.app.commands.EditCalcVarCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshTreeValuePanelCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *	This panel lets a user edit a value by showing a variable tree.
 */
public class TreeValuePanel extends JPanel implements ValuePanelInterface {
	//---------------------------------------------------------------------------------------------
	// Instance variables
	//---------------------------------------------------------------------------------------------
	private int _varType;
	private DataPatternTreePanel _dpPanel;
	private FlowInterface _flow;
	private Object _varContext;
	private DataPatternCache _dpCache;
	private JButton _editButton;

	//---------------------------------------------------------------------------------------------
	// Public methods
	//---------------------------------------------------------------------------------------------
	/**
	 *	Constructor
	 *
	 * @param varType the variable type
	 * @param flow the flow
	 * @param varContext the variable context
	 * @param dpCache the DataPatternCache used to cache the data patterns
	 */
	public TreeValuePanel(int varType, FlowInterface flow, Object varContext,
		DataPatternCache dpCache) {
		super();

		_varType = varType;
		_flow = flow;
		_varContext = varContext;
		_dpCache = dpCache;

		// refresh runs after init so the refresh command finds the tree and buttons already built.
		init();

		refresh(false);
	}

	/**
	 *	@return the variable type
	 */
	public int getVarType() {
		return _varType;
	}

	/**
	 *	@return the flow
	 */
	public FlowInterface getFlow() {
		return _flow;
	}

	/**
	 *	@return the variable context, or the data pattern context if the
	 * context is a DataPatternContextProvider
	 */
	public Object getVarContext() {
		// A DataPatternContextProvider is replaced by the data pattern context it supplies; any
		// other context is returned as is.
		if (_varContext instanceof DataPatternContextProvider) {
			return ((DataPatternContextProvider) _varContext).getDataPatternContext();
		}
		else {
			return _varContext;
		}
	}

	/**
	 * @return the cached list of data patterns used to populate the tree
	 */
	public List getDataPatterns() {
		return _dpCache.getDataPatternCache();
	}

	/**
	 * Forces the refresh of this panel
	 */
	public void refresh(boolean clearCache) {
		// Clearing the cache first makes the refresh reload the data patterns; with false the
		// cached list is reused.
		if (clearCache) {
			_dpCache.clearDataPatternCache();
		}

		RefreshTreeValuePanelCommand cmd = new RefreshTreeValuePanelCommand();
		cmd.execute(this);
	}

	/**
	 *	Set the value for the panel
	 *
	 * @param value - this can be an IBVariableValueDO
	 */
	public void setValue(Object value) {
		// Only values accepted by isVariableValue are applied, and their held value is used as the
		// variable id. Anything else leaves the selection unchanged.
		if (VariableValueDialog.isVariableValue(value)) {
			setSelectedVar((String) ((IBVariableValueDO) value).getValue());
		}
	}

	/**
	 *	Get the value for the panel
	 *
	 * @return the selected variable
	 */
	public Object getValue() {
		//can be null
		return getSelectedVar();
	}


	/**
	 *	@return the selected VarInfoDO object
	 */
	public VarInfoDO getSelectedVar() {
		return _dpPanel.getSelectedVar();
	}

	/**
	 * Select the variable with the given id.
	 *
	 */
	public void setSelectedVar(String varInfoId) {
		_dpPanel.setSelectedVar(varInfoId);
	}

	/**
	 * Validates the data when OK is pressed
	 */
	public boolean validateData() {
		return true;
	}

	/**
	 * Update the controls
	 */
	public void updateControlStates() {
		VarInfoDO selVar = getSelectedVar();

		// Null while the panel is not in a window. Once it is in a window, that window must be a
		// VariableValueDialog or this cast fails.
		VariableValueDialog dialog = (VariableValueDialog) getTopLevelAncestor();

		if (dialog != null) {
			// OK is enabled only while a variable is selected.
			dialog.setOKButtonEnabled(selVar != null);
		}

		// Editing is offered only for a selected calculated variable.
		_editButton.setEnabled((selVar != null) && (selVar.isCalculatedItem()));
	}

	/**
	 * Force focus onto the tree panel
	 */
	public void requestFocus() {
		_dpPanel.requestFocus();
	}

	/**
	 * Set the tree nodes to use with this panel
	 *
	 * @param nodes the nodes used to populate the root of the tree.
	 */
	public void setTreeNodes(List nodes) {
		_dpPanel.setTreeNodes(nodes);

		// New nodes can change the selection, so the button states are recomputed.
		updateControlStates();
	}

	//------------------------------------------------------------------------------
	// Private methods
	//------------------------------------------------------------------------------
	/**
	 *	Initializer
	 */
	private void init() {
		//setup the layout
		setLayout(new BorderLayout(0, 3));

		_dpPanel = new DataPatternTreePanel(false);
		_dpPanel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					String cmd = evt.getActionCommand();

					// The tree panel's action commands are matched by their string names.
					if (cmd.equals("selectionChanged")) {
						updateControlStates();
					}
					else if (cmd.equals("leafDoubleClicked")) {
						// Double-clicking a leaf acts as pressing OK, but only when the panel sits
						// in a BaseDialog.
						Container window = getTopLevelAncestor();

						if (window instanceof BaseDialog) {
							((BaseDialog) window).doOKClick();
						}
					}
				}
			});
		add(_dpPanel, BorderLayout.CENTER);

		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 *	Create the buttons to create/edit the calculated variable
	 */
	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JButton createButton = new JButton(AppResources.getResource(
					"TreeValuePanel.createButton.txt"));
		createButton.setToolTipText(AppResources.getResource(
				"TreeValuePanel.createButton.tip"));
		createButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CreateCalcVarCommand cmd = new CreateCalcVarCommand();
					// The command receives this panel, and through it the flow, variable context
					// and data patterns.
					cmd.execute(TreeValuePanel.this);
				}
			});
		panel.add(createButton);
		panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

		_editButton = new JButton(AppResources.getResource(
					"TreeValuePanel.editButton.txt"));
		_editButton.setToolTipText(AppResources.getResource(
				"TreeValuePanel.editButton.tip"));
		_editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					EditCalcVarCommand cmd = new EditCalcVarCommand();
					cmd.execute(TreeValuePanel.this);
				}
			});
		panel.add(_editButton);
		panel.add(Box.createHorizontalGlue());

		return panel;
	}

	//------------------------------------------------------------------------------
}
