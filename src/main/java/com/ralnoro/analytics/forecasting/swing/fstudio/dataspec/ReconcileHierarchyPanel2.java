/*
 * Builds a Swing panel where the user turns hierarchy reconciliation on or off, picks a method
 * (bottom-up, top-down or a middle-out level) and opens an advanced-settings dialog. The on/off
 * state lives in the ReconcileOption procedure setting. The chosen method and allocation order go
 * to the hierarchy options of the data specification holder. updateReconciliationOptions rebuilds
 * the combo model from the hierarchy levels and then restores a selection through
 * updatReconcileHierarchyPanel. Advanced values are gathered into an AdvanceReconciliationData the
 * first time the Advanced button is pressed, and saveSettings writes back mostly values that
 * differ from the stored ones.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FSCheckBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AdvanceReconciliationSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * ReconcileHierarchyPanel2 provide components to set reconciliation options for
 * projects.
 *
 */
public class ReconcileHierarchyPanel2 extends JPanel implements
		ReconciliationOptions {
	
	/**
	 * Created on the first press of the Advanced button and kept for the panel's life, so each
	 * later dialog gets the same object. While it is null, allocation order reads and writes go
	 * straight to the hierarchy options, and no advanced settings are saved.
	 */
	private AdvanceReconciliationData advanceReconciliationData = null;

	private ProcedureSettings settings;
	private DataSpecificationHolder dataSpecHolder;

	/**
	 * Layout selectors for the constructor. HORIZONTAL puts every control in one row. VERTICAL
	 * puts the Advanced button on its own row below. layoutComponents rejects any other value.
	 */
	public static final int HORIZONTAL = 1001;
	public static final int VERTICAL = 1002;

	private int alignment = HORIZONTAL;

	private JCheckBox isReconcileCheckBox;
	private JComboBox reconcMethodList;
	private ReconciliationModel reconcMethodModel;

	private JButton advance_button;

	/**
	 * Static, so it is shared by every instance and reloaded by each constructor call.
	 * ReconciliationData.toString reads its labels through this field.
	 */
	private static ResourceBundle rb;

	/**
	 * Constructs a ReconcileHierarchyPanel2.
	 * 
	 * @param settings
	 *            procedure setting that provides reconciliation options of a
	 *            project.
	 * @param alignment
	 *            integer that provides panel alignment for reconciliation
	 *            options. Values HORIZONTAL and VERTICAL defines the possible
	 *            alignment values.
	 */
	public ReconcileHierarchyPanel2(DataSpecificationHolder dataSpecHolder,
			ProcedureSettings settings, int alignment) {

		// The private constructor must run first so every component exists before layoutComponents
		// and the state checks use it.
		this();
		this.dataSpecHolder = dataSpecHolder;
		this.settings = settings;

		this.alignment = alignment;

		// layoutComponents reads alignment, so it has to follow the assignment above.
		layoutComponents();

		if (settings != null) {
			// The combo model is still empty at this point. The stored state therefore survives
			// only if the holder has by variables; otherwise updatReconcileHierarchyPanel clears
			// the tick.
			isReconcileCheckBox.setSelected(getReconciliationState());
			try {
				updatReconcileHierarchyPanel(true, null);
			} catch (ForecastingProjectException e) {
				// An error dialog with the root cause's localized message is shown only when
				// handleException returns false.
				if (!ApplicationErrorHandler.handleException(e)) {
					ApplicationErrorHandler.showErrorDialog(
							ApplicationErrorHandler.getRootCause(e)
									.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * Constructs a ReconcileHierarchyPanel.
	 */
	private ReconcileHierarchyPanel2() {
		rb = ResourceBundle
				.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");

		// One resource string yields both the label text and its mnemonic through Util.
		isReconcileCheckBox = new FSCheckBox(
				Util.getLabelWithoutMnemonic(rb
						.getString("SetupHierarchyCard.reconcileHierarchy.txt")));

		isReconcileCheckBox.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("SetupHierarchyCard.reconcileHierarchy.txt")));

		isReconcileCheckBox.setSelected(true);

		isReconcileCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The box counts as on only when it is both ticked and enabled. The result is
				// written to the ReconcileOption setting at once, and it also enables or disables
				// the method list and the Advanced button.
				boolean isReconSelected = isReconcileCheckBox.isSelected()
						&& isReconcileCheckBox.isEnabled();
				setReconciliationState(isReconSelected);

				reconcMethodList.setEnabled(isReconSelected);

				advance_button.setEnabled(isReconSelected);
			}
		});

		reconcMethodModel = new ReconciliationModel();

		reconcMethodList = new JComboBox(reconcMethodModel);

		// Starts disabled; updatReconcileHierarchyPanel, enableReconciliationSettingComponents or
		// updateUserContext enable it later.
		reconcMethodList.setEnabled(false);

		advance_button = new JButton(Util.getLabelWithoutMnemonic(rb
				.getString("SetupHierarchyCard.advanced.txt")));

		advance_button.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("SetupHierarchyCard.advanced.txt")));

		advance_button.setEnabled(false);

		advance_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Created only once, so edits made in one opening of the dialog are still there
				// the next time.
				if (advanceReconciliationData == null){
					advanceReconciliationData = createAdvanceReconciliationData();
				}
				// The cast requires the panel's window ancestor to be a JDialog. The dialog
				// receives the shared advanceReconciliationData object.
				AdvanceReconciliationSettings advanceReconciliationSettings = new AdvanceReconciliationSettings(
						(JDialog) SwingUtilities
								.getWindowAncestor(advance_button),
						advanceReconciliationData, false);

				// Example: with the user context enabled, a selected 102 entry enables the
				// disaggregation drop-down and a 101 entry disables it. A null selection also
				// disables it.
				ReconciliationData data = (ReconciliationData) reconcMethodList
						.getSelectedItem();
				
				// 101 is bottom-up reconciliation
				advanceReconciliationSettings
						.enableDisAggregationMethodDropDown(isEnable
								&& data != null
								&& (data.getReconciliationDirection() != 101));
				
				// updateUserContext is forwarded to the dialog only after it has been called on
				// this panel at least once.
				if (isUserContextUpdated) {
					advanceReconciliationSettings
							.updateUserContext(isEnable);
				}
				advanceReconciliationSettings.show();
			}
		});
	}

	private void layoutComponents() {

		// The width is raised to at least 150 pixels while the height keeps its preferred value.
		// For example, a preferred 120x22 becomes 150x22.
		Dimension rl_size = reconcMethodList.getPreferredSize();
		int rl_w = rl_size.width < 150 ? 150 : rl_size.width;
		int rl_h = rl_size.height;

		Dimension rl_preferred_size = new Dimension(rl_w, rl_h);

		if (alignment == HORIZONTAL) {
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

			// add reconcile check box
			add(isReconcileCheckBox);
			// add spacing strut
			add(Box.createHorizontalStrut(3));

			reconcMethodList.setPreferredSize(rl_preferred_size);
			add(reconcMethodList);

			// add spacing strut
			add(Box.createHorizontalStrut(3));

			// add advance button

			add(advance_button);

		} else if (alignment == VERTICAL) {
			// Leading glue pushes the check box and list to the right edge of their row.
			Box reconcile_box = Box.createHorizontalBox();
			reconcile_box.add(Box.createHorizontalGlue());

			// add reconcile check box
			reconcile_box.add(isReconcileCheckBox);
			// add spacing strut
			reconcile_box.add(Box.createHorizontalStrut(3));

			reconcMethodList.setPreferredSize(rl_preferred_size);
			reconcile_box.add(reconcMethodList);

			setLayout(new BorderLayout(3, 3));

			// With no constraint, BorderLayout places this box in the center, above the Advanced
			// row added to SOUTH.
			add(reconcile_box);

			Box advance_box = Box.createHorizontalBox();
			advance_box.add(Box.createHorizontalGlue());
			advance_box.add(advance_button);
			add(advance_box, BorderLayout.SOUTH);
		} else {
			// The message quotes the literal values of HORIZONTAL and VERTICAL.
			throw new IllegalArgumentException(
					"alignment argument should be either 1001 or 1002");
		}
	}

	/**
	 * Reads the on/off flag from the ReconcileOption procedure setting.
	 * isReconciliationStateUpdated compares the check box against it.
	 */
	private boolean getReconciliationState() {

		ProcedureSetting reconciliationSetting = settings
				.getProcedureSetting("ReconcileOption");

		return reconciliationSetting.isEnabled();
	}

	private void setReconciliationState(boolean state) {

		ProcedureSetting reconcileOption = settings
				.getProcedureSetting("ReconcileOption");

		reconcileOption.setEnabled(state);
	}

	

	/**
	 * Takes a snapshot of the stored values: the allocation order from the hierarchy options, the
	 * two override settings as Integer values, and the weighted and lock-zero flags. The result is
	 * also assigned to advanceReconciliationData, so the caller's assignment sets the same object.
	 */
	private AdvanceReconciliationData createAdvanceReconciliationData() {
		int allocationOrder = dataSpecHolder
				.getDataSpecificationHierarchyOptions().getAllocationOrder();

		// allocation order 1 is mapped to 3
		if (allocationOrder == 1) {
			allocationOrder = 3;
		}

		ProcedureSetting overrideConflictCheckSetting = settings
				.getProcedureSetting("ForceOverrideConflictResolution");

		int conflict = (Integer) overrideConflictCheckSetting.getValue();

		ProcedureSetting overrideReconDirectionSetting = settings
				.getProcedureSetting("RestrictOverrideReconcileDirection");

		int recon_direction = (Integer) overrideReconDirectionSetting
				.getValue();

		ProcedureSetting confidenceIntervalSetting = settings
		.getProcedureSetting("UseWeightedForReconcile");
		
		ProcedureSetting lockZeroSetting = settings
		.getProcedureSetting("UseLockzeroForReconcile");

		// Argument order is allocation order, weighted flag, lock-zero flag, conflict value, then
		// direction value.
		advanceReconciliationData = new AdvanceReconciliationData(allocationOrder,confidenceIntervalSetting.isEnabled()
				,lockZeroSetting.isEnabled(),
				conflict, recon_direction);
		return advanceReconciliationData;
	}

	/**
	 * Combo model. After either update it holds bottom-up, then top-down, then one middle-out
	 * entry for each level except the last.
	 */
	class ReconciliationModel extends DefaultComboBoxModel {

		public ReconciliationModel() {
			super();
		}

		/**
		 * A null array leaves the model untouched. For levels A, B, C the model becomes bottom-up,
		 * top-down, middle-out A and middle-out B. A single level or an empty array adds no
		 * middle-out entry. Each level is cast to DataVariableAdapter, and its toString becomes
		 * the level name.
		 */
		public void updateReconciliationModel(Object[] levels) {
			if (levels != null) {
				// remove all elements
				removeAllElements();
				// 101 is bottom-up reconciliation
				addElement(new ReconciliationData(101));

				// 102 is top-down reconciliation
				addElement(new ReconciliationData(102));

				if (levels != null) {
					int byVarLen = levels.length;
					for (int i = 0; i < byVarLen; i++) {
						// dont use last level
						if (i != byVarLen - 1) {
							// 103 is middle-out reconciliation
							ReconciliationData reconcData = new ReconciliationData(
									103);
							reconcData
									.setMiddleOutReconciliationLevel(((DataVariableAdapter) levels[i])
											.toString());
							addElement(reconcData);
						}
					}
				}

				// now fire content changed event.
				fireContentsChanged(this, 0, getSize() - 1);

			}
		}
		
		/**
		 * Same rebuild from a list of DataVariable levels, using each trimmed system name as the
		 * level name. The list's order decides which level is dropped as last.
		 */
		public void updateReconciliationModel(ArrayList levelList) {
			if (levelList != null) {
				// remove all elements
				removeAllElements();
				addElement(new ReconciliationData(101));

				addElement(new ReconciliationData(102));
				
				Object[] levels = levelList.toArray();

				if (levels != null) {
					int byVarLen = levels.length;
					for (int i = 0; i < byVarLen; i++) {
						// dont use last level
						if (i != byVarLen - 1) {
							ReconciliationData reconcData = new ReconciliationData(
									103);
							reconcData
									.setMiddleOutReconciliationLevel(((DataVariable) levels[i]).getSystemName().trim());
							addElement(reconcData);
						}
					}
				}

				// now fire content changed event.
				fireContentsChanged(this, 0, getSize() - 1);

			}
		}

		/**
		 * Matches by display label rather than identity, so an entry from an earlier rebuild still
		 * matches its replacement with the same method and level. The argument must be non-null
		 * because its toString is called.
		 */
		public boolean contains(ReconciliationData reconData) {

			int size = getSize();

			for (int i = 0; i < size; i++) {
				ReconciliationData reconData2 = (ReconciliationData) getElementAt(i);
				if (reconData2 != null
						&& reconData2.toString().compareTo(reconData.toString()) == 0){
					return true;
					}
			}
			return false;
		}

		/**
		 * Returns the first entry with the given direction code, or null when there is none. For
		 * 103 this would be the first middle-out level.
		 */
		public Object getReconciliationDirectionName(int direction) {
			Object directionName = null;
			int size = getSize();

			for (int i = 0; i < size; i++) {
				ReconciliationData reconData = (ReconciliationData) getElementAt(i);
				if (reconData != null 
						&&reconData.getReconciliationDirection() == direction){
					directionName = reconData;
				break;
					}
			}
			return directionName;
		}

		/**
		 * Finds the entry for the stored hierarchy direction. Returns null when nothing matches;
		 * callers then treat the method as changed or fall back to top-down.
		 */
		public Object getReconciliationDirection(
				DataSpecificationHierarchyOptions hierarchyOption) {
			
			Object reconciliationDirection = null;
			int direction = hierarchyOption.getReconciliationDirection();
			
			int size = getSize();

			for (int i = 0; i < size; i++) {
				ReconciliationData reconData = (ReconciliationData) getElementAt(i);
				if (reconData != null) {
					// Middle-out entries are matched by level name, ignoring case, against the
					// stored level's system name. The fixed entries have a null level, so they are
					// skipped.
					if (direction == 103) {
						String reconLevel = reconData
								.getMiddleOutReconciliationLevel();
						if (reconLevel != null
								&& reconLevel
										.equalsIgnoreCase(hierarchyOption
												.getMiddleOutReconciliationLevel()
												.getSystemName())) {
							reconciliationDirection = reconData;
							break;
						}
					} else {
						if (direction == reconData.getReconciliationDirection()) {
							reconciliationDirection = reconData;
							break;
						}
					}
				}
			}

			return reconciliationDirection;
		}
	}

	/**
	 * One combo entry: a direction code plus, for middle-out, a level name. Its label also serves
	 * as its identity in contains, findReconciliationData and isReconciliationMethodUpdated.
	 */
	class ReconciliationData {
		private int reconciliationDirection;
		private String middleOutReconciliationLevel;

		public ReconciliationData(int reconciliationDirection) {
			this.reconciliationDirection = reconciliationDirection;
		}

		public void setReconciliationDirection(int reconciliationDirection) {
			this.reconciliationDirection = reconciliationDirection;
		}

		public int getReconciliationDirection() {
			return reconciliationDirection;
		}

		public void setMiddleOutReconciliationLevel(
				String middleOutReconciliationLevel) {
			this.middleOutReconciliationLevel = middleOutReconciliationLevel;
		}

		public String getMiddleOutReconciliationLevel() {
			return this.middleOutReconciliationLevel;
		}

		/**
		 * Labels come from the resource bundle. Middle-out appends " - " and the trimmed level,
		 * and any other code gives an empty label.
		 */
		public String toString() {
			if (reconciliationDirection == 102) {
				return rb
						.getString("SetupHierarchyCard.reconciliationMethod.topDown.txt");
			} else if (reconciliationDirection == 101) {
				return rb
						.getString("SetupHierarchyCard.reconciliationMethod.bottomUp.txt");
			} else if (reconciliationDirection == 103) {
				return rb
						.getString("SetupHierarchyCard.reconciliationMethod.middleOut.txt")
						+ " - " + middleOutReconciliationLevel.trim();
			}
			return "";
		}
	}

	/**
	 * Saves the reconciliation settings to the data specification hierarchy
	 * options and the procedure settings.
	 * 
	 * @throws ForecastingProjectException
	 */
	public void saveSettings() throws ForecastingProjectException,
			DataSpecificationException {

		// When the box is cleared the method is not saved, but the advanced settings and the
		// on/off state still are.
		boolean recon_selected = isReconcileCheckBox.isSelected();

		if (recon_selected) {
			DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder
					.getDataSpecificationHierarchyOptions();
			if (hierarchyOptions != null) {
				Object object = reconcMethodList.getSelectedItem();

				// The method is written only when its label differs from the stored one's, or when
				// no entry matches the stored direction.
				if (isReconciliationMethodUpdated() && object != null) {

					ReconciliationData data = (ReconciliationData) object;
					int direction = data.getReconciliationDirection();
					// For middle-out, the level is looked up by name in the holder and cast to
					// ByVariable. If no variable is found, only the direction is written.
					if (direction == 103) {
						hierarchyOptions.setReconciliationDirection(direction);

						ByVariable byVariable = (ByVariable) dataSpecHolder
								.getDataVariable(data
										.getMiddleOutReconciliationLevel());
						if (byVariable != null)
							hierarchyOptions
									.setMiddleOutReconciliationLevel(byVariable);

					} else {
						hierarchyOptions.setReconciliationDirection(direction);
					}

				}
			}
		}
		saveAdvanceReconciliationSettings();

		// Writes the on/off state only when the box differs from the stored setting.
		if (isReconciliationStateUpdated()) {
			setReconciliationState(isReconcileCheckBox.isSelected());
		}

	}

	/**
	 * Writes advanced values only when the dialog data exists and reports itself dirty. Allocation
	 * order is written only if it differs, and a failure there is reported without stopping the
	 * remaining settings. The weighted and lock-zero flags are set only on a change, while both
	 * override values are always written as Integer.
	 */
	private void saveAdvanceReconciliationSettings() {

		// check if advanceRecon was ever invoked during the session
		if (advanceReconciliationData != null
				&& advanceReconciliationData.isDirty()) {
			DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder
					.getDataSpecificationHierarchyOptions();
			if (hierarchyOptions != null) {

				if (isDisaggregationMethodUpdated()) {
					try {
						hierarchyOptions.setAllocationOrder(advanceReconciliationData
								.getAllocationOrder());
					} catch (DataSpecificationException ex1) {
						// Clears the busy cursor before the error is handled or shown.
						BusyStateIndicator.setCursorBusy(false);
						if (!ApplicationErrorHandler
								.handleException(ex1)) {

							ApplicationErrorHandler
									.showErrorDialog(
											ApplicationErrorHandler
													.getRootCause(ex1)
													.getLocalizedMessage(),
											ex1);
						}
					}
				}
			}

			ProcedureSetting confidenceIntervalSetting = settings
					.getProcedureSetting("UseWeightedForReconcile");
			if (confidenceIntervalSetting.isEnabled() != advanceReconciliationData
					.isWeightOption()) {
				confidenceIntervalSetting
						.setEnabled(advanceReconciliationData
								.isWeightOption());
			}
			
			ProcedureSetting lockZeroSetting = settings
			.getProcedureSetting("UseLockzeroForReconcile");
			if (lockZeroSetting.isEnabled() != advanceReconciliationData
					.isLockZeroOption()) {
				lockZeroSetting
				.setEnabled(advanceReconciliationData
						.isLockZeroOption());
			}

			ProcedureSetting overrideConflictCheckSetting = settings
					.getProcedureSetting("ForceOverrideConflictResolution");
			overrideConflictCheckSetting
					.setValue(new Integer(
							advanceReconciliationData
									.getForceOverrideConflictResolution()));

			ProcedureSetting overrideReconDirectionSetting = settings
					.getProcedureSetting("RestrictOverrideReconcileDirection");
			overrideReconDirectionSetting.setValue(new Integer(
					advanceReconciliationData
							.getRestrictOverrideReoncileDirection()));
		}
	}

	/**
	 * Requires advanceReconciliationData and the holder's hierarchy options to be non-null, since
	 * both are dereferenced. A stored order of 1 is held as 3 in the dialog data, so that
	 * comparison reports an update.
	 */
	public boolean isDisaggregationMethodUpdated() {

		boolean isUpdated = false;

		int allocation_order = dataSpecHolder.getDataSpecificationHierarchyOptions()
				.getAllocationOrder();

		int order = advanceReconciliationData.getAllocationOrder();
		if (allocation_order != order) {
			isUpdated = true;
		}

		return isUpdated;
	}

	/**
	 * A cleared box always yields false. When ticked, the result is true if no entry matches the
	 * stored direction or if the selected label differs from the stored one, for example stored
	 * top-down with bottom-up selected.
	 */
	public boolean isReconciliationMethodUpdated()
			throws ForecastingProjectException {

		boolean isUpdated = false;
		if (isReconcileCheckBox.isSelected()) {
			
			DataSpecificationHierarchyOptions hierarchyOption = dataSpecHolder
			.getDataSpecificationHierarchyOptions();
			if (hierarchyOption != null) {

				ReconciliationData rdata = (ReconciliationData) reconcMethodModel
						.getReconciliationDirection(hierarchyOption);
				if (rdata == null) {
					return true;
				}
				
				ReconciliationData rdata2 = (ReconciliationData) reconcMethodList
				.getSelectedItem();

				if (rdata != null
						&& rdata2 != null
						&& rdata.toString().trim()
								.compareTo(rdata2.toString().trim()) != 0) {
					isUpdated = true;
				}
			}
		}
		return isUpdated;
	}

	/**
	 * Evaluated in order and stops at the first true check, so the method check runs only when the
	 * state is unchanged.
	 */
	public boolean isReconciliationSettingsUpdated()
			throws ForecastingProjectException {

		return isReconciliationStateUpdated()
				|| isReconciliationMethodUpdated()
				|| (advanceReconciliationData != null && advanceReconciliationData
						.isDirty());
	}

	/**
	 * The box's listener writes the setting on each click, and setSelected fires no action event.
	 * A difference therefore comes from programmatic changes such as updatReconcileHierarchyPanel
	 * or enableReconciliationSettingComponents.
	 */
	public boolean isReconciliationStateUpdated()
			throws ForecastingProjectException {
		return isReconcileCheckBox.isSelected() != getReconciliationState();
	}

	/**
	 * Captures the selection before the rebuild so updatReconcileHierarchyPanel can reselect the
	 * matching entry by label. A ForecastingProjectException simply ends the update.
	 */
	public void updateReconciliationOptions(Object[] levels,
			boolean isHierarchy) {
		Object obj = reconcMethodList.getSelectedItem();
		reconcMethodModel.updateReconciliationModel(levels);
		try {
			updatReconcileHierarchyPanel(isHierarchy, obj);
		} catch (ForecastingProjectException e) {
		}
	}

	/**
	 * List variant of the update; it always treats the data as a hierarchy.
	 */
	public void updateReconciliationOptions(ArrayList levelList) {
		Object obj = reconcMethodList.getSelectedItem();
		reconcMethodModel.updateReconciliationModel(levelList);
		try {
			updatReconcileHierarchyPanel(true, obj);
		} catch (ForecastingProjectException e) {
		}
		
	}

	// add action listener to reconcile check box.

	public void addActionListener(ActionListener listener) {

		// Lets callers react to clicks on the check box alongside the panel's own listener.
		isReconcileCheckBox.addActionListener(listener);
	}

	/**
	 * Sets the tick, the box's enabled state, the list and the button all to one value.
	 * ReconcileOption is not written, since setSelected fires no action event.
	 */
	public void enableReconciliationSettingComponents(boolean enable) {
		boolean isReconEnable = enable;

		isReconcileCheckBox.setSelected(isReconEnable);

		isReconcileCheckBox.setEnabled(enable);

		reconcMethodList.setEnabled(isReconEnable);

		advance_button.setEnabled(isReconEnable);
	}

	public void setDataSpecHolder(DataSpecificationHolder dataSpecHolder) {
		this.dataSpecHolder = dataSpecHolder;
	}

	/**
	 * Returns the model's own instance with the matching label, so the combo selects an element it
	 * contains rather than an object from an earlier rebuild.
	 */
	private Object findReconciliationData(ReconciliationData reconData) {
		for (int i = 0; i < reconcMethodModel.getSize(); i++) {
			Object item = reconcMethodModel.getElementAt(i);
			if (item != null
					&& item.toString().compareTo(reconData.toString()) == 0) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Reconciliation stays on only when the box is ticked, the data is a hierarchy, and the model
	 * has entries or the holder has by variables. When on, it reselects the prior method by label,
	 * else the stored direction, else top-down. When off it selects top-down, which is null on an
	 * empty model.
	 */
	public void updatReconcileHierarchyPanel(boolean isHierarchy,
			Object currentReconMethod) throws ForecastingProjectException {

		boolean isRecon = isReconcileCheckBox.isSelected() && isHierarchy
				&& (reconcMethodModel.getSize() > 0 || dataSpecHolder
						.getByVariables().length > 0);
		

		isReconcileCheckBox.setSelected(isRecon);
		reconcMethodList.setEnabled(isRecon);
		advance_button.setEnabled(isRecon);

		if (isRecon) {
			// A previous selection is restored by its label, so a middle-out selection keeps its
			// level.
			if (currentReconMethod != null
					&& reconcMethodModel
							.contains((ReconciliationData) currentReconMethod)) {
				reconcMethodList
						.setSelectedItem(findReconciliationData((ReconciliationData) currentReconMethod));

			} else {
				Object reconDirection = reconcMethodModel
						.getReconciliationDirection(dataSpecHolder
								.getDataSpecificationHierarchyOptions());
				if(reconDirection != null)
					reconcMethodList.setSelectedItem(reconDirection);
				else
					reconcMethodList
					.setSelectedItem(reconcMethodModel
							.getReconciliationDirectionName(102));
			}

		} else {
			reconcMethodList.setSelectedItem(reconcMethodModel
					.getReconciliationDirectionName(102));
		}
	}

	/**
	 * Goes to the dialog data when it exists, so that saveSettings writes it later. Otherwise it
	 * goes straight to the hierarchy options, which may throw DataSpecificationException. With
	 * neither present, nothing happens.
	 */
	public void setAllocationOrder(int allocationOrder)
			throws DataSpecificationException {

		if (advanceReconciliationData != null) {
			advanceReconciliationData.setAllocationOrder(allocationOrder);
		} else {

			DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder
			.getDataSpecificationHierarchyOptions();
			if (hierarchyOptions != null) {
				hierarchyOptions.setAllocationOrder(allocationOrder);
			}
		}
	}

	public int getAllocationOrder() {
		// Stays -1 when neither dialog data nor hierarchy options exist.
		int allocationOrder = -1;
		if (advanceReconciliationData != null) {
			allocationOrder = advanceReconciliationData.getAllocationOrder();
		} else {
			DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder
					.getDataSpecificationHierarchyOptions();
			if (hierarchyOptions != null) {
				allocationOrder = hierarchyOptions.getAllocationOrder();
			}
		}
		return allocationOrder;
	}
	
	/**
	 * Defaults to enabled. The Advanced button listener reads both fields and forwards the context
	 * to the dialog only after updateUserContext has run.
	 */
	private boolean isEnable = true;
	private boolean isUserContextUpdated;
	/**
	 * Enables the box from the user context, and the list and button only when the box is also
	 * ticked; the tick itself is left unchanged.
	 */
	public void updateUserContext(boolean enable) {
		isUserContextUpdated = true;
		isEnable = enable;
		isReconcileCheckBox.setEnabled(isEnable);
		
		boolean enableReconAttrs = isEnable && isReconcileCheckBox.isSelected();
		
		reconcMethodList.setEnabled(enableReconAttrs);
		advance_button.setEnabled(enableReconAttrs);		
	}
}
