/*
 * Defines a temporary change event, which adds a change parameter limited to 0 through 1 and
 * writes it as TCPARM after the inherited eventdef code.
 */
package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * Class TemporaryChangeEventImpl provides code and interface for defining a temporary change (TC) event.<br />
 */
public class TemporaryChangeEventImpl extends SimpleEventImpl implements
    TemporaryChangeEvent {
  private static final long serialVersionUID = 1L;

  public TemporaryChangeEventImpl() {
  }

  /**
   * The inherited constructor calls setAttributes, which dispatches to the override below, so
   * _tcparm is applied during construction.
   */
  public TemporaryChangeEventImpl(EventDefinition def, String[] varName)
      throws EventException, SASNameException {
    super(def, varName);
  }

  public String getTypeDescription() {
    return "TC";
  }

  public double getChangeParameter() {
    return _changeParameter;
  }

  public void setChangeParameter(double changeParameter) {
    // Both ends are allowed: 0.0 and 1.0 are accepted, while -0.1 or 1.5 throws.
    if ((changeParameter < 0) || (changeParameter > 1)) {
      throw new IllegalArgumentException("Must be 0.0 through 1.0");
    }
    _changeParameter = changeParameter;
  }

  /* Generate the eventdef statement for the event in SAS code  */
  public String getSASCode(DataSpecification dataspec)
      throws ForecastingException {
    // TCPARM goes on a new line after the trimmed inherited statement, for example "...\nTCPARM =
    // 0.5".
    StringBuffer sb = new StringBuffer(super.getSASCode(dataspec));
    sb.append("\nTCPARM = ");
    sb.append(this.getChangeParameter());
    return (sb.toString());
  }

  protected void setAttributes(EventDefinition eventDef, String[] varName)
      throws EventException, SASNameException {
    super.setAttributes(eventDef, varName);
    // The definition's value is written to the field directly, so it skips the 0 to 1 range check
    // in setChangeParameter.
    _changeParameter = eventDef._tcparm;
  }

}
