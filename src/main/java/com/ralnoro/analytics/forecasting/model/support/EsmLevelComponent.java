/*
 * addTo registers the component on an Esm through setLevelComponent.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.Esm;

/**
 * A holder for the level smoothing component.
 */
public class EsmLevelComponent extends EsmComponent {

  public EsmLevelComponent() {
    super("LEVEL");
  }


  /**
   * Lets subclasses reuse the level behaviour under a different type name, which then prefixes
   * their SAS keywords.
   */
  protected EsmLevelComponent(String type) {
    super(type);
  }


  public void addTo(Esm esm) {
    esm.setLevelComponent(this);
  }

}
