/*
 * A decimal text field for combination-model weights, built on DecimalFormattedTextField. Its
 * protected hook opens an error dialog whose text and title come from the package resource bundle,
 * using the key for weights between zero and one.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.DecimalFormattedTextField;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class CombinedModelDecimalFormattedTextField extends DecimalFormattedTextField
{
   
   /**
    * Loaded once per class and shared by every field, so the message text is read from the same
    * bundle that RankWeightDialog uses.
    */
   private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.resources");
   
   public CombinedModelDecimalFormattedTextField(boolean negativeAllowed)
   {
      super(negativeAllowed);
   }
   
   protected void showNegativeForecastsDisallowed()
   {
      GenericOptionPane.showMessageDialog(this, rb.getString("CombinationModelCard.weights.betweenzeroandone.txt"), rb.getString("CombinationModelAction.errorTitle.txt"), JOptionPane.ERROR_MESSAGE); 
   }

}
