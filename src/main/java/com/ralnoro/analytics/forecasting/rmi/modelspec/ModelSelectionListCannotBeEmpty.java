/*
 * Marks an attempt to save a model selection list that holds no models.
 */
package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;

public class ModelSelectionListCannotBeEmpty extends ModelsRepositoryException {
}
