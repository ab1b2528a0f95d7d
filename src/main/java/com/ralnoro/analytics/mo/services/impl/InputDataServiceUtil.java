package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.db.IInputDataDB;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves an InputData by id by combining its database row with the library description fetched
 * from the metadata server.
 */
public class InputDataServiceUtil 
{
	private WorkspaceConnectionFactory workspaceConnectionFactory;	
	private IMetadataServer metadataServer;
	private IInputDataDB inputDataDB;
	
	
	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() 
	{
		return workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory( WorkspaceConnectionFactory workspaceConnectionFactory ) 
	{
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}

	public IMetadataServer getMetadataServer() 
	{
		return metadataServer;
	}

	public void setMetadataServer( IMetadataServer metadataServer ) 
	{
		this.metadataServer = metadataServer;
	}

	public IInputDataDB getInputDataDB() 
	{
		return inputDataDB;
	}

	public void setInputDataDB( IInputDataDB inputDataDB ) 
	{
		this.inputDataDB = inputDataDB;
	}

	/**
	 * Get Input Data with the specified id.
	 * @param inputDataId
	 * @return
	 * @throws MOException
	 */
	public InputData getInputData( int inputDataId ) throws MOException 
	{
		// Stays null when the input data has no library metadata id.
		InputData inputData = null;
		WorkspaceConnection workspaceConnection = null;

		try 
		{
			// The pooled connection is always returned in the finally block, even when the lookup
			// throws.
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();	
		
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			inputData = getInputData( sqlConnection, inputDataId );
		} 
		finally 
		{
			// cleanup
			workspaceConnectionFactory.close( workspaceConnection );	
		}
		
		return inputData;
	}

	/**
	 * Get Input Data with the specified id.
	 * @param connection
	 * @param inputDataId
	 * @return
	 * @throws MOException
	 */
	public InputData getInputData( Connection connection, int inputDataId ) throws MOException 
	{
		// Uses the caller's connection and leaves it open. Returns null when the library metadata
		// id is empty according to StringUtil.isEmpty.
		InputData inputData = null;
		
		// get the metadata id of the library for the specified Input Data.
		String libraryMetadataId = inputDataDB.getInputDataLibraryMetadataId( connection, inputDataId );

		if ( !StringUtil.isEmpty( libraryMetadataId ) )
		{
			// put the library metadata id into a list
			ArrayList libraryMetadataIdList = new ArrayList();
			libraryMetadataIdList.add( libraryMetadataId );

			// get the metadata for the library
			boolean fullyPopulated = true;
			List librariesDO = metadataServer.getSASLibrariesWithMetadataId( libraryMetadataIdList, fullyPopulated );

			// The request list holds exactly one id, so only the first returned library is used.
			SASLibraryDO libraryDO = (SASLibraryDO) librariesDO.get( 0 );
			
			// get the input data
			inputData = inputDataDB.getInputData( connection, inputDataId, libraryDO );
		}

		return inputData;
	}
}
