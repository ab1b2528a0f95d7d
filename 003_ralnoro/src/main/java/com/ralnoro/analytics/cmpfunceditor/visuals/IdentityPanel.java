package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;
import com.ralnoro.nls.collator.SASCollatorFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This is the base identity panel class for function editor, subclasses should override the methods that are necessary
 * for thier panels.
 * 
 */
public abstract class IdentityPanel extends JPanel {
	static {
		// Loads the keyed resource bundle before any instance looks up its label or message
		// strings.
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}

	protected JTextField _nameHolderTF = null;
	protected JLabel _nameLB = null;
	protected JPanel _locationP;
	protected JComboBox _libraryCB = null;
	protected JLabel _libraryLB = null;
	protected JComboBox _datasetCB = null;
	protected JLabel _datasetLB = null;
	protected JComboBox _groupCB = null;
	protected JTextArea _descriptionField;

	protected int _row = 0;
	/**
	 * One constraints object is reused for every add. Each add is preceded by setCons, and
	 * GridBagLayout keeps its own copy, so later changes do not move components already placed.
	 */
	protected GridBagConstraints _gbc = null;
	protected JPanel _topPanel = null;
	protected int _openLocationPosition = 0;

	/**
	 * While this is true, the combo action listeners return without touching the summary.
	 */
	protected boolean _populatingCBs = false;
	/**
	 * Baseline summary; validateInput compares its full name against the edited one.
	 */
	protected ETSSasCodeSummary _orig = null;

	protected ETSSasCodeSummary _entity;

	/**
	 * Create the panel.
	 */
	public IdentityPanel() {
		super();
		initComponents();
	}

	public void cleanup() {
		_orig = null;
		_entity = null;
		this.removeAll();
	}

	protected final ETSSasCodeSummary getSasCodeSummary() {
		return _entity;
	}

	/**
	 * Sets this panel to not allow editing.
	 */
	public void setReadOnly() {
		// The location fields are swapped for labels, and the group and description are disabled
		// as well.
		setLocationEditable(false);
		if (_groupCB != null) {
			_groupCB.setEditable(false);
			_groupCB.setEnabled(false);
		}
		if (_descriptionField != null) {
			_descriptionField.setEditable(false);
			_descriptionField.setEnabled(false);
		}
	}

	protected boolean populatingCBs() {
		return _populatingCBs;
	}

	protected void setPopulatingCBs(boolean populating) {
		_populatingCBs = populating;
	}

	/**
	 * Sets the orig entity object that this panel represents.
	 * 
	 * @param orig
	 */
	public void setOriginalSummary(ETSSasCodeSummary orig) {
		_orig = orig;
	}

	/**
	 * Returns true if we have built the components, false other wise.
	 * 
	 * @return
	 */
	protected boolean componentsBuilt() {
		return _topPanel != null;
	}

	/**
	 * Sets the Entity to work with
	 * 
	 * @param entity
	 */
	public void setSasCodeSummary(ETSSasCodeSummary entity) {
		_entity = entity;

		if (!componentsBuilt()) {
			initComponents();
		}
		// Combo changes fire action events (adding the first item selects it), so this flag makes
		// every combo listener return early while the lists are refilled.
		setPopulatingCBs(true);
		// for edit dialog
		_libraryCB.removeAllItems();
		if (entity != null) {
			List<String> librarynames = entity.getDataModelManager().getNamesOfLibraries();
			if (librarynames == null) {
				librarynames = new ArrayList<String>();
			}
			Collections.sort(librarynames, SASCollatorFactory.createComparatorIgnoreCase());
			// Captured before the combo is refilled. It is reselected once the flag is cleared
			// below.
			String selectedLibName = entity == null ? null : entity.getLibraryName();

			int numLibraries = librarynames.size();
			for (int i = 0; i < numLibraries; i++) {
				_libraryCB.addItem(librarynames.get(i));
			}

			_nameHolderTF.setText(entity.getName());
			_descriptionField.setText(entity.getLabel());

			// this may be a hack but the code below depend on the population above
			// we need to fire a libraryCB action when populating the cb for
			// loading, so stop swallowing action events
			setPopulatingCBs(false);
			// now manually reset the library
			_libraryCB.setSelectedItem(selectedLibName);

			// turn on locatin editing
			setLocationEditable(entity.isNew());

		} else {
			// In this branch the populating flag stays set, so the combo listeners keep ignoring
			// events until something clears it.
			_libraryCB.removeAllItems();
			_nameHolderTF.setText("");
			_descriptionField.setText("");
		}
	}

	protected String[] getAvailableGroups() {
		// should return list of available groups, but no implementation for this yet
		return new String[0];
	}

	public void setLocationEditable(boolean makeEditable) {
		_nameHolderTF.setEditable(makeEditable);
		// The library combo is never typed into. Only its enabled state follows makeEditable.
		_libraryCB.setEditable(false);
		_datasetCB.setEditable(makeEditable);

		_libraryCB.setEnabled(makeEditable);
		_datasetCB.setEnabled(makeEditable);

		if (makeEditable) {
			swapComponents(_libraryCB, _libraryLB);
			swapComponents(_datasetCB, _datasetLB);
			swapComponents(_nameHolderTF, _nameLB);
		}

		else {
			// The label texts are taken from the current selections before the controls are
			// swapped out, so the read-only view shows the last chosen values.
			_libraryLB.setText(getSelectedLibraryName());
			_datasetLB.setText(getSelectedDS());
			_nameLB.setText(getSelectedName());
			swapComponents(_nameLB, _nameHolderTF);
			swapComponents(_libraryLB, _libraryCB);
			swapComponents(_datasetLB, _datasetCB);
		}
	}

	/**
	 * Puts addC into removeC's grid cell with the same constraints. It does nothing when removeC
	 * has no parent or its parent is not a GridBag. Repeating a swap for the same state is
	 * therefore harmless, because removeC has already been removed.
	 */
	protected void swapComponents(JComponent addC, JComponent removeC) {
		Container parent = removeC.getParent();
		if (parent == null) {
			return;
		}
		if (!(parent.getLayout() instanceof GridBagLayout)) {
			return;
		}
		GridBagLayout layout = (GridBagLayout) parent.getLayout();
		GridBagConstraints gbc = layout.getConstraints(removeC);
		if (gbc != null) {
			parent.remove(removeC);
			parent.add(addC, gbc);
		}
	}

	/**
	 * validates the form, ensuring that all required fields are provided and that the function does not exist.
	 * 
	 * @param forSyntaxChecking
	 *            - pass in true if syntax checking is occurring and no move should happen, false otherwise. If
	 *            <tt>true</tt> then the move allowed check will not be performed.
	 * @return true if input is valid.
	 */
	public final boolean validateInput(boolean forSyntaxChecking) {
		if (!validateName()) {
			return false;
		}

		if (!validateLocation()) {
			return false;
		}

		ETSEntitySummaryType type = _entity.getType();
		String oldFullName = _orig.getFullName();

		String newFullName = getSasCodeSummary().getFullName();
		// The existence and move checks run only when the full name changed (compared
		// case-insensitively) or when the entity is new. setOriginalSummary must have been called
		// first, since _orig is dereferenced above.
		if (!newFullName.equalsIgnoreCase(oldFullName) || _entity.isNew()) {

			/*
			 * They are trying to change the location of this function to somewhere that it already exists or they are trying to create
			 * a new function that already exists.
			 */
			boolean validMv = false;
			if (_entity.isNew()) {
				// Syntax checking skips the existence check only for new entities. A renamed
				// existing entity still goes through validateMove.
				if (!forSyntaxChecking) {
					String[] locationInfo = LocationHelper.getIdentifyingInfoHack(getSasCodeSummary());
					validMv = FCmpMove.existingEntityAllowed(true, getSasCodeSummary().getType(), getSasCodeSummary().getLibraryName(),
							locationInfo[1], locationInfo[2], getSasCodeSummary().getName(), newFullName, getDMM(), this);
				} else {
					validMv = true;
				}
			} else {
				String[] locationInfo = LocationHelper.getIdentifyingInfoHack(getSasCodeSummary());
				validMv = FCmpMove.validateMove(true, type, oldFullName, newFullName, locationInfo[0], locationInfo[1], locationInfo[2],
						getSasCodeSummary().getName(), _entity.getDataModelManager(), this);
			}

			if (!validMv) {
				return false;
			}
		}

		return true;
	}

	/**
	 * This validates the location. Currently every location is accepted.
	 * 
	 * @return
	 */
	private boolean validateLocation() {
		boolean retval = true;

		return retval;
	}

	private boolean validateName() {
		boolean retval = true;
		// new/existing function, validate the name
		if (!SASName.isValidSASName(_nameHolderTF.getText())) {

			// The untrimmed text is checked. On failure the error is shown and focus returns to
			// the name field so the user can correct it.
			String errMsg = MessageFormat.format(ResourceManager.getString("FCmp.IdentityPanel.errmsg.badSASName.fmt.txt"),
					_nameHolderTF.getText());
			UserMessage.showErrorMessage(this, errMsg);
			_nameHolderTF.requestFocusInWindow();

			retval = false;
		}
		return retval;
	}

	/**
	 * Checks to make sure that all of the required fields are filled out: the name, the library and the dataset.
	 * <p>
	 * If any of these fields do not have a value set then this return false.
	 * 
	 * @return true a value is set on each required field, false otherwise.
	 */
	public boolean requiredFieldsFilled() {
		// values are only filled when the user has picked them from the combo box
		String selectedLib = getSelectedLibraryName();
		String selectedDS = getSelectedDS();

		// The name is trimmed, so blank input counts as empty. Combos with no String selection
		// count as empty too.
		boolean filled = (_nameHolderTF.getText().trim().length() == 0 || selectedLib.trim().length() == 0 || selectedDS.trim().length() == 0) ? false
				: true;
		return filled;
	}

	// -----------------------------------------
	// Helper methods

	private String getSelectedLibraryName() {
		// Returns "" rather than null when nothing, or something other than a String, is selected.
		return _libraryCB.getSelectedItem() instanceof String ? (String) _libraryCB.getSelectedItem() : "";
	}

	private String getSelectedDS() {
		return _datasetCB.getSelectedItem() instanceof String ? (String) _datasetCB.getSelectedItem() : "";
	}

	private String getSelectedName() {
		return _nameHolderTF.getText().trim();
	}

	private String getDescription() {
		return _descriptionField.getText().trim();
	}

	private void initComponents() {
		// The constructor and setSasCodeSummary both call this, and the guard builds the
		// components only once.
		if (_topPanel != null) {
			return;
		}
		_gbc = new GridBagConstraints();
		// ---------------------------------------------------------------------------//
		// Variable Initialization //
		// ---------------------------------------------------------------------------//

		_topPanel = new JPanel();

		LabeledControl libraryLC = UIControlFactory.getLabeledComboBox(this, "FCmp.IdentityPanel.library.label.txt",
				"FCmp.IdentityPanel.library.label.txt", null, true);
		LabeledControl datasetLC = UIControlFactory.getLabeledComboBox(this, "FCmp.IdentityPanel.dataset.label.txt",
				"FCmp.IdentityPanel.dataset.label.txt", null, true);
		LabeledControl groupLC = UIControlFactory.getLabeledComboBox(this, "FCmp.IdentityPanel.group.label.txt",
				"FCmp.IdentityPanel.group.label.txt", null, false);

		// for location editing
		_libraryLB = new JLabel();
		_datasetLB = new JLabel();
		_nameLB = new JLabel();

		_libraryCB = libraryLC.getComboBox();

		_datasetCB = datasetLC.getComboBox();

		_groupCB = groupLC.getComboBox();
		// Editable so that a group name not in the list can be typed. pushGroupToEntity then
		// receives that text.
		_groupCB.setEditable(true);

		LabeledControl nameLC = UIControlFactory.getLabeledTextField(_topPanel, "FCmp.IdentityPanel.name.label.txt",
				"FCmp.IdentityPanel.name.label.txt", null, 20, true);

		_nameHolderTF = nameLC.getTextField();
		_nameHolderTF.setDocument(new SasNameDocument());
		_nameHolderTF.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				if (_entity == null) {
					return;
				}
				// Pushes the typed name to the summary whenever the field loses focus.
				getSasCodeSummary().setName(_nameHolderTF.getText());
			}

			public void focusGained(FocusEvent e) {
			}
		});

		_descriptionField = new JTextArea();
		_descriptionField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				if (_entity == null) {
					return;
				}
				_entity.setLabel(getDescription());
			}
		});

		// ---------------------------------------------------------------------------//
		// Listener Initialization //
		// ---------------------------------------------------------------------------//

		_libraryCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (populatingCBs()) {
					return;
				}
				if (_libraryCB == null) {
					return;
				}

				if (_datasetCB == null) {
					return;
				}
				// when there is a library change, rebuild the dataset
				String selectedLibName = getSelectedLibraryName();
				if (selectedLibName != null) {
					getSasCodeSummary().setTempOutLib(selectedLibName);
				}
				try {
					setPopulatingCBs(true);
					// The flag stays on while the datasets are refilled, so the dataset listener
					// does not run once per item. The finally block clears it even if the rebuild
					// throws. The selection below then fires the dataset listener, which rebuilds
					// the group list. The chain is library change, then dataset, then group.
					createNewDatasetComboboxList();
				} finally {
					setPopulatingCBs(false);
				}
				_datasetCB.setSelectedItem(getSasCodeSummary().getDatasetName());

			}
		});

		_datasetCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (populatingCBs()) {
					return;
				}
				if (_datasetCB == null) {
					return;
				}
				if (_datasetCB.getSelectedItem() != null) {
					getSasCodeSummary().setTempOutDS(_datasetCB.getSelectedItem().toString());
				}

				// dataset name has changed, rebuild combo and gen summary and compat list
				createNewItemsFromDataset();

			}
		});

		_groupCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (populatingCBs()) {
					return;
				}
				if (_groupCB == null) {
					return;
				}

				pushGroupToEntity((String) _groupCB.getSelectedItem());
			}
		});

		_descriptionField.setRows(2);
		_descriptionField.setLineWrap(true);
		_descriptionField.setWrapStyleWord(true);

		LabeledControl descriptionLC = UIControlFactory.getLabeledScrollPane(_topPanel, _descriptionField,
				"FCmp.IdentityPanel.description.label.txt", "FCmp.IdentityPanel.description.label.txt", null, false);

		// ---------------------------------------------------------------------------//
		// Layout //
		// ---------------------------------------------------------------------------//
		setLayout(new java.awt.BorderLayout());
		_topPanel.setLayout(new GridBagLayout());

		_locationP = new JPanel(new GridBagLayout());

		// add the labels and library and dataset
		UIUtilities_CMP.setCons(_gbc, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
				5));
		_locationP.add(_libraryCB, _gbc);

		UIUtilities_CMP.setCons(_gbc, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 5));
		_locationP.add(datasetLC.getLabel(), _gbc);

		UIUtilities_CMP.setCons(_gbc, 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		_locationP.add(_datasetCB, _gbc);

		// Columns 0 to 2 of the location row hold the library combo and the dataset label and
		// combo. Column 3 is the first free one for subclasses.
		_openLocationPosition = 3;

		// Rows are 0 for the name, 1 for the description, 2 for the location and 3 for the group.
		// _row ends at 4, the next free row for addAdditionalIdentityItem.
		_row = 0;
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
		_topPanel.add(nameLC.getLabel(), _gbc);

		UIUtilities_CMP.setCons(_gbc, 1, _row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5,
				5));
		_topPanel.add(_nameHolderTF, _gbc);

		_row++;
		// desc is scrolled
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5));
		_topPanel.add(descriptionLC.getLabel(), _gbc);

		// A grid width of 0 is GridBagConstraints.REMAINDER, so the component fills to the end of
		// the row.
		UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5));
		_topPanel.add(descriptionLC.getScrollPane(), _gbc);

		_row++;
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5));
		_topPanel.add(libraryLC.getLabel(), _gbc);

		UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5,
				5));
		_topPanel.add(_locationP, _gbc);

		_row++;
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5));
		_topPanel.add(groupLC.getLabel(), _gbc);

		UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5,
				5));
		_topPanel.add(_groupCB, _gbc);
		_row++;

		add(_topPanel, BorderLayout.CENTER);
	}

	protected void pushGroupToEntity(String selectedDisplayGroup) {
		if (selectedDisplayGroup != null) {
			getSasCodeSummary().setGroupServerSideName(selectedDisplayGroup);
		}

	}

	protected void createNewItemsFromDataset() {
		resetGroupCB();
	}

	protected void resetGroupCB() {
		try {
			setPopulatingCBs(true);
			createNewGroupItems();
		} finally {
			setPopulatingCBs(false);
		}
		ETSSasCodeSummary summary = getSasCodeSummary();
		if (summary != null) {
			_groupCB.setSelectedItem(summary.getGroupDisplayName(summary.getGroupServerSideName()));
		} else {
			// Selecting index 0 needs at least one item; on an empty combo Swing throws
			// IllegalArgumentException.
			_groupCB.setSelectedIndex(0);
		}
	}

	protected abstract List<String> getDisplayGroups();

	private void createNewGroupItems() {
		_groupCB.removeAllItems();

		String myGroupsDisplayName = null;
		// getDisplayGroups must not return null. Its items are added in the order given,
		// duplicates included.
		List<String> displayList = getDisplayGroups();

		// add actual data set group items
		List<String> addedGroups = new Vector<String>();
		for (int i = 0; i < displayList.size(); i++) {
			String displayName = displayList.get(i);
			_groupCB.addItem(displayName);
			addedGroups.add(displayName);
		}

		ETSSasCodeSummary summary = getSasCodeSummary();
		// The entity's current group is added when the display list lacks it, so it can still be
		// selected.
		if (summary != null && summary.getGroupServerSideName() != null) {
			myGroupsDisplayName = summary.getGroupDisplayName(summary.getGroupServerSideName());

			// add the item if it doesn't exist in the list
			if (myGroupsDisplayName != null) {
				if (!displayList.contains(myGroupsDisplayName)) {
					_groupCB.addItem(myGroupsDisplayName);
				}
			}
		}
		// The flag is cleared here, inside the populating block of resetGroupCB, so this selection
		// reaches the group listener and pushes the group to the summary. resetGroupCB then
		// selects again after its finally block.
		setPopulatingCBs(false);
		_groupCB.setSelectedItem(myGroupsDisplayName);
	}

	protected abstract List<String> getDatasetNames(String libraryName);

	protected DataModelManager getDMM() {
		return getSasCodeSummary().getDataModelManager();
	}

	private void createNewDatasetComboboxList() {
		String libraryName = getSelectedLibraryName();

		_datasetCB.removeAllItems();

		String datasetname = getSasCodeSummary().getDatasetName();

		String defaultdataset = getSasCodeSummary().getDefaultDatasetName();

		List<String> names = getDatasetNames(libraryName);
		for (int i = 0; i < names.size(); i++) {
			_datasetCB.addItem(names.get(i));
		}

		// With no datasets in the library, the default goes in first. The summary's own dataset is
		// then added if it is absent. For example, an empty library with default D1 and entity
		// dataset D2 gives the items D1, D2, with D2 selected.
		if (_datasetCB.getItemCount() == 0) { // no datasets in lib so add the default first
			_datasetCB.addItem(defaultdataset);
		}

		// now set the originals if they don't match any of the ones already listed
		// this is so that the libname works when the name is changed

		boolean addIt = true;

		// make sure d doesnt' exist in list already
		for (int i = 0; i < _datasetCB.getItemCount(); i++) {
			if (_datasetCB.getItemAt(i).equals(datasetname)) {
				addIt = false;
				break;
			}
		}

		if (addIt) {
			_datasetCB.addItem(datasetname);
		}

		// set here and it will use the value in the code item if it doesn't
		// exist in the list
		_datasetCB.setSelectedItem(datasetname);

	}

	protected final void addAdditionalLocationItem(JLabel label, JComponent comp) {
		UIUtilities_CMP.setCons(_gbc, _openLocationPosition, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				0, 15, 0, 5));
		_locationP.add(label, _gbc);

		UIUtilities_CMP.setCons(_gbc, _openLocationPosition + 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));
		_locationP.add(comp, _gbc);

		// Each extra location item takes a label column and a component column, so positions go 3
		// and 4, then 5 and 6.
		_openLocationPosition = _openLocationPosition + 2;
	}

	protected final void addAdditionalIdentityItem(JLabel label, JComponent comp) {
		addAdditionalIdentityItem(label, comp, false);

	}

	protected final void addAdditionalIdentityItem(JLabel label, JComponent comp, boolean stretchHeight) {
		int scrollOffset = 0;
		double weightY = 0.0;
		int anchor = GridBagConstraints.WEST;
		int expansion = GridBagConstraints.HORIZONTAL;
		if (stretchHeight) {
			// A stretched component gets vertical weight. Its label gets a top inset of 5 and a
			// northwest anchor to line up with the top of that component.
			scrollOffset = 5;
			weightY = 1.0;
			anchor = GridBagConstraints.NORTHWEST;
			expansion = GridBagConstraints.BOTH;
		}
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, anchor, GridBagConstraints.NONE, new Insets(scrollOffset, 5, 5, 5));
		_topPanel.add(label, _gbc);

		UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, weightY, GridBagConstraints.WEST, expansion, new Insets(0, 0, 5, 5));
		_topPanel.add(comp, _gbc);
		_row++;
	}

	protected final void setAdditionalNameStuff(JPanel comp) {
		GridBagLayout layout = (GridBagLayout) _topPanel.getLayout();
		GridBagConstraints gbc = layout.getConstraints(_nameHolderTF);
		// Goes in the name field's row at column 4, to the right of the name field.
		UIUtilities_CMP.setCons(_gbc, 4, gbc.gridy, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				5, 5, 0));
		_topPanel.add(comp, _gbc);

	}

}
