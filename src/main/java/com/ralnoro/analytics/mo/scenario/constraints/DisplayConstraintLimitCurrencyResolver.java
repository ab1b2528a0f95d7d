/*
 * Decides whether a constraint limit is shown with a currency: only when the computation is a sum
 * or an average and the first measure exists and has a monetary role.
 */
package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ConstraintComputationType;
import com.ralnoro.analytics.mo.model.scenario.ConstraintType;

public class DisplayConstraintLimitCurrencyResolver {
  public static boolean displayLimitCurrency(Constraint constraint) {
    return displayLimitCurrency(constraint.getType(), constraint.getComputationType(), constraint.getMeasure1());
  }
  
  /**
   * The constraint type is accepted but not consulted. For example, an average over a monetary
   * measure yields true, while a sum with a null measure yields false.
   */
  public static boolean displayLimitCurrency(ConstraintType constraintType, ConstraintComputationType constraintComputationType, Measure constraintMeasure) {
    boolean displayCurrency = false;
    // The computation type is checked first and must not be null; the measure is null-checked
    // before its role is read.
    if ( isOperatorSumOrAverage(constraintComputationType) && constraintMeasure != null && constraintMeasure.getRole().isMonetary() ) {
        displayCurrency = true;
    } 
    return displayCurrency;
  }

  private static boolean isOperatorSumOrAverage(ConstraintComputationType constraintComputationType) {
    return constraintComputationType.isSum() || constraintComputationType.isAverage();
  }
  
}
