/*
 * Shows a metadata generation definition as three labelled text fields and a check box in a grid.
 * The constructor copies the definition's values in, and the entered values are written back to
 * that same object only when getMetadataGenerateDefinition is called, so callers read the
 * definition through that method.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.metadata;

import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The fields of a metadata generation definition that MetadataDialog edits: its name, folder and
 * information map, and whether the cache is cleared; the tables chosen stay as the definition
 * holds them.
 */
public class MetadataTablesPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Changed in place and returned by the getter, so the caller's object sees the edits.
	 */
	private final MetadataGenerateDO _definition;
	private final JTextField _name = new JTextField(20);
	private final JTextField _folder = new JTextField(20);
	private final JTextField _infoMap = new JTextField(20);
	private final JCheckBox _clearCache = new JCheckBox(SMCResources.getString("GenerateMeta.Action.ClearCache.txt"));

	public MetadataTablesPanel(MetadataGenerateDO definition) {
		super(new GridBagLayout());
		_definition = definition;
		_name.setText(definition.getName());
		_folder.setText(definition.getFolderName());
		_infoMap.setText(definition.getInfoMapName());
		_clearCache.setSelected(definition.isClearCache());
		addRow(0, SMCResources.getString("GenerateMeta.Column.Name.txt"), _name);
		addRow(1, SMCResources.getString("GenerateMeta.Column.Folder.txt"), _folder);
		addRow(2, SMCResources.getString("GenerateMeta.Column.InfoMap.txt"), _infoMap);
		// The check box goes in column 1 of row 3 below the fields, with nothing in column 0.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 3;
		c.anchor = GridBagConstraints.WEST;
		add(_clearCache, c);
	}

	/**
	 * The label takes column 0 at default weight and the field takes column 1, filling
	 * horizontally with weightx 1, so extra width goes to the field. One constraints object serves
	 * both adds because GridBagLayout copies constraints when a component is added.
	 */
	private void addRow(int row, String label, JTextField field) {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(field, c);
	}

	/** The definition with the values entered. */
	public MetadataGenerateDO getMetadataGenerateDefinition() {
		// Values are trimmed, so a field holding only spaces sets an empty string.
		_definition.setName(_name.getText().trim());
		_definition.setFolderName(_folder.getText().trim());
		_definition.setInfoMapName(_infoMap.getText().trim());
		_definition.setClearCache(_clearCache.isSelected());
		return _definition;
	}
}
