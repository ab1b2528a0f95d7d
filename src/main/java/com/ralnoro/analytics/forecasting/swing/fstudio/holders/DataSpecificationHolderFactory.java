/*
 * Creates and looks up DataSpecificationHolder instances for the holder framework, keyed by each
 * specification's system name. All three getDataSpecHolder overloads lead into the
 * DataSpecification form, which asks the base factory for a holder and requires the concrete
 * holder type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

class DataSpecificationHolderFactory extends AbstractDomainHolderFactory {
	public DataSpecificationHolder getDataSpecHolder(DataSpecification dataSpec)
			throws ForecastingException {
		DataSpecificationHolder dataSpecHolder = null;
		DomainHolder holder = super.getHolder(dataSpec);
		// A null result and a holder of any other type both end in ClassCastException, so callers
		// never receive null.
		if (holder != null && holder instanceof DataSpecificationHolder) {
			dataSpecHolder = (DataSpecificationHolder) holder;
		} else {
			throw new ClassCastException(
					"Expecting a DataSpecificationHolder object");
		}
		return dataSpecHolder;
	}

	public DataSpecificationHolder getDataSpecHolder(
			ForecastingProject forecastingProject)
			throws ForecastingException {
		// Opens the project's specification and looks up its holder.
		return getDataSpecHolder(forecastingProject.openDataSpecification());
	}

	public DataSpecificationHolder getDataSpecHolder(
			ForecastingProjectHolder projectHolder)
			throws ForecastingException {
		return getDataSpecHolder(projectHolder.getForecastingProject());
	}

	public boolean cachingSupported() {
		return false;
	}

	public Object computeKey(Object domainObject) {
		Object key = null;
		DataSpecification dataSpec = null;
		if (domainObject instanceof DataSpecification) {
			dataSpec = (DataSpecification) domainObject;
			// Two specifications with the same system name give equal keys.
			key = dataSpec.getSystemName();
		} else {
			throw new ClassCastException(
					"Expecting a DataSpecification object");
		}
		return key;
	}

	/**
	 * Anything other than a DataSpecification is rejected with ClassCastException, and each call
	 * builds a new holder.
	 */
	public DomainHolder createNewInstance(Object domainObject) {
		DataSpecification dataSpec = null;
		if (domainObject instanceof DataSpecification) {
			dataSpec = (DataSpecification) domainObject;
			return new DataSpecificationHolder(dataSpec);
		} else {
			throw new ClassCastException(
					"Expecting a DataSpecification object");
		}
	}
}
