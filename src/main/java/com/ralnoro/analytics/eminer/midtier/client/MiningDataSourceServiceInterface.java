/*
 * Declares operations on mining data sources, almost all addressed by a MiningDataSourcePath:
 * obtaining the creation interface, making sample sources, deleting, listing, refreshing, copying
 * and renaming them, and reading or changing their properties, notes, status and lock. Every
 * method throws MiningDataSourceExceptionHolder on failure.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;

public interface MiningDataSourceServiceInterface {

	/**
	 * This is how a caller obtains a MiningDataSourceCreationInterface, where the creation steps
	 * themselves are declared.
	 */
	public MiningDataSourceCreationInterface getDataSourceCreationBean
            (MiningDataSourcePath miningDataSourcePath)
	        throws MiningDataSourceExceptionHolder;

    /**
     * The only method here that takes a MiningDataSourcePathList instead of a single path, and it
     * reports a MiningDataSourceStatus.
     */
    public MiningDataSourceStatus createSampleDataSource(
            MiningDataSourcePathList miningDataSourcePathList)
            throws MiningDataSourceExceptionHolder;

    public EnterpriseMinerStatus deleteDataSource(
            MiningDataSourcePath miningDataSourcePath)
            throws MiningDataSourceExceptionHolder;

	public MiningDataSourceInfoList getDataSources(
           MiningDataSourcePath miningDataSourcePath)
	        throws MiningDataSourceExceptionHolder;

	public MiningDataSourceInfo getDataSourceInfo(
            MiningDataSourcePath miningDataSourcePath)
	        throws MiningDataSourceExceptionHolder;

	 public MiningDataSourceInfo refreshDataSource(
            MiningDataSourcePath miningDataSourcePath)
            throws MiningDataSourceExceptionHolder;

	/**
	 * setProperties returns nothing, while modifyProperties takes the same arguments and hands
	 * back a Properties value.
	 */
	public void setProperties(
            MiningDataSourcePath miningDataSourcePath,
	        Properties properties) throws MiningDataSourceExceptionHolder;

	public Properties getProperties(
            MiningDataSourcePath miningDataSourcePath)
	        throws MiningDataSourceExceptionHolder;

	public  Properties modifyProperties(
            MiningDataSourcePath miningDataSourcePath, Properties properties)
	        throws MiningDataSourceExceptionHolder;

	/**
	 * setNotes reports an EnterpriseMinerStatus, while getNotes returns the notes as a plain
	 * String.
	 */
	public EnterpriseMinerStatus setNotes(
            MiningDataSourcePath miningDataSourcePath, String notes)
	        throws MiningDataSourceExceptionHolder;

	public String getNotes(
            MiningDataSourcePath miningDataSourcePath)
            throws MiningDataSourceExceptionHolder;

	/**
	 * Renaming and copying both return a MiningDataSourceInfoList rather than a status.
	 */
	public MiningDataSourceInfoList setName(
            MiningDataSourcePath miningDataSourcePath, String name)
	        throws MiningDataSourceExceptionHolder;

	public EnterpriseMinerStatus getStatus(
            MiningDataSourcePath miningDataSourcePath)
	        throws MiningDataSourceExceptionHolder;

	/**
	 * lock and unlock each report their outcome as an EnterpriseMinerStatus.
	 */
	public EnterpriseMinerStatus lock(
            MiningDataSourcePath miningDataSourcePath)
	        throws MiningDataSourceExceptionHolder;

	public EnterpriseMinerStatus unlock
            (MiningDataSourcePath miningDataSourcePath)
	        throws MiningDataSourceExceptionHolder;

	public MiningDataSourceInfoList copyDataSource(
            MiningDataSourcePath miningDataSourcePath, String folder)
	        throws MiningDataSourceExceptionHolder;
}
