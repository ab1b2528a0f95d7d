/*
 * Empty abstract base; subclasses declare isValid for their own model type.
 */
package com.ralnoro.analytics.forecasting.models.validators;

public abstract class ModelValidator
  {
  }
