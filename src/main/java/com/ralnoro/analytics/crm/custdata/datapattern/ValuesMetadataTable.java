package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.NoMetaCountsStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Specialized metadata table that collects the values of variables
 * and passes them to a metadata stored process.
 */
class ValuesMetadataTable extends MetadataTable
{
	///////////////////////////////////////////////////////////////////////
	// -----------------------------------------------------------------
	// Fields
	// -----------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////
	/** Internal model id used for Values metadata. */
	protected final static String _modelId = "MAModel_ValuesMetadata";

	/** Database specific libname statement. */
	private String _dbLibname = null;

	/** The metadata stored process invocation object. */
	private NoMetaCountsStoredProcessData _spData = null;

	/** The number of variables processed. */
	private int _varCount = 0;

	///////////////////////////////////////////////////////////////////////
	// -----------------------------------------------------------------
	// Constructor(s)
	// -----------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////

	/**
	 * Simple constructor
	 */
    public ValuesMetadataTable( MASessionInterface session )
    {
    	init( session );
    }

	/**
	 * Constructor with table name, libname and information map.
	 *
	 * @param session The MASessionInterface.
	 * @param tableName The table name.
	 * @param libname The libname to use for output.
	 * @param maInfoMap The MAInformationMap used to retrieve data item metadata.
	 */
	public ValuesMetadataTable( MASessionInterface session, String tableName, String libname, MAInformationMap maInfoMap )
	{
		super( session, tableName, libname, maInfoMap );
	}

    ///////////////////////////////////////////////////////////////////////
    // -----------------------------------------------------------------
    // Public methods
    // -----------------------------------------------------------------
    ///////////////////////////////////////////////////////////////////////

	/**
	 * Set the DataPattern name for this table set.
	 *
	 * @param subjectId The subject id name for the data pattern.
	 */
	public void setSubjectId( String subjectId )
		throws ApplicationException
	{
		// Callers may set isNewDesign, but super.setSubjectId always runs with it false, and the
		// caller's value is put back afterwards. An exception from the super call skips the
		// restore and leaves the flag false.
		boolean seenNewDesign = isNewDesign; // save for below
		//
		// Always set this off before calling super.
		//
		setIsNewDesign( false );
		//
		super.setSubjectId( subjectId );
		//
		// Restore the saved value in case of subsequent reference.
		//
		setIsNewDesign( seenNewDesign );
	}

    /**
     * Getter method
     */
    private NoMetaCountsStoredProcessData getSpData()
    {
    	return _spData;
    }

    /**
     * Setter method
     */
    private void setSpData(NoMetaCountsStoredProcessData spData )
    {
    	_spData = spData;
    }

	/**
	 * Create the metadata table.
	 */
	public void createTable()
		throws ApplicationException
	{
        // initialize stored process data (input data)
        NoMetaCountsStoredProcessData spData = new NoMetaCountsStoredProcessData( getSessionId() );

        //
        // Inform the stored process whether multiple tables will be coming
        //
        spData.setIsMultiProcesssMDGeneration( isNewDesign );
        // The stored process gets both the multi-table flag and the concurrency limit, so both
        // must be set before this table is built.
        spData.setMaximumNumberOfConcurrentSubjectsToGenerateMD( processLimit );

        //
        // Specify the name of the view that will be created for
        // each variable, and passed as input data item.
        //
        String inputTable = "view1";
        // One fixed view name is used for every variable added later; each variable brings its own
        // SQL view statement.
        spData.setInputTableName( inputTable );

        //
        // Use our own libname for metadata stuff
        //
        spData.setMAMetaLibname( getLibname() );
        //
        // Outside the new design the output table must be specified.
        //
        if ( ! isNewDesign )
            spData.setOutputTableName( getTableName() );

        // createTable must run before addVariableMetadata, closeTable or setSubjectTableNamesMap,
        // since they all use this object and it stays null until here.
        setSpData( spData );
    }

	/**
	 * Add a single variable metadata
	 */
	public void addVariableMetadata( DataPatternVar var )
		throws ApplicationException
	{
    	//
    	// Now find the variable within the data pattern
    	//
        MADataSelection maDS = createMADataSelection( _modelId );
        MAInformationMap maInfoMap = getMAInformationMap();
        MADataSelection.DataItemDescriptor descr =
        	maDS.initializeFilterItem( maInfoMap, getSubjectId(), var );
        //
        // Without a descriptor, look the item up by id.
        //
        DataItem dataItem = null;
        // With no descriptor from the filter setup, fall back to looking the item up by the
        // variable id.
        if ( descr == null )
        	dataItem = maInfoMap.getDataItemById( var.getId() );
        else
        	dataItem = descr.getDataItem();
        // An unresolved variable is skipped with no trace: _varCount is not raised and the first
        // flag keeps its value, so the next variable still gets "Replace".
        if ( dataItem == null )
        {
            maDS.removeDS();
            return;
        }
        //
        // Aggregate items are treated as measures
        //
        boolean isMeasure = ( dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE );
        //
        // Remember the libname for the database
        //
        if ( _dbLibname == null )
        	_dbLibname = MADataItem.getLibnameStatement( dataItem );
        //
        // Start a fresh set of used names for this variable.
        //
        resetUsedNames();
        // Runs before getSasName below reads the name for this variable's id.
        createUniqueName( var, false );
        //
        // If for some reason the dataItem's ResultSetID is not set,
        // this stored process will fail.
        //
        String varName = getSasName( var.getId() ); // this is the sasName
        String dataitemId = var.getId();            // and this is the SAS ID
        // The match is exact and case-sensitive, so "char" or any other type becomes "Numeric".
        // The blank-trim check below ignores case instead.
        String type = var.getType().equals( "Char" ) ? "Char" : "Numeric";
        // Only the first variable written since the first flag was last set replaces the output;
        // every later one appends to it.
        String mode = isFirst() ? "Replace" : "Append";
        //
        // If we are calculating measures, include the key items.
        //
        List dataItemList = new ArrayList();
        //
        // Check for the need for blank space trimming.
        //
        if ( var.isAllowBlankValue() && var.getVarInfoDO().getType().equalsIgnoreCase( "Char" ) )
        {
            // Char variables that allow blank values use a generated case expression item in place
            // of the looked-up item.
            CaseExpressionBuilder caseExprBuilder = new CaseExpressionBuilder( getSessionId(), getSubjectId(), var );
            //NOTE
            //IMPORTANT //Setting the result set id here so that its same as the dataitem
            caseExprBuilder.setResultSetId( varName );
            dataItem = caseExprBuilder.createCaseExpressionItem( maInfoMap.getInformationMap(), maDS.getDataSelection(),  DataItemActionType.USAGE_DETAIL);
        }
        else
        {
	        try
	        {
            	dataItem.setResultSetID( varName );
	        }
	        catch ( MetadataException e )
	        {
	        	// On failure nothing has been registered yet, so _varCount and the first flag are
	        	// unchanged.
	        	throw new ApplicationException( e );
	        }
	        dataItemList.add( dataItem );
        }
        //
        // If we are computing measures, add the keys.
        //
        if ( isMeasure )
        {
	        // For a measure, the key items from getIdList go after the measure item, in list
	        // order, so the view can group by them.
	        Iterator it = getIdList().iterator();
	        while ( it.hasNext() )
	        {
	        	String keyId = (String) it.next();
	        	DataItem keyItem =
	        		maInfoMap.getDataItemById( keyId );
	        	dataItemList.add(keyItem);
	        }
        }
        String sqlViewStmt = isMeasure
        	?
				maDS.getSqlViewStatementForMeasure
					(
						maInfoMap,
						dataItemList,
		        		varName,
		        		true, // use labels in select
		        		maInfoMap.isFullQueryProcSummary(),
		        		true
		        	)  // hasKeys
	        :
				maDS.getSqlViewStatement
					(
						dataItemList,
		        		true, // eliminate duplicates
		        		maInfoMap.isFullQueryProcSummary(),
		        		false
		        	);

        getLog().debug
        	(
        		"ValuesMetadataTable::addVariableMetadata( DataPatternVar var:: complete sql::" +
        			sqlViewStmt
        	);
        // Variables reach the stored process in the order they are added, each with its own SQL
        // and write mode.
        getSpData().addVariable( varName, dataitemId, type, sqlViewStmt, mode );
        // closeTable reads this count and skips the stored process when it is zero.
        _varCount++;

        // A new data selection is created per variable and removed once its SQL is built.
        maDS.removeDS();

        // After the first registered variable, every later call appends.
        if ( isFirst() )
        	setFirst( false ); // no more cold starts
	}

	/**
	 * Add a single variable metadata for the given table name.
	 */
	public void addVariableMetadata( DataPatternVar var, String tableName )
		throws ApplicationException
	{
		// Same steps as the single-argument form, but the variable is registered with tableName,
		// so it is written to that table.
		String dataitemId = var.getId();

    	//
    	// Now find the variable within the data pattern
    	//
        MAInformationMap maInfoMap = getMAInformationMap();
        MADataSelection maDS = createMADataSelection( _modelId );
        MADataSelection.DataItemDescriptor descr =
        	maDS.initializeFilterItem( maInfoMap, getSubjectId(), var );
        //
        // Without a descriptor, look the item up by id.
        //
        DataItem dataItem = null;
        if ( descr == null )
        	dataItem = maInfoMap.getDataItemById( var.getId() );
        else
        	dataItem = descr.getDataItem();
        if ( dataItem == null )
        {
            maDS.removeDS();
            return;
        }
        //
        // Aggregate items are treated as measures
        //
        boolean isMeasure = ( dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE );
        //
        // Remember the libname for the database
        //
        if ( _dbLibname == null )
        	_dbLibname = MADataItem.getLibnameStatement( dataItem );
        //
        // Start a fresh set of used names for this variable.
        //
        resetUsedNames();
        createUniqueName( var, false );
        //
        // If for some reason the dataItem's ResultSetID is not set,
        // this stored process will fail.
        //
        String varName = getSasName( var.getId() ); // this is the sasName
        String type = var.getType().equals( "Char" ) ? "Char" : "Numeric";
        String mode = isFirst() ? "Replace" : "Append";
        //
        // If we are calculating measures, include the key items.
        //
        List dataItemList = new ArrayList();

        //
        // Check for the need for blank space trimming.
        //
        if ( var.isAllowBlankValue() && var.getVarInfoDO().getType().equalsIgnoreCase( "Char" ) )
        {
            CaseExpressionBuilder caseExprBuilder = new CaseExpressionBuilder( getSessionId(), getSubjectId(), var );
            //NOTE
            //IMPORTANT //Setting the result set id here so that its same as the dataitem
            caseExprBuilder.setResultSetId( varName );
            dataItem = caseExprBuilder.createCaseExpressionItem( maInfoMap.getInformationMap(), maDS.getDataSelection(),  DataItemActionType.USAGE_DETAIL);

        }
        else
        {
            //
            // Use the existing data item.
            //
	        try
	        {
            	dataItem.setResultSetID( varName );
	        }
	        catch ( MetadataException e )
	        {
	        	throw new ApplicationException( e );
	        }
	        dataItemList.add( dataItem );
        }
        //
        // If we are computing measures, add the keys.
        //
        if ( isMeasure )
        {
	        Iterator it = getIdList().iterator();
	        while ( it.hasNext() )
	        {
	        	String keyId = (String) it.next();
	        	DataItem keyItem =
	        		maInfoMap.getDataItemById( keyId );
	        	dataItemList.add(keyItem);
	        }
        }
        String sqlViewStmt = isMeasure
        	?
				maDS.getSqlViewStatementForMeasure
					(
						maInfoMap,
						dataItemList,
		        		varName,
		        		true, // use labels in select
		        		maInfoMap.isFullQueryProcSummary(),
		        		true
		        	)  // hasKeys
	        :
				maDS.getSqlViewStatement
					(
						dataItemList,
		        		true, // eliminate duplicates
		        		maInfoMap.isFullQueryProcSummary(),
		        		false
		        	);

        getLog().debug
        	(
        		"ValuesMetadataTable::addVariableMetadata( DataPatternVar var, String tableName)::" +
        		" complete sql::" + sqlViewStmt
        	);

        getSpData()
        	.addVariable
        		(
        			varName, // SAS Name
        			dataitemId, // variable ID
        			type,
        			sqlViewStmt,
        			mode,
        			tableName
        		);
        _varCount++;

        maDS.removeDS();

		if ( isFirst() )
        	setFirst( false ); // no more cold starts
	}

	/**
	 * Close the metadata table.
	 */
	public void closeTable()
		throws ApplicationException
	{
        //
        // If there were no variables added, skip this
        //
        if ( _varCount == 0 )
        	return;

		// The database libname comes from the first resolved item that set it; later items never
		// change it.
		getLog().info( "\ndbLibname = " + _dbLibname );
        //
        // Tell the stored process the database specific libname statement.
        //
        getSpData().setDbLibname( _dbLibname );
        //
        // Run the stored process with the information that has been
        // collected.
        //
        run( getSpData() );
	}

	/**
	 * Pass-through setter for the subject table names map.
	 *
	 * @param subjectTableNamesMap Map of subject names to table names
	 */
	public void setSubjectTableNamesMap( Map subjectTableNamesMap )
	{
		// _spData exists only after createTable, so call that first.
		_spData.setSubjectTableNamesMap( subjectTableNamesMap );
	}
}
