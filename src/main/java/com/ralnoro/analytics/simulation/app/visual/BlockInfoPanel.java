/*
 * Form page that edits a block's name, class path, icon path and tooltip. setServed copies values
 * from a BlockInfo into the fields. Every user edit, whether typed into the name or tooltip field
 * or made in either file chooser, sets the modified flag. onApplyImpl compares each field with the
 * held BlockInfo and sends only the differing values through a BlockInfoModifier. It shows any
 * error in a message box and returns it. onApply, like the dialog's OK, proceeds only when that
 * result is null.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockInfoModifier;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.FileChooserPanel;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Page for editing the name, path, icon and tooltip of a block
 *
 */
class BlockInfoPanel extends SimTabbedPage {
	/**
	 * May be null, in which case onApplyImpl changes nothing and returns null.
	 */
	private BlockInfo _blockInfo;
	private final JLabel nameLabel = new JLabel(SimulationAppProperties.BLOCK_NAME_CONTROL_LABEL);
	private final JLabel pathLabel = new JLabel(SimulationAppProperties.PATH_CONTROL_LABEL);
	private final JLabel imageLabel = new JLabel(SimulationAppProperties.ICON_CONTROL_LABEL);
	private final JLabel tooltipLabel = new JLabel(SimulationAppProperties.TOOLTIP_CONTROL_LABEL);

	private final JTextField nameField = new JTextField();
	private final FileChooserPanel blockFilePathPanel = new FileChooserPanel();
	private final FileChooserPanel imagePathPanel = new FileChooserPanel(true, false, true);
	private final JTextField tooltipField = new JTextField();
	/**
	 * One instance is shared by the name and tooltip documents and kept in a field, so setServed
	 * can remove exactly the listener it added earlier.
	 */
	private DocumentListener _listener;

	/**
	 * Construct the panel representing a page for manipulating the block
	 * info of the selected block.
	 */
	public BlockInfoPanel() {
		// Column 0 holds labels and column 1 holds editors; rows 0 to 3 are name, path, icon and
		// tooltip.
		setLayout(new GridBagLayout());

		blockFilePathPanel.setDialogType(JFileChooser.OPEN_DIALOG);
		imagePathPanel.setDialogType(JFileChooser.OPEN_DIALOG);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 5, 0, 5);
		add(nameLabel, gbc);
		nameLabel.setLabelFor(nameField);
		// The path and icon labels are not added here; only the row advances. Their labels are
		// handed to addToContainer below with rows 1 and 2, so the tooltip label lands on row 3.
		gbc.gridy++;

		pathLabel.setLabelFor(blockFilePathPanel);
		gbc.gridy++;

		imageLabel.setLabelFor(imagePathPanel);
		gbc.gridy++;

		add(tooltipLabel, gbc);
		tooltipLabel.setLabelFor(tooltipField);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		add(nameField, gbc);
		gbc.gridy = 1;
		blockFilePathPanel.addToContainer(this, pathLabel, gbc);

		gbc.gridy = 2;
		imagePathPanel.addToContainer(this, imageLabel, gbc);
		
		gbc.gridy = 3;
		add(tooltipField, gbc);

		// An empty label spanning row 4 with weighty 1 takes all spare vertical space, keeping the
		// four rows packed at the top.
		gbc.gridy = 4;
		gbc.gridx = 0;
		gbc.gridwidth = 5;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.VERTICAL;
		add(new JLabel(""), gbc);

		// Changing the block file path blanks the icon path. A blank custom path is later resolved
		// to the registered block's image in onApplyImpl.
		blockFilePathPanel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				imagePathPanel.setFilePath("");
				setModified(true);
			}
		});
		imagePathPanel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				setModified(true);
			}
		});

		_listener = new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				setModified(true);
			}

			public void removeUpdate(DocumentEvent e) {
				setModified(true);
			}

			public void changedUpdate(DocumentEvent e) {
				setModified(true);
			}

		};

	}

	/**
	 * Populate the fields from the given block info and listen for edits
	 * of the name and tooltip fields
	 * 
	 * @param blockInfo
	 *            The block info
	 */
	public void setServed(BlockInfo blockInfo) {
		// Detaching before setText keeps loading from flagging the page as modified. Detaching
		// first also prevents a second registration on repeated calls.
		nameField.getDocument().removeDocumentListener(_listener);
		tooltipField.getDocument().removeDocumentListener(_listener);
		_blockInfo = blockInfo;
		if (_blockInfo != null) {
			BlockTypeKey typeKey = blockInfo.getTypeKey();
			nameField.setText(typeKey.getBlockId());
			blockFilePathPanel.setFilePath(typeKey.getClassId());
			tooltipField.setText(blockInfo.getTooltip());
			// flag that the default image is in use if it is being used
			boolean isDefaultImage = blockInfo.getImagePath()
					.startsWith("/com/ralnoro/analytics/simulation/resources/images/");
			imagePathPanel.setDefaultPath(isDefaultImage);
			if (!isDefaultImage)
				imagePathPanel.setFilePath(blockInfo.getImagePath());
			// For a default template, the path and icon rows are hidden, leaving only name and
			// tooltip visible.
			boolean hideFields = blockInfo.getTemplateInfo() != null ? blockInfo
					.getTemplateInfo().isDefaultTemplate() : false;
			pathLabel.setVisible(!hideFields);
			blockFilePathPanel.setVisible(!hideFields);
			imageLabel.setVisible(!hideFields);
			imagePathPanel.setVisible(!hideFields);
		}
		nameField.getDocument().addDocumentListener(_listener);
		tooltipField.getDocument().addDocumentListener(_listener);
	}
	
	public boolean isDefaultImage() {
		return imagePathPanel.isDefaultPath();
	}

	/**
	 * Apply changes to BlockInfo.
	 * 
	 * @return error message if errors encountered, <code>null</code> otherwise
	 */
	protected String onApplyImpl() {
		String errorMsg = null;
		if (_blockInfo != null) {
			BlockInfoModifier modifier = null;
			try {
				// Creation failure aborts before any field is compared, with a fixed message
				// inserted into the format.
				modifier = new BlockInfoModifier(_blockInfo);
			} catch (InstantiationException e) {
				errorMsg = GUIUtilities
						.formatString(
								SimulationAppProperties.MODIFY_BLOCK_INFO_ERROR_MESSAGE_FMT,
								new Object[] { SimulationAppProperties.BLOCK_INFO_MODIFIER_ERROR_MESSAGE });
				JOptionPane.showMessageDialog(this, errorMsg);
				return errorMsg;
			}
			try {
				BlockTypeKey typeKey = _blockInfo.getTypeKey();
				// Each property is sent to the modifier only when it differs, so unchanged values
				// cause no modifier calls.
				if (!nameField.getText().equals(typeKey.getBlockId())) {
					modifier.changeBlockId(nameField.getText());
				}
				if (!blockFilePathPanel.getFilePath().equals(typeKey.getClassId())) {
					modifier.changeClassId(blockFilePathPanel.getFilePath());
				}
				if (!tooltipField.getText().equals(_blockInfo.getTooltip())) {
					modifier.changeTooltip(tooltipField.getText());
				}
				// With the default option on, the image comes from the prototype block info, else
				// the bundled default icon. It is applied only if different from the current path.
				if (imagePathPanel.isDefaultPath()) {
					BlockInfo bi = _blockInfo.getPrototypeBlockInfo();
					String newPath = bi != null ? bi.getImagePath() :  "/com/ralnoro/analytics/simulation/resources/images/32x32/default_blk.GIF";
					if (!newPath.equals(_blockInfo.getImagePath())) {
						modifier.changeImagePath(newPath);
					}
				}
				else if (!imagePathPanel.getFilePath().equals(_blockInfo.getImagePath())) {
					// A custom path that is empty after trimming falls back to the image of the
					// block registered in BlockMap under the same type key, else the bundled
					// default icon.
					String newPath = imagePathPanel.getFilePath().trim();
					if (newPath.length() == 0) {
						BlockInfo bi = BlockMap.getInstance().getBlockInfo(_blockInfo.getTypeKey());
						newPath = bi != null ? bi.getImagePath() : "/com/ralnoro/analytics/simulation/resources/images/32x32/default_blk.GIF";
					}
					modifier.changeImagePath(newPath);
				}
			} catch (Exception e) {
				// An exception thrown by any modifier call ends the apply, and its message fills
				// the error format.
				errorMsg = GUIUtilities
						.formatString(
								SimulationAppProperties.MODIFY_BLOCK_INFO_ERROR_MESSAGE_FMT,
								new Object[] { e.getMessage() });
				JOptionPane.showMessageDialog(this, errorMsg);
				return errorMsg; 
			}
		}
		return errorMsg;
	}

	
	/**
	 * Apply changes to BlockInfo.
	 */
	public void onApply() {
		if (onApplyImpl() == null) {
			super.onApply();
		}
	}

	/**
	 * Returns the block name
	 * @return The block name
	 */
	public String getName() {
		// nameField is null if getName runs from the superclass constructor, before this class's
		// field initializers. An empty name also falls back to the component's own name.
		String name = nameField != null ? nameField.getText() : null;
		return (name == null || name.length() == 0) ? super.getName() : nameField.getText();
	}
	
	/**
	 * Returns the block file path
	 * @return The block file path
	 */
	public String getPath() {
		return blockFilePathPanel.getFilePath();
	}

	/**
	 * Return the block tooltip
	 * @return The block tooltip
	 */
	public String getTooltip() {
		return tooltipField.getText();
	}

	/**
	 * Return the image path
	 * @return The image path
	 */
	public String getImagePath() {
		return imagePathPanel.getFilePath();
	}

	/**
	 * Disable editing of the block info.
	 */
	public void disableEdit() {
		// Only the editors are disabled; the labels and hidden-row visibility stay unchanged.
		blockFilePathPanel.setEnabled(false);
		tooltipField.setEnabled(false);
		imagePathPanel.setEnabled(false);
		nameField.setEnabled(false);
	}

}
