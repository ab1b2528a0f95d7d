/*
 * A model request with no filter, whose getModels always returns an empty iterator.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import java.util.ArrayList;
import java.util.Iterator;

public class RetrieveAllModels extends RetrieveModels
{
  public Iterator getModels()
  {
    return new ArrayList().iterator();
  }
}
