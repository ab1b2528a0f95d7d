/*
 * Declares the remote operations a client calls to read, write and delete forecast overrides and
 * to check override conflicts and reconciliation failures on the server. Most methods identify the
 * caller by a RemoteSession and name the unit, level or node they act on. Every method can throw
 * RemoteException when the remote call fails.
 */
package com.ralnoro.analytics.forecasting.rmi.overrides;

import com.ralnoro.analytics.forecasting.Overrides;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.overrides.OverrideMap;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface RemoteOverrideProcessorRmi extends RemoteEventBroadcaster {

	/**
	 * Returns an OverrideMap, which carries a count, a lock status and a changed flag. Under RMI
	 * the passed Overrides is sent by value, so changes the server makes to it do not reach the
	 * caller.
	 */
	public abstract OverrideMap setOverrides(
		RemoteSession sess,
		String unitName,
		Overrides overrides,
		boolean isUnit,
		String[] forecastLevelIDs,
		String succlevel,
		boolean deletenew,
		boolean flushImmediately,
		double horizonStart,
		double horizonEnd)
		throws RemoteException;

	public abstract Overrides getOverrides(
		RemoteSession sess,
		String unitName,
		int allORnone,
		String succlevel,
		boolean flush)
		throws RemoteException;

	public abstract void deleteOverrides(
		RemoteSession sess,
		String unitName,
		int pointsToDelete,
		String node,
		int lockLevel)
		throws RemoteException;

	public abstract boolean isOverridesConflictPresent(
		RemoteSession sess,
		String unitName,
		String node,
		int pointsToCheck)
		throws RemoteException;

	public abstract String[] retrieveOverrideConflictLevels(
		RemoteSession sess,
		String unitName,
		int pointsToCheck)
		throws RemoteException;
	
	/**
	 * The returned lists are raw List types, so callers must cast their elements.
	 */
	public abstract List getOverrideConflictRoots(RemoteSession session, String unitName, int pointsToCheck) throws RemoteException;
	
	public abstract List getLevelOverrides(RemoteSession sess, String levelName, int pointsToCheck) throws RemoteException;

	/**
	 * This method, the one below and setOverrideLabelMap take no session, unlike the other
	 * methods.
	 */
	public abstract void cacheTimeIdVarName(String timeIDname) throws RemoteException;

	public abstract void cacheByVarNamesTypesFormats(
		String dataSetName,
		ByVariable[] byVars)
		throws RemoteException;

	public abstract boolean isNodesumPresent(RemoteSession sess, String node) throws RemoteException;

	public abstract void submitSASCode(RemoteSession sess, String SASCode) throws RemoteException;
	
	public abstract List retrieveReconFailures(RemoteSession session, String unitName, int pointsToCheck) throws RemoteException;
	
	public abstract boolean isReconFailurePresent(RemoteSession sess, String[] levels, int hierarchyLevel, int pointsToCheck) throws RemoteException;

	public abstract boolean doesOverrideDatasetExist(RemoteSession session, String unitName, int onlyLocked) throws RemoteException;

	public abstract void setOverrideLabelMap(Map labelMap) throws RemoteException;

}
