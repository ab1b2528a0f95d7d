/*
 * Builds a Swing form for diagnostic forecast settings from the option list of a
 * DiagnosticsFSModel that wraps the given ProcedureSettings. Each option is matched by name to a
 * fixed GridBag row holding a checkbox, spinner or combo box. Listeners attached to those widgets
 * send user edits back into the model through updateOptionFromComponent, and
 * updateComponentFromOption works the other way, refreshing widgets after the model changes an
 * option or its dependents. The transform type combo also drives its dependents: choosing a value
 * sets the enabled flags of the Box-Cox and transopt options, then redraws them. The constructor
 * must run first because it fills the static localized strings, and createPanel must run before
 * updateComponentFromOption or validateUIDependencies because both use widget fields that
 * createPanel assigns.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Widget fields are kept so that updateComponentFromOption and validateUIDependencies can reach
 * the controls after layout; a field stays null when its option name never appears in the model's
 * list.
 */
public class DiagnosticsPanel extends AbstractFSPanel  {

	/**
	 * The one model every listener built here writes through; it holds the option values and
	 * enabled flags, and the widgets only mirror them.
	 */
	private DiagnosticsFSModel dfsModel;

	private JSpinner intermittencyTestSpinner;
	private JSpinner seasonalityTestSpinner;
	private JSpinner minobsSeasonalSpinner;
	private JSpinner minobsTrendSpinner;
	private JSpinner minobsNonMeanSpinner;

	private JComboBox testInputCombo;

	private JComboBox transformTypeCombo;
	private JSpinner boxcoxParamSpinner;
	private JComboBox transOptCombo;

	private JSpinner detectOutlierSpinner;
	private JSpinner significanceLavelSpinner;
	private JSpinner rpsLevelSpinner;

	private JSpinner maxPctSeriesSpinner;

	/**
	 * These four static strings are filled by the constructor from the resource bundle and
	 * compared against combo selections, so they are null until a panel has been constructed, and
	 * each new instance overwrites them for all instances.
	 */
	public static String TRANSFROM_BOXCOX = null;
	public static String TRANSFROM_NONE = null;
	public static String TRANSOPT_MEAN = null;
	public static String TRANSOPT_MEDIAN = null;

	private JCheckBox refineParamsCheck;
	private JComboBox factorCombo;
	/**
	 * Kept so validateUIDependencies can rebuild the transform combo; createPanel assigns it
	 * before making its first call to that method.
	 */
	private ProjectOption transformTypeOption;


	/**
	 * Only creates the model and resolves the localized transform labels; no widgets exist until
	 * createPanel is called.
	 */
	public DiagnosticsPanel(ProcedureSettings procedureSettings){
		dfsModel = new DiagnosticsFSModel(procedureSettings);
		TRANSFROM_BOXCOX = rb.getString("PSModel.TransformTypeOption.BOXCOX.txt");
		TRANSFROM_NONE = rb.getString("PSModel.TransformTypeOption.NONE.txt");
		TRANSOPT_MEAN = rb.getString("PSModel.TransformTransoptOption.MEAN.txt");
		TRANSOPT_MEDIAN = rb.getString("PSModel.TransformTransoptOption.MEDIAN.txt");
	}

	/**
	 * Walks the model's options and places each known name on its own grid row, with the label or
	 * checkbox in column 0 and the editor in column 1; rows are fixed per name, so the visual
	 * order does not follow list order, and unknown names are skipped.
	 */
	public JPanel createPanel(){
		// The bottom inset of 6 spaces the rows apart, and indent_label_insets adds a left offset
		// of 20 so labels of dependent options sit under their parent.
		Insets checkbox_insets =  new Insets(0, 0, 6, 5);
		Insets label_insets =  new Insets(0, 4, 6, 3);		
		Insets comp_insets =  new Insets(0, 0, 6, 0);	
		Insets indent_label_insets =  new Insets(0, 20, 6, 3);	
		

		List<ProjectOption> option_list = dfsModel.getSettings();
		for (ProjectOption option : option_list){
			// A null entry gets an empty name, which matches none of the branches below, so it is
			// ignored instead of throwing.
			String optionName = option != null ? option.getName() : "";

			if (optionName.compareTo("IntermittencyTestOption") == 0){

				// The cast requires this option to carry a FloatSettingConstraint. A null value
				// starts the spinner at 0; for example, a constraint of 0 to 1 with step 0.01 and
				// no value gives 0.0, while SpinnerNumberModel throws IllegalArgumentException if
				// the starting value falls outside min and max.
				FloatSettingConstraint constraint = (FloatSettingConstraint) option.getConstraint();
				Object settingValue = option.getValue();
				SpinnerNumberModel model =
					new SpinnerNumberModel(settingValue!=null?((Float)settingValue).floatValue():0, 
							constraint.getMin(),constraint.getMax(), 
							constraint.getIncrement());
				intermittencyTestSpinner = new JSpinner(model);
				intermittencyTestSpinner.setPreferredSize(new Dimension(75, intermittencyTestSpinner.getPreferredSize().height));
				intermittencyTestSpinner.setValue(option.getValue());

				// The checkbox reflects whether the option is enabled, not its numeric value, and
				// the spinner's enabled state is set to match it; Util.configureMnemonicForButton
				// sets the text and mnemonic from the resource string.
				JCheckBox intermittencyTestCheck = new JCheckBox();
				Util.configureMnemonicForButton(intermittencyTestCheck, rb.getString("PSView.IntermittencyTestOptionParent.txt"));
				intermittencyTestCheck.setSelected(option.isEnabled());
				intermittencyTestSpinner.setEnabled(option.isEnabled());
				
				// setLabelFor links this descriptive label to the spinner, which gives assistive
				// technology a name for it.
				JLabel accLabel = new JLabel(rb.getString("PSView.IntermittencyTestOption.AccessibleDescription.txt"));
				accLabel.setLabelFor(intermittencyTestSpinner);

				intermittencyTestCheck.addItemListener(new CheckBoxListener(dfsModel,option));
				intermittencyTestSpinner.addChangeListener(new SpinnerChangeListener(model, option));
				
				// Row 0 puts the checkbox in column 0 and the spinner in column 1; a fill of NONE
				// keeps each control at its preferred size, and WEST aligns both to the left.
				GridBag.addTo(this, intermittencyTestCheck , 0, 0,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, checkbox_insets);
				GridBag.addTo(this, intermittencyTestSpinner , 1, 0,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);
				
			} else if (optionName.compareTo("SeasonalityTestOption") == 0){

				FloatSettingConstraint constraint = (FloatSettingConstraint) option.getConstraint();
				Object settingValue = option.getValue();
				SpinnerNumberModel model =
					new SpinnerNumberModel(settingValue!=null?((Float)settingValue).floatValue():0, 
							constraint.getMin(),constraint.getMax(), 
							constraint.getIncrement());
				seasonalityTestSpinner = new JSpinner(model);
				seasonalityTestSpinner.setPreferredSize(new Dimension(75, seasonalityTestSpinner.getPreferredSize().height));
				seasonalityTestSpinner.setValue(option.getValue());
				seasonalityTestSpinner.setEnabled(option.isEnabled());

				JCheckBox seasonalityTestCheck = new JCheckBox();
				Util.configureMnemonicForButton(seasonalityTestCheck, rb.getString("PSView.SeasonalityTestOptionParent.txt"));
				seasonalityTestCheck.setSelected(option.isEnabled());
				seasonalityTestSpinner.setEnabled(option.isEnabled());

				JLabel accLabel = new JLabel(rb.getString("PSView.SeasonalityTestOption.AccessibleDescription.txt"));
				accLabel.setLabelFor(seasonalityTestSpinner);

				seasonalityTestCheck.addItemListener(new CheckBoxListener(dfsModel,option));
				seasonalityTestSpinner.addChangeListener(new SpinnerChangeListener(model, option));
				
				GridBag.addTo(this, seasonalityTestCheck , 0, 1,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, checkbox_insets);
				GridBag.addTo(this, seasonalityTestSpinner , 1, 1,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);

			} else if (optionName.compareTo("MinObsSeasonalOption") == 0){
				// The minimum-observation options use integer constraints, so their model comes
				// from getSpinnerNumberModel instead of the float path used above.
				SpinnerNumberModel numberModel = getSpinnerNumberModel(option);
				minobsSeasonalSpinner = new JSpinner(numberModel);
				minobsSeasonalSpinner.setPreferredSize(new Dimension(75, minobsSeasonalSpinner.getPreferredSize().height));
				minobsSeasonalSpinner.setValue(option.getValue());
				minobsSeasonalSpinner.setEnabled(option.isEnabled());
				
				JLabel minobsSeasonalLabel = new JLabel();
				Util.configureMnemonicForLabel(minobsSeasonalLabel, rb.getString("PSView.MinObsSeasonalOption.txt"));
				minobsSeasonalLabel.setLabelFor(minobsSeasonalSpinner);

				minobsSeasonalSpinner.addChangeListener(new SpinnerChangeListener(numberModel, option));
				
				GridBag.addTo(this, minobsSeasonalLabel , 0, 2,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
				GridBag.addTo(this, minobsSeasonalSpinner , 1, 2,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);

			} else if (optionName.compareTo("MinObsTrendOption") == 0){

				SpinnerNumberModel numberModel = getSpinnerNumberModel(option);
				minobsTrendSpinner = new JSpinner(numberModel);
				minobsTrendSpinner.setPreferredSize(new Dimension(75, minobsTrendSpinner.getPreferredSize().height));
				minobsTrendSpinner.setValue(option.getValue());
				minobsTrendSpinner.setEnabled(option.isEnabled());

				JLabel minobsTrendLabel = new JLabel();
				Util.configureMnemonicForLabel(minobsTrendLabel, rb.getString("PSView.MinObsTrendOption.txt"));
				minobsTrendLabel.setLabelFor(minobsTrendSpinner);
				minobsTrendSpinner.addChangeListener(new SpinnerChangeListener(numberModel, option));
				
				GridBag.addTo(this, minobsTrendLabel , 0, 3,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
				GridBag.addTo(this, minobsTrendSpinner , 1, 3,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);
				
			} else if (optionName.compareTo("MinObsNonMeanOption") == 0){

				SpinnerNumberModel spinnerModel = getSpinnerNumberModel(option);
				minobsNonMeanSpinner = new JSpinner(spinnerModel);
				minobsNonMeanSpinner.setPreferredSize(new Dimension(75, minobsNonMeanSpinner.getPreferredSize().height));
				minobsNonMeanSpinner.setValue(option.getValue());
				minobsNonMeanSpinner.setEnabled(option.isEnabled());
				minobsNonMeanSpinner.addChangeListener(new SpinnerChangeListener(spinnerModel, option));

				JLabel minobsNonMeanLabel = new JLabel();
				Util.configureMnemonicForLabel(minobsNonMeanLabel, rb.getString("PSView.MinObsNonMeanOption.txt"));
				minobsNonMeanLabel.setLabelFor(minobsNonMeanSpinner);
				
				GridBag.addTo(this, minobsNonMeanLabel , 0, 4,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
				GridBag.addTo(this, minobsNonMeanSpinner , 1, 4,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);

			} else if (optionName.compareTo("TransformTypeOption") == 0){
				// Stored before validateUIDependencies is called on the next lines, because that
				// method reads this field.
				transformTypeOption = option;

				// The combo starts empty; validateUIDependencies fills its model, selects the
				// current value and sets its enabled state. The item listener is added only
				// afterwards, so filling the combo never reaches TransformComboListener.
				transformTypeCombo = new JComboBox();
				validateUIDependencies(true);
				transformTypeCombo.setPreferredSize(new Dimension(150, transformTypeCombo.getPreferredSize().height));
				transformTypeCombo.setSelectedItem(option.getValue());
				transformTypeCombo.setEnabled(option.isEnabled());
				
				// The old selection passed here is not stored by TransformComboListener, which
				// keeps only the option and the enable flag.
				transformTypeCombo.addItemListener(new TransformComboListener(option, transformTypeCombo.getSelectedItem(), true));
								
				JLabel transformTypeLabel = new JLabel();
				Util.configureMnemonicForLabel(transformTypeLabel, rb.getString("PSView.TransformTypeOption.txt"));
				transformTypeLabel.setLabelFor(transformTypeCombo);
				
				GridBag.addTo(this, transformTypeLabel , 0, 5,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
				GridBag.addTo(this, transformTypeCombo , 1, 5,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);

				// Dependents of the transform type go on rows 6 and 7 with indented labels,
				// directly under their parent row.
				List<ProjectOption> dependent_list = option.getDependents();

				for (ProjectOption poption : dependent_list){
					optionName = poption != null ? poption.getName() : "";
					if (optionName.compareTo("TransformBoxcoxOption") == 0){
						FloatSettingConstraint constraint = (FloatSettingConstraint) poption.getConstraint();
						Object settingValue = poption.getValue();
						SpinnerNumberModel model =
							new SpinnerNumberModel(settingValue!=null?((Float)settingValue).floatValue():0, 
									constraint.getMin(),constraint.getMax(), 
									constraint.getIncrement());
						boxcoxParamSpinner = new JSpinner(model);
						boxcoxParamSpinner.setPreferredSize(new Dimension(75, boxcoxParamSpinner.getPreferredSize().height));
                        boxcoxParamSpinner.setValue(poption.getValue());
                        boxcoxParamSpinner.setEnabled(poption.isEnabled());
                        boxcoxParamSpinner.addChangeListener(new SpinnerChangeListener(model, poption));
						
                        JLabel boxcoxParamLabel = new JLabel();
                        Util.configureMnemonicForLabel(boxcoxParamLabel, rb.getString("PSView.TransformBoxcoxOption.txt"));
                        boxcoxParamLabel.setLabelFor(boxcoxParamSpinner);
						
    					GridBag.addTo(this, boxcoxParamLabel , 0, 6,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, indent_label_insets);
    					GridBag.addTo(this, boxcoxParamSpinner , 1, 6,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);
						
					} else if (optionName.compareTo("TransformTransoptOption") == 0){
						// Choices come from getLocalizedOptions, either the constraint's
						// cross-reference keys or its plain string values.
						transOptCombo = new JComboBox(getLocalizedOptions(poption));
						transOptCombo.setPreferredSize(new Dimension(150, transOptCombo.getPreferredSize().height));
						transOptCombo.setSelectedItem(poption.getValue());
						// Enabled only when the option itself is enabled and the transform type is
						// not TRANSFROM_NONE; for example, if the type combo shows the NONE label,
						// this combo is disabled even when the option is enabled.
						transOptCombo.setEnabled(poption.isEnabled() && transformTypeCombo.getSelectedItem().toString().compareTo(TRANSFROM_NONE) != 0);
						
						transOptCombo.addItemListener(new ComboListener(poption, transOptCombo.getSelectedItem(), true));
						
                        JLabel transOptLabel = new JLabel();
                        Util.configureMnemonicForLabel(transOptLabel, rb.getString("PSView.TransformTransoptOption.txt"));
                        transOptLabel.setLabelFor(transOptCombo);

    					GridBag.addTo(this, transOptLabel , 0, 7,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, indent_label_insets);
    					GridBag.addTo(this, transOptCombo , 1, 7,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);
					}
				}

			} else if (optionName.compareTo("TESTINPUTOption") == 0){
				// The test-input combo shares row 8 with a checkbox in column 0, which toggles the
				// same option's enabled state.
				testInputCombo = new JComboBox(getLocalizedOptions(option));
				testInputCombo.setPreferredSize(new Dimension(150, testInputCombo.getPreferredSize().height));
				testInputCombo.setSelectedItem(option.getValue());
				testInputCombo.setEnabled(option.isEnabled());
				
				testInputCombo.addItemListener(new ComboListener(option, testInputCombo.getSelectedItem(), true));
				
				JLabel accLabel = new JLabel(rb.getString("PSView.TESTINPUTOption.txt"));
				accLabel.setLabelFor(testInputCombo);
				
				JCheckBox testInputCheck = new JCheckBox();
				Util.configureMnemonicForButton(testInputCheck, rb.getString("PSView.TESTINPUTOptionParent.txt"));
				testInputCheck.setSelected(option.isEnabled());

				testInputCheck.addItemListener(new CheckBoxListener(dfsModel, option));
				
				GridBag.addTo(this, testInputCheck , 0, 8,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, checkbox_insets);
				GridBag.addTo(this, testInputCombo , 1, 8,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);
								
			} else if (optionName.compareTo("DetectOutliersOption") == 0){
				
				// The outliers heading spans three columns on its own row 9, above the outlier
				// checkbox and its dependents.
				GridBag.addTo(this, new JLabel(rb.getString("PSView.OUTLIERS_LABEL.txt")) , 0, 9,  3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
				
				JCheckBox detectOutlierCheck = new JCheckBox();
				Util.configureMnemonicForButton(detectOutlierCheck, rb.getString("PSView.DetectOutliersOption.txt"));
				detectOutlierCheck.setSelected(option.isEnabled());

				detectOutlierCheck.addItemListener(new CheckBoxListener(dfsModel,option));
				
				// The outlier checkbox sits in column 0 of row 10, and the max-number spinner is
				// placed beside it in column 1 on the same row.
				GridBag.addTo(this, detectOutlierCheck , 0, 10,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, checkbox_insets);
				
				List<ProjectOption> dependent_list = option.getDependents();

				for (ProjectOption poption : dependent_list){
					optionName = poption != null ? poption.getName() : "";
					if (optionName.compareTo("MaxNumOutlierOption") == 0){
						SpinnerNumberModel spinnerModel = getSpinnerNumberModel(poption);
						detectOutlierSpinner = new JSpinner(spinnerModel);
						detectOutlierSpinner.setPreferredSize(new Dimension(75, detectOutlierSpinner.getPreferredSize().height));
						detectOutlierSpinner.setValue(poption.getValue());
						detectOutlierSpinner.setEnabled(poption.isEnabled());

						JLabel accLabel = new JLabel(rb.getString("PSView.MaxNumOutlierOption.AccessibleDescription.txt"));
						accLabel.setLabelFor(detectOutlierSpinner);
						
						detectOutlierSpinner.addChangeListener(new SpinnerChangeListener(spinnerModel, poption));

						GridBag.addTo(this, detectOutlierSpinner , 1, 10,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);

					} else if (optionName.compareTo("OutlierCutoffOption") == 0){
						// The cutoff uses the same float path as the test spinners: the
						// constraint's range and step are used, and a null value starts the
						// spinner at 0.
						FloatSettingConstraint constraint = (FloatSettingConstraint) poption.getConstraint();
						Object settingValue = poption.getValue();
						SpinnerNumberModel model =
							new SpinnerNumberModel(settingValue!=null?((Float)settingValue).floatValue():0, 
									constraint.getMin(),constraint.getMax(), 
									constraint.getIncrement());
						significanceLavelSpinner = new JSpinner(model);
						significanceLavelSpinner.setPreferredSize(new Dimension(75, boxcoxParamSpinner.getPreferredSize().height));
						significanceLavelSpinner.setValue(poption.getValue());
						significanceLavelSpinner.setEnabled(poption.isEnabled());
						significanceLavelSpinner.addChangeListener(new SpinnerChangeListener(model, poption));
						
						JLabel transOptLabel = new JLabel();
                        Util.configureMnemonicForLabel(transOptLabel, rb.getString("PSView.OutlierCutoffOption.txt"));
                        transOptLabel.setLabelFor(significanceLavelSpinner);
                        
                        GridBag.addTo(this, transOptLabel , 0, 11,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, indent_label_insets);
                        GridBag.addTo(this, significanceLavelSpinner , 1, 11,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);

					} else if (optionName.compareTo("MaxPctOutlierOption") == 0){
						// The max-percent option is integer-valued and goes on row 12, with an
						// indented label under the outlier checkbox.
						SpinnerNumberModel spinnerModel = getSpinnerNumberModel(poption);
						maxPctSeriesSpinner = new JSpinner(spinnerModel);
						maxPctSeriesSpinner.setPreferredSize(new Dimension(75, maxPctSeriesSpinner.getPreferredSize().height));
						maxPctSeriesSpinner.setValue(poption.getValue());
						maxPctSeriesSpinner.setEnabled(poption.isEnabled());
						maxPctSeriesSpinner.addChangeListener(new SpinnerChangeListener(spinnerModel, poption));
						
						JLabel transOptLabel = new JLabel();
                        Util.configureMnemonicForLabel(transOptLabel, rb.getString("PSView.MaxPctOutlierOption.txt"));
                        transOptLabel.setLabelFor(maxPctSeriesSpinner);
                        
                        GridBag.addTo(this, transOptLabel , 0, 12,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, indent_label_insets);
                        GridBag.addTo(this, maxPctSeriesSpinner , 1, 12,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);
					}
				}
			} else if (optionName.compareTo("Refineparms") == 0){
				refineParamsCheck = new JCheckBox();
				Util.configureMnemonicForButton(refineParamsCheck, rb.getString("PSView.refineParams.txt"));
				refineParamsCheck.setSelected(option.isEnabled());
				refineParamsCheck.addItemListener(new CheckBoxListener(dfsModel,option));
								
				// The refine checkbox spans three columns on row 13; its dependents follow with
				// indented labels on rows 14 and 17.
				GridBag.addTo(this, refineParamsCheck , 0, 13,  3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, checkbox_insets);
				
				List<ProjectOption> dependent_list = option.getDependents();
				for (ProjectOption dependentOption : dependent_list) {
					optionName = dependentOption != null ? dependentOption.getName() : "";
					if(optionName.compareTo("RefineparmsSiglevelOption") == 0){
						FloatSettingConstraint constraint = (FloatSettingConstraint) dependentOption.getConstraint();
						// The range 0.001 to 0.999 with step 0.001 is fixed here and does not come
						// from the constraint; for example, a stored value of 0.05 fits, and the
						// value is unboxed with no null fallback.
						SpinnerNumberModel model =
							new SpinnerNumberModel(((Float)dependentOption.getValue()).floatValue(), 
									0.001,0.999, 
									0.001);
						rpsLevelSpinner = new JSpinner(model);
						rpsLevelSpinner.setPreferredSize(new Dimension(75, boxcoxParamSpinner.getPreferredSize().height));
						// Unlike the other spinners there is no later setValue, so the initial
						// value comes only from the model built above.
						rpsLevelSpinner.setEnabled(dependentOption.isEnabled());
						rpsLevelSpinner.addChangeListener(new SpinnerChangeListener(model, dependentOption));
						
						JLabel transOptLabel = new JLabel();
                        Util.configureMnemonicForLabel(transOptLabel, rb.getString("PSView.REFINEPARMS_SIGLEVEL_OPTION.txt"));
                        transOptLabel.setLabelFor(rpsLevelSpinner);
                        
                        GridBag.addTo(this, transOptLabel , 0, 14,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, indent_label_insets);
                        GridBag.addTo(this, rpsLevelSpinner , 1, 14,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);
	
					} else if(optionName.compareTo("RefineparmsFactorOption") == 0){
						factorCombo = new JComboBox(getLocalizedOptions(dependentOption));
						// The renderer sets each item's tooltip by splitting the item on spaces.
						// One word equal to the localized ALL text uses tooltip1, any other single
						// word uses tooltip2, and several words use tooltip3, with each word
						// passed as a MessageFormat argument. For example, "2 3" gives {0}=2 and
						// {1}=3.
						factorCombo.setRenderer(new DefaultListCellRenderer(){
							public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
								JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

								String fOption = (String) value;
								// With a limit of 0, trailing empty strings are dropped, but a
								// string with no spaces still yields a one-element array holding
								// the whole item.
								String[] options = fOption.split(" ",0);

								int optionCount = options.length;
								String toolTipText = "";
								
								if(options != null && optionCount > 0){
									if(optionCount == 1)
									{
										if(fOption.compareTo(rb.getString("DiagnosticsPanel.ALL.txt")) == 0)
											toolTipText = MessageFormat.format(rb.getString("PSView.REFINEPARMS_FACTOR_OPTION.tooltip1.txt"),options);
										else
											toolTipText = MessageFormat.format(rb.getString("PSView.REFINEPARMS_FACTOR_OPTION.tooltip2.txt"),options);
									}
									else
										toolTipText = MessageFormat.format(rb.getString("PSView.REFINEPARMS_FACTOR_OPTION.tooltip3.txt"),options);
								}

								label.setToolTipText(toolTipText);

								return label;
							}
						});

						factorCombo.setPreferredSize(new Dimension(150, factorCombo.getPreferredSize().height));
						factorCombo.setSelectedItem(dependentOption.getValue());
						factorCombo.setEnabled(dependentOption.isEnabled());

						factorCombo.addItemListener(new ComboListener(dependentOption, factorCombo.getSelectedItem(), true));
						JLabel transOptLabel = new JLabel();
						Util.configureMnemonicForLabel(transOptLabel, rb.getString("PSView.REFINEPARMS_FACTOR_OPTION.txt"));
						transOptLabel.setLabelFor(factorCombo);
						// The label placed on row 17 is a new JLabel built from the same resource
						// text.
						GridBag.addTo(this, new JLabel(rb.getString("PSView.REFINEPARMS_FACTOR_OPTION.txt")) , 0, 17,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, indent_label_insets);
						GridBag.addTo(this, factorCombo , 1, 17,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, comp_insets);				
					}
				}
			}
		}
		
		// An empty label with weight 1.0 in both directions takes up the extra space at row 18,
		// which keeps all rows packed at the top left.
		GridBag.addTo(this, new JLabel(""), 0, 18, 2, 1, 1.0, 1.0);

		return this;
	}

	/**
	 * Refreshes widgets from the model for one parent option and its dependents, copying values
	 * and enabled flags. Names with no branch here, such as the minimum-observation options, cause
	 * no change, and a null option throws at getName. Only widgets that createPanel built can be
	 * refreshed.
	 */
	public void updateComponentFromOption(ProjectOption option){
		String optionName = option.getName();
		if (optionName.compareTo("DetectOutliersOption") == 0){
			List<ProjectOption> dp_list = option.getDependents();

			for (ProjectOption poption : dp_list){
				optionName = poption != null ? poption.getName() : "";
				if (optionName.compareTo("MaxNumOutlierOption") == 0)	{
					detectOutlierSpinner.getModel().setValue(poption.getValue());
					detectOutlierSpinner.setEnabled(poption.isEnabled());
				} else if (optionName.compareTo("OutlierCutoffOption") == 0){
					significanceLavelSpinner.getModel().setValue(poption.getValue());
					significanceLavelSpinner.setEnabled(poption.isEnabled());
				} else if (optionName.compareTo("MaxPctOutlierOption") == 0){
					maxPctSeriesSpinner.getModel().setValue(poption.getValue());
					maxPctSeriesSpinner.setEnabled(poption.isEnabled());
				}
			}	

		} else if (optionName.compareTo("TransformTypeOption") == 0){
			List<ProjectOption> dp_list = option.getDependents();

			for (ProjectOption poption : dp_list){
				optionName = poption != null ? poption.getName() : "";
				if (optionName.compareTo("TransformBoxcoxOption") == 0){
					boxcoxParamSpinner.getModel().setValue(poption.getValue());
					boxcoxParamSpinner.setEnabled(poption.isEnabled());	
				} else if (optionName.compareTo("TransformTransoptOption") == 0){
					// setSelectedItem fires ItemEvents, so the combo's listeners are switched off
					// around it to keep this model-driven change from being handled as a user edit
					// and written back.
					setComponentListenerEnabled(transOptCombo, false);
					transOptCombo.setSelectedItem(poption.getValue());
					transOptCombo.setEnabled(poption.isEnabled());
					setComponentListenerEnabled(transOptCombo, true);
				}
			}		
		} else if (optionName.compareTo("TESTINPUTOption") == 0 ){
			setComponentListenerEnabled(testInputCombo, false);
			testInputCombo.setSelectedItem(option.getValue());
			testInputCombo.setEnabled(option.isEnabled());
			setComponentListenerEnabled(testInputCombo, true);
		} else if (optionName.compareTo("IntermittencyTestOption") == 0){
			intermittencyTestSpinner.getModel().setValue(option.getValue());
			intermittencyTestSpinner.setEnabled(option.isEnabled());
		} else if (optionName.compareTo("SeasonalityTestOption") == 0){
			seasonalityTestSpinner.getModel().setValue(option.getValue());
			seasonalityTestSpinner.setEnabled(option.isEnabled());
		} else if(optionName.compareTo("Refineparms") == 0){
			// For the refine option only the checkbox state and the dependents' enabled flags are
			// refreshed; the level and factor values are not reloaded.
			refineParamsCheck.setSelected(option.isEnabled());
			List<ProjectOption> dependent_list = option.getDependents();
			
			for (ProjectOption dependentOption : dependent_list) {
				optionName = dependentOption != null ? dependentOption.getName() : "";
				if(optionName.compareTo("RefineparmsSiglevelOption") == 0){
					rpsLevelSpinner.setEnabled(dependentOption.isEnabled());
				}
				else if(optionName.compareTo("RefineparmsFactorOption") == 0){
					factorCombo.setEnabled(dependentOption.isEnabled());
				}
			}
		} 
	}

	/**
	 * Returns false when the model rejects the value with a ForecastSettingException,
	 * ForecastingException or TimeIntervalException. A TimeIntervalException is also printed.
	 */
	public boolean updateOptionFromComponent(ProjectOption projectOption, Object value){
		try {
			// All writes from this panel's widgets go through this one call; callers such as
			// TransformComboListener continue even when it returns false.
			dfsModel.setProjectOptionValue(projectOption, value);
		} catch(ForecastSettingException e){
			return false;
		}catch(ForecastingException e){
			return false;
		}  catch (TimeIntervalException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * When the option has a non-empty constraint cross-reference map, its keys are shown in the
	 * map's iteration order; otherwise the option must hold a StringSettingConstraint and its
	 * values list is used. For example, a null or empty map with constraint values [A, B] gives
	 * the array [A, B].
	 */
	private Object[] getLocalizedOptions(ProjectOption option){
		Map constraintMap = option.getConstraintXref();

		Object[] dropdownOptions = null;
		if(constraintMap == null || constraintMap.isEmpty()){
            StringSettingConstraint constraint = (StringSettingConstraint) option.getConstraint();
			dropdownOptions = constraint.getValues().toArray();
		}
		else{
			dropdownOptions = constraintMap.keySet().toArray();
		}
		
		return dropdownOptions;
	}

	/**
	 * Builds an integer spinner model from the option's IntegerSettingConstraint, using 0 as the
	 * start when the option has no value; the cast throws if the option's constraint or value is
	 * of another type.
	 */
	private SpinnerNumberModel getSpinnerNumberModel(ProjectOption option) {
		IntegerSettingConstraint constraint = (IntegerSettingConstraint) option.getConstraint();
		Object settingValue = option.getValue();
		SpinnerNumberModel model =
			new SpinnerNumberModel(new Integer(settingValue!=null?((Integer)settingValue).intValue():0), 
					new Integer(constraint.getMin()),new Integer(constraint.getMax()), 
					new Integer(constraint.getIncrement()));
		return model;
	}

	/**
	 * Handles user changes to the transform type. It writes the new value, then updates its
	 * dependents: Box-Cox is enabled only for TRANSFROM_BOXCOX, and transopt is enabled for
	 * anything but TRANSFROM_NONE. For example, choosing NONE disables both, choosing BOXCOX
	 * enables both, and any other value enables only transopt.
	 */
	class TransformComboListener extends ComboBoxListener {
		private ProjectOption projectOption = null;

		TransformComboListener(ProjectOption projectOption){
			this.projectOption = projectOption;
		}
		
		TransformComboListener(ProjectOption projectOption, Object oldValue, boolean isEnable){
			this(projectOption);
			// The isEnable flag from ComboBoxListener gates itemStateChanged, and the constructor
			// sets it from the caller.
			setEnable(isEnable);
		}		
		
		/* (non-Javadoc)
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged(ItemEvent e) {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// only SELECTED is handled, so each change is processed once, and nothing happens
			// while the listener is switched off.
			if (e.getStateChange() == ItemEvent.SELECTED && isEnable()) {
				JComboBox comboBox = (JComboBox) e.getSource();
				String newValue = (String) comboBox.getSelectedItem();

				// The window is null while the combo is not yet in a displayed hierarchy, so the
				// wait cursor is applied only when there is a window.
				Window w = SwingUtilities.getWindowAncestor(comboBox);
				if (w != null) {
					w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}

				DiagnosticsPanel.this.updateOptionFromComponent(projectOption, newValue);

				List<ProjectOption> dp_list = projectOption.getDependents();

				for (ProjectOption poption : dp_list){
					String optionName = poption != null ? poption.getName() : "";
					if (optionName.compareTo("TransformBoxcoxOption") == 0){
						// The enabled flags are changed in the model, not on the widgets, and the
						// refresh below then copies them onto the Box-Cox spinner and transopt
						// combo.
						dfsModel.setProjectOptionEnabled(poption, newValue.compareTo(TRANSFROM_BOXCOX)==0);
					} else if (optionName.compareTo("TransformTransoptOption") == 0){
						dfsModel.setProjectOptionEnabled(poption,newValue.compareTo(TRANSFROM_NONE)!=0);
					}
				}		
				// Must come after the enabled flags are set, because it copies the dependents'
				// enabled state and values from the model onto their widgets.
				DiagnosticsPanel.this.updateComponentFromOption(projectOption);

				if (w != null) {
					w.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}
	
	/**
	 * Asks the model to revalidate the transform option, then rebuilds the combo from the option's
	 * current choices, selects its value, and enables it only when both the caller's flag and the
	 * option allow it. Listeners are switched off while setModel and setSelectedItem fire events.
	 * This needs createPanel to have reached the TransformTypeOption branch, because
	 * transformTypeCombo and transformTypeOption are used directly.
	 */
	public void validateUIDependencies(boolean isEnabled){
		dfsModel.validateUIDependencies(transformTypeOption);
		
		setComponentListenerEnabled(transformTypeCombo, false);
		// A new model is built on every call, because the list of choices may differ after the
		// model's validation.
		transformTypeCombo.setModel(new DefaultComboBoxModel(getLocalizedOptions(transformTypeOption)));
		transformTypeCombo.setSelectedItem(transformTypeOption.getValue());
		transformTypeCombo.setEnabled(isEnabled && transformTypeOption.isEnabled());
        setComponentListenerEnabled(transformTypeCombo, true);	
	}
}
