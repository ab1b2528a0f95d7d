/*
 * Holds a dependent-variable symbol, defaulting to "Y", together with its Transform, which starts
 * as a new default Transform instance.
 */
package com.ralnoro.analytics.forecasting.models.xmlsupport;

import com.ralnoro.analytics.forecasting.model.support.Transform;

import java.io.Serializable;

public class TSUCMDependent implements Serializable {

  private String symbol = "Y";
  private Transform transform = new Transform();

  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String inSymbol) {
    symbol = inSymbol;
  }

  public Transform getTransform() {
    return transform;
  }

  public void setTransform(Transform inTransform) {
    transform = inTransform;
  }

}
