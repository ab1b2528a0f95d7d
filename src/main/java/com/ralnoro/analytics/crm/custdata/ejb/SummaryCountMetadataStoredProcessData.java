package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.Type;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Implements creation and streaming of metadata required to calculate summary counts.
 */
public class SummaryCountMetadataStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 1L;

    /** Name of the metadata stored process */
    public static final String STOREDPROCESSNAME = "MA Metadata - Summary Count";
    /** Name of the XML stream created by the stored process. */
    private static final String STREAMNAME = "mameta";

    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_LIBSTMT = "libstmt";
    private static final String COLUMN_VARID_TABLE = "ID_TABLE";
    private static final String COLUMN_RULE = "RULE";
    private static final String COLUMN_MANY_TO_ONE = "MANY_TO_ONE";
    private static final String COLUMN_VARCOLUMNS = "VAR_COLUMNS";
    private static final String COLUMN_NUMKEYS = "NUM_KEYS";
    private static final String COLUMN_KEYCOLUMNS = "KEY_COLUMNS";
    private static final String COLUMN_INPUT_TABLENAME = "INPUT_TABLE";
    private static final String COLUMN_OUTPUT_TABLENAME = "OUTPUT_TABLE";
    private static final String COLUMN_VARID = "VARID";

    /** Must match string length of corresponding input XML field. */
    private static final String CHAR_PLACEHOLDER = "abc";
    /** Must match string length of corresponding input XML field. */
    private static final String NUM_PLACEHOLDER = "123";

    private static enum XMLTables {
        INVOKE_LIBRARIES,
        METADATA_TABLES,
        VARID;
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
    public SummaryCountMetadataStoredProcessData(SID sid, String taskName, String metaLibname, String inputLibname, String inputLibref) {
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
    public MAResultDataMetadata getResultInstance() {
        // The result is created on first use and the same instance is returned afterwards.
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
        // TMPLIBREF is passed even when inputLibref is null or blank, although the library row for
        // it is skipped in that case.
        argsMap.put("TMPLIBREF", inputLibref);
        return argsMap;
    }

    @SuppressWarnings("resource")
    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        getLog().debug("fillStream called with streamName " + streamName);

        // A stream name other than STREAMNAME writes nothing and raises no error.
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

                // The writer is flushed and closed inside the try. closeQuietly still closes the
                // logging stream when building fails. Any failure is wrapped in a
                // ProcessRunnerException.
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
            // The placeholder row is closed before the real MAMETA row starts. Rows are siblings,
            // and the finally block closes whichever row is still open.
            builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES).//
            writeValue(COLUMN_NAME, MAConst.LibRef.MAMETA.name()).//
            writeValue(COLUMN_LIBSTMT, metaLibname);
            // The input library row is written only when both the libref and the libname are
            // non-blank. Otherwise only the placeholder row and the MAMETA row are sent.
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
            writeValue(COLUMN_VARID_TABLE, CHAR_PLACEHOLDER). //
            writeValue(COLUMN_RULE, CHAR_PLACEHOLDER). //
            writeValue(COLUMN_MANY_TO_ONE, NUM_PLACEHOLDER). //
            writeValue(COLUMN_VARCOLUMNS, CHAR_PLACEHOLDER). //
            writeValue(COLUMN_NUMKEYS, NUM_PLACEHOLDER). //
            writeValue(COLUMN_KEYCOLUMNS, CHAR_PLACEHOLDER). //
            writeValue(COLUMN_INPUT_TABLENAME, CHAR_PLACEHOLDER). //
            writeValue(COLUMN_OUTPUT_TABLENAME, CHAR_PLACEHOLDER);

            // Sort first
            Collections.sort(metadataTableInfo);

            // Then write the tables
            int varidTable = 1;
            // The "VARID_" prefix buffer is reused; its length is reset after each table name is built.
            StringBuilder varBuilder = new StringBuilder(32);
            varBuilder.append("VARID_");
            int resetLen = varBuilder.length();
            for (MetadataInfo info : metadataTableInfo) {

                // Exactly one row element is open at any time. Each new row first closes the
                // previous one, which is the placeholder row on the first pass and the last varid
                // row after that. The finally block closes the last open row.
                builder.endTag().startTag(XMLTables.METADATA_TABLES);

                varBuilder.append(varidTable);
                String varIDTableName = varBuilder.toString();
                // Trims the buffer back to "VARID_" so the counter is not appended twice. Without
                // this, the second name would be "VARID_12" instead of "VARID_2".
                varBuilder.setLength(resetLen);

                builder.//
                writeValue(COLUMN_VARID_TABLE, varIDTableName). //
                writeValue(COLUMN_RULE, "Any"). // always use this default value for rule
                writeValue(COLUMN_MANY_TO_ONE, String.valueOf(info.manyToOne)).//
                writeValue(COLUMN_VARCOLUMNS, info.varColumns). //
                writeValue(COLUMN_NUMKEYS, String.valueOf(info.numSubjectKeys)).//
                writeValue(COLUMN_KEYCOLUMNS, info.subjectKeys). //
                writeValue(COLUMN_INPUT_TABLENAME, info.inputTableName).//
                writeValue(COLUMN_OUTPUT_TABLENAME, info.outputTableName);

                // Each target gets its own element name, such as VARID_1 or VARID_2. Its first row
                // is always the placeholder. If variableIDs is null or empty, only the placeholder
                // row is written.
                builder.endTag().startTag(varIDTableName); // writing varid tables
                // MA Metadata is expecting this value; cannot leave empty.
                builder.writeValue(COLUMN_VARID, CHAR_PLACEHOLDER);
                for (String s : MAUtil.nonNullList(info.variableIDs)) {
                    builder.endTag().startTag(varIDTableName); // writing varid tables
                    builder.writeValue(COLUMN_VARID, s);
                }

                // This value will be used to name the next varid table. This must remain the last line in the loop.
                varidTable++;
            }

        } finally {
            builder.endTag();
        }
    }

    /**
     * Stores target table information in the collection of metadata that is written to the stream.
     * Empty <code>vars</code> or <code>subjectKeys</code> are logged and ignored.
     *
     * @param vars
     * @param subjectKeys
     * @param type
     * @param manyToOne
     *            Written to the metadata as 1 if true, 0 if false.
     * @param inputTableName
     *            The name of the input table.
     * @param outputTableName
     *            The name of the output table.
     * @throws ApplicationException
     */
    public void addTargetTable(List<DataPatternVar> vars, List<DataPatternVar> subjectKeys, Type type, boolean manyToOne, String inputTableName,
            String outputTableName) throws ApplicationException {

        // Null lists count as empty. vars is checked first, so a call with both lists empty logs
        // only the vars warning and nothing is stored.
        vars = MAUtil.nonNullList(vars);
        subjectKeys = MAUtil.nonNullList(subjectKeys);

        if (vars.isEmpty()) {
            getLog().warn("Empty vars! (ignoring)");
            return;
        }
        else if (subjectKeys.isEmpty()) {
            getLog().warn("Empty subjectKeys! (ignoring)");
            return;
        }

        List<String> columnNames = new ArrayList<String>(vars.size());
        List<String> varIDs = new ArrayList<String>(vars.size());
        List<String> subjectIDs = new ArrayList<String>(subjectKeys.size());

        // Add data to MetadataInfo
        MetadataInfo info = new MetadataInfo(varIDs, columnNames, subjectIDs, manyToOne, type, inputTableName, outputTableName);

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
        // The returned list now belongs to the caller. After this call, addTaskToWaitFor throws
        // UnsupportedOperationException, and a second call returns an empty, unmodifiable list.
        tasksToWaitFor = Collections.unmodifiableList(new ArrayList<String>(0));
        return tasks;
    }

    /**
     * This class is used to write out metadata about a dataset/data table. The variables required to be added to
     * an xml document are pre-processed here and can be easily retrieved.
     */
    private static class MetadataInfo implements Comparable<MetadataInfo> {

        /** Variable IDs written as rows of the varid table. */
        final List<String> variableIDs;
        final String varColumns;
        final String subjectKeys;
        final int manyToOne;
        final int numSubjectKeys;
        final Type type;

        final String inputTableName;

        final String outputTableName;

        /**
         * @param variableIDs
         * @param varColumns
         * @param subjectKeys
         * @param manyToOne
         * @param type
         * @param inputTableName
         * @param outputTableName
         * @throws ApplicationException
         */
        MetadataInfo(List<String> variableIDs, List<String> varColumns, List<String> subjectKeys, boolean manyToOne, Type type, String inputTableName,
                String outputTableName) throws ApplicationException {
            this.variableIDs = variableIDs;

            // Names are joined with single spaces and upper-cased. For example, ["id", "name"]
            // becomes "ID NAME".
            this.varColumns = buildString(varColumns).toUpperCase();
            this.subjectKeys = buildString(subjectKeys).toUpperCase();

            // This is the number of list entries, not the number of words. Two subject keys give
            // 2.
            this.numSubjectKeys = MAUtil.nonNullList(subjectKeys).size();
            // Stored as 1 or 0 so it can be written as a number and subtracted directly in
            // compareTo.
            this.manyToOne = manyToOne ? 1 : 0;
            this.type = type;
            this.inputTableName = inputTableName;
            this.outputTableName = outputTableName;
        }

        /**
         * A null collection gives "" and an empty one also gives "". Any blank element throws
         * CodingException.
         */
        private String buildString(Collection<String> ordered) throws ApplicationException {
            if (null == ordered) {
                return "";
            }

            StringBuilder builder = new StringBuilder(256);
            for (String s : ordered) {
                if (MAUtil.isStringAllBlank(s)) {
                    throw new CodingException("Unexpected blank string!");
                }

                // Place a space between names if more than one is present
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(s);
            }
            return builder.toString();
        }

        @Override
        public int compareTo(MetadataInfo o) {
            int rv;

            // A null argument orders this instance first.
            if (o == null) {
                return -1;
            }

            // ascending output name
            rv = MAUtil.compareStringsCS(this.outputTableName, o.outputTableName);
            if (0 != rv) {
                return rv;
            }

            // ascending subject keys
            rv = MAUtil.compareStringsCS(this.subjectKeys, o.subjectKeys);
            if (0 != rv) {
                return rv;
            }

            // ascending manyToOne
            rv = this.manyToOne - o.manyToOne;
            if (0 != rv) {
                return rv;
            }

            // ascending type
            rv = this.type.ordinal() - o.type.ordinal();
            if (0 != rv) {
                return rv;
            }

            // finally ascending input name
            return MAUtil.compareStringsCS(this.inputTableName, o.inputTableName);
        }
    }

    /**
     * Returns a unique set of output tables that this streams to. Blank table names are grouped together; case
     * insensitive. All output tables are stored upper case. The returned collection can be modified by clients.
     *
     * @return The return Collection may be empty, but will not be <code>null</code>.
     */
    public Collection<String> getUniqueOutputTables() {
        // Null and blank names collapse into a single "" entry. Names that differ only in case
        // merge, so "out" and "OUT" give one "OUT". A new set is built on every call.
        Set<String> tableNames = new HashSet<String>();
        for (MetadataInfo info : metadataTableInfo) {
            String tableName = info.outputTableName;
            if (MAUtil.isStringAllBlank(tableName)) {
                tableName = "";
            }
            tableNames.add(tableName.toUpperCase());
        }
        return tableNames;
    }

}
