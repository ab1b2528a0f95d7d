package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.TempLibUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface {

	private Log _log = null;
	private static Object _lockObject = new Object();

	private boolean _isGetDataAsync = false;

	private boolean _uploadHTStatusOK = false;

	// Upload Temp Table Name
	private String _tempMember;
	private static int _uploadIndex = 0;

	private String _dbtmplib;

	// information map optimization.
	private FilterOptimizer _optimizer = null;
	
	// campaign code
	private String _campaignCode = null;


	/**
	 * For the upload of holding tables, performs the common operations
	 * 
	 * @param ds
	 * @param type 1 to upload the holding tables, 2 to drop them
	 * @return Flag indicating whether upload succeeded
	 */
	private boolean uploadProcess(DataSelection ds, int type) throws ApplicationException 
	{
		// Reset first so that every early return, including a null data selection, reports the
		// status of this call.
		_uploadHTStatusOK = false;
		if( null == ds )
		{
			return false;
		}
		
		// Any type other than 1 or 2 is passed on as "UnknownOption:<type>".
		String option = type == 1 ? "UploadTable" : type == 2 ? "DropTable" : "UnknownOption:" + type;
		
		// In SQL-generation-only mode nothing is submitted and success is reported.
		if ( isSqlGenerationOnly() )
		{
			_uploadHTStatusOK = true;
			return _uploadHTStatusOK;
		}
		
		if( !isUseSharedUpload() )
		{
			String stmt = getUploadProcessStmt(option);
			try 
			{
				getLog().debug( "Starting to upload holding tables using the per-task method." );
				startTimer();
				// The DBTMPLIB library reference is passed only when uploading; dropping passes
				// null.
				_uploadHTStatusOK = submit(ds, stmt, type == 1 ? "work.dbtmplib" : null );
				stopTimer( "\nTime taken uploading holding tables : " );
			} 
			catch (Exception e) 
			{
				_uploadHTStatusOK = false;
				if (getLog().isErrorEnabled()) 
				{
					StringBuilder buf = new StringBuilder(4096);
					buf.append("Error: Uploading matable encountered a problem: ");
					buf.append(e.getMessage() );
					buf.append("The submitted statements were:\n" );
					buf.append(stmt );
					buf.append(", Stack trace:" );
					getLog().error(buf.toString(), e);
				}
				stopTimer();
			}
		}
		else
		{
			getLog().debug( "Starting to upload holding tables using the shared method." );
			startTimer();
			try
			{
				getMATableUploadManager().uploadTables( this, this );
				_uploadHTStatusOK = true;
				// Only the shared method records this statement. replaceMATables later sets it as
				// the preprocessing command of the create-table data selection.
				_dbtmplib = getMATableUploadManager().getDBTMPLIBLibnameStatement();
				
				stopTimer( "Time taken uploading/waiting for shared holding tables : " );
			}
			catch( Exception e )
			{
				_uploadHTStatusOK = false;
				stopTimer();
				
				if( getLog().isErrorEnabled() )
				{
					StringBuilder buf = new StringBuilder(4096);
					buf.append("Error: Uploading matable encountered a problem: " );
					buf.append(e.getMessage() );
					buf.append( ", Stack trace:" );
					getLog().error( buf.toString(), e );
				}
			}
		}
		
		return _uploadHTStatusOK;
	}

	boolean uploadHT(DataSelection ds) throws ApplicationException {
		return uploadProcess(ds, 1);
	}

	boolean dropHT(DataSelection ds) throws ApplicationException {
		return uploadProcess(ds, 2);
	}

    /**
     * The SID is not used. The result is the statement from the last shared upload, and null
     * before one has happened.
     */
    String getDbtmplib( SID sid )
        throws ApplicationException
    {
        return _dbtmplib;
    }

	/**
	 * Get temporary library name from the metadata.
	 * @param ds
	 * @return
	 * @throws ApplicationException 
	 */
	private String getTempLibName(DataSelection ds) throws ApplicationException 
	{
		try {
			return TempLibUtil.getTempLibname(ds);
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * For the upload of holding tables, generate the table name as 'libname.MA' + counter.
	 * @param ds
	 * @return
	 * @throws ApplicationException 
	 */
	private String generateTempMember(DataSelection ds) throws ApplicationException {
		_tempMember = generateTempTableName(getTempLibName(ds), "");
		return _tempMember;
	}

	/**
	 * Generate the temp table name following the convention library.MA+prefix+counter.  If the part after
	 * the library is longer than 32 characters, the whole name is cut to 32 characters.
	 * 
	 * @param library
	 * @param prefix text placed between "MA" and the counter
	 * @return tempTableName - Temporary table name
	 */
	private String generateTempTableName(String library, String prefix) 
	{
	    int uniquifier;
	    synchronized( _lockObject )
	    {
	        // The counter is static and shared by all instances under _lockObject, and it runs
	        // 0..999 before wrapping. Names therefore repeat after 1000 generations.
	        uniquifier = _uploadIndex++;
            if( _uploadIndex > 999 )
            {
                _uploadIndex = 0;
            }
	    }
        
		// For example, library "WORK", prefix "" and counter 42 give "WORK.MA42". With an empty
		// prefix the part after the dot is at most five characters ("MA999"), so the cut below is
		// not reached.
		String tempName = library + "." + "MA" + prefix + uniquifier;
		if( tempName.length() > 32 + library.length() + 1 )
		{
			tempName = tempName.substring( 0, 32 );
		}
		
		return tempName;
	}
	
	/**
	 * Determine if any of the libnames associated with the SID need to be added to the infomap.
	 * 
	 * This is the case for:
	 * - A MATables library setting associated with the SID
	 * - The report export library, when the MASTATIC libref is used.
	 * 
	 * @return
	 */
    private boolean needAssign()
    {
        try
        {
        	boolean needsAssign = false;
        	String matablesLibname = DataPatternManager.getInstance().getMATablesLibname( getSid() );
        	// The report export library is considered only when there is no non-empty MATables
        	// libname. Errors are logged and treated as not needing an assignment.
        	if( matablesLibname != null && matablesLibname.length() > 0 )
        	{
        		needsAssign = true;
        	}
        	else if( needsReportExportLibrefAssign() )
        	{
        		matablesLibname = DataPatternManager.getInstance().getReportExportLibname( getSid() );
        		if( matablesLibname != null && matablesLibname.length() > 0 )
        		{
        			needsAssign = true;
        		}
        	}
        	
            return needsAssign;
        }
        catch (ApplicationException e)
        {
            getLog().error( e.getMessage(), e);
            return false;
        }
    }

    /**
     * Convenience method to determine whether the "export" libref should be applied for the filter.
     * @return
     */
    private boolean needsReportExportLibrefAssign()
    {
    	boolean needsAssign = false;

    	// 1. The table set uses the MASTATIC libref
    	if( null != getTableSet() )
    	{
    		// The libref comparison ignores case.
    		needsAssign = MAConst.LibRef.MASTATIC.name().equalsIgnoreCase( getTableSet().getLibrefName() );
    	}

    	// 2. The member is qualified with the MASTATIC libref
    	if( !needsAssign && null != getMember() )
    	{
    		// The member is upper-cased, so "mastatic.tbl" matches "MASTATIC.".
    		needsAssign = getMember().toUpperCase().startsWith( MAConst.LibRef.MASTATIC.name() + "." );
    	}
    	
    	return needsAssign;
    }
	
	/**
	 * Builds the libname statements of the MATables library for the SID, followed by the report export
	 * library when it is needed, separated by a newline.
	 * 
	 * @return the libname statements, or null on error
	 */
	@Override
	public String getMATablesLibname()
	{
		try
		{
			StringBuilder builder = new StringBuilder( 512 );
			boolean addle = false;
			
        	String libname = DataPatternManager.getInstance().getMATablesLibname( getSid() );
        	// Only null is skipped here, so an empty libname is still appended. The newline is
        	// added only when both statements are present. The result is "" if neither applies.
        	if( null != libname )
        	{
        		builder.append( libname );
        		addle = true;
        	}

        	if( needsReportExportLibrefAssign() )
        	{
        		libname = DataPatternManager.getInstance().getReportExportLibname(getSid() );
        		if( null != libname )
        		{
        			if( addle )
        			{
        				builder.append( '\n' );
        			}
        			builder.append( libname );
        		}
        	}

        	return builder.toString();
		}
		catch (ApplicationException e)
		{
			getLog().error( e.getMessage(), e);
		}
		
		return null;
	}

	/**
	 * Appends the MATables libname statements to the preprocessing command of a create-table data selection.
	 * @param ds
	 */
	private void assignMATablesLibname(DataSelection ds )
	{
		try 
		{
			if (ds != null && ds instanceof CreateTableDataSelection)
			{
				StringBuilder buf = new StringBuilder();
				
				CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
				
				// Append the preprocessing command if necessary
				if (ds1.getPreProcessingCommand() != null && ds1.getPreProcessingCommand().trim().length() > 0 )
				{
					buf.append( ds1.getPreProcessingCommand() );
					buf.append( '\n' );
				}
				
				buf.append(getMATablesLibname() );
				ds1.setPreProcessingCommand(buf.toString() );	
			}
		}
		catch(Exception e) 
		{
			getLog().error( e.getMessage(), e);
		}
	}
	
	/**
	 * Generate campaign code; 
	 * @return
	 * @throws ApplicationException
	 */
	public String getAssignCampCd() throws ApplicationException
	{
		if (isUseCampCode() == false)
		{
			return null;
		}
		// Emitted whenever the property exists, whatever its value. A null campaign code gives
		// "%let campcode=%str();".
		return "%let campcode=%str(" + StringUtil.nullToEmpty(_campaignCode) + ");\n";
	}

	/** 
	 * Determine whether to add campaign code.
	 * @return
	 * @throws ApplicationException
	 */
	private boolean isUseCampCode() throws ApplicationException
	{
		// check the flag to see whether adding campaign code needs.
		return null != ControlProperties.getProperty("sas.ci.infomap.libname.macrovars");
	}
    
	/**
	 * Take a data selection which potentially doesn't require an association/assignment of MATable libraries and assign them.  This only results
	 * in subsequent actions if the filter requires the library to be attached.
	 * @param ds
	 * @return
	 */
	private DataSelection convertThenAssignMATablesLibname(DataSelection ds)
	{
		try 
		{
			if (needAssign() == true && ds != null) 
			{
				if (!(ds instanceof CreateTableDataSelection)) 
				{
					// A non-create-table selection is first turned into a holding table with the
					// ID suffix "_HT". The member name is cleared afterwards, so it is not reused.
					ds = IQueryUtil.createHoldingTable(ds, this.getInformationMap(), generateTempMember(ds), ds.getID() + "_HT", false);
					_tempMember = null;
				}
	
				assignMATablesLibname(ds);
			}
		}
		catch (Exception e) 
		{
			getLog().error( e.getMessage(), e );
		}
		
		return ds;
	}

	
	/**
	 * When maupload = Y, create a DataSelection ball for the matables. 
	 * @param isGetData 
	 * @param wrapCountStar
	 * @param isDistinctCounts -  If true, a generic data selection is created and the columns specified to be evaluated for distinct counts are used.
	 * @param ds
	 * @param modelID
	 * @param columnMap
	 * @param selectedValues
	 * @param dateType
	 * @param subjectId
	 * @param dpVar
	 * @return the new data selection, or null on error
	 * @throws ApplicationException
	 */
	private DataSelection replaceMATables(boolean isGetData, boolean wrapCountStar, boolean isDistinctCounts, DataSelection ds, String modelID, Set columnMap,
			List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) throws ApplicationException {

		// The incoming data selection is removed from the information map before a replacement is
		// built from the uploaded tables.
		IQueryUtil.removeDS(getInformationMap(), ds);
		setUploadTS( true );
		
		try {
			// The checks run in order: no column map gives the model data selection, then distinct
			// counts, then with or without selected values.
			if (columnMap == null) {
				ds = getDataSelection(modelID);
			} else if( isDistinctCounts ) {
				// Get the distinct count from the DPVar directly.
				ds = createDistinctCountDS(dpVar, getInformationMap(), columnMap, modelID);
			} else if (selectedValues == null) {
				ds =  createDataSelection(getInformationMap(), columnMap, modelID, true, false);
			} else {
				ds = createDataSelection(getInformationMap(), columnMap, modelID, selectedValues, dateType, subjectId, dpVar);
			}
		
			// Wrap in a count(*) only for plain count requests, not for reporting or get data calls.

			if (!(ds instanceof CreateTableDataSelection)) 
			{
				// The count(*) wrapper is used only for plain counts, never for reporting or
				// get-data requests, synchronous or asynchronous.
				if( wrapCountStar && !isReporting() && !isGetData && !_isGetDataAsync )
				{
		            ds = IQueryUtil.wrapCountstarDS(ds);
				}
				
				ds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID(), false);
			}
			
			// This replaces any preprocessing command set earlier; it does not add to it.
			if (ds instanceof CreateTableDataSelection && _dbtmplib != null) 
			{
				CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
			    ds1.setPreProcessingCommand(_dbtmplib);
			}
		} catch (Exception e) {

			if (getLog().isErrorEnabled()) {

				StringBuffer errMess = new StringBuffer();
				errMess.append("Caught exception, returning null dataset:");
				errMess.append(e.getMessage());
				errMess.append(", Stack trace follows");
				getLog().error(errMess);
				
				getLog().dumpStack(e, "error");
			}
			// Any failure gives a null result, which callers must check; executeUploadHT reports
			// it as "DSNULL".
			ds = null;
		}
		return ds;
	}
	
	/**
	 * Like replaceMATables, and also sets the drop-table statement as the post-processing command
	 * of the data selection.
	 */
	private DataSelection replaceMATablesPostCommand(boolean isGetData, boolean wrapCountStar, boolean isDistinctCounts, DataSelection ds, String modelID, Set columnMap, List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) 
		throws ApplicationException
	{
		ds = replaceMATables(isGetData, wrapCountStar, isDistinctCounts, ds, modelID, columnMap, selectedValues, dateType, subjectId, dpVar);

		// Only per-task uploads are dropped through a post-processing command. Shared tables are
		// left to the upload manager.
		if( !isUseSharedUpload() )
		{
			String postCommand = getUploadProcessStmt("DropTable");
			if( ds instanceof CreateTableDataSelection )
			{
				CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
				try 
				{
					if( postCommand != null ) 
					{
						ds1.setPostProcessingCommand( postCommand );
					}
				} 
				catch (MetadataException e) 
				{
					if (getLog().isErrorEnabled()) 
					{				
						StringBuffer errMess = new StringBuffer();
						errMess.append("Caught exception, Throwing ApplicationException:");
						errMess.append(e.getMessage() );
						errMess.append(", Stack trace follows" );
						_log.error( errMess );

						getLog().dumpStack(e, "error");
					}
					throw new ApplicationException(e);
				}
			}
		}

		return ds;
	}

	/**
	 * Uploads the MATables as holding tables and executes the count against them.
	 * If this fails, the error is logged, the holding tables are dropped, the temporary data selection is
	 * removed from the information map and an ApplicationException is thrown.
	 */
	private void executeUploadHT(boolean isGetData, boolean supportGettingCount, DataSelection ds, boolean countStar) throws ApplicationException 
	{
			String modelID = "MAmodel";
			boolean uploadOK = false;
			String isError = null;
			
			try 
			{
				uploadOK = uploadHT(ds);
				if( uploadOK ) 
				{
					ds = replaceMATablesPostCommand(isGetData, true, false, ds, modelID, null, null, null, null, null);
					if (ds != null) 
					{
						executeCount(isGetData, supportGettingCount, ds, countStar);
					}
					else
					{
						isError = "DSNULL";
					}
				}
				else
				{
					isError = "NUPOK";
				}
			} 
			catch (Exception e) 
			{
				if (getLog().isWarnEnabled()) 
				{
					StringBuffer buf = new StringBuffer();
					buf.append("\nA problem was occurred at uploading holding table : ");
					buf.append(e.getMessage() );
					buf.append("\nTry to recover it by using a non-maupload way. Stack trace follows");
					getLog().warn( buf.toString() );
					getLog().dumpStack(e, "warn");
				}
				isError = "EXCEPT";
				// This return does not end the method quietly. isError is already "EXCEPT", so the
				// finally block still throws an ApplicationException, which lets execute() fall
				// back to a run without upload.
				return;
			}
			finally 
			{
				// Every failure (null data selection "DSNULL", failed upload "NUPOK", exception
				// "EXCEPT") ends in an ApplicationException carrying that code. On success the
				// tables are not dropped here but by the post-processing command or the shared
				// upload manager.
				if (null != isError) 
				{
					if (getLog().isWarnEnabled()) 
					{
						StringBuffer stb = new StringBuffer();
						stb.append("Error " + isError + " while trying to execute optimized MAQuery, backing off and trying unoptimized execution.");
						getLog().warn(stb);
					}
					if( uploadOK )
					{
						// Holding tables are dropped only if the upload itself succeeded.
						dropHT( ds );
					}
					if (ds != null) 
					{
						IQueryUtil.removeDS(getInformationMap(), ds);
						ds = null;
					}
					// The upload state and member name are reset so that the fallback run starts
					// without uploaded tables.
					setUploadTS(false);
					_tempMember = null;
					throw new ApplicationException(isError);
				}
			}
	}
	
	/**
	 * Close the optimizer resource
	 */
	private void closeOptimizer()
	{
		try 
		{
			if( _optimizer != null )
			{
				// Closing is synchronized on the information map object. Errors are only logged,
				// so the retry loop in execute() goes on.
				synchronized (getInformationMap()) 
				{
					_optimizer.close();
					_optimizer = null;
				}
			}
		}
		catch (Exception e) 
		{
			if (getLog().isWarnEnabled()) 
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("Caught exception closing optimizer:");
				errMess.append(e.getMessage());
				errMess.append(", Dump stack trace & continue.");
				getLog().warn(errMess);
				getLog().dumpStack(e, "warn");
			}
		}
	}
	
	/**
	 * Executes the query as a fast path query, through uploaded holding tables, or as a plain count.
	 * On failure it first retries with select-in instead of joins, then without uploading holding tables,
	 * and gives up with an ApplicationException when all ways have failed.
	 * 
	 * @param isGetData
	 * @param countStar
	 * @param supportGettingCount
	 * @exception ApplicationException
	 */
	public void execute(boolean isGetData, boolean countStar, boolean supportGettingCount) throws ApplicationException 
	{
		String modelID = "MAmodel";
		prepareForExecution();
		DataSelection ds = null;
		
		boolean fastPathQuery = isFastPathQuery();
		boolean uploadHT = isUploadHT();
		boolean useJoins = true;
		boolean success = false;
		boolean exhausted = false;
		Exception lastException = null;
		
		// Each pass tries one way of running the query, and the finally block below picks the next
		// one. The order is joins, then select-in without joins, then no holding-table upload,
		// then giving up. fastPathQuery never changes, so a fast path query is retried up to three
		// times, and only the forced select-in differs between attempts.
		while( true )
    	{
			if( getLog().isDebugEnabled() )
			{
				StringBuilder builder = new StringBuilder( 256 );
				builder.append( "Executing using flags: useJoins=" ).append( useJoins ).append( " uploadHT=" ).append( uploadHT )
				       .append( " fastPathQuery=" ).append( fastPathQuery ).append( " ffr=" ).append( Integer.toHexString( getForcedErrorFlags() ).toUpperCase() );
				getLog().debug(  builder );
			}
			
        	try 
        	{
       			// Test hook, checked only for positive values. Bit 1 fails the join attempt, bit 2
       			// fails the upload attempt and bit 4 fails the last attempt. For example, flags 3
       			// force both the joins and the upload attempts to fail, so only the plain run
       			// remains.
       			if( getForcedErrorFlags() > 0 )
        		{
        			boolean fail = false;
        			if( useJoins )
        			{
        				if( (1 & getForcedErrorFlags()) > 0 )
        				{
        					fail = true;
        				}
        			}
        			else if( uploadHT )
        			{
        				if( (2 & getForcedErrorFlags()) > 0 )
        				{
        					fail = true;
        				}
        			}
        			else
        			{
        				if( (4 & getForcedErrorFlags()) > 0 )
        				{
        					fail = true;
        				}
        			}
        			
        			if( fail )
        			{
        				throw new RuntimeException( "sas.ci.iqserviceFailureFlags" );
        			}
        		}
        		
	    		if( fastPathQuery )
	    		{
	    			ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), modelID, isSameTable() == false);
	    			executeFastPath(isGetData, supportGettingCount, ds, countStar);
	    		}
	    		else 
	    		{
	    			// In SQL-generation-only mode the upload path is skipped even when uploadHT is
	    			// set.
	    			if( uploadHT && !isSqlGenerationOnly() )
	    			{
	    				ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), modelID, isSameTable() == false);
	    				executeUploadHT(isGetData, supportGettingCount, ds, countStar);
	    			} 
	    			else 
	    			{
	    				ds = getDataSelection(modelID);
	    				executeCount(isGetData, supportGettingCount, ds, countStar);
	    			}
	    		}
	    		
	    		success = true;
	    		break;	    		
        	}
        	catch( Exception e )
        	{
        		lastException = e;
        		// The optimizer is closed after each failure, so the next attempt starts without
        		// it.
        		closeOptimizer();
        	}
        	finally
        	{
        		try
        		{
        			// clean up the ds
            		if( null != ds )
            		{
            			IQueryUtil.removeDS(getInformationMap(), ds);
            			ds = null;
            		}
        		}
        		finally
        		{
        			// should we loop a second time?
            		if( !success )
            		{
                		if( useJoins ) 
                		{
                			useJoins = false;
                			setForceSelectIn(true);
                		}
                		else if( uploadHT )
                		{
                			uploadHT = false;
                		}
                		else
                		{
                			exhausted = true;
                		}
                		
            			if( null != lastException )
            			{
            				// The exception is raised from inside finally, so it ends the loop
            				// after the last attempt. Anything that is not an ApplicationException
            				// is wrapped in one.
            				if( exhausted )
            				{
                    			getLog().error( "Exhausted all avenues of execution. Giving up.", lastException );
                    			ApplicationException toThrow = lastException instanceof ApplicationException ? (ApplicationException) lastException : new ApplicationException( lastException );
                    			throw toThrow;
            				}
            				
            				if( getLog().isWarnEnabled() )
            				{
            					StringBuilder stb = new StringBuilder( 256 );
            					stb.append( "Exception " ).append( lastException.getMessage() )
            					   .append( " executing MAQuery.  Dumping stack, backing off and trying unoptimized execution." );
                				getLog().warn( stb );
                				getLog().dumpStack( lastException, "warn" ); // Not valuable, but dump the stack
            				}
            				
            				// Cleared so the next attempt's failure is not mistaken for this one.
            				lastException = null;
            			}
            			else
            			{
            				getLog().warn( "Failed to execute for an unknown reason." );
            			}
            		}
        		}
        	}

			// If we didn't bomb after trying all ways, the code is broken
			if( !success && exhausted )
			{
				// Reached only if every attempt failed and none of them recorded an exception.
				throw new CodingException( "Exhausted all avenues of execution without throwing an error, check the log!" );
			}
    	}
	}	
	
	/**
	 * Before executing a dataselection, create a count(*) wrapper subquery for the dataselection ds.
	 * 
	 * @param ds
	 * @return
	 */
	private DataSelection getCountStarWrapperDS(DataSelection ds) 
	{
		DataSelection wrapperDS = null;
		try 
		{
	        // When a member is given - go one level deeper.
            if (null != getMember() && getMember().length() > 0)
            {
                // When a member is given, only a create-table selection is wrapped. Otherwise the
                // result stays null, as it does on any exception, and the caller runs without the
                // count wrapper.
                if (ds instanceof CreateTableDataSelection) 
                {
                	wrapperDS = IQueryUtil.wrapCountstarDS_forTS(ds, getInformationMap(), getMember());
                }
            }
            else
            {
            	wrapperDS = IQueryUtil.wrapCountstarDS(ds);
            }

			if (wrapperDS != null) 
			{
				wrapperDS = convertThenAssignMATablesLibname(wrapperDS);
			}
		} 
		catch (Exception e) 
		{
			if (getLog().isWarnEnabled()) 
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("Caught exception: ");
				errMess.append(e.getMessage());
				errMess.append(", Reverting back to non-count. Stack trace follows:");
				getLog().warn(errMess);
				getLog().dumpStack(e, "warn");
			}
		}
		return wrapperDS;
	}
	
	
}
