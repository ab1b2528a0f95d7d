/*
 * Edits the output options of a fitted ETS model summary: the output dataset and which series go
 * into it, the outs dataset, and the estimates dataset with its covariance-matrix flag. Changes
 * flow both ways. Ticking a checkbox or changing a dataset selector calls pushGuiChangeToModel,
 * which calls the matching setter on the current model. The model, as an Observable, notifies
 * HObserver, which reloads every control through loadFromModel when the property name is one of
 * those listed in the constructor. Edits have no effect until setSasCodeSummary supplies a model,
 * because each path returns early while none is set. cleanup detaches the observer and drops the
 * model.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FittedResultsPanel extends javax.swing.JPanel implements ETSModelAware, com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware {

    /** Creates new form FittedResultsPanel */
    public FittedResultsPanel() {
        super();

        initComponents();

        // The field initializers have already run by this point, so _actionListener, _ucl and
        // _modelEvents exist. One shared listener serves all seven checkboxes and tells them apart
        // by the event source.
        actualCheckBox.addActionListener(_actionListener);
        errorCheckBox.addActionListener(_actionListener);
        outallCheckBox.addActionListener(_actionListener);
        residualsCheckBox.addActionListener(_actionListener);
        predictedCheckBox.addActionListener(_actionListener);
        lagsStartCheckBox.addActionListener(_actionListener);

        outcovCheckBox.addActionListener(_actionListener);

        // The dataset selectors report edits as property change events. A change of any property
        // name pushes that selector's current library and dataset name.
        outestDatasetSelectPanel.addPropertyChangeListener(_ucl);
        outputDatasetSelectPanel.addPropertyChangeListener(_ucl);
        outsDatasetSelectPanel.addPropertyChangeListener(_ucl);

        // Property names from the model that trigger a full reload; handlePropertyChangeEvent
        // ignores any other name. Names with no control here, such as OutSUsed and OutV, still
        // refresh the whole panel.
        _modelEvents.add("OutLags");
        _modelEvents.add("OutActual");
        _modelEvents.add("OutPred");
        _modelEvents.add("OutResid");
        _modelEvents.add("OutErrors");
        _modelEvents.add("OutAll");
        _modelEvents.add("OutEst");
        _modelEvents.add("OutData");
        _modelEvents.add("OutSUsed");
        _modelEvents.add("OutS");
        _modelEvents.add("OutV");
    }

    @Override
    public void cleanup() {

        // After this _pcl is null, so a later setSasCodeSummary builds a fresh observer.
        if ((_dataModel != null) && (_pcl != null)) {
            _dataModel.deleteObserver(_pcl);
        }
        _pcl = null;
        _dataModel = null;

    }

    @Override
    public String getHelpKey() {
        return "FitOptions.FittedResultsPanel";
    }

    protected class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            pushGuiChangeToModel(evt.getSource());
        }

    }

    @Override
    public ETSModelSummary getSasCodeSummary() {
        return _dataModel;
    }

    @Override
    public void setSasCodeSummary(final ETSModelSummary dataModel) {
        // Only fitted summaries are accepted. Anything else, including null, is ignored, and the
        // current model and observer stay as they are.
        if (!(dataModel instanceof ETSFittedModelSummary)) {
            return;
        }

        // Detach from the previous model first, so that its later changes no longer reload this
        // panel with values from a model it no longer edits.
        if ((_dataModel != null) && (_pcl != null)) {
            _dataModel.deleteObserver(_pcl);
        }

        _dataModel = (ETSFittedModelSummary) dataModel;

        if (_dataModel != null) {
            // Null here only after cleanup; the observer is recreated so that a cleaned-up panel
            // can be reused.
            if (_pcl == null) {
                _pcl = new HObserver();
            }
            _dataModel.addObserver(_pcl);

            // The selectors get the model before loadFromModel sets their names, so they hold the
            // new model when those names are applied.
            if (outestDatasetSelectPanel != null) {
                outestDatasetSelectPanel.setSasCodeSummary(_dataModel);
            }
            if (outputDatasetSelectPanel != null) {
                outputDatasetSelectPanel.setSasCodeSummary(_dataModel);
            }
            if (outsDatasetSelectPanel != null) {
                outsDatasetSelectPanel.setSasCodeSummary(_dataModel);
            }
        }
        loadFromModel();

    }

    Hashtable _checkboxes = new Hashtable();
    ETSFittedModelSummary _dataModel;
    /**
     * Registered with at most one model at a time, because setSasCodeSummary removes it from the
     * old model before adding it to the new one.
     */
    HObserver _pcl = new HObserver();
    MyActionListener _actionListener = new FittedResultsPanel.MyActionListener();
    DSPropertyChangeListener _ucl = new DSPropertyChangeListener();
    private List _modelEvents = new java.util.ArrayList();

    protected void loadFromModel() {
        if (_dataModel == null) {
            return;
        }

        // Every argument is read before setDisplayValues runs. If any getter throws, no control
        // changes, so the panel is never left half updated.
        try {
            setDisplayValues(_dataModel.getOutDataSet(),
                    _dataModel.isOutAll(), _dataModel.isOutResid(), _dataModel.isOutPredict(),
                    _dataModel.isOutActual(), _dataModel.isOutErrors(), _dataModel.isOutLags(),
                    _dataModel.getOutEst(), _dataModel.isOutCovarianceMatrix(), _dataModel.getOutSDataSet());
        } catch (FeEntityDetailsNotFoundException e) {
            //EMPTY
        }

    }

    /**
     * Writes to the controls only. JCheckBox.setSelected fires no ActionEvent, so reloading the
     * checkboxes does not call back into pushGuiChangeToModel.
     */
    protected void setDisplayValues(final String outDataset, final boolean allOptions, final boolean residuals,
            final boolean predicted, final boolean actual, final boolean errors, final boolean lagstart,
            final String outEstDataset, final boolean covout, final String outSDataset) {

        outestDatasetSelectPanel.setLibAndDatasetName(outEstDataset, true);
        outputDatasetSelectPanel.setLibAndDatasetName(outDataset, true);
        outsDatasetSelectPanel.setLibAndDatasetName(outSDataset, true);

        actualCheckBox.setSelected(actual);
        errorCheckBox.setSelected(errors);
        outallCheckBox.setSelected(allOptions);
        residualsCheckBox.setSelected(residuals);
        predictedCheckBox.setSelected(predicted);
        lagsStartCheckBox.setSelected(lagstart);
        outcovCheckBox.setSelected(covout);
    }

    /**
     * Finds the control that fired by comparing the source with each field; Component keeps Object
     * identity equality. It then copies that one control's value to the model. For example,
     * ticking errorCheckBox calls setOutErrors(true). A source that matches no control is ignored.
     * The source is never null, because EventObject rejects a null source.
     */
    private void pushGuiChangeToModel(final Object source) {
        if (_dataModel == null) {
            return;
        }
        if (source.equals(outestDatasetSelectPanel)) {
            _dataModel.setOutEst(outestDatasetSelectPanel.getLibAndDatasetName());

        } else if (source.equals(outputDatasetSelectPanel)) {
            _dataModel.setOutDataSet(outputDatasetSelectPanel.getLibAndDatasetName());

        } else if (source.equals(outsDatasetSelectPanel)) {
            _dataModel.setOutSDataSet(outsDatasetSelectPanel.getLibAndDatasetName());

        } else if (source.equals(actualCheckBox)) {
            _dataModel.setOutActual(actualCheckBox.isSelected());

        } else if (source.equals(errorCheckBox)) {
            _dataModel.setOutErrors(errorCheckBox.isSelected());

        } else if (source.equals(outallCheckBox)) {
            _dataModel.setOutAll(outallCheckBox.isSelected());

        } else if (source.equals(residualsCheckBox)) {
            _dataModel.setOutResid(residualsCheckBox.isSelected());

        } else if (source.equals(predictedCheckBox)) {
            _dataModel.setOutPredict(predictedCheckBox.isSelected());

        } else if (source.equals(lagsStartCheckBox)) {
            _dataModel.setOutLags(lagsStartCheckBox.isSelected());

        } else if (source.equals(outcovCheckBox)) {
            _dataModel.setOutCovarianceMatrix(outcovCheckBox.isSelected());

        }

    }

    /**
     * Forwards model notifications to handlePropertyChangeEvent. A notification whose argument is
     * not a PropertyChangeEvent is dropped.
     */
    protected class HObserver implements Observer {

        @Override
        public void update(final Observable etsSasCodeSummary, final Object propertyChangeEvent) {
            if (propertyChangeEvent instanceof PropertyChangeEvent) {
                handlePropertyChangeEvent((PropertyChangeEvent) propertyChangeEvent);
            }

        }

    }

    protected void handlePropertyChangeEvent(final PropertyChangeEvent pce) {
        if (_modelEvents.contains(pce.getPropertyName())) {
            loadFromModel();
        }
    }

    /**
     * Registered on all three dataset selectors. The event source tells pushGuiChangeToModel which
     * dataset setter to call.
     */
    public class DSPropertyChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(final PropertyChangeEvent pce) {
            pushGuiChangeToModel(pce.getSource());
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox actualCheckBox;
    private javax.swing.JCheckBox errorCheckBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JCheckBox lagsStartCheckBox;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JCheckBox outallCheckBox;
    private javax.swing.JCheckBox outcovCheckBox;
    private com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.DatasetSelectionPanel outestDatasetSelectPanel;
    private javax.swing.JPanel outestPanel;
    private com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.DatasetSelectionPanel outputDatasetSelectPanel;
    private javax.swing.JPanel outputPanel;
    private com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.DatasetSelectionPanel outsDatasetSelectPanel;
    private javax.swing.JPanel outsPanel;
    private javax.swing.JCheckBox predictedCheckBox;
    private javax.swing.JCheckBox residualsCheckBox;

    // End of variables declaration//GEN-END:variables
    private void initComponents() {

//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        outputPanel = new javax.swing.JPanel();
        outallCheckBox = new javax.swing.JCheckBox(com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FittedResultsPanel.output.all.checkbox.label.txt"));
        optionsPanel = new javax.swing.JPanel();
        residualsCheckBox = new javax.swing.JCheckBox(com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FittedResultsPanel.output.residuals.checkbox.label.txt"));
        predictedCheckBox = new javax.swing.JCheckBox(com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FittedResultsPanel.output.predicted.checkbox.label.txt"));
        actualCheckBox = new javax.swing.JCheckBox(com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FittedResultsPanel.output.actual.checkbox.label.txt"));
        errorCheckBox = new javax.swing.JCheckBox(com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FittedResultsPanel.output.errors.checbox.label.txt"));
        lagsStartCheckBox = new javax.swing.JCheckBox(com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FittedResultsPanel.output.lagsStart.checkbox.label.txt"));
        outputDatasetSelectPanel = new com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.DatasetSelectionPanel();
        outsPanel = new javax.swing.JPanel();
        outsDatasetSelectPanel = new com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.DatasetSelectionPanel();
        outestPanel = new javax.swing.JPanel();
        outestDatasetSelectPanel = new com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.DatasetSelectionPanel();
        outcovCheckBox = new javax.swing.JCheckBox(com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FittedResultsPanel.includeCovMatrix.checkbox.label.txt"));

        optionsPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
        optionsPanel.setBorder(BorderFactory.createEmptyBorder());
        optionsPanel.add(residualsCheckBox);
        optionsPanel.add(predictedCheckBox);
        optionsPanel.add(actualCheckBox);
        optionsPanel.add(errorCheckBox);
        optionsPanel.add(lagsStartCheckBox);

        // Three stacked rows: the all-output checkbox, the row of individual series checkboxes,
        // and the output dataset selector.
        JPanel outBox = new JPanel(new GridLayout(3, 1));
        outBox.add(outallCheckBox);
        outBox.add(optionsPanel);
        outBox.add(outputDatasetSelectPanel);

        outputPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
        outputPanel.setBorder(new TitledBorder(ResourceManager.getString("FittedResultsPanel.Output.header.title")));
        outputPanel.add(outBox);

        JPanel outsHolder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        outsHolder.setBorder(new TitledBorder(ResourceManager.getString("FittedResultsPanel.CovMatrixErrors.header.title")));
        outsHolder.add(outsDatasetSelectPanel);

        JPanel outestHolder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        outestHolder.setBorder(new TitledBorder(ResourceManager.getString("FittedResultsPanel.output.parameterEstimates.control.label.txt")));

        // The covariance checkbox sits above the estimates dataset selector, and both go inside
        // the titled estimates holder.
        outestPanel.setLayout(new java.awt.GridLayout(2, 1));
        outestPanel.add(outcovCheckBox);
        outestPanel.add(outestDatasetSelectPanel);
        outestHolder.add(outestPanel);

        // Stacks the output, outs and estimates sections vertically. Fill BOTH in a single column
        // stretches each section to the widest one, and the 5-pixel top inset spaces them apart.
        JPanel box = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbc.weightx = .1;
        gbc.gridy = 0;
        box.add(outputPanel, gbc);
        gbc.gridy = 1;
        box.add(outsHolder, gbc);
        gbc.gridy = 2;
        box.add(outestHolder, gbc);

        // The outer left-aligned FlowLayout keeps the box at its preferred size in the top-left
        // corner instead of stretching it over the panel.
        setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 5));
        add(box);
    }//GEN-END:initComponents

}
