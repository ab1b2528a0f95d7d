/*
 * A Swing panel that edits the iteration settings of a fitted model summary: the minimization
 * method (Gauss or Marquardt), maximum iterations, maximum step halvings, and the convergence and
 * singularity criteria. setSasCodeSummary attaches an HObserver to the model, so the five named
 * property changes reload every field through loadFromModel and setDisplayValues. User edits go
 * the other way: a PCL range-checks each text field, and the radio buttons act directly, before
 * valueChanged writes all five values into the model. While valueChanged runs, _disableUpdate is
 * true, so any reload the model setters trigger is ignored. cleanup detaches the observer and
 * drops the model.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitMinType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFittedDefaultValues;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

public class FittedIterationPanel extends JPanel implements ETSModelAware,
		HelpAware {

	static {
		// Loads the bundle before any instance exists, so the ResourceManager.getString label
		// lookups in initComponents can resolve their keys.
		ResourceManager.loadBundle(FittedResourceKeys.class);
	}

	/** Creates new form FittedIterationPanel */
	public FittedIterationPanel() {
		initComponents();
		// Seeds the fields with defaults while _dataModel is still null, so the value changes this
		// fires stop early in valueChanged.
		setDisplayValues(ETSFittedDefaultValues.DEFAULT_MINIMIZATION_OPTION,
				100, 30, 0.001, 1E-12);
	}

	public String getHelpKey() {
		return "FitOptions.FittedIterationPanel";
	}

	/**
	 * Unregisters only when both observer and model exist; clearing the model afterwards turns
	 * later edits into no-ops in valueChanged.
	 */
	public void cleanup() {
		if ((_observer != null) && (_dataModel != null)) {
			_dataModel.deleteObserver(_observer);
			_observer = null;
		}
		_dataModel = null;
	}

	public ETSModelSummary getSasCodeSummary() {
		return _dataModel;
	}

	/**
	 * The cast means only an ETSFittedModelSummary (or null) is accepted; another subtype throws
	 * ClassCastException. Null unbinds the panel and leaves the fields showing their last values,
	 * since loadFromModel returns early.
	 */
	public void setSasCodeSummary(ETSModelSummary dataModel) {
		if ((_observer != null) && (_dataModel != null)) {
			_dataModel.deleteObserver(_observer);
			_observer = null;
		}
		_dataModel = ((ETSFittedModelSummary) dataModel);
		if (_dataModel != null) {
			_observer = new HObserver();
			_dataModel.addObserver(_observer);
		}
		loadFromModel();
	}

	// //////////////////////////////////////////////////////////////
	//
	// Utility methods to load and set info
	//
	// //////////////////////////////////////////////////////////////

	protected void setDisplayValues(ETSFitMinType method, double maxIterations,
			double maxStepHavings, double convergenceCriteria,
			double singularityCriteria) {
		// Suppresses redisplay while valueChanged is writing to the model, so fields are not
		// overwritten mid-write.
		if (_disableUpdate)
			return;
		// Null or any method other than MARQUARDT selects Gauss.
		if ((method != null) && (method.equals(ETSFitMinType.MARQUARDT)))
			marquardtMethodRadioButton.setSelected(true);
		else
			gaussMethodRadioButton.setSelected(true);
		maxIterationsTextField.setValue(new Double(maxIterations));
		maxNumStepHalvingsTextField.setValue(new Double(maxStepHavings));
		convCriteriaTextField.setValue(convergenceCriteria);
		singCriteriaTextField.setValue(singularityCriteria);
	}

	protected void loadFromModel() {
		if (_disableUpdate || (_dataModel == null))
			return;
		// All five getters run before setDisplayValues is entered, so if one throws the exception
		// is swallowed and no field changes at all.
		try {
			setDisplayValues(_dataModel.getMinimizationMethod(),
					_dataModel.getMaximumIterations(),
					_dataModel.getMaximumSubIterations(),
					_dataModel.getConvergeCriteria(), _dataModel
							.getSingular());
		} catch (FeEntityDetailsNotFoundException e) {
		}
	}

	/**
	 * Only PropertyChangeEvent arguments are forwarded; notifications carrying any other argument
	 * are ignored.
	 */
	protected class HObserver implements Observer {
		public void update(Observable etsSasCodeSummary,
				Object propertyChangeEvent) {
			if (propertyChangeEvent instanceof PropertyChangeEvent)
				handlePropertyChange((PropertyChangeEvent) propertyChangeEvent);
		}
	}

	protected void handlePropertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		// Only these five property names cause a reload; changes to other model properties leave
		// the panel untouched.
		if ((name.equals("Method"))
				|| (name.equals("MaxSubIter"))
				|| (name.equals("MaxIter"))
				|| (name.equals("Singular"))
				|| (name.equals("Converge"))) {
			loadFromModel();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// /////////////////// Regular Java gen'd methods ///////////////////
	//
	// ///////////////////////////////////////////////////////////////////////////

	private void initComponents() {
		java.text.NumberFormat.getInstance();

		this.methodButtonGroup = new javax.swing.ButtonGroup();
		this.jPanel1 = new javax.swing.JPanel();
		this.methodLabel = new javax.swing.JLabel();
		this.gaussMethodRadioButton = new javax.swing.JRadioButton();
		this.marquardtMethodRadioButton = new javax.swing.JRadioButton();
		this.maxIterationsLabel = new javax.swing.JLabel();
		this.maxStepLabel = new javax.swing.JLabel();
		// Integer formats parse typed text as a whole number, so the committed value may be a Long
		// rather than a Double; the rest of the code reads it only as a Number.
		this.maxIterationsTextField = new javax.swing.JFormattedTextField(java.text.NumberFormat.getIntegerInstance());
		this.maxNumStepHalvingsTextField = new javax.swing.JFormattedTextField(java.text.NumberFormat.getIntegerInstance());
		this.minTuningPanel = new javax.swing.JPanel();
		this.convCriteriaLabel = new javax.swing.JLabel();
		this.singularCriteriaLabel = new javax.swing.JLabel();
        // Allows up to fourteen fraction digits, so a value like 0.001 shows as "0.001" instead of
        // being rounded to a few places.
        DecimalFormat df = new DecimalFormat("0.##############");
		this.convCriteriaTextField = new javax.swing.JFormattedTextField(df);
		// Created without a format; its scientific formatter factory is installed further down.
		this.singCriteriaTextField = new javax.swing.JFormattedTextField();

		setLayout(new java.awt.GridBagLayout());

		this.jPanel1.setLayout(new java.awt.GridBagLayout());

		this.methodLabel.setText(ResourceManager
				.getString("FittedIterationPanel.iterationMethod.control.label.txt"));
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 10, 5);
		this.jPanel1.add(this.methodLabel, gridBagConstraints1);

		this.methodButtonGroup.add(this.gaussMethodRadioButton);
		// The button group keeps the two radio buttons exclusive; Gauss is the initial choice.
		this.gaussMethodRadioButton.setSelected(true);
		this.gaussMethodRadioButton.setText(ResourceManager
				.getString("FittedIterationPanel.iterationMethod.gauss.checkbox.label.txt"));
		// An action listener fires on a user click but not on setSelected, so redisplay from the
		// model does not write back through this path.
		this.gaussMethodRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						valueChanged();
					}
				});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 10, 5);

		this.jPanel1.add(this.gaussMethodRadioButton, gridBagConstraints1);

		this.methodButtonGroup.add(this.marquardtMethodRadioButton);
		this.marquardtMethodRadioButton
				.setText(ResourceManager
						.getString("FittedIterationPanel.iterationMethod.marquardt.checkbox.label.txt"));
		this.marquardtMethodRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						valueChanged();
					}
				});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 10, 5);
		this.jPanel1.add(this.marquardtMethodRadioButton,
				gridBagConstraints1);

		this.maxIterationsLabel
				.setText(ResourceManager
						.getString("FittedIterationPanel.maximumIterations.control.label.txt"));
		// Labels sit in column 0 spanning three columns, with their text fields in column 3 on the
		// same rows 1 and 2.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
		this.jPanel1.add(this.maxIterationsLabel, gridBagConstraints1);

		this.maxStepLabel
				.setText(ResourceManager
						.getString("FittedIterationPanel.maxStepHalves.control.label.txt"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
		this.jPanel1.add(this.maxStepLabel, gridBagConstraints1);

		this.maxIterationsTextField.setValue(new Double(100));
		this.maxIterationsTextField
				.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		// Accepts 0 to 32000 inclusive; typing 50000 restores the previous value and leaves the
		// model unchanged.
		this.maxIterationsTextField
				.addPropertyChangeListener(new PCL(100, 0, 32000, "maxStep"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 5);
		this.jPanel1.add(this.maxIterationsTextField, gridBagConstraints1);

		this.maxNumStepHalvingsTextField.setValue(new Double(30));
		this.maxNumStepHalvingsTextField
				.addPropertyChangeListener(new PCL(30, 0, 32000, "maxSubStep"));
		this.maxNumStepHalvingsTextField
				.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 5);
		this.jPanel1.add(this.maxNumStepHalvingsTextField, gridBagConstraints1);

		this.minTuningPanel.setLayout(new java.awt.GridBagLayout());
		this.minTuningPanel
				.setBorder(new javax.swing.border.TitledBorder(
						ResourceManager
								.getString("FittedIterationPanel.minTuning.header.title")));

		this.convCriteriaLabel
				.setText(ResourceManager
						.getString("FittedIterationPanel.convergenceCriteria.control.label.txt"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		this.minTuningPanel.add(this.convCriteriaLabel, gridBagConstraints1);

		this.singularCriteriaLabel
				.setText(ResourceManager
						.getString("FittedIterationPanel.singularityCriteria.control.label.txt"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
		this.minTuningPanel.add(this.singularCriteriaLabel, gridBagConstraints1);

		this.convCriteriaTextField.setColumns(15);

		this.convCriteriaTextField.setValue(new Double(0.001));
		this.convCriteriaTextField
				.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		// Convergence must lie in 0 to 1.0; a typed 2.5 is rejected and the prior value restored.
		this.convCriteriaTextField
				.addPropertyChangeListener(new PCL(.001, 0, 1.0, "conv"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 0.1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		this.minTuningPanel.add(this.convCriteriaTextField, gridBagConstraints1);

		this.singCriteriaTextField.setColumns(10);
		// Scientific notation keeps tiny values readable: the default 1E-12 displays as "1.0E-12".
		this.singCriteriaTextField.setFormatterFactory(getSingularFormat());

		this.singCriteriaTextField.setValue(new Double(0.000000000001));
		this.singCriteriaTextField
				.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);

		this.singCriteriaTextField
				.addPropertyChangeListener(new PCL(.000000000001, 0, 1.0,
						"sing"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 0.1;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
		this.minTuningPanel.add(this.singCriteriaTextField, gridBagConstraints1);

		// The tuning group goes on row 3 of the inner panel, spanning all four columns beneath the
		// iteration fields.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weighty = 0.1;
		gridBagConstraints1.insets = new java.awt.Insets(15, 5, 5, 5);
		this.jPanel1.add(this.minTuningPanel, gridBagConstraints1);

		// Non-zero weights with a NORTHWEST anchor keep the inner panel pinned to the top-left as
		// the outer panel grows.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 0.1;
		gridBagConstraints1.weighty = 0.1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		add(this.jPanel1, gridBagConstraints1);

	}


	/**
	 * Builds a factory whose default and display formatters use "0.0E0", while the edit formatter
	 * uses the same pattern with the decimal separator always shown. Both formatters commit Double
	 * values, so getNum always sees a Number from this field.
	 */
	private javax.swing.JFormattedTextField.AbstractFormatterFactory getSingularFormat() {
	      java.text.DecimalFormat df = new java.text.DecimalFormat("0.0E0");
	        df.setDecimalSeparatorAlwaysShown(true);
		   DecimalFormat dsf = new java.text.DecimalFormat("0.0E0");

           javax.swing.JFormattedTextField.AbstractFormatter displayFormatter = new javax.swing.text.NumberFormatter(dsf);
		   ((javax.swing.text.NumberFormatter) displayFormatter).setValueClass(Double.class);
		   javax.swing.JFormattedTextField.AbstractFormatter editFormatter = new javax.swing.text.NumberFormatter(df);
		   ((javax.swing.text.NumberFormatter) editFormatter).setValueClass(Double.class);
           return new javax.swing.text.DefaultFormatterFactory(displayFormatter, displayFormatter, editFormatter);

}

	/**
	 * Copies all five values into the model on every change, in the order convergence,
	 * singularity, iterations, sub-iterations, method, not just the field that changed. A field
	 * whose value is not a Number is skipped and leaves that model value alone.
	 */
	private void valueChanged() {
		if (_dataModel == null)
			return;
		_disableUpdate = true;
		Number num = null;
		num = getNum(convCriteriaTextField);
		if (num != null)
			_dataModel.setConvergeCriteria(num.doubleValue());
		num = getNum(singCriteriaTextField);
		if (num != null)
			_dataModel.setSingular(num.doubleValue());
		num = getNum(maxIterationsTextField);
		if (num != null)
			_dataModel.setMaximumIterations(num.doubleValue());
		num = getNum(maxNumStepHalvingsTextField);
		if (num != null)
			_dataModel.setMaximumSubIterations(num.doubleValue());
		// The method is derived from the Gauss button alone; anything else means Marquardt.
		ETSFitMinType value = gaussMethodRadioButton.isSelected() ? ETSFitMinType.GAUSS
				: ETSFitMinType.MARQUARDT;
		_dataModel.setMinimizationMethod(value);
		_disableUpdate = false;
	}

	/**
	 * Returns null for a null field or for a value that is not a Number, where the failed cast is
	 * caught.
	 */
	protected Number getNum(JFormattedTextField field) {
		if (field == null)
			return null;
		try {
			return (Number) field.getValue();
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Per-field listener that range-checks a committed value before handing off to valueChanged,
	 * using the default as a fallback.
	 */
	protected class PCL implements PropertyChangeListener {
		protected PCL(double defaultV, double minV, double maxV, String myName) {
			_default = defaultV;
			_min = minV;
			_max = maxV;
			_myName = myName;
		}

		double _default;
		double _min;
		double _max;
		String _myName = null;

		public void propertyChange(PropertyChangeEvent evt) {
			JFormattedTextField field = null;
			try {
				field = (JFormattedTextField) evt.getSource();
				// Formatted fields also fire other property changes, such as edit-validity
				// updates; only "value" changes are checked here.
				if (!(evt.getPropertyName().equals("value")))
					return; // only do value changes;
				Number newValue = (Number) evt.getNewValue();
				double value = newValue.doubleValue();
				// Bounds are inclusive, so exactly 0 or exactly the maximum passes. Restoring a
				// value fires another "value" event that runs through this same check.
				if ((value > _max) || (value < _min)) {
					if (evt.getOldValue() != null)
						field.setValue(evt.getOldValue());
					else
						field.setValue(_default);
					return;
				}
				valueChanged();
			} catch (Exception e) {
				if (field != null)
					field.setValue(_default);
				return;
			}

		}

	}

	private javax.swing.ButtonGroup methodButtonGroup;
	private javax.swing.JLabel convCriteriaLabel;
	private javax.swing.JFormattedTextField convCriteriaTextField;
	private javax.swing.JRadioButton gaussMethodRadioButton;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JRadioButton marquardtMethodRadioButton;
	private javax.swing.JLabel maxIterationsLabel;
	private javax.swing.JFormattedTextField maxIterationsTextField;
	private javax.swing.JFormattedTextField maxNumStepHalvingsTextField;
	private javax.swing.JLabel maxStepLabel;
	private javax.swing.JLabel methodLabel;
	private javax.swing.JPanel minTuningPanel;
	private javax.swing.JFormattedTextField singCriteriaTextField;
	private javax.swing.JLabel singularCriteriaLabel;

	// ETSModelSummary
	ETSFittedModelSummary _dataModel;
	// observer
	HObserver _observer = null;
	/**
	 * True only while valueChanged runs; checked by setDisplayValues and loadFromModel.
	 */
	boolean _disableUpdate = false;
}
