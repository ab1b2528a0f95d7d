/*
 * A Swing panel for editing the identity of an ETSSasCodeSummary: its name, description, library,
 * dataset and group. The constructor builds a two-column grid. setSasCodeSummary fills the library
 * combo from the summary's DataModelManager and selects the summary's library. That selection
 * fires the library listener, which rebuilds the dataset list and selects the summary's dataset,
 * and that in turn fires the dataset listener, which rebuilds the group list. The shared
 * _populatingCBs flag keeps listeners quiet while a list is being refilled. validateInput checks
 * the name and, when the full name changed or the entity is new, calls FCmpMove; push copies the
 * widget values back into the summary.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.NavigationDataModel;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;
import com.ralnoro.nls.collator.SASCollatorFactory;

import java.awt.BorderLayout;
import java.awt.Component;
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
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Subclasses supply the group list through getDisplayGroups and may add widgets to the location
 * row, new grid rows, or a panel beside the name field.
 */
public abstract class IdentityPanel extends JPanel {

	/**
	 *  Loads resources
	 */
	static {
		// Runs once per class load, before any panel exists, so ResourceManager can resolve the
		// keys used for labels and the bad-name error message.
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}

	/**
	 * Holds the editable name; _nameLB takes its grid slot whenever setLocationEditable(false)
	 * runs.
	 */
	protected JTextField _nameHolderTF = null;
	protected JLabel _nameLB = null;
	/**
	 * Inner grid placed in the location row: library combo at column 0, dataset label at 1,
	 * dataset combo at 2, then any subclass items.
	 */
	protected JPanel _locationP;
	protected JComboBox _libraryCB = null;
	protected JLabel _libraryLB = null;
	protected JComboBox _datasetCB = null;
	protected JLabel _datasetLB = null;
	protected JComboBox _groupCB = null;
	protected JTextArea _descriptionField;

	// next free row in the top panel's grid
	protected int _row = 0;

	/**
	 * A single constraints object reused for every add; setCons overwrites it each time, so its
	 * contents only matter just before an add.
	 */
	protected GridBagConstraints _gbc = null;
	protected JPanel _topPanel = null;

	/**
	 * Next free column in _locationP; set to 3 after the dataset combo and advanced by 2 for each
	 * addAdditionalLocationItem call.
	 */
	protected int _openLocationPosition = 0;

	/**
	 * populatingCBs will be true when populating combo box items.
	 */
    protected boolean _populatingCBs = false;
    
    /**
     * _orig is the summary as it was before editing, and its full name is compared in
     * validateInput; _entity is the summary the listeners and push write into.
     */
    protected ETSSasCodeSummary _orig = null;
    protected ETSSasCodeSummary _entity;
	
	/**
	 * initComponents returns at once if _topPanel is already set, so the later call in
	 * setSasCodeSummary does nothing after construction.
	 */
	public IdentityPanel() {
		initComponents();
	}
	
	/**
	 * Drops both summaries and removes all children; _topPanel stays set, so componentsBuilt still
	 * reports true afterwards.
	 */
	public void cleanup() {
		_orig = null;
		_entity = null;
		removeAll();
	}
	
	protected final ETSSasCodeSummary getSasCodeSummary() {
		return _entity;
	}
	
	/**
	 * setLocationEditable(false) swaps labels in place of the name field and the combos, and the
	 * group and description widgets are also disabled.
	 */
	public void setReadOnly() {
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
		return _populatingCBs ;
	}

	protected void setPopulatingCBs(boolean populatingCBs) {
		_populatingCBs = populatingCBs;
	}
	
	/**
	 * Sets the original summary upon which this panel is based.
	 * 
	 * @param summary the original summary upon which this panel is based.
	 */
	public void setOriginalSummary(ETSSasCodeSummary summary) {
		_orig = summary;
	}
	
	protected boolean componentsBuilt() {
		return _topPanel != null;
	}

	/**
	 * Call order matters: the flag is raised while the library list is refilled, so the items
	 * added there do not reach the library listener.
	 */
	public void setSasCodeSummary(ETSSasCodeSummary entity) {
		_entity = entity;
		
		if (!componentsBuilt())
			initComponents();

		setPopulatingCBs(true);

		_libraryCB.removeAllItems();

		if (entity != null) {
			DataModelManager dmm = entity.getDataModelManager();
			
			List<String> libnames = dmm.getLibraryNames();
			// Sorts the returned list in place, ignoring case; for example, [work, Sasuser, MYLIB]
			// becomes [MYLIB, Sasuser, work].
			Collections.sort(libnames, SASCollatorFactory.createComparatorIgnoreCase());
			int numLibraries = libnames.size();

			for (int i = 0; i < numLibraries; i++) {
				_libraryCB.addItem(libnames.get(i));
			}

			_nameHolderTF.setText(entity.getName());
			_descriptionField.setText(entity.getLabel());
		
			// The flag is cleared before the selection so that the library listener does run,
			// rebuilding the dataset list for this library.
			setPopulatingCBs(false);
			String slibname = entity.getLibraryName();
			_libraryCB.setSelectedItem(slibname);

			// tells us whether it's a NEW entity or from an existing one...
			setLocationEditable(entity.isNew());
		} else {
			// With no summary, the fields are simply blanked, and setLocationEditable is not
			// called.
			_libraryCB.removeAllItems();
			_nameHolderTF.setText("");
			_descriptionField.setText("");
		}
	}
	
	/**
	 * By default this returns an empty array; subclasses can override it.
	 */
	protected String[] getAvailableGroups() {
		return new String[0];
	}
	
	/**
	 * Set the editability of the location components and set
	 * them to the appropriate NON-editable elements if they
	 * are not.
	 * 
	 * @param editable <b>true</b> if editable.
	 */
	public void setLocationEditable(boolean editable) {
		// The library combo is never text-editable, only enabled or disabled; the name and dataset
		// widgets follow the flag.
		_nameHolderTF.setEditable (editable);

		_libraryCB.setEditable(false);
		
		_datasetCB.setEditable (editable);
		_libraryCB.setEnabled (editable);
		_datasetCB.setEnabled (editable);
		
		// swapComponents returns early when the component to remove has no parent, so asking for
		// the same state twice changes nothing.
		if (editable) {
			// Swap in combos...
			swapComponents(_libraryCB, _libraryLB);
			swapComponents(_datasetCB, _datasetLB);
			swapComponents(_nameHolderTF, _nameLB);
		} else {
			// The labels are filled before they are swapped in, so they show the current
			// selections in place of the widgets.
			_libraryLB.setText(getSelectedLib());
			_datasetLB.setText(getSelectedDS());
			_nameLB.setText(getSelectedName());

			// Swap in labels...
			swapComponents(_nameLB, _nameHolderTF);
			swapComponents(_libraryLB, _libraryCB);
			swapComponents(_datasetLB, _datasetCB);
		}
	}
	
	/**
	 * The incoming component takes the outgoing one's GridBagLayout constraints, so it lands in
	 * exactly the same cell; parents with other layouts are left untouched.
	 */
	protected void swapComponents(JComponent addC, JComponent removeC) {
		Container p = removeC.getParent();
		if (p == null)
			return;
		
		// Only GridBagLayout parents are handled
		if (!(p.getLayout() instanceof GridBagLayout))
			return;
		
		GridBagLayout gbl = (GridBagLayout) p.getLayout();
		GridBagConstraints gbc = gbl.getConstraints(removeC);
		if (gbc != null) {
			p.remove(removeC);
			p.add(addC, gbc);
		}
	}		
	
	/**
	 * Validation runs in order: the name, then the location (which always passes), then a move
	 * check. The move check runs only when the full name differs ignoring case, or when the entity
	 * is new, so a name that differs only in letter case counts as unchanged.
	 */
	public final boolean validateInput(boolean forSyntaxChecking) {
		if (!validateName())
			return false;
		if (!validateLocation())
			return false;
		
		// Check moving a new or old item into a new location
		// (or creating a new entity).

		ETSEntitySummaryType type = _entity.getType();
		
		String oldFullName = _orig.getFullName();
		String newFullName = getSasCodeSummary().getFullName();
		
		if (!newFullName.equalsIgnoreCase(oldFullName) || _entity.isNew()) {
			// Meaning - name or location changed...
			boolean validMv = false;
			
			// If this is a new or copied item, we need to test for existence.
			if (_entity.isNew()) {
				// When forSyntaxChecking is true, a new entity skips the FCmpMove existence check;
				// an edited entity still goes through validateMove.
				if (!forSyntaxChecking) {
				    // Elements 1 and 2 of the array from getIdentifyingInfoHack are passed here,
				    // while the move branch below also uses element 0.
				    String[] locationInfo = LocationHelper.getIdentifyingInfoHack(getSasCodeSummary());
				    validMv = FCmpMove.existingEntityAllowed(true,
				        getSasCodeSummary().getType(), getSasCodeSummary().getLibraryName(),
				        locationInfo[1], locationInfo[2], getSasCodeSummary().getName(), newFullName, getSasCodeSummary().getDataModelManager(), this);				
				} else {
					validMv = true;
				}
			} else {
				String[] locationInfo = LocationHelper.getIdentifyingInfoHack(getSasCodeSummary());
                // we're editing, so we're not NEW.  Need to test for moves....so pass in all value data...
                validMv = FCmpMove.validateMove(
                    true,
                    type,
                    oldFullName,
                    newFullName, 
                    locationInfo[0],
                    locationInfo[1],
                    locationInfo[2],
                    getSasCodeSummary().getName(),
                    _entity.getDataModelManager(),
                    this
                );
			}
	
			// If the move fails, validation fails.
			if (!validMv)
				return false;
		}
		return true;
	}
	
	private boolean validateLocation() {
		return true;
	}
	
	/**
	 * On failure, the error text is formatted with the rejected name, shown relative to this
	 * panel, and focus goes back to the name field.
	 */
	private boolean validateName() {
		boolean retval = true;
		if (!SASName.isValidSASName(_nameHolderTF.getText())) {
			String errMsg = MessageFormat.format(
					ResourceManager.getString(
							"FCmp.IdentityPanel.errmsg.badSASName.fmt.txt"), 
							_nameHolderTF.getText());
			UserMessage.showErrorMessage(this, errMsg);
			_nameHolderTF.requestFocusInWindow();
			retval = false;
		}
		return retval;
	}
	
	/**
	 * All three values must be non-blank after trimming; for example, a name of "  " makes this
	 * return false.
	 */
	public boolean requiredFieldsFilled() {
		String selectedLib = getSelectedLib();
		String selectedDS = getSelectedDS();
		boolean filled = _nameHolderTF.getText().trim().length() != 0 &&
		                 selectedLib.trim().length() != 0             &&
		                 selectedDS.trim().length() != 0;
		
		return filled;
	}
	
	
	/**
	 * Any selected object is converted with String.valueOf; no selection gives "".
	 */
	private String getSelectedLib() {
		Object selected = _libraryCB.getSelectedItem();
		if (selected == null) {
			return "";
		} else {
			return String.valueOf(selected);
		}
	}
	
	/**
	 * A selection that is not a String, including none, is treated as an empty dataset.
	 */
	private String getSelectedDS() {
		return _datasetCB.getSelectedItem() instanceof String
			?  (String) _datasetCB.getSelectedItem()
			: "";
	}
	
	private String getSelectedName() {
		return _nameHolderTF.getText().trim();
	}
	
	private String getDescription() {
		return _descriptionField.getText().trim();
	}

	/**
	 * The shared _gbc and _topPanel are created first; every later layout step depends on them.
	 */
	private void initComponents() {
		if (_topPanel != null)
			return;

		_gbc = new GridBagConstraints();

		_topPanel = new JPanel();

		LabeledControl libraryLC = UIControlFactory.getLabeledComboBox(this,
				"FCmp.IdentityPanel.library.label.txt",
				"FCmp.IdentityPanel.library.label.txt",
				null,
				true);

		LabeledControl datasetLC = UIControlFactory.getLabeledComboBox(this,
				"FCmp.IdentityPanel.dataset.label.txt",
				"FCmp.IdentityPanel.dataset.label.txt",
				null,
				true);
		
		LabeledControl groupLC = UIControlFactory.getLabeledComboBox(this,
				"FCmp.IdentityPanel.group.label.txt",
				"FCmp.IdentityPanel.group.label.txt",
				null,
				false);
		
		// Shows an ETSEntitySummary item by its getName(); other values get the default rendering.
		ListCellRenderer locationRenderer = new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel retval = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null && value instanceof ETSEntitySummary) {
					retval.setText(((ETSEntitySummary)value).getName());
				}
				return retval;
			}
		};
		
		_libraryLB = new JLabel();
		_datasetLB = new JLabel();
		_nameLB = new JLabel();
		
		_libraryCB = libraryLC.getComboBox();
		_datasetCB = datasetLC.getComboBox();
		_groupCB   = groupLC.getComboBox();
		// Allow group combo box edit
		_groupCB.setEditable(true);
		// The group combo starts editable and enabled, so the user may type a group that is not in
		// the list.
		_groupCB.setEnabled (true);
		_libraryCB.setRenderer(locationRenderer);
		
		LabeledControl nameLC = UIControlFactory.getLabeledTextField(_topPanel,
			"FCmp.IdentityPanel.name.label.txt",
			"FCmp.IdentityPanel.name.label.txt", null, 20, true);
		_nameHolderTF = nameLC.getTextField();
		_nameHolderTF.setDocument(new SasNameDocument());
		// On focus loss, the raw text is written to the summary's name; nothing happens if no
		// summary is set.
		_nameHolderTF.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				if (_entity == null)
					return;
				getSasCodeSummary().setName(_nameHolderTF.getText());
			}
		});

		_descriptionField = new JTextArea();
		
		_descriptionField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				if (_entity == null)
					return;
				_entity.setLabel(getDescription());
		    }
		});
		
		//
		// Listeners...
		//

		_libraryCB.addActionListener(new ActionListener() {
			// Skips events while lists are being refilled. Otherwise it records the library as the
			// temporary output library, then rebuilds the dataset list with the flag raised.
			public void actionPerformed(ActionEvent e) {
				if (populatingCBs())
					return;

				if (_libraryCB == null)
					return;

				if (_datasetCB == null) 
					return;

				if (_libraryCB.getSelectedItem() != null) {
					String libname = String.valueOf(_libraryCB.getSelectedItem());
					getSasCodeSummary().setTempOutLib(libname);
				}

				try {
					setPopulatingCBs(true);
					createNewDatasetComboboxList();
				} finally {
					setPopulatingCBs(false);
				}

                // This runs after the flag is lowered, and JComboBox.setSelectedItem notifies
                // action listeners, so the dataset listener then runs and resets the groups.
                _datasetCB.setSelectedItem(getSasCodeSummary().getDatasetName());
			}
		});

		_datasetCB.addActionListener(new ActionListener() {
			// Records the chosen dataset as the temporary output dataset, then rebuilds the group
			// combo through createNewItemsFromDataset.
			public void actionPerformed(ActionEvent e) {
				if (populatingCBs())
					return;

				if (_datasetCB == null)
					return;

				if (_datasetCB.getSelectedItem() != null) {
					getSasCodeSummary().setTempOutDS(_datasetCB.getSelectedItem().toString());
				}

				createNewItemsFromDataset();
			}
		});
		
		_groupCB.addActionListener(new ActionListener() {
			// Because the combo is editable, typed text arrives here as the selected item and is
			// passed to pushGroupToEntity.
			public void actionPerformed(ActionEvent e) {
				if (populatingCBs())
					return;

				if (_groupCB == null)
					return;
				
				pushGroupToEntity((String) _groupCB.getSelectedItem());
			}
		});

		// Description Layout

		_descriptionField.setRows(2);
		_descriptionField.setLineWrap(true);
		_descriptionField.setWrapStyleWord(true);

		LabeledControl descriptionLC = UIControlFactory.getLabeledScrollPane(_topPanel,
				_descriptionField,
		 		"FCmp.IdentityPanel.description.label.txt",
		 		"FCmp.IdentityPanel.description.label.txt",
		 		null,
		 		false);
		
		// Begin overall layout
		setLayout(new BorderLayout());

		// Column 0 holds labels and column 1 holds controls; a gridwidth of 0 is
		// GridBagConstraints.REMAINDER, which stretches a control across the rest of its row.
		_topPanel.setLayout(new GridBagLayout());
		
		// Column 2 (1) of location panel //
		_locationP = new JPanel(new GridBagLayout());
		
		// CAUTION - all hard numbers dependent on location.  If
		// any of these are moved then this code will break.
		UIUtilities_CMP.setCons(_gbc, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5));
		// The library label sits in _topPanel column 0, so only the library combo goes into
		// _locationP at column 0.
		_locationP.add(_libraryCB, _gbc);

		UIUtilities_CMP.setCons(_gbc, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		GridBagConstraints.NONE, new Insets(0, 15, 0, 5));
		_locationP.add(datasetLC.getLabel(), _gbc);

		UIUtilities_CMP.setCons(_gbc, 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		_locationP.add(_datasetCB, _gbc);
		
		// Extra location items should be positioned starting here...
		_openLocationPosition = 3;

		// The fixed rows are 0 name, 1 description, 2 location and 3 group, which leaves _row at 4
		// for subclass rows.
		_row = 0;

		// Name layout
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
		_topPanel.add(nameLC.getLabel(), _gbc);
		UIUtilities_CMP.setCons(_gbc, 1, _row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5));
		_topPanel.add(_nameHolderTF, _gbc);
		_row++;

		// Description
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5));
		_topPanel.add(descriptionLC.getLabel(), _gbc);
		// A vertical weight of 1.0 with BOTH fill makes the description area take up any extra
		// height.
		UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 5));
		_topPanel.add(descriptionLC.getScrollPane(), _gbc);
		_row++;

		// Location; library and dataset
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5));
		_topPanel.add(libraryLC.getLabel(), _gbc);
		
		UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5));
		_topPanel.add(_locationP, _gbc);
		_row++;
		
		// Group....
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5));
		_topPanel.add(groupLC.getLabel(), _gbc);
		UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5));
		_topPanel.add(_groupCB, _gbc);
		_row++;

		// add everything..
		add(_topPanel, BorderLayout.CENTER);
	}

	/**
	 * A null group is ignored, so a combo with no selection never clears the summary's group.
	 */
	protected void pushGroupToEntity(String grp) {
		if (grp != null)
			getSasCodeSummary().setGroup(grp);
	}

	protected void createNewItemsFromDataset() {
		// do anything that happens when the dataset changes;
		// right now, that is resetting the groups.
		resetGroupCB();
	}
	
	/**
	 * The list is rebuilt with the flag raised, then the summary's group display name is selected.
	 * With no summary, index 0 is selected, which is the empty entry whenever createNewGroupItems
	 * had to insert it.
	 */
	protected void resetGroupCB() {
		try {
			setPopulatingCBs(true);
			createNewGroupItems();
		} finally {
			setPopulatingCBs(false);
		}
		
		if (getSasCodeSummary() != null)
			_groupCB.setSelectedItem(getSasCodeSummary().getGroupDisplayName(getSasCodeSummary().getGroup()));
		else 
			_groupCB.setSelectedIndex(0);
	}
	
	/**
	 * Return the list of groups, to be displayed to the user in the
	 * group line.
	 * 
	 * @return List of display groups as strings.
	 */
	protected abstract List getDisplayGroups();
	
	/**
	 * Changes the list returned by getDisplayGroups, so that list must be modifiable. For example,
	 * with [A, B] and a summary group displayed as C, the items become "", A, B, C and C is
	 * selected.
	 */
	private void createNewGroupItems() {
		_groupCB.removeAllItems();
		// load the group list from the model
		List displayList = getDisplayGroups();
		
		// always add an empty group
		if (!displayList.contains("")) {
			if (displayList.size() == 0)
				displayList.add("");
			else
				displayList.add(0, "");
		}
		
		for (int i=0; i<displayList.size(); i++){
			String t = (String) displayList.get(i);
			_groupCB.addItem(t); 
		}
		
		String myGroupsDisplayName = "";
		
        if (getSasCodeSummary() != null && !StringUtility.isNullOrEmpty(getSasCodeSummary().getGroup())) {
        	myGroupsDisplayName = getSasCodeSummary().getGroupDisplayName(getSasCodeSummary().getGroup());
        	if (myGroupsDisplayName != null && !displayList.contains(myGroupsDisplayName))
        		_groupCB.addItem(myGroupsDisplayName);
        }

        // The flag is lowered before the selection, so the group listener runs for it and passes
        // the selection to pushGroupToEntity.
        setPopulatingCBs(false);
        
        _groupCB.setSelectedItem(myGroupsDisplayName);
	}
	

	/**
	 * For example, a library with [D1, D2] and a summary dataset D9 gives D1, D2, D9 with D9
	 * selected. An empty library first gets the summary's default dataset name.
	 */
	private void createNewDatasetComboboxList() {
		_datasetCB.removeAllItems();

		ETSSasCodeSummary sum = getSasCodeSummary();
		DataModelManager dmm = sum.getDataModelManager();

		String libname = String.valueOf(_libraryCB.getSelectedItem());
		String sumds   = sum.getDatasetName();
		
		List<String> availDatasetNames = dmm.getDataSetNames(libname);
		for(int i=0; i< availDatasetNames.size(); i++){
			_datasetCB.addItem(availDatasetNames.get(i));
		}

		if (_datasetCB.getItemCount() == 0) {
			// Fall back to the default dataset
			_datasetCB.addItem(sum.getDefaultDatasetName());
		}

		// Make sure the summary's stored dataset appears in the list.
		boolean addIt = true;
		
		// Compares items with equals, so a dataset name that differs only in letter case is added
		// as a separate item.
		for (int i=0; i<_datasetCB.getItemCount(); i++) {
			if (_datasetCB.getItemAt(i).equals(sumds)) {
				addIt = false;
				break;
			}
		}		
		if (addIt) {
			_datasetCB.addItem(sumds);
		}			
		
		_datasetCB.setSelectedItem(sumds);
	}
	
	/**
	 * The first call places the label and component at columns 3 and 4 of the location row, the
	 * next call at 5 and 6.
	 */
	protected final void addAdditionalLocationItem(JLabel label, JComponent comp) {
		UIUtilities_CMP.setCons(_gbc, _openLocationPosition, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 15, 0, 5));
		_locationP.add(label, _gbc);

		UIUtilities_CMP.setCons(_gbc, _openLocationPosition + 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		_locationP.add(comp, _gbc);
		
		_openLocationPosition += 2;
	}
	
	/**
	 * Adds a row with the default layout: the label is anchored west and the component fills
	 * horizontally.
	 */
	protected final void addAdditionalIdentityItem(JLabel label, JComponent comp) {
		addAdditionalIdentityItem(label, comp, false);
	}
	
	/**
	 * Adds the item label on the left, and its associated component on the right.
	 * <br><br>
	 * 
	 * A new row is created.
	 * 
	 * @param label label on the left.
	 * @param comp  component on right.
	 * @param addScrollOffset <b>true</b> if component probably needs a scrollbar.
	 * 
	 */
	protected final void addAdditionalIdentityItem (JLabel label, JComponent comp, boolean addScrollOffset) {
		// With the scroll option, the label is anchored NORTHWEST with a top inset of 5, and the
		// component fills both ways with a vertical weight of 1.0.
		int scrollOffset = 0;
		double weightY = 0.0;
		int anchor = GridBagConstraints.WEST;
		int expansion = GridBagConstraints.HORIZONTAL;
		
		if (addScrollOffset) {
			scrollOffset = 5;
			weightY = 1.0;
			anchor = GridBagConstraints.NORTHWEST;
			expansion = GridBagConstraints.BOTH;
		}
		UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, anchor,
				GridBagConstraints.NONE, new Insets(scrollOffset, 5, 5, 5));
		_topPanel.add(label, _gbc);
		
		UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, weightY, GridBagConstraints.WEST,
				expansion, new Insets(0, 0, 5, 5));
		_topPanel.add(comp, _gbc);
		
		_row++;		
	}
	
	/**
	 * Only the row is taken from the name field's constraints; the panel is placed at column 4
	 * using the shared _gbc.
	 */
	protected final void setAdditionalNameStuff(JPanel comp) {
		/*
		add the component to the gridbaglayout using column 4 on
		the same row as the nameholdertf component.
		*/
		GridBagLayout layout = (GridBagLayout) _topPanel.getLayout();
		GridBagConstraints gbc = layout.getConstraints(_nameHolderTF);
		UIUtilities_CMP.setCons(_gbc, 4, gbc.gridy, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0));
		_topPanel.add(comp, _gbc);
	}
	
	/**
	 * Reaches the navigation model through the entity's DataModelManager, so _entity must be set.
	 */
	private final NavigationDataModel getNavigationModel() {
		return _entity.getDataModelManager().getNavigationModel();
	}
	
	/**
	 * Pushes the panel's values into the sasCodeSummary.
	 */
	public void push() {
		// The group, dataset and library are written only when a selection exists; the description
		// is always written, trimmed.
		ETSSasCodeSummary sum = getSasCodeSummary();

		String group = (String) _groupCB.getSelectedItem();
		if (group != null)
			sum.setGroup(group);

		Object dataset = _datasetCB.getSelectedItem();
		if (dataset != null)
			sum.setTempOutDS(dataset.toString());
		

		Object lib = _libraryCB.getSelectedItem();
		if (lib != null)
			sum.setTempOutLib(String.valueOf(lib));

		sum.setLabel(getDescription());
	}
}
