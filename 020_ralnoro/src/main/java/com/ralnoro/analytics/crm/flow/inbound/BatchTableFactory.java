/*
 * Creates, or reuses, the metadata-registered output table that an inbound model writes its event
 * replies to. The caller passes a library name, a logical table name, the replace flag, the event
 * and the user, and createTableForOutput does the work. It looks up the library and any table with
 * that logical name, then returns the existing table unless replacement was asked for. Otherwise
 * it removes the old metadata, keeping the old physical name, or chooses a valid physical name. It
 * then builds a libref wrapper and an XML map of the event's columns, and runs the ma_create_batch
 * stored process to create the dataset. Only after that does it register new table metadata and
 * refresh the library explorer. The nested classes supply the stored process arguments and input
 * streams, and judge its status output.
 */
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
 * Can create tables for an event.
 */
public class BatchTableFactory {
    /**
     * Shared by all instances; trace level turns on the table dump, and debug level turns on the
     * detailed messages.
     */
    public static final Log log = LoggingService.getInstance().getLog(BatchTableFactory.class);

    /**
     * Platform line separator, used to end every line of the generated XML and of the trace dump.
     */
    private static final String nl = System.getProperty("line.separator");

    /**
     * A letter followed by 0 to 26 letters, digits or underscores, so 1 to 27 characters in all.
     * For example "Replies_1" matches, while "1replies", "my table" and a 28-character name do
     * not.
     */
    private static final Pattern validTableName = Pattern.compile("[A-Za-z]{1}[A-Za-z0-9_]{0,26}");

    /**
     * Read once at class load through Integer.getInteger, which falls back to the default of 500
     * when the property is absent or not a parseable integer.
     */
    private static final String stringLengthOption = "com.ralnoro.analytics.crm.inbound.batch_string_length";
    private static final int defaultStringLength = 500; // used when the system property is not set

    // used to size character value fields
    private static final int stringLength = Integer.getInteger(stringLengthOption, defaultStringLength);

    // metadata column names for the batch id and correlation id
    private static final String batchJobId = "batch_job_id";
    /**
     * These three fixed columns come first in every XML map, before the event's own reply
     * variables.
     */
    private static final String correlationId = "correlation_id";
    private static final String statusCd = "status_cd";

    /**
     * These values are emitted as the LENGTH of the matching fixed character columns in the XML
     * map.
     */
    private static final int batchJobIdLength = 32; // batch id is 32 characters
    private static final int correlationIdLength = 32; // correlation id is 32 characters
    private static final int statusCdLength = 10;

    /**
     * Generates a table as a output from an inbound model.
     */
    public DataTableInterface createTableForOutput(final String libName, final String tableName, final Boolean replace,
            final EventDataDO eventData, final MAUser user) throws ApplicationException {

        // locateLibrary throws when no library matches, so an unknown library name ends the call
        // here, before anything is removed or created.
        final SASLibraryInterface libRef = locateLibrary(user.getSessionId(), libName);

        // reuse the table if appropriate
        DataTableInterface toReturn = null;
        if (libRef != null) {
            // The match is on the logical metadata name, not on the physical dataset name.
            toReturn = locateTable(libRef, tableName);
        }

        if (log.isTraceEnabled()) {
            if (toReturn != null) {
                // Logs the existing table's columns at trace level only, before it is kept or
                // replaced.
                dumpTable(toReturn);
            }
        }

        // keep the existing table unless a replacement was requested
        if (!replace && toReturn != null) {
            // The existing metadata is returned as is, and no stored process runs, so its columns
            // may differ from the current event's reply variables.
            return toReturn;
        } else {
            // The old physical name is kept so that the new dataset is created under the same
            // dataset name.
            DataTableInterface oldTable = toReturn;
            String physicalTableName = null;
            if (toReturn != null) {
                try {
                    physicalTableName = oldTable.getTableName();
                    if(log.isDebugEnabled())log.debug("Removing old table: "+oldTable.getName()+" with physical name: "+physicalTableName);
                    // drop the table
                    libRef.removeTable(oldTable);

                    oldTable.delete();
                    libRef.update();

                    // Clearing toReturn is the only signal to the finally block that removal fully
                    // succeeded.
                    toReturn = null;
                } catch (ServiceException e) {
                    log.warn("Unable to remove table metadata. Returning original with existing columns.", e);
                } catch (RemoteException e) {
                    log.warn("Unable to remove table metadata. Returning original with existing columns.", e);
                } finally {
                    // If any removal step threw, toReturn still holds the old table and is
                    // returned from here. In that case the new dataset and metadata are not
                    // created, and the caught exception is not rethrown.
                    if (toReturn != null) {
                        // we didn't remove the table metadata for some reason
                        return toReturn;
                    }
                }
            }

            // Null here means there was no earlier table, or its physical name was null, so a name
            // has to be chosen.
            if (physicalTableName == null) {
                physicalTableName = tableName; // use proposed table name if not prev. defined
                // The logical name is used as the dataset name when it fits the pattern. For
                // example "Replies_1" is kept, but "Batch Replies" has a space and gets a
                // generated name.
                if (!validTableName.matcher(physicalTableName).matches()) {
                    // create new physical (dataset) name of max length permissible for a table name
                    physicalTableName = RandomStringUtils.random(1, true, false).toUpperCase() + RandomStringUtils.random(26, true, true).toUpperCase();
                    if(log.isDebugEnabled())log.debug("Invalid table name. Generated new batch output physical table name: " + physicalTableName);
                }
            }

            String libStmt = null;
            if (libRef != null) {
                try {
                    // The library's libref statement is wrapped in XML and later written to the
                    // stored process's LStream.
                    libStmt = wrapLibStmt(libRef.generateLibref());
                } catch (ServiceException e) {
                    throw new ApplicationException("Unable to generate libref", e);
                } catch (RemoteException e) {
                    throw new ApplicationException("Unable to generate libref", e);
                }
            }

            // create a new dataset for the event table using a stored process
            String xmlMap = generateXMLMapForEvent(eventData);

            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

            // The physical name becomes the memname argument, and replace is sent as "Y" or "N".
            StoredProcessData _sp = new CreateOutputDatasetStoredProcess(user.getSessionId(), libStmt, physicalTableName, xmlMap, replace);
            StoredProcessInterface spi = dpml.createStoredProcess(user.getSessionId(), _sp);

            MAQueryInterface maQuery = dpml.createMAQuery(user.getSessionId());
            maQuery.setStoredProcess(spi);
            // The dataset is created here; the metadata below is registered only after execute
            // returns without throwing.
            maQuery.execute();

            try {
                // The metadata gets the logical tableName but points at physicalTableName, which
                // may be a generated name.
                toReturn = generateMetadataTableForEvent(user.getSessionId(), libRef, tableName, physicalTableName, eventData);
            } catch (Exception e) {
                // any error from the generate metadata table block should be returned as an exception
                // as it shows that metadata was never created.
                log.error("Unknown error adding table.", e);
                // Any failure while registering metadata becomes an ApplicationException, even
                // though the dataset itself was already created above.
                throw new ApplicationException(e);
            }
        }
        return toReturn;
    }

    /**
     * Builds one multi-line message of the table's names and each column's attributes. Failures
     * reading attributes are logged at debug level and swallowed, so the dump never interrupts
     * table creation.
     */
    private void dumpTable(final DataTableInterface t) {
        try {
            final StringBuilder tdat = new StringBuilder();
            tdat.append(nl);
            tdat.append("Name: ").append(t.getName()).append(nl);
            tdat.append("Table Name: ").append(t.getTableName()).append(nl);
            final List<ColumnInterface> cols = t.getColumns();
            for (final ColumnInterface col : cols) {
                tdat.append("\tColumn: ").append(col.getName()).append(nl);
                final ColumnAttributes attrs = col.getColumnAttributes();
                tdat.append("\t\tName: ").append(attrs.getColumnName()).append(nl);
                tdat.append("\t\tType: ").append(attrs.getColumnType()).append(nl);
                tdat.append("\t\tLength: ").append(attrs.getColumnLength()).append(nl);
                tdat.append("\t\tFormat: ").append(attrs.getSasFormat()).append(nl);
                tdat.append("\t\tInformat: ").append(attrs.getSasInformat()).append(nl);
            }
            log.debug(tdat);
        } catch (final RemoteException e) {
            log.debug("Failure getting attributes: ", e);
        } catch (final ServiceException e) {
            log.debug("Failure getting attributes: ", e);
        } // try
    }

    /**
     * Searches the session's configured librefs for a case-insensitive name match, taking the
     * first one found. A library whose name cannot be read is logged and skipped, and the method
     * throws when nothing matches.
     */
    private SASLibraryInterface locateLibrary(final SID sid, final String libName) throws ApplicationException {
        final MAConfigBean config = WebAppContext.getMAConfigBean();
        final SASLibraryInterface[] libRefs = config.getLibrefs(sid);

        SASLibraryInterface libRef = null;
        for (final SASLibraryInterface lib : libRefs) {
            try {
                if (log.isTraceEnabled()) {
                    log.trace("Comparing " + lib.getName() + " to " + libName);
                }
                if (lib.getName().equalsIgnoreCase(libName)) {
                    log.trace("Found library.");
                    libRef = lib;
                    break;
                }
            } catch (final RemoteException e) {
                log.error("User cannot access library name.", e);
                libRef = null; // just to be sure
            }
        }
        // bail if not found
        if (libRef == null) {
            throw new ApplicationException("Desired output library not found.");
        }
        return libRef;
    }

    /**
     * Returns the first table whose logical name equals tableName exactly, matching case. It
     * returns null when the library has no table list or nothing matches, and turns metadata
     * access errors into ApplicationException.
     */
    private DataTableInterface locateTable(final SASLibraryInterface libRef, final String tableName) throws ApplicationException {
        DataTableInterface toReturn = null;
        try {
            final List<DataTableInterface> tables = libRef.getTables();
            if (tables != null) {
                for (final DataTableInterface currentTable : tables) {
                    if (tableName.equals(currentTable.getName())) { // if its the name, then this is the break condition
                        toReturn = currentTable;
                        break;
                    }
                }
                // no match leaves toReturn null
            } // fi
        } catch (final ServiceException e) {
            throw new ApplicationException("Unable to fetch existing table metadata.", e);
        } catch (final RemoteException e) {
            throw new ApplicationException("Unable to fetch existing table metadata.", e);
        } // try
        return toReturn;
    }

    // utility method to generate a Table object data container and add to metadata
    private DataTableInterface generateMetadataTableForEvent(final SID sid, final SASLibraryInterface library, final String logicalTableName, final String physicalTableName, final EventDataDO event)
            throws ApplicationException {
        try {
            // The table is created in the library's repository, under the library's parent, with
            // the logical name.
            final OMRPhysicalTable table = new OMRPhysicalTable(library.getRepository(), logicalTableName, library.getParent());
            table.setTableName(physicalTableName);
            final PhysicalTableAttributes attrs = table.getPhysicalTableAttributes();
            attrs.setCompressed(false);
            attrs.setSasTableName(physicalTableName);
            attrs.setEncrypted(false);
            table.setPhysicalTableAttributes(attrs);

            // The table is added to the repository before the library references it. The library
            // update persists that link, and the refresh reloads the table's stored state.
            table.add();
            library.addTable(table);
            library.update();
            table.refresh();

            // synchronize the library data explorer
            final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            final List<String> tableNames = new ArrayList<String>();
            tableNames.add(physicalTableName);
            // Only the physical name is passed, so the explorer registration refers to the dataset
            // and not to the logical name.
            dpml.updateRegisteredTables(sid, false, library.getLibref(), tableNames);

            // reload table
            table.refresh();

            return table;
        } catch (final RemoteException e) {
            throw new ApplicationException("Problem creating metadata for output table.", e);
        } catch (final ServiceException e) {
            throw new ApplicationException("Problem creating metadata for output table.", e);
        }
    }

    // take a proposed library statement and wrap in some metadata
    // tags so it can be passed into the stored process as a stream
    private String wrapLibStmt(final String libStmt) {
        // Produces five lines: TABLE, LIBS, then LIBRARY holding libStmt unchanged, then the
        // closing LIBS and TABLE tags.
        final StringBuilder xml = new StringBuilder();
        xml.append("<TABLE>").append(nl);
        xml.append("<LIBS>").append(nl);
        xml.append("<LIBRARY>").append(libStmt).append("</LIBRARY>").append(nl);
        xml.append("</LIBS>").append(nl);
        xml.append("</TABLE>").append(nl);
        if(log.isDebugEnabled())log.debug("Library to use: " + nl + xml.toString());
        return xml.toString();
    }

    // maps the event (that we're getting input from) to a metadata xml description.
    private String generateXMLMapForEvent(final EventDataDO event) {
        final StringBuilder xml = new StringBuilder();

        // The map describes one table, TEMPLATE, rooted at "/"; each column reads its value from a
        // top-level element.
        xml.append("<SXLEMAP name=\"BATCHMAP\" version=\"2.1\">").append(nl);
        xml.append("<TABLE name=\"TEMPLATE\">").append(nl);
        // add the root path to the xpath
        xml.append("<TABLE-PATH syntax=\"XPath\">/</TABLE-PATH>").append(nl);

        // the column names this is of required length
        // the column values are taken from the stored process
        // batch job id
        xml.append("<COLUMN name=\"").append(batchJobId).append("\">").append(nl);
        // The element paths are uppercase, while the column names stay lowercase.
        xml.append("<PATH syntax=\"XPath\">/BATCH_JOB_ID</PATH>").append(nl);
        xml.append("<TYPE>character</TYPE>").append(nl);
        xml.append("<DATATYPE>string</DATATYPE>").append(nl);
        xml.append("<LENGTH>").append(batchJobIdLength).append("</LENGTH>").append(nl);
        xml.append("</COLUMN>").append(nl);
        // corr id
        xml.append("<COLUMN name=\"").append(correlationId).append("\">").append(nl);
        xml.append("<PATH syntax=\"XPath\">/CORRELATION_ID</PATH>").append(nl);
        xml.append("<TYPE>character</TYPE>").append(nl);
        xml.append("<DATATYPE>string</DATATYPE>").append(nl);
        xml.append("<LENGTH>").append(correlationIdLength).append("</LENGTH>").append(nl);
        xml.append("</COLUMN>").append(nl);
        // status cd
        xml.append("<COLUMN name=\"").append(statusCd).append("\">").append(nl);
        xml.append("<PATH syntax=\"XPath\">/STATUS_CD</PATH>").append(nl);
        xml.append("<TYPE>character</TYPE>").append(nl);
        xml.append("<DATATYPE>string</DATATYPE>").append(nl);
        xml.append("<LENGTH>").append(statusCdLength).append("</LENGTH>").append(nl);
        xml.append("</COLUMN>").append(nl);

        // An event with no reply variables yields a map holding only the three fixed columns.
        for (final IBVariableDO ibvar : event.getReplyVars()) {
            xml.append("<COLUMN name=\"").append(ibvar.getPhysicalName()).append("\">").append(nl);
            // The column name keeps its case but the path is uppercased; for example the physical
            // name "score" gives column "score" and path "/SCORE".
            xml.append("<PATH syntax=\"XPath\">/").append(ibvar.getPhysicalName().toUpperCase()).append("</PATH>").append(nl);

            // Type codes: 0 gives an integer with width 12, 4 gives a datetime with width 19, 3
            // gives a double with width 12, and 2 gives an integer with width 1. Any other code
            // falls through to a character column.
            switch (ibvar.getType()) {
                case 0: // integer
                    xml.append("<TYPE>numeric</TYPE>").append(nl);
                    xml.append("<DATATYPE>integer</DATATYPE>").append(nl);
                    xml.append("<FORMAT width=\"12\">BEST</FORMAT>").append(nl);
                    xml.append("<INFORMAT width=\"12\">BEST</INFORMAT>").append(nl);
                    break;
                case 4: // datetime
                    xml.append("<TYPE>numeric</TYPE>").append(nl);
                    xml.append("<DATATYPE>datetime</DATATYPE>").append(nl);
                    xml.append("<FORMAT width=\"19\">IS8601DT</FORMAT>").append(nl);
                    xml.append("<INFORMAT width=\"19\">IS8601DT</INFORMAT>").append(nl);
                    break;
                case 3: // number
                    xml.append("<TYPE>numeric</TYPE>").append(nl);
                    xml.append("<DATATYPE>double</DATATYPE>").append(nl);
                    xml.append("<FORMAT width=\"12\">BEST</FORMAT>").append(nl);
                    xml.append("<INFORMAT width=\"12\">BEST</INFORMAT>").append(nl);
                    break;
                case 2: // single digit flag
                    xml.append("<TYPE>numeric</TYPE>").append(nl);
                    xml.append("<DATATYPE>integer</DATATYPE>").append(nl);
                    xml.append("<FORMAT width=\"1\">BEST</FORMAT>").append(nl);
                    xml.append("<INFORMAT width=\"1\">BEST</INFORMAT>").append(nl);
                    break;
                default:
                    // DEAL WITH STRING AS THE DEFAULT
                    xml.append("<TYPE>character</TYPE>").append(nl);
                    xml.append("<DATATYPE>string</DATATYPE>").append(nl);
                    // With the default setting this gives LENGTH 500 and $CHAR format and informat
                    // of width 500.
                    xml.append("<LENGTH>").append(stringLength).append("</LENGTH>").append(nl);
                    xml.append("<FORMAT width=\"").append(stringLength).append("\">$CHAR</FORMAT>").append(nl);
                    xml.append("<INFORMAT width=\"").append(stringLength).append("\">$CHAR</INFORMAT>").append(nl);
                    break;
            } // metaType

            xml.append("</COLUMN>").append(nl);
        } // for each inbound variables

        xml.append("</TABLE>").append(nl);
        xml.append("</SXLEMAP>").append(nl);

        if(log.isDebugEnabled())log.debug("Generating new batch output table XMLMap: " + nl + xml.toString());

        return xml.toString();
    }

    // inner class for stored process
    private static class CreateOutputDatasetStoredProcess extends StoredProcessData {
        private static final long serialVersionUID = 1L;
        // stored process name and the names of the streams it reads
        private static final String STOREDPROCESSNAME = "ma_create_batch";
        private static final String MAPSTREAM = "XMLMap";
        private static final String LIBSTREAM = "LStream";

        private final String libstmt;
        private final String memname;
        private final String xmlMap;
        private final boolean replace;
        private final SID sid;

        /**
         * Stores everything the stored process needs; sid is also kept here so that
         * getResultInstance can build the result handler.
         */
        public CreateOutputDatasetStoredProcess(final SID sid, final String libstmt, final String memname, final String xmlMap, final boolean replace) {
            super(sid);
            setName(STOREDPROCESSNAME); // set the name of the stored process
            this.libstmt = libstmt;
            this.memname = memname;
            this.xmlMap = xmlMap;
            this.replace = replace;
            this.sid = sid;
        } // constructor

        @Override
        public String getMember() {
            return null;
        }

        @Override
        public MAResultData getResultInstance() {
            // The result handler is built with the same session and stored process name.
            return new CreateOutputDatasetResults(sid, STOREDPROCESSNAME);
        }

        @Override
        public Map<String, String> getArgsMap() throws CodingException {
            // Adds two entries to the base arguments; for example physical name ABC with replace
            // true gives memname=ABC and replace=Y.
            final Map<String, String> args = super.getArgsMap();
            args.put("memname", memname);
            args.put("replace", (replace ? "Y" : "N"));
            getLog().debug("Argument Map:" + args.toString());
            return args;
        }

        @Override
        public boolean hasStreams() {
            getLog().debug("hasStreams called, returning TRUE");
            return true;
        }

        @Override
        public List<String> getAvailableStreams() {
            getLog().debug("getAvailableStreams called, returning " + MAPSTREAM);
            // Both stream names are returned, even though the debug message above names only the
            // map stream.
            final List<String> streams = new ArrayList<String>(1);
            streams.add(MAPSTREAM);
            streams.add(LIBSTREAM);
            return streams;
        }

        @Override
        public void fillStream(final String streamName, final OutputStream stream) throws ProcessRunnerException {
            getLog().debug("fillStream called with streamName " + streamName);

            // Each known stream gets its own string, and any other stream name gets nothing
            // written.
            if (streamName.equals(MAPSTREAM)) {
                try {
                    final OutputStreamWriter osw = newOutputStreamWriter(stream);
                    osw.write(xmlMap);
                    // Closing the writer flushes its buffered characters into the stream, which it
                    // also closes; without this the text could be lost.
                    osw.close();
                } catch (final IOException e) {
                    throw new ProcessRunnerException("Error creating metadata stream for batch table create stored process.", e);
                }
            }else if(streamName.equals(LIBSTREAM)){
                try {
                    final OutputStreamWriter osw = newOutputStreamWriter(stream);
                    // libstmt is the XML made by wrapLibStmt.
                    osw.write(libstmt);
                    osw.close();
                } catch (final IOException e) {
                    throw new ProcessRunnerException("Error creating metadata stream for batch table create stored process.", e);
                }
            }
        }
    }

    // inner class to handle stored process results
    private static class CreateOutputDatasetResults extends MAResultData {
        private static final long serialVersionUID = 1L;

        public CreateOutputDatasetResults(final SID sid, final String name) { super(sid, name); }

        @Override
        public void handleResults(final StoredProcessResult[] results) {
            // Results count as OK to start with. Each status.txt entry is checked, and the loop
            // stops at the first one that fails; if no status.txt is present, the result stays OK.
            setResultsOK(true);
            for (int i = 0; i < results.length && getResultsOK(); i++) {
                if (results[i].getName().equals("status.txt")) {
                    setResultsOK(checkStatusResult(results[i].getStream()));
                }
            }
        }
    }
}
