/*
 * Marker interface with no methods, extended by HpfModelSpecification.
 */
package com.ralnoro.analytics.forecasting.models.repository;

public interface ModelEntry
  {
  }
