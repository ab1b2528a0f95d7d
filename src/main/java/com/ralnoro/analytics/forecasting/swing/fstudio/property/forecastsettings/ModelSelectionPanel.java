package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.StringOptionConstraint;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * ModelSelection settings panel - Model Selection Properties view
 */
public class ModelSelectionPanel extends AbstractFSPanel {

	/**
	 * The client side handling model associated with this panel.
	 */
	private ModelSelectionFSModel msModel;

	/**
	 * Holdout GUI Components:
	 */
	private JSpinner holdoutSpinner = null;

	private JSpinner holdoutPctSpinner = null;

	private JSpinner endzeroMaxNumSpinner = null;

	private JSpinner endzeroMaxPctSpinner = null;

	private JSpinner endzeroMinobsSpinner = null;

	private JComboBox criteriaCombo = null;

	private ProjectOption holdoutPHOption = null;

	private ProjectOption endzeroPHOption = null;

	/**
	 * Creates the panel for the given procedure settings.
	 */
	public ModelSelectionPanel(ProcedureSettings procedureSettings) {
		// The panel keeps its own handling model over these procedure settings; every checkbox and
		// spinner edit below goes through it.
		msModel = new ModelSelectionFSModel(procedureSettings);
	}

	@Override
	public JPanel createPanel() {
		// Bottom inset 6 spaces the rows; the indented variant shifts a dependent label 20 pixels
		// right so it sits under its checkbox.
		Insets label_insets = new Insets(0, 0, 6, 3);
		Insets comp_insets = new Insets(0, 0, 6, 0);
		Insets indent_label_insets = new Insets(0, 20, 6, 3);
		// Section Title
		GridBag.addTo(this, new JLabel(
				rb.getString("PSView.MODEL_SELECTION_LABEL.txt")), 0, 0, 3, 1,
				0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 12, 0));
		// Grid rows are fixed per option (holdout 1-2, end zeros 3-5, criterion 6, filler 7), so
		// the order of this list does not change the layout.
		List<ProjectOption> option_list = this.msModel.getSettings();

		for (ProjectOption option : option_list) {
			String optionName = (option != null) ? option.getName() : "";
			if (optionName.compareTo("CriterionOption") == 0) {
				Map constraintMap = option.getConstraintXref();
				Object dropdownOptions[] = null;
				// With no constraint cross reference, the choices come from the option's
				// constraint, which must then be a StringOptionConstraint. Otherwise the cross
				// reference keys are the combo items.
				if (constraintMap == null || constraintMap.isEmpty()) {
					StringOptionConstraint constraint = (StringOptionConstraint) option
							.getConstraint();
					dropdownOptions = constraint.getValues().toArray();
				} else {
					dropdownOptions = constraintMap.keySet().toArray();
				}
				criteriaCombo = new JComboBox(dropdownOptions);
				// Narrows the combo 100 pixels below its natural width, e.g. 260 becomes 160. Long
				// items may then be clipped, which the tooltip renderer below makes up for.
				criteriaCombo
						.setPreferredSize(new Dimension(criteriaCombo
								.getPreferredSize().width - 100, criteriaCombo
								.getPreferredSize().height));
				// The selection is set before the item listener is added, so this initial value
				// does not reach ComboListener.
				criteriaCombo.setSelectedItem(option.getValue());
				criteriaCombo.setEnabled(option.isEnabled());
				criteriaCombo
						.addItemListener(new ComboListener(option, criteriaCombo
								.getSelectedItem(), true));
				criteriaCombo.setRenderer(new DefaultListCellRenderer() {
					@Override
					public Component getListCellRendererComponent(JList list,
							Object value, int index, boolean isSelected,
							boolean cellHasFocus) {
						return super.getListCellRendererComponent(list, value,
								index, isSelected, cellHasFocus);
					}

					/*
					 * Shows the full item text as tooltip
					 */
					@Override
					public String getToolTipText() {
						// The tooltip repeats the rendered cell text, so a clipped item can still
						// be read in full.
						return getText();
					}
				});
				// Add the label to the first column
				JLabel criteriaLabel = new JLabel();
				Util.configureMnemonicForLabel(criteriaLabel, rb
						.getString("PSView.CriterionOption.txt"));
				criteriaLabel.setLabelFor(criteriaCombo);
				criteriaLabel.setEnabled(option.isEnabled());
				GridBag.addTo(this, criteriaLabel, 0, 6, 1, 1, 0, 0,
						label_insets);
				// Add the component to the second column, since the column is
				// as narrow as possible:
				GridBag.addTo(this, criteriaCombo, 1, 6, 1, 1, .15, 0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, comp_insets);
				// Add a 'fill' component to make the panel expand all the way
				// to the
				// right, so all of the combo boxes will be the same size
				GridBag.addTo(this, new JLabel(), 2, 6, 1, 1, .85, 0);
			} else if (option.getType() == 14) {
				if (optionName.compareTo("HoldoutSample") == 0) {
					// Kept in a field so the checkbox listener can toggle the option's enabled
					// state in the model.
					this.holdoutPHOption = option;
					// checkbox
					final JCheckBox holdoutCheckBox = new JCheckBox(rb
							.getString("PSView.HoldoutSample.txt"), option
							.isEnabled());
					// On click, both holdout spinners are dereferenced, so HoldoutOption and
					// HoldoutPercentOption must both be among the dependents.
					holdoutCheckBox.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent ae) {
							boolean isSelected = ((JCheckBox) ae.getSource())
									.isSelected();
							ModelSelectionPanel.this.holdoutSpinner
									.setEnabled(isSelected);
							ModelSelectionPanel.this.holdoutPctSpinner
									.setEnabled(isSelected);
							if (ModelSelectionPanel.this.holdoutPHOption != null)
								ModelSelectionPanel.this.msModel
										.setProjectOptionEnabled(
												ModelSelectionPanel.this.holdoutPHOption,
												isSelected);

						}
					});
					List<ProjectOption> dependent_list = holdoutPHOption
							.getDependents();
					for (ProjectOption dpOption : dependent_list) {
						IntegerSettingConstraint constraint = (IntegerSettingConstraint) dpOption
								.getConstraint();
						// A null or non-Integer setting value starts the spinner at 0.
						// SpinnerNumberModel throws IllegalArgumentException unless the start
						// value lies within the constraint's min and max.
						int value = 0;
						Object settingValue = dpOption.getValue();
						if (settingValue != null
								&& settingValue instanceof Integer)
							value = ((Integer) settingValue).intValue();
						SpinnerNumberModel model = new SpinnerNumberModel(
								new Integer(value), new Integer(constraint
										.getMin()), new Integer(constraint
										.getMax()), new Integer(constraint
										.getIncrement()));
						if (dpOption.getName().compareTo(
								"HoldoutOption") == 0) {
							// Each dependent gets its own SpinnerNumberModel, so the two holdout
							// spinners never share a value.
							this.holdoutSpinner = new JSpinner(model);
							this.holdoutSpinner
									.setPreferredSize(new Dimension(75,
											this.holdoutSpinner
													.getPreferredSize().height));
							// The value is set before the change listener is attached, so filling
							// in the stored value is not reported back as an edit.
							if (settingValue != null)
								this.holdoutSpinner.setValue(dpOption.getValue());
							// The checkbox was built from the parent option's enabled flag. This
							// overrides it with the HoldoutOption dependent's flag.
							holdoutCheckBox.setSelected(dpOption.isEnabled());
							this.holdoutSpinner.setEnabled(dpOption
									.isEnabled());

							SpinnerChangeListener spinnerChangeListener = new SpinnerChangeListener(
									model, dpOption);
							this.holdoutSpinner
									.addChangeListener(spinnerChangeListener);
							// Add the label to the first column
							GridBag.addTo(this, holdoutCheckBox, 0, 1, 1, 1,
									0, 0, label_insets);
							// Add the component to the second column, since the
							// column is as narrow as possible:
							GridBag.addTo(this, this.holdoutSpinner, 1, 1, 1,
									1, 0, 0, GridBagConstraints.WEST,
									GridBagConstraints.NONE, comp_insets);
							// Add a 'fill' component to make the panel expand
							// all the way to the
							// right, so all of the combo boxes will be the same
							// size
							GridBag.addTo(this, new JLabel(), 2, 1, 1, 1, 1, 0);
						} else if (dpOption.getName().compareTo(
								"HoldoutPercentOption") == 0) {
							// Holdout Percent Spinner:
							this.holdoutPctSpinner = new JSpinner(model);
							this.holdoutPctSpinner.setPreferredSize(new Dimension(
									75, this.holdoutPctSpinner
											.getPreferredSize().height));
							if (settingValue != null)
								this.holdoutPctSpinner.setValue(dpOption.getValue());
							this.holdoutPctSpinner.setEnabled(dpOption
									.isEnabled());
							SpinnerChangeListener spinnerChangeListener = new SpinnerChangeListener(
									model, dpOption);
							this.holdoutPctSpinner
									.addChangeListener(spinnerChangeListener);
							// Add the label to the first column
							JLabel holdoutPctLabel = new JLabel();
							Util.configureMnemonicForLabel(
									holdoutPctLabel,
									rb
											.getString("PSView.HoldoutPercentOption.txt"));
							holdoutPctLabel.setLabelFor(this.holdoutPctSpinner);
							// Same 20 pixel indent as the other dependent labels. The bottom inset
							// of 12 instead of 6 separates the holdout group from the end zero
							// group.
							GridBag.addTo(this, holdoutPctLabel, 0, 2, 1, 1, 0,
									0, new Insets(0, 20, 12, 3));
							// Add the component to the second column, since the
							// column is as narrow as possible:
							GridBag.addTo(this, this.holdoutPctSpinner, 1, 2,
									1, 1, 0, 0, GridBagConstraints.WEST,
									GridBagConstraints.NONE, new Insets(0, 0,
											12, 0));
							// Add a 'fill' component to make the panel expand
							// all the way to the
							// right, so all of the combo boxes will be the same
							// size
							GridBag.addTo(this, new JLabel(), 2, 2, 1, 1, 1, 0);
						}
					} // for holdout headers.
				} // if type is holdout.
				else if (optionName.compareTo("EndzeroOption") == 0) {
					// Kept in a field so the checkbox listener can toggle the option's enabled
					// state in the model.
					this.endzeroPHOption = option;					
					final JCheckBox endzeroCheckBox = new JCheckBox(rb
							.getString("PSView.EndzerosMaxNumOption.txt"), option
							.isEnabled());
					// The click dereferences all three end zero spinners, so all three dependents
					// must exist.
					endzeroCheckBox.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent ae) {
							boolean isSelected = ((JCheckBox) ae.getSource())
									.isSelected();
							ModelSelectionPanel.this.endzeroMaxNumSpinner
									.setEnabled(isSelected);
							ModelSelectionPanel.this.endzeroMaxPctSpinner
									.setEnabled(isSelected);
							ModelSelectionPanel.this.endzeroMinobsSpinner
									.setEnabled(isSelected);
							if (ModelSelectionPanel.this.endzeroPHOption != null)
								ModelSelectionPanel.this.msModel
										.setProjectOptionEnabled(
												ModelSelectionPanel.this.endzeroPHOption,
												isSelected);

						}
					});

					List<ProjectOption> dependent_list = this.endzeroPHOption
							.getDependents();
					for (ProjectOption dpOption : dependent_list) {
						IntegerSettingConstraint constraint = (IntegerSettingConstraint) dpOption
								.getConstraint();
						int value = 0;
						Object settingValue = dpOption.getValue();
						if (settingValue != null
								&& settingValue instanceof Integer)
							value = ((Integer) settingValue).intValue();
						SpinnerNumberModel model = new SpinnerNumberModel(
								new Integer(value), new Integer(constraint
										.getMin()), new Integer(constraint
										.getMax()), new Integer(constraint
										.getIncrement()));
						if (dpOption.getName().compareTo(
								"EndzerosMaxNumOption") == 0) {
							this.endzeroMaxNumSpinner = new JSpinner(model);
							this.endzeroMaxNumSpinner
									.setPreferredSize(new Dimension(75,
											this.endzeroMaxNumSpinner
													.getPreferredSize().height));

							if (settingValue != null)
								this.endzeroMaxNumSpinner.setValue(dpOption
										.getValue());
							// The checkbox state follows the EndzerosMaxNumOption dependent, not
							// the parent option.
							endzeroCheckBox.setSelected(dpOption.isEnabled());
							this.endzeroMaxNumSpinner.setEnabled(dpOption
									.isEnabled());

							SpinnerChangeListener spinnerChangeListener = new SpinnerChangeListener(
									model, dpOption);
							this.endzeroMaxNumSpinner
									.addChangeListener(spinnerChangeListener);
							// Add the label to the first column
							GridBag.addTo(this, endzeroCheckBox, 0, 3, 1, 1, 0,
									0, label_insets);
							// Add the component to the second column, since the
							// column is as narrow as possible:
							GridBag.addTo(this, this.endzeroMaxNumSpinner, 1,
									3, 1, 1, 0, 0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, comp_insets);
							// Add a 'fill' component to make the panel expand
							// all the way to the
							// right, so all of the combo boxes will be the same
							// size
							GridBag.addTo(this, new JLabel(), 2, 3, 1, 1, 1, 0);
						} else if (dpOption.getName().compareTo(
								"EndzerosMaxPctOption") == 0) {

							this.endzeroMaxPctSpinner = new JSpinner(model);
							this.endzeroMaxPctSpinner
									.setPreferredSize(new Dimension(75,
											this.endzeroMaxPctSpinner
													.getPreferredSize().height));
							if (settingValue != null)
								this.endzeroMaxPctSpinner.setValue(dpOption
										.getValue());
							this.endzeroMaxPctSpinner.setEnabled(dpOption
									.isEnabled());

							SpinnerChangeListener spinnerChangeListener = new SpinnerChangeListener(
									model, dpOption);
							this.endzeroMaxPctSpinner
									.addChangeListener(spinnerChangeListener);
							// Add the label to the first column
							JLabel endzeroMaxPcttLabel = new JLabel();
							Util
									.configureMnemonicForLabel(
											endzeroMaxPcttLabel,
											rb
													.getString("PSView.EndzerosMaxPctOption.txt"));
							endzeroMaxPcttLabel
									.setLabelFor(this.endzeroMaxPctSpinner);
							GridBag.addTo(this, endzeroMaxPcttLabel, 0, 4, 1,
									1, 0, 0, indent_label_insets);
							// Add the component to the second column, since the
							// column is as narrow as possible:
							GridBag.addTo(this, this.endzeroMaxPctSpinner, 1,
									4, 1, 1, 0, 0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, comp_insets);
							// Add a 'fill' component to make the panel expand
							// all the way to the
							// right, so all of the combo boxes will be the same
							// size
							GridBag.addTo(this, new JLabel(), 2, 4, 1, 1, 1, 0);

						} else if (dpOption.getName().compareTo(
								"EndzerosMinObsOption") == 0) {
							this.endzeroMinobsSpinner = new JSpinner(model);
							this.endzeroMinobsSpinner
									.setPreferredSize(new Dimension(75,
											this.endzeroMinobsSpinner
													.getPreferredSize().height));
							if (settingValue != null)
								this.endzeroMinobsSpinner.setValue(dpOption
										.getValue());
							this.endzeroMinobsSpinner.setEnabled(dpOption
									.isEnabled());

							SpinnerChangeListener spinnerChangeListener = new SpinnerChangeListener(
									model, dpOption);
							this.endzeroMinobsSpinner
									.addChangeListener(spinnerChangeListener);
							// Add the label to the first column
							JLabel endzeroMinobsLabel = new JLabel();
							Util
									.configureMnemonicForLabel(
											endzeroMinobsLabel,
											rb
													.getString("PSView.EndzerosMinobsOption.txt"));
							endzeroMinobsLabel
									.setLabelFor(this.endzeroMinobsSpinner);
							// Bottom inset 12 closes the end zero group before the criterion row.
							GridBag.addTo(this, endzeroMinobsLabel, 0, 5, 1, 1,
									0, 0, new Insets(0, 20, 12, 3));
							// Add the component to the second column, since the
							// column is as narrow as possible:
							GridBag.addTo(this, this.endzeroMinobsSpinner, 1,
									5, 1, 1, 0, 0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, new Insets(0, 0,
											12, 0));
							// Add a 'fill' component to make the panel expand
							// all the way to the
							// right, so all of the combo boxes will be the same
							// size
							GridBag.addTo(this, new JLabel(), 2, 5, 1, 1, 1, 0);
						}
					}

				} // end if type is end zeroes
			}
		}

		// Add an 'Other' label to absorb extra space when components are
		// clustered to the top
		GridBag.addTo(this, new JLabel(), 0, 7, 3, 1, 1, 1);

		// The panel is its own content. Calling this again adds a second set of components.
		return this;
	}

	/**
	 * Updates the Project option
	 * 
	 * @param projectOption
	 *            Project Option to be updated
	 * @param value
	 *            Value of the project option from the respective Component
	 * @return true, if Project Option value is set succesfully
	 */
	@Override
	public boolean updateOptionFromComponent(ProjectOption projectOption,
			Object value) {

		// Each of these exceptions reports failure. A TimeIntervalException is also printed.
		try {
			this.msModel.setProjectOptionValue(projectOption, value);
		} catch (ForecastSettingException e) {
			return false;
		} catch (ForecastingException e) {
			return false;
		} catch (TimeIntervalException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
