package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.OMRPhysicalTable;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Class to provide a way to create new tables or find existing tables based on name.
 * 
 */
public class BatchTableFactory {

	public static final Log log = LoggingService.getInstance().getLog(BatchTableFactory.class);
	private static final String nl = System.getProperty("line.separator");
	/**
	 * A letter followed by at most 26 letters, digits or underscores, so at most 27 characters.
	 * "Batch Out" fails because of the space; "BATCH_OUT_1" passes.
	 */
	private static final Pattern validTableName = Pattern.compile("[A-Za-z]{1}[A-Za-z0-9_]{0,26}");
	
	private static final String stringLengthOption = "com.ralnoro.analytics.crm.inbound.batch_string_length";
	private static final int defaultStringLength = 500;
	/**
	 * Read once when the class loads. Without the system property, or with a value that does not
	 * parse as an integer, character reply columns get length 500.
	 */
	private static final int stringLength = Integer.getInteger(stringLengthOption, defaultStringLength);
	
	
	// Meta columns
	private static final String batchJobId = "batch_job_id";
	private static final String correlationId = "correlation_id";
	private static final String statusCd = "status_cd";
	
	// Meta column lengths
	private static final int batchJobIdLength = 32;
	private static final int correlationIdLength = 32;
	private static final int statusCdLength = 10;

	/**
	 * Creates a table in SAS with the name tableName in the logical library libName
	 * with the columns specified in the event. If replace is TRUE then it will remove the existing table with the same name
	 * and replace it with the new table. If replace is false and the table already exists it will simply return
	 * the existing table.
	 * 
	 * @param libName
	 * @param tableName
	 * @param replace
	 * @param eventData
	 * @param user
	 * @return
	 * @throws ApplicationException
	 */
	public DataTableInterface createTableForOutput(String libName, String tableName, Boolean replace, EventDataDO eventData, MAUser user) throws ApplicationException {

		
		// locateLibrary throws instead of returning null, so libRef is always set from here on and
		// libStmt is always set before the casing check below.
		SASLibraryInterface libRef = this.locateLibrary(user.getSessionId(), libName);
		DataTableInterface toReturn = null;
		if(libRef != null) {
			toReturn = this.locateTable(libRef, tableName);
		}
		if(toReturn != null) dumpTable(toReturn);
		// replace must not be null; it is unboxed here and again when the stored process is built.
		// An existing table is kept only when replace is false.
		if(replace == false && toReturn != null) {// we have no issues, just return it
			return toReturn;
		}
		
		// given we are doing to replace we need some information first.
		String libStmt = null;
		if(libRef != null) {
			try {
				 libStmt = wrapLibStmt(libRef.generateLibref());
			} catch (ServiceException e) {
				throw new ApplicationException("Unable to generate libref", e);
			} catch (RemoteException e) {
				throw new ApplicationException("Unable to generate libref", e);
			}
		}	
		//correct table casing ( for postgress tables should be lowercased)
		if(libStmt.contains("POSTGRES") || libStmt.contains("GREENPLM")) {
			tableName = tableName.toLowerCase();
		} else {
			tableName = tableName.toUpperCase();
		}
		
		
		// we need to destroy the old table
		DataTableInterface oldTable = toReturn;
		String physicalTableName = null;
		// Order matters: the table is detached from the library, its metadata is deleted, and the
		// library is saved. toReturn is cleared only after all three succeed.
		if(toReturn != null) {
			try {
				physicalTableName = oldTable.getTableName();
				if(log.isDebugEnabled())log.debug("Removing old table: " + oldTable.getName() + " with physical name: " + physicalTableName);
				libRef.removeTable((PhysicalTableInterface) oldTable);
				oldTable.delete();
				libRef.update();
				toReturn = null;
			} catch (ServiceException e) {
				log.warn("Unable to remove table metadata. Returning original with existing columns.", e);
			} catch (RemoteException e) {
				log.warn("Unable to remove table metadata. Returning original with existing columns.", e);
			} finally {
				// If any removal step failed, toReturn still holds the old table, so it is
				// returned with its old columns and no new table is created.
				if(toReturn != null) {
					// if our initial attempt to delete the old table failed 
					// go ahead and return the original table.
					return toReturn;
				}
			}
		}
				
		// Set the physical table name.
		if (physicalTableName == null) {
			// A table that was just removed keeps its physical name. Only a new table takes the
			// cased logical name, or a random name when that name fails validTableName.
			physicalTableName = tableName;
			if (!validTableName.matcher(physicalTableName).matches()) {
				// One letter plus 26 letters or digits gives 27 characters, so the generated name
				// always matches validTableName.
				physicalTableName = RandomStringUtils.random(1, true, false) + RandomStringUtils.random(26, true, true);
				if(libStmt.contains("POSTGRES") || libStmt.contains("GREENPLM")) {
					physicalTableName = physicalTableName.toLowerCase();
				} else {
					physicalTableName = physicalTableName.toUpperCase();
				}
				if(log.isDebugEnabled()) log.debug("Invalid table name. Generated new batch output physical table name: " + physicalTableName);
			}
		}


		
		// With the old table removed we now need a new XML map.
		String xmlMap = this.generateXMLMapForEvent(eventData);
		
		// With the XML map in hand we can now create the physical table by invoking a stored process.
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		// The libref statement and XML map go to the stored process as streams; only the member
		// name and the replace flag go as arguments.
		StoredProcessData _sp = new CreateOutputDatasetStoredProcess(user.getSessionId(), libStmt, physicalTableName, xmlMap, replace.booleanValue());
		StoredProcessInterface spi = dpml.createStoredProcess(user.getSessionId(),_sp);
		MAQueryInterface maQuery = dpml.createMAQuery(user.getSessionId());
		maQuery.setStoredProcess(spi);
		maQuery.execute();
		
		
		// Now we will have a physical table and we register its metadata.
    	try {
    		// Metadata is registered only after the stored process has run, so it can point at the
    		// physical table just created.
    		toReturn = generateMetadataTableForEvent(user.getSessionId(), libRef, tableName, physicalTableName, eventData);
    	}
    	catch (Exception e) {
	    	log.error("Unknown error adding table.", e);
	    	throw new ApplicationException(e);
    	}

		return toReturn;
	}
	
	/**
	 * Extension of the MAResultData object for dealing with the result of the stored process.
	 * The results are OK unless a status.txt result reports a failure.
	 *
	 */
	private static class CreateOutputDatasetResults extends MAResultData {
		private static final long serialVersionUID = 1L;

		public CreateOutputDatasetResults(SID sid, String name) {
			super(sid, name);
		}
		
		public void handleResults(StoredProcessResult[] results) {
			// With no status.txt result, or with none that reports a failure, the run counts as
			// OK. The loop stops at the first failing status.
			setResultsOK(true);
			for (int i = 0; (i < results.length) && (getResultsOK()); i++) {
				if (results[i].getName().equals("status.txt")) {
					setResultsOK(checkStatusResult(results[i].getStream()));
				}
			}
		}
	}	
	
	/**
	 * Stored Process sub-class for generating arguments and interpreting response files
	 *
	 */
	private static class CreateOutputDatasetStoredProcess extends StoredProcessData {
		private static final long serialVersionUID = 1L;
		private final static String STOREDPROCESSNAME= "ma_create_batch"; 
		// Streams for the XML map and the library statement
		private final static String MAPSTREAM = "XMLMap";
    	private final static String LIBSTREAM = "LStream";
    	
    	private final String libstmt;
    	private final String memname;
    	private final String xmlMap;
    	private final boolean replace;
    	private final SID sid;

    	public CreateOutputDatasetStoredProcess(SID sid, String libstmt, String memname, String xmlMap, boolean replace) {
    		super(sid);
    		this.setName(STOREDPROCESSNAME);
    		this.libstmt = libstmt;
    		this.memname = memname;
    		this.xmlMap = xmlMap;
    		this.replace = replace;
    		this.sid = sid;
    	}
    	
		@Override
		public String getMember() {
			return null;
		}

		@Override
		public MAResultData getResultInstance() {
			return new CreateOutputDatasetResults(this.sid, STOREDPROCESSNAME);
		}

		@Override
		public Map<String, String> getArgsMap() throws CodingException {
			Map<String, String> args = super.getArgsMap();
	    	args.put("memname", memname);
	    	// The stored process receives replace as "Y" or "N", not as true or false.
	    	args.put("replace", replace ? "Y":"N");
			getLog().debug("Argument Map:" + args.toString());

			return args;
			
		}

        /**
         * Returns true: this stored process uses two streams, XMLMap and LStream.
         **/
        public boolean hasStreams() {
            getLog().debug("hasStreams called, returning TRUE");
            return true;
        }

        /**
         * Specifies two streams expected by the caller: XMLMap and LStream
         **/
        public List<String> getAvailableStreams() {
            getLog().debug("getAvailableStreams called, returning XMLMap");
            List<String> streams = new ArrayList<String>(1);
            streams.add(MAPSTREAM);
            streams.add(LIBSTREAM);
            return streams;
        }

        /**
         * Handles streams requested by SAS.  
         * Only XMLMap and LStream are supported: the XML map or the
         * library statement is written to the given stream.
         **/
        public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
            getLog().debug("fillStream called with streamName " + streamName);
            // Any stream name other than XMLMap or LStream writes nothing. Closing the writer also
            // closes the stream SAS reads from.
            if (streamName.equals(MAPSTREAM)) {
            	// Write out the XML map to the output stream SAS is reading from.
                try {
                    OutputStreamWriter osw = newOutputStreamWriter(stream);
                    osw.write(this.xmlMap);
                    osw.close();
                }
                catch (IOException e) {
                	throw new ProcessRunnerException("Error creating metadata stream for batch table create stored process.",e);
                }
            }
            // The other stream we need to send is the library statement
            else if (streamName.equals(LIBSTREAM)) {
                try {
                    OutputStreamWriter osw = newOutputStreamWriter(stream);
                    osw.write(this.libstmt);
                    osw.close();
                }
                catch (IOException e) {
                	throw new ProcessRunnerException("Error creating metadata stream for batch table create stored process.",e);
                }
            }
        }

	}
	
	// ***** Utility Functions To Help Out with table replacement *****
	
	/**
	 * Helper to write the table's details and columns to the debug log
	 * @param t
	 */
	private void dumpTable(DataTableInterface t)
	{
		// The table is read only when debug logging is on; a read failure is logged and otherwise
		// ignored, so it never stops table creation.
		if(log.isDebugEnabled())
		{
			try {
				StringBuilder tdat = new StringBuilder();
				tdat.append(nl);
				tdat.append("Name: ").append(t.getName()).append(nl);
				tdat.append("Table Name: ").append(t.getTableName()).append(nl);
				List<ColumnInterface> cols = t.getColumns();
				for(ColumnInterface col : cols)
				{
					tdat.append("\tColumn: ").append(col.getName()).append(nl);
					ColumnAttributes attrs = col.getColumnAttributes();
					tdat.append("\t\tName: ").append(attrs.getColumnName()).append(nl);
					tdat.append("\t\tType: ").append(attrs.getColumnType()).append(nl);
					tdat.append("\t\tLength: ").append(attrs.getColumnLength()).append(nl);
					tdat.append("\t\tFormat: ").append(attrs.getSasFormat()).append(nl);
					tdat.append("\t\tInformat: ").append(attrs.getSasInformat()).append(nl);
				}
				log.debug(tdat);
				
			} catch (RemoteException e) {
				log.debug("Failure getting attributes: ",e);
			} catch (ServiceException e) {
				log.debug("Failure getting attributes: ", e);
			}
		}
	}
	
	
	/**
	 * Helper to find libraries by name
	 *
	 * @param sid
	 * @param libName
	 * @return
	 * @throws ApplicationException
	 */
	private SASLibraryInterface locateLibrary(SID sid, String libName) throws ApplicationException {
		MAConfigBean config = WebAppContext.getMAConfigBean();
		SASLibraryInterface[] libRefs = config.getLibrefs(sid);
		SASLibraryInterface libRef = null;
		// The first library whose name matches, ignoring case, wins. A library whose name cannot
		// be read is logged and skipped, and the search goes on.
		for(SASLibraryInterface lib : libRefs) {
			try {
				if(log.isTraceEnabled()) log.trace("Comparing " + lib.getName() + " to " + libName);
				if(lib.getName().equalsIgnoreCase(libName)) {
					log.trace("Found library.");
					libRef = lib;
					break;
				}
			} catch (RemoteException e) {
				log.error("User cannot access library name.", e);
				libRef = null;
				// For now we are reporting this as a data issue and ignoring.
			}
		}
		
		// Covers both an empty library list and a list with no matching name.
		if(libRef == null) {
			throw new ApplicationException("Desired output library not found.");
		}
		
		return libRef;
	}
	

	/**
	 * Helper to find tables by name
	 * 
	 * @param libRef
	 * @param tableName
	 * @return
	 * @throws ApplicationException
	 */	
	private DataTableInterface locateTable(SASLibraryInterface libRef, String tableName) throws ApplicationException {

		DataTableInterface toReturn = null;
		try {
			List<? extends DataTableInterface> tables = libRef.getTables();
			
			// A null table list is treated as a library with no tables, so null is returned.
			if(tables == null) return toReturn; //empty list
			
				
			for(DataTableInterface currentTable : tables)
			{
				// Matches the logical metadata name, ignoring case, not the physical table name;
				// the first match wins.
				if(tableName.equalsIgnoreCase(currentTable.getName())) {
					toReturn = currentTable;
					break;
				}
			}

		} catch (ServiceException e) {
			throw new ApplicationException("Unable to fetch existing table metadata.", e);
		} catch (RemoteException e) {
			throw new ApplicationException("Unable to fetch existing table metadata.", e);
		}
		
		return toReturn;
	}
	
	
	/**
	 * Method to create table metadata for the currently selected library
	 * 
	 * @param sid The current user's session information.
	 * @param library The library to create the metadata in. *Note* This does not do any refinding of the library.
	 * @param logicalTableName The logical name of the table.
	 * @param physicalTableName The physical name of the table.
	 * @param event The event description.
	 * @return The resulting SMM table object.
	 * @throws ApplicationException An exception wrapping up any error.
	 */
	private DataTableInterface generateMetadataTableForEvent(SID sid, SASLibraryInterface library, String logicalTableName, String physicalTableName, EventDataDO event) throws ApplicationException {
		DataTableInterface table = null;
		
		try {
			
	        // The library is not looked up again, so it must be the same object the physical table
	        // was created through.
	        OMRPhysicalTable tab = new OMRPhysicalTable(library.getRepository(),
			                                                logicalTableName, 
			                                                library.getParent());
	        tab.setTableName(physicalTableName);
	        PhysicalTableAttributes tatts = tab.getPhysicalTableAttributes();
	        tatts.setCompressed(false);
	        tatts.setSasTableName(physicalTableName);
	        tatts.setEncrypted(false);
	        tab.setPhysicalTableAttributes(tatts);
	        tab.add();
	        library.addTable(tab);
	        library.update();
	        // The metadata object is added and the library saved before the physical table is
	        // registered, because the registration call works by libref and physical name.
	        tab.refresh();

			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			List<String> tableNames = new ArrayList<String>();
			tableNames.add(physicalTableName);
			// Only the new physical name is passed. The second refresh lets the returned object
			// reflect whatever this registration changed.
			dpml.updateRegisteredTables(sid, false, library.getLibref(), tableNames);
			tab.refresh();
	        
			table = tab;
			
		} catch (RemoteException e) {
			throw new ApplicationException("Problem creating metadata for output table.", e);
		} catch (ServiceException e) {
			throw new ApplicationException("Problem creating metadata for output table.", e);
		}
		
		return table;
	}
	
	/**
	 * Helper to wrap library statement in correct XML construct
	 * 
	 * @param libStmt
	 * @return
	 */
	private String wrapLibStmt(String libStmt) {
		StringBuilder xml = new StringBuilder();
		// The libref statement is placed as is inside TABLE/LIBS/LIBRARY elements.
		xml.append("<TABLE>").append(nl);
		xml.append("<LIBS>").append(nl);
		xml.append("<LIBRARY>").append(libStmt).append("</LIBRARY>").append(nl);
		xml.append("</LIBS>").append(nl);
		xml.append("</TABLE>").append(nl);
		if(log.isDebugEnabled()) log.debug("Library to use: " + nl + xml.toString());
		return xml.toString();
	}	
	
	
	/**
	 * Helper to create XML column description from event
	 * 
	 * @param event The event description.
	 * @return An XML representation of the SMC metadata for the associated table.
	 */
	private String generateXMLMapForEvent(EventDataDO event) {
		StringBuilder xml = new StringBuilder();
		xml.append("<SXLEMAP name=\"BATCHMAP\" version=\"2.1\">").append(nl);
		xml.append("<TABLE name=\"TEMPLATE\">").append(nl);
		xml.append("<TABLE-PATH syntax=\"XPath\">/</TABLE-PATH>").append(nl);
		// Insert the standard columns
		xml.append("<COLUMN name=\"").append(batchJobId).append("\">").append(nl);
		xml.append("<PATH syntax=\"XPath\">/BATCH_JOB_ID</PATH>").append(nl);
		xml.append("<TYPE>character</TYPE>").append(nl);
		xml.append("<DATATYPE>string</DATATYPE>").append(nl);
		xml.append("<LENGTH>").append(batchJobIdLength).append("</LENGTH>").append(nl);
		xml.append("</COLUMN>").append(nl);
		// Event ID
		xml.append("<COLUMN name=\"").append(correlationId).append("\">").append(nl);
		xml.append("<PATH syntax=\"XPath\">/CORRELATION_ID</PATH>").append(nl);
		xml.append("<TYPE>character</TYPE>").append(nl);
		xml.append("<DATATYPE>string</DATATYPE>").append(nl);
		xml.append("<LENGTH>").append(correlationIdLength).append("</LENGTH>").append(nl);
		xml.append("</COLUMN>").append(nl);
		xml.append("<COLUMN name=\"").append(statusCd).append("\">").append(nl);
		xml.append("<PATH syntax=\"XPath\">/STATUS_CD</PATH>").append(nl);
		xml.append("<TYPE>character</TYPE>").append(nl);
		xml.append("<DATATYPE>string</DATATYPE>").append(nl);
		xml.append("<LENGTH>").append(statusCdLength).append("</LENGTH>").append(nl);
		xml.append("</COLUMN>").append(nl);
		// Based on the current reply vars we want to create new columns
		for(IBVariableDO ibvar : event.getReplyVars()) {
			// The column name is lower case, while the XPath element it reads from is upper case.
			// Example: physical name "Score" gives column "score" read from "/SCORE".
			xml.append("<COLUMN name=\"").append(ibvar.getPhysicalName().toLowerCase()).append("\">").append(nl);
			xml.append("<PATH syntax=\"XPath\">/").append(ibvar.getPhysicalName().toUpperCase()).append("</PATH>").append(nl);
			// Type codes: 3 is a double, 4 is a datetime in E8601DT with width 19, 0 is an integer
			// with width 12, and 2 is an integer with width 1 for 0/1 values.
			switch(ibvar.getType()) {
				case 3: // decimal
					xml.append("<TYPE>numeric</TYPE>").append(nl);
					xml.append("<DATATYPE>double</DATATYPE>").append(nl);
					xml.append("<FORMAT width=\"12\">BEST</FORMAT>").append(nl);
			    	xml.append("<INFORMAT width=\"12\">BEST</INFORMAT>").append(nl);
					break;
				case 4: // date
					xml.append("<TYPE>numeric</TYPE>").append(nl);
					xml.append("<DATATYPE>datetime</DATATYPE>").append(nl);
			    	xml.append("<FORMAT width=\"19\">E8601DT</FORMAT>").append(nl);
			    	xml.append("<INFORMAT width=\"19\">E8601DT</INFORMAT>").append(nl);
			    	break;
				case 0: // long
					xml.append("<TYPE>numeric</TYPE>").append(nl);
					xml.append("<DATATYPE>integer</DATATYPE>").append(nl);
					xml.append("<FORMAT width=\"12\">BEST</FORMAT>").append(nl);
			    	xml.append("<INFORMAT width=\"12\">BEST</INFORMAT>").append(nl);
			    	break;
				case 2: // boolean
					xml.append("<TYPE>numeric</TYPE>").append(nl);
					xml.append("<DATATYPE>integer</DATATYPE>").append(nl);
			    	xml.append("<FORMAT width=\"1\">BEST</FORMAT>").append(nl);
			    	xml.append("<INFORMAT width=\"1\">BEST</INFORMAT>").append(nl);
			    	break;
			    
			    // Any other type code becomes a character column whose length and $CHAR format
			    // width are both stringLength.
			    default:
			    	xml.append("<TYPE>character</TYPE>").append(nl);
					xml.append("<DATATYPE>string</DATATYPE>").append(nl);
			    	xml.append("<LENGTH>").append(stringLength).append("</LENGTH>").append(nl);
					xml.append("<FORMAT width=\"").append(stringLength).append("\">$CHAR</FORMAT>").append(nl);
			    	xml.append("<INFORMAT width=\"").append(stringLength).append("\">$CHAR</INFORMAT>").append(nl);
			    	break;
			}
			xml.append("</COLUMN>").append(nl);
		}
		
		xml.append("</TABLE>").append(nl);
		xml.append("</SXLEMAP>").append(nl);
		
		if(log.isDebugEnabled()) log.debug("Generating new batch output table XMLMap: " + nl + xml.toString());
		return xml.toString();
	}
	
}
