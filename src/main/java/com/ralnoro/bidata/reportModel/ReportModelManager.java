package com.ralnoro.bidata.reportModel;

import com.ralnoro.bicommon.shared.repository.ReportReposHelper;
import com.ralnoro.bicommon.shared.repository.SASReportBundle;
import com.ralnoro.bicommon.shared.repository.SASReportException;
import com.ralnoro.bicommon.shared.repository.SASReportPart;
import com.ralnoro.bicommon.shared.repository.SASReportUtils;
import com.ralnoro.bicommon.shared.repository.location.ISASReportLocation;
import com.ralnoro.bidata.embeddeddata.EmbeddedResult;
import com.ralnoro.bidata.embeddeddata.ParseCSVIntoEmbeddedResult;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.bidata.util.Rom.RomResultUtil;
import com.ralnoro.bireport.models.ReportElement;
import com.ralnoro.bireport.models.SASReport;
import com.ralnoro.bireport.models.data.live.DataDefinition;
import com.ralnoro.bireport.models.data.live.definition.PluggableQuery;
import com.ralnoro.bireport.models.data.result.Data;
import com.ralnoro.bireport.models.data.result.Result;
import com.ralnoro.bireport.models.data.result.Results;
import com.ralnoro.bireport.models.util.ReportElementVisitorUtils;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * This class manages all items that relate to the report model: the pluggable query definitions,
 * the embedded results and the report parts, kept per report identifier.
 */

public class ReportModelManager implements ReportModelManagerInterface {


	/**
	 * Charset used to turn the embedded data values into bytes for the parser.
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Identifier used by the deprecated overloads. It is null, which HashMap accepts as a key, so
	 * they all share the one entry stored under the null key.
	 */
	public static final String WORKING_REPORT_IDENTIFIER = null;
	
	/**
	 *  <report id, mid tier information>
	 */
	Map <String, ReportMidTierInformation> _reportIdToMidTierInformationMap = new HashMap<String,ReportMidTierInformation>();

	
	/**
	 * @return always null
	 */
	@Override
	@Deprecated
	public String getReportSBIPUrl() {
		return null;
	}
	
	public PluggableDefinition getPQIDefinition( String reportIdentifier, String dataDefinitionIdentifier) {
				
		ReportMidTierInformation reportMidTierInformation = getReportMidTierInformationIfItExists(reportIdentifier);
		
		if (reportMidTierInformation != null) {		
			// Null when the report has no entry or no stored part refers to the identifier.
			return reportMidTierInformation.getPQIDefinition(dataDefinitionIdentifier);
		}
		return null;
	}

	public void addPQIDefinition(String reportIdentifier, String dataDefinitionIdentifier, PluggableDefinition pqiDefinition) {

		// Appends the part even if one for this identifier exists; replacePQIDefinition swaps it
		// instead.
		ReportMidTierInformation reportMidTierInformation = getReportMidTierInformationConstructingIfNecessary(reportIdentifier);
		
		reportMidTierInformation.addPQIDefinition(dataDefinitionIdentifier, pqiDefinition);
		
	}

	public void replacePQIDefinition(String reportIdentifier, String dataDefinitionIdentifier, PluggableDefinition pqiDefinition) {

		// A newly created entry has no parts to replace, so then only the query definition is
		// stored.
		ReportMidTierInformation reportMidTierInformation = getReportMidTierInformationConstructingIfNecessary(reportIdentifier);
		
		reportMidTierInformation.replacePQIDefinition(dataDefinitionIdentifier, pqiDefinition);
	}

	/**
	 * Clears all of the mid tier information that we have.
	 * 
	 */
	public void close()  {
		// Drops every report's entry, including the one under the null working identifier; the
		// manager stays usable and later calls create fresh entries.
		_reportIdToMidTierInformationMap.clear();						
	}
	

	/**
	 * Returns the instance stored in the session, creating and storing a new one if there is none.
	 * 
	 * @param httpSession - HttpSession or Facade to HttpSession
	 * @return ReportModelManager
	 */
	public static synchronized ReportModelManager instance( HttpSession httpSession) {

		// The method is synchronized on the class, so concurrent calls cannot each create and
		// store their own manager. A value of another type under the key is replaced. With a null
		// session a new, unstored manager is returned on every call.
		Object attributeValue = ReportModelManagerContextUtil.getSessionAttribute(httpSession, ReportModelManagerContextUtil.REPORT_MODEL_MANAGER);

		ReportModelManager reportDataManager = null;

		if (attributeValue != null && attributeValue instanceof ReportModelManager) {
			reportDataManager = (ReportModelManager) attributeValue;
			
		}
		else {
			reportDataManager = new ReportModelManager();
			ReportModelManagerContextUtil.setSessionAttribute(httpSession, ReportModelManagerContextUtil.REPORT_MODEL_MANAGER, reportDataManager);
		}

		return reportDataManager;

	}

	/**
	 *  Constructor that creates an empty instance.
	 */
	public ReportModelManager() {
	}
	
	/**
	 * Constructor that reads the report parts of the report and stores its pluggable definitions.
	 * 
	 * @param sessionContext
	 * @param sbipUrl
	 * @param sasReport
	 * @throws IOException
	 */
	public ReportModelManager(SessionContextInterface sessionContext, String sbipUrl, SASReport sasReport) throws IOException  {
		
		List<SASReportPart> sasReportParts;
		try {
			// Callers of this constructor see only IOException, with the SASReportException as its
			// cause.
			sasReportParts = SASReportUtils.getSASReportParts(sasReport, sbipUrl, sessionContext);
		} catch (SASReportException e) {
			throw new IOException(e);
		}
		// Stored under WORKING_REPORT_IDENTIFIER, the null key read by the overloads without a
		// report identifier.
		createPluggableDefinitionFromReport(sessionContext, sasReport, sasReportParts, WORKING_REPORT_IDENTIFIER);
		
	}
	
	/**
	 * Constructor that stores the pluggable definitions of the report from the given report parts.
	 * 
	 * @param sessionContext
	 * @param sbipUrl
	 * @param sasReport
	 * @param sasReportParts
	 * @throws IOException
	 */
	public ReportModelManager(SessionContextInterface sessionContext, String sbipUrl, SASReport sasReport, List<SASReportPart> sasReportParts) throws IOException  {
		
		// The given parts are used as they are; nothing is fetched here.
		createPluggableDefinitionFromReport(sessionContext, sasReport, sasReportParts, WORKING_REPORT_IDENTIFIER);
	}

	@Override
	@Deprecated
	public void createCurrentMasterMidtierReport(SessionContextInterface sessionContext, ISASReportLocation sasReportLocation, boolean loadEmbeddedData, DataErrorHandlerInterface dataErrorHandler) {
		createCurrentMasterMidtierReport(sessionContext, sasReportLocation, loadEmbeddedData, dataErrorHandler, WORKING_REPORT_IDENTIFIER);
	}
		
	/**
	 * Takes the report and report parts from the bundle and stores the pluggable definitions they contain.
	 *  
	 * @param sessionContext
	 * @param sasReportBundle
	 * @param reportIdentifier
	 * @throws IOException
	 */
	public void setupPluggableData(SessionContextInterface sessionContext, SASReportBundle sasReportBundle, String reportIdentifier) throws IOException {
		
		SASReport sasReport = null;
		// Starts empty so that a null bundle still passes a non-null list on;
		// createPluggableDefinitionFromReport calls size() on it unconditionally.
		List<SASReportPart> sasReportPartsList = new ArrayList<SASReportPart>();
		
		if (sasReportBundle != null) {
			sasReport = sasReportBundle.getSasReport();
			sasReportPartsList = sasReportBundle.getSasReportParts();
		}
			
		createPluggableDefinitionFromReport(sessionContext, sasReport, sasReportPartsList, reportIdentifier);
		
	}

	
	@Deprecated
	public void setupPluggableData(SessionContextInterface sessionContext, SASReportBundle sasReportBundle) throws IOException {
		setupPluggableData(sessionContext, sasReportBundle, WORKING_REPORT_IDENTIFIER);
	}

	/**
	 * Retrieves the report from the bundle
	 * 
	 * @param sessionContext
	 * @param sasReportLocation
	 * @return SASReport
	 * @throws IOException
	 */
	public SASReport getSASReport(SessionContextInterface sessionContext, ISASReportLocation sasReportLocation) throws IOException {
		
		SASReport sasReport = null;
		try {
			// A null bundle gives a null report rather than an exception.
			SASReportBundle sasReportBundle =  SASReportUtils.getSasReportBundle(sasReportLocation, sessionContext);			
			
			if(sasReportBundle != null ) {
				sasReport = sasReportBundle.getSasReport();
			}
		} catch (SASReportException e) {
			throw new IOException(e);
		}
		
		return sasReport;
	}
	
	
	@Override
	public EmbeddedResult getEmbeddedResult(String dataDefinitionIdentifier) {
		return getEmbeddedResult(dataDefinitionIdentifier, WORKING_REPORT_IDENTIFIER);
	}

	@Deprecated
	public void readEmbeddedData(SASReport sasReport, DataErrorHandlerInterface dataErrorHandler) {
		readEmbeddedData(sasReport, dataErrorHandler, WORKING_REPORT_IDENTIFIER);
	}
	
	/**
	 * Runs through the results in the SAS Report and stores them as embedded results.
	 * 
	 * @param sasReport
	 * @param dataErrorHandler
	 * @param reportIdentifier
	 */
	public void readEmbeddedData(SASReport sasReport, DataErrorHandlerInterface dataErrorHandler, String reportIdentifier) {
		
		if (RomResultUtil.hasEmbeddedData(sasReport)) {
		
			if (sasReport != null) {

				// Results and its list are used without null checks, so they must be present
				// whenever hasEmbeddedData returns true.
				Results results = sasReport.getResults();
				List<Result> resultList = results.getResultList();
				for (Result result : resultList) {
					processEmbeddedDataResult(sasReport, result, dataErrorHandler, reportIdentifier);
				}
			}
		}
	}

	/**
	 *  Helper routine to process each of the embedded data results. Converts the data into a processable output (embedded results)
	 *  and saves it off in the midTierInformation
	 *  
	 * @param sasReport
	 * @param resultFromRom
	 * @param dataErrorHandler
	 * @param reportIdentifier
	 */
	private void processEmbeddedDataResult(SASReport sasReport, Result resultFromRom, DataErrorHandlerInterface dataErrorHandler, String reportIdentifier) {
		
		// A null result, missing data or a null parse stores nothing, so any earlier embedded
		// result for that reference stays in place.
		if (resultFromRom != null ) {
			
			Data data = resultFromRom.getData();
			EmbeddedResult embeddedResult = null;
			InputStream is = null;

			if(data != null) {
				//create the stream of data that we will use to create the result
				
				try {
					// With null values the parser is still called, with a null stream.
					if(data.getValues() != null) {
						is = new ByteArrayInputStream(data.getValues().getBytes(DEFAULT_ENCODING));
					}
					
					//parse the data into an embedded result
					embeddedResult = createEmbeddedData(resultFromRom, is);				
				} catch (UnsupportedEncodingException e) {
					// Java requires every JVM to support UTF-8, so this branch is not expected to
					// run; the error is recorded, not thrown.
					DataError dataError = LasrUtil.createSevereErrorFromException(e, ErrorType.ParseError);
					dataErrorHandler.addError(dataError);
				} finally {
					// Runs on every path; is may still be null here.
					ReportReposHelper.close(is);
				}							
			}
			
			if (embeddedResult != null) {
				String nameOfDataDefinition = resultFromRom.getReference();
				// The mid tier entry is created only when there is a result to store.
				ReportMidTierInformation midTierInformation = getReportMidTierInformationConstructingIfNecessary(reportIdentifier);
				midTierInformation.addEmbeddedResult(nameOfDataDefinition, embeddedResult);
			}
		}		
	}	
	
	/**
	 * Parses the embedded data stream of the result (resultFromRom) into an embedded Result.
	 * 
	 * @param resultFromRom
	 * @param embeddedDataInputStream
	 * @return
	 */
	private EmbeddedResult createEmbeddedData(Result resultFromRom, InputStream embeddedDataInputStream) {
		ParseCSVIntoEmbeddedResult parser = new ParseCSVIntoEmbeddedResult();
		EmbeddedResult embeddedResult = parser.parse(embeddedDataInputStream, resultFromRom );
		return embeddedResult;
	}

	
	/**
	 * Creates the Pluggable Definition information and saves it off, so that the query can be
	 * executed the first time.
	 * 
	 * @param sessionContext
	 * @param sasReport
	 * @param sasReportParts
	 * @param reportIdentifier
	 * @throws IOException
	 */
	
	private void createPluggableDefinitionFromReport(SessionContextInterface sessionContext, SASReport sasReport, List<SASReportPart> sasReportParts, String reportIdentifier) throws IOException {
		
		// Empty when sasReport is null, so no definitions are read but the parts are still handled
		// below.
		List<String> pluggableDataDefinitionIdentifierList = getPluggableDataDefinitionIdentifiers(sasReport);
		
		if ((pluggableDataDefinitionIdentifierList != null) && (pluggableDataDefinitionIdentifierList.size() > 0) ) {
				readInPluggableQueryDefinitions(sessionContext ,pluggableDataDefinitionIdentifierList , sasReportParts, reportIdentifier);
		}
					
		// Add the report parts to those stored for the report
		if (sasReportParts.size() > 0) {
			// The list is stored back so that a report without an entry yet keeps its parts.
			// Calling this twice for the same report appends the parts twice.
			List<SASReportPart> storedReportParts = getSasReportParts(reportIdentifier);
			storedReportParts.addAll(sasReportParts);
			setSasReportParts(storedReportParts, reportIdentifier);
		}
	}
		
	/** 
	 * This is the helper function to determine if the DataDefinition has an embedded pluggable query and might
	 * require the midtier to do some work to process the data.
	 * 
	 * @param dataDefinition
	 * @return boolean - true if it has a pluggable query, false otherwise
	 */
	public static boolean hasPluggableQuery(DataDefinition dataDefinition){
		
		// True exactly when the definition is non-null and has a pluggable query.
		boolean result = false;
		
		if (dataDefinition != null) {			
			
			PluggableQuery pluggableQuery = dataDefinition.getPluggableQuery();

			if (pluggableQuery != null) {
				return true;
			}
		}		
		return result;
	}
	

	/**
	 * Parses the SASReport and determines the names of the data definitions that have a pluggable query
	 * with a report part.
	 * 
	 * @param sasReport
	 * @return List<String> - list of data identifiers
	 */
	public static List<String> getPluggableDataDefinitionIdentifiers(SASReport sasReport) {
		
		List<String> pluggableDataDefinitionIdentifierList = new ArrayList<String>();
		
		if (sasReport != null) {
			//Find all of the PluggableQueries
			List<ReportElement> reportElements = ReportElementVisitorUtils.getElementsByType(sasReport, PluggableQuery.class);
			
			// Only queries that have a report part and whose parent is a DataDefinition are
			// counted; the list follows the order of getElementsByType.
			for (ReportElement reportElement : reportElements) {
				
				if (reportElement instanceof PluggableQuery ) {
					PluggableQuery pq= (PluggableQuery)reportElement;
					if (pq.getReportPart() != null) {
						ReportElement pqParent = pq.getParent();
						if (pqParent != null && pqParent instanceof DataDefinition) {
							pluggableDataDefinitionIdentifierList.add(((DataDefinition)pqParent).getName());
						}
					}					
				}				
			}				
		}		
		return pluggableDataDefinitionIdentifierList;
	}

	

	/**
	 * Returns the pluggable query definition for the corresponding dataDefinitionIdentifier
	 * Returns null if no pluggable definition available
	 * 
	 * @return String query definition
	 */
	@Override
	public String getPluggableQueryDefinition(String dataDefinitionIdentifier) {
		return getPluggableQueryDefinition(dataDefinitionIdentifier, WORKING_REPORT_IDENTIFIER);
	}
	
	/**
	 * Finds the Query Definition in the SASReportParts that we saved off back when we read in the sasReport. 
	 * 
	 * @param localSessionContext
	 * @param dataDefinitionIdentifierList
	 * @param sasReportParts
	 * @param reportIdentifier
	 */
	protected void readInPluggableQueryDefinitions(SessionContextInterface localSessionContext, List<String> dataDefinitionIdentifierList, List<SASReportPart> sasReportParts, String reportIdentifier) throws IOException {

		// For each part the first identifier equal to its referring element is used and the inner
		// loop stops. Parts with null data add nothing and create no entry. A later part with the
		// same referring element overwrites the earlier definition. Part data for a matching part
		// must be a String, or the cast throws ClassCastException.
		for(SASReportPart sasReportPart : sasReportParts) {


			for (String dataDefinitionName : dataDefinitionIdentifierList) {
				if (dataDefinitionName.equals(sasReportPart.getReferringElement()) ) {

					if (sasReportPart.getReportPartData() != null) {
						
					ReportMidTierInformation reportMidTierInformation = getReportMidTierInformationConstructingIfNecessary(reportIdentifier);
						reportMidTierInformation.addPluggableDefinition(dataDefinitionName, (String)sasReportPart.getReportPartData());
					
					}
					break;
				}
				
			}
			
		}
	}
	

	/**
	 * Returns the list of report parts that are saved off with this information.  If we do not actually have anything
	 * saved off in the structure then return a new empty list.
	 * 
	 * @return List<SASReportPart>
	 */
	public List<SASReportPart> getSasReportParts(String reportIdentifier){
		
		// Returns the stored list itself, so callers can modify it. Without an entry the new list
		// is detached and changes to it are lost.
		ReportMidTierInformation reportMidTierInformation = getReportMidTierInformationIfItExists(reportIdentifier);
		
		List<SASReportPart> reportPartList = new ArrayList<SASReportPart>();
		if ( reportMidTierInformation != null) {
			reportPartList = reportMidTierInformation.getSasReportParts();
		}
		
		return reportPartList;
}
	
	
	
	@Deprecated
	/**
	 * Returns the list of report parts that are saved off with this information.  If we do not actually have anything
	 * saved off in the structure then return a new empty list.
	 * 
	 * @return List<SASReportPart>
	 */
	public List<SASReportPart> getSasReportParts(){
		return getSasReportParts(WORKING_REPORT_IDENTIFIER);
}
		
	/**
	 * Set the list of report parts that are saved off with this information.
	 * 
	 * @param List<SASReportPart> sasReportParts
	 */
	public void setSasReportParts(List<SASReportPart> sasReportParts, String reportIdentifier){
		// Creates the entry if needed and stores the given list reference as it is.
		ReportMidTierInformation reportMidTierInformation = getReportMidTierInformationConstructingIfNecessary(reportIdentifier);
		reportMidTierInformation.setSasReportParts(sasReportParts);
	}
	
	/**
	 * Set the list of report parts that are saved off with this information.
	 * 
	 * @param List<SASReportPart> sasReportParts
	 */	
	@Deprecated
	public void setSasReportParts(List<SASReportPart> sasReportParts){
		setSasReportParts(sasReportParts, WORKING_REPORT_IDENTIFIER);
	}
	
	 /* Reads the SAS report bundle at the given location and stores its pluggable definitions and,
	  * if requested, its embedded data as mid tier information for the report identifier.
	  * 
	  * @param sessionContext
	  * @param sasReportLocation
	  * @param loadEmbeddedData
	  * @param dataErrorHandler
	  * @param reportIdentifier
	  */
	

	@Override
	public void createCurrentMasterMidtierReport(SessionContextInterface sessionContext, ISASReportLocation sasReportLocation, boolean loadEmbeddedData, DataErrorHandlerInterface dataErrorHandler, String reportIdentifier ) {

		SASReportBundle sasReportBundle = null;
		// A local handler is made when none is given, so errors are still collected but the caller
		// cannot read them.
		if (dataErrorHandler == null) {
			dataErrorHandler = new DataErrorHandler();
		}
		
		//Get the SASReport and log any errors that have occurred.
		try {
			// A failure is recorded and processing continues with a null bundle, which skips both
			// later steps.
			sasReportBundle = SASReportUtils.getSasReportBundle(sasReportLocation,sessionContext);
		} catch (SASReportException e) {
			DataError dataError = LasrUtil.createSevereErrorFromException(e, ErrorType.ParseError);
			dataErrorHandler.addError(dataError);
		}
		 
		//add pluggable definition information if we have any
		try {
			// Pluggable setup needs a session context; without one only embedded data can be
			// loaded.
			if (sasReportBundle != null && sessionContext != null) {
				setupPluggableData(sessionContext, sasReportBundle, reportIdentifier);					
			}		 
		} catch (IOException e) {
			// An IOException here does not stop the embedded data from loading below.
			DataError dataError = LasrUtil.createSevereErrorFromException(e, ErrorType.ParseError);
			dataErrorHandler.addError(dataError);
		}		
		
		//read in the embedded data
		if (loadEmbeddedData && sasReportBundle != null && sasReportBundle.getSasReport() != null) {
			// Embedded results go under the same report identifier as the pluggable definitions.
			readEmbeddedData(sasReportBundle.getSasReport(), dataErrorHandler, reportIdentifier);					
		}								
	}

	@Override
	public String getPluggableQueryDefinition(String dataDefinitionIdentifier, String reportIdentifier) {
		
		ReportMidTierInformation reportMidTierInformation = getReportMidTierInformationIfItExists(reportIdentifier);
		if (reportMidTierInformation != null) {
			return reportMidTierInformation.getPluggableQueryDefinition(dataDefinitionIdentifier);
		}
		return null;
	}

	@Override
	public EmbeddedResult getEmbeddedResult(String dataDefinitionIdentifier, String reportIdentifier) {
		
		ReportMidTierInformation reportMidTierInformation = getReportMidTierInformationIfItExists(reportIdentifier);
		if (reportMidTierInformation != null) {
			return reportMidTierInformation.getEmbeddedResult(dataDefinitionIdentifier);
		}
		return null;
	}	
	
	/**
	 * A null reportIdentifier is a valid key here, since HashMap allows one null key.
	 */
	private ReportMidTierInformation getReportMidTierInformationIfItExists(String reportIdentifier) {
		
		if(_reportIdToMidTierInformationMap.containsKey(reportIdentifier)) {
			return _reportIdToMidTierInformationMap.get(reportIdentifier); 
		}
		
		return null;
	}
	
	/**
	 * Creates and stores an empty entry on first use; later calls get that same instance.
	 */
	private ReportMidTierInformation getReportMidTierInformationConstructingIfNecessary(String reportIdentifier) {
		
		if(_reportIdToMidTierInformationMap.containsKey(reportIdentifier)) {
			return _reportIdToMidTierInformationMap.get(reportIdentifier); 
		}

		ReportMidTierInformation reportMidTierInformation = new ReportMidTierInformation();
		
		_reportIdToMidTierInformationMap.put(reportIdentifier, reportMidTierInformation);
		
		return reportMidTierInformation;
	}

}
