package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Stored process data for merging histogram table inputs by output table name.
 */
public class HistogramMergeMetadataStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;

	/** The name of the stored process. */
    public static final String STOREDPROCESSNAME = "MA Metadata - Histogram Merge Inputs";

    /** The (single) name of the stream used for storing the metadata direct to XML. */
    private static final String STREAMNAME = "mameta";

    /**
     * A series of (final) strings used in the XML for columns within the metadata.
     */
    private static final String
        COLUMN_NAME                     = "name",
        COLUMN_LIBSTMT                  = "libstmt",
        COLUMN_VARID                    = "VARID",
        COLUMN_RULE                     = "RULE",
        COLUMN_TYPE                     = "TYPE",
        COLUMN_MIDPOINTS    = "MIDPOINTS",
        COLUMN_INPUT_TABLENAME          = "INPUT_TABLE",
        COLUMN_OUTPUT_TABLENAME         = "OUTPUT_TABLE";

    /**
     * A series of (final) strings used for characters in the metadata.
     */
    private static final String
        CHAR_PLACEHOLDER = "abc";

    /**
     * The enum XMLTables provides the tables to which XML data is to be written;
     * <tt>INVOKE_LIBRARIES</tt> is used to store each library and its statement which is to be
     * invoked in the Stored Process;
     * <tt>METADATA_TABLES</tt> is used to store the data driving the stored process (one row per
     * target table entry).
     */
    private enum XMLTables {
        /**
         * Used to define which libraries are to be referenced in the stored process and the
         * libnames statement to be used to reference those libraries.
         */
        INVOKE_LIBRARIES,

        /**
         * Used to define the target table entries processed by this stored process.
         */
        METADATA_TABLES
    }

    /** The libname statement for the metadata library. */
    private final String metaLibname;
    
    /** The libname statement for the library containing the input tables. */
    private final String inputLibname;
    
    /** The name of the libref for the input tables. */
    private final String inputLibref;
    
    /** The name of the SP task. */
    private final String taskName;
    
    /** The collection of metadata table information for this invocation. */
    private final List<MetadataInfo> metadataTableInfo = new ArrayList<MetadataInfo>();
    
    /** Names of the tasks that this data depends on. */
    private List<String> tasksToWaitFor = new ArrayList<String>();
    
    /** Result data object. */
    private MAResultDataMetadata resultInstance = null;

    /**
     * Basic constructor.
     *
     * @param  sid  The session ID
     * @param  taskName The name of the SP task.
     * @param  metaLibname   which is the libname statement for the metadata library.
     * @param  inputLibname   which is libname of the location of the source data.
     * @param  inputLibref   which is libref of the source data.
     */
    public HistogramMergeMetadataStoredProcessData(SID sid, final String taskName, final String metaLibname, final String inputLibname, final String inputLibref){
        // The stored process name is fixed. The libname statements and libref are written into the
        // library rows of the stream.
        super(sid);
        setName(STOREDPROCESSNAME);
        this.metaLibname = metaLibname;
        this.inputLibname = inputLibname;
        this.inputLibref = inputLibref;
        this.taskName = taskName;
    }

    /**
     * The member is not used by this stored process, so returns <tt>null</tt>.
     *
     * @return  {@code null}
     */
    @Override
    public String getMember(){
        return null;
    }
    
    /**
     * @return   The task name provided.
     */
    public String getTaskName()
    {
        return taskName;
    }
    
    /**
     * This stored process uses the customized metadata result data bean.
     *
     * @return Result data object
     */
    @Override
    public MAResultDataMetadata getResultInstance(){
        if (null == resultInstance) {
            // Created once with this session and name; later calls return the same instance.
            resultInstance = new MAResultDataMetadata(getSid(), getName());
        }
        return(resultInstance);
    }


    /**
     * Stream names provided in the input metadata XML.
     *
     * @return List of needed stream names.
     */
    @Override
    public List getAvailableStreams(){
        List<String> streams = new ArrayList<String>();
        streams.add(STREAMNAME);
        return(streams);
    }

    /**
     * This stored process has streams.
     *
     * @return <tt>true</tt>
     */
    @Override
    public boolean hasStreams(){
        return true;
    }

    /**
     * Add the custom name/values to the overall arguments map.
     *
     * @return Map of name/value argument pairs.
     * @exception CodingException Thrown if name/value pairs are not correctly added.
     *
     */
    @Override
    public Map getArgsMap() throws CodingException{
        final Map argsMap = super.getArgsMap();
        // Passes the input libref through as given, blank or null included.
        argsMap.put("TMPLIBREF", inputLibref);
        return(argsMap);
    }

    /** {@inheritDoc} */
    @Override
    public void fillStream(final String streamName, final OutputStream stream) throws ProcessRunnerException{
        getLog().debug("fillStream called with streamName " + streamName);
        // Only the "mameta" stream is produced; other names write nothing.
        if(streamName.equals(STREAMNAME)){
            XMLLoggingStream loggingStream = null;
            try{
                loggingStream = new XMLLoggingStream(getLog(), stream);

                // Order inside <TABLE>: library rows first, then metadata rows.
                final XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
                final XMLBuilder       builder = new XMLBuilder(writer);

                //Start the XML document (wrap any future content w/in <TABLE></TABLE>).
                builder.startTag("TABLE");

                //Used to compile libnames statements to be used
                writeInvokedLibraries(builder);

                //Used to write out the specifics about each table...
                writeTableMetadata(builder);

                //End the XML document <TABLE>
                builder.endTag();

                //Flush and close the XML.
                writer.flush();
                // Any failure while building, including permission errors, becomes a
                // ProcessRunnerException. The logging stream is closed quietly in every case.
                writer.close();
            }catch(Exception e){
                throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
            }finally{
                MAUtil.closeQuietly(loggingStream);
            }
        }
    }

    /**
     * Write out available libraries to be used for invocation of this stored process.
     *
     * @param   builder XMLBuilder wrapping the output stream.
     * @throws  XMLStreamException Thrown during construction of the XML document.
     * @throws  ApplicationException Thrown by permission logic.
     * @throws  RemoteException Thrown by permission logic.
     */
    private void writeInvokedLibraries(final @NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException{
        // Placeholder row for the character columns.
        builder.startTag(XMLTables.INVOKE_LIBRARIES);
        try {
            // The first INVOKE_LIBRARIES row always holds the placeholder in each character
            // column; real library rows follow it.
            builder.writeValue(COLUMN_NAME, CHAR_PLACEHOLDER)
                    .writeValue(COLUMN_LIBSTMT, CHAR_PLACEHOLDER);
            // endTag().startTag closes the current row and opens the next, so exactly one row is
            // open when the finally block runs.
            builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES);

            // Libname statement for accessing metadata used in this stored process.
            builder.writeValue(COLUMN_NAME, MAConst.LibRef.MAMETA.name())
                    .writeValue(COLUMN_LIBSTMT, metaLibname);
            // The input library row is written only when both the libref and the libname statement
            // are non-blank.
            if (!MAUtil.isStringAllBlank(inputLibref) && !MAUtil.isStringAllBlank(inputLibname)) {
                builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES);
                builder.writeValue(COLUMN_NAME, inputLibref)
                        .writeValue(COLUMN_LIBSTMT, inputLibname);
            }
        } finally {
            // Closes whichever row is open, even when a write throws.
            builder.endTag();
        }
    }

    /**
     * Write out one row per target table entry, after a placeholder row, sorted by output table
     * name, variable ID, type and input table name.
     *
     * @param   builder XMLBuilder wrapping the output stream.
     * @throws  XMLStreamException Thrown during construction of the XML document.
     * @throws  ApplicationException Thrown by permission logic.
     * @throws  RemoteException Thrown by permission logic.
     */
    private void writeTableMetadata(final @NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException{
        builder.startTag(XMLTables.METADATA_TABLES);
        try {
            // The placeholder row comes first, before the sorted rows.
            builder.writeValue(COLUMN_VARID, CHAR_PLACEHOLDER)
                    .writeValue(COLUMN_RULE, CHAR_PLACEHOLDER)
                    .writeValue(COLUMN_TYPE, CHAR_PLACEHOLDER)
                    .writeValue(COLUMN_INPUT_TABLENAME, CHAR_PLACEHOLDER)
                    .writeValue(COLUMN_OUTPUT_TABLENAME, CHAR_PLACEHOLDER)
                    .writeValue(COLUMN_MIDPOINTS,
                            CHAR_PLACEHOLDER);
            // Sorts the list in place, so the order persists after this call: output table,
            // variable ID, type rank, input table.
            Collections.sort(metadataTableInfo);
            for (final MetadataInfo info : metadataTableInfo) {
                builder.endTag().startTag(XMLTables.METADATA_TABLES);

                // Midpoints are read now, so a value set through the reference from addTargetTable
                // any time before streaming is included; unset ones write "".
                builder.writeValue(COLUMN_VARID, info.varID)
                        .writeValue(COLUMN_RULE, "Any")
                        .writeValue(COLUMN_TYPE, info.type)
                        .writeValue(COLUMN_INPUT_TABLENAME, info.inputTableName)
                        .writeValue(COLUMN_OUTPUT_TABLENAME, info.outputTableName)
                        .writeValue(COLUMN_MIDPOINTS, info.midpoints.get());
            }
        } finally {
            builder.endTag();
        }
    }

    
    /**
     * Add the specified target table to the metadata written to the stream.
     *
     * @param   type  Table type data.
     * @param   varID  variable ID.
     * @param   inputTableName  Input table name.
     * @param   outputTableName  Output table name.
     *
     * @return  The reference holding the midpoints for the added entry.
     */
    public AtomicReference<String> addTargetTable(final String type, final String varID, final String inputTableName, final String outputTableName){
        final MetadataInfo rv = new MetadataInfo(type, varID, inputTableName, outputTableName);
        // Duplicates are not detected; adding the same entry twice writes two rows.
        metadataTableInfo.add(rv);
        return rv.midpoints;
    }
    
    /**
     * Add the name of the data that this data is waiting on.
     * 
     * @param  name  Dataset name to wait on before being executed.
     */
    public void addTaskToWaitFor(final String name)
    {
        tasksToWaitFor.add(name);
    }
    
    /**
     * Obtain the output table names which have been added.
     * 
     * @return  The output table names (in upper case).
     */
    public Set<String> getOutputTableNames()
    {
        // Sorted and upper-cased, so "hist_a" and "HIST_A" collapse to one name. A null output
        // table name throws here.
        final Set<String> rv = new TreeSet<String>();
        for (final MetadataInfo info : metadataTableInfo)
            rv.add(info.outputTableName.toUpperCase());
        return rv;
    }
    
    /**
     * Retrieve the list of tasks that this SP is dependent on.
     * 
     * @return  List of tasks to wait before executing this step.
     */
    public List<String> getAndClearTasksToWaitFor()
    {
        List<String> rv = tasksToWaitFor;
        // Returns the current list and swaps in an empty unmodifiable one. A second call returns
        // an empty list, and addTaskToWaitFor afterwards throws UnsupportedOperationException.
        tasksToWaitFor = Collections.unmodifiableList(new ArrayList<String>(0));
        return rv;
    }

    /**
     * Information about a target output table for which metadata is to be written.
     *
     */
    private static class MetadataInfo implements Comparable<MetadataInfo> {
        
        /**
         * A type's index here is its sort rank: blank 0, WHOLE 1, YEAR 2, MONTH 3, DAY 4.
         */
        private static final List<String> typeSortList = Collections.unmodifiableList(Arrays.asList("", "Whole".toUpperCase(), "Year".toUpperCase(), "Month".toUpperCase(), "Day".toUpperCase()));

        /**
         * Variable ID.
         */
        final String varID;

        /**
         * A 'char' string of the type for this table - may be blank.
         */
        final String type;

        /**
         * Input table name.
         */
        final String inputTableName;

        /**
         * The output table name.
         */
        final String outputTableName;

        final int typeSort;

        /**
         * Basic constructor.
         *
         * @param   type  Table type data.
         * @param   varID  Variable ID.
         * @param   inputTableName  Input table name.
         * @param   outputTableName  Output table name.
         */
        public MetadataInfo(final String type, final String varID, final String inputTableName, final String outputTableName){
            this.varID = varID;
            this.type =
                (MAUtil.isStringAllBlank(type)) ? "" : type;
            this.inputTableName = inputTableName;
            this.outputTableName = outputTableName;
            // Lookup ignores case, e.g. "month" gets rank 3. A type not in the list gets -1 and
            // sorts before blank.
            typeSort = typeSortList.indexOf(this.type.toUpperCase());
        }

        final AtomicReference<String> midpoints = new AtomicReference<String>("");

        /**
         * Compare this instance to another <tt>MetadataInfo</tt> instance, in the following order:
         * <tt>outputTableName</tt>, <tt>varID</tt>, type order, <tt>inputTableName</tt>.
         *
         * @return  Comparison value.
         */
        @Override
        public int compareTo(final MetadataInfo o){
            // A null argument ranks this instance first.
            if(null == o)
                return(-1);
            int rv =
                MAUtil.compareStringsCS(outputTableName, o.outputTableName);
            if(0 != rv)
                return(rv);
            rv = MAUtil.compareStringsCS(varID, o.varID);
            if(0 != rv)
                return(rv);
            // Ranks lie between -1 and 4, so the subtraction cannot overflow.
            rv = typeSort - o.typeSort;
            if(0 != rv)
                return(rv);
            return(MAUtil.compareStringsCS(inputTableName, o.inputTableName));
        }
    }
   
    /**
     * Retrieve all of the unique output tables which are to be created.
     *
     * @return   Collection of distinct output table names.
     */
    public Collection<String> getUniqueOutputTables(){
        final Set<String> tableNames = new HashSet<String>();
        String tableName;
        for(final MetadataInfo info : metadataTableInfo){
            tableName = info.outputTableName;
            // Blank or null names count as "". Unlike getOutputTableNames, the result is unordered
            // and tolerates null names.
            if(MAUtil.isStringAllBlank(tableName))
                tableName = "";
            tableNames.add(tableName.toUpperCase());
        }
        return(tableNames);
    }
}
