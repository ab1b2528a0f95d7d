/*
 * A graph report that adds choice models for individual and combined risk variables and a Swing
 * table model of profit figures.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import javax.swing.table.TableModel;

/**
 * Interface for an profit graph report.
 */
public interface ProfitGraphReport extends RiskGraphReport{

  ListChoiceModel getRiskVariables();
  
  ListChoiceModel getCombinedRiskVariables();
  
  TableModel getProfitTable();
  
}
