/*
 * Holds no state or behavior; its constructor only calls Object's constructor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek;

public class GoalSeekEditorTableModel
{
  public GoalSeekEditorTableModel() 
  {
	  super();
  }
}
