/*
 * Declares the remote contract for one hierarchy level of a forecasting run. It sets BY and
 * dependent variables, runs data preparation, diagnosis, model selection, fitting and forecasting
 * steps, and reads per-unit maps, model repositories and ODS XML. Every method takes a
 * RemoteSession first and declares RemoteException, and each step method also takes a comment
 * string.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;

public interface RemoteHierarchyLevelRmi extends
		com.ralnoro.apps.session.RemoteEventBroadcaster {
	public abstract void setByVariables(RemoteSession rs, ByVariable[] bys)
			throws RemoteException;

	public abstract void setDependentVariables(RemoteSession rs,
			DependentVariable[] dependentVariables) throws RemoteException;

	public abstract void prepareData(RemoteSession rs, String comment) throws RemoteException;

	public abstract void diagnose(RemoteSession rs, String comment)
			throws RemoteException;

	public abstract void selectModels(RemoteSession rs, String comment)
			throws RemoteException;

	public abstract void fitModels(RemoteSession rs, String comment)
			throws RemoteException;

	public abstract void forecast(RemoteSession rs, String comment)
			throws RemoteException;

	public abstract void runAllDataAndForecastingSteps(RemoteSession rs, String comment)
		throws RemoteException;

	/**
	 * Returns a raw TreeMap, so entries come back ordered by key but untyped, and callers must
	 * cast keys and values.
	 */
	public abstract java.util.TreeMap getUnitPreferencesMap(RemoteSession rs, String[] y, String testName)
		throws RemoteException;

	public abstract java.util.TreeMap getUnitNotesMap(RemoteSession rs,
			String[] irows, int[] row, String testName) throws RemoteException;

	public abstract com.ralnoro.analytics.forecasting.OutprocinfoData[] getOutprocinfoData(
			RemoteSession rs, int i, String level, String unitId)
			throws RemoteException;

	public abstract ModelsRepository getAutomaticModelRepository(
			RemoteSession rs, String levelName) throws RemoteException;

	/**
	 * The setter takes no level name, while getAutomaticModelRepository above is looked up by
	 * levelName.
	 */
	public abstract void setAutomaticModelsRepository(RemoteSession rs,
			ModelsRepository modelRepository) throws RemoteException;

	public abstract ModelsRepository getPermamentLevelModelsRepository(
			RemoteSession rs, String levelName) throws RemoteException;

	public abstract ModelsRepository getTemporaryLevelModelsRepository(
			RemoteSession rs, String operationId) throws RemoteException;

	/**
	 * Returns an array of byte arrays, so each element is a separate binary payload.
	 */
	public abstract byte[][] getODSXML(RemoteSession rs, String levelName)
			throws RemoteException;

	public abstract void removeCHOOSEFromMSLs(RemoteSession rs, String comment)
			throws RemoteException;

	/**
	 * Returns a String array as well as taking a comment.
	 */
	public abstract String[] deleteAllScenarioAnalyses(RemoteSession rs, String comment)
		throws RemoteException;

}
