/*
 * Seasonal smoothing weight with type name SEASON; addTo installs it as the Esm season component.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.Esm;

public class EsmSeasonComponent extends EsmComponent {

  public EsmSeasonComponent() {
    super("SEASON");
  }

  public void addTo(Esm esm) {
    esm.setSeasonComponent(this);
    
  }

}
