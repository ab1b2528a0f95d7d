/*
 * Lets the user choose the fitted ETS model's divisor setting. A combo picks between the
 * non-missing observation count and the sum of weights, and a checkbox subtracts degrees of
 * freedom. Together the two controls encode one of four ETSFitVarDefType values. pushToModel maps
 * the pair to a value and writes it on every combo or checkbox action, and loadFromModel maps the
 * model's value back to the pair. The combo labels serve as the keys of both mappings, so the
 * static label strings must equal the combo entries.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitVarDefType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFittedDefaultValues;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.border.TitledBorder;

public class FittedVarDefPanel extends javax.swing.JPanel implements ETSModelAware {

  static {
    // Registers the FittedResourceKeys bundle when the class loads, before any constructor looks
    // up labels.
    com.ralnoro.analytics.cmp.resources.ResourceManager.loadBundle(FittedResourceKeys.class);
  }

  /** Creates new form FittedVarDefPanel */
  public FittedVarDefPanel() {
    super();
      // The first instance resolves the two labels, and every later instance shares them. They
      // come from the same keys as the combo entries in initComponents, so the String.equals tests
      // in both mapping methods match the combo items.
      if (SUM_OF_WEIGHTS==null)
      {
        SUM_OF_WEIGHTS = ResourceManager.getString("FittedVarDefPanel.VarDefChoices.SumOfWeights.control.label.txt");
        NONMISSING_OBSERVATIONS = ResourceManager.getString("FittedVarDefPanel.VarDefChoices.NumNonMissingObs.control.label.txt");
      }
      initComponents();
  }

  public void cleanup() {
    _propertyChange = null;
    _dataModel = null;
  }

  public ETSModelSummary getSasCodeSummary() {
    return _dataModel;
  }

  public void setSasCodeSummary(final ETSModelSummary dataModel) {
		// A null summary changes nothing, not even the display. A non-fitted summary keeps the
		// current model but still reloads the controls from it.
		if (dataModel == null) return;
		
    if (dataModel instanceof ETSFittedModelSummary) {
      _dataModel = (ETSFittedModelSummary)dataModel;
    }

    loadFromModel();
  }

  protected void loadFromModel() {
    try {
      // With no model the controls show DEFAULT_VARDEF. If getVarDef throws, the controls keep
      // their current state.
      ETSFitVarDefType vardef = ETSFittedDefaultValues.DEFAULT_VARDEF;
      if (_dataModel != null) {
        vardef = _dataModel.getVarDef();
      }
      setDisplayValues(vardef);
    } catch (FeEntityDetailsNotFoundException e) {
      // EMPTY
    }
  }

  protected void setDisplayValues(ETSFitVarDefType value) {
    // Maps each of the four values to a label and a checkbox state; for example,
    // SUM_OF_WEIGHT_MINUS_DF shows the sum-of-weights label with the checkbox ticked. Any other
    // value leaves the controls unchanged.
    if (value == null) value = ETSFittedDefaultValues.DEFAULT_VARDEF;
    if (value.equals(ETSFitVarDefType.NUM_NONMISSING)) {
      setDisplayValues(NONMISSING_OBSERVATIONS, false);
    } else if (value.equals(ETSFitVarDefType.NUM_NONMISSING_MINUS_DF)) {
      setDisplayValues(NONMISSING_OBSERVATIONS, true);
    } else if (value.equals(ETSFitVarDefType.SUM_OF_WEIGHT)) {
      setDisplayValues(SUM_OF_WEIGHTS, false);
    } else if (value.equals(ETSFitVarDefType.SUM_OF_WEIGHT_MINUS_DF)) {
      setDisplayValues(SUM_OF_WEIGHTS, true);
    }
  }

  private void setDisplayValues(String combo, boolean minus) {
    // The current state is captured first so that each control is touched only when it differs. If
    // only the checkbox differs, no event fires and nothing is written back; the shown value
    // already came from the model.
    Object selected = vardefCombo.getSelectedItem();
    boolean currM = minusCheckBox.isSelected();

    // JComboBox.setSelectedItem fires an ActionEvent, which calls pushToModel, so the item is only
    // set when it differs from the current one, and after the checkbox, which pushToModel reads.
    if (currM != minus)minusCheckBox.setSelected(minus);
    if (selected == null || !combo.equals(selected))vardefCombo.setSelectedItem(combo);
  }

  protected void pushToModel() {
    pushToModel((String)vardefCombo.getSelectedItem(), minusCheckBox.isSelected());
  }

  protected void pushToModel(String combo, boolean minus) {
    // Inverse of setDisplayValues: the non-missing label with the checkbox ticked gives
    // NUM_NONMISSING_MINUS_DF. A null or unrecognised label leaves DEFAULT_VARDEF, and that
    // default is written.
    ETSFitVarDefType value = ETSFittedDefaultValues.DEFAULT_VARDEF;
    if (combo != null) {
      if (combo.equals(NONMISSING_OBSERVATIONS) && !minus)value = ETSFitVarDefType.NUM_NONMISSING;
      else if (combo.equals(NONMISSING_OBSERVATIONS) && minus)value = ETSFitVarDefType.NUM_NONMISSING_MINUS_DF;
      else if (combo.equals(SUM_OF_WEIGHTS) && minus)value = ETSFitVarDefType.SUM_OF_WEIGHT_MINUS_DF;
      else if (combo.equals(SUM_OF_WEIGHTS) && !minus)value = ETSFitVarDefType.SUM_OF_WEIGHT;
    }

    // Without a model the computed value is discarded.
    if (_dataModel != null)_dataModel.setVarDef(value);
  }

  ETSFittedModelSummary _dataModel;
  MyPropertyChangeListener _propertyChange = new FittedVarDefPanel.MyPropertyChangeListener();
  /**
   * Both labels stay null until the first constructor call fills them.
   */
  private static String SUM_OF_WEIGHTS = null;
  private static String NONMISSING_OBSERVATIONS = null;



  /**
   * Reloads the controls on any property change, whatever the property name.
   */
  public class MyPropertyChangeListener implements PropertyChangeListener {

    public void propertyChange(final PropertyChangeEvent pce) {
      loadFromModel();
    }

  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JCheckBox minusCheckBox;

  private javax.swing.JComboBox vardefCombo;

  private javax.swing.JPanel vardefPanel;

  // End of variables declaration//GEN-END:variables
  private void initComponents() {

//GEN-BEGIN:initComponents
      vardefPanel = new javax.swing.JPanel();
      vardefCombo = new javax.swing.JComboBox();
      minusCheckBox = new javax.swing.JCheckBox();
      
      setLayout(new java.awt.GridBagLayout());

      vardefPanel.setLayout(new java.awt.GridBagLayout());

      vardefPanel.setBorder(new TitledBorder(ResourceManager.getString("FittedVarDefPanel.divisor.header.title")));
      // The non-missing entry comes first, so it is selected initially. The combo model is set
      // before the listener is attached, so building the combo never calls pushToModel.
      vardefCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] {ResourceManager.getString("FittedVarDefPanel.VarDefChoices.NumNonMissingObs.control.label.txt"), ResourceManager.getString("FittedVarDefPanel.VarDefChoices.SumOfWeights.control.label.txt")}));
      vardefCombo.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              vardefComboActionPerformed(evt);
          }
      });

      GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(5,5,5,5);
      vardefPanel.add(vardefCombo, gridBagConstraints);

      minusCheckBox.setText(ResourceManager.getString("FittedVarDefPanel.MinusDegressFreedom.checkbox.label.txt"));
      minusCheckBox.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              minusCheckBoxActionPerformed(evt);
          }
      });

      // Row 1, below the combo. The weights give this cell the spare space, and the NORTHWEST
      // anchor keeps both controls in the top-left.
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = .1;
      gridBagConstraints.weighty = .1;
      gridBagConstraints.insets = new Insets(0,5,5,5);
      vardefPanel.add(minusCheckBox, gridBagConstraints);

      // The titled panel is stretched to fill this panel in both directions.
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = .1;
      gridBagConstraints.weighty = .1;
      gridBagConstraints.insets = new Insets(5,5,5,5); 
      add(vardefPanel, gridBagConstraints);
  }//GEN-END:initComponents

  /**
   * Each handler pushes the full combo and checkbox pair, not just the control that changed, so
   * the model always gets a value consistent with both.
   */
  private void vardefComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_vardefComboActionPerformed
        pushToModel();
  }//GEN-LAST:event_vardefComboActionPerformed

  private void minusCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_minusCheckBoxActionPerformed
        pushToModel();
  }//GEN-LAST:event_minusCheckBoxActionPerformed


}
