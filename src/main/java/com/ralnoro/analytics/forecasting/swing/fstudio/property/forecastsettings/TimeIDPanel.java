/*
 * Builds a grid form for editing a project's time ID settings, creating one editor per option that
 * the model reports: combos for the variable and the interval, spinners for multiplier, shift and
 * seasonal cycle length, and popup buttons for format and weekend. Each editor's listener may ask
 * the user to confirm the change, then pushes the value into TimeIDFSModel through
 * updateOptionFromComponent and rolls the editor back if the value is rejected. After an accepted
 * change, updateDependentsUI walks the option's dependents and calls updateComponentFromOption to
 * refresh their editors. createPanel must run before setNextButton and before
 * updateComponentFromOption, because both use the components it creates.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combobox.SeparatorComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.TimeIDFormatPopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.TimeIDGraphPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.TimeIDProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.WeekendPopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindow;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.CustomIntervalsCollection;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * GUI for updating TimeID settings for a forecast project
 */
public class TimeIDPanel
		extends AbstractFSPanel {

	/**
	 * Kept only so the interval graph dialog opened from showTimeidWarningMessage can build its
	 * TimeIDGraphPanel.
	 */
	private DataSpecificationHolder dataSpecHolder;
	/**
	 * Holds the option list that createPanel reads, and every edit goes through its
	 * setProjectOptionValue; it is created in the constructor, so it is never null once the panel
	 * exists.
	 */
	public TimeIDFSModel timeIDFSModel;

	// the UI components for editing
	private JComboBox timeidCombo;
	/**
	 * These components stay null until createPanel meets the matching option name;
	 * updateComponentFromOption uses them without null checks, so it assumes each refreshed option
	 * got its editor.
	 */
	private JComboBox intervalCombo;
	private JSpinner shiftSpinner;
	private JSpinner multiplierSpinner;
	private JSpinner sclSpinner;
	private JButton editFormatButton;
	private JButton editWeekendButton;
	private JLabel timeidLabel;
	private JLabel intervalLabel;
	private JLabel shiftLabel;
	private JLabel multiplierLabel;
	private JLabel sclLabel;
	private JLabel formatLabel;
	private JLabel formatValueLabel;
	/**
	 * When true, choosing a non-NONE interval and the first change of multiplier or shift ask the
	 * user to confirm through showDiagnoseWarningMessage.
	 */
	private boolean isWarningNeeded;
	/**
	 * Only decides whether the variable combo is editable; the two-argument constructor leaves it
	 * true.
	 */
	private boolean isNewProject=true;
	/**
	 * Links the format and weekend buttons to their options, so the button listeners look the
	 * option up at click time.
	 */
	private Map<JComponent, ProjectOption> comp_ps_map=new HashMap<JComponent, ProjectOption>();
	/**
	 * Stays null until setNextButton is called; enableNextButton does nothing while it is null.
	 */
	private JButton nextButton;

	/**
	 * The model is built from the holder here, so createPanel can read its settings right away.
	 */
	public TimeIDPanel(DataSpecificationHolder dataSpecHolder, boolean isWarningNeeded) {
		timeIDFSModel = new TimeIDFSModel(dataSpecHolder);
		this.dataSpecHolder = dataSpecHolder;
		this.isWarningNeeded = isWarningNeeded;
	}

	/**
	 * Chains to the two-argument constructor and then overrides the default new-project flag.
	 */
	public TimeIDPanel(DataSpecificationHolder dataSpecHolder, boolean isWarningNeeded, boolean isNewProject) {
		this(dataSpecHolder, isWarningNeeded);
		this.isNewProject=isNewProject;
	}

	@Override
	public JPanel createPanel() {
		
		// Every row gets a bottom gap of 6; labels get a right gap of 3, and the buttons in column
		// 2 get a left gap of 3 from the editor beside them.
		Insets label_insets = new Insets(0, 0, 6, 3);
		Insets comp_insets = new Insets(0, 0, 6, 0);
		Insets label_comp_insets = new Insets(0, 3, 6, 0);

		// Each option name selects both the editor and a fixed grid row: variable 0, interval and
		// weekend 1, multiplier 2, shift 3, seasonal cycle length 4, format 5. The layout
		// therefore does not depend on list order. A name matched by no branch falls into the
		// spinner branch, which builds a model but adds no component.
		List<ProjectOption> option_list = timeIDFSModel.getSettings();
		for (ProjectOption ps : option_list) {
			String optionName = ps != null ? ps.getName() : "";

			if (optionName.compareTo("Interval") == 0) {
				// The combo shows the predefined names, then a separator, then the custom names;
				// for predefined A and B and custom C, the items are A, B, SEPARATOR, C.
				List<String> interval_list = new ArrayList<String>();
				List<String> interval_list2 = new ArrayList<String>();
				String[] baseIntervals=PredefinedTimeInterval.getLocalizedPredefinedIntervalNames();
				for (String bi:baseIntervals) {
					interval_list.add(bi); //shown in dropdown list
					interval_list2.add(bi);
				}
				interval_list.add(SeparatorComboBox.SEPARATOR);
				//populate global custom interval
				String[] customIntervals = CustomIntervalsCollection.INSTANCE.getLocalizedCustomIntervalNames();
				for (String ci:customIntervals) {
					interval_list.add(ci); //shown in dropdown list
					interval_list2.add(ci);
				}
				
				intervalCombo = new SeparatorComboBox(interval_list.toArray());
				// The selection is set before any listener is attached, so it fires nothing, and
				// the combo's current item becomes the listener's first rollback value.
				intervalCombo.setSelectedItem(ps.getValue());
				intervalCombo.setEnabled(ps.isEnabled());
				// timeIDFSModel is assigned in the constructor, so this listener starts enabled.
				intervalCombo.addItemListener(new ComboListener(ps, intervalCombo.getSelectedItem(),timeIDFSModel!=null));
				intervalLabel = new JLabel();
				Util.configureMnemonicForLabel(intervalLabel, rb.getString("PSView.Interval.txt"));
				intervalLabel.setLabelFor(intervalCombo);
				intervalLabel.setEnabled(ps.isEnabled());
				GridBag.addTo(this, intervalLabel, 0, 1, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
				GridBag.addTo(this, intervalCombo, 1, 1, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, comp_insets);
				
			} else if (optionName.compareTo("Format") == 0) {
				// The label shows the current format through createFormatString, and the edit
				// button refreshes it after each accepted change.
				formatValueLabel = new JLabel(createFormatString(ps.getValue()));
				formatValueLabel.setEnabled(ps.isEnabled());
				editFormatButton = new JButton();
				Util.configureMnemonicForButton(editFormatButton, rb.getString("PSView.EditButtonText.txt"));
				editFormatButton.setEnabled(ps.isEnabled());
				editFormatButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The option is looked up in comp_ps_map when the button is clicked, using
						// the entry stored below.
						ProjectOption po = comp_ps_map.get(editFormatButton);
						// The popup is seeded with the option's extra setting value as text; the
						// cast assumes the panel sits inside a Dialog.
						TimeIDFormatPopup popup = new TimeIDFormatPopup((Dialog)SwingUtil.getWindowAncestor(editFormatButton),po.getExtraSettingValue().toString());
						Object retValue = popup.select(e, rb.getString("PSView.FormatPopupTitle.txt"), po.getValue());
						// A null return means the popup was cancelled. Otherwise the value is
						// stored on the option only if the model accepted it, and then the label
						// and the dependent editors are refreshed.
						if (retValue != null) {
							if (updateOptionFromComponent(po, retValue)) {
							((TimeIDProjectOption)po).setValue(retValue);
							formatValueLabel.setText(createFormatString(retValue));
							updateDependentsUI(po);
							}
						}
					}
				});
				formatLabel = new JLabel();
				Util.configureMnemonicForLabel(formatLabel, rb.getString("PSView.Format.txt"));
				formatLabel.setEnabled(ps.isEnabled());
				formatLabel.setLabelFor(formatValueLabel);
				GridBag.addTo(this, formatLabel, 0, 5, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
				GridBag.addTo(this, formatValueLabel, 1, 5, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);
				GridBag.addTo(this, editFormatButton, 2, 5, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, label_comp_insets);
				// An empty label with horizontal weight 1.0 in column 3 takes up spare width,
				// which keeps the editors left-aligned.
				GridBag.addTo(this, new JLabel(), 3, 5, 1, 1, 1.0, 0.0);
				comp_ps_map.put(editFormatButton, ps);
				
			} else if (optionName.compareTo("Weekend") == 0) {
				// The weekend button has no label of its own; it shares row 1 with the interval
				// combo, in column 2.
				editWeekendButton = new JButton();
				Util.configureMnemonicForButton(editWeekendButton, rb.getString("PSView.Weekend.txt"));
				editWeekendButton.setEnabled(ps.isEnabled());
				editWeekendButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						ProjectOption po = comp_ps_map.get(editWeekendButton);
						// Same flow as the format button: the popup's result is validated by the
						// model first, and only then stored on the option and spread to
						// dependents.
						WeekendPopup popup = new WeekendPopup((Dialog) SwingUtil.getWindowAncestor((Component)ae.getSource()));
						Object retValue = popup.select(ae, rb.getString("PSView.WeekendPopupTitle.txt"), po.getValue());
						if (retValue != null) {
							if (updateOptionFromComponent(po, retValue)) {
							((TimeIDProjectOption)po).setValue(retValue);
							updateDependentsUI(po);
							}
						}
					}
				});
				GridBag.addTo(this, editWeekendButton, 2, 1, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, label_comp_insets);
				GridBag.addTo(this, new JLabel(), 3, 1, 1, 1, 1.0, 0.0);
				comp_ps_map.put(editWeekendButton, ps);
			} else if (optionName.compareTo("Variable") == 0) {
						StringSettingConstraint constraint = (StringSettingConstraint) ps.getConstraint();
						// The choices come from the option's string constraint; without a
						// constraint the combo starts empty and only the selected value can be
						// set.
						if(constraint!=null) timeidCombo = new JComboBox(constraint.getValues().toArray());
						else timeidCombo=new JComboBox();
						timeidCombo.setSelectedItem(ps.getValue());
						// Unlike the interval combo, this listener carries the name "Variable", so
						// it skips both interval warnings and goes straight to model validation.
						timeidCombo.addItemListener(new ComboListener(ps, timeidCombo.getSelectedItem(),true));
						timeidCombo.setEnabled(isNewProject);//disable when edit a exsiting project
						timeidLabel = new JLabel();
						Util.configureMnemonicForLabel(timeidLabel, rb.getString("PSView.Variable.txt"));
						timeidLabel.setLabelFor(timeidCombo);
						GridBag.addTo(this, timeidLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
						GridBag.addTo(this, timeidCombo, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, comp_insets);
						GridBag.addTo(this, new JLabel(), 2, 0, 2, 1, 1.0, 0.0);
				
			} else //shift,multipier, seasonal cycle length components
			{
				// Shared spinner setup: the start value is 0 unless the option holds an Integer,
				// and the model's bounds and step come from the integer constraint. For example,
				// min 1, max 12, step 1 and value 4 give a spinner that starts at 4.
				IntegerSettingConstraint constraint = (IntegerSettingConstraint) ps.getConstraint();
				int value = 0;
				Object settingValue = ps.getValue();
				if(settingValue != null && (settingValue instanceof Integer)) {
					value = ((Integer)settingValue).intValue();
				}
				SpinnerNumberModel model = new SpinnerNumberModel(new Integer(value), new Integer(constraint.getMin()),
						new Integer(constraint.getMax()), new Integer(constraint.getIncrement()));
				
				if (optionName.compareTo("Shift") == 0) {
					shiftSpinner = new JSpinner(model);
					// The value is set before the listener is attached; SpinnerListener takes its
					// first rollback value from the model when it is constructed.
					shiftSpinner.setValue(ps.getValue());
					shiftSpinner.setEnabled(ps.isEnabled());
					shiftSpinner.addChangeListener(new SpinnerListener(model, ps, isWarningNeeded));
					shiftLabel = new JLabel();
					Util.configureMnemonicForLabel(shiftLabel, rb.getString("PSView.Shift.txt"));
					shiftLabel.setLabelFor(shiftSpinner);
					shiftLabel.setEnabled(ps.isEnabled());
					GridBag.addTo(this, shiftLabel, 0, 3, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
					GridBag.addTo(this, shiftSpinner, 1, 3, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, comp_insets);
					GridBag.addTo(this, new JLabel(), 2, 3, 2, 1, 1.0, 0.0);
					
				} else if (optionName.compareTo("Multiplier") == 0) {
					multiplierSpinner = new JSpinner(model);
					multiplierSpinner.setValue(ps.getValue());
					multiplierSpinner.setEnabled(ps.isEnabled());
					multiplierSpinner.addChangeListener(new SpinnerListener(model, ps, isWarningNeeded));
					multiplierLabel = new JLabel();
					Util.configureMnemonicForLabel(multiplierLabel, rb.getString("PSView.Multiplier.txt"));
					multiplierLabel.setLabelFor(multiplierSpinner);
					multiplierLabel.setEnabled(ps.isEnabled());
					GridBag.addTo(this, multiplierLabel, 0, 2, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
					GridBag.addTo(this, multiplierSpinner, 1, 2, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, comp_insets);
					GridBag.addTo(this, new JLabel(), 2, 2, 2, 1, 1.0, 0.0);
					
				} else if (optionName.compareTo("SeasonalCycleLength") == 0) {
					sclSpinner = new JSpinner(model);
					sclSpinner.setEnabled(ps.isEnabled());
					sclSpinner.setValue(ps.getValue());
					sclSpinner.addChangeListener(new SpinnerListener(model, ps, isWarningNeeded));
					sclLabel = new JLabel();
					Util.configureMnemonicForLabel(sclLabel, rb.getString("PSView.SeasonalCycleLength.txt"));
					sclLabel.setLabelFor(sclSpinner);
					sclLabel.setEnabled(ps.isEnabled());
					GridBag.addTo(this, sclLabel, 0, 4, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
					GridBag.addTo(this, sclSpinner, 1, 4, 1, 1, 0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, comp_insets);
					GridBag.addTo(this, new JLabel(), 2, 4, 2, 1, 1.0, 0.0);
				}
			}
		}
		
		// add a filler label below the components
		GridBag.addTo(this, new JLabel(), 0, 6, 4, 1, 1.0, 1.0);
		return this;
	}
	
	/**
	 * Requires that createPanel has already run and that a Variable option existed, since
	 * timeidCombo receives the focus here.
	 */
	public void setNextButton(JButton nextButton){
		this.nextButton=nextButton;
		timeidCombo.grabFocus();
	}
	/**
	 * oldValue is the last accepted selection and the target of every rollback. Each rollback
	 * disables the listener around setSelectedItem, so the reverted selection does not run the
	 * checks again.
	 */
	private class ComboListener extends ComboBoxListener{
		private ProjectOption projectOption;
		private Object oldValue;

		ComboListener(ProjectOption projectOption, Object oldValue) {
			this.oldValue = oldValue;
			this.projectOption = projectOption;
		}

		ComboListener(ProjectOption projectOption, Object oldValue,boolean isEnable) {
			this(projectOption, oldValue);
			setEnable(isEnable);
		}
		
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events are handled. enableNextButton runs even while the listener is
			// disabled, so reverts done by code also refresh the Next button.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if(isEnable()){
					
					JComboBox comboBox = (JComboBox) e.getSource();
					String newValue = (String) comboBox.getSelectedItem();
					//disable UI
					Window w = SwingUtilities.getWindowAncestor(comboBox);
					// The wait cursor is set here, and every return path below restores the
					// default cursor.
					if(w!=null)w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
					// are we trying to apply an interval that is less than the inferred interval
					if (projectOption.getName().equals("Interval")) { // interval combo
						// The constraint cross-reference maps display names to interval strings
						// for TimeIntervalUtility. The option's current value is treated as the
						// detected interval: picking a smaller interval, other than NONE, asks the
						// user to confirm, and any answer except the first button reverts the
						// selection.
						Map map = projectOption.getConstraintXref();
						String baseIntervalName = newValue;
						String baseinterval = (String) map.get(baseIntervalName);
						String detectedIntervalName = (String) projectOption.getValue();
						String detectedIntvl = null;
						if(detectedIntervalName !=null)detectedIntvl =(String) map.get(detectedIntervalName);
						if ( detectedIntvl != null && baseinterval != null) {
							if (TimeIntervalUtility.isLessThan(baseinterval, detectedIntvl)&&!baseIntervalName.equalsIgnoreCase(PredefinedTimeInterval.NONE.getLocalizedName())) {
								Object[] args={baseIntervalName,detectedIntervalName};
								String[] buttonString = { rb.getString("PSView.proceed.button.txt"), rb.getString("PSView.cancel.button.txt") };
								int option = GenericOptionPane.showOptionDialog(w, MessageFormat.format(rb.getString("PSView.detectedTimeInterval.fmt.txt"), args), rb
										.getString("Property.errorDialog.title.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
										buttonString, buttonString[0]);
								if (option != 0) {
									setEnable(false);
									comboBox.setSelectedItem(oldValue);
									setEnable(true);
									if(w!=null)w.setCursor(Cursor.getDefaultCursor());
									return;
								}
							}
						}
						//check remove all overrides
						if (isWarningNeeded && !PredefinedTimeInterval.NONE.interval().getLocalizedName().equalsIgnoreCase(baseinterval)) {
							int option = showDiagnoseWarningMessage(w);
							if (option != 0) {
								setEnable(false);
								comboBox.setSelectedItem(oldValue);
								setEnable(true);
								if(w!=null)w.setCursor(Cursor.getDefaultCursor());
								return;
							}
						}
					}
					
					// An accepted value becomes the new rollback point before dependents are
					// refreshed; a rejected one restores the previous selection.
					if (updateOptionFromComponent(projectOption, newValue)) {
						oldValue = newValue;
						((TimeIDProjectOption)projectOption).setValue(oldValue);
						updateDependentsUI(projectOption);
					} else { // value rejected
						setEnable(false);
						comboBox.setSelectedItem(oldValue);
						setEnable(true);
					}
					//enable UI
					if(w!=null)w.setCursor(Cursor.getDefaultCursor());
				}
				enableNextButton();
			}
		}
	}
	
	/**
	 * Next is enabled only when the model has a time ID and that time ID's interval is not NONE.
	 */
	private void enableNextButton(){
		if(nextButton!=null){
			TimeID tid=timeIDFSModel.getTimeID();
			nextButton.setEnabled(tid!=null && !tid.getTimeInterval().isNone());
		}
	}
	

	/**
	 * oldValue holds the last accepted spinner value. The two accepted flags limit the overrides
	 * warning to the first confirmed change of multiplier or shift for each listener; after a
	 * confirmed change, later changes skip the dialog.
	 */
	private class SpinnerListener
			implements ChangeListener, FSComponentListener {
		private SpinnerModel model;
		private Object oldValue;
		private boolean isWarningNeeded;
		private ProjectOption option;
		private boolean isMultiplierChangeAccepted = false;
		private boolean isShiftChangeAccepted = false;
		private boolean isEnable = true;

		public SpinnerListener(SpinnerModel model, ProjectOption option, boolean isWarningNeeded) {
			this.model = model;
			this.oldValue = model.getValue();
			this.isWarningNeeded = isWarningNeeded;
			this.option = option;
		}

		public void stateChanged(ChangeEvent ae) {
			// isEnable is false during rollbacks, so the change event that resetValue's
			// model.setValue fires returns here without doing anything.
			if(option!=null && isEnable()){
				if (isWarningNeeded) {
					if (option.getName().equals("Multiplier")) {// check multiplier
						if (!isMultiplierChangeAccepted) {
							JSpinner spinner=(JSpinner)ae.getSource();
							int confirm = showDiagnoseWarningMessage(SwingUtilities.getWindowAncestor(spinner));
							if (confirm != 0) { // NO
								setEnable(false);
								resetValue();
								setEnable(true);
								isMultiplierChangeAccepted = false;
								return;
							}
							// The confirmed value becomes the rollback point at once, even though
							// model validation below may still reject it.
							acceptValue();
							isMultiplierChangeAccepted = true;
						}
					} else if (option.getName().equals("Shift")) {// check shift
						if (!isShiftChangeAccepted) {
							JSpinner spinner=(JSpinner)ae.getSource();
							int confirm = showDiagnoseWarningMessage(SwingUtilities.getWindowAncestor(spinner));
							if (confirm != 0) { // NO
								setEnable(false);
								resetValue();
								setEnable(true);
								isShiftChangeAccepted = false;
								return;
							}
							acceptValue();
							isShiftChangeAccepted = true;
						}
					}
				}

				// setValue always receives the model's current value, which is the restored old
				// value when the change was rejected; dependents are refreshed in both cases.
				if (updateOptionFromComponent(option, getValue())) { // Value is Accepted
					acceptValue();
				} else {// restore old Value.
					resetValue();
				}
				((TimeIDProjectOption)option).setValue(getValue());
				updateDependentsUI(option);
			}
		}

		public Object getValue() {
			return model.getValue();
		}

		public void acceptValue() {
			oldValue = model.getValue();
		}

		public void resetValue() {
			model.setValue(oldValue);
		}


		public boolean isEnable() {
			return isEnable;
		}

		public void setEnable(boolean isEnable) {
			this.isEnable = isEnable;
		}
	}

	/**
	 * A ForecastingException blocks the save only when warningDailogNeeded is true; otherwise it
	 * is dropped and the method returns true. Parsing and interval exceptions always return false,
	 * and a dialog appears only when ApplicationErrorHandler does not handle the exception.
	 */
	@Override
	public boolean saveSettings(boolean warningDailogNeeded) {
		boolean proceed = true;
		try {
			 timeIDFSModel.save();
		} catch (ForecastingException e) {
			if (warningDailogNeeded) {
				proceed = false;
				if (!ApplicationErrorHandler.handleException(e)) {
					popupMessageDialog(e, SwingUtilities.getWindowAncestor(this));
				}
			}
		} catch (IntervalParsingException e) {
			if(!ApplicationErrorHandler.handleException(e)){
					popupMessageDialog(e, SwingUtilities.getWindowAncestor(this));
			}
			proceed = false;
		} catch (TimeIntervalException e) {
			if(!ApplicationErrorHandler.handleException(e))
			{
				popupMessageDialog(e, SwingUtilities.getWindowAncestor(this));
			}
			proceed = false;
		}
		return proceed;
	}
	
	public TimeID getTimeID(){
		return timeIDFSModel.getTimeID();
	}
	
	/**
	 * Refreshes one editor from its option. The combo and spinners are updated between
	 * setComponentListenerEnabled false and true calls. Seasonal cycle length and format also push
	 * their value back through updateOptionFromComponent, and weekend only mirrors the enabled
	 * state.
	 */
	@Override
	public void updateComponentFromOption(ProjectOption option) {
		String optionName = option.getName();
		
		if (optionName.compareTo("Interval") == 0) {
			setComponentListenerEnabled(intervalCombo, false);
			intervalLabel.setEnabled(option.isEnabled());
			intervalCombo.setEnabled(option.isEnabled());
			// Selecting an item that is not in the combo, such as a null value, leaves the
			// previous selection in place.
			intervalCombo.setSelectedItem(option.getValue());
			setComponentListenerEnabled(intervalCombo, true);
		} else if (optionName.compareTo("Shift") == 0) {
				setComponentListenerEnabled(shiftSpinner, false);
				shiftLabel.setEnabled(option.isEnabled());
				shiftSpinner.setEnabled(option.isEnabled());
				shiftSpinner.getModel().setValue(option.getValue());
				setComponentListenerEnabled(shiftSpinner, true);

		} else if (optionName.compareTo("Multiplier") == 0) {
			setComponentListenerEnabled(multiplierSpinner, false);
			multiplierLabel.setEnabled(option.isEnabled());
			multiplierSpinner.setEnabled(option.isEnabled());
			multiplierSpinner.getModel().setValue(option.getValue());
			setComponentListenerEnabled(multiplierSpinner, true);

		} else if (optionName.compareTo("SeasonalCycleLength") == 0) {
			setComponentListenerEnabled(sclSpinner, false);
			sclLabel.setEnabled(option.isEnabled());
			sclSpinner.setEnabled(option.isEnabled());
			sclSpinner.getModel().setValue(option.getValue());
			updateOptionFromComponent(option, option.getValue());// update model: seasonal dependents
			setComponentListenerEnabled(sclSpinner, true);

		} else if (optionName.compareTo("Format") == 0) {
			formatLabel.setEnabled(option.isEnabled());
			formatValueLabel.setText(createFormatString(option.getValue()));
			updateOptionFromComponent(option, option.getValue());
			formatValueLabel.setEnabled(option.isEnabled());
			editFormatButton.setEnabled(option.isEnabled());
		} else if (optionName.compareTo("Weekend") == 0) {
			editWeekendButton.setEnabled(option.isEnabled());
		}
	}
	

	/**
	 * Returns false only to reject a value. A diagnostic-graph error shows the graph warning but
	 * still counts as accepted, and other setting error codes count as accepted silently. For a
	 * ForecastingException that the handler does not take, the root cause decides: data
	 * specification and interval detection errors show a dialog and accept, a parsing error
	 * rejects silently, and any other cause shows a dialog and rejects.
	 */
	@Override
	public boolean updateOptionFromComponent(ProjectOption projectOption, Object value) {

		try {
			timeIDFSModel.setProjectOptionValue(projectOption, value);
		} catch (ForecastSettingException e) {
			if (e.getErrorCode() == ForecastSettingException.ErrorCode.TIMEINTERVAL_DIAGNOSTIC_GRAPH) {
				showTimeidWarningMessage(e);
			}else if (e.getErrorCode() == ForecastSettingException.ErrorCode.TIMEINTERVAL_INVALID_SHIFT ) {
				return false;
			}
		} catch (ForecastingException e) {
			if(!ApplicationErrorHandler.handleException(e))
			{
				Throwable t=ApplicationErrorHandler.getRootCause(e);
					if(t instanceof DataSpecificationException)
					{
						GenericOptionPane.showErrorDialog(t.getLocalizedMessage(), rb.getString("PSView.errorDialog.title.txt"), t);
					}else if(t instanceof IntervalDetectionException){
						String msg=null;
						// Exception code 314 uses a fixed resource message instead of the root
						// cause's own text.
						if (e.getCode() == 314) {
							msg = rb.getString("PSModel.DATA_INCONSISTENT_WITH_INTERVAL.txt");
						} else {
							msg = t.getLocalizedMessage();
						}
						// The same exception is offered to the handler a second time before the
						// dialog is shown.
						if(!ApplicationErrorHandler.handleException(e)){
							GenericOptionPane.showErrorDialog(msg, rb.getString("PSView.errorDialog.title.txt"), null);
						}
					}else if(t instanceof IntervalParsingException){
						return false;
					}else{
						// any other root cause
						popupMessageDialog(e, SwingUtilities.getWindowAncestor(timeidCombo));
						return false;
					}
			}
		}catch (TimeIntervalException e) {
			// Interval exceptions print their stack trace and reject the value without any dialog.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Refreshes only the direct dependents. updateComponentFromOption does not call this method,
	 * so the refresh goes one level deep, and null entries are skipped.
	 */
	private void updateDependentsUI(ProjectOption projectOption) {
		Iterator iterator = projectOption.getDependents().iterator();
		while (iterator.hasNext()) {
			ProjectOption po = (ProjectOption) iterator.next();
			if (po != null) {
				updateComponentFromOption(po);
			}
		}
	}

	/**
	 * Returns the index of the chosen button: 0 means proceed, and every caller treats any other
	 * result as cancel.
	 */
	int showDiagnoseWarningMessage(Window parent) {
		// show message
		String[] buttonString = { rb.getString("PSView.proceed.button.txt"), rb.getString("PSView.cancel.button.txt") };

		return  GenericOptionPane.showOptionDialog(parent, rb.getString("PSView.removeAllOverrides.warning.txt"), rb
				.getString("PSView.removeAllOverrides.warning.title.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
				buttonString, buttonString[0]);

	}


	/**
	 * Shows the setting exception's message with an OK button, plus a Graph button for any
	 * interval status other than 5000. Each button closes the message window by disposing its own
	 * window ancestor.
	 */
	private void showTimeidWarningMessage(final ForecastSettingException se) {
		final TimeIdIntervalData intervalData = se.getTimeIdIntervalData();
		JButton[] ok_graph_buttons = new JButton[1]; // OK button
		// The array grows to two slots only in this branch, and OK is always placed in slot 0
		// below.
		if (intervalData.getStatus() != 5000) { // graph button only for other statuses
			ok_graph_buttons = new JButton[2]; // OK + Graph button
			JButton graphButton = new JButton(rb.getString("TimeIDGraphPanel.graphButton.txt"));
			graphButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The message window is closed first, so the graph dialog opens on the panel's
					// window instead of above the message.
					SwingUtilities.getWindowAncestor(graphButton).dispose(); // close Message dialog
					Window parent = SwingUtilities.getWindowAncestor(timeidCombo);
					JDialog timeidGraphDialog = new JDialog((Dialog) parent);
					timeidGraphDialog.setTitle(rb.getString("TimeIDGraphPanel.title.txt"));
					TimeIDGraphPanel graphPanel = new TimeIDGraphPanel(dataSpecHolder);
					try {
						WaitWindow.setBusy(true, rb.getString("TimeIDGraphPanel.busyStateIndicator.msg.txt"), parent);
						// The graph is built for the time ID and interval named in the exception's
						// interval data, with the busy indicator shown while it is computed.
						JComponent contentPane = graphPanel.getGraphPanel(intervalData.getTimeIdName(), intervalData.getIntervalName());
						timeidGraphDialog.setContentPane(contentPane);
						timeidGraphDialog.setModal(true);
						timeidGraphDialog.pack();
						// Busy is cleared before setVisible, because the modal dialog blocks until
						// it is closed.
						WaitWindow.setBusy(false);
						timeidGraphDialog.setLocationRelativeTo(timeidCombo);
						timeidGraphDialog.setVisible(true);
					} catch (IntervalDetectionException e1) {
						// If the graph cannot be built, the busy state is cleared and a warning is
						// shown with the root cause, unless the handler takes the exception.
						WaitWindow.setBusy(false);
						if(!ApplicationErrorHandler.handleException(e1))
						{
							GenericOptionPane.showMessageDialog(parent, ApplicationErrorHandler.getRootCause(e1).getLocalizedMessage(), rb.getString("PSView.errorDialog.title.txt"),
									JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			});
			ok_graph_buttons[1] = graphButton; // graph
		}

		JButton okButton = new JButton(rb.getString("TimeIDGraphPanel.ok.txt"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.getWindowAncestor(okButton).dispose(); // close Message dialog
			}
		});
		// Focus is requested on OK before the dialog is shown, so it becomes the default target
		// when the dialog opens.
		okButton.requestFocusInWindow();
		okButton.grabFocus();
		ok_graph_buttons[0] = okButton;
		// The dialog's parent is the window that holds the variable combo, so it appears over the
		// settings panel.
		GenericOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(timeidCombo), se.getMessage(), rb.getString("PSView.errorDialog.title.txt"),
				JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, ok_graph_buttons, null);

	}
}
