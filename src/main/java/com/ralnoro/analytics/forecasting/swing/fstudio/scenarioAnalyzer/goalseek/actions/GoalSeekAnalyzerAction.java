/*
 * Supplies the toggle action that shows and hides the goal seek analyzer. The constructor builds
 * one GoalSeekAnalyzerComponent up front, and both accessors hand out that same instance, as a
 * ToggleView and as a View, so whatever the framework toggles is the component it displays.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.GoalSeekAnalyzerComponent;

import java.util.ResourceBundle;

public class GoalSeekAnalyzerAction extends AbstractToggleViewAction {
   //Private data members
   private GoalSeekAnalyzerComponent goalSeekAnalyzerComponent;

   protected static ResourceBundle rb =
      ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.resources");

   /**************************************************************************
    * GoalSeekAnalyzerAction : Construct action with default parameters.
    **************************************************************************/
   public GoalSeekAnalyzerAction () {
      // Literal label handed to the framework base class.
      super("Open GoalSeek Analyzer");
      goalSeekAnalyzerComponent = new GoalSeekAnalyzerComponent ();
      setEnabled(true);
   }

   /**************************************************************************
    * GoalSeekAnalyzerAction : Get toggle view for this action.
    **************************************************************************/
   public ToggleView getToggleView(){
      return goalSeekAnalyzerComponent;
   }

   /**************************************************************************
    * GoalSeekAnalyzerAction : Get view component for this action.
    **************************************************************************/
   public View getView(){
      return goalSeekAnalyzerComponent;
   }
}
