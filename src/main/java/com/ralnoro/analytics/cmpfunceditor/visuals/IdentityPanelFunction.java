package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.nls.collator.SASCollatorFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * Class IdentityPanelFunction is the identity panel for the Function object.
 */

public final class IdentityPanelFunction extends IdentityPanel {
	
	static {
		ResourceManager.loadBundle(FCmpComponentKeys.class);
		ResourceManager.loadBundle(CommonKeys.class);
	}
	
	/**
	 * Construct IdentityPanelFunction by initializing visual components.
	 */
	public IdentityPanelFunction() {
		initComponents();
	}
	
	/** Variable arguments special string */
	protected static final String VARIABLE_PARMS = "varargs[*]";
	
	/**
	 *  Makes all controls of the panel read-only.
	 */
	@Override
	public void setReadOnly() {
		_variableArgs.setEnabled(false);
		_inputParamsTextArea.setEditable(false);
		_inputParamsTextArea.setEnabled(false);
		_functionRB.setEnabled(false);
		_subroutineRB.setEnabled(false);
		_returnTypeCB.setEditable(false);
		_returnTypeCB.setEnabled(false);
		_packageCB.setEditable(false);
		_packageCB.setEnabled(false);
		_includeLibrariesLC.getTextField().setEditable(false);
		_includeLibrariesLC.getTextField().setEnabled(false);
		_groupCB.setEditable(false);
		_groupCB.setEnabled(false);
		super.setReadOnly();
	}
	
	/**
	 *  Overrides superclass. See superclass for description
	 */
	@Override
	public void setSasCodeSummary(ETSSasCodeSummary o) {
		// Read before the superclass call, so the rebuild decision reflects whether the controls
		// existed on entry.
		boolean buildComponents = !componentsBuilt();
		super.setSasCodeSummary(o);
		if (buildComponents) {
			initComponents();
		}
		if (o instanceof ETSFunctionSummary) {
			ETSFunctionSummary ffid = (ETSFunctionSummary)o;
			// If the details cannot be loaded, the remaining controls keep their earlier values,
			// and fields set before the failure stay set.
			try {
				_includeLibrariesLC.getTextField().setText(ffid.getIncludedLibraries());
				_inputParamsTextArea.setText(ffid.getParameters());
				(ffid.isSubroutine() ? _subroutineRB : _functionRB).setSelected(true);
				_variableArgs.setSelected(ffid.hasVariableArgumentList());
				_packageCB.setSelectedItem(ffid.getPackageName());
				// The return type combo lists numeric first and character second, so 0 selects
				// numeric and any other value selects character.
				if (ffid.getReturnType() == 0) {
					_returnTypeCB.setSelectedIndex(0);
				} else {
					_returnTypeCB.setSelectedIndex(1);
				}
				// a subroutine shows the return type with the combo disabled, as when picked by the user
				if (ffid.isSubroutine()) {
					_returnTypeCB.setEnabled(false);
				}
			} catch (FeEntityDetailsNotFoundException f) {
				//Details could not be loaded.
			}
		} else {
			// Only function summaries are accepted. The superclass has already stored o by this
			// point, and a null o fails here with a NullPointerException.
			throw new RuntimeException("FunctionIdentityPanel passed a <" + o.getClass().getName() + ">"); 
		}
	}
	
	/**
	 * Translates a Function Group Server name to the Display (user interface) group name.
	 * @param serverName Group Name the Function Server uses internally.
	 * @return returns translated @serverName to the user interface name.
	 */
	protected String translateGrpSrvNameToUiName(String serverName) {
		// Prefer the summary's own mapping; without a summary, fall back to the static group
		// translation.
		if (getSasCodeSummary() != null) {
			return getSasCodeSummary().getGroupDisplayName(serverName);
		}
		return ETSFunctionGroupSummary.translateServerGroupToDisplayGroup(serverName);
	}
	
	/**
	 * Override superclass.
	 * 
	 * @param grp
	 *            Group Name to set in the Function Entity
	 */
	@Override
	protected void pushGroupToEntity(String grp) {
		// A null group leaves the entity unchanged; otherwise the display name is stored in its
		// server form.
		if (grp != null) {
			getSasCodeSummary().setGroup(
					ETSFunctionGroupSummary
					.translateDisplayGroupToServerGroup(grp));
		}
	}

	/** Variable to store if the function has a variable argument list */
	protected JCheckBox _variableArgs;
	
	/** stores if the function has a variable argument list.
	 * @return hasVariableArgumentList. True if includes a variable argument list */
	
	public boolean hasVariableArgumentList() {
		return _variableArgs.isSelected();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfunceditor.visuals.IdentityPanel#createNewItemsFromDataset()
	 */
	@Override
	protected void createNewItemsFromDataset() {
		// Suppresses the package listener while items are removed and added, so rebuilding neither
		// sets a temp package nor reloads the groups.
		setPopulatingCBs(true);
		_packageCB.removeAllItems();
		// First get the package names for the packages in the data set
		ETSSasCodeSummary sum = getSasCodeSummary();
		DataModelManager dmm = sum.getDataModelManager();
		String libname = sum.getLibraryName();
		String dataset = sum.getDatasetName();
		List<String> list = dmm.getPackageNames(libname, dataset);
		for (int i = 0; i < list.size(); i++) {
			_packageCB.addItem(list.get(i));
		}
		
		// Next make sure the default packagename is in the combobox as an option
		// and temp packagename on the entity that is not the current selected item.
		if (_packageCB.getItemCount() == 0) {
			_packageCB.addItem(
					((ETSFunctionSummary)getSasCodeSummary()).getDefaultPackageName()
			);
		}
		// The entity's package is added when absent so the final selection can find it. The check
		// uses equals, so names differing only in case both appear. Example: items A and B with
		// entity package C give A, B, C.
		boolean addIt = true;
		for (int i = 0; i < _packageCB.getItemCount(); i++) {
			if (_packageCB.getItemAt(i).equals(
				((ETSFunctionSummary)getSasCodeSummary()).getPackageName()
			)) {
				addIt = false;
				break;
			}
		}
		if (addIt) {
			_packageCB.addItem( ((ETSFunctionSummary)getSasCodeSummary()).getPackageName());
		}
		// Cleared before the selection so the listener handles the final package.
		setPopulatingCBs(false);
		_packageCB.setSelectedItem(((ETSFunctionSummary)getSasCodeSummary()).getPackageName());
	}

	/**
	 * Returns the sorted display group names, including the default groups.
	 */
	@Override
	protected List getDisplayGroups() {
		ETSSasCodeSummary e = getSasCodeSummary();
		String libname = e.getLibraryName();
		String datasetName = e.getDatasetName();
		String packageName = e.getName(); // fallback in case it's not a function
		if (e instanceof ETSFunctionSummary) {
			packageName = ((ETSFunctionSummary)e).getPackageName();
		}
		List<String> list = getSasCodeSummary().getDataModelManager().getGroupNames(libname, datasetName, packageName);
		// A null result is treated as no groups.
		if (list == null) {
			list = new ArrayList<String>();
		}
		
		// Create an upper case version 
		List<String> up = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			up.add(list.get(i).toUpperCase());
		}
				
		// Make sure at least the default group names are in the groups list
		Set defaultKinds = ETSFunctionSummary.getDefaultKindsHM().keySet();
		Iterator itr = defaultKinds.iterator();
		String kind = null;
		while (itr.hasNext()) {
			kind = ETSFunctionGroupSummary.translateServerGroupToDisplayGroup((String)itr.next());
			// Remove surrounding spaces from the display name
			kind = kind.trim();
			// Example: an existing "MATH" blocks a default displayed as " Math ", which trims to
			// "Math".
			if (!up.contains(kind.toUpperCase().trim())) {
				list.add(kind);
				up.add(kind.toUpperCase());
			}
		}
		// sort the list
		Collections.sort(list, SASCollatorFactory.createComparatorIgnoreCase());
		return list;

	}

	/** Label control that houses the included libraries in the data set that contains the function */
	protected LabeledControl _includeLibrariesLC;
	
	/** Text area control that stores the input parameters for the function */
	protected JTextArea _inputParamsTextArea;
	
	/** Function Type radio Button */
	protected JRadioButton _functionRB;
	
	/** Subroutine radio button */
	protected JRadioButton _subroutineRB;
	
	/** Return type combo box */
	protected JComboBox _returnTypeCB;
	
	protected JComboBox _packageCB;
	
	protected JLabel _packageLB;
	
	/** Grouping of function type and subroutine radio buttons. */
	protected JPanel _routineTypePanel;
	
	/** Functionality for radio buttons */
	protected ButtonGroup _routineTypeBGroup;
	
	

	private void initComponents() {
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		LabeledControl packageLC = UIControlFactory.getLabeledComboBox(this,
				"FCmp.FunctionIdentityPanel.package.label.txt",
				"FCmp.FunctionIdentityPanel.package.label.txt", 
				null, 
				true);
		_packageCB = packageLC.getComboBox();
		_packageCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ignore selection events fired while createNewItemsFromDataset rebuilds the
				// items.
				if (populatingCBs()) {
					return;
				}
				if (_packageCB.getSelectedItem() != null) {
					((ETSFunctionSummary)getSasCodeSummary()).setTempPackage(_packageCB.getSelectedItem().toString());
				}
				// Group names are looked up per package, so a package change reloads the group
				// list.
				resetGroupCB();
			}
		});
		// Editable so that a package name not in the data set can be typed.
		_packageCB.setEditable(true);
		_packageLB = new JLabel();
		
		_includeLibrariesLC = UIControlFactory.getLabeledTextField(this,
				"FCmp.FunctionIdentityPanel.includeLibraries.label.txt",
				"FCmp.FunctionIdentityPanel.includeLibraries.label.txt",
				"FCmp.FunctionIdentityPanel.includeLibrariesTT.txt",
				100, false);

		
		_inputParamsTextArea = new JTextArea();
		_inputParamsTextArea.setWrapStyleWord(true);
		_inputParamsTextArea.setLineWrap(true);
		_inputParamsTextArea.setRows(1);
		_inputParamsTextArea.setToolTipText(ResourceManager.getString("FCmp.FunctionIdentityPanel.argsTT.txt"));
		
		LabeledControl inputParamsLC = UIControlFactory.getLabeledScrollPane(this,
				_inputParamsTextArea,
				"FCmp.FunctionIdentityPanel.args.label.txt",
				"FCmp.FunctionIdentityPanel.args.label.txt",
				"FCmp.FunctionIdentityPanel.argsTT.txt",
				false);
		
		_variableArgs = UIControlFactory.getJCheckBox(this,
					"FCmp.FunctionIdentityPanel.varargs.label.txt",
					"FCmp.FunctionIdentityPanel.varargs.label.txt");
		
	
		_returnTypeCB = new JComboBox();
		_returnTypeCB.addItem(ResourceManager.getString("FCmp.Comp.Str.Numeric.txt"));
		_returnTypeCB.addItem(ResourceManager.getString("FCmp.Comp.Str.Character.txt"));
		_returnTypeCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleReturnTypeChange();
			}
		});
		
		_routineTypePanel = new JPanel();
		_routineTypePanel.setBorder(BorderFactory.createEmptyBorder());
		
		_routineTypeBGroup = new ButtonGroup();
		
		_functionRB = UIControlFactory.getJRadioButton(_routineTypePanel,
			"FCmp.FunctionIdentityPanel.function.label.txt",
			 "FCmp.FunctionIdentityPanel.function.label.txt");
				
		_subroutineRB = UIControlFactory.getJRadioButton(_routineTypePanel,
				"FCmp.FunctionIdentityPanel.subroutine.label.txt",
				 "FCmp.FunctionIdentityPanel.subroutine.label.txt");
				
		_routineTypeBGroup.add(_functionRB);
		// The button group keeps function and subroutine mutually exclusive; function is the
		// default.
		_functionRB.setSelected(true);
		_routineTypeBGroup.add(_subroutineRB);
		
		_variableArgs = new JCheckBox(ResourceManager.getString("FCmp.FunctionIdentityPanel.varargs.label.txt"));
		
		/* Begin Function identity panel assembly */
		
		addAdditionalIdentityItem(_includeLibrariesLC.getLabel(),
				_includeLibrariesLC.getTextField());
		
		// Assemble the input parameter textarea with variable argument checkbox.
		JPanel parameterP = new JPanel(new GridBagLayout());
		// Column 0 takes all spare space for the parameters; the checkbox sits in column 1 at the
		// top, 5 pixels to the right.
		UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0));
		parameterP.add(inputParamsLC.getScrollPane(), gbc);
		
		UIUtilities_CMP.setCons(gbc, 1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0));
		parameterP.add(_variableArgs, gbc);
		
		addAdditionalIdentityItem(inputParamsLC.getLabel(), parameterP, true);
		
		// Add the return type to the visual components
		addAdditionalIdentityItem(new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("FCmp.Comp.Str.ReturnType.txt"))),
				 _returnTypeCB);
		
		_routineTypePanel.getAccessibleContext().setAccessibleName("FunctionSubroutineType");
		_routineTypePanel.getAccessibleContext().setAccessibleDescription("Defines the type to be either Function or Subroutine");
		_routineTypePanel.getAccessibleContext().setAccessibleParent((JPanel)_routineTypePanel.getParent());
		_routineTypePanel.add(_functionRB);
		_routineTypePanel.add(_subroutineRB);
		setAdditionalNameStuff(_routineTypePanel);
		addAdditionalLocationItem(packageLC.getLabel(), _packageCB);
		
		/* **** End Identity Assembly panel components **** */
		
		/* Add listeners */
		_includeLibrariesLC.getTextField().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				handleIncludedLibrariesChange();
			}
		});
		
		_includeLibrariesLC.getTextField().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleIncludedLibrariesChange();
			}
		});
		
		// Parameters are pushed only on focus loss; typing alone does not update the entity.
		_inputParamsTextArea.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				handleInputParamsChange();
			}			
		});
		
		_functionRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleSubroutineChange(evt);
			}
		});
		
		_subroutineRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleSubroutineChange(evt);
			}
		});
		
		_variableArgs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleVariableArgsChange(evt);
			}
		});

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfunceditor.visuals.IdentityPanel#setLocationEditable(boolean)
	 */
	@Override
	public void setLocationEditable(boolean editable) {
		super.setLocationEditable(editable);
		if (editable) {
			swapComponents(_packageCB, _packageLB);
		} else {
			// When not editable, the package shows as a label holding the current selection.
			_packageLB.setText(_packageCB.getSelectedItem().toString());
			swapComponents(_packageLB, _packageCB);
		}
	}

	/**
	 * Pushes the input parameters from the User Interface into the entity
	 */
	private void handleInputParamsChange() {
		if (getSasCodeSummary() != null) {
			((ETSFunctionSummary) getSasCodeSummary()).setParameters(_inputParamsTextArea.getText());
		}
	}
	
	/**
	 * Pushes the selected return type from the User Interface into the entity
	 */
	private void handleReturnTypeChange() {
		// No selection is stored as return type 0.
		if (_returnTypeCB.getSelectedIndex() == -1) {
			((ETSFunctionSummary) getSasCodeSummary()).setReturnType(0);
		} else {
			((ETSFunctionSummary) getSasCodeSummary()).setReturnType(_returnTypeCB.getSelectedIndex());
		}
	}
	
	/**
	 * Pushes the included libraries from the User Interface into the entity
	 */
	private void handleIncludedLibrariesChange() {
		((ETSFunctionSummary) getSasCodeSummary()).setIncludedLibraries(_includeLibrariesLC.getTextField().getText());
	}
	
	/**
	 * Updates the entity and the return type control when the routine type changes
	 */
	private void handleSubroutineChange(ActionEvent evt) {

		((ETSFunctionSummary) getSasCodeSummary()).setSubroutine(_subroutineRB.isSelected());
	
		// For a subroutine, show the stored return type and lock the return type control
		if (!_functionRB.isSelected()) {
			// The stored return type must be 0 or 1, because setSelectedIndex rejects other
			// indexes. The change also fires the return type listener, which writes the same value
			// back.
			_returnTypeCB.setSelectedIndex(((ETSFunctionSummary)getSasCodeSummary()).getReturnType());
			_returnTypeCB.setEnabled(false);
		} else {
			_returnTypeCB.setEnabled(true);
		}	
	}
	
	private void handleVariableArgsChange(ActionEvent evt) {
		((ETSFunctionSummary) getSasCodeSummary()).setVariableArgumentList(_variableArgs.isSelected());
		syncInputParameters();
	}
	
	// the variable argument list checkbox has changed, need to remove or append the varargs[*] string
	private void syncInputParameters() {
		// The token counts wherever it appears, not only as the last parameter.
		boolean containsToken = _inputParamsTextArea.getText().indexOf(VARIABLE_PARMS) > -1;
		if (_variableArgs.isSelected()) {
			if (!containsToken) {
				// Example: "a, b" becomes "a, b, varargs[*]", and empty text becomes "varargs[*]".
				StringBuffer parms = new StringBuffer(_inputParamsTextArea.getText().trim());
				if (parms.length() > 0) {
					parms.append(", ");
				}
				parms = parms.append(VARIABLE_PARMS);
				_inputParamsTextArea.setText(parms.toString());
				// setText fires no focus event, so the new text is pushed here.
				handleInputParamsChange();
			}
		} else {
			if (containsToken) {
				// Remove the parameter
				String parms = _inputParamsTextArea.getText().trim();
				// Runs of spaces collapse to one so that ", varargs[*]" matches; the collapsed
				// spacing stays in the result.
				parms = parms.replaceAll("[ ][ ]*", " ");
				String token = ", " + VARIABLE_PARMS;
				StringBuffer newParms = new StringBuffer();
				// Tries ", token", then ",token", then the bare token, and removes only the first
				// occurrence. Example: "a,   varargs[*]" becomes "a, varargs[*]" and then "a".
				if (parms.indexOf(token) <= -1) {
					token = "," + VARIABLE_PARMS;
					if (parms.indexOf(token) <= -1) {
						token = VARIABLE_PARMS;
					}
				}
				newParms.append(parms.substring(0, parms.indexOf(token)));
				newParms.append(parms.substring(parms.indexOf(token) + token.length()));
				_inputParamsTextArea.setText(newParms.toString());
				handleInputParamsChange();
			}
		}
	}
	
	/**
	 * Pushes data in the User Interface into the entity.
	 * Does not directly call save in the entity class.
	 */
	@Override
	public void push() {
		// Superclass fields are pushed first, then the function-specific ones.
		super.push();
		Object selectedpackage = _packageCB.getSelectedItem();
		ETSFunctionSummary func = (ETSFunctionSummary)getSasCodeSummary();
		// A null selection leaves the temp package unchanged.
		if (selectedpackage != null) {
			func.setTempPackage(String.valueOf(selectedpackage));
		}
		func.setVariableArgumentList(_variableArgs.isSelected());
		func.setSubroutine(_subroutineRB.isSelected());
		if (_returnTypeCB.getSelectedIndex() == -1) {
			func.setReturnType(0); //default
		} else {
			func.setReturnType(_returnTypeCB.getSelectedIndex());
		}
		func.setParameters(_inputParamsTextArea.getText());
		func.setIncludedLibraries(_includeLibrariesLC.getTextField().getText());
	}
}
