/*
 * Empty abstract base for model entries; it implements ModelEntry and adds no members.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.models.repository.ModelEntry;

public abstract class ModelEntryRmi implements ModelEntry {
}
