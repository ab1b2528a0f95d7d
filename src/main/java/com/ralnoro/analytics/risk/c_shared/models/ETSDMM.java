package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;

import java.util.List;

/**
 * Provides access to the ETS model data model manager.
 */
public interface ETSDMM {

	public ETSModelDataModelManager getDMM();

	public void primeCache();

	public void setupSearchPath();

	/**
	 * Results go into the caller's cmpItems list rather than being returned.
	 */
	public void getSASFCmpItemsInAllLibs(List cmpItems, List libraries);

} // end public interface ETSDMM
