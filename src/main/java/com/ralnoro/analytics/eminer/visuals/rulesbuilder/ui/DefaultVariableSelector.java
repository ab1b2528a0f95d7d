/*
 * Supplies a VariableSelector that selects nothing: an empty panel, a fresh Variable as the single
 * selection, null for the selection array and an empty table name, while updates and dispose are
 * ignored.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * This is a default no-op implementation of VariableSelector.
 */
public class DefaultVariableSelector implements VariableSelector {

  public Component getUI() {
    return new JPanel();
  }

  public Variable getSelectedVariable() {
    return new Variable();
  }

  public Variable[] getSelectedVariables() {
    return null;
  }

  public void setSelectedVariables(Variable[] selVariables) {
  }

  public String getDataTable() {
    return "";
  }

  public void updateUI(boolean isRulesbuilder) {
  }

  public void dispose() {
  }

}
