package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.ProfitGraphReport;
import com.ralnoro.analytics.risk.c_shared.models.ProfitSurface;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;
import com.ralnoro.analytics.risk.c_swing.components.MultiListPanel;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * This class is used for creating a surface report.
 * 
 * @see RiskReport
 * 
 */
public class SurfaceRiskReport extends RiskReport {
  /**
   * Constructor for instantiating a surface report object
   * 
   * @param model
   *          the report model
   * @param titleBarName
   *          the title bar name
   * 
   */
  public SurfaceRiskReport(RiskGraphReport model, String titleBarName) {
    super( model, titleBarName);

    
  }

  /**
   * Constructor for instantiating a surface report object
   * 
   * @param model
   *          the report model
   * @param applet
   *          the container
   * 
   */
  public SurfaceRiskReport(RiskGraphReport model, Container applet) {
    super( model, applet);
  }

  /**
   * Creates and returns the SimulationDataJComponent.
   */
  @Override
  protected SimulationDataPanel createSimulationDataJComponent() {
    // The report model must be a ProfitSurface, otherwise this cast throws ClassCastException.
    return new SurfaceDataPanel( (ProfitSurface) this.getRiskGraphReport());

  }

  /**
   * Creates and returns the SimulationTypeJComponent.
   */
  @Override
  protected SimulationTypeJComponent createSimulationTypeJComponent() {

    // The analyses of the report model become the choices of the simulation type selector.
    final ListChoiceModel simTypes = this.getRiskGraphReport().getAnalyses();

    final SimulationTypeJComponent simTypeComponent = new SimulationTypeJComponent( this, simTypes);

    return simTypeComponent;
  }

  /**
   * Creates and returns the SimulationVariableJComponent.
   */
  @Override
  protected SimulationVariableJComponent createSimulationVariableJComponent() {
    // This report requires a ProfitGraphReport model; the cast throws ClassCastException for any
    // other type.
    final ListChoiceModel simVariables = ((ProfitGraphReport) this
        .getRiskGraphReport()).getCombinedRiskVariables();
    return new SimulationVariableJComponent( this, simVariables);
  }

  /**
   * Returns the MultiListPanel which composes the graph's CrossClassification.
   */
  @Override
  protected JComponent createCrossClassificationJComponent() {
    // The cross classification choices come from the report model's classification multi-list.
    return new MultiListPanel( this.getRiskGraphReport()
        .getClassificationMultiList());
  }

}
