/*
 * Shows a read-only dialog that lists a forecastable unit's fitted models and the
 * independent-variable inputs each one uses. The constructor takes the baseline model, the fitted
 * model list, the model selection list and the base name from the unit holder, and then builds the
 * panel. createInputsPanel first calls populateModelNames, which fills modelNames and diagsMap, so
 * the row loop and getFriendlyModelName depend on that order. Each row's inputs come from that
 * model's specification. The OK button or the default button action closes the enclosing dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InputUsedDilaog extends SwingDialogApplication implements View
{

	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private FittedModelHolder baselineFittedModelHolder;

	/**
	 * Taken from the unit in the constructor: the list holder supplies the row names and the
	 * selection holder supplies each name's specification.
	 */
	private FittedModelListHolder fittedModelListHolder;
	private ModelSelectionListHolder modelSelectionListHolder;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
	private JButton ok_Button;
	private JPanel mainPanel;

	/**
	 * Names of the models shown, one grid row each; it starts empty and populateModelNames
	 * replaces it.
	 */
	private String[] modelNames = new String[0];
	/**
	 * ToString name of the baseline fitted model, compared ignoring case to decide which row label
	 * is bold and, for an inactive unit, which name is dropped.
	 */
	private String baselineModelName = "";
	private String baseName = "";
	/**
	 * Maps a model name to a display name, but only for automatically generated models whose name
	 * contains the unit's base name; names with no entry are shown as they are.
	 */
	private HashMap diagsMap;

	public InputUsedDilaog(ForecastableUnitHolder uHolder,ForecastingProjectHolder pHolder)
	{

		super(2);
		this.unitHolder = uHolder;
		this.projectHolder = pHolder;
		// If the holders throw, the exception is only printed and any field not yet assigned keeps
		// its default, so the dialog is still built.
		try {
			baselineFittedModelHolder = unitHolder.getBaselineFittedModel();
			fittedModelListHolder = unitHolder.getFittedModelListHolder();
			modelSelectionListHolder  = unitHolder.getModelSelectionListHolder();
			baselineModelName = baselineFittedModelHolder.getToStringName();
			baseName = unitHolder.getBaseName();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}

		String title = rb.getString("InputUsedDilaog.title.txt");
		setTitle(title);
		// initComponents must run before registerListeners because the listener is attached to the
		// OK button that initComponents creates.
		initComponents();
		registerListeners();
	}

	private void initComponents()
	{
		ok_Button = new JButton(rb.getString("InputUsedDilaog.okBtn.txt"));
		mainPanel = new JPanel();
		JPanel panel = createInputsPanel();
		Dimension size = ScreenSettings.getScreenSize();

		int ht = size.height;
		int wt = size.width;
		// The inputs panel sits in cell (0,0) and stretches both ways; the OK button sits
		// diagonally below-right in cell (1,1), pinned east with a 12-pixel top gap.
		GridBag.addTo(mainPanel, panel,     0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0));
		GridBag.addTo(mainPanel, ok_Button, 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,      new Insets(12, 0, 0, 0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9,
				9,9));
	}

	/**
	 * Builds a two-column grid: a header row, then one row per model
	 * with the model name and the comma-separated inputs it uses.
	 * The baseline model's name is shown in bold.
	 */
	private JPanel createInputsPanel()
	{
		JPanel inputPanel = new JPanel();
		// Must run before the rows are built, since it fills modelNames and diagsMap, which the
		// loop below reads.
		populateModelNames();
		// add for header component.
		GridBag.addTo(inputPanel, new JLabel(rb.getString("InputUsedDilaog.models.title.txt")), 0,0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,1,0));

		GridBag.addTo(inputPanel, new JLabel(rb.getString("InputUsedDilaog.inputs.title.txt")), 1,0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,12,3,0));

		// Model i goes in grid row i+1 because row 0 holds the two headers.
		for(int i = 0;modelNames != null && i < modelNames.length;i++)
		{
			String inputList = "";

			String[] inputs = getInputsUsedinModel(modelNames[i]);
			// Joins the input symbols with commas and no spaces: for {price, promo, temp} the loop
			// appends "price," and "promo," and then adds "temp", giving "price,promo,temp". A
			// model with no inputs gets an empty label.
			if(inputs.length ==1)
			{
				inputList = inputs[0];
			}
			else if(inputs.length > 1)
			{
				for(int j =0;j<inputs.length-1;j++)
				{
					inputList =inputList+ inputs[j]+",";
				}
				inputList =inputList+ inputs[inputs.length-1];
			}
			JLabel modelLabel = new JLabel(getFriendlyModelName(modelNames[i]));
			if(baselineModelName.equalsIgnoreCase(modelNames[i]))
			{
				Font font = modelLabel.getFont();
				modelLabel.setFont(font.deriveFont(Font.BOLD));
			}
			GridBag.addTo(inputPanel, modelLabel, 0,i+1, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
			GridBag.addTo(inputPanel, new JLabel(inputList), 1,i+1, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,12,0,0));
		}

		return inputPanel;
	}

	/**
	 * Returns the generated display name from diagsMap, or the raw model name when the map has no
	 * entry for it.
	 */
	private String getFriendlyModelName(String name)
	{
		String nametoShow = (String)diagsMap.get(name);
		if(nametoShow == null)
			nametoShow = name;
		return nametoShow;
	}
	private void populateModelNames()
	{
		if(unitHolder != null && fittedModelListHolder != null)
		{
			try {
				// For an inactive unit the baseline model is left out of the list. Only the first
				// match, ignoring case, is removed, and the flag ends the loop right after the
				// removal so the iterator is not advanced over the changed list.
				if(unitHolder.isInactive())
				{
					// remove baseline model
					ArrayList tmpMods = new ArrayList(Arrays.asList(fittedModelListHolder.getModelNames()));
					boolean flag = true;
					Iterator iter = tmpMods.iterator();
					while(iter.hasNext()&&flag)
					{
						String tmpmodelName = (String)iter.next();
						if(baselineFittedModelHolder.getToStringName().equalsIgnoreCase(tmpmodelName))
						{
							tmpMods.remove(tmpmodelName);
							flag = false;
						}
					}

					modelNames = (String[])tmpMods.toArray(new String[tmpMods.size()]);
				}
				else
				{
					modelNames = fittedModelListHolder.getModelNames();
				}

				if(modelNames != null)
				{
					diagsMap = new HashMap();
					int  modelnameLen = modelNames.length;
					for(int i = 0; i < modelnameLen; i++) 
					{
						String modName = modelNames[i];
						// Only names that contain the base name, ignoring case, are checked for a
						// generated display name.
						if(modName.toLowerCase().indexOf(baseName.toLowerCase()) > -1 )
						{
							String usrName;
							ModelSpecification modelSpec = null;
							try {
								modelSpec = modelSelectionListHolder.getModelSpecification(modName);
							} catch (ModelSpecException e) {
								e.printStackTrace();
							}
							// A failed specification lookup leaves modelSpec null, so that model
							// keeps its raw name.
							if(modelSpec != null&& modelSpec.isAutomaticalyGenerated())
							{
								String modelClass = "";
								// The first matching type wins, tested in the order ARIMA, UCM,
								// ESM, IDM; a specification of none of these gets an empty class
								// text.
								if(modelSpec.isArima())
								{
									modelClass = rb.getString("InputUsedDilaog.arima.name.txt");
								}
								else if(modelSpec.isUcm())
								{
									modelClass = rb.getString("InputUsedDilaog.ucm.name.txt");
								}
								else if(modelSpec.isEsm())
								{
									modelClass = rb.getString("InputUsedDilaog.esm.name.txt");
								}
								else if(modelSpec.isIdm())
								{
									modelClass = rb.getString("InputUsedDilaog.idm.name.txt");
								}
								// The bundle pattern receives the class text as argument 0 and the
								// model name as argument 1.
								Object[] args = { modelClass, modName };
								usrName = MessageFormat.format(rb.getString("InputUsedDilaog.genModel.Name.fmt.txt"),args);
								diagsMap.put(modName, usrName);
							}
						}
					}
				}
			} catch (ForecastingException ex) {
				ex.printStackTrace();
			}

		}
	}
	/**
	 * Returns the symbols of a model's independent-variable predictors, in predictor order. Only
	 * the four specification types tested below supply predictors. Any other type, or a null
	 * specification from a failed lookup, yields an empty array and never null.
	 */
	private String[] getInputsUsedinModel(String modelName)
	{

		ModelSpecification modelSpec = null;
		try {
			modelSpec = modelSelectionListHolder.getModelSpecification(modelName);
		} catch (ModelSpecException e) {
			e.printStackTrace();
		}
		Predictor[] predictors = null;
		String[] indVarName=new String[0];
		if(modelSpec instanceof ARIMAXModelSpecification){

			predictors= ((ARIMAXModelSpecification) modelSpec).getIndependentVariablePredictors(); 

		}

		else if(modelSpec instanceof SubsetArimaModelSpecification){

			predictors= ((SubsetArimaModelSpecification) modelSpec).getIndependentVariablePredictors();

		}

		else if(modelSpec instanceof UCMModelSpecification){
			predictors= ((UCMModelSpecification)modelSpec).getIndependentVariablePredictors();
		}

		else if(modelSpec instanceof MultipleRegressionSpecification){
			predictors= ((MultipleRegressionSpecification)modelSpec).getIndependentVariablePredictors();
		}
		else predictors=null;

		if( predictors != null ){
			indVarName = new String[predictors.length];
			for(int i=0; i< predictors.length; i++) {
				indVarName[i] = predictors[i].getSymbol(); 
			}
		}
		return indVarName;
	}

	private void registerListeners()
	{
		ok_Button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				onOKAction();
			}
		} );

	}

	private void onOKAction()
	{
		// Closes the dialog that holds the OK button. The first registered window listener is
		// called as if the window were closing, with a null event, and then the window is
		// disposed. Nothing happens when the button has no window ancestor.
		Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ok_Button);
		if(parent != null) {
			parent.getWindowListeners()[0].windowClosing(null);
			parent.dispose();
		}
	}

	protected void init()
	{

	}
	/**
	 * The dialog's default button action does the same as pressing OK.
	 */
	public void doDefaultButtonAction(ActionEvent ae)
	{
		onOKAction();
	}

	public Component getViewComponent()
	{
		return mainPanel;
	}

	/**
	 * The dialog is read-only, so it reports itself as not editable and setEditable has no effect.
	 */
	public boolean isEditable()
	{
		return false;
	}

	public void setEditable(boolean editable)
	{

	}

	public View getView()
	{
		return this;
	}

}
