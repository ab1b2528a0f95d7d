/*
 * Marker interface extending ModelEntry and adding no methods of its own.
 */
package com.ralnoro.analytics.forecasting.models.repository;

public interface HpfModelSpecification extends ModelEntry
  {
  }
