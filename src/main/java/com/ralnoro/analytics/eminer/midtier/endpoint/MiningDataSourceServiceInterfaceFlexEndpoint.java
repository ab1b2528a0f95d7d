package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterfaceFlex;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;

import java.net.URI;

/**
 * Only getDataSourceCreationBean touches stateful routing. Every other method forwards straight to
 * the service with no bean id or pinned target.
 */
public class MiningDataSourceServiceInterfaceFlexEndpoint implements MiningDataSourceServiceInterfaceFlex
{

	private MiningDataSourceServiceInterface service;

	/**
	 * Must be set before use, because the methods below dereference it directly.
	 */
	public void setService (MiningDataSourceServiceInterface service) {
		this.service = service;
	}

	/**
	 * Creates a stateful creation bean and returns its id; the chosen server URI
	 * is stored in the session under that id so later calls go to the same server.
	 */
	public String getDataSourceCreationBean (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
    {
		// The holder is cleared first so a leftover id cannot route the creation call to an
		// existing bean.
		StatefulServiceIdHolder.clear();
		service.getDataSourceCreationBean(miningDataSourcePath);
		// The creation call reports the new bean's id through StatefulServiceResultIdHolder, so it
		// is read right after that call.
		String resultId = StatefulServiceResultIdHolder.getId();
		// The holder is cleared so a later read cannot return this bean's id.
		StatefulServiceResultIdHolder.clear();
		// This URI is what the creation endpoint later pins each call on the bean to.
		URI uri = StickyRandomPolicy.getRandomChoice();
		// With no URI nothing is stored, and the creation endpoint's session lookup for this id
		// yields null.
		if (uri != null)
		{
			SessionUtils.putObjectInSession(resultId, uri.toString());
		}
		// The caller must pass this id as the first argument to every
		// MiningDataSourceCreationInterfaceFlexEndpoint method.
		return resultId;
	}

	/**
	 * Creates a sample data mining source on the server.
	 */
	public MiningDataSourceStatus createSampleDataSource (MiningDataSourcePathList miningDataSourcePathList) throws MiningDataSourceExceptionHolder
	{
		MiningDataSourceStatus result = service.createSampleDataSource(miningDataSourcePathList);
		return result;
	}

	/**
	 * Delete the data source with the specified name.
	 */
	public EnterpriseMinerStatus deleteDataSource (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
    {
		EnterpriseMinerStatus result = service.deleteDataSource(miningDataSourcePath);
		return result;
	}

	/**
	 * Returns a list of available data sources.
	 */
	public MiningDataSourceInfoList getDataSources (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		MiningDataSourceInfoList result = service.getDataSources(miningDataSourcePath);
		return result;
	}

	/**
	 * Returns info for the specified data mining data source.
	 */
	public MiningDataSourceInfo getDataSourceInfo (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		MiningDataSourceInfo result= service.getDataSourceInfo(miningDataSourcePath);
		return result;
	}

	/**
	 * Refreshes a data mining source in the server.
	 */
	public MiningDataSourceInfo refreshDataSource (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		MiningDataSourceInfo result = service.refreshDataSource(miningDataSourcePath);
		return result;
	}

	/**
	 * Sets data source node property table.
	 */
	public void setProperties (MiningDataSourcePath miningDataSourcePath, Properties propertyList) throws MiningDataSourceExceptionHolder
	{
		service.setProperties(miningDataSourcePath,propertyList);

	}

	/**
	 * Gets data source node property table.
	 */
	public Properties getProperties (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		Properties result = service.getProperties(miningDataSourcePath);
		return result;
	}

	/**
	 * Modifies the existing properties of the datamining data source.
	 */
	public Properties modifyProperties (MiningDataSourcePath miningDataSourcePath, Properties propertyList) throws MiningDataSourceExceptionHolder
	{
		Properties result= service.modifyProperties(miningDataSourcePath, propertyList);
		return result;
	}

	/**
	 * Set the notes of a data mining source in the server.
	 */
	public EnterpriseMinerStatus setNotes (MiningDataSourcePath miningDataSourcePath, String notes) throws MiningDataSourceExceptionHolder
	{
		EnterpriseMinerStatus result = service.setNotes(miningDataSourcePath, notes);
		return result;
	}

	/**
	 * Get the notes of a data mining source in the server.
	 */
	public String getNotes (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		String result = service.getNotes(miningDataSourcePath);
		return result;
	}

	/**
	 * Set the name of a data mining source in the server.
	 */
	public MiningDataSourceInfoList setName (MiningDataSourcePath miningDataSourcePath, String name) throws MiningDataSourceExceptionHolder
	{
		MiningDataSourceInfoList result = service.setName(miningDataSourcePath, name);
		return result;
	}

	/**
	 * Get the status of a data mining source in the server.
	 */
	public EnterpriseMinerStatus getStatus (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		EnterpriseMinerStatus result = service.getStatus(miningDataSourcePath);
		return result;
	}

	/**
	 * Lock a data mining source in the server.
	 */
	public EnterpriseMinerStatus lock (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		EnterpriseMinerStatus result =service.lock(miningDataSourcePath);
		return result;
	}

	/**
	 * Unlock a data mining source in the server.
	 */
	public EnterpriseMinerStatus unlock (MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		EnterpriseMinerStatus result = service.unlock(miningDataSourcePath);
		return result;
	}

	/**
	 * Make a copy of a data mining source in the folder
	 */
	public MiningDataSourceInfoList copyDataSource (MiningDataSourcePath miningDataSourcePath, String newdatasourcename) throws MiningDataSourceExceptionHolder
	{
		MiningDataSourceInfoList result = service.copyDataSource(miningDataSourcePath, newdatasourcename);
		return result;

	}
}
