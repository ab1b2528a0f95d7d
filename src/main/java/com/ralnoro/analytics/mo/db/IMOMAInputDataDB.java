/*
 * Declares lookups of MOMA parameters, campaign ids, error messages, business contexts and tasks,
 * each over a caller-supplied Connection and failing with MOException.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.moma.MOMATask;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

public interface IMOMAInputDataDB {
	
	/**
	 * Gives the same parameter object as the method below, keyed by a library metadata id instead
	 * of an optimization group id.
	 */
	public MOMAInputDataParameters getMOMAInputDataParametersUsingInputDataLibraryMetadataId(Connection con, String inputDataLibraryMetadataId) throws MOException;
	
	public MOMAInputDataParameters getMOMAInputDataParametersUsingOptimizationGroupId(Connection con, String optimizationGroupId) throws MOException;
	
	public List getCampaignIds(Connection con, String inputDataLibraryMetadataId) throws MOException;
	
	/**
	 * Takes no key and returns a raw HashMap covering all entries, as does the business context
	 * map below.
	 */
	public HashMap getMOMAErrorMessagesMap(Connection con) throws MOException;
	
	public HashMap getOptimizationGroupBusinessContextMap(Connection con) throws MOException;
	
	/**
	 * Keyed by the int input data id, unlike the String keys used by the other lookups here.
	 */
	public MOMATask getMOMATask(Connection con, int inputDataId) throws MOException;

}
