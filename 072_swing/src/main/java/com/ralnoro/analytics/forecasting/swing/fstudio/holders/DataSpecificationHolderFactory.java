/*
 * Supplies DataSpecificationHolder objects with caching turned off, so each getDataSpecHolder call
 * builds a fresh holder and adds it to the base list until cleanup. The project overloads reduce
 * to the DataSpecification form, and every path rejects other input with ClassCastException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;

class DataSpecificationHolderFactory extends AbstractDomainHolderFactory {
	
	/**
	 * A non-holder result, including null, is reported as ClassCastException rather than returned.
	 */
	public DataSpecificationHolder getDataSpecHolder(DataSpecification dataSpec) throws ForecastingException {
		DataSpecificationHolder dsh = null;
		
		DomainHolder dh = super.getHolder(dataSpec);
		if(dh != null && dh instanceof DataSpecificationHolder)
			dsh = (DataSpecificationHolder)dh;
		else
			throw new ClassCastException("Expecting a DataSpecificationHolder object");
		
		return dsh;
	}
	
	/**
	 * Opens the project's specification on every call, so repeated calls each produce a new
	 * holder.
	 */
	public DataSpecificationHolder getDataSpecHolder(ForecastingProject fproj) throws ForecastingException {
		return getDataSpecHolder(fproj.openDataSpecification());
	}
	
	public DataSpecificationHolder getDataSpecHolder(ForecastingProjectHolder fproj) throws ForecastingException {
		return getDataSpecHolder(fproj.getForecastingProject());
	}
	
	
	public boolean cachingSupported() {
		return false;
	}


	/**
	 * The system name is computed, but with caching off it is never used for lookup.
	 */
	public Object computeKey(Object domainObject) {
		Object k = null;
		DataSpecification ds = null;
		
		if(domainObject instanceof DataSpecification) {
			ds = (DataSpecification)domainObject;
			k = ds.getSystemName();
		}
		else
			throw new ClassCastException("Expecting a DataSpecification object");
		
		return k;
	}


	public DomainHolder createNewInstance(Object domainObject) {
		DataSpecificationHolder dsh = null;
		DataSpecification ds = null;
		
		if(domainObject instanceof DataSpecification) {
			ds = (DataSpecification)domainObject;
			dsh = new DataSpecificationHolder(ds);
		}
		else
			throw new ClassCastException("Expecting a DataSpecification object");
		
		return dsh;
	}
	
	
}
