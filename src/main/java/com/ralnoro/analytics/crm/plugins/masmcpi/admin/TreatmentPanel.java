/*
 * Presents a settings panel for treatment data: one radio pair chooses between the
 * TreatmentsPanel.useCI.txt option and an external table, a nested TreatmentRefPanel lets the user
 * browse for a library and table and map its columns to surrogate key, code, name, description and
 * asset, and a second radio pair picks whether code or name is shown. The constructor must run
 * initialize before layoutWidgets, because the middle row embeds the nested panel and the final
 * enable call reads a radio button that topPanel creates. Callers run validateData, then read
 * getTreatmentsListRef, getUseExternalList and getUseTreatmentName. The nested panel edits one
 * ExternalTreatmentsRefDO in place until a browse replaces it.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.udf.LibraryDataProvider;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.BrowseLibrariesDialog;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.workspace.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Acts as its own LibraryDataProvider: the nested panel hands this object to the browse dialog, so
 * the dialog reaches the library map stored here through it.
 */
class TreatmentPanel extends JPanel implements LibraryDataProvider {
	/**
	 * Starting reference; it is never null after the constructor, and the nested panel holds this
	 * same object until a browse swaps in a new one.
	 */
	private ExternalTreatmentsRefDO _externalListRef;
	private boolean _readOnly;
	private java.util.Map _libraryMap;

	private TreatmentRefPanel _listRefPanel;
	private JRadioButton _useSASCI;
	private JRadioButton _useExternal;

	private JRadioButton _showCode;

	private JRadioButton _showName;

	/**
	 * Initial choice for the radio buttons; it is read only while they are built, after which the
	 * buttons hold the current choice.
	 */
	private boolean _useExternalList;

	private boolean _showTreatmentName;

	public TreatmentPanel(Dialog dialog, ExternalTreatmentsRefDO externalListRef, boolean readOnly, boolean useExternalList, boolean showTreatmentName) {
		super();
		
		_externalListRef = externalListRef;
		
		// A null reference is replaced by an empty one, so the nested panel starts from an object
		// that getTreatmentsListRef can write into.
		if(_externalListRef == null) {
			_externalListRef = new ExternalTreatmentsRefDO();
		}
		_readOnly        = readOnly;
		_useExternalList = useExternalList;
		_showTreatmentName = showTreatmentName;
		initialize();
		layoutWidgets();
		// Needed because the radio buttons are preselected before their listeners are attached, so
		// no listener fires during setup. This call makes the column controls editable only when
		// the external option is chosen and the panel is not read-only, overriding the nested
		// constructor's setting, which looked at read-only alone.
		_listRefPanel.updateControlStates(_useExternal.isSelected() && !_readOnly);
	}

	/**
	 * Part of LibraryDataProvider; the map is only stored and returned here, and stays null until
	 * setLibraryMap is called.
	 */
	public java.util.Map getLibraryMap() {
		return _libraryMap;
	}

	public void setLibraryMap(java.util.Map libMap) {
		_libraryMap = libMap;
	}
	
	protected void initialize() {

		// Passing this panel as the provider lets the nested panel's browse dialog reach the
		// library map.
		_listRefPanel = new TreatmentRefPanel(
			_externalListRef,
			(LibraryDataProvider) this,
			_readOnly);


		_listRefPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		
		// This changes the label of the description row, because that row's label is the one held
		// in _displaySKLabel.
		_listRefPanel.setDisplayValueLabel(SMCResources.getString("TreatmentsPanel.descriptionLabel.txt"));
		
		_listRefPanel.setEnabled(!_readOnly);
	}

	/**
	 * Copies the current combo choices into the reference and returns it. After a browse this is a
	 * different object from the one passed to the constructor, so callers must use the returned
	 * value.
	 */
	public ExternalTreatmentsRefDO getTreatmentsListRef() {
		return _listRefPanel.getUpdatedExternalRef();
	}


	public boolean getUseTreatmentName(){
		return _showName.isSelected();
	}

	public boolean getUseExternalList(){
		return _useExternal.isSelected();
	}


	/**
	 * Stacks three full-width rows: the source choice, the titled box holding the nested panel,
	 * and the titled box with the code-or-name choice.
	 */
	private void layoutWidgets() {
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1.0d;
		gc.weighty = 0d;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(4, 4, 8, 4);

		add(topPanel(), gc);
		gc.gridy++;
		add(middlePanel(), gc);
		
		gc.gridy++;
		add(bottomPanel(), gc);
	}

	private JPanel topPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1.0d;
		gc.weighty = 0d;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 8, 0);

		_useSASCI = new JRadioButton(SMCResources.getString("TreatmentsPanel.useCI.txt"));
		_useSASCI.setSelected(!_useExternalList);
		
		_useExternal = new JRadioButton(SMCResources.getString("TreatmentsPanel.useExternal.txt"));
				
		_useExternal.setSelected(_useExternalList);
	
		_useSASCI.addItemListener(new java.awt.event.ItemListener(){
			public void itemStateChanged(java.awt.event.ItemEvent e){
				// the list ref panel is only editable when the external list is chosen
				if(_listRefPanel != null){
					_listRefPanel.updateControlStates(_useExternal.isSelected());
				}
			}
		});
		// On a switch both listeners fire, one for the deselected button and one for the selected,
		// so the update runs twice with the same value.
		_useExternal.addItemListener(new java.awt.event.ItemListener(){
			public void itemStateChanged(java.awt.event.ItemEvent e){
				if(_listRefPanel != null){
					_listRefPanel.updateControlStates(_useExternal.isSelected());
				}
			}
		});
		// The group makes the two options mutually exclusive, which is why either listener can
		// read _useExternal alone to learn the choice.
		ButtonGroup group = new ButtonGroup();
		group.add(_useSASCI);
		group.add(_useExternal);
		
		_useSASCI.setEnabled(!_readOnly);
		_useExternal.setEnabled(!_readOnly);

		panel.add(_useSASCI, gc);
		gc.gridy++;
		panel.add(_useExternal, gc);
		return panel;
	}

	private JPanel middlePanel() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(SMCResources.getString("TreatmentsPanel.border.txt")));
		panel.setLayout(new BorderLayout());
		// With BorderLayout, an add without a constraint goes to the center, so the nested panel
		// fills the titled box.
		panel.add(_listRefPanel);
		_listRefPanel.setEnabled(!_readOnly);
		return panel;
	}

	private JPanel bottomPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(SMCResources.getString("TreatmentsPanel.columns.border.txt")));
		
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		_showCode = new JRadioButton(SMCResources.getString("TreatmentsPanel.showCode.txt"));
		_showCode.setSelected(!_showTreatmentName);
		
		_showName = new JRadioButton(SMCResources.getString("TreatmentsPanel.showName.txt"));
				
		_showName.setSelected(_showTreatmentName);
	
		_showCode.addItemListener(new java.awt.event.ItemListener(){
			public void itemStateChanged(java.awt.event.ItemEvent e){
			}
		});
		_showName.addItemListener(new java.awt.event.ItemListener(){
			public void itemStateChanged(java.awt.event.ItemEvent e){
			}
		});
		ButtonGroup group = new ButtonGroup();
		group.add(_showCode);
		group.add(_showName);
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1.0d;
		gc.weighty = 0d;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 0, 8, 0);
		
		_showCode.setEnabled(!_readOnly);
		_showName.setEnabled(!_readOnly);
		
		// Code and name sit side by side in one row, since only gridx advances between them.
		panel.add(_showCode, gc);
		gc.gridx++;
		panel.add(_showName, gc);
		return panel;
		
	}
	
	/**
	 * When the external option is not chosen there is nothing to check and true is returned.
	 * Otherwise the nested panel's checks decide, and they show their own error message.
	 */
	public boolean validateData() {
		boolean rval = true;
		if (getUseExternalList()) {

			rval = _listRefPanel.validateData();
		}

		return rval;
	}

	/**
	 * Shows the chosen library and table, a browse button and five column combos. The combo
	 * selections reach _listRef only when getUpdatedExternalRef runs.
	 */
	private class TreatmentRefPanel extends JPanel{

		/**
		 * Localized placeholder put first in every combo to mean no column; getUpdatedExternalRef
		 * turns it into null.
		 */
		String NONE_VALUE = SMCResources.getString("TreatmentsRefPanel.none.txt");

		private JLabel _libraryField;

		private JLabel _tableField;

		private JLabel _displaySKLabel;
		private JComboBox _displaySKCombo;
		private JComboBox _displayNameCombo;
		private JComboBox _displayCodeCombo;
		private JComboBox _displayDescriptionCombo;
		private JComboBox _displayAssetCombo;

		private JButton _browseButton;

		private ExternalTreatmentsRefDO _listRef;

		private LibraryDataProvider _libraryProvider;

		public TreatmentRefPanel(ExternalTreatmentsRefDO listRef, LibraryDataProvider provider, boolean readOnly) {
			super();

			_listRef = listRef;

			_libraryProvider = provider;

			// init builds the button and combos and fills them from listRef; updateControlStates
			// needs those widgets to exist, so it must run after init.
			init();
			updateControlStates(!readOnly);
		}

		public ExternalTreatmentsRefDO getUpdatedExternalRef() {

			if (_listRef != null) {

				String sk = null;
				String name = null;
				String code = null;
				String description = null;
				String link = null;

				// A combo has no items when the reference has no column map, and its selection
				// would then be null; substituting NONE_VALUE keeps the equals checks below from
				// failing.
				if(_displaySKCombo.getItemCount() < 1){
					sk = NONE_VALUE;
				}else{
					sk = (String) _displaySKCombo.getSelectedItem();
				}

				if(_displayNameCombo.getItemCount() < 1){
					name = NONE_VALUE;
				}else{
					name = (String) _displayNameCombo.getSelectedItem();
				}

				if(_displayCodeCombo.getItemCount() < 1){
					code = NONE_VALUE;
				}else{
					code = (String) _displayCodeCombo.getSelectedItem();
				}

				if(_displayDescriptionCombo.getItemCount() < 1){
					description = NONE_VALUE;
				}else{
					description = (String) _displayDescriptionCombo.getSelectedItem();
				}

				if(_displayAssetCombo.getItemCount() < 1){
					link = NONE_VALUE;
				}else{
					link = (String) _displayAssetCombo.getSelectedItem();
				}

				// business rule: if one or the other (code or name) is blank, then use the one present as both
				//                if both are blank, both are cleared

				if (name.equals(NONE_VALUE) && !code.equals(NONE_VALUE))
					name = code;

				// Example: with code TRT_CD and name at none, the step above already made name
				// TRT_CD, so this test is false. With name TRT_NM and code at none, code becomes
				// TRT_NM.
				if (!name.equals(NONE_VALUE) && code.equals(NONE_VALUE))
					code = name;

				// After the two copies, name and code are either both set or both null, never one
				// alone.
				if (name.equals(NONE_VALUE) && code.equals(NONE_VALUE)) {
					code = null;
					name = null;
				}

				if (description.equals(NONE_VALUE)){
					description = null;
				}
				if (sk.equals(NONE_VALUE)){
					sk = null;
				}
				if (link.equals(NONE_VALUE)){
					link = null;
				}
				// The reference is changed in place, so each call overwrites all five column
				// settings with the current selections.
				_listRef.setSurrogateKeyColumn(sk);
				_listRef.setNameColumn(name);
				_listRef.setCodeColumn(code);
				_listRef.setDescriptionColumn(description);
				_listRef.setAssetColumn(link);
			}
			return _listRef;
		}
		public void setDisplayValueLabel(String label){
			_displaySKLabel.setText(label);
		}

		public Dimension getPreferredSize() {
			// bump out its size to a minimum 'good' size
			Dimension d = super.getPreferredSize();
			// Example: a natural width of 320 becomes 400, while 520 stays 520; the height is
			// untouched.
			d.width = Math.max(400, d.width);

			return d;
		}

		/**
		 * Calls getUpdatedExternalRef first, so validating also writes the selections into the
		 * reference. The checks run in order and only the first failure shows a message: an empty
		 * library label, then a missing surrogate key, then a missing name or code.
		 */
		private boolean validateData() {
			ExternalTreatmentsRefDO item;
			boolean rval;
			item = this.getUpdatedExternalRef();
			rval = true;
			if (_useExternal.isSelected()) {
				if (_libraryField.getText() != null && !_libraryField.getText().equals("")) {
					if (item.getSurrogateKeyColumn() == null) {
						rval = false;
						MessageUtil.displayMessage(SMCResources.getString("TreatmentsPanel.noUniqueKey.txt"), JOptionPane.ERROR_MESSAGE);
					}
					else {
						// Because of the copy rule, name and code are null together, so this fires
						// only when both combos are at none.
						if (item.getNameColumn() == null || item.getCodeColumn() == null) {
							com.ralnoro.workspace.MessageUtil.displayMessage(SMCResources.getString("TreatmentsPanel.noNameOrCode.txt"), JOptionPane.ERROR_MESSAGE);
							rval = false;
						}
					}
				}
				else {
					rval = false;
					com.ralnoro.workspace.MessageUtil.displayMessage(SMCResources.getString("TreatmentsPanel.noLibrary.txt"), JOptionPane.ERROR_MESSAGE);
				}
			}
			return rval;
		}
		
		/**
		 * Converts the treatment reference into the generic list reference that the browse dialog
		 * takes, with the surrogate key as its value column. Returns null unless the dialog
		 * reports 1. On 1, the new reference carries the library, the table, the dialog's value
		 * column and the available columns, with the remaining column arguments null, so code,
		 * name, description and asset reset to none.
		 */
		private ExternalTreatmentsRefDO browseTables(ExternalTreatmentsRefDO trmtRef) {
			ExternalTreatmentsRefDO rval = null;
			ExternalListRefDO listRef = new ExternalListRefDO();

			if (trmtRef != null) {
				listRef.setAvailableColumns(trmtRef.getAvailableColumns());
				listRef.setValueColumn(trmtRef.getSurrogateKeyColumn());
				listRef.setLibname(trmtRef.getLibname());
				listRef.setTableName(trmtRef.getTableName());
			}

			// The top-level ancestor is cast to java.awt.Dialog, so this panel must sit inside a
			// Dialog when browsing.
			BrowseLibrariesDialog dialog = new BrowseLibrariesDialog((java.awt.Dialog) getTopLevelAncestor(), listRef, getLibraryDataProvider());
			dialog.show();

			if (dialog.getReturnValue() == 1) {
				listRef = dialog.getExternalListRef();
				listRef.getValueColumn();
				rval = new ExternalTreatmentsRefDO(listRef.getLibname(), listRef.getTableName(),
						null,null, listRef.getValueColumn(),
						null,null);
				rval.setAvailableColumns(listRef.getAvailableColumns());
			}
			return rval;
		}

		/**
		 * The browse button follows enable alone, but the combos also need a column map, since
		 * without one they have nothing to offer.
		 */
		private void updateControlStates(boolean enable) {
			_browseButton.setEnabled(enable);

			boolean state = enable && _listRef != null && _listRef.getAvailableColumns() != null;
			_displaySKCombo.setEnabled(state);
			_displayNameCombo.setEnabled(state);
			_displayCodeCombo.setEnabled(state);
			_displayDescriptionCombo.setEnabled(state);
			_displayAssetCombo.setEnabled(state);
		}
		/**
		 * This method returns a provider for the libraries for the listRefPanel
		 */
		protected LibraryDataProvider getLibraryDataProvider() {
			return _libraryProvider;
		}

		/**
		 * Grid rows from the top: library label, value and browse button; table; surrogate key;
		 * code; name; description; asset.
		 */
		private void init() {
			this.setLayout(new GridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();

			JLabel libraryLabel = new JLabel(SMCResources.getString("TreatmentsRefPanel.library.control.label"));

			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new Insets(0, 0, 12, 5);
			this.add(libraryLabel, gc);

			_libraryField = new JLabel();
			gc.gridx = 1;
			gc.weightx = 1.0d;
			gc.insets = new Insets(0, 0, 12, 3);
			this.add(_libraryField, gc);

			_browseButton = new JButton(SMCResources.getString("TreatmentsRefPanel.browseButton.txt"));
			_browseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					onBrowse();
				}
			});
			gc.gridx = 2;
			gc.weightx = 0.0d;
			gc.insets = new Insets(0, 0, 12, 0);
			this.add(_browseButton, gc);

			// Table
			JLabel tableLabel = new JLabel(SMCResources.getString("TreatmentsRefPanel.table.control.label"));

			gc.gridx = 0;
			gc.gridy++;
			gc.insets = new Insets(0, 0, 12, 5);
			this.add(tableLabel, gc);

			_tableField = new JLabel();
			gc.gridx = 1;
			gc.weightx = 1.0d;
			gc.insets = new Insets(0, 0, 12, 0);
			this.add(_tableField, gc);

			JLabel valueLabel = new JLabel(SMCResources.getString("TreatmentsRefPanel.uniqueKey.control.label"));
			gc.gridy++;
			gc.gridx = 0;
			gc.weightx = 0.0d;
			gc.insets = new Insets(0, 0, 12, 5);
			this.add(valueLabel, gc);

			_displaySKCombo = new JComboBox();

			gc.gridx = 1;
			gc.gridwidth = 2;
			gc.weightx = 1.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 0, 12, 0);
			this.add(_displaySKCombo, gc);


			// treatment_cd
			gc.gridx = 0;
			gc.gridy++;
			gc.weightx = 0.0d;
			gc.insets = new Insets(0, 0, 12, 5);
			this.add(new JLabel(SMCResources.getString("TreatmentsRefPanel.code.control.label")), gc);
			_displayCodeCombo = new JComboBox();
			gc.gridx = 1;
			gc.gridwidth = 2;
			gc.weightx = 1.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 0, 12, 0);

			this.add(_displayCodeCombo, gc);

			// treatment_nm
			gc.gridx = 0;
			gc.gridy++;
			gc.weightx = 0.0d;
			gc.insets = new Insets(0, 0, 12, 5);
			this.add(new JLabel(SMCResources.getString("TreatmentsRefPanel.name.control.label")), gc);
			_displayNameCombo = new JComboBox();
			gc.gridx = 1;
			gc.gridwidth = 2;
			gc.weightx = 1.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 0, 12, 0);

			this.add(_displayNameCombo, gc);

			// treatment_desc
			_displaySKLabel = new JLabel(SMCResources.getString("TreatmentsRefPanel.displayDescription.control.label"));
			gc.gridx = 0;
			gc.gridy++;
			gc.weightx = 0.0d;
			gc.insets = new Insets(0, 0, 12, 5);
			this.add(_displaySKLabel, gc);
			_displayDescriptionCombo = new JComboBox();
			gc.gridx = 1;
			gc.gridwidth = 2;
			gc.weightx = 1.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 0, 12, 0);
			this.add(_displayDescriptionCombo, gc);

			// treatment_link
			gc.gridx = 0;
			gc.gridy++;
			gc.weightx = 0.0d;
			gc.insets = new Insets(0, 0, 12, 5);
			this.add(new JLabel(SMCResources.getString("TreatmentsRefPanel.link.control.label")), gc);
			_displayAssetCombo = new JComboBox();
			gc.gridx = 1;
			gc.gridwidth = 2;
			gc.weightx = 1.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 0, 12, 0);
			this.add(_displayAssetCombo, gc);

			// Fills the labels and combos from the starting reference.
			dataChanged();
		}

		/**
		 * A cancelled browse returns null and leaves the current reference and selections
		 * untouched.
		 */
		private void onBrowse() {
			ExternalTreatmentsRefDO ref = browseTables(_listRef);
			if (ref != null) {
				_listRef = ref;

				dataChanged();
			}
		}

		/**
		 * Rebuilds every combo model from the reference's column map and reselects the stored
		 * columns. With no reference, the labels are blanked and the combos emptied.
		 */
		private void dataChanged() {
			if (_listRef != null) {
				_libraryField.setText(_listRef.getLibname());
				_tableField.setText(_listRef.getTableName());

				javax.swing.DefaultComboBoxModel skModel = new javax.swing.DefaultComboBoxModel();
				javax.swing.DefaultComboBoxModel nameModel = new javax.swing.DefaultComboBoxModel();
				javax.swing.DefaultComboBoxModel codeModel = new javax.swing.DefaultComboBoxModel();
				javax.swing.DefaultComboBoxModel descModel = new javax.swing.DefaultComboBoxModel();
				javax.swing.DefaultComboBoxModel assetModel = new javax.swing.DefaultComboBoxModel();

				if (_listRef.getAvailableColumns() != null) {
					skModel.addElement(NONE_VALUE);
					nameModel.addElement(NONE_VALUE);
					codeModel.addElement(NONE_VALUE);
					descModel.addElement(NONE_VALUE);
					assetModel.addElement(NONE_VALUE);

					Iterator iter = _listRef.getAvailableColumns().keySet().iterator();
					while (iter.hasNext()) {
						Object item = iter.next();						
						
						ColumnAttributes colAttrs = (ColumnAttributes)_listRef.getAvailableColumns().get(item);
						// only numeric columns (or columns without attributes) 
						// are offered as surrogate key
						if ( colAttrs == null || colAttrs.getSasColumnType().equals("N") ) {
							skModel.addElement(item);
						} 

						// Every column is offered in the code, name, description and asset combos,
						// whatever its type.
						nameModel.addElement(item);
						codeModel.addElement(item);
						descModel.addElement(item);
						assetModel.addElement(item);
					}
				}

				_displaySKCombo.setModel(skModel);
				_displayNameCombo.setModel(nameModel);
				_displayCodeCombo.setModel(codeModel);
				_displayDescriptionCombo.setModel(descModel);
				_displayAssetCombo.setModel(assetModel);

				String sk = _listRef.getSurrogateKeyColumn();
				// A blank stored column selects the placeholder. A stored column missing from the
				// list leaves the first entry, the placeholder, selected, because a non-editable
				// JComboBox ignores items that are not in its model.
				if (sk != null && !sk.trim().equals("")){
					_displaySKCombo.setSelectedItem(sk);
				}
				else {
					_displaySKCombo.setSelectedItem(NONE_VALUE);
				}

				String name = _listRef.getNameColumn();
				if (name != null && !name.trim().equals(""))
					_displayNameCombo.setSelectedItem(name);
				else {
					_displayNameCombo.setSelectedItem(NONE_VALUE);
				}
				String code = _listRef.getCodeColumn();
				if (code != null && !code.trim().equals(""))
					_displayCodeCombo.setSelectedItem(code);
				else {
					_displayCodeCombo.setSelectedItem(NONE_VALUE);
				}

				String desc = _listRef.getDescriptionColumn();
				if (desc != null && !desc.trim().equals(""))
					_displayDescriptionCombo.setSelectedItem(desc);
				else {
					_displayDescriptionCombo.setSelectedItem(NONE_VALUE);
				}
				String asset = _listRef.getAssetColumn();
				if (asset != null && !asset.trim().equals(""))
					_displayAssetCombo.setSelectedItem(asset);
				else {
					_displayAssetCombo.setSelectedItem(NONE_VALUE);
				}
			}
			else {
				_libraryField.setText("");
				_tableField.setText("");
				_displaySKCombo.setModel(new javax.swing.DefaultComboBoxModel());
				_displayNameCombo.setModel(new javax.swing.DefaultComboBoxModel());
				_displayCodeCombo.setModel(new javax.swing.DefaultComboBoxModel());
				_displayDescriptionCombo.setModel(new javax.swing.DefaultComboBoxModel());
				_displayAssetCombo.setModel(new javax.swing.DefaultComboBoxModel());
			}

			// Uses this panel's own enabled flag, which the outer panel sets from read-only,
			// rather than the radio choice. After a browse, the combos therefore open whenever
			// columns arrived and the panel is enabled.
			boolean state = isEnabled() && _listRef != null && _listRef.getAvailableColumns() != null;
			_displaySKCombo.setEnabled(state);
			_displayNameCombo.setEnabled(state);
			_displayCodeCombo.setEnabled(state);
			_displayDescriptionCombo.setEnabled(state);
			_displayAssetCombo.setEnabled(state);
		}

	}

}
