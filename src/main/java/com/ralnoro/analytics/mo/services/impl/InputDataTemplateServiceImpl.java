package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.db.IDBMetadata;
import com.ralnoro.analytics.mo.db.IInputDataTemplateDB;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessExecutionStatus;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IInputDataTemplateService;
import com.ralnoro.analytics.mo.storedprocess.InputDataTemplateStoredProcess;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Implementation of IInputDataTemplateService ( business facade ) that defines all the services for working with Input Data Templates.
 *
 */
public class InputDataTemplateServiceImpl implements IInputDataTemplateService
{
	private IMetadataServer metadataServer;
	private IDBMetadata dbMetadata;
	private IInputDataTemplateDB inputDataTemplateDB;
	private InputDataTemplateStoredProcess inputDataTemplateStoredProcess;
	private WorkspaceConnectionFactory workspaceConnectionFactory;

	public IDBMetadata getDbMetadata() 
	{
		return dbMetadata;
	}

	public void setDbMetadata( IDBMetadata dbMetadata ) 
	{
		this.dbMetadata = dbMetadata;
	}

	public IInputDataTemplateDB getInputDataTemplateDB() 
	{
		return inputDataTemplateDB;
	}

	public void setInputDataTemplateDB( IInputDataTemplateDB inputDataTemplateDB ) 
	{
		this.inputDataTemplateDB = inputDataTemplateDB;
	}

	public InputDataTemplateStoredProcess getInputDataTemplateStoredProcess() 
	{
		return inputDataTemplateStoredProcess;
	}

	public void setInputDataTemplateStoredProcess( InputDataTemplateStoredProcess inputDataTemplateStoredProcess ) 
	{
		this.inputDataTemplateStoredProcess = inputDataTemplateStoredProcess;
	}

	public IMetadataServer getMetadataServer() 
	{
		return metadataServer;
	}

	public void setMetadataServer( IMetadataServer metadataServer ) 
	{
		this.metadataServer = metadataServer;
	}

	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() 
	{
		return workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory( WorkspaceConnectionFactory workspaceConnectionFactory ) 
	{
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}

	/**
	 * Create the Input Data Template
	 */
	public StoredProcessReturnValueDO createInputDataTemplate( InputDataTemplate template ) throws MOException 
	{
		// Stays null only if an exception is thrown. In that case the exception propagates after
		// the connection is closed.
		StoredProcessReturnValueDO returnValueDO = null;
		WorkspaceConnection workspaceConnection = null;

		try 
		{
			// get the pooled connection
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			// create the OMR references for the input data being used in this template ( tables and columns )
			// and find the MO metadata id for the template so we can save it
			StoredProcessReturnValue returnValue = inputDataTemplateStoredProcess.createInputDataTemplate( workspaceConnection, template );

			// The status is set only for success or error, so any other outcome returns an object
			// with no status.
			returnValueDO = new StoredProcessReturnValueDO();

			// publish the MO metadata id for the template so we can save it
			if ( returnValue.isSuccess() ) 
			{
				returnValueDO.setExecutionStatus( StoredProcessExecutionStatus.SUCCESS );
				// The template id is copied only on success; the error path records the stored
				// process name instead.
				returnValueDO.setId( returnValue.getId() );
			} 
			else if ( returnValue.isError() ) 
			{
				returnValueDO.setExecutionStatus( StoredProcessExecutionStatus.ERROR );
				returnValueDO.setStoredProcessName( returnValue.getStoredProcessName() );
			}
		} 
		finally 
		{
			// cleanup
			workspaceConnectionFactory.close( workspaceConnection );
		}

		return returnValueDO;
	}

	/**
	 * Rename the Input Data Template 
	 */
	public void renameInputDataTemplate( int id, String newName, String newDescription ) throws MOException
	{
		WorkspaceConnection workspaceConnection = null;

		try 
		{
			// get the pooled connection
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			// The stored process result is discarded, so only an exception signals failure to the
			// caller.
			inputDataTemplateStoredProcess.renameInputDataTemplate( workspaceConnection, id, newName, newDescription );
		} 
		finally 
		{
			// cleanup
			workspaceConnectionFactory.close( workspaceConnection );
		}
	}

	/**
	 * Delete the Input Data Template(s) with the given id(s) including any OMR references to the template. 
	 */
	public StoredProcessReturnValueDO deleteInputDataTemplate( int[] templateIds ) throws MOException 
	{
		StoredProcessReturnValueDO returnValueDO = null;
		WorkspaceConnection workspaceConnection = null;

		try 
		{
			// get the pooled connection
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			// delete the template(s) via the stored process
			StoredProcessReturnValue returnValue = inputDataTemplateStoredProcess.deleteInputDataTemplate( workspaceConnection, templateIds );

			// Same status mapping as createInputDataTemplate, except that no id is carried on
			// success.
			returnValueDO = new StoredProcessReturnValueDO();

			// report the execution status of the stored process
			if ( returnValue.isSuccess() ) 
			{
				returnValueDO.setExecutionStatus( StoredProcessExecutionStatus.SUCCESS );
			} 
			else if ( returnValue.isError() ) 
			{
				returnValueDO.setExecutionStatus( StoredProcessExecutionStatus.ERROR );
				returnValueDO.setStoredProcessName( returnValue.getStoredProcessName() );
			}
		} 
		finally 
		{
			// cleanup
			workspaceConnectionFactory.close( workspaceConnection );
		}

		return returnValueDO;
	}

	/**
	 *	This method will gather all of the Input Data Templates from the database. It will return the Input Data Templates as an ArrayList
	 *  of Input Data Template objects.
	 */
	public ArrayList getAllInputDataTemplates() throws MOException
	{
		WorkspaceConnection workspaceConnection = null;
		ArrayList templateList = null;

		try
		{
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			Connection sqlConnection = workspaceConnection.getSQLConnection();

			// The list comes straight from the database layer, and the connection is closed before
			// it is returned.
			templateList = inputDataTemplateDB.getInputDataTemplateList( sqlConnection );
		}
		finally
		{
			// cleanup
			workspaceConnectionFactory.close( workspaceConnection );
		}

		return templateList;
	}

	/**
	 *	This method will returned the Input Data Template with the given id.
	 */
	public InputDataTemplate getInputDataTemplate( int inputDataTemplateId ) throws MOException
	{
		InputDataTemplate template = null;
		WorkspaceConnection workspaceConnection = null;

		try
		{
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			Connection sqlConnection = workspaceConnection.getSQLConnection();

			template = inputDataTemplateDB.getInputDataTemplate( sqlConnection, inputDataTemplateId );
		}
		finally
		{
			// cleanup
			workspaceConnectionFactory.close( workspaceConnection );
		}

		return template;
	}

	/**
	 * Loads every template and filters them in memory against the given library's tables. The work
	 * grows with templates times tables times columns.
	 */
	public ArrayList getMatchingInputDataTemplates( SASLibraryDO libraryDO ) throws MOException
	{
		ArrayList matchingTemplateList = null;
		WorkspaceConnection workspaceConnection = null;

		try
		{
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			Connection sqlConnection = workspaceConnection.getSQLConnection();

			ArrayList templateList = inputDataTemplateDB.getInputDataTemplateList( sqlConnection );

			matchingTemplateList = getMatchingInputDataTemplates( libraryDO, templateList );
		}
		finally
		{
			// cleanup
			workspaceConnectionFactory.close( workspaceConnection );
		}

		return matchingTemplateList;
	}

	/**
	 *	Parse the list of Input Data Templates and find those that have input data that is contained within the library.
	 */
	private ArrayList getMatchingInputDataTemplates( SASLibraryDO libraryDO, ArrayList templateList )
	{
		// Keeps the order of templateList. An empty template list gives an empty list, never null.
		ArrayList matchingTemplateList = new ArrayList();

		for ( int i = 0; i < templateList.size(); i++ )
		{
			InputDataTemplate template = ( InputDataTemplate ) templateList.get( i );

			if ( isMatchingTemplate( template, libraryDO ) ) 
			{
				matchingTemplateList.add( template );
			}
		}

		return matchingTemplateList;
	}

	private boolean isMatchingTemplate( InputDataTemplate template, SASLibraryDO libraryDO )
	{
		boolean match = false;

		// Table names match on physical name ignoring case, so "CUSTOMERS" matches "customers".
		TableDO customerTableDO = getTableWithName( template.getCustomerTable(), libraryDO );
		// The column is searched only when the table was found, so getColumnWithName never
		// receives a null table.
		ColumnDO customerIdColumn = ( customerTableDO != null ? getColumnWithName( template.getCustomerIdColumn(), customerTableDO ) : null );

		// All six conditions must hold. && short-circuits, so the remaining table scans are
		// skipped once one condition fails.
		ArrayList customerAttributeColumnNames = template.getCustomerAttributeColumnNames();

		// If the customer table and customer id column exist AND all other columns from the customer table exist as well
		// AND the control, campaign, and communication tables exist then we have a match
		if ( (	 customerTableDO != null ) && 
				 ( customerIdColumn != null ) && 
				 tableContainsColumnNames( customerTableDO, customerAttributeColumnNames ) &&
				 ( getTableWithName( template.getControlTable(), libraryDO ) != null ) &&
				 ( getTableWithName( template.getCampaignTable(), libraryDO ) != null ) &&
				 ( getTableWithName( template.getCommunicationTable(), libraryDO ) != null ) )
		{
				match = true;
		}

		return match;
	}

	private boolean tableContainsColumnNames( TableDO tableDO, ArrayList columnNames ) 
	{
		// Starts true, so an empty list of column names counts as contained. The loop stops at the
		// first missing name.
		boolean containsColumns = true;

		for ( int i = 0; i < columnNames.size(); i++ ) 
		{
			String columnName = ( String ) columnNames.get( i );

			ColumnDO columnDO = getColumnWithName( columnName, tableDO );
			
			if ( columnDO == null ) 
			{
				containsColumns = false;
				break;
			}
		}

		return containsColumns;
	}

	private TableDO getTableWithName( String tableName, SASLibraryDO libraryDO ) 
	{
		// Returns the first table whose physical name equals tableName ignoring case, or null.
		// tableName must not be null because equalsIgnoreCase is called on it.
		TableDO tableDO = null;

		for ( int i = 0; i < libraryDO.getTables().size(); i++ ) 
		{
			TableDO tempTableDO = ( TableDO ) libraryDO.getTables().get( i );

			if ( tableName.equalsIgnoreCase( tempTableDO.getPhysicalName() ) ) 
			{
				tableDO = tempTableDO;
				break;
			}
		}

		return tableDO;
	}

	private ColumnDO getColumnWithName( String columnName, TableDO tableDO ) 
	{
		// Returns the first column whose physical name equals columnName ignoring case, or null.
		// columnName must not be null.
		ColumnDO columnDO = null;

		for ( int i = 0; i < tableDO.getColumns().size(); i++ ) 
		{
			ColumnDO tempColumnDO = ( ColumnDO ) tableDO.getColumns().get( i );

			if ( columnName.equalsIgnoreCase( tempColumnDO.getPhysicalName() ) ) 
			{
				columnDO = tempColumnDO;
				break;
			}
		}

		return columnDO;
	}

	public boolean isNameUnique( String inputDataTemplateName ) throws MOException
	{
		boolean unique = false;
		WorkspaceConnection workspaceConnection = null;

		try 
		{
			// get the pooled connection
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

			// Get the connection
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			// The answer rests entirely on the database layer's check for this name.
			unique = inputDataTemplateDB.isNameUnique( sqlConnection, inputDataTemplateName );
		} 
		finally 
		{
			// cleanup
			workspaceConnectionFactory.close( workspaceConnection );
		}

		return unique;
	}
}
