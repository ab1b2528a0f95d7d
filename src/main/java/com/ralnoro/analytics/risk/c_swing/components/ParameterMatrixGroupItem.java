/*
 * Wraps a source object as a RiskItem, passing null for the other two constructor arguments, with
 * ParameterMatrix as its only object class.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;

public class ParameterMatrixGroupItem extends RiskItem {
  
  public ParameterMatrixGroupItem(Object source) {
    super(source,null,null);
    this.setObjectClasses(new Class[]{ParameterMatrix.class});
  }

  
}
