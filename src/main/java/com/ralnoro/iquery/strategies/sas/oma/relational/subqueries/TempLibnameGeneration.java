package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.generation2.MetadataDataSource;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.physical.OMAWrapper;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.Server;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryQueryTable;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemorySASLibrary;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.RelationalTable;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Contains functionality related to temporary library names and sub-query generation
 *
 */
public class TempLibnameGeneration {
private static final String SASIOIME_ENGINENAME = "SASIOIME"; //$NON-NLS-1$
private static final String SASSPDS_ENGINENAME = "SASSPDS"; //$NON-NLS-1$
private static final String SPDTEMP_LIBNAME = "SPDTEMP"; //$NON-NLS-1$
private static final String LIBGEN_OPTIONS = "LIBGEN=YES"; //$NON-NLS-1$

private static final String WORK = "WORK"; //$NON-NLS-1$

private static final List<String> MEMBER_TYPES_VIEW = Arrays.asList("VIEW");

private static final String SPDS_TEMP_OPTIONS = "TEMP=YES"; //$NON-NLS-1$

private static final String SPDS_IP_OPTIONS = "IP=YES"; //$NON-NLS-1$

private String _tempLibnameStatement;

private String _tempLibname;

/**
 * Insertion order is kept so the texts, logs and libname statements come out in the order the
 * tables were found.
 */
private final LinkedHashSet<InMemoryQueryTable> _inMemoryQueryTables = new LinkedHashSet<InMemoryQueryTable>();

private final LinkedHashSet<SASLibrary> _qtLibraries = new LinkedHashSet<SASLibrary>();

private boolean _isUseExplicitSPDS = false;

private boolean _isSpdsIpEnabled = false;

private boolean _hasSPDSLibrary = false;

private boolean _isIMLE = false;

private boolean _isUseConnectionTo = false;

private boolean _usesView = false;

private boolean _allowsView = true;

private String _connectStatement = null;

private final DataSelectionProcessorAbstract _processor;



private static final Logger _logger = Logger.getLogger(TempLibnameGeneration.class);

public TempLibnameGeneration (DataSelectionProcessorAbstract processor) {
	_processor = processor;
}

public void populateTempLibnames (DataSelection dataSelection) throws GenerationException {
	try {
		List<SASLibrary> libraryList = new ArrayList<SASLibrary>(); //List of Libraries
		MetadataDataSource metadataDataSource = new RelationalMetadataDataSource(_processor);
		metadataDataSource.initializeData();
		
		List<DataSource>uniqueDataSources = metadataDataSource.getUniqueDataSources();

		for( DataSource dataSource: uniqueDataSources){

			if(dataSource instanceof DataSourceTable) {

				DataSourceTable dataSourceTable = (DataSourceTable) dataSource;
				Table table = dataSourceTable.getTable();

				if (table instanceof OMAWrapper) {
					OMAWrapper omaWrapper = (OMAWrapper) table;
					CMetadata omaObject = omaWrapper.getOMAObject();

					if (omaObject instanceof RelationalTable) {					
						RelationalTable relationalTable =  (RelationalTable)omaObject;

						try {
							String memberType = relationalTable.getMemberType();
							if(MEMBER_TYPES_VIEW.contains(memberType)) {
								_usesView = true;
							}
						} 
						catch (RemoteException e) {
							_usesView = true;
							if (_logger.isEnabledFor(Level.WARN)) {
								_logger.warn(e.toString(),e);
							}
						}
					}

				} else if (table instanceof InMemoryQueryTable) {
					InMemoryQueryTable qt = (InMemoryQueryTable) table;
					_inMemoryQueryTables.add(qt);
					_qtLibraries.addAll(qt.getLibraries());
				}

			}

		}

		libraryList.addAll(metadataDataSource.getLibraryList());

		for (SASLibrary sasLibrary : libraryList) {
			if(!sasLibrary.isPreassigned()) {
				String engine = sasLibrary.getEngine();
				if (engine != null) {
					String engineName = engine.toUpperCase();

					if(engineName.equals(SASIOIME_ENGINENAME)) {
						_isIMLE = true;
					} else if (engineName.equals(SASSPDS_ENGINENAME)) {
						_hasSPDSLibrary = true;
					}

				}
			}
		} 

		/*
		Conditions for not generating explicit pass-through:
		1. no compatible, non-pre-assigned SPDS library is found
		2. order by is complex/including formatted values
		3. libgen=no on any library
		4. ROLAP query: if there is a column on the row axis, it is a ROLAP query.
		 */
		boolean disableExplicitPassThrough = false; 
		boolean useConnectionTo = false; //reset
		boolean tempIsSASSPDS = false;

		SASLibrary spdsTempLibrary = getSpdsTempLibrary(libraryList);
		if(spdsTempLibrary == null){
			disableExplicitPassThrough = true;
		} else {
			tempIsSASSPDS = true;

			// The temp libref and statement are built only once per instance; later calls keep the
			// first statement even if the libraries differ.
			if(_tempLibname == null) { 
				_hasSPDSLibrary = true; 
				_tempLibname = SPDTEMP_LIBNAME;
				_tempLibnameStatement = generateTempLibnameStatement(dataSelection, _tempLibname, spdsTempLibrary);
				// IP support is inferred from the text of the statement, case-insensitively; a
				// null statement (pre-assigned temp library) leaves it false.
				_isSpdsIpEnabled = _tempLibnameStatement != null && _tempLibnameStatement.toUpperCase().indexOf(SPDS_IP_OPTIONS) != -1;
			}

			// A null statement means the temp library was pre-assigned and could not be checked
			// for TEMP=YES, so explicit pass-through is not used.
			if(_tempLibnameStatement == null) {
				_isUseExplicitSPDS = false;
			} else {	
				_isUseExplicitSPDS = true; //can be Explicit Pass-Through
			}
		}
		
		if(tempIsSASSPDS) {
			/*
			 * When creating a table in a library that is not an SPDS library on the data server,
			 * or not the temp library, CONNECT TO is used instead of explicit pass-through.
			 */
			DataSelection possibleCTDS = _processor.getActualDataSelection();
			if (possibleCTDS instanceof CreateTableDataSelection) {
				CreateTableDataSelection ctds = (CreateTableDataSelection) possibleCTDS;
				RelationalSchema ctdsSchema = ctds.getRelationalSchemaForCreation();
				if(ctdsSchema instanceof SASLibrary) {
					SASLibrary ctdsSasLibrary = (SASLibrary)ctdsSchema;
					String ctdsSasLibRef = ctdsSasLibrary.getLibref();

					boolean foundEngine = false;

					// The created table's libref is looked up on the server of the query's first
					// data source; if that library exists there and is not SPDS, CONNECT TO is
					// used.
					Server dsServer = getServer(dataSelection);
					if (dsServer instanceof SASWorkspaceServer) {
						SASLibrary dsServerLibrary = findLibrary((SASWorkspaceServer)dsServer, ctdsSasLibRef);
						if (dsServerLibrary != null) {
							foundEngine = true;
							String dsServerEngine = dsServerLibrary.getEngine();
							boolean dsServerIsSPDS = dsServerEngine.equalsIgnoreCase(SASSPDS_ENGINENAME);

							if(!dsServerIsSPDS) {
								useConnectionTo = true;
							}
						}
					}

					// If the server does not define that libref, only the temp library itself
					// keeps explicit pass-through.
					if(_isUseExplicitSPDS && !foundEngine) {
						boolean isTempLib = _tempLibname != null && _tempLibname.equalsIgnoreCase(ctdsSasLibRef);

						if(!isTempLib) {
							useConnectionTo = true;
						}
					}
				}	
			}
		}

		// This runs before the disabling checks, so a later disable also clears _isUseConnectionTo
		// and the connect statement taken from getSpdsTempLibrary.
		if(useConnectionTo) {
			_isUseExplicitSPDS = false;
			_isUseConnectionTo = true;
		} 

		//Conditions that disable explicit pass-through
		if( tempIsSASSPDS ) {
			if(isOrderByComplex(dataSelection)) {
				disableExplicitPassThrough = true;
			}

			if(isLibgenEqualNoForAnyLibrary(libraryList)) {
				disableExplicitPassThrough = true;
			}

			if(isRolapQuery(dataSelection)) {
				disableExplicitPassThrough = true;
			}

			// Views are allowed only when explicit SPDS pass-through survives all checks; without
			// an SPDS temp library _allowsView keeps its previous value.
			if(useConnectionTo || disableExplicitPassThrough || !_isUseExplicitSPDS) {
				_allowsView = false;
			}	
		} 

		// Clearing _tempLibname makes getTempLibname fall back to WORK and drops the temp
		// statement from getLibnameStatements.
		if(disableExplicitPassThrough) {
			/*
			 * disable explicit passthru & connect-to
			 */

			_isUseExplicitSPDS = false;
			_connectStatement = null;
			_isUseConnectionTo = false;

			_tempLibname = null;
			_tempLibnameStatement = null;
		}

	} catch (MetadataException e){
		MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter(
				"RelationalDataSelectionProcessor.getTempTablename.MetadataException.txt");		 //$NON-NLS-1$
		throw new GenerationException(formatter, e);
	}
}

private boolean isSameDBMSServer (SASLibrary tempLibrary, SASLibrary dataLibrary) throws MetadataException {
	boolean isSameServer = false;
	String tempHost = tempLibrary.getDBMSHost();
	String dataHost = dataLibrary.getDBMSHost();

	String tempPort = tempLibrary.getDBMSPort();
	String dataPort = dataLibrary.getDBMSPort();

	// Null host or port never matches, so two libraries that both lack a host are not the same
	// server.
	boolean isSameHost = tempHost != null && dataHost != null && tempHost.equals(dataHost);
	boolean isSamePort = tempPort != null && dataPort != null && tempPort.equals(dataPort);

	if (isSameHost && isSamePort) {
		isSameServer = true;
	}

	return isSameServer;
}

/*
 * The order by is complex when it contains calculated items, sorts by formatted values
 * or has a sort format.
 */
private boolean isOrderByComplex (DataSelection dataSelection) throws GenerationException {
	boolean isComplex = false;
	if(dataSelection != null) {
		List<DataItem> sortByItems = dataSelection.getEffectiveSortOrderPrecedence();
		for(DataItem item: sortByItems) {
			if(item.isCalculatedItem()) {
				isComplex = true;
			} else {
				DataItemActionType sort = item.getSortDirection();
				boolean hasSortDirection = sort != null && sort != DataItemActionType.SORT_NONE;
				boolean sortByFormattedValue = GenerationUtil.useFormattedValueForSorting(item);

				// A sort format makes the order by complex even when the item has no sort
				// direction.
				if(hasSortDirection && sortByFormattedValue) {
					isComplex = true;
				} else {
					String sortFormat =  GenerationUtil.getSortFormat(item);
					if (sortFormat != null) {
						isComplex = true;
					}
				}

			}	
		}
	}

	return isComplex;
}

/**
 * Checks whether any non-pre-assigned library statement lacks LIBGEN=YES.
 * 
 * @param libraryList the libraries to check
 * @return true if any non-pre-assigned library lacks LIBGEN=YES
 * @throws MetadataException 
 */
private boolean isLibgenEqualNoForAnyLibrary(List<SASLibrary> libraryList) throws MetadataException {
	boolean isLibgenEqualNo = false;

	for(SASLibrary sasLibrary: libraryList) {
		if (sasLibrary.isPreassigned() ) {
			continue;
		}
		String tempLibname = sasLibrary.getLibnameStatement();

		// The check is a case-insensitive text search for "LIBGEN=YES" with no spaces around "=";
		// any other spelling counts as LIBGEN=NO. A null statement is not handled here.
		if(tempLibname.toUpperCase().indexOf(LIBGEN_OPTIONS) == -1) {
			isLibgenEqualNo = true;
			break;
		}	
	}

	return isLibgenEqualNo;
}

/**
 * Builds the libname statement for the temp library. An SPDS library with the temp libref defined on the
 * query's workspace server is preferred, ideally one on the same DBMS host and port as the data library;
 * otherwise the data library's statement is reused with the temp libref and TEMP=YES.
 * @param query the query whose server is searched
 * @param tempLibName the temp libref
 * @param dataLibrary the library the data comes from
 * @return the libname statement, or null if the temp library is pre-assigned
 * @throws MetadataException
 * @throws GenerationException
 */
private String generateTempLibnameStatement(DataSelection query, String tempLibName, SASLibrary dataLibrary) throws MetadataException, GenerationException {
	SASLibrary omrDefinedTempLibrary = null;
	Server server = getServer(query);

	if(server instanceof SASWorkspaceServer) {
		SASWorkspaceServer workspaceServer = (SASWorkspaceServer)server;
		List<SASLibrary> serverLibraries = workspaceServer.getSasLibraries();
		SASLibrary firstSpdTempLib = null;

		boolean compatibleServer = false;
		// A library on the same DBMS host and port wins at once; otherwise the first SPDS library
		// with the temp libref is kept as a fallback. Engine and libref must not be null here.
		for(SASLibrary testLibrary: serverLibraries) {
			if(
					testLibrary.getEngine().equalsIgnoreCase(SASSPDS_ENGINENAME) &&
					testLibrary.getLibref().equalsIgnoreCase(tempLibName)
			){
				if(isSameDBMSServer(testLibrary, dataLibrary)) {
					omrDefinedTempLibrary = testLibrary; //no other qualifications taken into account.
					compatibleServer = true;
					break;
				} else {
					if(firstSpdTempLib == null){
						firstSpdTempLib = testLibrary;
					}
					continue;
				}
			} 
		}

		if(!compatibleServer) {
			omrDefinedTempLibrary = firstSpdTempLib;
		}
	}

	String tempLibnameStatement;
	if(omrDefinedTempLibrary == null) {
		String libnameStatement = dataLibrary.getLibnameStatement();

		// The libref is replaced case-insensitively where it follows the LIBNAME keyword, and
		// replaceFirst treats ";" as a regular expression and changes only its first match.
		// Example: "LIBNAME SRC SASSPDS ...;" with temp libref SPDTEMP becomes
		// "LIBNAME SPDTEMP SASSPDS ... TEMP=YES;".
		libnameStatement = libnameStatement.replaceFirst("(?i)(\\bLIBNAME\\s+)" + Pattern.quote(dataLibrary.getLibref()) + "(?!\\w)", "$1" + Matcher.quoteReplacement(tempLibName)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		libnameStatement = libnameStatement.replaceFirst(";", " " + SPDS_TEMP_OPTIONS+ ";");
		tempLibnameStatement = libnameStatement;
	} else {
		if(!omrDefinedTempLibrary.isPreassigned()) {
			tempLibnameStatement = omrDefinedTempLibrary.getLibnameStatement();
			//Verify that a TEMP=YES options is present
			if(tempLibnameStatement.toUpperCase().indexOf(SPDS_TEMP_OPTIONS) == -1) {
				MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter(
						"TempLibnameGeneration.generateLibnameStatement.notTempLibname.fmt.txt", omrDefinedTempLibrary.getLabel(), SPDS_TEMP_OPTIONS); //$NON-NLS-1$
				throw new GenerationException(formatter);	
			}
		} else {
			if (_logger.isEnabledFor(Level.WARN)) {
				_logger.warn("Temporary library " + omrDefinedTempLibrary.getLabel() +" cannot be verified to have " + SPDS_TEMP_OPTIONS + " because it is pre-assigned.");
			}
			tempLibnameStatement = null;
		}
	}

	return tempLibnameStatement;
}

public boolean isUseExplicitSPDS () {
	return _isUseExplicitSPDS;
}

public boolean isSpdsIpEnabled () {
	return _isSpdsIpEnabled;
}

public boolean hasSPDSLibrary () {
	return _hasSPDSLibrary;
}

public boolean isIMLE () {
	return _isIMLE;
}

public boolean isUseConnectionTo () {
	return _isUseConnectionTo;
}

/**
 * Gets the subquery temporary library name.
 * When _tempLibname is null (not generating temp tables for SPDS explicit pass-through queries),
 * it defaults to WORK.
 * @return the temporary library name
 * @throws GenerationException
 */
public String getTempLibname () throws GenerationException {
	// WORK is used whenever no SPDS temp library was set up or pass-through was disabled.
	if (_tempLibname == null) {
		return WORK;
	} else {
		return _tempLibname;
	}
}

/**
 * Gets the list of libname statements that need to be written ahead of temp tables.
 * @return the libname statements; an empty, unmodifiable collection if there are none
 * @throws GenerationException
 */
public Collection<String> getLibnameStatements() throws GenerationException {
	 
	 Collection<String> libraryList;
	 
	 // The temp statement always comes first, followed by query-table libraries in the order they
	 // were first seen, with duplicates already removed by the set.
	 if (_tempLibnameStatement != null || !_qtLibraries.isEmpty()) {
		 libraryList = new ArrayList<>();
		
		 if (_tempLibnameStatement != null) {
			 libraryList.add(_tempLibnameStatement);
		 }
		 
		 for(SASLibrary l : _qtLibraries) {
			 try {
				 String s = l.getLibnameStatement();
				 // don't add an in-memory SASIOLA libname with STARTSERVER
				 if (s != null && (!(l instanceof InMemorySASLibrary) || !"SASIOLA".equalsIgnoreCase(l.getEngine()) || !s.toUpperCase().contains("STARTSERVER"))) { //$NON-NLS-1$ //$NON-NLS-2$
					 libraryList.add(s);
				 }
				 
			 } catch (MetadataException e){
				    MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter(
					        "TempLibnameGeneration.Library.MetadataException.txt");		 //$NON-NLS-1$
				 throw new GenerationException(formatter, e);
			}
		 }
		 
	 } else {
		 libraryList = Collections.emptyList();
	 }
	 
	 return libraryList;
 }
  
  /**
   * Gets the text of the query behind what would be the prepared statement.
   * @return the full query texts of the in-memory query tables
   * @throws GenerationException
   */
  @Nonnull public List<String> getQueryTablesTexts() throws GenerationException {
	  ArrayList<String> texts = new ArrayList<String>();
	  
	  for(InMemoryQueryTable u : _inMemoryQueryTables){
		  try {
			  String fullQueryText = u.getFullQueryText(false, false);
			  texts.add(fullQueryText);
		  } catch (MetadataException e){
			    MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter(
				        "TempLibnameGeneration.InMemoryQueryTable.MetadataException.txt");		 //$NON-NLS-1$
			 throw new GenerationException(formatter, e);
		  }
	  }
	  
	  return texts;
  }
  
  /**
   * Get the prepare logs of the in-memory query tables. Include table name, if any, and some comments.
   * @return the non-empty prepare logs
 * @throws GenerationException 
   */
  
 @Nonnull public List<String> getQueryTablesPrepareLogs() throws GenerationException {
	 ArrayList<String> logs = new ArrayList<String>();
	  
	  for(InMemoryQueryTable u : _inMemoryQueryTables){
		  String text = u.getPrepareLog();
		  
		  if (text.trim().length() > 0) {
			String outputSchemaName =  u.getOutputSchemaName();
			String tableName = u.getLabel();
			
			StringBuffer s = new StringBuffer();
			s.append("/** --- log of previously run prepare for "); //$NON-NLS-1$
			
			if (outputSchemaName != null){
				s.append(outputSchemaName).append('.');
			}
		
			s.append(tableName)
			 .append(" --- **/\n") //$NON-NLS-1$
			 .append(text)
			 .append("/** ---- end prepare log --- **/\n"); //$NON-NLS-1$

			  logs.add(s.toString());
		  }
		  
	  }
	  
	  return logs;
  }
  
  public boolean isTempTable (DataSelection dataSelection) {
	  boolean isSetOp = dataSelection instanceof SetOperationDataSelection;
	  
	  // A set operation needs a temp table only when it is not marked to be inlined; distinct and
	  // forced-formatting steps also need one.
	  boolean inlineSetOp = dataSelection.getQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION);
	  
	  boolean doNotInlineSetOp = isSetOp && !inlineSetOp;
	
	  boolean isChildQuery = _processor.getAllSubqueries().contains(dataSelection);
	  boolean isDistinctNeeded = DistinctDataStep.isNeeded(dataSelection, isChildQuery);
	  boolean isFFStepNeeded = ApplyForcedFormattingStep.isNeeded (dataSelection, isChildQuery);
	  
	  //TSSQL decorator step is not considered here.
	  boolean isTsSqlDecoratorNeeded = false;
	  
	  boolean createTable = doNotInlineSetOp || isDistinctNeeded || isFFStepNeeded || isTsSqlDecoratorNeeded;
	  
	  return createTable;
  }


/**
 * SPDS Connect statement for the out-most query.
 * @return the connect statement, or null if none
 */
public String getSPDSConnectStatement() {
	return _connectStatement;
}

private Server getServer(BusinessModel bm){
	Server out = null;
	List<DataSource> dataSources = bm.getObjects(true, DataSource.class);

	// Only the first data source's server is used; null is returned when there are no data
	// sources.
	if(dataSources.size() > 0) {
		DataSource ds = dataSources.get(0);			
		out = ds.getServer();
	}

	return out;
}

public boolean usesView() {
	return _usesView;
}

public boolean isCreateViewAllowed() throws GenerationException {
	return _allowsView;
}

private boolean isRolapQuery (DataSelection dataSelection) throws MetadataException {
	boolean isROLAP = false;

	if(dataSelection != null) {
		// Any result item on the row role makes the query ROLAP.
		isROLAP = !dataSelection.getResultItems(Role.ROW).isEmpty();
	}

	return isROLAP;
}

/**
 * Only the first non-pre-assigned library that has an engine decides the result, because the loop
 * always breaks after it. An SPDS library also sets _connectStatement as a side effect, and only
 * when it is still null, so a later call compares against the statement stored by the earliest
 * one.
 */
private SASLibrary getSpdsTempLibrary (List<SASLibrary> libraryList) throws MetadataException {
	SASLibrary spdsTempLibrary = null;
	
	for(SASLibrary sasLibrary: libraryList) {
		if(sasLibrary.isPreassigned() ) {
			continue;
		}

		String engine = sasLibrary.getEngine();
		if (engine == null) {
			continue;
		}

		String engineName = engine.toUpperCase();

		if(!engineName.equals(SASSPDS_ENGINENAME) ) {
			spdsTempLibrary = null;	
		} else {
			String localStatement = sasLibrary.getConnectStatementForExplicitPassThru(null);
			if (_connectStatement == null) {
				_connectStatement = localStatement;
			}
			// A library counts as compatible only if its explicit pass-through connect statement
			// matches the stored one exactly; a mismatch yields null and so disables explicit
			// pass-through.
			boolean isCompatibleServer = localStatement.equals(_connectStatement);
			if(!isCompatibleServer) {
				spdsTempLibrary = null;
			} else {
				spdsTempLibrary = sasLibrary;
			}
		}

		// only the first non-pre-assigned library with an engine is considered
		break;

	} 

	return spdsTempLibrary;
}

private SASLibrary findLibrary(SASWorkspaceServer workspaceServer, String sasLibRef) throws MetadataException {
	SASLibrary foundLibrary = null;
	List<SASLibrary>dsServerLibraries = workspaceServer.getSasLibraries();
	for(SASLibrary dsServerLibrary: dsServerLibraries) {
		String dsServerLibref = dsServerLibrary.getLibref();
	// Librefs are matched case-insensitively and the first match is returned, or null if none.
	if(dsServerLibref.equalsIgnoreCase(sasLibRef)) {
			foundLibrary = dsServerLibrary;
			break;
		}

	}

	return foundLibrary;
}
}
