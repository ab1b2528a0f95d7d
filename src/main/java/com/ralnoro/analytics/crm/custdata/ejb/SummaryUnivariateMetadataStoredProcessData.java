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
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Implements creation and streaming of metadata required to calculate summary univariate.
 */
public class SummaryUnivariateMetadataStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 1L;

    /** Name of the metadata stored process */
    public static final String STOREDPROCESSNAME = "MA Metadata - Summary Univariate Calculation";

    /** Name of the XML stream created by the stored process. */
    private static final String STREAMNAME = "mameta";

    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_LIBSTMT = "libstmt";
    private static final String COLUMN_COLUMN_NAMES = "COLUMN_NAMES";
    private static final String COLUMN_INPUT_TABLENAME = "INPUT_TABLE";
    private static final String COLUMN_OUTPUT_TABLENAME = "OUTPUT_TABLE";

    /** Must match string length of corresponding input XML field. */
    private static final String CHAR_PLACEHOLDER = "abc";

    private static enum XMLTables {
        INVOKE_LIBRARIES,
        METADATA_TABLES;
    }

    private final String metaLibname;
    private final String inputLibname;
    private final String inputLibref;
    private final String taskName;
    private final List<MetadataInfo> metadataTableInfo = new ArrayList<MetadataInfo>();
    private List<String> tasksToWaitFor = new ArrayList<String>();
    private MAResultDataMetadata resultInstance = null;

    /**
     * Constructor assigns values to the user inputs.
     *
     * @param sid
     *            The user's ID.
     * @param taskName
     *            Name of the task this metadata is being created for.
     * @param metaLibname
     *            Name of the library that contains MA metadata.
     * @param inputLibname
     *            Name of the input library.
     * @param inputLibref
     *            Library reference for the inputLibname library.
     */
    public SummaryUnivariateMetadataStoredProcessData(SID sid, String taskName, String metaLibname, String inputLibname, String inputLibref) {
        super(sid);
        setName(STOREDPROCESSNAME);
        this.metaLibname = metaLibname;
        this.inputLibname = inputLibname;
        this.inputLibref = inputLibref;
        this.taskName = taskName;

    }

    /**
     * This stored process does not use a member.
     * @return null
     */
    @Override
    public String getMember() {
        return null;
    }

    /**
     * Return the name of the calling task that submitted this stored processs.
     * @return The calling task.
     */
    public String getTaskName() {
        return taskName;
    }

    @Override
    public MAResultData getResultInstance() {
        // The result is created on first use and reused afterwards.
        if (null == resultInstance) {
            resultInstance = new MAResultDataMetadata(getSid(), getName());
        }
        return resultInstance;
    }

    @Override
    public List getAvailableStreams() {
        List<String> streams = new ArrayList<String>();
        streams.add(STREAMNAME);
        return streams;
    }

    @Override
    public boolean hasStreams() {
        return true;
    }

    @Override
    public Map getArgsMap() throws CodingException {
        Map argsMap = super.getArgsMap();
        // TMPLIBREF is passed even when inputLibref is null or blank, although its library row is
        // then skipped.
        argsMap.put("TMPLIBREF", inputLibref);
        return argsMap;
    }

    @SuppressWarnings("resource")
    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        getLog().debug("fillStream called with streamName " + streamName);

        // Any other stream name writes nothing and raises no error.
        if (streamName.equals(STREAMNAME)) {
            XMLLoggingStream loggingStream = null;

            try {
                loggingStream = new XMLLoggingStream(getLog(), stream);
                XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
                XMLBuilder builder = new XMLBuilder(writer);

                // mandatory first <TABLE> tag
                builder.startTag("TABLE");

                // This tells stored process what library/libname to assign the MAMeta and input libraries to
                writeInvokedLibraries(builder);

                // This tells stored process what the metadata is in the table it creates
                writeTableMetadata(builder);

                // close out the final TABLE tag
                builder.endTag();

                // closeQuietly still closes the logging stream when building fails. Any failure is
                // wrapped in a ProcessRunnerException.
                writer.flush();
                writer.close();
            } catch (Exception e) {
                throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
            } finally {
                MAUtil.closeQuietly(loggingStream);
            }
        }
    }

    // This tells stored process what library/libname to assign the MAMeta and input libraries to
    private void writeInvokedLibraries(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException {
        builder.startTag(XMLTables.INVOKE_LIBRARIES);
        try {
            builder.//
            writeValue(COLUMN_NAME, CHAR_PLACEHOLDER).//
            writeValue(COLUMN_LIBSTMT, CHAR_PLACEHOLDER);
            builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES).//
            writeValue(COLUMN_NAME, MAConst.LibRef.MAMETA.name()).//
            writeValue(COLUMN_LIBSTMT, metaLibname);
            // The input library row is written only when both the libref and the libname are
            // non-blank.
            if (!MAUtil.isStringAllBlank(inputLibref) && !MAUtil.isStringAllBlank(inputLibname)) {
                builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES).writeValue(COLUMN_NAME, inputLibref).writeValue(
                        COLUMN_LIBSTMT, inputLibname);
            }
        } finally {
            builder.endTag();
        }
    }

    // This tells stored process what the metadata is in the table it creates
    private void writeTableMetadata(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException {

        // ---------------------------------
        // Write out all of the metadata
        // ---------------------------------

        builder.startTag(XMLTables.METADATA_TABLES);
        try {

            // First write a table with invalid values (to ensure that stored process doesn't pick up leftover values)
            builder.//
            writeValue(COLUMN_COLUMN_NAMES, CHAR_PLACEHOLDER). //
            writeValue(COLUMN_INPUT_TABLENAME, CHAR_PLACEHOLDER). //
            writeValue(COLUMN_OUTPUT_TABLENAME, CHAR_PLACEHOLDER);

            // Sort first
            Collections.sort(metadataTableInfo);

            // Then write the tables
            for (MetadataInfo info : metadataTableInfo) {

                // Exactly one METADATA_TABLES row is open at a time. Each row closes the previous
                // one, starting with the placeholder, and the finally block closes the last.
                builder.endTag().startTag(XMLTables.METADATA_TABLES);

                builder.//
                writeValue(COLUMN_COLUMN_NAMES, info.columnNames).//
                writeValue(COLUMN_INPUT_TABLENAME, info.inputTableName).//
                writeValue(COLUMN_OUTPUT_TABLENAME, info.outputTableName);
            }

        } finally {
            builder.endTag();
        }
    }

    /**
     * Stores target table information in the collection of metadata that is written to the stream. The column
     * names are sorted and joined with spaces.
     *
     * @param column_names_coll
     * @param inputTableName
     *            The name of the input table.
     * @param outputTableName
     *            The name of the output table.
     */
    public void addTargetTable(Collection<String> column_names_coll, String inputTableName, String outputTableName) {

        List<String> column_names;
        if (null == column_names_coll)
            column_names = new ArrayList<String>(0);
        else
            column_names = new ArrayList<String>(column_names_coll);
        // The input is copied before sorting, so the caller's collection is not reordered. Natural
        // String order is case-sensitive, so {"b", "A", "a"} becomes "A a b". A null collection
        // gives "".
        Collections.sort(column_names);
        // 33 characters per name is only an initial capacity and does not limit name length.
        StringBuilder builder = new StringBuilder(column_names.size() * 33);
        for (String cname : column_names) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(cname);
        }

        // Add data to MetadataInfo
        MetadataInfo info = new MetadataInfo(builder.toString(), inputTableName, outputTableName);

        metadataTableInfo.add(info);
    }

    /**
     * Add the name of a task to a list of tasks that we should wait for to complete before launching this task.
     *
     * @param name
     *            A unique name for the task.
     */
    public void addTaskToWaitFor(String name) {
        tasksToWaitFor.add(name);
    }

    /**
     * Returns the list of tasks we should wait for to complete before launching this task and then <b>clears the
     * list of tasks.</b> This variable is intended to be called only once on a selected task (to wait for) and then
     * after retrieving it the client can safely call the method to write out the xml.
     *
     * @return The list of tasks to wait for.
     */
    public List<String> getAndClearTasksToWaitFor() {
        List<String> tasks = tasksToWaitFor;
        // The returned list belongs to the caller. After this call, addTaskToWaitFor throws
        // UnsupportedOperationException.
        tasksToWaitFor = Collections.unmodifiableList(new ArrayList<String>(0));
        return tasks;
    }

    /**
     * This class is used to write out metadata about a dataset/data table. This class is completely immutable and
     * the variables required to be added to an xml document are pre-processed here and can be easily retrieved.
     */
    private class MetadataInfo implements Comparable<MetadataInfo> {

        final String columnNames;

        final String inputTableName;

        final String outputTableName;

        /**
         * @param columnNames
         * @param inputTableName
         * @param outputTableName
         */
        public MetadataInfo(String columnNames, String inputTableName, String outputTableName) {
            this.columnNames = columnNames;
            this.inputTableName = inputTableName;
            this.outputTableName = outputTableName;
        }

        @Override
        public int compareTo(MetadataInfo o) {
            int rv;

            // A null argument orders this instance first.
            if (o == null) {
                return -1;
            }

            // ascending output name, then ascending input name
            rv = MAUtil.compareStringsCS(this.outputTableName, o.outputTableName);
            if (0 == rv) {
                rv = MAUtil.compareStringsCS(this.inputTableName, o.inputTableName);
            }
            return rv;
        }
    }

}
