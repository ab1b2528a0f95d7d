/*
 * Edits the kernel settings of a fitted ETS model summary through a combo of three kernel types
 * and two numeric fields, c and e. setSasCodeSummary binds a model, loads its values through
 * loadFromModel and setDisplayValues, then attaches an HObserver so later changes to the four
 * kernel properties reload the display. Going the other way, the combo's action and the fields'
 * Enter and focus-lost events push values back through pushKernelToModel, pushCFieldToModel and
 * pushEFieldToModel. The kernel sub-panel is attached or removed to match the model's
 * applicability flag, and cleanup detaches the observer. The combo order, KERNEL_ENUMS and the
 * switch in pushKernelToModel must all list the kernels in the same order.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitKernelType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFittedDefaultValues;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.text.ParseException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.border.TitledBorder;

public class FittedKernelPanel extends javax.swing.JPanel implements ETSModelAware {

	static {
		// Static initializers run in textual order, so the bundle is loaded before
		// KERNEL_COMBO_VALUES below looks up its strings.
		ResourceManager.loadBundle(FittedResourceKeys.class);
	}
	/**
	 * The combo's initial labels, in the order Parzen, Bartlett, QS; loadLabels later replaces the
	 * combo model with the same three lookups in that same order.
	 */
	private static String[] KERNEL_COMBO_VALUES = {
		ResourceManager.getString(FittedResourceKeys.FKP_KERNEL_PARZEN),
		ResourceManager.getString(FittedResourceKeys.FKP_KERNEL_BARTLETT),
		ResourceManager.getString(FittedResourceKeys.FKP_KERNEL_QS)
	};

	/**
	 * Position i is the kernel shown at combo index i; setDisplayValues searches this array to
	 * turn a type into an index.
	 */
	private static ETSFitKernelType[] KERNEL_ENUMS = {
		ETSFitKernelType.PARZEN,
		ETSFitKernelType.BARTLETT_KERNEL,
		ETSFitKernelType.QUADRATICSPECTRAL_KERNEL
	};


	/**
	 * Null until setSasCodeSummary receives an ETSFittedModelSummary, and again after cleanup;
	 * every push checks it before writing.
	 */
	private ETSFittedModelSummary _dataModel;
	/**
	 * Tracks whether kernelPanel is meant to be attached, so setPanelState only adds or removes it
	 * when the state actually flips.
	 */
	private boolean panelApplicable = false;
	/**
	 * The constraints kernelPanel was first added with, read in the constructor so setPanelState
	 * can re-add it in the same grid position.
	 */
	private GridBagConstraints _gbc;
	/**
	 * True while setDisplayValues selects the combo index for a non-applicable kernel, so the
	 * combo does not write that index back into the model.
	 */
	private boolean _suppressKernelPush = false;

	/**
	 * Creates new form FittedKernelPanel
	 */
	public FittedKernelPanel() {
		// initComponents must run first, because loadLabels and the constraint lookup both use the
		// components it creates.
		initComponents();
		loadLabels();

		// initComponents installs a GridBagLayout, so this branch is the one that fills _gbc.
		if (getLayout() instanceof GridBagLayout) {
			GridBagLayout layout=(GridBagLayout) getLayout();
			_gbc=layout.getConstraints(kernelPanel);
		}

		// Shows the defaults c = 1.0 and e = 0.2 as applicable; no model is bound yet, so the
		// combo's push writes nothing.
		setDisplayValues(true,ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE,1.0,0.2);
	}

	@Override
	public void cleanup(){
		// Stops the bound model from calling back into this panel; with _propertyChange nulled, a
		// later setSasCodeSummary builds a fresh observer.
		if (_dataModel!=null && _propertyChange!=null){
			_dataModel.deleteObserver(_propertyChange);
		}
		_dataModel=null;
		_propertyChange = null;

	}



	@Override
	public ETSModelSummary getSasCodeSummary() {
		return _dataModel;
	}

	@Override
	public void setSasCodeSummary(ETSModelSummary dataModel) {
		// A null argument or any other summary type fails instanceof, so the current binding stays
		// as it is.
		if (!(dataModel instanceof ETSFittedModelSummary)) {
			return;
		}

		// Detaches from the previous model first, so its changes stop reloading this panel.
		if (_dataModel != null) {
			_dataModel.deleteObserver(_propertyChange);
		}
		_dataModel = (ETSFittedModelSummary) dataModel;
		// Setting the combo index can write the kernel type back into the model. Loading before the
		// observer is attached keeps that write from calling back into this panel.
		loadFromModel();

		if (_dataModel != null) {
			// Recreates the observer when cleanup has nulled it.
			if (_propertyChange == null) {
				_propertyChange = new HObserver();
			}
			_dataModel.addObserver(_propertyChange);
		}
	}


	/**
	 * Starts from defaults and treats the kernel as not applicable when no model is bound; type, c
	 * and e are read only when the model reports the kernel applicable.
	 */
	protected void loadFromModel(){
		boolean isApplicable = false;
		ETSFitKernelType kernelValue=ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE;
		double kC=1;
		double kE=.2;
		if (_dataModel != null) {
			// A FeEntityDetailsNotFoundException part-way keeps whatever was read before it: if
			// getKernalC throws after applicability came back true, the panel shows as applicable
			// with the model's type, default c 1 and default e 0.2.
			try {
				isApplicable=_dataModel.isKernelApplicable();
				if (isApplicable) {
					kernelValue=_dataModel.getKernalType();
					kC=_dataModel.getKernalC();
					kE=_dataModel.getKernalE();
				}
			}catch (FeEntityDetailsNotFoundException e) {

			}
		}
		setDisplayValues(isApplicable,kernelValue,kC,kE);
	}


	/**
	 * A type missing from KERNEL_ENUMS leaves comboIndex at 0, so it displays as the first kernel.
	 */
	protected void setDisplayValues(boolean applicable,ETSFitKernelType kernelIndex,double kC,double kE){
		if (kernelIndex==null) kernelIndex=ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE;
		int comboIndex=0;

		for (int i = 0; i < KERNEL_ENUMS.length; i++) {
			if (KERNEL_ENUMS[i].equals(kernelIndex)){
				comboIndex=i;
				break;
			}
		}

		// Fires the combo's action listener, so the selected type is pushed to the bound model
		// while the kernel is applicable.
		_suppressKernelPush = !applicable;
		try {
			kernelTypeCombo.setSelectedIndex(comboIndex);
		} finally {
			_suppressKernelPush = false;
		}
		// setValue only updates the display; values reach the model through the field listeners,
		// not from here.
		cTextfield.setValue(new Double(kC));
		eTextfield.setValue(new Double(kE));

		// Runs after the values are set, so a newly attached panel already shows them.
		setPanelState(applicable);
	}

	private void setPanelState(boolean applicable){
		// Returns early when the state has not changed, which avoids removing, adding and
		// revalidating again on every reload.
		if (applicable==panelApplicable) return;

		panelApplicable=applicable;
		if (applicable) {
			this.add(kernelPanel,_gbc);
		}else {
			this.remove(kernelPanel);
		}

		// Validating the parent makes the layout reflect the added or removed sub-panel; before
		// the panel sits in a hierarchy there is nothing to validate.
		Container parent = this.getParent();
		if (parent!=null){
			parent.validate();
		}
	}


	/**
	 * Re-sets the title, labels and combo texts through the FittedResourceKeys constants; the c
	 * and e labels keep the text initComponents gave them.
	 */
	protected void loadLabels() {
		if (kernelPanel.getBorder() instanceof TitledBorder) {
			TitledBorder ktb = (TitledBorder) kernelPanel.getBorder();
			ktb.setTitle(ResourceManager.getString(FittedResourceKeys.FKP_KERNEL_TITLE));
		}

		kernelTypeLabel.setText(ResourceManager
				.getString(FittedResourceKeys.FKP_KERNEL_LABEL));
		bandwidthParameterLabel.setText(ResourceManager
				.getString(FittedResourceKeys.FKP_BANDWIDTH_PARAMETER_LABEL));

		String[] comboChoices = new String[]{
			ResourceManager.getString(FittedResourceKeys.FKP_KERNEL_PARZEN),
			ResourceManager.getString(FittedResourceKeys.FKP_KERNEL_BARTLETT),
			ResourceManager.getString(FittedResourceKeys.FKP_KERNEL_QS)
		};
		kernelTypeCombo.setModel(new DefaultComboBoxModel<String>(comboChoices));
	}


	protected void pushKernelToModel(){
		ETSFitKernelType valueToPush=ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE;
		// A selected index of -1, meaning no selection, falls to the default branch and pushes the
		// default type.
		switch (kernelTypeCombo.getSelectedIndex()) {
			case 0:
				valueToPush=ETSFitKernelType.PARZEN;
				break;
			case 1:
				valueToPush=ETSFitKernelType.BARTLETT_KERNEL;
				break;
			case 2:
				valueToPush=ETSFitKernelType.QUADRATICSPECTRAL_KERNEL;
				break;
			default: valueToPush=ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE;

		}

		// With no model bound, the selection stays only in the combo.
		if (_dataModel != null){
			_dataModel.setKernelType(valueToPush);
		}

	}

	protected void pushCFieldToModel(){
		// Reads the raw text first. Text that does not parse as a double falls back to the
		// field's formatter; if that also fails, nothing is pushed.
		String c=cTextfield.getText();
		if (c!=null){
			Double foo=parseField(c, cTextfield);
			if (foo!=null && _dataModel != null){
				_dataModel.setKernalC(foo);
			}
		}

	}

	protected void pushEFieldToModel(){
		String e=eTextfield.getText();
		// Follows the same parse path as the c field: for example, "0.5" parses directly, and
		// unparsable text falls back to the formatter.
		if (e!=null){
			Double foo=parseField(e, eTextfield);
			if (foo!=null && _dataModel != null){
				_dataModel.setKernalE(foo);
			}
		}

	}
	/**
	 * Tries Double.valueOf first; for text such as "abc" it then asks the field's formatter to
	 * commit, returning null when the commit throws ParseException or the committed value is not a
	 * Number.
	 */
	private static Double parseField(String text, javax.swing.JFormattedTextField field){
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException ex) {
			try {
				field.commitEdit();
			} catch (ParseException pe) {
				return null;
			}
			Object v=field.getValue();
			return (v instanceof Number) ? Double.valueOf(((Number) v).doubleValue()) : null;
		}
	}

	/**
	 * Converts Observable notifications into handlePropertyChange calls; any argument that is not
	 * a PropertyChangeEvent is ignored.
	 */
	protected class HObserver implements Observer {
		@Override
		public void update(final Observable etsSasCodeSummary,
				Object propertyChangeEvent) {
			if (propertyChangeEvent instanceof PropertyChangeEvent) {
				handlePropertyChange((PropertyChangeEvent) propertyChangeEvent);
			}

		}

	}

	protected void handlePropertyChange(PropertyChangeEvent pce) {
		String p = pce.getPropertyName();

		// These names must match the model's property strings exactly as spelled; a match reloads
		// the whole display, and any other property leaves it alone.
		if (p.equals("KernalType")||
				p.equals("KernApplicable")||
				p.equals("KernE")||
				p.equals("KernC")
				) {
			loadFromModel();
		}

	}

	/**
	 * One observer is created with the panel and reused across rebinds until cleanup nulls it.
	 */
	HObserver _propertyChange = new HObserver();
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents()
	{

		kernelPanel = new javax.swing.JPanel();
		kernelTypeCombo = new javax.swing.JComboBox<String>();
		kernelTypeLabel = new javax.swing.JLabel();
		cLabel = new javax.swing.JLabel();
		eLabel = new javax.swing.JLabel();
		kernelEquationLabel = new javax.swing.JLabel();
		bandwidthParameterLabel = new javax.swing.JLabel();
		cTextfield = new javax.swing.JFormattedTextField();
		cTextfield.setMaximumSize(new Dimension(15, 7));
		eTextfield = new javax.swing.JFormattedTextField();
		eTextfield.setMaximumSize(new Dimension(15, 7));

		setLayout(new java.awt.GridBagLayout());

		kernelPanel.setLayout(new java.awt.GridBagLayout());

		// The literal key equals FittedResourceKeys.FKP_KERNEL_TITLE, and loadLabels sets the same
		// title again through that constant.
		kernelPanel.setBorder(new javax.swing.border.TitledBorder(com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FittedKernelPanel.KernalChoice.header.title")));
		kernelTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(KERNEL_COMBO_VALUES));
		kernelTypeCombo.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				kernelTypeComboActionPerformed(evt);
			}
		});
		// Places the combo in row 0, to the right of its label in column 0, spanning five columns.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		kernelPanel.add(kernelTypeCombo, gridBagConstraints);

		kernelTypeLabel.setLabelFor(kernelTypeCombo);
		kernelTypeLabel.setText(ResourceManager.getString("FittedKernelPanel.KernalChoice.control.label.txt"));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
		kernelPanel.add(kernelTypeLabel, gridBagConstraints);

		cLabel.setLabelFor(cTextfield);
		cLabel.setText(ResourceManager.getString("FittedKernelPanel.KernalC.control.label.txt"));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		kernelPanel.add(cLabel, gridBagConstraints);

		eLabel.setLabelFor(eTextfield);
		eLabel.setText(ResourceManager.getString("FittedKernelPanel.KernalE.control.label.txt"));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		kernelPanel.add(eLabel, gridBagConstraints);

		// A fixed, untranslated label showing a formula in terms of the c and e fields.
		kernelEquationLabel.setText("l(n) = c*(n**e)");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		kernelPanel.add(kernelEquationLabel, gridBagConstraints);

		bandwidthParameterLabel.setText(ResourceManager.getString("FittedKernelPanel.BandwidthParameters.control.label.txt"));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// The label spans the rest of its row.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(15, 10, 5, 5);
		kernelPanel.add(bandwidthParameterLabel, gridBagConstraints);

		cTextfield.setColumns(5);
		cTextfield.setText("0");
		// The c value is pushed both on Enter and on focus loss; the focus path passes a null
		// event, which the handler never reads.
		cTextfield.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cTextfieldActionPerformed(evt);
			}
		});
		cTextfield.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent e)
			{
				cTextfieldActionPerformed(null);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		kernelPanel.add(cTextfield, gridBagConstraints);

		eTextfield.setColumns(5);
		eTextfield.setText("0");
		eTextfield.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				eTextfieldActionPerformed(evt);
			}
		});
		eTextfield.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent e)
			{
				eTextfieldActionPerformed(null);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 2;
		kernelPanel.add(eTextfield, gridBagConstraints);

		// These are the constraints the constructor reads back into _gbc; the sub-panel takes the
		// remaining width and height.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		this.add(kernelPanel, gridBagConstraints);

	}

	private void kernelTypeComboActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Skips the push while setDisplayValues is showing a non-applicable kernel.
		if (_suppressKernelPush) return;
		pushKernelToModel();
	}

	private void cTextfieldActionPerformed(java.awt.event.ActionEvent evt)
	{
		pushCFieldToModel();
	}

	private void eTextfieldActionPerformed(java.awt.event.ActionEvent evt)
	{
		pushEFieldToModel();
	}

	private javax.swing.JLabel bandwidthParameterLabel;
	private javax.swing.JLabel cLabel;
	private javax.swing.JFormattedTextField cTextfield;
	private javax.swing.JLabel eLabel;
	private javax.swing.JFormattedTextField eTextfield;
	private javax.swing.JLabel kernelEquationLabel;
	private javax.swing.JPanel kernelPanel;
	private javax.swing.JComboBox<String> kernelTypeCombo;
	private javax.swing.JLabel kernelTypeLabel;
}
