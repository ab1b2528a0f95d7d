/*
 * Damping weight whose type name DAMP prefixes its SAS keywords; addTo installs it as the damping
 * component.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.Esm;

public class EsmDampComponent extends EsmComponent {

  public EsmDampComponent() {
    super("DAMP");
  }

  public void addTo(Esm esm) {
    esm.setDampingComponent(this);
  }

}
