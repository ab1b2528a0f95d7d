/*
 * Builds a read-only dialog view that lists, for each fitted model of a forecastable unit, the
 * input variables that model uses. The constructor pulls the holders and names from the unit
 * holder. Then initComponents calls createInputsPanel, which runs populateModelNames to fill
 * modelNames and diagsMap before any row is built. Each row resolves the model's specification,
 * collects its predictor symbols (merged across inner models for a combined specification) and
 * joins them with commas, with the baseline model's label in bold. The OK button and the
 * default-button action both notify the window's first listener and then dispose the enclosing
 * dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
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
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class InputUsedDilaog extends SwingDialogApplication implements
        View {

    private ForecastableUnitHolder unitHolder;
    private ForecastingProjectHolder projectHolder;
    private FittedModelHolder baselineFittedModelHolder;
    private FittedModelListHolder fittedModelListHolder;
    private ModelSelectionListHolder modelSelectionListHolder;

    /**
     * Input variables of the project's data specification, filled in the constructor and used to
     * match predictor symbols to project variables ignoring case.
     */
    private List<InputVariable> projectIndepVariables;

    /**
     * Shared by all instances; the title, button text, headings, model class labels and the
     * generated-model name format all come from this bundle.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");

    private JButton ok_Button;
    private JPanel mainPanel;
    /**
     * Starts empty, so the row loop in createInputsPanel runs zero times if populateModelNames
     * leaves it unchanged, as it does when the unit holder or the fitted model list holder is
     * null.
     */
    private String[] modelNames = new String[0];
    /**
     * Compared ignoring case with each listed model name to decide which row label is drawn in
     * bold.
     */
    private String baselineModelName = "";
    /**
     * Only model names that contain this text, ignoring case, are candidates for a generated
     * display name in populateModelNames.
     */
    private String baseName = "";

    /**
     * Maps a raw model name to its display name, with entries only for automatically generated
     * models whose name contains baseName; built by populateModelNames and read by
     * getFriendlyModelName.
     */
    private HashMap diagsMap;

    public InputUsedDilaog(
    ForecastableUnitHolder uHolder,
    ForecastingProjectHolder pHolder) {
        super(2);
        this.unitHolder = uHolder;
        this.projectHolder = pHolder;
        // All lookups share one try block, so a ForecastingException leaves every field after the
        // failing call at its default value while the dialog is still built.
        try {
            this.baselineFittedModelHolder = this.unitHolder
                    .getBaselineFittedModel();
            this.fittedModelListHolder = this.unitHolder
                    .getFittedModelListHolder();
            this.modelSelectionListHolder = this.unitHolder
                    .getModelSelectionListHolder();

            baselineModelName = baselineFittedModelHolder.getToStringName();
            baseName = this.unitHolder.getBaseName();

            // Loaded before initComponents, because building the rows maps predictor symbols
            // against this list.
            projectIndepVariables = getIndependentVariablesinProject();

        } catch (ForecastingException e) {
            e.printStackTrace();
        }

        String title = rb.getString("InputUsedDilaog.title.txt");
        setTitle(title);

        // initComponents creates the OK button, so it must run before registerListeners attaches a
        // listener to that button.
        initComponents();
        registerListeners();

    }

    /**
     * Copies the data specification's input variables into a new list, keeping their order; if the
     * lookup throws or returns null, the list is empty.
     */
    public List<InputVariable> getIndependentVariablesinProject() {

        List<InputVariable> list = new ArrayList<InputVariable>(0);
        InputVariable[] variables = null;

        try {
            variables = this.projectHolder.getDataSpecificationHolder()
                    .getInputVariables();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }

        if (variables != null) {
            for (int index = 0; index < variables.length; index++) {
                list.add(variables[index]);

            }
        }
        return list;
    }

    /**
     * Places the inputs panel at grid cell (0,0), filling its cell, and the OK button at (1,1),
     * anchored east with 12 pixels above it, inside a 9-pixel empty border.
     */
    private void initComponents() {
        this.ok_Button = new javax.swing.JButton(rb
                .getString("InputUsedDilaog.okBtn.txt"));
        mainPanel = new javax.swing.JPanel();

        JPanel panel = createInputsPanel();

        Dimension size = ScreenSettings.getScreenSize();

        int ht = size.height;
        int wt = size.width;

        GridBag.addTo(mainPanel, panel, 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0));
        GridBag.addTo(mainPanel, this.ok_Button, 1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(12, 0, 0, 0));

        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

    }

    /**
     * Calls populateModelNames first, because the row loop reads modelNames and
     * getFriendlyModelName reads diagsMap. Row 0 holds the two headings and model i goes on row
     * i+1.
     */
    private JPanel createInputsPanel() {

        JPanel inputPanel = new javax.swing.JPanel();
        populateModelNames();

        GridBag.addTo(
                inputPanel,
                new JLabel(rb.getString("InputUsedDilaog.models.title.txt")),
                0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 1, 0));

        GridBag.addTo(
                inputPanel,
                new JLabel(rb.getString("InputUsedDilaog.inputs.title.txt")),
                1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 12, 3, 0));

        String[] inputs;
        try {
            for (int i = 0; this.modelNames != null && i < this.modelNames.length; i++) {
                inputs = getInputsUsedinModel(this.modelNames[i]);
                // Symbols are joined with commas and no spaces, e.g. {"x1","x2","x3"} gives
                // "x1,x2,x3"; a single symbol is used as is and an empty array gives an empty
                // label.
                String inputList = "";
                if (inputs.length == 1) {
                    inputList = inputs[0];
                } else if (inputs.length > 1) {
                    for (int j = 0; j < (inputs.length - 1); j++) {
                        inputList += inputs[j];
                        inputList += ",";
                    }
                    inputList += inputs[inputs.length - 1];
                }

                JLabel modelLabel = new JLabel(
                        getFriendlyModelName(modelNames[i]));

                // The baseline model is shown in bold
                if (baselineModelName.equalsIgnoreCase(modelNames[i])) {
                    Font font = modelLabel.getFont();
                    modelLabel.setFont(font.deriveFont(Font.BOLD));
                }

                GridBag.addTo(inputPanel, modelLabel, 0, i + 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0));
                GridBag.addTo(inputPanel, new JLabel(inputList), 1, i + 1, 1,
                        1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 12, 0, 0));

            }
        } catch (ForecastingException e) {
            // A failure ends the loop, so rows added before it stay in the panel and the remaining
            // models get no row.
            e.printStackTrace();
        }

        return inputPanel;

    }

    /**
     * Returns the generated display name when diagsMap has one for this model, otherwise the raw
     * model name.
     */
    private String getFriendlyModelName(String name) {

        String nametoShow = (String) this.diagsMap.get(name);
        if (nametoShow == null) {
            nametoShow = name;
        }
        return nametoShow;
    }

    /**
     * Chooses which fitted models get a row and builds diagsMap. For an inactive unit the baseline
     * model is dropped from the list; otherwise every name from the list holder is kept.
     */
    private void populateModelNames() {
        if ((unitHolder != null) && (fittedModelListHolder != null)) {
            try {
                if (unitHolder.isInactive()) {
                    ArrayList tmpMods = new ArrayList(Arrays
                            .asList(fittedModelListHolder.getModelNames()));
                    // Remove baseline model from the list
                    boolean flag = true;
                    // The flag ends the loop right after the first case-insensitive match is
                    // removed, so only one entry is removed and next() is never called after the
                    // list changed, which would throw ConcurrentModificationException.
                    for (Iterator iter = tmpMods.iterator(); iter.hasNext()
                            && flag;) {
                        String tmpmodelName = (String) iter.next();
                        if (baselineFittedModelHolder.getToStringName()
                                .equalsIgnoreCase(tmpmodelName)) {
                            tmpMods.remove(tmpmodelName);
                            flag = false;
                        }
                    }

                    this.modelNames = (String[]) tmpMods
                            .toArray(new String[tmpMods.size()]);
                } else {
                    this.modelNames = fittedModelListHolder.getModelNames();
                }
                if (modelNames != null) {
                    diagsMap = new HashMap();
                    // convert model names, if needed
                    int modelnameLen = modelNames.length;
                    for (int i = 0; i < modelnameLen; i++) {
                        String modName = modelNames[i];
                        // Substring test ignoring case: with a baseName of "sales", a model named
                        // "SALES_ARIMA" qualifies.
                        if (modName.toLowerCase().indexOf(
                                baseName.toLowerCase()) > -1) {
                            ModelSpecification modelSpec = null;
                            try {
                                modelSpec = modelSelectionListHolder
                                        .getModelSpecification(modName);
                            } catch (ModelSpecException e) {
                                e.printStackTrace();
                            }

                            // Only automatically generated specifications get a display name; a
                            // failed lookup leaves modelSpec null and the raw name is kept.
                            if ((modelSpec != null)
                                    && modelSpec.isAutomaticalyGenerated()) {

                                String modelClass = "";
                                // The checks run in this order, so a specification that reports
                                // more than one type takes the first matching label; if none
                                // applies, the class label is an empty string.
                                if (modelSpec.isCombined()) {
                                    modelClass = rb
                                            .getString("InputUsedDilaog.combined.name.txt");
                                } else if (modelSpec.isArima()) {
                                    modelClass = rb
                                            .getString("InputUsedDilaog.arima.name.txt");
                                } else if (modelSpec.isUcm()) {
                                    modelClass = rb
                                            .getString("InputUsedDilaog.ucm.name.txt");
                                } else if (modelSpec.isEsm()) {
                                    modelClass = rb
                                            .getString("InputUsedDilaog.esm.name.txt");
                                } else if (modelSpec.isIdm()) {
                                    modelClass = rb
                                            .getString("InputUsedDilaog.idm.name.txt");
                                }

                                // The bundle's format pattern receives the class label as argument
                                // 0 and the raw model name as argument 1.
                                Object[] args = { modelClass, modName };
                                String usrName = MessageFormat
                                        .format(
                                                rb
                                                        .getString("InputUsedDilaog.genModel.Name.fmt.txt"),
                                                args);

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
     * Resolves the model's specification and returns the symbols of its independent-variable
     * predictors. A combined specification yields the merged inputs of its inner models, and any
     * type not tested here yields an empty array. For cloneable specifications the symbols are
     * then mapped onto project variable system names.
     */
    private String[] getInputsUsedinModel(String modelName)
            throws ModelSpecException {
        ModelSpecification modelSpec = this.modelSelectionListHolder
                .getModelSpecification(modelName);
        Predictor[] predictors = null;

        String[] indVarName = new String[0];

        if (modelSpec instanceof CombinedModelSpecification) {
            // combined
            indVarName = getIndependentVarsinCombinedModel(modelSpec,
                    this.modelSelectionListHolder);

        } else if (modelSpec instanceof ARIMAXModelSpecification) {
            predictors = ((ARIMAXModelSpecification) modelSpec)
                    .getIndependentVariablePredictors();

        } else if (modelSpec instanceof SubsetArimaModelSpecification) {
            predictors = ((SubsetArimaModelSpecification) modelSpec)
                    .getIndependentVariablePredictors();

        } else if (modelSpec instanceof UCMModelSpecification) {
            predictors = ((UCMModelSpecification) modelSpec)
                    .getIndependentVariablePredictors();
        } else if (modelSpec instanceof MultipleRegressionSpecification) {
            predictors = ((MultipleRegressionSpecification) modelSpec)
                    .getIndependentVariablePredictors();
        } else {
            predictors = null;
        }
        if (predictors != null) {
            indVarName = new String[predictors.length];

            for (int i = 0; i < predictors.length; i++) {
                indVarName[i] = predictors[i].getSymbol();
            }
        }

        if (modelSpec.isCloneable()) {
            return getFriendlyIndependentVarNames(indVarName);

        }
        return indVarName;

    }

    /**
     * Looks up each inner model by name in the given holder and gathers predictor symbols in
     * first-seen order without duplicates, e.g. inner models with x1,x2 and x2,x3 give x1,x2,x3.
     * The duplicate check is case-sensitive, and inner specifications of other types, including
     * nested combined ones, add nothing.
     */
    private String[] getIndependentVarsinCombinedModel(
    ModelSpecification modelSpec, ModelSelectionListHolder mHolder)
            throws ModelSpecException {
        String[] names = ((CombinedModelSpecification) modelSpec)
                .getModelNames();
        Predictor[] combPredictors;
        ArrayList<String> indepVarsArr = new ArrayList<String>();
        for (int i = 0; i < names.length; i++) {
            combPredictors = null;
            ModelSpecification innerModelSpec = mHolder
                    .getModelSpecification(names[i]);
            if (innerModelSpec instanceof ARIMAXModelSpecification) {
                combPredictors = ((ARIMAXModelSpecification) innerModelSpec)
                        .getIndependentVariablePredictors();

            } else if (innerModelSpec instanceof SubsetArimaModelSpecification) {
                combPredictors = ((SubsetArimaModelSpecification) innerModelSpec)
                        .getIndependentVariablePredictors();

            } else if (innerModelSpec instanceof UCMModelSpecification) {
                combPredictors = ((UCMModelSpecification) innerModelSpec)
                        .getIndependentVariablePredictors();
            } else if (innerModelSpec instanceof MultipleRegressionSpecification) {
                combPredictors = ((MultipleRegressionSpecification) innerModelSpec)
                        .getIndependentVariablePredictors();
            }
            if (combPredictors != null) {
                for (int j = 0; j < combPredictors.length; j++) {
                    String val = combPredictors[j].getSymbol();
                    if (!indepVarsArr.contains(val)) {
                        indepVarsArr.add(val);
                    }
                }
            }

        }
        return indepVarsArr
                .toArray(new String[indepVarsArr.size()]);
    }

    /**
     * Replaces each symbol with the system name of the first project variable that matches it
     * ignoring case, so "X1" becomes "x1" when the project holds x1. A symbol with no match leaves
     * a null entry, and a null input gives an empty array.
     */
    private String[] getFriendlyIndependentVarNames(String[] origIndepVarNames) {
        int len = 0;
        if (origIndepVarNames != null) {
            len = origIndepVarNames.length;
        }
        String[] friendlyVarNames = new String[len];

        for (int i = 0; i < len; i++) {
            String origVar = origIndepVarNames[i];
            for (int j = 0; j < this.projectIndepVariables.size(); j++) {
                String indepVarSystenName = this.projectIndepVariables.get(j)
                        .getSystemName();
                if (indepVarSystenName.equalsIgnoreCase(origVar)) {
                    friendlyVarNames[i] = indepVarSystenName;
                    break;
                }
            }
        }

        return friendlyVarNames;

    }

    /**
     * The anonymous listener sends a button click to onOKAction, the same path
     * doDefaultButtonAction takes.
     */
    private void registerListeners() {
        this.ok_Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InputUsedDilaog.this.onOKAction();
            }
        });

    }

    /**
     * The cast requires the button's window to be a Dialog, and the array access requires at least
     * one window listener on it. Nothing happens if the button is not yet inside a window.
     */
    private void onOKAction() {

        // Notify the dialog's first window listener, then dispose the dialog
        Dialog parent = (Dialog) SwingUtilities
                .getWindowAncestor(this.ok_Button);
        if (parent != null) {
            parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
        }

    }

    /**
     * No extra setup is needed, because the constructor builds all components.
     */
    @Override
    protected void init() {

    }

    /**
     * The default-button action takes the same path as clicking OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        onOKAction();
    }

    /**
     * Returns the panel built by initComponents, which is set once the constructor finishes.
     */
    public Component getViewComponent() {
        return this.mainPanel;
    }

    /**
     * The dialog only displays information, so it reports itself as not editable and setEditable
     * has no effect.
     */
    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }

    public View getView() {
        return this;
    }
}
