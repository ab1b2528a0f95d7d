/*
 * Declares data source calls with no session id: listing, sample creation, deletion, copying,
 * renaming, properties, notes, status and locks. Each call takes a MiningDataSourcePath except
 * createSampleDataSource, which takes a MiningDataSourcePathList. getDataSourceCreationBean
 * returns a String, the type MiningDataSourceCreationInterfaceFlex takes as its session id. Every
 * call declares MiningDataSourceExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;

/**
 * The calls that the Flex client makes on the endpoint MiningDataSourceServiceInterfaceFlexEndpoint.
 */
public interface MiningDataSourceServiceInterfaceFlex
{
	String getDataSourceCreationBean(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * One status answers for the whole list of paths.
	 */
	MiningDataSourceStatus createSampleDataSource(MiningDataSourcePathList miningDataSourcePathList) throws MiningDataSourceExceptionHolder;

	EnterpriseMinerStatus deleteDataSource(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	MiningDataSourceInfoList getDataSources(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * Returns one MiningDataSourceInfo, the same type refreshDataSource returns.
	 */
	MiningDataSourceInfo getDataSourceInfo(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	MiningDataSourceInfo refreshDataSource(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * Returns nothing, while modifyProperties below returns a Properties.
	 */
	void setProperties(MiningDataSourcePath miningDataSourcePath, Properties propertyList) throws MiningDataSourceExceptionHolder;

	Properties getProperties(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	Properties modifyProperties(MiningDataSourcePath miningDataSourcePath, Properties propertyList) throws MiningDataSourceExceptionHolder;

	/**
	 * Returns a status, while getNotes returns the notes as a plain String.
	 */
	EnterpriseMinerStatus setNotes(MiningDataSourcePath miningDataSourcePath, String notes) throws MiningDataSourceExceptionHolder;

	String getNotes(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * Renaming returns a MiningDataSourceInfoList, as addDataSource and copyDataSource do.
	 */
	MiningDataSourceInfoList setName(MiningDataSourcePath miningDataSourcePath, String name) throws MiningDataSourceExceptionHolder;

	EnterpriseMinerStatus getStatus(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * lock and unlock each return an EnterpriseMinerStatus.
	 */
	EnterpriseMinerStatus lock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	EnterpriseMinerStatus unlock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * Takes the new data source's name after the source path.
	 */
	MiningDataSourceInfoList copyDataSource(MiningDataSourcePath miningDataSourcePath, String newdatasourcename) throws MiningDataSourceExceptionHolder;
}
