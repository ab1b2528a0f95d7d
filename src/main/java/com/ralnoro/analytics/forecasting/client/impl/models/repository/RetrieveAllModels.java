package com.ralnoro.analytics.forecasting.client.impl.models.repository;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class that retrieves all model specifications in a model repository.
 */
public class RetrieveAllModels extends RetrieveModels {

  /**
   * Creates a RetrieveAllModels.
   */
  public RetrieveAllModels() {
  }

  /**
   * Returns a new, empty iterator on each call; no models are read here.
   */
  public Iterator getModels() {
    return new ArrayList().iterator();
  }

}
