/*
 * Shows a reconciliation row with an on/off checkbox, a method drop-down and a button that opens
 * the advanced reconciliation dialog, and writes the choices back to the data specification and
 * the project. The owner fills the drop-down by calling updateReconciliationOptions with the
 * hierarchy levels, and that call then runs updatReconcileHierarchyPanel to re-check the checkbox
 * and the selection. The advanced settings are read from project procedure settings on the first
 * click of the advanced button and are cached for the life of the panel. saveSettings compares the
 * edited values with the stored ones and writes only what differs. The drop-down model, the cached
 * advanced data and the two user-context flags are shared state between the listeners and the
 * public methods.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FSCheckBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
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

public class ReconcileHierarchyPanel extends JPanel implements ReconciliationOptions {

//	 Advance Reconciliation data definition
	private AdvanceReconciliationData advanceReconciliationData = null;
	
	/**
	 * Supplies the stored reconciliation state and the procedure settings; it may be null at
	 * construction, which skips the initial sync, but saveSettings, isReconciliationStateUpdated
	 * and the advanced button dereference it.
	 */
	private ForecastingProjectHolder projectHolder;
	/**
	 * Source of the hierarchy options, the by-variables and the by-name variable lookup used when
	 * saving a middle-out level.
	 */
	private DataSpecificationHolder dataSpecHolder;
	/**
	 * When true, the disaggregation drop-down in the advanced dialog is enabled whatever the user
	 * context says; its negation is passed to setReconciliationState and setProcedureSettings.
	 */
	private  boolean isNewProject;
	
    /**
     * Accepted alignment values; any other value makes layoutComponents throw
     * IllegalArgumentException, so construction fails.
     */
    public static final int HORIZONTAL = 1001;
	public static final int VERTICAL = 1002;
	
	/**
	 * Orientation of this compoent
	 */
	private int alignment = HORIZONTAL;
	
	/**
	 * Select checkBox checks if the Hierarchy needs to be Reconciled or not
	 */
	private JCheckBox isReconcileCheckBox;
	
	/**
	 * Reconciliation Method drop down
	 */
	
	private JComboBox reconcMethodList;
	
	/**
	 * Reconciliation Model used to fill data in Reconciliation method drop down
	 */
	private ReconciliationModel reconcMethodModel;
	
	/**
	 * Button which leads to Advance Reconcialiation dialog
	 */
	private JButton advance_button;
	
	
	/**
	 * Resource bundle Object to get the property values
	 */
	private static ResourceBundle rb; 
	
	/**
	 * Enable Flag used if User context has values
	 */
	private boolean isEnable;
	
	/**
	 * User Context flag used to check the UserContext Values set or not
	 */
	private boolean isUserContextUpdated;
	
	public ReconcileHierarchyPanel(ForecastingProjectHolder projectHolder, DataSpecificationHolder dataSpecHolder,
									boolean isNewProject, int alignment) {

		// The private constructor must run first because layoutComponents and the state sync below
		// use the components it creates.
		this();
		this.projectHolder = projectHolder;
		this.dataSpecHolder = dataSpecHolder;
		this.isNewProject = isNewProject;
		this.alignment = alignment;
		layoutComponents();
		if(this.projectHolder != null) {
			try {
				// The stored state is applied before the update so that
				// updatReconcileHierarchyPanel can keep it or clear it.
				isReconcileCheckBox.setSelected(this.projectHolder.getReconciliationState());
				// The drop-down model is still empty here, so whether reconciliation stays on
				// depends only on the data specification having by-variables, and the entry
				// lookups return null until updateReconciliationOptions fills the model.
				updatReconcileHierarchyPanel(true, null);
			} catch (ForecastingProjectException e) {
				ApplicationErrorHandler.showErrorDialog(
						ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), e);
			}
		}
	}
	
	private ReconcileHierarchyPanel() {
		// rb is static, so every instance reloads the same bundle, and ReconciliationData.toString
		// reads its labels from it.
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		isReconcileCheckBox = new FSCheckBox(Util.getLabelWithoutMnemonic(rb.getString("SetupHierarchyCard.reconcileHierarchy.txt")));
		isReconcileCheckBox.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SetupHierarchyCard.reconcileHierarchy.txt")));
		isReconcileCheckBox.setSelected(true);
		isReconcileCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Enable/disable the combo-boxes based on value of isReconcileCheckBox
				boolean isReconSelected = (isReconcileCheckBox.isSelected() && isReconcileCheckBox.isEnabled());
				reconcMethodList.setEnabled(isReconSelected);
				advance_button.setEnabled(isReconSelected);
			}
		});

		
		
		reconcMethodModel = new ReconciliationModel();
		reconcMethodList = new JComboBox(reconcMethodModel);
		// Both controls start disabled and are only enabled by the listener,
		// updatReconcileHierarchyPanel, enableReconciliationSettingComponents or
		// updateUserContext.
		reconcMethodList.setEnabled(false);
		
		advance_button = new JButton(Util.getLabelWithoutMnemonic(rb.getString("SetupHierarchyCard.advanced.txt")));
		advance_button.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SetupHierarchyCard.advanced.txt")));
		advance_button.setEnabled(false);
		advance_button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The data is built once and kept, so edits made in the dialog carry over to later
				// openings and are what saveAdvanceReconciliationSettings writes.
				if(advanceReconciliationData == null) {
					advanceReconciliationData = createAdvanceReconciliationData();
					if(advanceReconciliationData == null) {
						// Creation failed and an error dialog has already been shown; the dialog
						// is not opened and the next click tries again.
						return;
					}
				}
				// The cast requires the panel to sit inside a JDialog; in any other window it
				// throws ClassCastException.
				AdvanceReconciliationSettings advanceReconciliationSettings = new AdvanceReconciliationSettings((JDialog)SwingUtilities.getWindowAncestor(advance_button),
									advanceReconciliationData, isNewProject);
				// Disable Disaggregation method Combo, if selected Reconcillation direction is Bottom Up.
				ReconciliationData data = (ReconciliationData)reconcMethodList.getSelectedItem();
				// Example: in a new project with the entry for direction 102 selected, the
				// drop-down is enabled; with direction 101, whose label is the bottom-up text, or
				// with no selection, it is disabled.
				advanceReconciliationSettings.enableDisAggregationMethodDropDown((isNewProject || isEnable) && (data != null && (data.getReconciliationDirection() != 101)));
				// The user context is forwarded only after updateUserContext has been called on
				// this panel at least once.
				if(isUserContextUpdated) {
					advanceReconciliationSettings.updateUserContext(isEnable);
				}
				
				advanceReconciliationSettings.show();
			}			
		});
	}
	
	private void layoutComponents() {
		
		Dimension rl_size = reconcMethodList.getPreferredSize();
		// The drop-down is widened to at least 150 pixels; a preferred width of 120 becomes 150,
		// and a width of 200 is kept.
		int rl_w = (rl_size.width < 150)?150:rl_size.width, rl_h = rl_size.height;
		Dimension rl_preferred_size = new Dimension(rl_w, rl_h);		
		
		if(alignment == HORIZONTAL) {
			
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			add(isReconcileCheckBox);
			add(Box.createHorizontalStrut(3));
			reconcMethodList.setPreferredSize(rl_preferred_size);
			add(reconcMethodList);
			add(Box.createHorizontalStrut(3));
			add(advance_button);
			
		} else if(alignment == VERTICAL) {
			
			// In vertical mode the glue pushes the checkbox and the drop-down to the right, and
			// the advance button gets its own right-aligned row at the bottom.
			Box reconcile_box = Box.createHorizontalBox();
			reconcile_box.add(Box.createHorizontalGlue());
			reconcile_box.add(isReconcileCheckBox);
			reconcile_box.add(Box.createHorizontalStrut(3));
			reconcMethodList.setPreferredSize(rl_preferred_size);
			reconcile_box.add(reconcMethodList);
			
			setLayout(new BorderLayout(3, 3));
			add(reconcile_box);
			
			Box advance_box = Box.createHorizontalBox();
			advance_box.add(Box.createHorizontalGlue());
			advance_box.add(advance_button);
			add(advance_box, BorderLayout.SOUTH);
			
		} else {
			throw new IllegalArgumentException("alignment argument should be either 1001 or 1002");
		}
		
	}
	
	private AdvanceReconciliationData createAdvanceReconciliationData() {
		try {
			// This requires the data specification to have hierarchy options, because their
			// allocation order is read without a null check.
			int allocationOrder = dataSpecHolder.getDataSpecificationHierarchyOptions().getAllocationOrder();
			
			/*
			 * The advanced reconciliation dialog does not offer allocation order 1; map it to 3.
			 */
			
			if(allocationOrder == 1) {
				allocationOrder = 3;
			}
			
			// This requires projectHolder to be set.
			ProjectPreferences prefs = projectHolder.openProjectPreferences();
			ProcedureSettings settings = prefs.getProcedureSettings();

			
			ProcedureSetting overrideConflictCheckSetting = settings.getProcedureSetting("ForceOverrideConflictResolution");
			// The two override settings must hold Integer values; any other type throws
			// ClassCastException.
			int conflict = ((Integer)overrideConflictCheckSetting.getValue()).intValue();
			ProcedureSetting overrideReconDirectionSetting = settings.getProcedureSetting("RestrictOverrideReconcileDirection");
			int recon_direction = ((Integer)overrideReconDirectionSetting.getValue()).intValue();
			ProcedureSetting confidenceIntervalSetting = settings.getProcedureSetting("UseWeightedForReconcile");
			ProcedureSetting lockZeroSetting = settings.getProcedureSetting("UseLockzeroForReconcile");
			// The result is stored in the field as well as returned, so the cache is filled even
			// before the caller assigns it.
			advanceReconciliationData = new AdvanceReconciliationData(allocationOrder,
																	confidenceIntervalSetting.isEnabled(),
																	lockZeroSetting.isEnabled(),
																	conflict,
																	recon_direction);
		} catch (ForecastingProjectException e) {
			e.printStackTrace();
			ApplicationErrorHandler.showErrorDialog(
					ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), e);
			// Null tells the button listener that creation failed.
			return null;
		}
		
		return advanceReconciliationData;
	}
	
	/*
	 * Combo box model holding the available reconciliation methods
	 */
	class ReconciliationModel extends DefaultComboBoxModel {
		public ReconciliationModel() {
			
		}
		
		/**
		 * Rebuilds the entries from the levels in an array: the bottom-up (101) and top-down (102)
		 * entries first, then one middle-out (103) entry per level except the last. A null array
		 * leaves the model and its selection unchanged.
		 */
		public void updateReconciliationModel(Object[] levels) {
			if(levels != null) {
				// clean Model
				removeAllElements();
				
				addElement(new ReconciliationData(101));
				addElement(new ReconciliationData(102));
				
				if(levels != null) {
					int byVarLen = levels.length;
					
					for(int i=0; i < byVarLen; i++) {
						// Example: for three levels, middle-out entries are added for the first
						// two, which gives four entries in total; a single level gives only the
						// two fixed entries.
						if(i != (byVarLen-1)) {
							ReconciliationData reconcData = new ReconciliationData(103);
							// The array elements must be DataVariableAdapter instances, and the
							// level name is their toString text.
							reconcData.setMiddleOutReconciliationLevel(((DataVariableAdapter)levels[i]).toString());
							addElement(reconcData);
						}
					}
				}
				
				// Listeners are told about the whole range, from 0 to size - 1, after the rebuild.
				fireContentsChanged(this, 0, (getSize()-1));
			}
		}
		
		/**
		 * Same rebuild as the array version, but the elements must be DataVariable instances, and
		 * the level name is the trimmed system name.
		 */
		public void updateReconciliationModel(ArrayList levelList) {
			if(levelList != null) {
				// clean Model
				removeAllElements();
				
				addElement(new ReconciliationData(101));
				addElement(new ReconciliationData(102));
				
				Object[] levels = levelList.toArray();
				
				if(levels != null) {
					int byVarLen = levels.length;
					
					for(int i=0; i < byVarLen; i++) {
						if(i != (byVarLen-1)) {
							ReconciliationData reconcData = new ReconciliationData(103);
							reconcData.setMiddleOutReconciliationLevel(((DataVariable)levels[i]).getSystemName().trim());
							addElement(reconcData);
						}
					}
				}
				
				fireContentsChanged(this, 0, (getSize()-1));
			}
		}
		
		/**
		 * Entries match by display text, not by identity, so an entry from an earlier model
		 * matches a new entry with the same label; a null argument throws on its toString.
		 */
		public boolean contains(ReconciliationData reconData) {
			int size = getSize();
			for(int i=0; i < size; i++) {
				ReconciliationData reconData2 = (ReconciliationData)getElementAt(i);
				if(reconData2 != null) {
					if(reconData2.toString().compareTo(reconData.toString()) == 0) {
						return true;
					}
				}
			}
			
			return false;
		}
		
		/**
		 * Returns the first entry with the given direction number, or null when none exists, for
		 * example while the model is empty.
		 */
		public Object getReconciliationDirectionName(int direction) {
			Object directionName = null; 
			int size = getSize();
			for(int i=0; i < size; i++) {
				ReconciliationData reconData = (ReconciliationData)getElementAt(i);
				if(reconData != null) {
					if(reconData.getReconciliationDirection() == direction) {
						directionName = reconData;
						break;
					}
				}
			}
			
			return directionName;
		}
		
		/**
		 * For direction 103 the entry is found by its middle-out level name; for any other
		 * direction it is found by the direction number. Returns null when nothing matches.
		 */
		public Object getReconciliationDirection(DataSpecificationHierarchyOptions hierarchyOption) {
			Object reconciliationDirection = null;
			
			int direction = hierarchyOption.getReconciliationDirection();
			
			int size = getSize();
			for(int i=0; i < size; i++) {
				ReconciliationData reconData = (ReconciliationData)getElementAt(i);
				if(reconData != null) {
					if(direction == 103) {
						String reconLevel = reconData.getMiddleOutReconciliationLevel();
						// The comparison ignores case, and the stored middle-out level must be
						// non-null whenever the stored direction is 103.
						if(reconLevel != null && reconLevel.equalsIgnoreCase(hierarchyOption.getMiddleOutReconciliationLevel().getSystemName())) {
							reconciliationDirection = reconData;
							break;
						}
					} else {
						if(direction == reconData.getReconciliationDirection()) {
							reconciliationDirection = reconData;
							break;
						}
					}
				}
			}
			
			return reconciliationDirection;
		}
		
	}
	
	/*
	 * A reconciliation method entry of the drop down
	 */
	class ReconciliationData {
		/**
		 * One of 101, 102 or 103, which toString renders as bottom-up, top-down and middle-out
		 * text.
		 */
		private int reconciliationDirection;
		/**
		 * Set only on middle-out (103) entries; toString needs it to be non-null for them.
		 */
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
		
		public void setMiddleOutReconciliationLevel(String middleOutReconciliationLevel) {
			this.middleOutReconciliationLevel = middleOutReconciliationLevel;
		}
		
		public String getMiddleOutReconciliationLevel() {
			return middleOutReconciliationLevel;
		}
		
		@Override
		public String toString() {
			// The label also serves as the entry's identity in contains, findReconciliationEntry
			// and isReconciliationMethodUpdated; a direction number outside these three gives an
			// empty string.
			if(reconciliationDirection == 102) {
				return rb.getString("SetupHierarchyCard.reconciliationMethod.topDown.txt");
			} else if(reconciliationDirection == 101) {
				return rb.getString("SetupHierarchyCard.reconciliationMethod.bottomUp.txt");
			} else if(reconciliationDirection == 103) {
				return rb.getString("SetupHierarchyCard.reconciliationMethod.middleOut.txt") + " - " + middleOutReconciliationLevel.trim();
			}
			
			return "";
		}
	}
	
	public void saveSettings() throws ForecastingProjectException, DataSpecificationException {
		
		// To retreive the Previous state of Reconciliation CheckBox
		boolean recon_selected = isReconcileCheckBox.isSelected();
		
		// While the checkbox is off, the stored direction and level are left untouched.
		if(recon_selected) {
			// In this state, Dataspecification holder should be present
			// Saving the Middle-Out Level in DataSpecificationHierarchyOptions
			DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder.getDataSpecificationHierarchyOptions();
			if(hierarchyOptions != null) {
				Object object = reconcMethodList.getSelectedItem();
				
				// Only save if the Reconciliation Method has changed
				if(isReconciliationMethodUpdated() && object != null) {
					ReconciliationData data = (ReconciliationData)object; 
					int direction = data.getReconciliationDirection();
					if(direction == 103) {
						
						// Setting MiddleOut Reconciliation Method
						hierarchyOptions.setReconciliationDirection(direction);
						
						// Looking up the ByVariable of the Reconcialiation level
						ByVariable byVariable =(ByVariable) dataSpecHolder.getDataVariable(data.getMiddleOutReconciliationLevel());
						
						// When no variable has that name, the direction is still set to 103 but
						// the stored level is left as it was.
						if(byVariable != null) {
							// Set the ByVariable to save it in Middle out Reconciliation Method
							hierarchyOptions.setMiddleOutReconciliationLevel(byVariable);
						}
					} else {
						// Setting Reconciliation Method other than MiddleOut
						hierarchyOptions.setReconciliationDirection(direction);
					}
				}
			}
		} 
		// Saving the Advance Reconciliation settings
		saveAdvanceReconciliationSettings();
		
		// Saving the Reconciliation State into Project
		if(isReconciliationStateUpdated()) {
			// The state is compared with the project before it is written, so an unchanged
			// checkbox causes no write.
			projectHolder.setReconciliationState(isReconcileCheckBox.isSelected(), !isNewProject);
		}
	}
	
	private void saveAdvanceReconciliationSettings() {
		// Nothing is written if the advanced dialog data was never created or has no changes.
		if(advanceReconciliationData != null && advanceReconciliationData.isDirty()) {
			try {
				DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder.getDataSpecificationHierarchyOptions();
				// Writes the allocation order only when it differs from the stored one.
				if(hierarchyOptions != null && isDisaggregationMethodUpdated()) {					
					try {
						hierarchyOptions.setAllocationOrder(advanceReconciliationData.getAllocationOrder());
					} catch (DataSpecificationException ex) {
						// The failure is handled here, so the procedure settings below are still
						// saved after a failed allocation-order write.
						BusyStateIndicator.setBusy(false);
						if (!ApplicationErrorHandler.handleException(ex)){
							ApplicationErrorHandler.showErrorDialog(
									ApplicationErrorHandler.getRootCause(ex).getLocalizedMessage(), ex);
						}
					} 
				}
				
				ProjectPreferences prefs = projectHolder.openProjectPreferences();
				ProcedureSettings settings = prefs.getProcedureSettings();
					
				ProcedureSetting confidenceIntervalSetting = settings.getProcedureSetting("UseWeightedForReconcile");
				// The two flag settings are written only when they differ, while the two integer
				// settings below are always overwritten.
				if(confidenceIntervalSetting.isEnabled() != advanceReconciliationData.isWeightOption()) {
					confidenceIntervalSetting.setEnabled(advanceReconciliationData.isWeightOption());
				}
				ProcedureSetting lockZeroSetting = settings.getProcedureSetting("UseLockzeroForReconcile");
				if(lockZeroSetting.isEnabled() != advanceReconciliationData.isLockZeroOption()) {
					lockZeroSetting.setEnabled(advanceReconciliationData.isLockZeroOption());
				}
				ProcedureSetting overrideConflictCheckSetting = settings.getProcedureSetting("ForceOverrideConflictResolution");
				overrideConflictCheckSetting.setValue(new Integer(advanceReconciliationData.getForceOverrideConflictResolution()));
				ProcedureSetting overrideReconDirectionSetting = settings.getProcedureSetting("RestrictOverrideReconcileDirection");
				overrideReconDirectionSetting.setValue(new Integer(advanceReconciliationData.getRestrictOverrideReoncileDirection()));
				// The edited settings object is handed back to the project to be stored.
				projectHolder.setProcedureSettings(settings,!isNewProject);
			} catch(ForecastingProjectException e) {
				ApplicationErrorHandler.showErrorDialog(
            			ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), e);
			}
		}
	}
	
	/**
	 * This requires both the cached advanced data and the hierarchy options to be non-null.
	 * Example: stored order 2 and dialog order 3 gives true.
	 */
	public boolean isDisaggregationMethodUpdated() {
		boolean isUpdated = false;
		int allocation_order = dataSpecHolder.getDataSpecificationHierarchyOptions().getAllocationOrder();
		int order = advanceReconciliationData.getAllocationOrder();
		if(allocation_order != order) {
			isUpdated = true;
		}
		
		return isUpdated;
	}
	
	public boolean isReconciliationMethodUpdated() throws ForecastingProjectException {
		// Initially False 
		boolean isUpdated = false;
		// With the checkbox off, the result is always false, so nothing is saved.
		if(isReconcileCheckBox.isSelected()) {
			DataSpecificationHierarchyOptions hierarchyOption = dataSpecHolder.getDataSpecificationHierarchyOptions();
			if(hierarchyOption != null) {
				
				// Retreiving the old Reconciliation Method from the project
				ReconciliationData rdata = (ReconciliationData)reconcMethodModel.getReconciliationDirection(hierarchyOption);
				
				// No stored method found in the model, so treat it as updated
				if(rdata == null) {
					// For example, the stored middle-out level is not among the current levels, so
					// no entry matches and the selection is treated as a change.
					return true;
				}
				
				// Retreiving the current reconciliation Method for the drop Down list
				ReconciliationData rdata2 	= (ReconciliationData)reconcMethodList.getSelectedItem();
				
				// The trimmed labels are compared; a null selection gives false.
				if((rdata != null) && (rdata2 != null) &&
				   (rdata.toString().trim().compareTo(rdata2.toString().trim()) != 0)) {
					
					isUpdated = true;
				}
			}
		} 
		// No need to be save Method if Reconcile checkBox is false.	
		return isUpdated;
	}
	
	public boolean isReconciliationSettingsUpdated() throws ForecastingProjectException {
		// The checks short-circuit left to right, so the method check only runs when the state is
		// unchanged.
		return (isReconciliationStateUpdated() || 
				isReconciliationMethodUpdated() || 
				(advanceReconciliationData != null && advanceReconciliationData.isDirty()));
	}
	
	public boolean isReconciliationStateUpdated() throws ForecastingProjectException {
		// This requires projectHolder to be set.
		return (isReconcileCheckBox.isSelected() != projectHolder.getReconciliationState());
	}

	public void updateReconciliationOptions(Object[] levels, boolean isHierarchy) {
		// Store the current Reconciliation Method selected in drop down box
		Object obj						= reconcMethodList.getSelectedItem();
		
		// Updating the Resoncialiation Model to get the selected Reconcialiation choice updated
		reconcMethodModel.updateReconciliationModel(levels);
		
		try {
			// After updating the Model, update the Respective GUI components
			updatReconcileHierarchyPanel(isHierarchy, obj);
		} catch (ForecastingProjectException e) {
			
		}
	}
	
	public void updateReconciliationOptions(ArrayList levelList) {
		// Store the current Reconciliation Method selected in drop down box
		Object obj			= reconcMethodList.getSelectedItem();
		
		// Updating the Resoncialiation Model to get the selected Reconcialiation choice updated
		reconcMethodModel.updateReconciliationModel(levelList);
		
		try {
			// After updating the Model, update the Respective GUI components
			updatReconcileHierarchyPanel(true, obj);
		} catch (ForecastingProjectException e) {
			
		}
	}
	
	/**
	 * Adds ActionListener provided to the IsReconcile Checkbox
	 * @param listener
	 */
	public void addActionListener(ActionListener listener) {
		isReconcileCheckBox.addActionListener(listener);
	}

	/**
	 * Enable/Disable the components: isReconcileCheckBox, reconcMethodList and advance_button
	 * @param enable
	 */
	public void enableReconciliationSettingComponents(boolean enable) {
		boolean isReconEnable = enable;
		// Disabling also unchecks the checkbox, and enabling checks it.
		isReconcileCheckBox.setSelected(isReconEnable);
		isReconcileCheckBox.setEnabled(enable);
		reconcMethodList.setEnabled(isReconEnable);
		advance_button.setEnabled(isReconEnable);
	}
	
	/**
	 * Sets the ForecastingProjectHolder object to the reconciliation options panel
	 * @param projectHolder
	 */
	public void setProjectHolder(ForecastingProjectHolder projectHolder) {
		// Only stores the holder; the controls are not refreshed until an update method runs.
		this.projectHolder = projectHolder;
	}

	/**
	 * Sets the DataSpecificationHolder object to the reconciliation options panel
	 * @param dataSpecHolder
	 */
	public void setDataSpecHolder(DataSpecificationHolder dataSpecHolder) {
		this.dataSpecHolder = dataSpecHolder;
	}

	/**
	 * Updates the Rconcile Hierarchy Panel to reconfirm if the selected choices are valid
	 * 
	 * If input is not valid, 
	 * Reconciliation CheckBox is set to false,
	 * Drop Down Options are disabled,
	 * Reconciliation option is set to Top Down
	 * 
	 * @param isHierarchy
	 * @param currentReconMethod
	 * @throws ForecastingProjectException
	 */
	public void updatReconcileHierarchyPanel(boolean isHierarchy, Object currentReconMethod) throws ForecastingProjectException {
		// Reconciliation options should be enabled/disabled based on hierarchy existence.
		boolean isRecon = false;
		// Example: with the checkbox checked, isHierarchy true, an empty model and two
		// by-variables, reconciliation stays on; when the model already has entries, the
		// by-variables are not read.
		isRecon = (isReconcileCheckBox.isSelected() && isHierarchy && 
						 ((reconcMethodModel.getSize() > 0) || (dataSpecHolder.getByVariables().length > 0))); 
		
		// This can only clear the checkbox, never check it.
		isReconcileCheckBox.setSelected(isRecon);
		reconcMethodList.setEnabled(isRecon);
		advance_button.setEnabled(isRecon);
		
		if(isRecon) {
			// When the previous entry is still offered, the entry with the same display text is
			// selected again.
			if(currentReconMethod != null && reconcMethodModel.contains((ReconciliationData)currentReconMethod)) {
				// The entry found by label comes from the rebuilt model, so the selection points
				// at a current element rather than the discarded one.
				reconcMethodList.setSelectedItem(findReconciliationEntry((ReconciliationData)currentReconMethod));
			} else {

				// Otherwise the direction stored in the data specification's hierarchy options is
				// selected.
				Object reconDirection = reconcMethodModel.getReconciliationDirection(dataSpecHolder.getDataSpecificationHierarchyOptions());
				if(reconDirection != null) {
					reconcMethodList.setSelectedItem(reconDirection);
				} else {
					// If model doesnt have the Reconciliation Method, selected previously then select Top Down as default
					reconcMethodList.setSelectedItem(reconcMethodModel.getReconciliationDirectionName(102));
				}
			}	
		} else {
			// With reconciliation off, the top-down entry (102) is selected, or null when the
			// model is empty.
			reconcMethodList.setSelectedItem(reconcMethodModel.getReconciliationDirectionName(102));
		}
	}

	/**
	 * Returns the current model's entry whose label equals the given entry's label, or null when
	 * none does.
	 */
	private Object findReconciliationEntry(ReconciliationData reconData) {
		for(int i=0; i < reconcMethodModel.getSize(); i++) {
			Object entry = reconcMethodModel.getElementAt(i);
			if(entry != null && entry.toString().compareTo(reconData.toString()) == 0) {
				return entry;
			}
		}
		return null;
	}

	public void setAllocationOrder(int allocationOrder) throws DataSpecificationException {

		// Update advanced Reconciliation Object
		if(advanceReconciliationData != null) {
			// Once the advanced data exists, only it is updated, and the hierarchy options receive
			// the value at save time if that data is dirty.
			advanceReconciliationData.setAllocationOrder(allocationOrder);
		} else {
			DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder.getDataSpecificationHierarchyOptions();
			if(hierarchyOptions != null) {
				// Without advanced data, the value goes straight into the hierarchy options.
				hierarchyOptions.setAllocationOrder(allocationOrder);  
			}
		}		
	}

	/**
	 * Returns the allocation order, or -1 if none is available
	 * @return
	 */
	public int getAllocationOrder(){
		int allocationOrder = -1;
		if (advanceReconciliationData != null){
			// The cached advanced value takes precedence over the stored one, and it may already
			// have had order 1 mapped to 3.
			allocationOrder = advanceReconciliationData.getAllocationOrder();
		} else {
			DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder.getDataSpecificationHierarchyOptions();
			if(hierarchyOptions != null) {
				allocationOrder =  hierarchyOptions.getAllocationOrder();
			}
		}
		return allocationOrder;
	}

    public void updateUserContext(boolean enable) {
        // These flags are read by the advance button listener when it configures the dialog.
        isUserContextUpdated = true;
        
        isEnable = enable;
        
        isReconcileCheckBox.setEnabled(enable);
		
		// Example: enable true with the checkbox unchecked leaves the drop-down and the button
		// disabled.
		boolean enableReconAttrs = enable && isReconcileCheckBox.isSelected();
			
		reconcMethodList.setEnabled(enableReconAttrs);
		
		advance_button.setEnabled(enableReconAttrs);
    }
}
