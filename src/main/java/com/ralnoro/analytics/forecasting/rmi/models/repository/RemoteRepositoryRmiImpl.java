/*
 * Server-side RMI object that serves the repository contract by driving one SAS session. It
 * submits generated SAS code through the session toolkit, then reads results back with SQL over
 * the session's connection or as a catalog byte stream. Existence checks and unique-name lookups
 * work in two steps: first a macro step writes its return values into work.temp, then that dataset
 * is queried. Because every such call rewrites the same work.temp, a call that runs between
 * another call's two steps would overwrite its results. Name lists come from WORK datasets and are
 * read only after the IOM data service confirms the dataset exists. Model retrieval chains the
 * existence check, a line-by-line read of the catalog entry and parsing by ModelFactory.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.rmi.models.ModelFactory;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.apps.session.util.SASInputStream;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteRepositoryRmiImpl
	extends UnicastRemoteObject
	implements RemoteRepositoryRmi
{

	/**
	 * Exports the object on the port and socket factories that the server's RMI export strategy
	 * supplies for Main; the session kept here is used by every later SAS call and is never
	 * replaced.
	 */
	public RemoteRepositoryRmiImpl( final RemoteSession session )
	throws RemoteException
	{
		
		super( Main.getRMIExportStrategy().getPortForClass( 0, Main.class ) ,
			   Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass( Main.class ),
			   Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass( Main.class ) ) ;
			
		this._session = session ;

		return ;
	}

	private static final long serialVersionUID = 1L ;

	/**
	 * WORK datasets read back after catalog code runs; names are taken from their first column.
	 */
	private static String MODELS_DATASET = "work.specifications" ;
	private static String SELECTION_LIST_DATASET = "work.selections" ;

	/**
	 * Dictionary view of macro variables, queried by the exist()-based check to read _RC.
	 */
	private static String VMACRO_DATASET = "sashelp.vmacro" ;
	/**
	 * Scratch dataset that both HPF macro steps overwrite with RC and MSG, plus VALUE for unique
	 * names.
	 */
	private static String MACRO_TEMP_DATASET = "work.temp" ;


	private RemoteSession _session ;

	
	/**
	 * Listeners are accepted but not stored, so this call has no effect.
	 */
	public void addRemoteListener( final RemoteSession listener ) throws RemoteException {
		return ;
	}


	public void deleteRemoteListener( final RemoteSession listener ) throws RemoteException {
		return ;
	}


	
	/**
	 * Passes the code unchanged to the session; each macro-generating method below relies on this
	 * to run its step before it queries the results.
	 */
	public void runThisCode( final String code ) throws Exception {

		assert null != _session ;

		RemoteSessionToolkit.submitSASCode( _session, code );

		return ;
	}
	

	/**
	 * Returns the trimmed first-column value of each row, skipping rows whose value is EXMODEL in
	 * any letter case. An empty list means the dataset is missing from WORK or holds only such
	 * rows. SQL failures propagate after the statement is closed.
	 */
	private List<String> getModelNamesFromDatasetNamed( final String datasetName )
	throws Exception
	{
		List<String> ans = new ArrayList<String>() ;

		// Checking WORK first avoids a failing select when the preceding code did not create the
		// dataset.
		if ( isDatasetFoundInWork( datasetName ) ) {
			
			Connection connection = RemoteSessionToolkit.getMVAConnection( _session );

			ResultSet rSet = null;

			Statement stmt = null;
			try {

				stmt = connection.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
				final boolean hasResults = stmt.execute( "select * from " + datasetName );
				if ( hasResults ) {

					rSet = stmt.getResultSet();
					while ( rSet.next() ) {
						final String modelName = rSet.getString( 1 ).trim();
						if ( false == modelName.equalsIgnoreCase( "EXMODEL" ) ) {
							ans.add( modelName.trim() );
						}
					}
				}
			}
			catch ( SQLException se ) {
				throw se ;
			}
			finally {
				try {
					if ( stmt != null )
						stmt.close();
				}
				catch ( SQLException ignored ) {}
			}
		}
		return ans ;
	}
	

	/**
	 * Submits the argument as SAS code; getModelNamesFor and getSelectionListNamesFor pass their
	 * catalog name straight here.
	 */
	public void createModelTable( final String sasCode ) throws Exception {

		runThisCode( sasCode );

		return ;
	}

	public List<ForecastModel> getModelsNamedInList( List<String> names ) throws RemoteException {

		List<ForecastModel> ans = new ArrayList<ForecastModel>();

		return ans ;
	}

	
	/**
	 * Runs catalogName as SAS code and then lists work.specifications, so the result depends on
	 * what that code left in WORK; if the dataset is absent the list is empty.
	 */
	public List<String> getModelNamesFor( final String catalogName )
	throws Exception
	{
		createModelTable( catalogName );
		return getModelNamesFromDatasetNamed( MODELS_DATASET );
	}


	/**
	 * Same sequence as getModelNamesFor, but the names are read from work.selections.
	 */
	public List<String> getSelectionListNamesFor( final String catalogName )
	throws Exception
	{
		createModelTable( catalogName );
		return getModelNamesFromDatasetNamed( SELECTION_LIST_DATASET );
	}

	

	/**
	 * Returns null when the entry is missing or when reading or parsing throws anything, since
	 * every Throwable is caught. On success the model's SAS name is set to the entry's spec name.
	 */
	public ForecastModel getModelNamed( final CatalogEntry catalogEntry )
	throws Exception
	{
		ForecastModel ans = null ;

		final String fourLevelName = catalogEntry.toString();
		try {
			
			final String xmlString = getXmlStringForModelNamed( catalogEntry ) ;
			if ( null != xmlString ) {

				ans = new ModelFactory().createModel( xmlString );

				ans.setSASName( catalogEntry.specname() );
			}
		}
		catch ( Throwable ignored ) {
			ans = null ;
		}

		return ans ;
	}

	

	/**
	 * Returns null without opening a stream when the entry does not exist. Otherwise the entry's
	 * string form is opened as a binary stream with device=CATALOG and decoded with the platform
	 * default charset.
	 */
	public String getXmlStringForModelNamed( final CatalogEntry catalogEntry )
	throws Exception
	{
		String ans = null ;
		if ( doesEntryExist( catalogEntry ) ) {

			final String fourLevelName = catalogEntry.toString() ;

			HashMap<String, String> opts = new HashMap<String, String>() ;
			opts.put( "device", "CATALOG" ) ;

			final RemoteWorkspaceSession remoteWorkspaceSession = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl( _session );

			final RemoteInputStream remoteInputStream = remoteWorkspaceSession.getBinaryInputStream( fourLevelName, opts ) ;

			final SASInputStream sasInputStream = new SASInputStream( remoteInputStream ) ;

			final InputStreamReader inputStreamReader = new InputStreamReader( sasInputStream  ) ; 
			final BufferedReader bufferedReader       = new BufferedReader( inputStreamReader ) ;

			try {

				final StringBuffer stringBuffer = new StringBuffer();

				// readLine drops line terminators, so lines are joined with no separator: the
				// lines <a> and </a> become <a></a>.
				for ( String line = null ;    null != ( line = bufferedReader.readLine() ) ;   ) {
					stringBuffer.append( line ) ;
				}
				
				ans = stringBuffer.toString() ;
			}
			finally {
				// Closing in finally releases the remote stream even when reading fails; close
				// errors are discarded so they cannot replace the result or the original
				// exception.
				closeWithPredjudice( remoteInputStream ) ;
			}
		}

		return ans ;
	}


	/**
	 * Closes the stream if it is non-null and discards anything thrown, so a failed close never
	 * escapes a finally block.
	 */
	private void closeWithPredjudice( final RemoteInputStream ris ) {
		try {
			if ( null != ris ) {
				ris.close() ;
			}
		}
		catch ( Throwable ignored ) {}

		return ;
	}

	

	/**
	 * The local flag is fixed at true, so this always delegates to the HPF macro check; the
	 * exist()-based variant runs only when it is called directly.
	 */
	public boolean doesEntryExist( final CatalogEntry catalogEntry )
	throws Exception
	{
		boolean ans = false ;


		final boolean useMike=true ;
		if ( useMike ) {
			ans = this.doesEntryExistMike( catalogEntry ) ;
		}
		else {
			ans = this.doesEntryExistPaul( catalogEntry ) ;	
		}
		

		return ans ;
	}

	
	
	/**
	 * Runs a data step that calls exist() on the entry with member type catalog, then reads _RC;
	 * only a value of 1 counts as present. Any failure is rethrown as an Error, which a caller's
	 * catch of Exception does not intercept.
	 */
	public boolean doesEntryExistPaul( final CatalogEntry catalogEntry )
	throws Exception
	{
		boolean ans = false ;
		try {

			final String macro = getDoesExistMacroPaul( catalogEntry );

			this.runThisCode( macro );

			final int rc = getReturnCodeOfMacroPaul();

			ans = ( 1 == rc ) ;
		}
		catch ( Throwable t ) {
			throw new Error( "could not determine if entry exists " + catalogEntry + " because " + t , t );
		}

		return ans ;
	}

	/**
	 * For an entry whose string form is E, the step reads rc = exist( "E", "catalog" ) and copies
	 * rc into the macro variable _rc.
	 */
	private String getDoesExistMacroPaul( final CatalogEntry catalogEntry ) {
		
		return 	  new StringBuilder().append(    "data _null_;\n "    )
	    		  .append( "\trc = exist( "       )
	    		  .append(  quoted( catalogEntry )  ).append( ", " )
	    		  .append(  quoted( "catalog" )     ).append( " )" ).append( " ; \n" )
			      .append( "\tcall symput( '_rc', rc ) ;"   ).append( " \n" )
			      .append( " run ; " )
	    		  .toString();
	}

	
	/**
	 * Keeps the value of the last matching sashelp.vmacro row, or "0" when no row matches, and
	 * parses it after trimming; a non-numeric value ends in an Error.
	 */
	private int getReturnCodeOfMacroPaul() {
		try {
			
			String rcString = "0";

			Connection connection = RemoteSessionToolkit.getMVAConnection( _session );
			ResultSet rSet = null;

			final String selectStatement = "select value from " + VMACRO_DATASET + " where name=" + quoted( "_RC" ) + " ; ";
			try {

				final Statement stmt = connection.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

				final boolean hasResults = stmt.execute( selectStatement );

				if ( hasResults ) {

					rSet = stmt.getResultSet();
					while ( rSet.next() ) {
						rcString = rSet.getString( "value" );
					}
				}
			}
			catch ( SQLException se ) {
				throw new Error( "sql failed: " + selectStatement  ) ;
			}
			finally {
				rSet.close();
			}

			final int ans = Integer.parseInt( rcString.trim() );

			return ans ;
		}
		catch ( Throwable t ) {
			throw new Error( "could not determine return code of macro becasue " + t  , t );
		}
	}


	/**
	 * Runs the HPF existence macro, then reads RC back from work.temp; the entry exists only if RC
	 * equals TRUE ignoring case. Failures become an Error that names the entry.
	 */
	public boolean doesEntryExistMike( final CatalogEntry catalogEntry )
	throws Exception
	{
		boolean ans = false ;
		try {
			
			final String macro = getDoesExistMacroMike( catalogEntry );
			
			this.runThisCode( macro );
			
			final String rc = getReturnCodeOfMacroMike();

			ans = "TRUE".equalsIgnoreCase( rc ) ;
		}
		catch ( Throwable t ) {
			throw new Error( "could not determine if entry exists " + catalogEntry + " because " + t , t );
		}
		
		return ans ;
	}

	
	/**
	 * Copies the macro's hpf_return_code and hpf_return_message into columns RC and MSG of
	 * work.temp, the dataset the following query reads; catalog and spec names are inserted
	 * unquoted.
	 */
	private String getDoesExistMacroMike( final CatalogEntry catalogEntry ) {
		
		final StringBuffer macro = new StringBuffer() ;
		
		macro.append( "\n%HPF_SpecName_Exists( " + catalogEntry.catalogName() + ", " +  catalogEntry.specname() + ", log=0 ) ;" );
		macro.append( "\ndata " + MACRO_TEMP_DATASET + " ; " );
		macro.append( "\n\tRC = \"&hpf_return_code\" ; " );
		macro.append( "\n\tMSG=\"&hpf_return_message\" ;" );
		macro.append( "\nrun ;" );
		
		return macro.toString() ;
	}


	/**
	 * Returns the trimmed RC of the last work.temp row, or FALSE when the query yields no rows;
	 * SQL and other failures are rethrown as an Error.
	 */
	private String getReturnCodeOfMacroMike() {
		try {
			
			String rcString = "FALSE";

			Connection connection = RemoteSessionToolkit.getMVAConnection( _session );
			ResultSet rSet = null;

			Statement stmt = null ;
			
			final String selectStatement = "select RC from " + this.MACRO_TEMP_DATASET + " ; ";
			try {

				stmt = connection.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

				final boolean hasResults = stmt.execute( selectStatement );

				if ( hasResults ) {

					rSet = stmt.getResultSet();
					while ( rSet.next() ) {
						rcString = rSet.getString( "rc" );
					}
				}
			}
			catch ( SQLException se ) {
				throw new Error( "sql failed: " + selectStatement  ) ;
			}
			finally {
				try {
					if ( stmt != null )
						stmt.close();
				}
				catch ( SQLException ignored ) {}
			}

			return rcString.trim();
		}
		catch ( Throwable t ) {
			throw new Error( "could not determine return code of macro becasue " + t  , t );
		}
	}
	
	
	/**
	 * Wraps the object's string form in double quotes to form a SAS literal, e.g. _RC becomes
	 * "_RC".
	 */
	private String quoted( final Object obj ) {
		return "\"" + obj + "\"";
	}
  
	
	
	
	/**
	 * Does nothing when the session has no current project name; otherwise it touches that
	 * project's metadata.
	 */
	public void updateProjectLastModifiedTime() throws Exception {

		final String currentProjectName = RemoteSessionToolkit.getCurrentProjectName( _session );
		if ( null != currentProjectName ) {
			MetadataUtility.touchProject( _session, currentProjectName );
		}

		return ;
	}
	

	/**
	 * Starts from a fallback of the base name followed by the current millisecond count, and
	 * replaces it with the macro's VALUE only when RC reads SUCCESS. Any Throwable from submitting
	 * or querying is discarded, so a caller always gets a name, possibly the fallback.
	 */
	public String getUniqueName( final String catalogName, final String baseSpecName ) {

		String ans = baseSpecName + System.currentTimeMillis() ;
		
		try {
			
			final String macro = getNextUniqueNameMacro( catalogName, baseSpecName );
			this.runThisCode( macro );

			final boolean macroOk = isNameUniqueMacroOk() ;
			if ( macroOk ) {
				ans = getUniqueNameFromMacro();
			}
		}
		catch ( Throwable ignored ) {}

		return ans ;
	}


	/**
	 * Returns VALUE from the last work.temp row, or an empty string when there are no rows; it
	 * must run after the unique-name macro step has rewritten work.temp.
	 */
	private String getUniqueNameFromMacro() throws Exception {

		String ans = "" ;

		Connection connection = RemoteSessionToolkit.getMVAConnection( _session );
		ResultSet rSet = null;

		final String selectStatement = "select VALUE from " + this.MACRO_TEMP_DATASET + " ; ";
		Statement stmt = null ;
		try {

			stmt = connection.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

			final boolean hasResults = stmt.execute( selectStatement );

			if ( hasResults ) {

				rSet = stmt.getResultSet();
				while ( rSet.next() ) {
					ans = rSet.getString( "value" );
				}
			}
		}
		catch ( SQLException se ) {
			throw new Error( "sql failed: " + selectStatement  ) ;
		}
		finally {
			try {
				if ( stmt != null )
					stmt.close();
			}
			catch ( SQLException ignored ) {}
		}

		return ans ;
	}

	/**
	 * Runs the same RC query on work.temp as the existence check, but success here means RC equals
	 * SUCCESS ignoring case; with no rows the default FALSE gives false.
	 */
	private boolean isNameUniqueMacroOk() {
		
		try {
			
			String rcString = "FALSE";

			Connection connection = RemoteSessionToolkit.getMVAConnection( _session );
			ResultSet rSet = null;

			Statement stmt = null ;
			
			final String selectStatement = "select RC from " + this.MACRO_TEMP_DATASET + " ; ";
			try {

				stmt = connection.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

				final boolean hasResults = stmt.execute( selectStatement );

				if ( hasResults ) {

					rSet = stmt.getResultSet();
					while ( rSet.next() ) {
						rcString = rSet.getString( "rc" );
					}
				}
			}
			catch ( SQLException se ) {
				throw new Error( "sql failed: " + selectStatement  ) ;
			}
			finally {
				try {
					if ( stmt != null )
						stmt.close();
				}
				catch ( SQLException ignored ) {}
			}

			final boolean ans = "SUCCESS".equalsIgnoreCase( rcString.trim() );

			return ans ;
		}
		catch ( Throwable t ) {
			
			throw new Error( "could not determine return code of macro becasue " + t  , t );
		}
	}


	/**
	 * Calls HPF_SpecName_Unique on the catalog with the base name and maxnum=5000, then stores RC,
	 * MSG and VALUE in work.temp for the two queries that follow.
	 */
	private String getNextUniqueNameMacro( final String catalogName,
										   final String baseSpecName ) {

		final StringBuffer macro = new StringBuffer() ;
		
		macro.append( "\n%HPF_SpecName_Unique( " + catalogName
					  + ", basename=" + baseSpecName
                      + ", maxnum=5000, log=0 ) ;" );
		
		macro.append( "\ndata " + this.MACRO_TEMP_DATASET  + " ; " );
		macro.append( "\n\tRC = \"&hpf_return_code\" ; " );
		macro.append( "\n\tMSG=\"&hpf_return_message\" ;" );
		macro.append( "\n\tVALUE=\"&hpf_return_value\" ;" );
		macro.append( "\nrun ;" );
		
		return macro.toString() ;
	}


	/**
	 * Compares the unqualified, uppercased name with each WORK member name, ignoring case, and
	 * stops at the first match.
	 */
	private boolean isDatasetFoundInWork( final String dsName ) throws Exception {

		boolean ans = false ;

		final String dsName_1 = stripWork( dsName ) ;

		final String[] namesInWork = getWorkDsnames();
		for ( int ii=0; ii < namesInWork.length; ii++ ) {

			if ( dsName_1.equalsIgnoreCase( namesInWork[ii] ) ) {

				ans = true ;
				break ;
			}
		}

		return ans ;
	}
	
	
	/**
	 * Uppercases the name and drops everything up to the first dot, so work.specifications gives
	 * SPECIFICATIONS; a name with no dot has indexOf -1, and substring(0) keeps it whole.
	 */
	private String stripWork( final String datasetName ) {
		final String dsUpper = datasetName.toUpperCase() ;
		final int idx = dsUpper.indexOf( "." ) ;
		return dsUpper.substring( idx+1 ) ;
	}

	
	/**
	 * Lists WORK members through the IOM data service of the session's current workspace;
	 * ListDataSets fills the holder, and its array is returned as is.
	 */
	private String[] getWorkDsnames()
	throws RemoteException, LNameNoAssign, NoLibrary, GenericError
	{
		
		final IWorkspace iWorkspace = RemoteSessionToolkit.getCurrentIWorkspace( _session ) ;

		final StringSeqHolder pdatasets = new StringSeqHolder() ;

		final IDataService datasvc = iWorkspace.DataService() ;
		
		final ILibref libref = datasvc.UseLibref( "work" ) ;
		libref.ListDataSets( pdatasets ) ;

		return pdatasets.value ;
	}


}
