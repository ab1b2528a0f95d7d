/*
 * Editor for a current exposure analysis with no tabs and no inputs of its own: createComponent
 * gives the parent an empty panel, and getCurrentExposureAnalysis casts the parent's analysis to
 * its concrete type.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CurrentExposureAnalysis;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;

import javax.swing.JPanel;

public class CurrentExposureAnalysisEditor extends AnalysisEditor {

  public CurrentExposureAnalysisEditor(Analysis analysis, RiskItem item) {
    super(analysis, item, null);
  }

  protected Component createComponent() {
    JPanel component = new JPanel();
    super.setComponent(component);
    return component;
  }

  public CurrentExposureAnalysis getCurrentExposureAnalysis() {
    return (CurrentExposureAnalysis)super.getAnalysis();
  }

}
