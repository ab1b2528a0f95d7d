/*
 * Trend smoothing weight with type name TREND; addTo installs it as the Esm trend component.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.Esm;

public class EsmTrendComponent extends EsmComponent {

  public EsmTrendComponent() {
    super("TREND");
  }

  public void addTo(Esm esm) {
    esm.setTrendComponent(this);
    
  }

}
