/*
 * Builds the option panel for updating a project: an info label, a diagnose/select radio pair with
 * select preselected, a reset checkbox shown only when the caller asks for it, and a use-data
 * checkbox that exists only outside batch mode. The constructor reads two user permissions, builds
 * the widgets, then attaches listeners, and that order matters because the listeners reference the
 * widgets. Callers embed getOptionPanel and read the choices through the getters, which query the
 * buttons directly. The disable and setSelect methods let the owning screen force or restore
 * choices after a failed run.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Options panel used when updating the version of a Project.
 * It offers a choice between diagnose and select, a reset option
 * and an option to use updated data.
 * 
 */
public class UpdateProjOptions {
	/**
	 * Shared by all instances and loaded lazily on first construction, before initComponents reads
	 * any label text from it.
	 */
	private static ResourceBundle rb;

	private JLabel _lblInfo;

	private JRadioButton _rbDiagnose;

	private JRadioButton _rbSelect;

	private JCheckBox _chbReset;

	private JCheckBox _chbUseData;

	private ButtonGroup selectionGroup;

	private JPanel selectionPanel;

	private JPanel optionsPanel;

	private JPanel infoPanel;

	/**
	 * Kept in step with the radio buttons by the change listeners; the public isDiagnose method
	 * reads the button instead of this field.
	 */
	private boolean isDiagnose;

	private boolean isReset;

	private boolean isChooseInProj; // determine whether reset checkbox displayed

	/**
	 * Permission to import new data; it decides whether the use-data checkbox starts checked and
	 * whether it is enabled.
	 */
	private boolean importDataFlag;

	/**
	 * Permission to change model selection; it enables or disables the reset checkbox.
	 */
	private boolean modelSelectionFlag;
	
	// Flag for batch update
	private boolean isBatchUpdate = false;
	private UserContext userContext;

	public UpdateProjOptions(boolean isChooseInProj, UserContext userContext, boolean isBatchOp) {

        if (rb == null) {
            rb = ResourceBundle
                    .getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
        }

		this.isChooseInProj = isChooseInProj;
		this.userContext = userContext;
		// Must be set before createUI runs: in batch mode initComponents skips _chbUseData and
		// leaves it null, so every later use of it checks this flag first.
		this.isBatchUpdate = isBatchOp;
		// The permission flags are read here, ahead of createUI, because initComponents uses them
		// for the checkboxes' initial state.
		importDataFlag = userContext.actions.get(UserAction.IMPORT_NEW_DATA);
		modelSelectionFlag= userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION);

		createUI();
		registerListeners();
	}

	/**
	 * Non-batch variant, so the use-data checkbox is always built.
	 */
	public UpdateProjOptions(boolean isChooseInProj, UserContext userContext) {
		this(isChooseInProj, userContext, false);
	}

	/**
	 * Creates the user interface components, initializes them and add them to
	 * the selectionPanel.
	 */
	void createUI() {
		initComponents();
		optionsPanel = new JPanel(new BorderLayout());
		selectionPanel = new JPanel();
		infoPanel = new JPanel();
		// Only selectionPanel is placed into optionsPanel, and optionsPanel is what getOptionPanel
		// hands out.
		addToPanel(selectionPanel);

		optionsPanel.add(selectionPanel, BorderLayout.CENTER);
	}

	/**
	 * Create user interface components for the dialog.
	 */
	void initComponents() {

		_lblInfo = new JLabel(rb.getString("UpdateProjVerScreen.proceed.label.txt"));
        
		_rbDiagnose = new JRadioButton(Util
				.getLabelWithoutMnemonic(rb
						.getString("UpdateProjVerScreen.diagnose.txt")),
				false);
		// Util splits each bundle string into display text and mnemonic, so the same entry feeds
		// both the label and setMnemonic.
		_rbDiagnose.setMnemonic(Util
				.getDisplayedMnemonic(rb
						.getString("UpdateProjVerScreen.diagnose.txt")));

		// Select starts selected, so a fresh panel reports isSelect true and isDiagnose false.
		_rbSelect = new JRadioButton(Util
				.getLabelWithoutMnemonic(rb
						.getString("UpdateProjVerScreen.select.txt")), true);
		_rbSelect.setMnemonic(Util
				.getDisplayedMnemonic(rb
						.getString("UpdateProjVerScreen.select.txt")));

		_chbReset= new JCheckBox(Util
				.getLabelWithoutMnemonic(rb
						.getString("UpdateProjVerScreen.reset.txt"))); 
		
		_chbReset.setMnemonic(Util
				.getDisplayedMnemonic(rb
						.getString("UpdateProjVerScreen.reset.txt")));
		// Reset is always created so that isReset and its listener work, but it is enabled only
		// with the model-selection permission.
		_chbReset.setEnabled(modelSelectionFlag);
		
		if(!isBatchUpdate) {
			// Starts checked and enabled only when the user may import new data.
			_chbUseData = new JCheckBox(Util
					.getLabelWithoutMnemonic(rb
							.getString("UpdateProjVerScreen.useData.txt")), importDataFlag);
			_chbUseData.setMnemonic(Util
					.getDisplayedMnemonic(rb
							.getString("UpdateProjVerScreen.useData.txt")));
			_chbUseData.setEnabled(importDataFlag);
		}

		// The group makes the two radio buttons mutually exclusive, so selecting one clears the
		// other.
		selectionGroup = new ButtonGroup();
		selectionGroup.add(_rbDiagnose);
		selectionGroup.add(_rbSelect);
	}

	/**
	 * Adds the different components to the given panel.
	 * 
	 * @param selectionPanel
	 *            the JPanel to which the components are added.
	 */
	void addToPanel(JPanel selectionPanel) {
		// Add features information
		GridBag.addTo(selectionPanel, _lblInfo, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9,
						9, 6, 0));

		// Rows run from 0 to 6 in a single column; rows 3 and 4 are added only under the
		// conditions below, and nothing is placed in row 5.
		GridBag.addTo(selectionPanel, _rbDiagnose, 0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						5, 6, 0));

		GridBag.addTo(selectionPanel, _rbSelect, 0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						5, 12, 0));
		
		if (isChooseInProj){
			GridBag.addTo(selectionPanel, _chbReset, 0, 3, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
		}
		
		if(!isBatchUpdate) {
			GridBag.addTo(selectionPanel, _chbUseData, 0, 4, 1, 1, 1.0, 1.0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
		}

		// Fills horizontally so it spans the column as a divider beneath the options.
		GridBag.addTo(selectionPanel, new JSeparator(), 0, 6, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 9, 6, 0));
	}

	void registerListeners() {
		// These listeners only mirror button state into the isDiagnose and isReset fields; the
		// public getters read the buttons directly and do not depend on them.
		_rbDiagnose.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (_rbDiagnose.isSelected()) {
					isDiagnose = true;
				} else
					isDiagnose = false;
			}
		});

		_rbSelect.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (_rbSelect.isSelected()) {
					isDiagnose = false;
				} else
					isDiagnose = true;
			}
		});

		_chbReset.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (_chbReset.isSelected()) {
					isReset = true;
				} else
					isReset = false;
			}
		});

	}

	public JPanel getOptionPanel() {
		return optionsPanel;
	}

	public boolean isDiagnose() {
		return _rbDiagnose.isSelected();
	}

	public boolean isSelect() {
		return _rbSelect.isSelected();
	}
	
	public boolean isReset() {
		return _chbReset.isSelected();
	}

	/**
	 * Returns false in batch mode, where the checkbox does not exist.
	 */
	public boolean isUseUpdatedData() {
		if(!isBatchUpdate) {
			return _chbUseData.isSelected();
		} else {
			return false;
		}
	}

	/**
	 * Unchecks and locks the use-data box after a data set structure change; does nothing in batch
	 * mode.
	 */
	void disableControlsOnDataSetStructureChanged() {
		if(!isBatchUpdate) {
			_chbUseData.setSelected(false);
			_chbUseData.setEnabled(false);
		}
	}

	/**
	 * With flag true, diagnose is forced on and select is disabled, leaving diagnose as the only
	 * choice; with false, select is re-enabled and the current choice is kept.
	 */
	void disableControlsOnInputVariableMissing(boolean flag) {
		if (flag)
			_rbDiagnose.setSelected(flag);
		_rbSelect.setEnabled(!flag);
	}

	/**
	 * Restores the initial choices: select chosen, reset enabled per permission and use-data
	 * checked per the import permission; the enabled states of select and use-data are left as
	 * they are.
	 */
	public void setSelect() {
		_rbDiagnose.setSelected(false);
		_rbSelect.setSelected(true);
		_chbReset.setEnabled(modelSelectionFlag);
		if(!isBatchUpdate) {
			_chbUseData.setSelected(importDataFlag);
		}
	}
}
