/*
 * Builds the form for editing or creating an AggrMap item, with a name, a description, a mapping
 * dataset, a target and a check-parent box. The target can be internal, a result dataset or a
 * result library. createPromptContents lays out the controls and fills them from the item's
 * existing AggrMap, if it has one. Each target radio button carries one of the _targets strings as
 * its action command and is given an ActionAdapter on this prompt. doInternal, doResultDataSet and
 * doResultLibrary, whose names match those commands, enable only the controls of the chosen
 * target, so the getters read the choice back from which controls are enabled. On OK,
 * pushObjectData validates the form, creates an AggrMap when the item had none, and copies the
 * form into it before the base class continues.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.AggrMap;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Allows editing of a AggrMap or will create a new AggrMap
 */
public class AggrMapEditorPrompt extends EditorPrompt {

	/**
	 * Stays null while editing a new item, until pushObjectData gets one from the environment.
	 */
	private AggrMap _aggrMap;
	protected JTextField _dataSet;
	protected JTextField _DSField;
	protected JButton _DSBrowseButton;
	protected LibrefComboChooser _outlib;
	protected ButtonGroup _buttonGroup;
	protected JCheckBox _checkParent;

	/**
	 * Serve both as radio action commands and as resource key parts; index 0, 1 and 2 map to the
	 * three branches of the loop in createPromptContents.
	 */
	private String[] _targets = { "Internal", "ResultDataSet", "ResultLibrary" };

	private ResourceBundle rb = ResourceManager.getResourceBundle(AggrMapEditorPrompt.class);
	private String RBKEY = ResourceManager.getResourcePrefix(AggrMapEditorPrompt.class);

	/**
	 * Create a AggrMap editor
	 * 
	 * @param p_view - parent view
	 * @param p_item - item object
	 */
	public AggrMapEditorPrompt( View p_view, RiskItem p_item ) {
		super(p_view, p_item);
	}

	@Override
	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_AGGR_MAP;
	}

	@Override
	protected Component createPromptContents() {
		ActionAdapter adapter = new ActionAdapter(this);
		RiskItem riskItem = getRiskItem();
		// May be null for a new item; every later read in this method checks for null first.
		_aggrMap = (AggrMap) riskItem.getObject();
		JPanel panel = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);
		GridBagLayout gridBag = new GridBagLayout();
		panel.setLayout(gridBag);

		int row = 0;

		GridBag.addTo(panel, new JLabel(getNameLabelString()), 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets);
		GridBag.addTo(panel, getNamePanel(), 1, row, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);

		row++;
		GridBag.addTo(panel, new JLabel(getDescriptionLabelString()), 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets);
		GridBag.addTo(panel, getDescriptionField(), 1, row, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);

		row++;
		GridBag.addTo(panel, new JLabel(rb.getString(RBKEY + "dataset.label")), 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets);
		_dataSet = new JTextField();
		UIUtilities.addDocumentFilter(_dataSet, new DocumentSizeFilter(100));
		GridBag.addTo(panel, _dataSet, 1, row, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);

		String mapbrowsetext = rb.getString("AggrMapEditorPrompt.button.map.browse.tooltip");
		// Prefills the browse dialog with the current mapping dataset text and writes the chosen
		// name back into _dataSet.
		JButton _mapBrowseButton = new DatasetBrowseButton(mapbrowsetext, false, true) {
			@Override
			public String preSelectedName() {
				String mds = getMapDataSetName();
				return mds;
			}

			@Override
			public void setSelectedName( String text ) {
				setMapDataSetName(text);
			}
		};

		GridBag.addTo(panel, _mapBrowseButton, 3, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(7, 0, 7, 7));


		JPanel buttonPane = new JPanel();
		_buttonGroup = new ButtonGroup();
		// Runs from 2 down to 0 so _outlib and _DSField already exist when index 0 tests whether
		// either is enabled; counting upward would dereference null fields. The grid row is i, so
		// the buttons still display as Internal, result dataset, result library.
		for (int i = 2; i >= 0; i--) {
			String action = _targets[i];
			JRadioButton radiobutton = new JRadioButton();
			radiobutton.setText(rb.getString(RBKEY + action + ".label"));
			radiobutton.setActionCommand(action);
			radiobutton.addActionListener(adapter);
			_buttonGroup.add(radiobutton);

			GridBag.addTo(buttonPane, radiobutton, 0, i, 1, 1);

			if (i == 2) {

				// The library chooser is enabled only when the stored target is a library, which
				// leaves its enabled state recording the radio selection.
				_outlib = new LibrefComboChooser(MainView.getView().getSession());
				try {
					_outlib.createComponents();
				} catch (RiskException p_excpt) {
					UnhandledExceptionPrompt.handleUnhandledException(MainView.getView().getComponent(), p_excpt);
				}

				if(_aggrMap!=null && _aggrMap.getBenchMarkTargetType().equals(AggrMap.AGGR_MAP_TARGET_TYPE.LIBRARY_LOC)){
					radiobutton.setSelected(true);
					_outlib.setEnabled(true);
				} else 
					_outlib.setEnabled(false);

				GridBag.addTo(buttonPane, _outlib, 1, i, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);
				
			} else if (i == 1) {

				_DSField = new JTextField();

				String targetbrowsetext = rb.getString("AggrMapEditorPrompt.button.target.browse.tooltip");
				// Reads and writes the result dataset field. Its getter returns null while the
				// field is disabled, so the dialog opens without a preselected name then.
				_DSBrowseButton = new DatasetBrowseButton(targetbrowsetext, false, true) {
					@Override
					public String preSelectedName() {
						String tds = getBenchMarkDataSetName();
						return tds;
					}

					@Override
					public void setSelectedName( String text ) {
						setBenchMarkDataSetName(text);
					}
				};

				
				if(_aggrMap!=null && _aggrMap.getBenchMarkTargetType().equals(AggrMap.AGGR_MAP_TARGET_TYPE.DATASET_LOC)){
					_DSField.setEnabled(true);
					radiobutton.setSelected(true);
					_DSBrowseButton.setEnabled(true);
				} else {
					_DSField.setEnabled(false);
					_DSBrowseButton.setEnabled(false);
				}

				GridBag.addTo(buttonPane, _DSField, 1, i, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);
				GridBag.addTo(buttonPane, _DSBrowseButton, 3, i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 0, 7, 7));

			} else if (i == 0) {

				// Internal becomes the default whenever neither other target was enabled, covering
				// new maps and maps stored with an internal target.
				if ( !_DSField.isEnabled() && !_outlib.isEnabled() ) {
					radiobutton.setSelected(true);
				}
			}
		}

		buttonPane.setBorder(BorderFactory.createTitledBorder(rb.getString(RBKEY + "radioborder.label.title")));
		row++;
		GridBag.addTo(panel, buttonPane, 0, row, 4, 1, 0, 0, insets);

		row++;
		_checkParent = new JCheckBox(rb.getString(RBKEY + "checkparent.label"));
		_checkParent.setActionCommand("checkParent");

		GridBag.addTo(panel, _checkParent, 0, row, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets);

		// Runs after every control exists, because the setters below write straight into _dataSet,
		// _DSField, _outlib and _checkParent.
		if (_aggrMap != null) {
			setMapDataSetName(_aggrMap.getMapDataSetFullName());
			if (_aggrMap.getBenchMarkTargetType().equals(AggrMap.AGGR_MAP_TARGET_TYPE.DATASET_LOC)) {
				setBenchMarkDataSetName(_aggrMap.getBenchMarkTargetName());
			}
			
			if(_aggrMap.getBenchMarkTargetType().equals(AggrMap.AGGR_MAP_TARGET_TYPE.LIBRARY_LOC)){
				setBenchMarkLibraryName(_aggrMap.getBenchMarkTargetName());
			}
			
			setCheckParentToggle(_aggrMap.getCheckParent());
		}
		return panel;
	}

	/**
	 * When the internal radio button is selected
	 */
	protected void doInternal( EventObject p_action ) {
		_DSField.setEnabled(false);
		_DSBrowseButton.setEnabled(false);
		_outlib.setEnabled(false);
	}

	/**
	 * When the result dataset radio button is selected
	 */
	protected void doResultDataSet( EventObject p_action ) {
		_DSField.setEnabled(true);
		_DSBrowseButton.setEnabled(true);
		_outlib.setEnabled(false);
	}
	
	/**
	 * When the result library radio button is selected
	 */
	protected void doResultLibrary( EventObject p_action ) {
		_DSField.setEnabled(false);
		_DSBrowseButton.setEnabled(false);
		_outlib.setEnabled(true);
	}

	/**
	 * Set the text of the control showing the mapping dataset name
	 * 
	 * @param p_map - mapping dataset name
	 */
	protected void setMapDataSetName( String p_map ) {
		_dataSet.setText(p_map);
	}

	/**
	 * Get the text of the control showing the mapping dataset name
	 */
	public String getMapDataSetName() {
		return _dataSet.getText();
	}

	/**
	 * Set the text of the control showing the result dataset name
	 * 
	 * @param p_target - result dataset name
	 */
	protected void setBenchMarkDataSetName( String p_target ) {
		_DSField.setText(p_target);
	}

	/**
	 * Get the text of the control showing the result dataset name, or null if that control is disabled
	 */
	public String getBenchMarkDataSetName() {
		// Returning null for a disabled field is how getTargetType and getTargetName tell that
		// this target is not selected.
		if (_DSField.isEnabled() == false) {
			return null;
		}
		return _DSField.getText();
	}

	/**
	 * Set the library selection
	 */
	protected void setBenchMarkLibraryName(String p_target){
		_outlib.setSelectedLibname(p_target);
	}
	
	/**
	 * get the library selection, or null if the library chooser is disabled
	 */
	public String getBenchMarkLibraryName(){
		if(_outlib.isEnabled() == false){
			return null;
		}
		return _outlib.getSelectedLibname();
	}
	
	/**
	 * Returns the target selected
	 */
	public String getTargetName() {
		// A non-empty library name wins. Otherwise the dataset name is returned, which is null
		// when Internal is selected, because both controls are then disabled.
		return !StringUtility.isNullOrEmpty(getBenchMarkLibraryName())?getBenchMarkLibraryName():getBenchMarkDataSetName();
	}

	/**
	 * Returns the target type
	 */
	public AggrMap.AGGR_MAP_TARGET_TYPE getTargetType() {
		
		// The handlers enable at most one of the two target controls, so at most one getter is
		// non-null. For example, with ResultDataSet selected and an empty field, this returns
		// DATASET_LOC and getTargetName returns "", which pushObjectData then rejects.
		if(getBenchMarkDataSetName()!=null){
			return AggrMap.AGGR_MAP_TARGET_TYPE.DATASET_LOC;
		} else if(getBenchMarkLibraryName()!=null){
			return AggrMap.AGGR_MAP_TARGET_TYPE.LIBRARY_LOC;
		} else {
			return AggrMap.AGGR_MAP_TARGET_TYPE.INTERNAL_LOC;
		}
	}

	/**
	 * Sets the state of the check parent button
	 * 
	 * @param ty - selected state
	 */
	protected void setCheckParentToggle( boolean ty ) {
		_checkParent.setSelected(ty);
	}

	/**
	 * Returns the state of the check parent button
	 */
	public boolean getCheckParentToggle() {
		return _checkParent.isSelected();
	}

	@Override
	public void doOK() {
		// When validation fails the base OK handling is skipped, so the prompt stays open for
		// correction.
		if (pushObjectData() == true) {
			super.doOK();
		}
	}

	/**
	 * Returns false after showing a message or handling an exception, and true only once every
	 * field has been copied into _aggrMap.
	 */
	private boolean pushObjectData() {

		// A new map is created only on OK, so cancelling a new item never calls createAggrMap.
		if (_aggrMap == null) {
			Environment environment = getEnvironment();
			try {
				_aggrMap = environment.createAggrMap();
			} catch (RiskException p_ex) {
				UnhandledExceptionPrompt.handleUnhandledException(MainView.getView().getComponent(), p_ex);
				return false;
			}
		}

		// The mapping dataset is always required. The target name is required for every target
		// except internal.
		if (StringUtility.isNullOrEmpty(getMapDataSetName())) {
			UIUtilities.showMessageDialog(getParent(), rb.getString(RBKEY + "emptyMapDataSetName.error.txt"), rb.getString(RBKEY + "error.title.txt"), JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (StringUtility.isNullOrEmpty(getTargetName()) && !getTargetType().equals(AggrMap.AGGR_MAP_TARGET_TYPE.INTERNAL_LOC)) {
			UIUtilities.showMessageDialog(getParent(), rb.getString(RBKEY + "emptyTargetName.error.txt"), rb.getString(RBKEY + "error.title.txt"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Copying starts only after both checks pass, so a rejected OK leaves an existing map's
		// fields unchanged.
		_aggrMap.setName(getNamePanel().getSelectedName());
		_aggrMap.setDescription(getDescriptionField().getText());
		_aggrMap.setMapDataSetFullName(getMapDataSetName());
		_aggrMap.setBenchMarkTargetName(getTargetName());
		_aggrMap.setBenchMarkTargetType(getTargetType());
		_aggrMap.setCheckParent(getCheckParentToggle());

		return true;
	}

	@Override
	public boolean saveBeforeClose() {
		return true;
	}

	@Override
	protected RiskObject getRiskObject() {
		// Returns null for a new item until an OK press has created the map.
		return getAggrMap();
	}

	protected RiskObject getAggrMap() {
		return _aggrMap;
	}

}
